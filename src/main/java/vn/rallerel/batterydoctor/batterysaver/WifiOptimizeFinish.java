/*
 * Result screen after the Wi-Fi optimizer: it binds its views, hands the check mark, ad view and
 * back button to FinishScreen.show, and wires its own share button.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import vn.rallerel.batterydoctor.batterysaver.utils.Utils;

/**
 * Result screen of the Wi-Fi optimizer: a growing check mark, a banner, back and share.
 */
public class WifiOptimizeFinish extends AppCompatActivity {
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_share)
    ImageView img_share;
    @BindView(R.id.ivBlink)
    ImageView ivBlink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wifi_optimize_finish);
        ButterKnife.bind(this);
        // ButterKnife.bind must run first, so the views passed here are not null.
        FinishScreen.show(this, ivBlink, mAdView, img_back, null);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareApp(WifiOptimizeFinish.this);
            }
        });
    }
}
