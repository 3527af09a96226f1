/*
 * Static key-value storage backed by Paper's default book rather than SharedPreferences. init must
 * run before any other call so Paper is set up. After that, each put method writes its value under
 * the key, clear deletes that key, and each get method reads it back, returning the given default
 * when the key is absent.
 */
package vn.rallerel.batterydoctor.batterysaver.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import io.paperdb.Paper;

public class Pref {
    private static final String PREF_FILE = "FILE_MANAGER_";
    static SharedPreferences settings;

    public static boolean isNull() {
        return settings == null;
    }

    public static void init(Context context) {
        Log.i("pref","pref init");
        Paper.init(context.getApplicationContext());
    }

    public static void putObject(String key, Object model) {
        Paper.book().write(key, model);

    }

    public static void putString(String key, String value) {
        Paper.book().write(key, value);
    }

    public static void putInt(String key, int value) {
        Paper.book().write(key, value);

    }

    public static void putLong(String key, long value) {
        Paper.book().write(key, value);
    }


    public static void clear(String key) {
        Paper.book().delete(key);

    }

    public static void putBoolean(String key, boolean value) {
        Paper.book().write(key, value);

    }

    public static String getString(String key, String def) {
        return Paper.book().read(key,def);
    }

    /**
     * No default is passed, so an absent key yields null.
     */
    public static Object getObject(String key) {
        return Paper.book().read(key);
    }

    public static int getInt(String key, int def) {
        // The int default is boxed for the generic read, and the result is unboxed back to int.
        return Paper.book().read(key,def);
    }

    public static long getLong(String key, long def) {
        return Paper.book().read(key,def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return Paper.book().read(key,def);
    }
}
