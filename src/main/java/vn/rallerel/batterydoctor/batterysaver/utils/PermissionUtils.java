package vn.rallerel.batterydoctor.batterysaver.utils;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import vn.rallerel.batterydoctor.batterysaver.activity.BaseActivity;

/**
 * Asks for runtime permissions on behalf of a BaseActivity, which passes the answer to the listener.
 */
public class PermissionUtils {

    public interface OnRequestPermissionsResult {
        void permissionAccept(int code);

        void permissionCancel(int code);
    }

    /**
     * Accepts at once when every permission is already granted; otherwise the system asks and
     * BaseActivity.onRequestPermissionsResult reports to the listener.
     */
    public static void requestStoragePermission(BaseActivity activity, String[] permissions, int code,
                                                OnRequestPermissionsResult listener) {
        activity.setOnRequestPermissionsResult(listener);
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, code);
                return;
            }
        }
        listener.permissionAccept(code);
    }
}
