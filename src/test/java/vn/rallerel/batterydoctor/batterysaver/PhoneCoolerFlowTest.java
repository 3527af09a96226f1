/*
 * Follows the phone cooler from its scanning screen through the cooling effect to the result
 * screen, with ServiceClean running as a Robolectric service bound in place of the real one. Tests
 * read the shared service's isScanning state to know when the scan ends, and advance the main
 * looper's clock through waitFor or idleFor so the screens' delayed steps and animations run. The
 * last two tests check when the result screen opens if nothing is cached, and that leaving the
 * cooling keeps it from opening.
 */
package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.Callable;

import io.paperdb.Paper;
import vn.rallerel.batterydoctor.batterysaver.services.Service8;
import vn.rallerel.batterydoctor.batterysaver.services.ServiceClean;
import vn.rallerel.batterydoctor.batterysaver.services.ServiceCleanTest;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class PhoneCoolerFlowTest {
    private Application app;
    private ServiceClean service;

    @Before
    public void setUp() {
        // The cooling fan restarts its rotation at every end, so frames must wait for the clock.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        Paper.book().destroy();
        service = Robolectric.setupService(ServiceClean.class);
        // Any bindService call for ServiceClean now gets this instance's binder, so the activities
        // and the test share one service and its isScanning state.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ServiceClean.class), service.onBind(null));
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Ten seconds of wall time; each round also moves the looper clock 16 ms, so the deadline
        // is not tied to looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Advances the clock a frame, so the window's pending traversal lets posted work run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void coolerRunsFromTheScanThroughTheCoolingToTheResult() throws Exception {
        // A stored template of 365 shows as 36.5° on the scan screen.
        Pref.putLong("template", 365L);
        // Registers cache for com.example.cached through ServiceCleanTest's helper, so the scan
        // has something to list.
        ServiceCleanTest.giveCache("com.example.cached", 5000L);
        PhoneCoolerScanning scanning = Robolectric.setupActivity(PhoneCoolerScanning.class);
        assertEquals("36.5\u00B0", text(scanning, R.id.tv_temp));
        final ListView softlist = scanning.findViewById(R.id.softlist);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return softlist.getAdapter() != null;
            }
        });
        // Four seconds of looper time let the scan screen move on to showing its app list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(View.VISIBLE, scanning.findViewById(R.id.ln_list).getVisibility());

        scanning.findViewById(R.id.btn_optimize).performClick();
        Intent toEffect = shadowOf(scanning).getNextStartedActivity();
        assertEquals(PhoneCoolerEffect.class.getName(), toEffect.getComponent().getClassName());
        final PhoneCoolerEffect effect = Robolectric.buildActivity(PhoneCoolerEffect.class, toEffect).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return effect.isFinishing();
            }
        });
        Intent toFinish = shadowOf(effect).getNextStartedActivity();
        assertEquals(PhoneCoolerFinishActivity.class.getName(), toFinish.getComponent().getClassName());

        // Clearing the services started so far leaves only what the result screen starts for the
        // check below.
        shadowOf(app).clearStartedServices();
        PhoneCoolerFinishActivity finish = Robolectric.buildActivity(PhoneCoolerFinishActivity.class, toFinish).setup().get();
        int drop = Pref.getInt("PHONE_COOLER_RANDOM", 0);
        // The stored drop is expected in 10 to 55 and shown in tenths: 23, for example, gives
        // 2.3℃.
        assertTrue(drop >= 10 && drop <= 55);
        assertEquals(String.format("%d.%d\u2103", drop / 10, drop % 10), text(finish, R.id.tv_nhietdo));
        assertTrue(Pref.getLong("LASTTIME_COOLER", 0L) > 0);
        assertEquals(Service8.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Opened without the intent, a second result screen shows the stored drop again and the
        // cooled-down status text.
        PhoneCoolerFinishActivity again = Robolectric.setupActivity(PhoneCoolerFinishActivity.class);
        assertEquals(text(finish, R.id.tv_nhietdo), text(again, R.id.tv_nhietdo));
        assertEquals(app.getString(R.string.dalammat), text(again, R.id.tv_status_temper));
    }

    @Test
    public void withNoCacheTheResultOpensOnlyAfterTheDelay() throws Exception {
        final PhoneCoolerEffect effect = Robolectric.setupActivity(PhoneCoolerEffect.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !service.isScanning();
            }
        });
        // Once the scan ends with nothing cached, no result is started within 5000 ms but one is
        // within a further 600, so the delay falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(effect).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent toFinish = shadowOf(effect).getNextStartedActivity();
        assertNotNull(toFinish);
        assertEquals(PhoneCoolerFinishActivity.class.getName(), toFinish.getComponent().getClassName());
    }

    @Test
    public void leavingTheCoolingOpensNoResultAndStopsItsAnimations() throws Exception {
        Callable<Boolean> scanned = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !service.isScanning();
            }
        };
        // Back while the scan still runs: only the task that connects the service and starts
        // the scan is run first.
        ActivityController<PhoneCoolerEffect> during = Robolectric.buildActivity(PhoneCoolerEffect.class).create().start().resume();
        // Running single tasks stops as soon as the scan starts, so back is pressed while it still
        // runs.
        while (!service.isScanning()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        during.get().onBackPressed();
        during.pause().stop().destroy();
        // Waiting for the scan to end keeps it from spilling into the second activity's check.
        waitFor(scanned);
        // Back once the scan found nothing, before the result's delay is up.
        ActivityController<PhoneCoolerEffect> after = Robolectric.buildActivity(PhoneCoolerEffect.class).setup();
        waitFor(scanned);
        after.get().onBackPressed();
        after.pause().stop().destroy();
        // The rotation at destroy time is the baseline; it must not change while 6000 ms pass.
        float turned = after.get().img_quay1.getRotation();

        // 6000 ms is longer than the result delay seen in
        // withNoCacheTheResultOpensOnlyAfterTheDelay, so a result still due would have started by
        // now; none may come from either activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(turned, after.get().img_quay1.getRotation(), 0f);
        assertFalse(after.get().rippleBackground.isRippleAnimationRunning());
    }
}
