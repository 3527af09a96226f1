/*
 * Plays a full-screen cooling animation while a bound ServiceClean scans the cache, then hands off
 * to PhoneCoolerFinishActivity. init inflates the layout, loads an interstitial, starts the snow,
 * ripple and fan animations and binds the service. Once connected, this activity becomes the
 * service's listener and asks for a scan. onScanCompleted either requests a clean and moves on at
 * once, or, when the result list is empty, waits 5.5 seconds, opens the finish screen and shows
 * the interstitial if it has loaded. onDestroy detaches the listener, drops pending posts, stops
 * the animations and unbinds.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.stevenyang.snowfalling.SnowFlakesLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.model.Item;
import vn.rallerel.batterydoctor.batterysaver.services.ServiceClean;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

public class PhoneCoolerEffect extends AppCompatActivity implements ServiceClean.OnActionListener {
    @BindView(R.id.rippleBackground)
    RippleBackground rippleBackground;
    @BindView(R.id.img_quay1)
    ImageView img_quay1;
    @BindView(R.id.tv_cooling)
    TextView tv_cooling;
    @BindView(R.id.snowflakelayout)
    SnowFlakesLayout snowFlakesLayout;

    /**
     * Null until onServiceConnected and again after onServiceDisconnected, so the callbacks check
     * it before use.
     */
    private ServiceClean mCleanerService;
    /**
     * mAlreadyScanned turns true after the first scan result, which stops a later reconnection
     * from starting another scan.
     */
    private boolean mAlreadyScanned = false, mAlreadyCleaned = false;

    InterstitialAd mInterstitialAd;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            ServiceClean.CleanerServiceBinder binder = (ServiceClean.CleanerServiceBinder) service;
            mCleanerService = binder.getService();
            // Registers as listener before asking for a scan so that no scan callback is missed.
            mCleanerService.setOnActionListener(PhoneCoolerEffect.this);

            // Skips the scan when the service is already scanning or this screen has already had a
            // result.
            if (!mCleanerService.isScanning() && !mAlreadyScanned) {
                mCleanerService.scanCache();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mCleanerService.setOnActionListener(null);
            mCleanerService = null;
        }
    };
    /**
     * Cache size read right after a clean is requested, or 0 when no service is connected.
     */
    long scannedCacheSize;
    /**
     * Created on the main thread along with the activity, so delayed tasks run there; onDestroy
     * removes them.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }

    private void showInterstitial() {
        // If the ad has not finished loading, nothing is shown and no retry is made.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    Typeface typeface;

    public void init() {
        setContentView(R.layout.activity_phone_cooler_effect);
        ButterKnife.bind(this);
        Pref.init(this);

        Glide.with(this).load(R.mipmap.quat).into(img_quay1);
        rippleBackground.startRippleAnimation();
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(this);
        // The ad loads in the background; showInterstitial checks isLoaded before showing it.
        mInterstitialAd.setAdUnitId(getString(R.string.ads_inter_splash));
        mInterstitialAd.loadAd(adRequest);
        snowFlakesLayout.init();
        snowFlakesLayout.setWholeAnimateTiming(2500000);
        snowFlakesLayout.setAnimateDuration(6000);
        snowFlakesLayout.setGenerateSnowTiming(200);
        snowFlakesLayout.setRandomSnowSizeRange(40, 1);
        snowFlakesLayout.setImageResourceID(R.drawable.snow_flakes_pic);
        snowFlakesLayout.setEnableRandomCurving(true);
        snowFlakesLayout.setEnableAlphaFade(true);
        snowFlakesLayout.startSnowing();
        // createFromAsset throws if the font file is missing from assets.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/DroidSerif-Italic.ttf");
        tv_cooling.setTypeface(typeface);
        // The runnable passes itself as the end action, so the fan keeps turning, one full turn
        // per 200 ms (five per second), until onDestroy cancels it.
        final Runnable rotateRunnable = new Runnable() {
            @Override
            public void run() {
                img_quay1.animate().rotationBy(360).withEndAction(this).setDuration(200).setInterpolator(new LinearInterpolator()).start();
            }
        };

        // Starts the first turn; rotateRunnable then chains every later turn.
        img_quay1.animate().rotationBy(360).withEndAction(rotateRunnable).setDuration(200).setInterpolator(new LinearInterpolator()).start();
        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected fires later on the
        // main thread, not during this call.
        bindService(new Intent(getApplicationContext(), ServiceClean.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Latest current count from the progress updates, out of max.
     */
    int scanProgress = 0;

    @Override
    public void onScanStarted(Context context) {

    }

    @Override
    public void onScanProgressUpdated(Context context, int current, int max) {
        scanProgress = current;
    }

    @Override
    public void onScanCompleted(Context context, final ArrayList<Item> apps) {
        // A non-empty list ends the wait at once; an empty one keeps the animation on screen for
        // 5500 ms before moving on.
        if (apps.size() > 0) {
            // Cleaning is requested only when the service is idle and reports a cache above zero.
            // For example, a size of 0 skips the clean but still opens the finish screen.
            if (mCleanerService != null && !mCleanerService.isScanning() && !mCleanerService.isCleaning() && mCleanerService.getCacheSize() > 0) {
                mAlreadyCleaned = false;
                mCleanerService.cleanCache();
            }
            scannedCacheSize = mCleanerService != null ? mCleanerService.getCacheSize() : 0;
            Intent intent = new Intent(getApplicationContext(), PhoneCoolerFinishActivity.class);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so pressing back on the finish
            // screen does not replay the effect.
            finish();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(getApplicationContext(), PhoneCoolerFinishActivity.class);
                        startActivity(intent);
                        // The interstitial is shown after the finish screen starts, so it appears
                        // over it; a failure anywhere in this block is printed and swallowed.
                        showInterstitial();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5500);
        }
        // Marks the scan done so that a reconnect in onServiceConnected will not scan again.
        if (!mAlreadyScanned) {
            mAlreadyScanned = true;
        }
    }

    @Override
    public void onCleanStarted(Context context) {

    }

    @Override
    public void onCleanCompleted(Context context, long cacheSize) {

    }

    @Override
    public void onDestroy() {
        // Pairs with bindService in init. A scan still running must not reach this screen, nor
        // its delayed result open once it has gone.
        if (mCleanerService != null) {
            mCleanerService.setOnActionListener(null);
        }
        handler.removeCallbacksAndMessages(null);
        img_quay1.animate().cancel();
        rippleBackground.stopRippleAnimation();
        // The service is bound unconditionally in init, so unbinding here matches it one to one.
        unbindService(mServiceConnection);
        super.onDestroy();
    }

}
