package vn.rallerel.batterydoctor.batterysaver;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

/**
 * The screen shown when the phone was boosted a short while ago, with the last freed figure.
 */
public class BoostedFinish extends AppCompatActivity {
    ImageView img_back;
    ImageView img_share;
    ImageView ivBlink;
    TextView tvTitle;
    TextView tvFinish;
    TextView tv_dungluong;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_boost_finish);
        img_back = (ImageView) findViewById(R.id.img_Back);
        img_share = (ImageView) findViewById(R.id.img_more);
        ivBlink = (ImageView) findViewById(R.id.ivBlink);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvFinish = (TextView) findViewById(R.id.tvFinish);
        tv_dungluong = (TextView) findViewById(R.id.tv_dungluong);
        mAdView = (AdView) findViewById(R.id.adView);
        Pref.init(this);
        tvTitle.setText(getString(R.string.phone_boost));
        tvFinish.setText(getString(R.string.just_boosted));
        tv_dungluong.setText(Pref.getInt("RANDOM_DOCTOR_MEMORY", 0) + " MB");
        FinishScreen.show(this, ivBlink, mAdView, img_back, img_share);
    }
}
