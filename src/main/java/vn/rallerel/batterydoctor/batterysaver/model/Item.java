/*
 * Record of one app's cache entry, set once in the constructor and then readable only through
 * getters.
 */
package vn.rallerel.batterydoctor.batterysaver.model;

import android.graphics.drawable.Drawable;

/**
 * One app's cache found by ServiceClean's scan.
 */
public class Item {
    private Drawable mApplicationIcon;
    private String mApplicationName;
    /**
     * Cache size is stored exactly as passed, with no unit conversion.
     */
    private long mCacheSize;

    public Item(Drawable applicationIcon, String applicationName, long cacheSize) {
        mApplicationIcon = applicationIcon;
        mApplicationName = applicationName;
        mCacheSize = cacheSize;
    }

    public Drawable getApplicationIcon() {
        return mApplicationIcon;
    }

    public String getApplicationName() {
        return mApplicationName;
    }

    public long getCacheSize() {
        return mCacheSize;
    }
}
