package vn.rallerel.batterydoctor.batterysaver.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Short vibrations for the lock screens: a light tick per key and a longer buzz on an error.
 */
public class CommonUtils {

    public static void lightVibration(Context context) {
        vibrate(context, 30);
    }

    public static void normalVibration(Context context) {
        vibrate(context, 300);
    }

    private static void vibrate(Context context, long ms) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(ms);
        }
    }
}
