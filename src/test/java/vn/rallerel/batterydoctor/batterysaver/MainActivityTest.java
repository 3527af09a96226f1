/*
 * Checks that each tile, drawer item and option of the home screen starts the expected activity.
 * Every test builds a fresh MainActivity after setUp has reset Pref and Paper, paused the
 * choreographer and granted storage permissions, then clicks a view or selects a menu item and
 * reads the intent Robolectric recorded. The stored run times decide whether a tool itself or its
 * done screen opens.
 */
package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.NavigationView;

import io.paperdb.Paper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        Paper.book().destroy();
        // The home screen's fans turn forever: frames follow the clock instead of running ahead of it.
        ShadowChoreographer.setPaused(true);
        // Both storage permissions are held before any home screen is built, so the tiles are
        // tested with them granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void assertOpens(MainActivity home, int viewId, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so clicks checked one after
        // another each see their own intent.
        home.findViewById(viewId).performClick();
        assertStarted(home, screen);
    }

    private void assertStarted(MainActivity home, Class<?> screen) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /**
     * With no run times stored, the junk, boost and cooler tiles open the tools themselves.
     */
    @Test
    public void tilesOpenTheirToolsWhenDue() {
        MainActivity home = home();
        assertOpens(home, R.id.ll_assembly5_cleanrubbish, RubishCleanActivity.class);
        assertOpens(home, R.id.btn_fix_now, PhoneBoostActivity.class);
        // The cooldown image and the cooler row both lead to the same scanner.
        assertOpens(home, R.id.img_cooldown, PhoneCoolerScanning.class);
        assertOpens(home, R.id.ln_cooler, PhoneCoolerScanning.class);
        assertOpens(home, R.id.ll_assembly5_cup_appmanager, AppManagerActivity.class);
        assertOpens(home, R.id.ll_assembly5_applock, AppLockerActivity.class);
        assertOpens(home, R.id.ll_assembly5_filemanager, FileManagerActivity.class);
        assertOpens(home, R.id.wave_battery, BatterySaver8.class);
    }

    @Test
    public void tilesOpenTheDoneScreensRightAfterARun() {
        long now = System.currentTimeMillis();
        // Storing the current time under CHECKJUNKFILE, PHONEBOOST and LASTTIME_COOLER marks each
        // run as just done, so the same three tiles open their finish screens instead.
        Pref.putLong("CHECKJUNKFILE", now);
        Pref.putLong("PHONEBOOST", now);
        Pref.putLong("LASTTIME_COOLER", now);
        MainActivity home = home();
        assertOpens(home, R.id.ll_assembly5_cleanrubbish, JustCleanJunkFinishActivity.class);
        assertOpens(home, R.id.btn_fix_now, BoostedFinish.class);
        assertOpens(home, R.id.img_cooldown, PhoneCoolerFinishActivity.class);
    }

    @Test
    public void drawerAndOptionsMenuReachTheirScreens() {
        MainActivity home = home();
        NavigationView nav = home.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_filemanager, R.id.nav_applock, R.id.nav_network, R.id.nav_fastcharger};
        Class<?>[] screens = {FileManagerActivity.class, AppLockerActivity.class, WifiAnalaytic.class, FastChargeActivity.class};
        // The fast charger item's title must come from the fast_charge string.
        assertEquals(home.getString(R.string.fast_charge), nav.getMenu().findItem(R.id.nav_fastcharger).getTitle().toString());
        for (int i = 0; i < items.length; i++) {
            home.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            assertStarted(home, screens[i]);
        }
        // Share and send are checked by intent action, not by target class.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_send));
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());

        // clickMenuItem goes through the options menu rather than the drawer.
        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertStarted(home, SettingApp.class);
    }
}
