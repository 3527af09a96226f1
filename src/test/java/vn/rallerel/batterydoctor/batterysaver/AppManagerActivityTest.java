/*
 * Checks the app-manager screen against a fake package list. setUp writes a zero-filled APK file
 * of a chosen size for two user apps and one system app, and installs each pointing at its file.
 * Tests wait for the background scan to create the adapter, then inspect the laid-out RecyclerView
 * rows by their name text. They cover the sizes shown, a scan that finishes after the screen was
 * stopped and restarted, and the uninstall dialog. Its ACTION_DELETE result removes the row when
 * it is OK and leaves the row when it is cancelled.
 */
package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.paperdb.Paper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {
    private Application app;

    /**
     * Installs two user apps with 2048-byte and 3 MB files, and one FLAG_SYSTEM app that the list
     * must leave out.
     */
    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        Paper.book().destroy();
        install("com.example.alpha", "Alpha", 0, 2048);
        install("com.example.beta", "Beta", 0, 3 * 1024 * 1024);
        install("com.example.system", "Sys Tool", ApplicationInfo.FLAG_SYSTEM, 1024);
    }

    /**
     * Sizes show one decimal place. Alpha has no registered stats, and its 2048-byte file reads as
     * 2.0 KB. Beta must read 3.5 MB once these stats are added, although its file is 3 MB.
     */
    @Test
    public void listsUserAppsWithSizesAfterTheScan() {
        // Beta's storage stats: 2 MB code and 1.5 MB data, of which 0.5 MB is cache.
        StorageStats stats = new StorageStats();
        stats.codeBytes = 2 * 1024 * 1024;
        stats.dataBytes = 3 * 512 * 1024;
        stats.cacheBytes = 512 * 1024;
        shadowOf(app.getSystemService(StorageStatsManager.class)).addStorageStats(
                StorageManager.UUID_DEFAULT, "com.example.beta", Process.myUserHandle(), stats);
        AppManagerActivity activity = scannedScreen();

        // The progress text must end with two equal numbers around a slash, such as 2/2, showing
        // the scan counted up to its total. The backreference \1 makes the second number repeat
        // the first.
        assertTrue(((TextView) activity.findViewById(R.id.tvProgress)).getText().toString().matches(".*\\b(\\d+)/\\1$"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ln_list).getVisibility());
        assertEquals("2.0 KB", sizeOf(row(activity, "Alpha")));
        assertEquals("3.5 MB", sizeOf(row(activity, "Beta")));
        assertEquals(null, row(activity, "Sys Tool"));
    }

    @Test
    public void leavingDuringTheScanStillListsTheAppsOnReturn() {
        // The scan is held until the user has left the screen and come back.
        ArrayList<Runnable> held = new ArrayList<>();
        // overrideExecutor sends AsyncTask work into the list instead of running it, so none of
        // the scan runs until the loop below.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<AppManagerActivity> controller = Robolectric.buildActivity(AppManagerActivity.class).setup();
        controller.pause().stop().restart().start().resume();
        for (Runnable scan : held) {
            scan.run();
        }
        // Idle so the results the scan posts to the main thread are applied.
        idle();

        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.ln_list).getVisibility());
        assertTrue(row(controller.get(), "Alpha") != null);
    }

    /**
     * Tapping a row opens a dialog titled with the app's name. Its uninstall button starts
     * ACTION_DELETE for that package and asks for a result. The package is deleted from the
     * package manager before RESULT_OK arrives, as in a real uninstall. Exactly one row must then
     * disappear.
     */
    @Test
    public void uninstallingTheTappedAppRemovesItsRow() {
        AppManagerActivity activity = scannedScreen();
        int count = activity.adapter.getItemCount();

        row(activity, "Beta").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Beta", ((TextView) dialog.findViewById(R.id.tv_app_name)).getText().toString());
        dialog.findViewById(R.id.btn_uninstall).performClick();
        Intent delete = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.beta", delete.getDataString());

        shadowOf(app.getPackageManager()).deletePackage("com.example.beta");
        shadowOf(activity).receiveResult(delete, Activity.RESULT_OK, null);
        idle();

        assertEquals(count - 1, activity.adapter.getItemCount());
        assertEquals(null, row(activity, "Beta"));
        assertTrue(row(activity, "Alpha") != null);
    }

    /**
     * RESULT_CANCELED, with the package still installed, must leave the item count and the row as
     * they were.
     */
    @Test
    public void cancelledUninstallKeepsTheRow() {
        AppManagerActivity activity = scannedScreen();
        int count = activity.adapter.getItemCount();

        row(activity, "Alpha").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_uninstall).performClick();
        Intent delete = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(delete, Activity.RESULT_CANCELED, null);
        idle();

        assertEquals(count, activity.adapter.getItemCount());
        assertFalse(row(activity, "Alpha") == null);
    }

    /**
     * Writes apkBytes zero bytes to a cache file and uses it as sourceDir, so a size read from
     * that file equals apkBytes.
     */
    private void install(String pkg, String label, int flags, int apkBytes) throws IOException {
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[apkBytes]);
        out.close();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Builds the screen and idles until the adapter field is set, giving up after ten real
     * seconds. It then idles once more so rows bound after the adapter arrives are laid out.
     */
    private AppManagerActivity scannedScreen() {
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (activity.adapter == null && System.currentTimeMillis() < end) {
            idle();
        }
        idle();
        return activity;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The laid-out row whose name is the given label, or null. */
    private View row(AppManagerActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.recyclerApp);
        // Only rows attached to the RecyclerView are searched, so a row scrolled out of view also
        // gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.app_name)).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    private String sizeOf(View row) {
        return ((TextView) row.findViewById(R.id.app_size)).getText().toString();
    }
}
