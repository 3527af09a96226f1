/*
 * Sends a message to Android's debug log under the given tag.
 */
package vn.rallerel.batterydoctor.batterysaver.utils;

import android.util.Log;

/**
 * Debug log shortcut.
 */
public class LogUtils {
    public static void out(String tag, String msg) {
        Log.d(tag, msg);
    }
}
