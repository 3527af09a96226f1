package vn.rallerel.batterydoctor.batterysaver.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageManagerHelper {

    /**
     * Returns true only if the package manager knows the name. data must be non-null because
     * toString is called on it.
     */
    public static boolean isPackage(Context context, CharSequence data){

        // Gets an instance of the PackageManager
        PackageManager packageManager = context.getPackageManager();

        try{
            // attempt to get package information
            packageManager.getPackageInfo(data.toString(), PackageManager.GET_META_DATA);

            // the package was found, so it is valid
            return true;
        }catch (PackageManager.NameNotFoundException e){
            // the name is not valid
            return false;
        }

    }

    /**
     * Returns the package's uid, or -1 when the package is not found.
     */
    public static int getPackageUid(Context context, String packageName){
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA).applicationInfo;
            return applicationInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

}
