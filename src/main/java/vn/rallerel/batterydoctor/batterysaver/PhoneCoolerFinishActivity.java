/*
 * Shows the result of a phone cooling run: a banner ad, a popping success image and the
 * temperature drop. onCreate stores the cool-down flag and time in Pref and cancels the
 * temperature notification. On the first run, while PHONE_COOLER_NOTI_ENABLE is empty, it draws a
 * random drop, saves it, sets that key and starts or restarts Service8. Later runs show the saved
 * drop with a different status text. The back image closes the screen, and the more image opens
 * SettingApp.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Random;

import vn.rallerel.batterydoctor.batterysaver.constant.Constans;
import vn.rallerel.batterydoctor.batterysaver.services.Service8;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;
import vn.rallerel.batterydoctor.batterysaver.utils.Utils;

public class PhoneCoolerFinishActivity extends AppCompatActivity {
    @BindView(R.id.img_more)
    ImageView img_more;
    @BindView(R.id.img_Back)
    ImageView img_back;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.adView)
    AdView mAdView;
    NotificationManager notificationManager;
    @BindView(R.id.tv_nhietdo)
    TextView tv_nhietdo;
    @BindView(R.id.tv_status_temper)
    TextView tv_status_temper;
    @BindView(R.id.ivBlink)
    ImageView ivBlink;
    /**
     * Drop in tenths of a degree; the text shows it divided by ten.
     */
    int temperatureDrop = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which is when window features are fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone_cooler_finish);
        ButterKnife.bind(PhoneCoolerFinishActivity.this);
        Pref.init(this);
        Glide.with(this).load(R.drawable.thanhcong_doctor).into(ivBlink);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Every callback is empty, so ad load results change nothing on this screen.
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
        tvTitle.setText(getString(R.string.phone_cooler));
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Pref.putString("PHONE_COOLER_COOL_DOWN", "true");
        // LASTTIME_COOLER gets the current time in epoch milliseconds.
        Pref.putLong("LASTTIME_COOLER", new Date().getTime());
        try {
            // Cancelling is wrapped so that an error here still lets the screen load.
            notificationManager.cancel(Constans.NOTIFICATION_NHIETDO);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DecimalFormat decimalFormat = new DecimalFormat("0.0");

        // An empty string, the default, means the key was never stored, so this branch runs once
        // until something clears it.
        if (Pref.getString("PHONE_COOLER_NOTI_ENABLE", "").equalsIgnoreCase("")) {
            final Random random = new Random();
            // nextInt(46) yields 0 to 45, so the drop is 10 to 55 tenths; for example, 23 formats
            // with "0.0" as 2.3℃.
            temperatureDrop = random.nextInt(46) + 10;
            Pref.putInt("PHONE_COOLER_RANDOM", temperatureDrop);
            tv_nhietdo.setText(decimalFormat.format(temperatureDrop * 0.1) + "℃");
            Pref.putString("PHONE_COOLER_NOTI_ENABLE", "dagiamnhiet");
            // A running Service8 is stopped and started again, so it always begins fresh. From
            // Android O it is started as a foreground service, which must then call
            // startForeground promptly.
            Intent serviceIntent = new Intent(this, Service8.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean serviceRunning = Utils.isMyServiceRunning(Service8.class, getApplicationContext());
                if (!serviceRunning) {
                    startForegroundService(serviceIntent);
                } else {
                    stopService(serviceIntent);
                    startForegroundService(serviceIntent);
                }
            } else {
                boolean serviceRunning = Utils.isMyServiceRunning(Service8.class, getApplicationContext());
                if (!serviceRunning) {
                    startService(serviceIntent);
                } else {
                    stopService(serviceIntent);
                    startService(serviceIntent);
                }
            }
        } else {
            tv_status_temper.setText(getString(R.string.dalammat));
            // The default of 30 shows as 3.0℃ if no value was saved.
            tv_nhietdo.setText(decimalFormat.format(Pref.getInt("PHONE_COOLER_RANDOM", 30) * 0.1) + "℃");
        }
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens settings and closes this screen, so pressing back in settings skips it.
                Intent intent = new Intent(PhoneCoolerFinishActivity.this, SettingApp.class);
                startActivity(intent);
                finish();
            }
        });
        animationshow();
    }

    /**
     * Scales the image up from nothing and fades it in over 900 ms.
     */
    private void animationshow() {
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
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
