/*
 * Static helpers that the cleaning screens and ServiceClean call from worker threads. Cache sizes
 * come from storage stats on Android O and later, and from a hidden PackageManager call made by
 * reflection on older versions. Freeing uses a second hidden call. The Handler-based methods
 * report through messages whose codes come from ConstantsJunk, except the per-file code.
 */
package vn.rallerel.batterydoctor.batterysaver.utils;

import android.app.ActivityManager;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.storage.StorageManager;
import android.text.format.Formatter;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import vn.rallerel.batterydoctor.batterysaver.MyApplication;
import vn.rallerel.batterydoctor.batterysaver.interfaces.ConstantsJunk;
import vn.rallerel.batterydoctor.batterysaver.model.JunkInfo;

/**
 * Size formatting, app cache sizes and freeing, process killing and junk file deletion.
 */
public class CleanUtil {

    public static String formatShortFileSize(Context context, long size) {
        // Short form: fewer digits than the long formatter, in the units of the device locale.
        return Formatter.formatShortFileSize(context, size);
    }

    /**
     * killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission; any exception is
     * printed and swallowed.
     */
    public static void killAppProcesses(String packageName) {
        try {
            ActivityManager am = (ActivityManager) MyApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees every app's cache, then posts 4352 with the freed bytes under "CLEANED".
     */
    public static void freeAllAppsCache(Handler handler) {
        Context context = MyApplication.getContext();
        long cacheSize = 0;
        // The total is measured before freeing, so the reported figure is this estimate. Each
        // lookup may wait up to 2 s on older versions.
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            cacheSize += getCacheSize(context, info.packageName);
        }
        Message msg = handler.obtainMessage(ConstantsJunk.MSG_SYS_CACHE_CLEAN_FINISH);
        Bundle data = new Bundle();
        // Reports the full estimate when freeAllCache returns true and 0 when it returns false.
        data.putLong("CLEANED", freeAllCache(context) ? cacheSize : 0);
        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * Deletes the checked entries' files, reporting each path with 4400, then posts 4354.
     */
    public static void freeJunkInfos(ArrayList<JunkInfo> junks, Handler handler, long total) {
        for (JunkInfo info : junks) {
            // Unchecked entries and entries with no path are skipped without a message.
            if (!info.checked || info.mPath == null) {
                continue;
            }
            // The path is sent before the delete, so the screen can show which file is being
            // removed.
            Message msg = handler.obtainMessage(4400);
            msg.obj = info.mPath;
            msg.sendToTarget();
            File file = new File(info.mPath);
            // A file that no longer exists is skipped quietly; a failed delete is only logged and
            // the loop goes on.
            if (file.exists() && !file.delete()) {
                LogUtils.out("CleanUtil", "cannot delete " + info.mPath);
            }
        }
        // Sent once after the loop, whether or not every delete succeeded.
        handler.obtainMessage(ConstantsJunk.MSG_OVERALL_CLEAN_FINISH).sendToTarget();
    }

    /**
     * Cache bytes of one app: StorageStatsManager on Android O and later, getPackageSizeInfo before.
     * 0 when the platform does not tell.
     */
    public static long getCacheSize(Context context, String packageName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                StorageStatsManager ssm = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                // This call needs usage access; without it the exception lands in the catch and
                // the result is 0.
                return ssm.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle()).getCacheBytes();
            }
            // A one-slot array lets the anonymous callback hand its result back to this method.
            final long[] size = new long[1];
            final CountDownLatch latch = new CountDownLatch(1);
            // getPackageSizeInfo is not part of the public API, so it is looked up and called by
            // reflection.
            Method method = PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            method.invoke(context.getPackageManager(), packageName, new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                    if (succeeded && stats != null) {
                        // Internal and external cache are added together.
                        size[0] = stats.cacheSize + stats.externalCacheSize;
                    }
                    // Counted down on failure too, so the wait ends as soon as the callback
                    // arrives.
                    latch.countDown();
                }
            });
            // When 2 s pass without a callback, the method returns the initial 0.
            latch.await(2, TimeUnit.SECONDS);
            return size[0];
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Asks the platform to free all app caches (freeStorageAndNotify); false when it refuses.
     */
    public static boolean freeAllCache(Context context) {
        try {
            // The observer type is hidden as well, so it is loaded by name to build the method
            // signature.
            Method method = PackageManager.class.getMethod("freeStorageAndNotify", long.class,
                    Class.forName("android.content.pm.IPackageDataObserver"));
            // Long.MAX_VALUE asks for as much space as possible and null passes no observer. True
            // therefore only means the call did not throw, not that caches were emptied.
            method.invoke(context.getPackageManager(), Long.MAX_VALUE, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
