/*
 * Two parts share this class. Size and icon helpers read package data without needing the app
 * installed for icons. File helpers open or share files through content URIs from the app's
 * FileProvider and grant read access to the receiving app. Opening a file through openFile or
 * openWith records its path in UtilsHandler's history first.
 */
package vn.rallerel.batterydoctor.batterysaver.utils;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.database.UtilsHandler;

/**
 * App sizes and APK icons, and opening and sharing files through the app's FileProvider.
 */
public class FileUtils {

    /**
     * Bytes the app takes (storage stats on 8.0+, else the APK's length); 0 when unknown. Slow:
     * call it off the main thread.
     */
    public static long getAppSize(Context context, String packageName) {
        try {
            // A package that is not installed throws here and yields 0.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    StorageStatsManager manager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                    StorageStats stats = manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle());
                    // Reports app bytes plus data bytes.
                    return stats.getAppBytes() + stats.getDataBytes();
                } catch (Exception e) {
                    // no usage access: fall back to the APK
                }
            }
            // This fallback counts only the APK file; for example, a 30 MB APK with 200 MB of data
            // reports 30 MB.
            return new File(info.sourceDir).length();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The icon of the APK at apkPath, or null when it cannot be read.
     */
    public static Bitmap getAppDrawable(String apkPath, Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Parses an APK file that need not be installed; null when it is not a readable
            // package.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, 0);
            if (packageInfo == null || packageInfo.applicationInfo == null) {
                return null;
            }
            // Both paths are set to the archive so loadIcon can read the icon from that file.
            packageInfo.applicationInfo.sourceDir = apkPath;
            packageInfo.applicationInfo.publicSourceDir = apkPath;
            Drawable drawable = packageInfo.applicationInfo.loadIcon(pm);
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // Other drawables are drawn into a new bitmap at their intrinsic size, or 48 pixels
            // when they report none.
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48;
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    public static void openFile(File file, Context context) {
        // The history entry is written before the open is attempted, so it stays even when no app
        // can open the file.
        new UtilsHandler(context).addHistory(file.getPath());
        try {
            context.startActivity(viewIntent(file, context));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_app_to_open, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openWith(File file, Context context) {
        new UtilsHandler(context).addHistory(file.getPath());
        // The chooser lets the user pick an app each time.
        Intent chooser = Intent.createChooser(viewIntent(file, context), context.getString(R.string.chooser_open_with));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void shareFiles(ArrayList<File> files, Context context) {
        Intent intent;
        String type = null;
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(getUri(file, context));
            String mime = getMimeType(file);
            type = type == null || type.equals(mime) ? mime : "*/*";
        }
        // One file uses a single stream extra; any other count, empty included, sends the list as
        // a multiple send.
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(type == null ? "*/*" : type);
        // Lets the receiving app read the content URIs it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.chooser_share));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private static Intent viewIntent(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUri(file, context), getMimeType(file));
        // NEW_TASK lets a context that is not an Activity start the viewer.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static Uri getUri(File file, Context context) {
        // The authority must match the provider declared in the manifest; a file outside the
        // provider's configured paths makes getUriForFile throw IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = null;
        if (dot >= 0) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        return mime == null ? "*/*" : mime;
    }
}
