/*
 * Opens the per-app usage screen with an intent extra naming a package. It checks the byte figures
 * the screen shows from the fake usage data installed before each test, and that the screen closes
 * at once for a package that is not installed.
 */
package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest {

    @Before
    public void giveUsage() {
        // Three buckets are installed. FakeUsage.UID gets a wifi bucket and a mobile bucket; the
        // mobile one starts a year before today, yet the test still expects it on screen. A wifi
        // bucket for uid 1000 carries 7,000,000 bytes that must not appear on this app's screen.
        FakeUsage usage = FakeUsage.install();
        usage.add(true, FakeUsage.UID, FakeUsage.todayStart(), 2_000_000, 1_000_000);
        usage.add(false, FakeUsage.UID, FakeUsage.todayStart() - 365L * 24 * 3600_000L, 5_000_000, 500);
        usage.add(true, 1000, FakeUsage.todayStart(), 7_000_000, 7_000_000);
    }

    private static StatsActivity open(String packageName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatsActivity.class)
                .putExtra("ExtraPackage", packageName);
        return Robolectric.buildActivity(StatsActivity.class, intent).setup().get();
    }

    @Test
    public void showsThatAppsWifiAndMobileBytes() {
        StatsActivity activity = open(FakeUsage.PKG);
        assertEquals("Browser", text(activity, R.id.name));
        // The assertions fix the display: 2,000,000 bytes reads "2.0 MB", 1,000,000 reads "1.0 MB"
        // and 500 stays "500 B".
        assertEquals("2.0 MB", text(activity, R.id.tv_wifi_rx));
        assertEquals("1.0 MB", text(activity, R.id.tv_wifi_tx));
        assertEquals("5.0 MB", text(activity, R.id.tv_mobile_rx));
        assertEquals("500 B", text(activity, R.id.tv_mobile_tx));
    }

    @Test
    public void closesForAnAppThatIsNotInstalled() {
        // A package with no installed app finishes the activity during setup.
        assertTrue(open("com.example.gone").isFinishing());
    }

    private static String text(StatsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
