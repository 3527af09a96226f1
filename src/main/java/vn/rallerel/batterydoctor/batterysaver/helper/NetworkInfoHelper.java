package vn.rallerel.batterydoctor.batterysaver.helper;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the current Wi-Fi connection: its name (without the quotes the system adds) and link speed.
 */
public class NetworkInfoHelper {
    public String s_SSID;
    private final WifiInfo mWifiInfo;

    public NetworkInfoHelper(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiInfo = wifiManager.getConnectionInfo();
        String ssid = mWifiInfo == null ? null : mWifiInfo.getSSID();
        s_SSID = ssid == null ? "" : ssid.replace("\"", "");
    }

    /**
     * In Mbps, as the system reports it (-1 when unknown).
     */
    public int getLinkSpeed() {
        return mWifiInfo == null ? -1 : mWifiInfo.getLinkSpeed();
    }
}
