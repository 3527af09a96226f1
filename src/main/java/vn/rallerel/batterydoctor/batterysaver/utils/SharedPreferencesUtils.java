package vn.rallerel.batterydoctor.batterysaver.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the file lists' view choice from the default SharedPreferences: list (true) or grid.
 */
public class SharedPreferencesUtils {
    private static final String KEY_VIEW_TYPE_LIST = "view_type_list";

    public static boolean isShowViewTypeList(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_VIEW_TYPE_LIST, true);
    }
}
