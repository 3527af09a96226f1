/*
 * Runs one pass of an app-lock check each time checkData is called, so a caller must call it
 * repeatedly to keep watching. Building a LockService first stores the sorted launcher-app list in
 * Paper under "installed_apps". Each checkData call finds the foreground package, compares it with
 * the "app_lock" list in Paper, and keeps the current locked app's state in the static
 * appRunningLock. That state is what stops the lock screen from being started twice. The
 * foreground lookup keeps its last answer and query time in instance fields, so one instance
 * should be reused across polls.
 */
package vn.rallerel.batterydoctor.batterysaver.services;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;

import io.paperdb.Paper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vn.rallerel.batterydoctor.batterysaver.AppLockProtectedActivity;
import vn.rallerel.batterydoctor.batterysaver.MyApplication;
import vn.rallerel.batterydoctor.batterysaver.model.AppItem;

/**
 * Lists the launchable apps and opens the lock screen when a locked app comes to the foreground.
 */
public class LockService {

    /** The locked app now in the foreground, or null when none is. */
    public static volatile AppRunningLock appRunningLock;

    /**
     * Last package seen moving to the foreground; it is kept between calls so a query window with
     * no foreground event still returns the previous answer.
     */
    private String foregroundPackage;
    /**
     * Wall-clock time of the previous usage query, 0 until the first one.
     */
    private long lastQueryTime;

    /**
     * State for one foreground stay of a locked app. checkData sets isShowLockScreen once it
     * starts the lock activity, and while either flag is true it starts no other lock activity for
     * that package.
     */
    public static class AppRunningLock {
        public final String sPackage;
        public volatile boolean isShowLockScreen;
        public volatile boolean isAuthen;

        AppRunningLock(String sPackage) {
            this.sPackage = sPackage;
        }
    }

    /**
     * Does all its work on the calling thread, including loading every label and icon. An app with
     * several launcher activities is listed once, and this app is left out. Each build replaces
     * the stored list as a whole.
     */
    public LockService() {
        Context context = MyApplication.getContext();
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<AppItem> apps = new ArrayList<>();
        ArrayList<String> packages = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String pkg = info.activityInfo.packageName;
            if (pkg.equals(context.getPackageName()) || packages.contains(pkg)) continue;
            packages.add(pkg);
            AppItem item = new AppItem();
            item.sPackage = pkg;
            item.sName = info.loadLabel(pm).toString();
            item.byteLauncherIcon = toPng(info.loadIcon(pm));
            apps.add(item);
        }
        // Sorts by label without regard to case, so "bank", "Alarm", "clock" become Alarm, bank,
        // clock.
        Collections.sort(apps, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem a, AppItem b) {
                return a.sName.compareToIgnoreCase(b.sName);
            }
        });
        Paper.book().write("installed_apps", apps);
    }

    /**
     * Draws the drawable into a bitmap of its own size and returns PNG bytes. A non-positive
     * intrinsic size, as drawables with no fixed size report, falls back to 96 pixels.
     */
    private static byte[] toPng(Drawable icon) {
        int width = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 96;
        int height = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 96;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The PNG bytes are already in out, so the bitmap's pixels can be released.
        bitmap.recycle();
        return out.toByteArray();
    }

    public void checkData(Context context) {
        String pkg = getForegroundPackage(context);
        // Returning before appRunningLock is touched means this app's own screens, including the
        // lock activity it starts, neither reset the state nor trigger a lock.
        if (pkg == null || pkg.equals(context.getPackageName())) return;

        ArrayList<String> lockedApps = Paper.book().read("app_lock", new ArrayList<String>());
        if (!lockedApps.contains(pkg)) {
            // Leaving the locked app: it asks for the password again next time.
            appRunningLock = null;
            return;
        }
        // Works on one local copy of the volatile field so that all checks below see the same
        // object.
        AppRunningLock state = appRunningLock;
        // A new locked app, or a switch from one locked app straight to another, gets fresh state,
        // so each app must be unlocked on its own.
        if (state == null || !state.sPackage.equals(pkg)) {
            state = new AppRunningLock(pkg);
            appRunningLock = state;
        }
        // Example: the foreground becomes a locked package with new state, where both flags are
        // false. The lock activity starts once, and later polls skip this block while
        // isShowLockScreen stays true.
        if (!state.isAuthen && !state.isShowLockScreen) {
            state.isShowLockScreen = true;
            Intent intent = new Intent(context, AppLockProtectedActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("PACKAGE", pkg);
            intent.putExtras(bundle);
            // A context that is not an Activity can only start an activity in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** The package last moved to the foreground, from the usage events (needs usage access). */
    private String getForegroundPackage(Context context) {
        // Before Lollipop the top activity of the first running task names the foreground app.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            return tasks.isEmpty() ? null : tasks.get(0).topActivity.getPackageName();
        }
        // "usagestats" is the value of Context.USAGE_STATS_SERVICE.
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService("usagestats");
        long now = System.currentTimeMillis();
        // The first look goes an hour back; later ones overlap the last by a few seconds.
        long begin = lastQueryTime == 0 ? now - DateUtils.HOUR_IN_MILLIS : lastQueryTime - 5000;
        // The end is widened by one millisecond so an event stamped with exactly now is covered.
        UsageEvents events = usm.queryEvents(begin, now + 1);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            // Each foreground event overwrites the field, so the last one read wins. Windows with
            // no such event leave it unchanged.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foregroundPackage = event.getPackageName();
            }
        }
        lastQueryTime = now;
        return foregroundPackage;
    }
}
