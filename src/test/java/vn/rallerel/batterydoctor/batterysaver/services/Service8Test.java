/*
 * Drives the battery service by creating it and then broadcasting battery and power intents to the
 * application. It checks the notifications, stored figures, sounds and vibration the service
 * produces. The alarm state lives in the static fields Constans.player and Constans.vibrator,
 * which setUp and tearDown clear so tests do not see each other's alarms. The shadow media player
 * is told to accept any source so raw sound resources load. send() broadcasts and then runs the
 * main looper, so the service has handled each intent before the asserts.
 */
package vn.rallerel.batterydoctor.batterysaver.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import io.paperdb.Paper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import vn.rallerel.batterydoctor.batterysaver.AppLockProtectedActivity;
import vn.rallerel.batterydoctor.batterysaver.MainActivity;
import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.SettingApp;
import vn.rallerel.batterydoctor.batterysaver.constant.Constans;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class Service8Test {
    private Application app;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        Paper.book().destroy();
        // Static alarm state lives as long as the process, across tests, so each test starts with
        // it empty.
        Constans.player = null;
        Constans.vibrator = null;
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow player accepts any source, so MediaPlayer.create(context, R.raw.x) succeeds.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
    }

    @After
    public void tearDown() {
        Constans.player = null;
        Constans.vibrator = null;
    }

    @Test
    public void batteryNotificationShowsTimeLeftOrTimeToFullAndStoresTheFigures() {
        // Only create() is called, with no start command, yet the broadcasts below must reach the
        // service.
        Service8 service = Robolectric.buildService(Service8.class).create().get();

        // Level 50 of scale 100 while discharging. The temperature extra is in tenths of a degree,
        // so 300 shows as "30.0℃".
        send(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 50, 300));
        assertEquals(Constans.NOTIFICATION_THONGTINPIN, shadowOf(service).getLastForegroundNotificationId());
        View view = shadowOf(service).getLastForegroundNotification().contentView.apply(app, null);
        assertEquals(app.getString(R.string.timeleft), text(view, R.id.tv_status));
        // TOTAL_TIME defaults to 30680 s for 0..100 %: half of it is 4 h 15 min.
        assertEquals("04", text(view, R.id.tv_gio));
        assertEquals("15", text(view, R.id.tv_phut));
        assertEquals("30.0℃", text(view, R.id.tv_nhietdo));
        // The raw temperature, 300, is kept under "template", and the hours and minutes left under
        // GIOSD and PHUTSD.
        assertEquals(300L, Pref.getLong("template", 0));
        assertEquals(4, Pref.getInt("GIOSD", 0));
        assertEquals(15, Pref.getInt("PHUTSD", 0));
        // The views come from applying the notification's RemoteViews. Clicking them fires their
        // pending intents, which show up as activities started from the application.
        view.findViewById(R.id.img_setting).performClick();
        assertEquals(SettingApp.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.tv_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Same notification id, now charging: the status line switches to fast charging and the
        // time counts up to full.
        send(battery(BatteryManager.BATTERY_STATUS_CHARGING, 50, 300));
        view = shadowOf(service).getLastForegroundNotification().contentView.apply(app, null);
        assertEquals(app.getString(R.string.fastcharging), text(view, R.id.tv_status));
        // TONG_GIO_SAC defaults to 8928 s for 0..100 %: the missing half is 1 h 14 min.
        assertEquals("01", text(view, R.id.tv_gio));
        assertEquals("14", text(view, R.id.tv_phut));
        // The time-to-full figures go to their own keys, apart from GIOSD and PHUTSD.
        assertEquals(1, Pref.getInt("GIOSAC", 0));
        assertEquals(14, Pref.getInt("PHUTSAC", 0));
    }

    @Test
    public void temperatureWarningIsPostedAbove35DegreesAndRemovedAtOrBelow() {
        Robolectric.buildService(Service8.class).create();

        // 351 tenths is 35.1 degrees, above 35, so the warning is posted. 350 is exactly 35.0 and
        // removes it, so the limit is strictly greater than 35.
        send(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 50, 351));
        Notification warning = shadowOf(notificationManager).getNotification(Constans.NOTIFICATION_NHIETDO);
        assertNotNull(warning);
        // The warning view writes the degrees with "°" rather than the "℃" of the status
        // notification.
        assertEquals("35.1°", text(warning.contentView.apply(app, null), R.id.tv_nhietdo));

        send(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 50, 350));
        assertNull(shadowOf(notificationManager).getNotification(Constans.NOTIFICATION_NHIETDO));
    }

    @Test
    public void fullChargeAlarmRingsVibratesAndNotifiesEachTimeTheBatteryFills() {
        // The full-charge alarm is on and anti-theft stays off.
        Pref.putBoolean("SETTING_BAOPINDAY", true);
        Robolectric.buildService(Service8.class).create();

        send(battery(BatteryManager.BATTERY_STATUS_CHARGING, 100, 300));
        assertTrue(Constans.player.isPlaying());
        // song5 is the full-charge sound, and vibration starts with it.
        assertEquals(R.raw.song5, shadowOf(Constans.player).getSourceResId());
        assertTrue(shadowOf(Constans.vibrator).isVibrating());
        Notification full = shadowOf(notificationManager).getNotification(Constans.NOTIFICATION_BAOPINDAY);
        // The tap opens a stack of activities; the last saved intent, the top one, is
        // MainActivity.
        Intent[] stack = shadowOf(full.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), stack[stack.length - 1].getComponent().getClassName());

        // Unplugging with the anti-theft alarm off silences the alarm.
        Vibrator first = Constans.vibrator;
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // The player field is set back to null and the full-charge notification is cancelled.
        assertNull(Constans.player);
        assertFalse(shadowOf(first).isVibrating());
        assertNull(shadowOf(notificationManager).getNotification(Constans.NOTIFICATION_BAOPINDAY));

        // The next time the battery fills, the alarm vibrates again.
        send(battery(BatteryManager.BATTERY_STATUS_CHARGING, 99, 300));
        // The level drops to 99 before returning to 100, so this is a second fill rather than a
        // repeated full reading.
        send(battery(BatteryManager.BATTERY_STATUS_CHARGING, 100, 300));
        assertTrue(Constans.player.isPlaying());
        assertTrue(shadowOf(Constans.vibrator).isVibrating());
    }

    @Test
    public void unpluggingWithAntitheftOnSoundsTheAlarmAndOpensTheLockScreen() {
        // Anti-theft is on. The charging broadcast comes first, so the unplug follows a plugged-in
        // state.
        Pref.putBoolean("SETTING_BAOTROM", true);
        Robolectric.buildService(Service8.class).create();

        send(battery(BatteryManager.BATTERY_STATUS_CHARGING, 80, 300));
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertTrue(Constans.player.isPlaying());
        // baotrom is the anti-theft sound, distinct from the full-charge song5.
        assertEquals(R.raw.baotrom, shadowOf(Constans.player).getSourceResId());
        assertTrue(shadowOf(Constans.vibrator).isVibrating());
        // The unplug starts AntitheftService and opens the lock screen for "antitheft", the same
        // target as that service's notification.
        assertEquals(AntitheftService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockProtectedActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("antitheft", lock.getStringExtra("PACKAGE"));
    }

    @Test
    public void unpluggingWithAntitheftOnReleasesTheAlarmAlreadyRinging() {
        Pref.putBoolean("SETTING_BAOPINDAY", true);
        Pref.putBoolean("SETTING_BAOTROM", true);
        Robolectric.buildService(Service8.class).create();

        send(battery(BatteryManager.BATTERY_STATUS_CHARGING, 100, 300));
        // Held so its state can be checked after Constans.player is replaced.
        MediaPlayer fullCharge = Constans.player;
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // END means released: starting the anti-theft sound frees the full-charge player instead
        // of leaving it playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(fullCharge).getState());
        MediaPlayer antitheft = Constans.player;
        assertEquals(R.raw.baotrom, shadowOf(antitheft).getSourceResId());

        // A second unplug before the lock screen is passed leaves one alarm playing.
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        // The second unplug releases the first anti-theft player and starts a new one, so only one
        // alarm plays.
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(antitheft).getState());
        assertTrue(Constans.player.isPlaying());
        assertTrue(shadowOf(Constans.vibrator).isVibrating());
    }

    @Test
    public void chargeTimeNotificationStaysShownBeforeAndroid8() {
        // SDK_INT is a static field seen by every test, so the real value is saved and put back in
        // finally, even if an assertion fails.
        int sdk = Build.VERSION.SDK_INT;
        // N_MR1 is API 25, below Android 8.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            Robolectric.buildService(Service8.class).create();
            send(battery(BatteryManager.BATTERY_STATUS_CHARGING, 50, 300));
            // Below Android 8 the status is looked up in the NotificationManager as a posted
            // notification under the same id.
            Notification status = shadowOf(notificationManager).getNotification(Constans.NOTIFICATION_THONGTINPIN);
            assertNotNull(status);
            View view = status.contentView.apply(app, null);
            assertEquals(app.getString(R.string.fastcharging), text(view, R.id.tv_status));
            assertEquals("01", text(view, R.id.tv_gio));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Scale is fixed at 100, so the level reads directly as a percentage; the temperature is in
     * tenths of a degree.
     */
    private Intent battery(int status, int level, int temperature) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
        return intent;
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Idling the main looper after the broadcast lets the receivers run before the caller's
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
