/*
 * Content provider that tests register under the media authority; it answers queries from a
 * shared, static list of rows, each holding a table name, a file path and the file size as text.
 * query builds a MatrixCursor in the caller's projection, mapping each requested column through
 * value, and delete removes rows whose path equals the first selection argument.
 */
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
 * Stand-in media store: answers every table with the files a test adds to it (path and size; _id,
 * and the folder as bucket); all files are also rows of the "files" table. Deletes by "_data=?".
 */
public class FakeMediaProvider extends ContentProvider {
    /**
     * Static so add can fill it from a test; onCreate clears it, so rows must be added after
     * Robolectric.setupContentProvider has created the provider.
     */
    static final ArrayList<String[]> rows = new ArrayList<>();

    /** table: "audio", "video", "images" or "files". */
    public static void add(String table, File file) {
        // The size is read from the file when it is added, so the file must already be written
        // with its final contents.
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
            // A row matches when the URI's path segments include its table name, and a URI with a
            // file segment matches every row, so rows added as files are reached only through such
            // a URI.
            if (uri.getPathSegments().contains(row[0]) || uri.getPathSegments().contains("file")) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = value(projection[i], row);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    /**
     * _ID is the row's 1-based position, so the second row added gets 2; indexOf uses equals,
     * which for arrays is identity, so each row finds its own slot. BUCKET_ID hashes the parent
     * path, so files in one folder share a bucket, and any other column, such as _data, yields the
     * path.
     */
    private static Object value(String column, String[] row) {
        switch (column) {
            case MediaStore.MediaColumns.SIZE:
                return row[2];
            case MediaStore.MediaColumns._ID:
                return rows.indexOf(row) + 1;
            case MediaStore.Images.ImageColumns.BUCKET_ID:
                return new File(row[1]).getParent().hashCode();
            case MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME:
                return new File(row[1]).getParentFile().getName();
            default:
                return row[1];
        }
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
        int count = 0;
        // Walks backwards so removing index i does not shift rows still to be checked; it returns
        // how many were removed, which is 0 when selectionArgs is null.
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (selectionArgs != null && rows.get(i)[1].equals(selectionArgs[0])) {
                rows.remove(i);
                count++;
            }
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
