package vn.rallerel.batterydoctor.batterysaver.helper;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Tells whether the phone's Wi-Fi radio is switched on.
 */
public class ConnectivityHelper {

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }
}
