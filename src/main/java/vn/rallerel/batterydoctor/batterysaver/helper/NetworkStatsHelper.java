/*
 * Sums received and sent bytes from NetworkStatsManager in two ways: one device-wide summary
 * bucket over a time window, or the total of every bucket recorded for a single uid. Each public
 * method picks the network type and subscriber id, then delegates to getDeviceBucket or
 * getPackageBytes. Mobile queries first look up the subscriber id through the Context passed in. A
 * failed query returns 0 rather than throwing, so callers cannot tell a failure from no traffic.
 * The per-uid methods need the two-argument constructor, because otherwise packageUid stays 0.
 */
package vn.rallerel.batterydoctor.batterysaver.helper;

import android.annotation.TargetApi;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Received and sent bytes on mobile and Wi-Fi, for the whole device or one uid, from NetworkStatsManager.
 */
@TargetApi(Build.VERSION_CODES.M)
public class NetworkStatsHelper {

    private NetworkStatsManager networkStatsManager;
    /**
     * Uid passed to queryDetailsForUid; it stays 0 when the one-argument constructor is used.
     */
    private int packageUid;

    public NetworkStatsHelper(NetworkStatsManager networkStatsManager) {
        this.networkStatsManager = networkStatsManager;
    }

    public NetworkStatsHelper(NetworkStatsManager networkStatsManager, int packageUid) {
        this.networkStatsManager = networkStatsManager;
        this.packageUid = packageUid;
    }

    /**
     * These overloads end the window at the current wall-clock time, so startTime must be in epoch
     * milliseconds, the same scale as System.currentTimeMillis().
     */
    public long getAllRxBytesMobile(long startTime, Context context) {
        return getAllRxBytesMobile(startTime, System.currentTimeMillis(), context);
    }

    public long getAllTxBytesMobile(long startTime, Context context) {
        return getAllTxBytesMobile(startTime, System.currentTimeMillis(), context);
    }

    public long getAllRxBytesWifi(long startTime) {
        return getAllRxBytesWifi(startTime, System.currentTimeMillis());
    }

    public long getAllTxBytesWifi(long startTime) {
        return getAllTxBytesWifi(startTime, System.currentTimeMillis());
    }

    public long getAllRxBytesMobile(long startTime, long endTime, Context context) {
        // The Rx and Tx methods each look up the subscriber id and run their own summary query, so
        // reading both means two queries over the same window.
        NetworkStats.Bucket bucket = getDeviceBucket(ConnectivityManager.TYPE_MOBILE, getSubscriberId(context), startTime, endTime);
        return bucket == null ? 0 : bucket.getRxBytes();
    }

    public long getAllTxBytesMobile(long startTime, long endTime, Context context) {
        NetworkStats.Bucket bucket = getDeviceBucket(ConnectivityManager.TYPE_MOBILE, getSubscriberId(context), startTime, endTime);
        return bucket == null ? 0 : bucket.getTxBytes();
    }

    public long getAllRxBytesWifi(long startTime, long endTime) {
        // Wi-Fi has no subscriber, so an empty id is passed.
        NetworkStats.Bucket bucket = getDeviceBucket(ConnectivityManager.TYPE_WIFI, "", startTime, endTime);
        return bucket == null ? 0 : bucket.getRxBytes();
    }

    public long getAllTxBytesWifi(long startTime, long endTime) {
        NetworkStats.Bucket bucket = getDeviceBucket(ConnectivityManager.TYPE_WIFI, "", startTime, endTime);
        return bucket == null ? 0 : bucket.getTxBytes();
    }

    /** Everything the uid received over Wi-Fi since the records begin. */
    public long getPackageRxBytesWifi() {
        return getPackageBytes(ConnectivityManager.TYPE_WIFI, "", true);
    }

    public long getPackageTxBytesWifi() {
        return getPackageBytes(ConnectivityManager.TYPE_WIFI, "", false);
    }

    public long getPackageRxBytesMobile(Context context) {
        return getPackageBytes(ConnectivityManager.TYPE_MOBILE, getSubscriberId(context), true);
    }

    public long getPackageTxBytesMobile(Context context) {
        return getPackageBytes(ConnectivityManager.TYPE_MOBILE, getSubscriberId(context), false);
    }

    /** Null when the query fails, e.g. without usage access. */
    private NetworkStats.Bucket getDeviceBucket(int networkType, String subscriberId, long startTime, long endTime) {
        try {
            // One summary bucket holds the totals for all device traffic of this type within the
            // window.
            return networkStatsManager.querySummaryForDevice(networkType, subscriberId, startTime, endTime);
        } catch (Exception e) {
            return null;
        }
    }

    private long getPackageBytes(int networkType, String subscriberId, boolean received) {
        long bytes = 0;
        NetworkStats networkStats = null;
        try {
            // The window runs from time 0 to now, so every record kept for the uid is counted.
            networkStats = networkStatsManager.queryDetailsForUid(networkType, subscriberId, 0, System.currentTimeMillis(), packageUid);
            // A single Bucket is reused, and getNextBucket overwrites it on each pass.
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket);
                // Adds either the received or the sent count of each bucket; for example, buckets
                // of 100 and 250 received bytes give 350.
                bytes += received ? bucket.getRxBytes() : bucket.getTxBytes();
            }
        } catch (Exception e) {
            // Any failure drops the partial sum and returns 0, and the finally block still runs.
            return 0;
        } finally {
            if (networkStats != null) {
                // Closing the NetworkStats releases it whether the loop finished or failed.
                networkStats.close();
            }
        }
        return bytes;
    }

    /**
     * The SIM's subscriber id selects the mobile network. Where the system withholds it (API 29 and
     * up), null asks for every mobile network.
     */
    private String getSubscriberId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
