/*
 * Holds one app's identity, icon and traffic totals, all fixed at construction and exposed only
 * through getters.
 */
package vn.rallerel.batterydoctor.batterysaver.model;

import android.graphics.drawable.Drawable;

/**
 * One launchable app with the bytes it received and sent on the network shown in its list.
 */
public class Package {
    private int uid;
    private String appname;
    private String packageName;
    /**
     * The received and sent totals are stored as passed. Whoever builds the object decides which
     * network and which time span they cover.
     */
    private long mobileWifiRx;
    private long mobileWifiTx;
    private Drawable appIcon;

    /**
     * The uid and package name come from the caller, and nothing checks that they belong to the
     * same app.
     */
    public Package(int uid, String appname, String packageName, long mobileWifiRx, long mobileWifiTx, Drawable appIcon) {
        this.uid = uid;
        this.appname = appname;
        this.packageName = packageName;
        this.mobileWifiRx = mobileWifiRx;
        this.mobileWifiTx = mobileWifiTx;
        this.appIcon = appIcon;
    }

    public int getUid() {
        return uid;
    }

    public String getAppname() {
        return appname;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getMobileWifiRx() {
        return mobileWifiRx;
    }

    public long getMobileWifiTx() {
        return mobileWifiTx;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }
}
