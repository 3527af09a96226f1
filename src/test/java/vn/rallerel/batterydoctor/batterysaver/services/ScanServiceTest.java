/*
 * Runs the network scan service directly with a result receiver that posts to the main looper,
 * then checks the sequence of results it delivers: progress updates, then either the device list
 * or a failure code. Each test first sets the shadow WifiManager's lease, then calls scan(). It
 * then reads what the callback collected in the codes, progress and devices fields.
 */
package vn.rallerel.batterydoctor.batterysaver.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.model.Device;
import vn.rallerel.batterydoctor.batterysaver.reboost.ScanResultsReceiver;

@RunWith(RobolectricTestRunner.class)
public class ScanServiceTest {
    /**
     * Every result code in arrival order, progress updates included.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<String> progress = new ArrayList<>();
    /**
     * Set only by a final result carrying RESULT_OK; otherwise it stays null.
     */
    private ArrayList<Device> devices;
    private WifiManager wifiManager;

    @Before
    public void setUp() {
        wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** Loopback only: the router is 127.0.0.1 in a /30, so the range is 127.0.0.1-127.0.0.2, and the phone is 127.0.0.2. */
    @Test
    public void loopbackScanCountsEachAddressAndReportsTheRouterAndThePhone() throws Exception {
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.gateway = ip(127, 0, 0, 1);
        dhcpInfo.netmask = ip(255, 255, 255, 252);
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.2"));
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);

        scan();

        // Two progress updates plus the final list, all RESULT_OK, one update per address in the
        // range: "1 / 2", then "2 / 2".
        assertEquals(Arrays.asList(Activity.RESULT_OK, Activity.RESULT_OK, Activity.RESULT_OK), codes);
        assertEquals(Arrays.asList("1 / 2", "2 / 2"), progress);
        assertEquals(2, devices.size());
        // The router comes first with the router icon, and the phone's own address second with the
        // phone icon.
        assertEquals("127.0.0.1", devices.get(0).mLocalIP);
        assertEquals(R.drawable.ic_device_router, devices.get(0).mIconTypeResources);
        assertEquals("127.0.0.2", devices.get(1).mLocalIP);
        assertEquals(R.drawable.ic_device_phone, devices.get(1).mIconTypeResources);
    }

    /** With no usable mask (no DHCP lease) the scan fails with a code other than RESULT_OK, which the list shows as a problem. */
    @Test
    public void noSubnetMaskReportsAFailureInsteadOfAnEmptyList() {
        shadowOf(wifiManager).setDhcpInfo(new DhcpInfo());

        scan();

        // There is a single callback with code 0 and no progress, so the devices branch never runs
        // and devices stays null.
        assertEquals(Arrays.asList(0), codes);
        assertNull(devices);
    }

    private void scan() {
        // The Handler on the main looper turns each result into a post. That is why scan() idles
        // the looper after handling the intent.
        ScanResultsReceiver receiver = new ScanResultsReceiver(new Handler(Looper.getMainLooper()));
        receiver.setReceiver(new ScanResultsReceiver.Receiver() {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                codes.add(resultCode);
                // receiver_state 1 marks a progress update; any other value is treated as the
                // final result.
                if (resultData.getInt("receiver_state") == 1) {
                    progress.add(resultData.getInt("progress") + " / " + resultData.getInt("progress_total"));
                } else if (resultCode == Activity.RESULT_OK) {
                    devices = resultData.getParcelableArrayList("available_devices");
                }
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanService.class);
        intent.putExtra("scan_service_receiver", receiver);
        // handleIntent runs the scan synchronously on the test thread.
        Robolectric.buildIntentService(ScanService.class, intent).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** DhcpInfo's int form: the first octet in the lowest byte. */
    private static int ip(int a, int b, int c, int d) {
        // For example, ip(127, 0, 0, 1) is 127 + (1 << 24) = 16777343, and ip(255, 255, 255, 252)
        // puts 0xFC in the top byte.
        return a | (b << 8) | (c << 16) | (d << 24);
    }
}
