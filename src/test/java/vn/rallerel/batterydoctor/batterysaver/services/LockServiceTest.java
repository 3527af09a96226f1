package vn.rallerel.batterydoctor.batterysaver.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;

import io.paperdb.Paper;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.rallerel.batterydoctor.batterysaver.AppLockProtectedActivity;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        Paper.book().destroy();
        LockService.appRunningLock = null;
    }

    @Test
    public void opensTheLockScreenOnceForALockedAppAndNotForOthers() {
        ArrayList<String> locked = new ArrayList<>();
        locked.add("com.example.locked");
        Paper.book().write("type", 1);
        Paper.book().write("app_lock", locked);
        LockService lockService = new LockService();

        foreground("com.example.free");
        lockService.checkData(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        foreground("com.example.locked");
        lockService.checkData(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockProtectedActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("com.example.locked", intent.getExtras().getString("PACKAGE"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        lockService.checkData(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void foreground(String pkg) {
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
    }
}
