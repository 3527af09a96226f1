/*
 * Checks that SettingApp's three switches start from the stored Pref values and that a click on
 * each switch flips the value stored under its key.
 */
package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.paperdb.Paper;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class SettingAppTest {

    @Before
    public void setUp() {
        Pref.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
    }

    @Test
    public void showsStoredSettingsAndEachSwitchWritesTheKeyService8Reads() {
        Pref.putBoolean("SETTING_SHOW_NOTI", false);
        // The wifi key is left unset, so its switch must fall back to off.
        Pref.putBoolean("rb_auto_kill", true);

        SettingApp activity = Robolectric.buildActivity(SettingApp.class).setup().get();
        SwitchCompat showNoti = activity.findViewById(R.id.sw_show_noti);
        SwitchCompat wifiOff = activity.findViewById(R.id.sw_bat_tat_wifi);
        SwitchCompat autoKill = activity.findViewById(R.id.sw_auto_kill);
        assertFalse(showNoti.isChecked());
        assertFalse(wifiOff.isChecked());
        assertTrue(autoKill.isChecked());

        // Each click toggles its switch once: notifications and wifi go from off to on, and auto
        // kill from on to off.
        showNoti.performClick();
        wifiOff.performClick();
        autoKill.performClick();

        // Each stored value is read with a default opposite to the expected value, so a missing
        // write fails the test.
        assertTrue(Pref.getBoolean("SETTING_SHOW_NOTI", false));
        assertTrue(Pref.getBoolean("SETTING_BAT_TAT_WIFI", false));
        assertFalse(Pref.getBoolean("rb_auto_kill", true));
    }
}
