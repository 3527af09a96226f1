package vn.rallerel.batterydoctor.batterysaver;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

/**
 * Result screen after the battery saver has closed background apps.
 */
public class BatterySaverFinish extends AppCompatActivity {
    @BindView(R.id.img_Back)
    ImageView img_back;
    @BindView(R.id.img_more)
    ImageView img_share;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.ivBlink)
    ImageView ivBlink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_saver_finish);
        ButterKnife.bind(this);
        FinishScreen.show(this, ivBlink, mAdView, img_back, img_share);
    }
}
