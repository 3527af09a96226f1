/*
 * Activity that shows the current Wi-Fi network's name, IP address, connection type and link
 * speed, and lists the devices reported by a background scan service. onCreate binds the views,
 * loads ads, wires a ScanResultsReceiver to a LocalReceiver, fills in the network info, then
 * starts the scan, or opens the Wi-Fi settings if Wi-Fi is off. The service sends progress
 * bundles, shown as a "count / max" counter, and then one final bundle with the device list. That
 * list goes into the adapter and, after a vibration and a half-second delay, is reattached to the
 * RecyclerView, with its count saved in Pref. While the activity is resumed, a local
 * "wifi_change_notify" broadcast refreshes the network info.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.adapter.DeviceAdapter;
import vn.rallerel.batterydoctor.batterysaver.common.ResponseNetwork;
import vn.rallerel.batterydoctor.batterysaver.helper.ConnectivityHelper;
import vn.rallerel.batterydoctor.batterysaver.helper.NetworkInfoHelper;
import vn.rallerel.batterydoctor.batterysaver.interfaces.OnDeviceClickListener;
import vn.rallerel.batterydoctor.batterysaver.model.Device;
import vn.rallerel.batterydoctor.batterysaver.reboost.ScanResultsReceiver;
import vn.rallerel.batterydoctor.batterysaver.reboost.WifiReceiver;
import vn.rallerel.batterydoctor.batterysaver.services.ScanService;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

public class ListDeviceConnectWifi extends AppCompatActivity implements ResponseNetwork {
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.network_speed)
    TextView network_speed;
    @BindView(R.id.img_info)
    ImageView img_info;
    @BindView(R.id.no_wifi)
    AppCompatImageView mNoWifiImage;
    @BindView(R.id.count_textview)
    TextView mCountTextView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.network_name)
    TextView mNetworkNameTextView;
    @BindView(R.id.network_ip_address)
    TextView mNetworkIpAddress;
    @BindView(R.id.network_bssid)
    TextView mNetworkBssid;
    @BindView(R.id.info_layout)
    LinearLayout mInfoLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private LinearLayoutManager mManager;
    private DeviceAdapter mAdapter;
    /**
     * Bundle keys the scan service's result bundles are read with; SCAN_RECEIVER is instead the
     * intent extra that carries the result receiver to the service.
     */
    public static final String AVAILABLE_DEVICES_LIST = "available_devices";
    public static final String TOTAL = "progress_total";
    public static final String PROGRESS = "progress";
    public static final String RECEIVER_STATE = "receiver_state";
    public static final String SCAN_RECEIVER = "scan_service_receiver";
    public ScanResultsReceiver mScanResultsReceiver;
    public WifiReceiver mReceiver;
    private InterstitialAd mInterstitialAd;
    private BroadcastReceiver mLocalReceiver;
    OnDeviceClickListener mDeviceClickListener;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Registered with LocalBroadcastManager for "wifi_change_notify" between onResume and onPause;
     * each broadcast rebuilds the options menu and re-reads the Wi-Fi state through updateWifi.
     */
    class broadcastdata extends BroadcastReceiver {
        final ListDeviceConnectWifi activity;

        broadcastdata(ListDeviceConnectWifi listDeviceConnectWifi) {
            this.activity = listDeviceConnectWifi;
        }

        public void onReceive(Context context, Intent intent) {
            this.activity.supportInvalidateOptionsMenu();
            this.activity.updateWifi();
        }
    }

    /**
     * Bound to img_back by the view binding: opens MainActivity, shows the interstitial only if it
     * has loaded, then finishes this activity.
     */
    @OnClick({R.id.img_back})
    void Clickback() {
        startActivity(new Intent(this, MainActivity.class));
        Showads();
        finish();
    }

    public void launchHowTo(Device device) {
    }


    /**
     * Callback handed to ScanResultsReceiver; results are delivered through the Handler made in
     * setupReceivers, which is created during onCreate and so posts onto the main thread.
     */
    public class LocalReceiver implements ScanResultsReceiver.Receiver {
        final ListDeviceConnectWifi DetectWifi;

        public LocalReceiver(ListDeviceConnectWifi activity) {
            this.DetectWifi = activity;
        }

        public void onReceiveResult(int resultCode, Bundle resultData) {
            // Any code other than RESULT_OK ends the scan with a toast and hides the progress UI.
            if (resultCode != Activity.RESULT_OK) {
                Toast.makeText(this.DetectWifi, ListDeviceConnectWifi.this.getString(R.string.wifi_problem_system), Toast.LENGTH_SHORT).show();
                this.DetectWifi.hidProgressbar();
                return;
            }
            @SuppressWarnings("unused")
            int max;
            int count;

            // A RECEIVER_STATE of 1 marks a progress update, and any other value is taken as the
            // final result; for example TOTAL 50 and PROGRESS 10 show "10 / 50".
            if (resultData.getInt(ListDeviceConnectWifi.RECEIVER_STATE) == 1) {
                max = resultData.getInt(ListDeviceConnectWifi.TOTAL);
                count = resultData.getInt(ListDeviceConnectWifi.PROGRESS);
                // displayProgress resets the counter to "0 / 0" and hides the list on every
                // update; the setText below then overwrites that reset text.
                this.DetectWifi.displayProgress();
                int progress = (count * 100) / max;
                this.DetectWifi.mCountTextView.setText(new StringBuilder(String.valueOf(count)).append(" / ").append(max).toString());
                return;
            }
            ArrayList<Device> devices = resultData.getParcelableArrayList(ListDeviceConnectWifi.AVAILABLE_DEVICES_LIST);
            // A final result without a device list is reported like a failed scan, with the same
            // toast and the progress UI hidden, and the adapter keeps its previous contents.
            if (devices != null) {
                // The adapter is filled here, but it is only reattached to the RecyclerView by
                // initData, which update_recycler_view schedules.
                DetectWifi.mAdapter.setDevices(devices);
                DetectWifi.mAdapter.setTotalDevices(devices.size());
                this.DetectWifi.update_recycler_view();
                return;
            }
            Toast.makeText(this.DetectWifi, ListDeviceConnectWifi.this.getString(R.string.wifi_problem_system), Toast.LENGTH_SHORT).show();
            this.DetectWifi.hidProgressbar();
        }
    }

    /**
     * Runs 500 ms after a final result. It hides the progress UI, rebinds the list, shows the list
     * and banner, and writes the item count to tv_total and to Pref "TOTAL_DEVICE" with a trailing
     * "+", so 7 devices store "7+".
     */
    class initData implements Runnable {
        final ListDeviceConnectWifi DetectWifi;

        initData(ListDeviceConnectWifi detectWifi) {
            this.DetectWifi = detectWifi;
        }

        public void run() {
            this.DetectWifi.hidProgressbar();
            // Detaching the layout manager and adapter before reattaching them makes the
            // RecyclerView lay out the new data from scratch instead of keeping its earlier views.
            DetectWifi.mRecyclerView.setLayoutManager(null);
            DetectWifi.mRecyclerView.setAdapter(null);
            DetectWifi.mRecyclerView.setLayoutManager(DetectWifi.mManager);
            DetectWifi.mRecyclerView.setAdapter(DetectWifi.mAdapter);
            DetectWifi.mRecyclerView.setVisibility(View.VISIBLE);
            DetectWifi.mAdView.setVisibility(View.VISIBLE);
            DetectWifi.tv_total.setText("" + DetectWifi.mAdapter.getItemCount());
            Pref.putString("TOTAL_DEVICE",DetectWifi.mAdapter.getItemCount() + "+");
            YoYo.with(Techniques.FadeIn).duration(500).repeat(0).playOn(this.DetectWifi.findViewById(R.id.recyclerView));
        }
    }

    /**
     * Both receivers are created with the activity, so onResume and onPause always register and
     * unregister non-null objects.
     */
    public ListDeviceConnectWifi() {
        this.mReceiver = new WifiReceiver();
        this.mLocalReceiver = new broadcastdata(this);
    }

    /**
     * Shows the progress bar and counter, resets the counter text and hides the device list; the
     * zero-duration FadeIns make the shown views appear at once.
     */
    private void displayProgress() {
        this.mProgressBar.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(0).repeat(0).playOn(findViewById(R.id.progress_bar));
        this.mCountTextView.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(0).repeat(0).playOn(findViewById(R.id.count_textview));
        this.mCountTextView.setText("0 / 0");
        YoYo.with(Techniques.FadeOut).duration(0).repeat(0).playOn(findViewById(R.id.recyclerView));
        this.mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * The views are set GONE right after their 500 ms fade-out starts, so they disappear without
     * waiting for the animation.
     */
    private void hidProgressbar() {
        YoYo.with(Techniques.FadeOut).duration(500).repeat(0).playOn(findViewById(R.id.progress_bar));
        this.mProgressBar.setVisibility(View.GONE);
        YoYo.with(Techniques.FadeOut).duration(500).repeat(0).playOn(findViewById(R.id.count_textview));
        this.mCountTextView.setVisibility(View.GONE);
    }


    /**
     * Must run before start_scan_service, because that method puts mScanResultsReceiver into the
     * service intent; onCreate calls this first.
     */
    private void setupReceivers() {
        this.mScanResultsReceiver = new ScanResultsReceiver(new Handler());
        this.mScanResultsReceiver.setReceiver(new LocalReceiver(this));
    }

    /**
     * The service gets the ScanResultsReceiver as an extra and uses it to send back progress and
     * final results to LocalReceiver.
     */
    private void start_scan_service() {
        Intent service_intent = new Intent(getApplicationContext(), ScanService.class);
        service_intent.putExtra(SCAN_RECEIVER, this.mScanResultsReceiver);
        getApplicationContext().startService(service_intent);
    }

    /**
     * Vibrates for one second, then posts initData after 500 ms on a new Handler, which is on the
     * main thread because results arrive there.
     */
    private void update_recycler_view() {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(1000);
        new Handler().postDelayed(new initData(this), 500);
    }

    /**
     * The SSID and link speed come from NetworkInfoHelper, and the IP from WifiManager, shown in
     * dotted form; for example a link speed of 72 is shown as "(72 Mbps)".
     */
    public void bindNetworkInfo() {
        NetworkInfoHelper mNetworkInfo = new NetworkInfoHelper(getApplicationContext());
        this.mNetworkNameTextView.setText(mNetworkInfo.s_SSID);
        String ip = Formatter.formatIpAddress(((WifiManager) getApplicationContext().getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo().getIpAddress());
        this.mNetworkIpAddress.setText(ip);
        // Errors while saving the IP to Pref are printed and ignored, so the screen still fills
        // in.
        try{
            Pref.putString("IP",ip);
        }catch (Exception e) {
            e.printStackTrace();
        }

        // The field named Bssid actually shows the connection type label from
        // getConnectivityStatus.
        this.mNetworkBssid.setText(getConnectivityStatus(getApplicationContext()));
        network_speed.setText("("+mNetworkInfo.getLinkSpeed()+" Mbps)");
    }
    /**
     * Returns "Wifi" or "3G" for the active network's type, and "N/A" when there is no active
     * network or its type is any other.
     */
    public static String getConnectivityStatus(Context context) {

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (null != networkInfo) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "Wifi";
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "3G";
            }
        }
        return "N/A";
    }


    /**
     * Called by start_scan when Wi-Fi is off, in place of starting the scan service.
     */
    public void displayGoToSettings() {
        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * The no-Wi-Fi image is only shown while the list is not GONE; the list is then hidden, so a
     * second call leaves the image as it is.
     */
    public void noWifi() {
        if (this.mRecyclerView.getVisibility() != View.GONE) {
            this.mNoWifiImage.setVisibility(View.VISIBLE);
        }
        this.mNetworkNameTextView.setText("N/A");
        this.mNetworkIpAddress.setText("N/A");
        this.mNetworkBssid.setText(getConnectivityStatus(getApplicationContext()));
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_device_connect_wifi);
        // Pref is initialised before any Pref.putString call below, including the one in
        // bindNetworkInfo reached through updateWifi.
        Pref.init(ListDeviceConnectWifi.this);
        // Binding must happen before any view field is used; the methods called further down all
        // read the bound views.
        ButterKnife.bind(this);
        // Device clicks are passed to this listener, whose handler does nothing.
        mDeviceClickListener=new OnDeviceClickListener() {
            @Override
            public void onItemClicked(Device device) {

            }
        };
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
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
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
        // The interstitial is loaded here but only shown by Showads when leaving the screen.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Order matters: the receiver must exist before start_scan sends it to the service, and
        // mAdapter must exist before LocalReceiver can get a final result.
        setupReceivers();
        hidProgressbar();
        updateWifi();
        this.mManager = new LinearLayoutManager(getApplicationContext());
        // The adapter starts with no device list and a total of 0 until the first final scan
        // result.
        this.mAdapter = new DeviceAdapter(null, 0, mDeviceClickListener);
        start_scan();
    }

    /**
     * Shows the interstitial only if it has finished loading; otherwise it just logs and moves on.
     */
    void Showads() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    public void start_scan() {
        if (ConnectivityHelper.isWifiEnabled(getApplicationContext())) {
            start_scan_service();
        } else {
            displayGoToSettings();
        }
    }

    /**
     * Chooses by whether Wi-Fi is enabled, not whether a network is joined, so bindNetworkInfo can
     * run with Wi-Fi on but not connected.
     */
    public void updateWifi() {
        if (ConnectivityHelper.isWifiEnabled(getApplicationContext())) {
            wifiConnected();
        } else {
            noWifi();
        }
    }

    /**
     * Hides the no-Wi-Fi image, fills in the network details and shows the info panel.
     */
    public void wifiConnected() {
        mNoWifiImage.setVisibility(View.GONE);
        bindNetworkInfo();
        mInfoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here and removal in onPause must stay paired; unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        registerReceiver(this.mReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mLocalReceiver, new IntentFilter("wifi_change_notify"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(this.mReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mLocalReceiver);
    }

    @Override
    public void onBackPressed() {
        // Same steps as Clickback, followed by the default back handling.
        startActivity(new Intent(this, MainActivity.class));
        Showads();
        finish();
        super.onBackPressed();
    }

}
