/*
 * Replaces the system netstats binder with a list of usage records and prepares the app
 * environment the data-monitor screens need. install registers the object as the
 * NETWORK_STATS_SERVICE binder, grants usage access and phone-state permission, sets a subscriber
 * id, and installs a Browser package with a launcher activity. Tests then call add for each
 * record. Each session returned by openSessionForUsageStats either sums matching records into a
 * device total or puts them into an hourly history for one uid, with both paths filtering through
 * matches. holdNextQuery and the two semaphores let a test pause the next device query on the
 * thread that made it.
 */
package vn.rallerel.batterydoctor.batterysaver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.os.Process;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Usage the tests give: the system's netstats service answered from a list of records, usage
 * access and phone state granted, and one launchable app (PKG, UID) installed.
 */
class FakeUsage extends INetworkStatsService.Default {
    static final String PKG = "com.example.browser";
    static final int UID = 10123;

    /** {wifi 1/0, uid, time, rx, tx} */
    private final List<long[]> records = new ArrayList<>();
    /** When set, the next device query releases entered, then waits for released. */
    volatile boolean holdNextQuery;
    /**
     * Starts with no permits, so a test that acquires it blocks until the held query has begun.
     */
    final Semaphore entered = new Semaphore(0);
    /**
     * Also starts at zero, so the held query stays blocked until the test releases one permit.
     */
    final Semaphore released = new Semaphore(0);

    static FakeUsage install() {
        FakeUsage usage = new FakeUsage();
        // Registered under NETWORK_STATS_SERVICE, so the platform's stats manager calls this
        // object for its sessions.
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class, usage);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Gives the telephony manager a subscriber id, which is readable because READ_PHONE_STATE
        // was granted just before.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("310260000000001");

        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.uid = UID;
        // The label comes from nonLocalizedLabel, giving the row name Browser that
        // DataMonitorActivityTest looks for.
        info.applicationInfo.nonLocalizedLabel = "Browser";
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(PKG, PKG + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        // The MAIN action with the LAUNCHER category on the Main activity makes the package
        // launchable, which is how it becomes one of the two Wi-Fi list rows.
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        } catch (Exception e) {
            // addIntentFilterForActivity declares a checked exception; it is rethrown unchecked so
            // install needs no throws clause.
            throw new AssertionError(e);
        }
        return usage;
    }

    void add(boolean wifi, int uid, long time, long rx, long tx) {
        records.add(new long[]{wifi ? 1 : 0, uid, time, rx, tx});
    }

    /**
     * Midnight today in the default time zone.
     */
    static long todayStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Day 1 of the current month at midnight; it equals todayStart on the first of the month.
     */
    static long monthStart() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(todayStart());
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    private boolean matches(long[] r, NetworkTemplate template, int uid, long start, long end) {
        // Any template whose match rule is not MATCH_WIFI counts as mobile. A uid below 0 matches
        // every uid, and the time window is half-open: a record at todayStart matches a query
        // starting at todayStart but not one ending there.
        boolean wifi = template.getMatchRule() == NetworkTemplate.MATCH_WIFI;
        return (r[0] == 1) == wifi && (uid < 0 || r[1] == uid) && r[2] >= start && r[2] < end;
    }

    @Override
    public INetworkStatsSession openSessionForUsageStats(int flags, String callingPackage) {
        return new INetworkStatsSession.Default() {
            @Override
            public NetworkStats getDeviceSummaryForNetwork(NetworkTemplate template, long start, long end) {
                // The flag is cleared before the release, so only this one query is held even if
                // more arrive while it waits.
                if (holdNextQuery) {
                    holdNextQuery = false;
                    entered.release();
                    released.acquireUninterruptibly();
                }
                long rx = 0, tx = 0;
                for (long[] r : records) {
                    if (matches(r, template, -1, start, end)) {
                        rx += r[3];
                        tx += r[4];
                    }
                }
                // Every matching byte goes into one entry on a single interface, with packet
                // counts fixed at 1.
                return new NetworkStats(0, 1).insertEntry("iface", rx, 1, tx, 1);
            }

            @Override
            public NetworkStatsHistory getHistoryIntervalForUid(NetworkTemplate template, int uid, int set, int tag,
                                                                int fields, long start, long end) {
                // Buckets are one hour wide, and each record is recorded over a 1 ms span at its
                // own time, so it lands wholly in the bucket holding that time.
                NetworkStatsHistory history = new NetworkStatsHistory(3600_000L);
                for (long[] r : records) {
                    if (matches(r, template, uid, start, end)) {
                        history.recordData(r[2], r[2] + 1, r[3], r[4]);
                    }
                }
                return history;
            }
        };
    }
}
