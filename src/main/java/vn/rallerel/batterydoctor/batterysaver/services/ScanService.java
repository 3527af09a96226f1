/*
 * Runs on IntentService's worker thread. It builds the address list from the DHCP gateway and
 * netmask, submits one probe per address to a fixed pool, then waits on the results in submission
 * order. After each address it reports progress, and at the end it sends the list of devices that
 * answered. Any failure, either while building the range or in any probe, ends the scan with one
 * RESULT_FAILED and an empty bundle.
 */
package vn.rallerel.batterydoctor.batterysaver.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.helper.ScanRangeHelper;
import vn.rallerel.batterydoctor.batterysaver.model.Device;

/**
 * Probes every address of the Wi-Fi's subnet and reports progress and the devices that answer to the caller's ResultReceiver.
 */
public class ScanService extends IntentService {
    /**
     * These are the values of Activity.RESULT_OK and Activity.RESULT_CANCELED.
     */
    private static final int RESULT_OK = -1;
    private static final int RESULT_FAILED = 0;
    /**
     * With 16 threads and a 1 s wait, a range of 256 silent addresses takes about 256 / 16 = 16
     * rounds, so roughly 16 s or more.
     */
    private static final int PROBE_TIMEOUT_MS = 1000;
    private static final int PROBE_THREADS = 16;

    public ScanService() {
        super("ScanService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The caller must put its ResultReceiver under this key; every report goes through it.
        ResultReceiver receiver = intent.getParcelableExtra("scan_service_receiver");
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // The DHCP fields are packed ints; formatIpAddress turns them into dotted text, which is
        // also the form the probes compare against.
        final String routerIp = Formatter.formatIpAddress(dhcpInfo.gateway);
        final String ownIp = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        final String ownMac = wifiManager.getConnectionInfo().getMacAddress();
        ArrayList<String> addresses;
        try {
            // The range is derived from the router address and mask. Any exception here is
            // reported as a failed scan before any probe runs.
            addresses = new ScanRangeHelper(routerIp, Formatter.formatIpAddress(dhcpInfo.netmask)).getAllIpAddresses();
        } catch (Exception e) {
            e.printStackTrace();
            receiver.send(RESULT_FAILED, Bundle.EMPTY);
            return;
        }

        ExecutorService pool = Executors.newFixedThreadPool(PROBE_THREADS);
        List<Future<Device>> probes = new ArrayList<>();
        // The futures keep the order of addresses, so the results below follow address order.
        for (final String ip : addresses) {
            probes.add(pool.submit(new Callable<Device>() {
                @Override
                public Device call() throws Exception {
                    return probe(ip, routerIp, ownIp, ownMac);
                }
            }));
        }
        ArrayList<Device> devices = new ArrayList<>();
        try {
            // get blocks in list order, so one slow early probe holds back the reports of later
            // ones that have already finished. Progress is sent as 1/n, 2/n and so on up to n/n.
            for (int i = 0; i < probes.size(); i++) {
                Device device = probes.get(i).get();
                if (device != null) {
                    devices.add(device);
                }
                Bundle progress = new Bundle();
                // receiver_state 1 marks a progress report; the final report uses 2.
                progress.putInt("receiver_state", 1);
                progress.putInt("progress_total", probes.size());
                progress.putInt("progress", i + 1);
                receiver.send(RESULT_OK, progress);
            }
        } catch (Exception e) {
            e.printStackTrace();
            receiver.send(RESULT_FAILED, Bundle.EMPTY);
            return;
        } finally {
            // Runs on success and on failure alike, stopping probes still queued and freeing the
            // threads.
            pool.shutdownNow();
        }
        Bundle result = new Bundle();
        result.putInt("receiver_state", 2);
        result.putParcelableArrayList("available_devices", devices);
        receiver.send(RESULT_OK, result);
    }

    /**
     * The device at ip if it answers within the timeout, else null.
     */
    private Device probe(String ip, String routerIp, String ownIp, String ownMac) throws Exception {
        // A dotted literal address is parsed without a name lookup.
        InetAddress address = InetAddress.getByName(ip);
        if (!address.isReachable(PROBE_TIMEOUT_MS)) {
            return null;
        }
        // The phone is not in its own ARP table, so its MAC comes from the Wi-Fi connection info.
        if (ip.equals(ownIp)) {
            return new Device(R.drawable.ic_device_phone, ip, ownMac, getString(R.string.device_this_phone));
        }
        // The lookup runs after a successful probe, which has had the chance to add the neighbour
        // to the ARP table.
        String mac = readMacFromArp(ip);
        if (ip.equals(routerIp)) {
            return new Device(R.drawable.ic_device_router, ip, mac, getString(R.string.device_router));
        }
        // This does a reverse lookup; when no name is found it returns the address text, which is
        // then shown as unknown.
        String name = address.getCanonicalHostName();
        return new Device(R.drawable.ic_device_other, ip, mac, name.equals(ip) ? getString(R.string.device_unknown) : name);
    }

    /**
     * The MAC the system's ARP table holds for ip, or the unknown-MAC text when it holds none.
     */
    private String readMacFromArp(String ip) {
        try {
            // Each row of the table starts with the IP address and has the hardware address in the
            // fourth column. The header row's first word never equals an address.
            BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    // An all-zero hardware address marks an entry with no resolved MAC, so it is
                    // passed over.
                    if (parts.length >= 4 && parts[0].equals(ip) && !parts[3].equals("00:00:00:00:00:00")) {
                        return parts[3];
                    }
                }
            } finally {
                // Closes the file even when a match returns early.
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getString(R.string.device_mac_unknown);
    }
}
