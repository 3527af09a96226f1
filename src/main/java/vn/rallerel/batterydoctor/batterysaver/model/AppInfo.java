/*
 * Mutable holder for one installed app's fields, filled through setters after the empty
 * constructor. Nothing is checked or derived here, so any field left unset keeps its Java default:
 * null, 0 or false.
 */
package vn.rallerel.batterydoctor.batterysaver.model;

import android.graphics.drawable.Drawable;

/**
 * One installed app as the boost, battery saver and app manager lists show it.
 */
public class AppInfo {
    private Drawable appIcon;
    /**
     * The install and update times are plain longs stored exactly as given; this class applies no
     * unit or check to them.
     */
    private long firstInstall;
    private long lastupdate;
    private int uid;
    /**
     * inRom and userApp are independent flags, and nothing here keeps them consistent with each
     * other.
     */
    private boolean inRom;
    /**
     * Package size is stored as given, and 0 means it was never set.
     */
    private long pkgSize;
    private String appName;
    private String packname;
    private String version;
    private boolean userApp;

    public AppInfo() {
    }

    /**
     * Returns the stored Drawable reference itself, so any change to it shows wherever this
     * AppInfo is used.
     */
    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public long getFirstInstall() {
        return firstInstall;
    }

    public void setFirstInstall(long firstInstall) {
        this.firstInstall = firstInstall;
    }

    public long getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(long lastupdate) {
        this.lastupdate = lastupdate;
    }

    /**
     * uid can be written here, but this class has no getter for it.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isInRom() {
        return inRom;
    }

    public void setInRom(boolean inRom) {
        this.inRom = inRom;
    }

    public long getPkgSize() {
        return pkgSize;
    }

    public void setPkgSize(long pkgSize) {
        this.pkgSize = pkgSize;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isUserApp() {
        return userApp;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }
}
