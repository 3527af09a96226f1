/*
 * Hub screen for the network tools. onCreate binds the views with ButterKnife, starts the banner
 * ad and the ripple animation, and wires the data-usage row. onResume refreshes the Wi-Fi icon,
 * the network name and the stored device count each time the screen comes to the front. Taps open
 * the device list, the optimizer or data usage, share the app, or close the screen.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.skyfishjy.library.RippleBackground;

import vn.rallerel.batterydoctor.batterysaver.helper.ConnectivityHelper;
import vn.rallerel.batterydoctor.batterysaver.helper.NetworkInfoHelper;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;
import vn.rallerel.batterydoctor.batterysaver.utils.Utils;

/**
 * Network hub: shows the Wi-Fi name, state and last device count, and leads to the device list, the optimizer and data usage.
 */
public class WifiAnalaytic extends AppCompatActivity {
    @BindView(R.id.content)
    RippleBackground rippleBackground;
    @BindView(R.id.ln_click_ListDevice)
    LinearLayout ln_click_ListDevice;
    @BindView(R.id.tv_wifi_name)
    TextView tv_wifi_name;
    @BindView(R.id.tv_total_connect_wifi)
    TextView tv_total_connect_wifi;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.img_network_status)
    ImageView img_network_status;
    @BindView(R.id.btn_optimize)
    Button btn_optimize;
    @BindView(R.id.ln_device)
    LinearLayout ln_device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_analaytic);
        // ButterKnife.bind must follow setContentView so the annotated fields and @OnClick methods
        // find their views; Pref.init must come before the read in onResume.
        ButterKnife.bind(this);
        Pref.init(this);
        mAdView.loadAd(new AdRequest.Builder().build());
        rippleBackground.startRippleAnimation();
        // The data-usage row has no bound field, so it is looked up and wired by hand.
        findViewById(R.id.ln_data_usage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WifiAnalaytic.this, DataMonitorActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so the count found by a scan in ListDeviceConnectWifi shows on return.
        if (ConnectivityHelper.isWifiEnabled(this)) {
            img_network_status.setImageResource(R.drawable.ic_wifi_on);
            tv_wifi_name.setText(new NetworkInfoHelper(this).s_SSID);
        } else {
            img_network_status.setImageResource(R.drawable.ic_wifi_off);
            tv_wifi_name.setText(getString(R.string.wifi_off));
        }
        // The count is stored as a string under TOTAL_DEVICE; until a scan has saved one, 0 is
        // shown.
        tv_total_connect_wifi.setText(Pref.getString("TOTAL_DEVICE", "0"));
    }

    @OnClick(R.id.ln_click_ListDevice)
    void click_showlist() {
        startActivity(new Intent(this, ListDeviceConnectWifi.class));
    }

    @OnClick(R.id.btn_optimize)
    void clickOptimizeWifi() {
        startActivity(new Intent(this, OptimizeWifi7.class));
    }

    @OnClick(R.id.img_back)
    void ClickBack() {
        finish();
    }

    @OnClick(R.id.img_share)
    void ClickShare() {
        Utils.shareApp(this);
    }
}
