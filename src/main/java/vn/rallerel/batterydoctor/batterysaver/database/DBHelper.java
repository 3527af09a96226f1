package vn.rallerel.batterydoctor.batterysaver.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Per-day log of mobile and Wi-Fi bytes, read by billing cycle (the data table below API 23).
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "data_usage.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_LOG = "usage_log";
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
    private String cycleRange = "";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_LOG + " (day TEXT PRIMARY KEY, mobile INTEGER NOT NULL DEFAULT 0, wifi INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOG);
        onCreate(db);
    }

    public void reset() {
        getWritableDatabase().delete(TABLE_LOG, null, null);
    }

    /**
     * Days of the cycle that holds today, oldest first: day label, mobile bytes, Wi-Fi bytes. The
     * cycle starts on cycleStartDay of this month, or of the last month before that day comes.
     */
    public Cursor getThisCycleRecords(int cycleStartDay) {
        Calendar start = Calendar.getInstance();
        if (start.get(Calendar.DAY_OF_MONTH) < cycleStartDay) {
            start.add(Calendar.MONTH, -1);
        }
        start.set(Calendar.DAY_OF_MONTH, cycleStartDay);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, 1);
        end.add(Calendar.DAY_OF_MONTH, -1);
        String first = dayFormat.format(start.getTime());
        String last = dayFormat.format(end.getTime());
        cycleRange = first + " - " + last;
        return getReadableDatabase().rawQuery("SELECT day, mobile, wifi FROM " + TABLE_LOG
                + " WHERE day >= ? AND day <= ? ORDER BY day", new String[]{first, last});
    }

    /** The range of the cycle the last getThisCycleRecords read. */
    public String getCycleRange() {
        return cycleRange;
    }
}
