/*
 * Passes runtime-permission results to a single listener set through
 * setOnRequestPermissionsResult, so a screen can react without overriding the callback itself.
 * Only the first entry of grantResults decides the outcome: granted calls permissionAccept,
 * otherwise permissionCancel, each with the request code. With no listener set, results are
 * dropped.
 */
package vn.rallerel.batterydoctor.batterysaver.activity;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import vn.rallerel.batterydoctor.batterysaver.utils.PermissionUtils;

public class BaseActivity extends AppCompatActivity {

    private PermissionUtils.OnRequestPermissionsResult mOnRequestPermissionsResult;

    public void setOnRequestPermissionsResult(PermissionUtils.OnRequestPermissionsResult onRequestPermissionsResult) {
        this.mOnRequestPermissionsResult = onRequestPermissionsResult;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array falls through to the cancel branch.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (mOnRequestPermissionsResult != null) {
                mOnRequestPermissionsResult.permissionAccept(requestCode);
            }

        }
        else {
            if (mOnRequestPermissionsResult != null) {
                mOnRequestPermissionsResult.permissionCancel(requestCode);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
