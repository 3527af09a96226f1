/*
 * Reads RAM figures from a new ActivityManager.MemoryInfo filled on each call, and formats byte
 * counts with the same rules as SDCardUtil.convertStorage.
 */
package vn.rallerel.batterydoctor.batterysaver.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Free and total RAM in bytes, and sizes as text.
 */
public class StorageSpaceUtils {

    public static long getAvailMemory(Context context) {
        return getMemoryInfo(context).availMem;
    }

    public static long getTotalMemory(Context context) {
        return getMemoryInfo(context).totalMem;
    }

    public static String convertStorage(long size) {
        return SDCardUtil.convertStorage(size);
    }

    /**
     * Each getter queries the system again, so free and total memory read in two calls may come
     * from different moments.
     */
    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }
}
