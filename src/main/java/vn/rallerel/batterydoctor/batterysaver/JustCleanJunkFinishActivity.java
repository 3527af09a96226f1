package vn.rallerel.batterydoctor.batterysaver;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import vn.rallerel.batterydoctor.batterysaver.activity.BaseActivityJunk;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

/**
 * The screen shown after junk cleaning, with an animated image, a fixed message and a banner ad.
 */
public class JustCleanJunkFinishActivity extends BaseActivityJunk {

    private static final String TAG = "JustCleanJunkFinishActivity";
    @BindView(R.id.adView)
    AdView mAdView;

    @BindView(R.id.ivBlink)
    protected ImageView ivBlink;
    @BindView(R.id.tvFinish)
    protected TextView mTVSize;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ivBlink and mTVSize are used right after this call, so it must have set the layout and
        // bound the views.
        super.onCreate(savedInstanceState);
        Pref.init(this);
        Glide.with(this).load(R.drawable.thanhcong_doctor).into(ivBlink);
        setupToolbar(R.string.junk_file_lowcase1, true);
        mTVSize.setText(getString(R.string.just_cleaned));
        animationshow();
        initAds();
    }

    /**
     * Starts from invisible and zero size, then fades and grows to full size over 900 ms.
     */
    private void animationshow() {
        ivBlink.setAlpha(0f);
        ivBlink.setScaleX(0f);
        ivBlink.setScaleY(0f);
        ivBlink.animate().alpha(1.0f)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(900)
                .start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_clean_junk_finish;
    }


    /**
     * Every listener callback is empty. Unlike FastChargeActivity, the banner's visibility is left
     * as the layout sets it.
     */
    private void initAds() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Calls finish before the default back handling, which also ends the activity.
        finish();
        super.onBackPressed();
    }
}
