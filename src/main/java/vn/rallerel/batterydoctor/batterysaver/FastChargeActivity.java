/*
 * Shows the live battery level and charging state, lets the user toggle two alarm flags, and
 * starts the charge action. onCreate binds the views, initializes Pref, loads a banner ad and an
 * interstitial ad, sets both alarm icons from stored booleans and registers an inner receiver for
 * ACTION_BATTERY_CHANGED. onDestroy unregisters that receiver. Each battery broadcast goes through
 * onReceive into setStatus, which writes the static statusChanger string and updates the spinner
 * and the start button. onReceive then redraws the wave level and the stored hour and minute
 * fields. ClickStart reads statusChanger, so what a tap does depends on the last broadcast
 * received.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.paperdb.Paper;

import java.text.DecimalFormat;

import me.itangqi.waveloadingview.WaveLoadingView;

import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

public class FastChargeActivity extends AppCompatActivity {
    @BindView(R.id.wave_battery)
    WaveLoadingView wave_battery;
    @BindView(R.id.progressBar2)
    CircularProgressBar progressBar2;
    @BindView(R.id.btn_start)
    Button btn_start;
    @BindView(R.id.ln_antitheft)
    LinearLayout ln_antitheft;
    @BindView(R.id.ln_charge_alarm)
    LinearLayout ln_charge_alarm;
    @BindView(R.id.txtGioSac)
    TextView txtGioSac;
    @BindView(R.id.txtPhutSac)
    TextView txtPhutSac;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_intithieft_alarm_status)
    ImageView img_intithieft_alarm_status;
    @BindView(R.id.img_charge_alarm_status)
    ImageView img_charge_alarm_status;

    @BindView(R.id.img_share)
    ImageView img_share;
    InterstitialAd mInterstitialAd;

    /**
     * Last charging state written by setStatus: "" when unplugged or unknown, "dangsac" while
     * charging, "pinday" when full; ClickStart branches on it. Being static, it outlives this
     * activity and is "" only until the first status change in the process.
     */
    public static String statusChanger = "";
    /**
     * Created and registered in onCreate and unregistered in onDestroy; both calls must get this
     * same instance.
     */
    private FastChargeActivity.BatteryBroadcastReceiver batteryBroadcastReceiver;

    @BindView(R.id.adView)
    AdView mAdView;

    @OnClick(R.id.ln_charge_alarm)
    void ClickChargeAlarm() {
        // Flips the stored flag; the icon and the toast always show the new value, and onCreate
        // reads the same key to restore the icon.
        if (Pref.getBoolean("SETTING_BAOPINDAY", false)) {
            Pref.putBoolean("SETTING_BAOPINDAY", false);
            img_charge_alarm_status.setImageResource(R.drawable.alarm_full_charge_off);
            Toast.makeText(FastChargeActivity.this, getString(R.string.pinday_tat), Toast.LENGTH_SHORT).show();
        } else {
            Pref.putBoolean("SETTING_BAOPINDAY", true);
            img_charge_alarm_status.setImageResource(R.drawable.alarm_full_charge_on);
            Toast.makeText(FastChargeActivity.this, getString(R.string.pinday_bat), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.ln_antitheft)
    void ClickAntitheft() {
        // A stored type of 0, which is also the default when nothing was saved, opens the
        // lock-type chooser instead of toggling the alarm.
        if (Paper.book().read("type", 0) == 0) {
            startActivity(new Intent(FastChargeActivity.this, SelectLockTypeMainActivity.class));
        } else {
            // Otherwise the flag is flipped the same way as in ClickChargeAlarm, with its own key
            // and icons.
            if (Pref.getBoolean("SETTING_BAOTROM", false)) {
                Pref.putBoolean("SETTING_BAOTROM", false);
                img_intithieft_alarm_status.setImageResource(R.drawable.alarm_antithieft_off);
                Toast.makeText(FastChargeActivity.this, getString(R.string.baotrom_tat), Toast.LENGTH_SHORT).show();
            } else {
                Pref.putBoolean("SETTING_BAOTROM", true);
                img_intithieft_alarm_status.setImageResource(R.drawable.alarm_antithieft_on);
                Toast.makeText(FastChargeActivity.this, getString(R.string.baotrom_bat), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.btn_start)
    void ClickStart() {
        // Any value other than "" or "pinday", such as "dangsac" set while charging, falls through
        // to opening MainActivity.
        if (statusChanger.equalsIgnoreCase("")) {
            Toast.makeText(this, getString(R.string.khongcamsac), Toast.LENGTH_SHORT).show();
        } else if (statusChanger.equalsIgnoreCase("pinday")) {
            Toast.makeText(this, getString(R.string.pinday), Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @OnClick(R.id.img_back)
    void Clickback() {
        finish();
    }

    @OnClick(R.id.img_share)
    void clickShare() {
        // Builds a plain-text send intent with the app name as subject and wraps it in a chooser
        // so the user picks the target app.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getApplication().getResources().getString(R.string.app_name));
        String shareText = "https://play.google.com/store/apps/details?id=vn.rallerel.batterydoctor.batterysaver";
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(intent, "Share via"));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_charge);
        // Views must be bound before the receiver is registered below, because its first delivery
        // updates them straight away.
        ButterKnife.bind(this);
        // Pref has to be initialized before the Pref reads below and in the click handlers.
        Pref.init(this);

        // One request object is reused for both the interstitial ad and the banner ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ads_inter_home));
        mInterstitialAd.loadAd(adRequest);
        mAdView.loadAd(adRequest);

        // The banner is hidden when a request fails and shown again when one loads, so a failed ad
        // takes no layout space.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);

            }
        });

        // Restore both alarm icons from the stored flags, defaulting to off when a key was never
        // written.
        if (Pref.getBoolean("SETTING_BAOTROM", false)) {
            img_intithieft_alarm_status.setImageResource(R.drawable.alarm_antithieft_on);
        } else {
            img_intithieft_alarm_status.setImageResource(R.drawable.alarm_antithieft_off);
        }

        if (Pref.getBoolean("SETTING_BAOPINDAY", false)) {
            img_charge_alarm_status.setImageResource(R.drawable.alarm_full_charge_on);
        } else {
            img_charge_alarm_status.setImageResource(R.drawable.alarm_full_charge_off);
        }

        batteryBroadcastReceiver = new FastChargeActivity.BatteryBroadcastReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and the screen fills in before the next change.
        registerReceiver(batteryBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    }

    /**
     * Maps a BatteryManager status constant to UI state and to the shared statusChanger. For
     * example, plugging in gives CHARGING, which sets "dangsac", shows the spinner and labels the
     * button stop. A status outside the five cases changes nothing.
     */
    public void setStatus(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                statusChanger = "dangsac";
                progressBar2.setVisibility(View.VISIBLE);
                btn_start.setText(getString(R.string.stop));
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                progressBar2.setVisibility(View.INVISIBLE);
                btn_start.setText(getString(R.string.start));
                statusChanger = "";
                break;

            // NOT_CHARGING only hides the spinner; statusChanger and the button label keep
            // whatever the previous status left.
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                progressBar2.setVisibility(View.INVISIBLE);
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                statusChanger = "";
                progressBar2.setVisibility(View.INVISIBLE);
                btn_start.setText(getString(R.string.start));
                break;

            // FULL sets "pinday" so ClickStart shows its toast, but the button label stays as last
            // set.
            case BatteryManager.BATTERY_STATUS_FULL:
                statusChanger = "pinday";
                progressBar2.setVisibility(View.INVISIBLE);

                break;
        }
    }


    /**
     * Non-static inner receiver, so it can call setStatus and touch the activity's views directly.
     */
    public class BatteryBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only battery-change intents are handled; the filter registered in onCreate admits
            // just that action.
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                DecimalFormat df = new DecimalFormat("0.0");

                // A missing status extra falls back to 0, which matches none of the cases in
                // setStatus, so the UI state is left unchanged.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                setStatus(status);


                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Scales the raw reading to a percentage with integer division: level 45 of scale
                // 50 gives 90, and 1 of 3 gives 33. Without EXTRA_SCALE the scale defaults to 100.
                level = level * 100 / scale;
                wave_battery.setProgressValue(level);
                wave_battery.setCenterTitle(level + "%");
                // Pad single-digit hours and minutes with a leading zero
                if (Pref.getInt("GIOSAC", 1) < 10) {
                    // For example, a stored 7 shows "07", 12 shows "12", and an unset key reads
                    // its default 1 and shows "01".
                    txtGioSac.setText("0" + Pref.getInt("GIOSAC", 1));
                } else {
                    txtGioSac.setText("" + Pref.getInt("GIOSAC", 1));
                }
                if (Pref.getInt("PHUTSAC", 1) < 10) {
                    txtPhutSac.setText("0" + Pref.getInt("PHUTSAC", 1));
                } else {
                    txtPhutSac.setText("" + Pref.getInt("PHUTSAC", 1));
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Removes the registration made in onCreate; if it were left in place it would outlive the
        // activity and Android would report a leaked receiver.
        unregisterReceiver(batteryBroadcastReceiver);
        super.onDestroy();
    }


    /**
     * Acts only on the interstitial requested in onCreate, and only after it has finished loading.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
