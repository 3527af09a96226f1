/*
 * Plain holder of an app's name, package, icon bytes and Bitmap in public fields.
 */
package vn.rallerel.batterydoctor.batterysaver.model;

import android.graphics.Bitmap;

public class AppItem {
    public String sName;
    public byte[] byteLauncherIcon;
    public String sPackage;

    public Bitmap bmLauncher;
}
