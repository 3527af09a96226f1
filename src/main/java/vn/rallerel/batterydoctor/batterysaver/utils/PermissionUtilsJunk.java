package vn.rallerel.batterydoctor.batterysaver.utils;

import android.content.pm.PackageManager;

public class PermissionUtilsJunk {
    /**
     * Returns true only for a non-empty array where every entry is PERMISSION_GRANTED.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if(grantResults.length < 1){
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
