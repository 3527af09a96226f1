package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;

import io.paperdb.Paper;
import vn.rallerel.batterydoctor.batterysaver.services.ScanService;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

/** The network hub as the drawer's network item opens it (MainActivity itself is started elsewhere). */
@RunWith(RobolectricTestRunner.class)
public class WifiHubTest {
    private WifiManager wifiManager;

    @Before
    public void setUp() throws Exception {
        Pref.init(RuntimeEnvironment.getApplication());
        // Clears the Paper store so data saved by an earlier test is not read back here.
        Paper.book().destroy();
        wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        // Loopback only: router 127.0.0.1 in a /30 (hosts 127.0.0.1-127.0.0.2); the phone is 127.0.0.2.
        DhcpInfo dhcpInfo = new DhcpInfo();
        // DhcpInfo keeps the first octet in the lowest byte, so 127 | 1 << 24 is 127.0.0.1. The
        // mask bytes FF, FF, FF, FC in that order give 255.255.255.252.
        dhcpInfo.gateway = 127 | (1 << 24);
        dhcpInfo.netmask = 0xFF | (0xFF << 8) | (0xFF << 16) | (0xFC << 24);
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        // The SSID carries the quotes Android puts around it; both screens are expected to show
        // HomeNet without them.
        shadowOf(wifiInfo).setSSID("\"HomeNet\"");
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.2"));
        // 72 is the link speed the list later shows as "(72 Mbps)".
        shadowOf(wifiInfo).setLinkSpeed(72);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
    }

    @Test
    public void hubShowsTheNetworkAndOpensDeviceListOptimizerDataUsageAndShare() {
        // A preset count; the hub is expected to show the stored text unchanged.
        Pref.putString("TOTAL_DEVICE", "5+");
        WifiAnalaytic hub = Robolectric.buildActivity(WifiAnalaytic.class).setup().get();
        assertEquals("HomeNet", ((TextView) hub.findViewById(R.id.tv_wifi_name)).getText().toString());
        assertEquals("5+", ((TextView) hub.findViewById(R.id.tv_total_connect_wifi)).getText().toString());

        // Each button is checked by the class of the activity its click starts.
        assertEquals(ListDeviceConnectWifi.class.getName(), clickAndGetStarted(hub, R.id.ln_click_ListDevice).getComponent().getClassName());
        assertEquals(OptimizeWifi7.class.getName(), clickAndGetStarted(hub, R.id.btn_optimize).getComponent().getClassName());
        assertEquals(DataMonitorActivity.class.getName(), clickAndGetStarted(hub, R.id.ln_data_usage).getComponent().getClassName());
        // Share starts a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = clickAndGetStarted(hub, R.id.img_share);
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Back starts no activity, so the helper returns null, and the hub is finishing.
        assertNull(clickAndGetStarted(hub, R.id.img_back));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void deviceListScansTheLoopbackRangeAndTheHubShowsTheCountFound() {
        ActivityController<WifiAnalaytic> hub = Robolectric.buildActivity(WifiAnalaytic.class).setup();
        // The list is opened with the very intent the hub click produced, so any extras the hub
        // adds reach it.
        Intent open = clickAndGetStarted(hub.get(), R.id.ln_click_ListDevice);
        ListDeviceConnectWifi list = Robolectric.buildActivity(ListDeviceConnectWifi.class, open).setup().get();
        assertEquals("HomeNet", ((TextView) list.findViewById(R.id.network_name)).getText().toString());
        assertEquals("127.0.0.2", ((TextView) list.findViewById(R.id.network_ip_address)).getText().toString());
        assertEquals("(72 Mbps)", ((TextView) list.findViewById(R.id.network_speed)).getText().toString());

        // Setting up the list starts ScanService; its intent is taken from the application and run
        // synchronously on the next line.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ScanService.class.getName(), scan.getComponent().getClassName());
        Robolectric.buildIntentService(ScanService.class, scan).create().handleIntent();
        // Scan results come back as posts on the main looper; advancing the clock one second also
        // runs any that were posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecyclerView devices = list.findViewById(R.id.recyclerView);
        // Router and phone make two devices. The list shows the count as "2" and stores "2+" for
        // the hub.
        assertEquals(2, devices.getAdapter().getItemCount());
        assertEquals("2", ((TextView) list.findViewById(R.id.tv_total)).getText().toString());
        assertEquals("2+", Pref.getString("TOTAL_DEVICE", ""));
        // Pausing and resuming the hub, as when the user returns from the list, is expected to
        // make it show the newly stored count.
        hub.pause().resume();
        assertEquals("2+", ((TextView) hub.get().findViewById(R.id.tv_total_connect_wifi)).getText().toString());
    }

    @Test
    public void wifiTurnedOffWhileTheListIsOpenClearsTheNetworkInfo() {
        ListDeviceConnectWifi list = Robolectric.buildActivity(ListDeviceConnectWifi.class).setup().get();
        // Wifi goes off after the list is shown. The list only learns of it from the connectivity
        // broadcast, which idling the looper delivers.
        wifiManager.setWifiEnabled(false);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("N/A", ((TextView) list.findViewById(R.id.network_name)).getText().toString());
    }

    /**
     * Returns null when the click started no activity.
     */
    private static Intent clickAndGetStarted(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Lets the binder's debouncing listener accept the next click.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
