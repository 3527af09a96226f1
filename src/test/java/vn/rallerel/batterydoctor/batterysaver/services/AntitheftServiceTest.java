/*
 * Starts the anti-theft service and checks that it goes to the foreground under
 * NOTIFICATION_BAOTROM. Tapping its notification must open the lock screen with the "antitheft"
 * package extra.
 */
package vn.rallerel.batterydoctor.batterysaver.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.rallerel.batterydoctor.batterysaver.AppLockProtectedActivity;
import vn.rallerel.batterydoctor.batterysaver.constant.Constans;

@RunWith(RobolectricTestRunner.class)
public class AntitheftServiceTest {

    @Test
    public void runsInTheForegroundWithANotificationThatOpensTheLockScreen() {
        AntitheftService service = Robolectric.buildService(AntitheftService.class).create().startCommand(0, 1).get();
        assertEquals(Constans.NOTIFICATION_BAOTROM, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The pending intent's saved intent is what a tap on the notification would launch.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppLockProtectedActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("antitheft", intent.getExtras().getString("PACKAGE"));
    }
}
