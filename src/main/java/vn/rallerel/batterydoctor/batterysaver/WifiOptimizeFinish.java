package vn.rallerel.batterydoctor.batterysaver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import vn.rallerel.batterydoctor.batterysaver.utils.AnimationUtils;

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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wifi_optimize_finish);
        ButterKnife.bind(this);
        Glide.with(this).load(R.drawable.thanhcong_doctor).into(ivBlink);
        mAdView.loadAd(new AdRequest.Builder().build());
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(intent, getString(R.string.chooser_share)));
            }
        });
        AnimationUtils.growIn(ivBlink, 900);
    }
}
