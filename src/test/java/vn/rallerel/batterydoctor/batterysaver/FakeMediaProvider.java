package vn.rallerel.batterydoctor.batterysaver;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in media store: answers every table with the files a test adds to it (path and size);
 * all files are also rows of the "files" table.
 */
public class FakeMediaProvider extends ContentProvider {
    static final ArrayList<String[]> rows = new ArrayList<>();

    /** table: "audio", "video", "images" or "files". */
    static void add(String table, File file) {
        rows.add(new String[]{table, file.getPath(), String.valueOf(file.length())});
    }

    @Override
    public boolean onCreate() {
        rows.clear();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] row : rows) {
            if (uri.getPathSegments().contains(row[0]) || uri.getPathSegments().contains("file")) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = projection[i].equals(MediaStore.MediaColumns.SIZE) ? row[2] : row[1];
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
