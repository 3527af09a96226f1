/*
 * Launches the app from its launcher intent through SplashActivity and checks where the first
 * screens lead. Each launch builds the splash, advances the main looper by 1100 ms, expects the
 * splash to be finishing and returns the activity it started. Stored state is cleared only once
 * per test, so a second launch in the same test sees what the first one saved. The privacy test
 * relies on this to show that acceptance is remembered.
 */
package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import io.paperdb.Paper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.rallerel.batterydoctor.batterysaver.services.Service8;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        Paper.book().destroy();
    }

    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Runs the delayed main-thread work due within 1100 ms; the splash must be finishing by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(splash.isFinishing());
        // The next activity is read from the application's shadow rather than the splash's.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launcherGoesThroughPrivacyOnceThenHome() {
        // With storage already granted, the splash goes on without a permission request.
        shadowOf(app).grantPermissions(STORAGE);
        Intent next = launch();
        // The first launch also starts Service8.
        assertEquals(Service8.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
        privacy.findViewById(R.id.btnoptimizer).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());

        // A second launch skips the privacy screen once it has been accepted.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionClosesTheSplash() {
        // No permissions are granted here, so the splash requests them.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        // Both requested permissions are refused, reported under request code 22.
        splash.onRequestPermissionsResult(22, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Even after the 1100 ms wait, nothing further is started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
