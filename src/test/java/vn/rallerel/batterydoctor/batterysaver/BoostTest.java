/*
 * Runs the phone-boost and battery-saver flows against forty system apps and three user apps
 * installed in setUp. A shadow ActivityManager records killBackgroundProcesses calls instead of
 * acting on them, so the tests can check which packages were killed. Each flow waits for the scan
 * to show its list and presses optimise. It then advances the main looper ten seconds through
 * BoostingActivity and opens the finish screen that it starts. Pref keys carry the freed-memory
 * figure and the last boost time between screens. One test holds both scans on a paused executor
 * to check that the lists still appear after a pause and resume.
 */
package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import io.paperdb.Paper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import vn.rallerel.batterydoctor.batterysaver.model.AppInfo;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTest.KillRecordingActivityManager.class)
public class BoostTest {
    /**
     * The many system apps and few user apps keep the two groups easy to tell apart: the list must
     * hold only system packages, while only user packages may be killed.
     */
    private static final int SYSTEM_APPS = 40;
    private static final int USER_APPS = 3;
    private Application app;

    /** Records every package whose background processes are killed. */
    @Implements(ActivityManager.class)
    public static class KillRecordingActivityManager extends ShadowActivityManager {
        /**
         * A static list, so tests can read it without a shadow instance. setUp clears it because
         * its contents outlive each test.
         */
        static final List<String> killed = new ArrayList<>();

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        Paper.book().destroy();
        KillRecordingActivityManager.killed.clear();
        for (int i = 0; i < SYSTEM_APPS; i++) {
            install("com.test.system" + i, ApplicationInfo.FLAG_SYSTEM);
        }
        for (int i = 0; i < USER_APPS; i++) {
            install("com.test.user" + i, 0);
        }
    }

    /**
     * Every listed app must be a system package, and the first row must show the first item's
     * name. The MB figure shown before and after the boost must be the value stored under
     * RANDOM_DOCTOR_MEMORY. After boosting, the kill set must be exactly the user packages, and
     * PHONEBOOST must hold a time from during the run.
     */
    @Test
    public void boostListsSystemAppsKillsUserAppsAndStoresTheTime() {
        PhoneBoostActivity boost = Robolectric.buildActivity(PhoneBoostActivity.class).setup().get();
        waitUntilVisible(boost.ln_list);
        assertTrue(boost.recyclerApp.getAdapter().getItemCount() > 0);
        for (AppInfo info : boost.appinfos) {
            assertTrue(info.getPackname(), info.getPackname().startsWith("com.test.system"));
        }
        TextView firstRow = boost.recyclerApp.getChildAt(0).findViewById(R.id.app_name);
        assertEquals(boost.appinfos.get(0).getAppName(), firstRow.getText().toString());
        int freed = Pref.getInt("RANDOM_DOCTOR_MEMORY", -1);
        assertEquals(freed + " MB", boost.tv_size.getText().toString());

        boost.btn_optimize.performClick();
        Intent boosting = shadowOf(boost).getNextStartedActivity();
        assertEquals(BoostingActivity.class.getName(), boosting.getComponent().getClassName());

        BoostingActivity spiral = Robolectric.buildActivity(BoostingActivity.class, boosting).setup().get();
        // Taken before the boost runs, so the stored time can be bounded on both sides.
        long before = System.currentTimeMillis();
        // Ten seconds of looper time lets the boosting screen's delayed steps finish and start the
        // next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent finishIntent = shadowOf(spiral).getNextStartedActivity();
        assertEquals(PhoneBoostFinishActivity.class.getName(), finishIntent.getComponent().getClassName());
        assertTrue(spiral.isFinishing());
        Set<String> expected = new HashSet<>();
        for (int i = 0; i < USER_APPS; i++) {
            expected.add("com.test.user" + i);
        }
        assertEquals(expected, new HashSet<>(KillRecordingActivityManager.killed));

        PhoneBoostFinishActivity done = Robolectric.buildActivity(PhoneBoostFinishActivity.class, finishIntent).setup().get();
        assertEquals(freed + " MB", done.tv_dungluong.getText().toString());
        long stored = Pref.getLong("PHONEBOOST", 0L);
        assertTrue(stored >= before && stored <= System.currentTimeMillis());
    }

    /**
     * The saver's optimise path must also end in BatterySaverFinish and kill all three user apps.
     * It must leave PHONEBOOST at its 0 default.
     */
    @Test
    public void batterySaverEndsInItsOwnFinishScreen() {
        BatterySaver8 saver = Robolectric.buildActivity(BatterySaver8.class).setup().get();
        waitUntilVisible(saver.ln_list);
        int listed = saver.recyclerApp.getAdapter().getItemCount();
        assertTrue(listed > 0);
        // The count label is the item count followed directly by the app string, with no space
        // between them.
        assertEquals(listed + app.getString(R.string.app), saver.tv_size_all.getText().toString());

        saver.btn_optimize.performClick();
        Intent boosting = shadowOf(saver).getNextStartedActivity();
        BoostingActivity spiral = Robolectric.buildActivity(BoostingActivity.class, boosting).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent finishIntent = shadowOf(spiral).getNextStartedActivity();
        assertEquals(BatterySaverFinish.class.getName(), finishIntent.getComponent().getClassName());
        assertEquals(USER_APPS, KillRecordingActivityManager.killed.size());

        BatterySaverFinish done = Robolectric.buildActivity(BatterySaverFinish.class, finishIntent).setup().get();
        done.img_back.performClick();
        assertTrue(done.isFinishing());
        assertEquals(0L, Pref.getLong("PHONEBOOST", 0L));
    }

    /**
     * BoostedFinish only reads the stored values: it shows RANDOM_DOCTOR_MEMORY as MB and leaves
     * the stored boost time unchanged.
     */
    @Test
    public void boostedFinishShowsTheLastFigureAndKeepsTheBoostTime() {
        Pref.putLong("PHONEBOOST", 12345L);
        Pref.putInt("RANDOM_DOCTOR_MEMORY", 321);
        BoostedFinish done = Robolectric.buildActivity(BoostedFinish.class).setup().get();
        assertEquals("321 MB", ((TextView) done.findViewById(R.id.tv_dungluong)).getText().toString());
        assertEquals(12345L, Pref.getLong("PHONEBOOST", 0L));
        done.findViewById(R.id.img_Back).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void aScanStillShowsItsListWhenTheScreenWasLeftForAMoment() {
        // Both scans are queued on a PausedExecutorService, so they run only at runAll, after each
        // screen has paused and resumed.
        PausedExecutorService scans = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(scans);
        ActivityController<PhoneBoostActivity> boost = Robolectric.buildActivity(PhoneBoostActivity.class).setup();
        ActivityController<BatterySaver8> saver = Robolectric.buildActivity(BatterySaver8.class).setup();
        boost.pause().resume();
        saver.pause().resume();
        scans.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, boost.get().ln_list.getVisibility());
        assertEquals(View.VISIBLE, saver.get().ln_list.getVisibility());
        assertEquals(saver.get().appinfos.size() + app.getString(R.string.app), saver.get().tv_size_all.getText().toString());
    }

    /**
     * Installs a package with the given flags, so FLAG_SYSTEM decides its group, and gives it a
     * solid blue icon so icon lookups for it succeed.
     */
    private void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
    }

    /** The scan runs on a background thread and posts its result to the main looper. */
    private void waitUntilVisible(View view) {
        long end = System.currentTimeMillis() + 10000;
        // Alternates idling the main looper with 10 ms sleeps, because the result comes from
        // another real thread. It stops after ten seconds, and the final assert fails if the view
        // is still hidden.
        while (view.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
