/*
 * Keeps a SQLite table of per-app byte counts, with received and sent totals for each uid, and
 * looks rows up by uid. Upgrading drops the table and recreates it empty, so every stored count is
 * lost on a version change.
 */
package vn.rallerel.batterydoctor.batterysaver.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Per-app mobile data log: uid, package, bytes received and sent.
 */
public class DBHelperApp extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "app_usage.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_APP = "app_log";

    public DBHelperApp(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_APP + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER NOT NULL, package TEXT,"
                + " received INTEGER NOT NULL DEFAULT 0, sent INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APP);
        onCreate(db);
    }

    /** The app's row (column 3 received, 4 sent), or null when the app has none. */
    public Cursor getAppByUID(int uid) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT _id, uid, package, received, sent FROM " + TABLE_APP
                + " WHERE uid = ?", new String[]{String.valueOf(uid)});
        // Closing the empty cursor here means a caller only closes cursors it gets back, and null
        // means no row. uid is not unique in the schema, so several rows can come back for one
        // uid.
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        return cursor;
    }
}
