/*
 * Checks how SettingNetwork ties the force preference to the data limit in the default shared
 * preferences: a limit of 0 switches force off and disables it, any other limit enables it again,
 * and preference titles echo the stored values.
 */
package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingNetworkTest {

    @Test
    public void zeroLimitTurnsForceOffAndDisablesItOtherLimitsEnableIt() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the values are in place before the activity is built.
        prefs.edit().putString("cycle", "5").putString("limit", "0").putBoolean("force", true).commit();

        SettingNetwork activity = Robolectric.buildActivity(SettingNetwork.class).setup().get();
        assertEquals("Cycle start date: 5", activity.findPreference("cycle").getTitle().toString());
        assertFalse(activity.findPreference("force").isEnabled());
        assertFalse(prefs.getBoolean("force", true));

        // The activity still reacts to changes: this commit makes it store "007" back as "7",
        // retitle the limit in MB and enable force again.
        prefs.edit().putString("limit", "007").commit();
        assertEquals("7", prefs.getString("limit", null));
        assertEquals("Limit Data Usage: 7 MB", activity.findPreference("limit").getTitle().toString());
        assertTrue(activity.findPreference("force").isEnabled());
    }
}
