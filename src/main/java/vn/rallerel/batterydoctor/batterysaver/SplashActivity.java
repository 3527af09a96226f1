/*
 * Runs the full-screen splash. It sets up Pref and the ads SDK, shows the app icon and an italic
 * font, then asks for storage read and write permissions. Accepting starts Service8 when it is not
 * already running and, after a 1080 ms delay, opens MainActivity or PrivacyActivity depending on
 * the stored privacy flag. Refusing closes the splash.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import vn.rallerel.batterydoctor.batterysaver.activity.BaseActivity;
import vn.rallerel.batterydoctor.batterysaver.services.Service8;
import vn.rallerel.batterydoctor.batterysaver.utils.PermissionUtils;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;
import vn.rallerel.batterydoctor.batterysaver.utils.Utils;

public class SplashActivity extends BaseActivity {
    Context mContext;
    ImageView imag_ic_app;
    Typeface typeface;
    TextView textView2;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise the framework throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Pref is initialised here because goToHome later reads from it with Pref.getBoolean.
        Pref.init(SplashActivity.this);
        MobileAds.initialize(this, getString(R.string.ads_id_app));
        imag_ic_app = findViewById(R.id.imag_ic_app);

        Glide.with(this).load(R.mipmap.ic_con_app).into(imag_ic_app);
        // startLockScreenService and goToHome both use mContext, and both run from the permission
        // callback.
        mContext = SplashActivity.this;
        typeface = Typeface.createFromAsset(getAssets(), "fonts/DroidSerif-Italic.ttf");
        textView2 = findViewById(R.id.textView2);
        textView2.setTypeface(typeface);
        // 22 is the request code handed back to the callbacks; neither callback reads it.
        PermissionUtils.requestStoragePermission(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 22, new PermissionUtils.OnRequestPermissionsResult() {
                    @Override
                    public void permissionAccept(int code) {
                        if (!Utils.isMyServiceRunning(Service8.class, getApplicationContext())) {
                            startLockScreenService();
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                goToHome();
                            }
                        }, 1080);

                    }

                    @Override
                    public void permissionCancel(int code) {
                        SplashActivity.this.finish();
                    }
                });
    }

    public void startLockScreenService() {
        // From Android O on, a service started while the app may be in the background must be
        // started as a foreground service, so startForegroundService is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(new Intent(getApplicationContext(), Service8.class));
        } else {
            mContext.startService(new Intent(getApplicationContext(), Service8.class));
        }

    }

    public void goToHome() {
        // Both branches call finish, so the splash leaves the back stack and Back does not return
        // to it.
        if (Pref.getBoolean("privacy", false)) {
            startActivity(new Intent(mContext, MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(SplashActivity.this, PrivacyActivity.class));
            finish();
        }
    }

}
