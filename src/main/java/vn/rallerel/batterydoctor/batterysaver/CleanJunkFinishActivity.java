/*
 * Shows the result of a junk clean. It records the current time under "CHECKJUNKFILE" in Pref and
 * shows the freed size passed in the "KEY" extra. It also pops in a success image and loads a
 * banner ad. Back opens MainActivity and closes this screen.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Date;

import vn.rallerel.batterydoctor.batterysaver.activity.BaseActivityJunk;
import vn.rallerel.batterydoctor.batterysaver.utils.LogUtils;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;
import vn.rallerel.batterydoctor.batterysaver.utils.Utils;

public class CleanJunkFinishActivity extends BaseActivityJunk {
    private static final String TAG = "CleanJunkFinishActivity";
    private long totalSize = 0;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_clean_junk_finish;
    }

    @BindView(R.id.ivBlink)
    protected ImageView ivBlink;

    @BindView(R.id.tvFinish)
    protected TextView mTVSize;
    @BindView(R.id.adView)
    AdView mAdView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Pref.init(this);
        // Date.getTime() gives epoch milliseconds, so the stored value is when this screen was
        // last opened.
        Pref.putLong("CHECKJUNKFILE", new Date().getTime());
        Bundle bundleData = getIntent().getExtras();
        setupToolbar(R.string.junk_file_lowcase1, true);
        Glide.with(this).load(R.drawable.thanhcong_doctor).into(ivBlink);
        // Without extras, totalSize stays 0 and the size text keeps its layout value. With extras
        // but no "KEY", getLong returns 0.
        if (bundleData != null) {
            totalSize = bundleData.getLong("KEY");
            LogUtils.out(TAG, "total size : " + totalSize);
            // Example: a total of 1536 bytes is formatted by Utils.bytesToHuman and followed by
            // the "freed" string.
            mTVSize.setText(Utils.bytesToHuman(totalSize) + " " + getString(R.string.freed));
        }
        animationshow();
        initAds();
    }

    private void animationshow() {
        // The image starts invisible at zero size, then fades in and grows to full size together
        // over 900 ms.
        ivBlink.setAlpha(0f);
        ivBlink.setScaleX(0f);
        ivBlink.setScaleY(0f);
        ivBlink.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(900)
                .start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initAds() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // The listener is attached after loadAd, and every callback is empty, so ad events change
        // nothing on screen.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity before closing, so back always lands there rather than on the screen
        // beneath.
        startActivity(new Intent(this, MainActivity.class));
        finish();
        super.onBackPressed();
    }

}
