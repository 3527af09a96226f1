package vn.rallerel.batterydoctor.batterysaver.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * One junk entry found by a scan: a running app, an app's cache or a file, or a list of them.
 */
public class JunkInfo {
    public String name;
    public long mSize;
    public String mPackageName;
    public String mPath;
    public Drawable mIcon;
    public ArrayList<JunkInfo> mChildren;
    public boolean mIsChild;
    public boolean mIsVisible = true;
    public boolean checked = true;
}
