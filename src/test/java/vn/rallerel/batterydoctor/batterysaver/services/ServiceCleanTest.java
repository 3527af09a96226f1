/*
 * Checks under Robolectric that ServiceClean's scan finds the cache bytes of one fake installed
 * package, and that a clean run afterwards reports the same bytes as freed. giveCache installs the
 * package in the shadow PackageManager and registers StorageStats holding its cache size in the
 * shadow StorageStatsManager. The test starts the service and registers a listener that copies
 * results into one-element arrays. It then calls scanCache and cleanCache in that order, each
 * followed by waitFor. waitFor polls a condition while draining the main looper, because the
 * callbacks are expected on the main thread while background work runs on real threads.
 */
package vn.rallerel.batterydoctor.batterysaver.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.model.Item;

@RunWith(RobolectricTestRunner.class)
public class ServiceCleanTest {

    /**
     * Both the package name and applicationInfo.name are set to the same string, so the scanned
     * Item's application name can be compared directly with the package name.
     */
    public static void giveCache(String packageName, long cacheBytes) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        StorageStats stats = new StorageStats();
        stats.cacheBytes = cacheBytes;
        // The stats are keyed by the default storage volume, the package and the test process's
        // own user handle, so only a query with those same three keys sees the given cacheBytes.
        shadowOf(app.getSystemService(StorageStatsManager.class)).addStorageStats(
                StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle(), stats);
    }

    /** Idles the main looper until the condition holds (background threads are real). */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // The deadline is 10 seconds from now. The condition is checked before each round, so an
        // already-true condition returns without sleeping or idling.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round sleeps 10 ms to give background threads time, then idles the main looper
            // so that work they posted there runs; without idling, a posted onScanCompleted would
            // never be delivered and the wait would time out.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void scanReportsTheCacheOfAPackageAndCleanReportsItFreed() throws Exception {
        giveCache("com.example.cached", 5000L);
        final ServiceClean service = Robolectric.setupService(ServiceClean.class);
        final ArrayList<Item> scanned = new ArrayList<>();
        // Starts at -1 rather than 0 so that a clean which frees 0 bytes still counts as finished
        // for the later freed[0] >= 0 wait.
        final long[] freed = {-1};
        // One-element arrays let the anonymous listener and the lambdas write results that the
        // test method reads, since captured locals must be effectively final.
        final boolean[] scanDone = {false};
        service.setOnActionListener(new ServiceClean.OnActionListener() {
            @Override
            public void onScanStarted(Context context) {
            }

            @Override
            public void onScanProgressUpdated(Context context, int current, int max) {
            }

            @Override
            public void onScanCompleted(Context context, ArrayList<Item> apps) {
                // If the service delivered this callback from a worker thread, the assertion would
                // fail there, scanDone would stay false and waitFor would end in "timed out".
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                scanned.addAll(apps);
                scanDone[0] = true;
            }

            @Override
            public void onCleanStarted(Context context) {
            }

            @Override
            public void onCleanCompleted(Context context, long cacheSize) {
                freed[0] = cacheSize;
            }
        });

        service.scanCache();
        waitFor(() -> scanDone[0]);
        // Once the completion callback has run, the service must no longer report an active scan.
        assertFalse(service.isScanning());
        assertEquals(1, scanned.size());
        assertEquals(5000L, scanned.get(0).getCacheSize());
        assertEquals("com.example.cached", scanned.get(0).getApplicationName());
        // With a single cached package, the service's total equals that package's 5000 bytes.
        assertEquals(5000L, service.getCacheSize());

        service.cleanCache();
        waitFor(() -> freed[0] >= 0);
        // The freed size reported to onCleanCompleted must equal the 5000 bytes that the scan
        // found.
        assertEquals(5000L, freed[0]);
        assertFalse(service.isCleaning());
    }
}
