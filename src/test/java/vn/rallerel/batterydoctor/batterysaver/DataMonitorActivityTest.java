/*
 * Robolectric tests that drive DataMonitorActivity against the usage records installed through
 * FakeUsage before each test. One test reads the day and month totals from the summary text views.
 * Another opens the Wi-Fi tab and waits for its list, which is filled off the main thread; it
 * checks that a pause and resume rebuilds the list without duplicate rows, then taps the Browser
 * row. The rest check where the more button leads and how the screen reacts to usage access, with
 * setUsageAccess flipping the app-op mode and the application's started-activity queue showing
 * what the activity launched.
 */
package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import vn.rallerel.batterydoctor.batterysaver.fragments.ListFragmentNetwork;

@RunWith(RobolectricTestRunner.class)
public class DataMonitorActivityTest {
    /**
     * 365 days before today's midnight, far enough back that a record stamped here falls outside
     * both the day window and the month window.
     */
    private static final long YEAR_AGO = FakeUsage.todayStart() - 365L * 24 * 3600_000L;

    @Before
    public void giveUsage() {
        // Installing first puts the netstats binder, usage access and the Browser package in place
        // before any activity is built.
        FakeUsage usage = FakeUsage.install();
        // Mobile today: 1500 rx + 500 tx = 2000 bytes, which is the 2.0 kB expected for both the
        // day and the month; the year-old mobile record below adds nothing.
        usage.add(false, FakeUsage.UID, FakeUsage.todayStart(), 1500, 500);
        // Wi-Fi today: 2,000,000 + 1,000,000 = 3,000,000 bytes, the 3.0 MB day total.
        usage.add(true, FakeUsage.UID, FakeUsage.todayStart(), 2_000_000, 1_000_000);
        // A second uid at the start of the month raises the Wi-Fi month total to 4,000,000 bytes,
        // the 4.0 MB month total.
        usage.add(true, 1000, FakeUsage.monthStart(), 1_000_000, 0);
        usage.add(false, FakeUsage.UID, YEAR_AGO, 5_000_000, 0);
    }

    @Test
    public void showsTodaysAndThisMonthsUsage() {
        DataMonitorActivity activity = Robolectric.buildActivity(DataMonitorActivity.class).setup().get();

        // On the first of the month monthStart equals todayStart, so the record at monthStart also
        // falls inside today: 3 MB + 1 MB gives 4.0 MB for the day instead of 3.0 MB.
        boolean firstOfMonth = FakeUsage.monthStart() == FakeUsage.todayStart();
        assertEquals("2.0 kB (day)", text(activity, R.id.tv_3g_day));
        assertEquals("2.0 kB (month)", text(activity, R.id.tv_3g_month));
        assertEquals((firstOfMonth ? "4.0" : "3.0") + " MB (day)", text(activity, R.id.tv_wifi_day));
        assertEquals("4.0 MB (month)", text(activity, R.id.tv_wifi_month));
    }

    @Test
    public void wifiTabListsEachAppOnceAfterAResumeAndOpensItsStats() throws Exception {
        ActivityController<DataMonitorActivity> controller = Robolectric.buildActivity(DataMonitorActivity.class).setup();
        DataMonitorActivity activity = controller.get();
        ViewGroup tabs = activity.findViewById(R.id.viewpagertab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        RecyclerView list = waitForRows(wifiList(activity));
        // Right after the resume the adapter must be empty, so the rows are reloaded rather than
        // appended; the second waitForRows then requires exactly two rows again.
        controller.pause().resume();
        assertEquals(0, list.getAdapter().getItemCount());
        list = waitForRows(wifiList(activity));

        View row = browserRow(list);
        assertEquals("Browser", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The row shows the 2,000,000 rx and 1,000,000 tx bytes of the Browser's Wi-Fi record from
        // today.
        assertEquals("2.0 MB", ((TextView) row.findViewById(R.id.data_use_up)).getText().toString());
        assertEquals("1.0 MB", ((TextView) row.findViewById(R.id.data_use_down)).getText().toString());
        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatsActivity.class.getName(), started.getComponent().getClassName());
        // The tapped row hands its package name to StatsActivity under the ExtraPackage extra.
        assertEquals(FakeUsage.PKG, started.getStringExtra("ExtraPackage"));
    }

    @Test
    public void moreButtonOpensTheDailyTable() {
        DataMonitorActivity activity = Robolectric.buildActivity(DataMonitorActivity.class).setup().get();
        activity.findViewById(R.id.img_moreData).performClick();
        assertEquals(ListDataActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutUsageAccessSettingsOpensOnceAndTheGrantReopensTheScreenOnce() {
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        ActivityController<DataMonitorActivity> controller = Robolectric.buildActivity(DataMonitorActivity.class).setup();
        // This full stop and restart cycle runs onResume a second time; the assertions below
        // require that Settings was still opened only once.
        controller.pause().stop().restart().start().resume();
        Application app = RuntimeEnvironment.getApplication();
        // The launch is read from the application's queue, not the activity's.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Granting access while the screen is alive must relaunch DataMonitorActivity exactly once
        // and start nothing else.
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(DataMonitorActivity.class.getName(), restart.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aClosedScreenNoLongerWatchesForUsageAccess() {
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        // The activity is fully destroyed before access is granted, so nothing may react to the
        // mode change that follows.
        Robolectric.buildActivity(DataMonitorActivity.class).setup().pause().stop().destroy();
        Application app = RuntimeEnvironment.getApplication();
        // Drops the Settings launch made during setup, so the null check only sees launches caused
        // by the grant.
        shadowOf(app).clearNextStartedActivities();
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Sets the GET_USAGE_STATS op for this app's uid and package, the same op, uid and package
     * that FakeUsage.install sets to allowed.
     */
    private static void setUsageAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private static String text(DataMonitorActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Picks the ListFragmentNetwork whose itemChanel argument is wifi and returns its recycler
     * view; the test fails if no such fragment is attached.
     */
    private static RecyclerView wifiList(DataMonitorActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ListFragmentNetwork && "wifi".equals(f.getArguments().getString("itemChanel"))) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no Wi-Fi tab");
    }

    /**
     * The list loads on a background thread; idles the main looper until its two launchable apps
     * (the test's and this app) are laid out, each once.
     */
    private static RecyclerView waitForRows(RecyclerView list) throws InterruptedException {
        // Polls for up to ten seconds: each pass sleeps 20 ms so the background load can progress,
        // then idles the main looper so posted results are bound and laid out, until both the
        // adapter count and the laid-out child count reach 2.
        long deadline = System.currentTimeMillis() + 10_000;
        while ((list.getAdapter().getItemCount() < 2 || list.getChildCount() < 2)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserting exactly 2 after the loop catches both a timeout and a list that was filled
        // twice.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, list.getChildCount());
        return list;
    }

    private static View browserRow(RecyclerView list) {
        // Only laid-out children are searched, and waitForRows has ensured both rows are among
        // them.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Browser".equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row for the test's app");
    }
}
