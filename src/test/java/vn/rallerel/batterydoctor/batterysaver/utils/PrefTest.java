/*
 * Writes one long, int, boolean and string through Pref under keys the jobs use, then checks that
 * each is read back with the same type and value, and that an unknown key yields the given
 * default.
 */
package vn.rallerel.batterydoctor.batterysaver.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefTest {

    @Test
    public void valuesComeBackWithTheTypesTheJobsRead() {
        // Pref is initialised with the application before any put or get in this test.
        Pref.init(RuntimeEnvironment.getApplication());
        Pref.putLong("PHONEBOOST", 1234567890123L);
        Pref.putInt("RANDOM_DOCTOR_MEMORY", 321);
        Pref.putBoolean("SETTING_SHOW_NOTI", false);
        Pref.putString("PHONE_COOLER_COOL_DOWN", "true");

        assertEquals(1234567890123L, Pref.getLong("PHONEBOOST", 0));
        assertEquals(321, Pref.getInt("RANDOM_DOCTOR_MEMORY", 0));
        assertEquals(false, Pref.getBoolean("SETTING_SHOW_NOTI", true));
        assertEquals("true", Pref.getString("PHONE_COOLER_COOL_DOWN", ""));
        // The key "absent" was never written, so the supplied default 7 comes back.
        assertEquals(7, Pref.getInt("absent", 7));
    }
}
