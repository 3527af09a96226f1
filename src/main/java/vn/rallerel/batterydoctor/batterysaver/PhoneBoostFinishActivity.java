package vn.rallerel.batterydoctor.batterysaver;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import java.util.Date;

import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

/**
 * Result screen after a phone boost: records when the boost ran and shows the memory figure freed.
 */
public class PhoneBoostFinishActivity extends AppCompatActivity {
    @BindView(R.id.img_Back)
    ImageView img_back;
    @BindView(R.id.img_more)
    ImageView img_share;
    @BindView(R.id.tv_dungluong)
    TextView tv_dungluong;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.ivBlink)
    ImageView ivBlink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_boost_finish);
        ButterKnife.bind(this);
        Pref.init(this);
        Pref.putLong("PHONEBOOST", new Date().getTime());
        tvTitle.setText(getString(R.string.phone_boost));
        tv_dungluong.setText(Pref.getInt("RANDOM_DOCTOR_MEMORY", 0) + " MB");
        FinishScreen.show(this, ivBlink, mAdView, img_back, img_share);
    }
}
