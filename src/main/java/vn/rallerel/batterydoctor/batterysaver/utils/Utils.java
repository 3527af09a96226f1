/*
 * Independent static helpers. None keeps state, and each works only from its arguments, usually
 * through a Context for resources or system services.
 */
package vn.rallerel.batterydoctor.batterysaver.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import vn.rallerel.batterydoctor.batterysaver.R;

/**
 * Small helpers shared by the screens: units, colours, dates, packages, services and sharing the app.
 */
public class Utils {

    /**
     * Shares the app's store link through a chooser.
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.chooser_share)));
    }

    /**
     * Multiplies by the screen density and rounds: 16 dp at density 2.0 gives 32 px, and at
     * density 1.5 gives 24 px.
     */
    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Flag 0 asks for no extra package details, because only whether the lookup succeeds matters.
     */
    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Matches by fully qualified class name against each running service the system reports.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static String bytesToHuman(long size) {
        if (size < 1024) {
            return size + " B";
        }
        // The exponent is the power of 1024 the size reaches, and it picks the unit letter. For
        // 1536, exp is 1 and 1536/1024 = 1.50 with letter K, giving "1.50 KB"; 3221225472 gives
        // exp 3 and "3.00 GB".
        int exp = (int) (Math.log(size) / Math.log(1024));
        return String.format(Locale.getDefault(), "%.2f %sB", size / Math.pow(1024, exp), "KMGTPE".charAt(exp - 1));
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * "MMM dd" for a date in currentYear, "MMM dd, yyyy" for any other year.
     */
    public static String getDate(long ms, String currentYear) {
        // Calendar and SimpleDateFormat both use the default time zone, so the year compared here
        // is the year the formatted text shows.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String pattern = year.equals(currentYear) ? "MMM dd" : "MMM dd, yyyy";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }
}
