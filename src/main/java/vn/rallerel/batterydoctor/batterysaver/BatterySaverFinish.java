package vn.rallerel.batterydoctor.batterysaver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import vn.rallerel.batterydoctor.batterysaver.utils.AnimationUtils;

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
        Glide.with(this).load(R.drawable.thanhcong_doctor).into(ivBlink);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BatterySaverFinish.this, SettingApp.class);
                startActivity(intent);
                finish();
            }
        });
        AnimationUtils.growIn(ivBlink, 900);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
