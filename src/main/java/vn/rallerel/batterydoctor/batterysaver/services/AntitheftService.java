/*
 * Foreground service that, each time it starts, shows an ongoing notification. Tapping it opens
 * AppLockProtectedActivity with the "antitheft" extra. The service leaves the foreground state and
 * removes the notification when destroyed. It cannot be bound, and the system does not restart it
 * after killing its process.
 */
package vn.rallerel.batterydoctor.batterysaver.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import vn.rallerel.batterydoctor.batterysaver.AppLockProtectedActivity;
import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.constant.Constans;

/**
 * Keeps the anti-theft alarm in the foreground until the lock screen stops it.
 */
public class AntitheftService extends Service {
    private static final String CHANNEL_ID = "antitheft";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from Android O. Creating the same channel id again does
        // no harm, so repeated starts are fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.theft_alarm),
                    NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }

        Intent lockIntent = new Intent(this, AppLockProtectedActivity.class);
        Bundle extras = new Bundle();
        extras.putString("PACKAGE", "antitheft");
        lockIntent.putExtras(extras);
        // NEW_TASK is needed because the activity is started from a service context, outside any
        // task.
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int piFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists only from API 23, and newer Android versions require a mutability
        // flag on every PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) piFlags |= PendingIntent.FLAG_IMMUTABLE;
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // on each start.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, lockIntent, piFlags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_con_app)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.theft_alarm))
                .setContentIntent(pendingIntent)
                .setOngoing(true);
        // The fixed notification id means repeated starts update one notification instead of
        // adding more.
        startForeground(Constans.NOTIFICATION_BAOTROM, builder.build());
        // With START_NOT_STICKY, the system does not recreate the service if the process is
        // killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Passing true removes the notification along with the foreground state.
        stopForeground(true);
        super.onDestroy();
    }
}
