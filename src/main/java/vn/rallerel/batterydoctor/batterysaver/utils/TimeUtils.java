package vn.rallerel.batterydoctor.batterysaver.utils;

import java.util.Locale;

/**
 * Turns a date picker's year, 0-based month and day into the text "yyyy-MM-dd".
 */
public class TimeUtils {

    public static String getConvertTime2String(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }
}
