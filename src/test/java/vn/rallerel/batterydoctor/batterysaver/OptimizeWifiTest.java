/*
 * Runs the wifi optimizer over packages installed in the shadow package manager and follows it to
 * its result screen. The optimizer is given ten seconds of looper time, after which it must have
 * stopped background processes, started WifiOptimizeFinish and finished itself; the second test
 * swaps in the KillDenied shadow to check that a refused kill still leads to exactly one result
 * screen.
 */
package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;

import io.paperdb.Paper;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class OptimizeWifiTest {

    @Before
    public void setUp() {
        Pref.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
    }

    @Test
    public void optimizerClosesUserAppsAndEndsOnTheResultScreen() {
        installPackage("com.example.user", 0);
        installPackage("com.example.zsystem", ApplicationInfo.FLAG_SYSTEM);

        OptimizeWifi7 optimizer = Robolectric.buildActivity(OptimizeWifi7.class).setup().get();
        // Ten seconds of looper time lets the optimizer's delayed steps run to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // getBackgroundPackage reports the last package passed to killBackgroundProcesses, so it
        // must be the user app and not the system-flagged one.
        assertEquals("com.example.user", shadowOf(activityManager).getBackgroundPackage());
        Intent next = shadowOf(optimizer).getNextStartedActivity();
        assertEquals(WifiOptimizeFinish.class.getName(), next.getComponent().getClassName());
        assertTrue(optimizer.isFinishing());

        WifiOptimizeFinish result = Robolectric.buildActivity(WifiOptimizeFinish.class, next).setup().get();
        result.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        // The share button starts a chooser, and the intent wrapped inside it carries ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        result.findViewById(R.id.img_back).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    @Config(shadows = KillDenied.class)
    public void withoutTheKillPermissionTheResultScreenOpensOnce() {
        installPackage("com.example.user", 0);

        OptimizeWifi7 optimizer = Robolectric.buildActivity(OptimizeWifi7.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(WifiOptimizeFinish.class.getName(), shadowOf(optimizer).getNextStartedActivity().getComponent().getClassName());
        // A null second intent shows the SecurityException did not make the result screen start
        // twice.
        assertNull(shadowOf(optimizer).getNextStartedActivity());
    }

    /** An ActivityManager that refuses to stop background processes, as without the permission. */
    @Implements(ActivityManager.class)
    public static class KillDenied extends ShadowActivityManager {
        /**
         * Every call throws, whatever the package name.
         */
        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            throw new SecurityException("KILL_BACKGROUND_PROCESSES");
        }
    }

    /**
     * Builds a PackageInfo whose ApplicationInfo carries the given flags, so 0 makes a user app
     * and FLAG_SYSTEM a system app, and registers it with Robolectric's package manager.
     */
    private static void installPackage(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
