/*
 * Robolectric tests for FastChargeActivity. Each test starts from a reset Pref, an empty Paper
 * book and a cleared static statusChanger, so state from earlier tests cannot leak in. The first
 * test sends ACTION_BATTERY_CHANGED broadcasts for discharging, charging and full, and checks how
 * the start button's label, the spinner, toasts and launches follow them. The other tests toggle
 * the charge-alarm and anti-theft rows, whose behaviour depends on whether a lock type is stored
 * in Paper under the key type. click and idle run the main looper after every tap and broadcast,
 * so each reaction is finished before it is checked.
 */
package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import io.paperdb.Paper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class FastChargeActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        Paper.book().destroy();
        // statusChanger is static on the activity, so it would keep the previous test's value
        // unless cleared here.
        FastChargeActivity.statusChanger = "";
    }

    @Test
    public void buttonLabelSpinnerAndToastsFollowTheBatteryBroadcast() {
        // GIOSAC and PHUTSAC feed the two time fields, which are expected padded to two digits: 2
        // shows as 02, 35 as 35.
        Pref.putInt("GIOSAC", 2);
        Pref.putInt("PHUTSAC", 35);
        // Sticky, so the activity's receiver gets this intent as soon as it registers during
        // setup.
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING));
        FastChargeActivity activity = Robolectric.buildActivity(FastChargeActivity.class).setup().get();
        idle();
        assertEquals(app.getString(R.string.start), activity.btn_start.getText().toString());
        assertEquals(View.INVISIBLE, activity.progressBar2.getVisibility());
        assertEquals("02", activity.txtGioSac.getText().toString());
        assertEquals("35", activity.txtPhutSac.getText().toString());
        click(activity.btn_start);
        // While discharging, tapping start only shows the khongcamsac toast.
        assertEquals(app.getString(R.string.khongcamsac), ShadowToast.getTextOfLatestToast());

        // Later broadcasts are not sticky; the registered receiver gets them when the looper is
        // idled.
        app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING));
        idle();
        assertEquals(app.getString(R.string.stop), activity.btn_start.getText().toString());
        assertEquals(View.VISIBLE, activity.progressBar2.getVisibility());
        // While charging, the button labelled stop opens MainActivity.
        click(activity.btn_start);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_FULL));
        idle();
        click(activity.btn_start);
        // When the battery is full, a tap shows the pinday toast and starts no screen.
        assertEquals(app.getString(R.string.pinday), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(activity.img_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void eachAlarmToggleStoresItsKeyOnceALockIsSet() {
        // A stored type marks that a lock has been chosen, so anti-theft can switch on without
        // leaving the screen.
        Paper.book().write("type", 1);
        FastChargeActivity activity = Robolectric.buildActivity(FastChargeActivity.class).setup().get();

        click(activity.ln_charge_alarm);
        assertTrue(Pref.getBoolean("SETTING_BAOPINDAY", false));
        assertEquals(app.getString(R.string.pinday_bat), ShadowToast.getTextOfLatestToast());
        click(activity.ln_antitheft);
        assertTrue(Pref.getBoolean("SETTING_BAOTROM", false));
        assertEquals(app.getString(R.string.baotrom_bat), ShadowToast.getTextOfLatestToast());

        click(activity.ln_charge_alarm);
        click(activity.ln_antitheft);
        // Passing true as the default means these checks pass only if the second taps wrote false.
        assertFalse(Pref.getBoolean("SETTING_BAOPINDAY", true));
        assertFalse(Pref.getBoolean("SETTING_BAOTROM", true));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void antitheftToggleWithoutALockOpensLockTypeSelection() {
        // setUp destroyed the Paper book, so no lock type is stored here.
        FastChargeActivity activity = Robolectric.buildActivity(FastChargeActivity.class).setup().get();
        click(activity.ln_antitheft);
        assertEquals(SelectLockTypeMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Without a lock the toggle stays off, and only the lock-type screen opens.
        assertFalse(Pref.getBoolean("SETTING_BAOTROM", false));
    }

    private static Intent battery(int status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, 45);
        // Level 45 on a scale of 50, which is 90 percent.
        intent.putExtra(BatteryManager.EXTRA_SCALE, 50);
        return intent;
    }

    /** Taps a view; idling lets ButterKnife's debouncing listener take the next tap. */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
