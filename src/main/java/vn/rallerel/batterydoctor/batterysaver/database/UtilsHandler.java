/*
 * Keeps a history of opened paths, newest first, in one SQLite table. A UNIQUE column keeps each
 * path once, and the autoincrement id gives the order. addHistory deletes any old row for the path
 * and inserts a fresh one, so the path gets the highest id. getHistoryList reads paths by id,
 * descending. Both methods close the database when they finish, so each call opens it again.
 */
package vn.rallerel.batterydoctor.batterysaver.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * SQLite history of the paths the user opened, newest first.
 */
public class UtilsHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "utilities.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_HISTORY = "history";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_PATH = "path";

    public UtilsHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses ids after deletes, so a re-added path always sorts above
        // every existing row.
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_PATH + " TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        onCreate(db);
    }

    /**
     * A path already in the history moves to the top.
     */
    public void addHistory(String path) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and the insert share one transaction, so a path is never left removed without
        // its new row.
        db.beginTransaction();
        try {
            // Without this delete, the insert would hit the UNIQUE constraint and the path would
            // keep its old position.
            db.delete(TABLE_HISTORY, COLUMN_PATH + " = ?", new String[]{path});
            ContentValues values = new ContentValues();
            values.put(COLUMN_PATH, path);
            db.insert(TABLE_HISTORY, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public ArrayList<String> getHistoryList() {
        ArrayList<String> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Ordering by id, descending, puts the newest addition first; e.g. adding a, then b, then
        // a again yields [a, b].
        Cursor cursor = db.query(TABLE_HISTORY, new String[]{COLUMN_PATH}, null, null, null, null, COLUMN_ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
            db.close();
        }
        return list;
    }
}
