/*
 * Same public fields as AppItem, kept as a separate type.
 */
package vn.rallerel.batterydoctor.batterysaver.model;

import android.graphics.Bitmap;

public class AppItemLock {
    public String sName;
    public byte[] byteLauncherIcon;
    public String sPackage;

    public Bitmap bmLauncher;
}
