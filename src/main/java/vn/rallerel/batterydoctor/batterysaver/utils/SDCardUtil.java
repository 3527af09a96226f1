/*
 * Measures storage for display. getSDCardStats builds one SDCardStat per volume through getStat,
 * which asks StatFs for block counts and turns them into byte totals. convertStorage formats any
 * such byte count as short text. Every call returns new SDCardStat objects; nothing is cached or
 * shared.
 */
package vn.rallerel.batterydoctor.batterysaver.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Storage sizes as text, and the total and free space of the phone storage and the SD card.
 */
public class SDCardUtil {

    public static class SDCardStat {
        public long totalSize;
        public long freeSize;
        public String rootPath;
    }

    /**
     * Picks the largest binary unit the size reaches, and MB and KB values above 100 drop the
     * decimal: 1536 gives 1.5 KB, 157286400 gives 150 MB, and 512 stays 512 B. The decimal
     * separator follows the default locale.
     */
    public static String convertStorage(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format(Locale.getDefault(), "%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float megabytes = (float) size / mb;
            return String.format(Locale.getDefault(), megabytes > 100 ? "%.0f MB" : "%.1f MB", megabytes);
        } else if (size >= kb) {
            float kilobytes = (float) size / kb;
            return String.format(Locale.getDefault(), kilobytes > 100 ? "%.0f KB" : "%.1f KB", kilobytes);
        } else {
            return String.format(Locale.getDefault(), "%d B", size);
        }
    }

    /**
     * Entry 0 is the primary shared storage; entry 1, when present, is the removable card's root.
     */
    public static ArrayList<SDCardStat> getSDCardStats(Context context) {
        ArrayList<SDCardStat> list = new ArrayList<>();
        list.add(getStat(Environment.getExternalStorageDirectory().getPath()));
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        if (dirs.length > 1 && dirs[1] != null) {
            String path = dirs[1].getPath();
            // Cuts an app-specific path, such as the card's /Android/data/... folder, back to the
            // card root. An index of 0 or -1 leaves the path as it is.
            int index = path.indexOf("/Android/data");
            if (index > 0) {
                path = path.substring(0, index);
            }
            list.add(getStat(path));
        }
        return list;
    }

    private static SDCardStat getStat(String path) {
        SDCardStat stat = new SDCardStat();
        stat.rootPath = path;
        try {
            StatFs statFs = new StatFs(path);
            // On older versions without the long-returning StatFs methods, the int values are
            // widened to long before multiplying, so large volumes don't overflow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                stat.totalSize = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
                stat.freeSize = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
            } else {
                stat.totalSize = (long) statFs.getBlockCount() * statFs.getBlockSize();
                stat.freeSize = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return stat;
    }
}
