/*
 * Loads the phone's image albums from MediaStore on a background-priority thread and reports them
 * through OnListennerLoadAbumble. run() queries external images that match three mime_type LIKE
 * patterns, sorted by DATE_MODIFIED ascending. It then walks the cursor from the last row back to
 * the first, so it meets the newest image first, and keeps one AlbumImage per bucket ID. The
 * listener gets onStart before the query, then either onError with an empty message when the query
 * returns null, or onSuccess with the list.
 */
package vn.rallerel.batterydoctor.batterysaver.helper;

import android.content.Context;
import android.database.Cursor;
import android.os.Process;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashSet;

import vn.rallerel.batterydoctor.batterysaver.constant.Constans;
import vn.rallerel.batterydoctor.batterysaver.model.AlbumImage;

public class AlbumLoaderRunnable implements Runnable {
    private Context context;
    /**
     * Only column names are used; the loop looks each one up with getColumnIndex, so column order
     * here does not matter.
     */
    private static final String[] projection = new String[]{
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
    private OnListennerLoadAbumble mOnListennerLoadAbumble;

    public AlbumLoaderRunnable(Context context, OnListennerLoadAbumble mOnListennerLoadAbumble) {
        this.context = context;
        this.mOnListennerLoadAbumble =  mOnListennerLoadAbumble;
    }

    @Override
    public void run() {
        // This changes the priority of whichever thread executes run(); the class does not start a
        // thread of its own.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        if (mOnListennerLoadAbumble != null) {
            mOnListennerLoadAbumble.onStart();
        }

        // The selection has three placeholders, so Constans.TYPE_IMAGE must hold exactly three
        // arguments. With no direction given, the sort is ascending.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                "mime_type like ? " + "OR mime_type like ? "
                        + "OR mime_type like ? ",
                Constans.TYPE_IMAGE, MediaStore.Images.ImageColumns.DATE_MODIFIED);

        if (cursor == null) {
            if (mOnListennerLoadAbumble != null) {
                mOnListennerLoadAbumble.onError("");
            }
            return;
        }

        // The row count is only an upper bound, because many rows share one bucket.
        final ArrayList<AlbumImage> res = new ArrayList<>(cursor.getCount());

        // one entry per bucket, newest first
        HashSet<Long> albumSet = new HashSet<>();
        // Reading backwards over an ascending sort visits the newest image first. For rows (A old,
        // B, A new), the order is A, then B.
        if (cursor.moveToLast()) {
            do {
                // interrupted() clears the flag. Returning here skips both onSuccess and onError,
                // so the listener only ever sees onStart.
                if (Thread.interrupted()) {
                    cursor.close();
                    return;
                }
                long albumId = cursor.getLong(cursor.getColumnIndex(projection[0]));
                String albumName = cursor.getString(cursor.getColumnIndex(projection[1]));

                // The set makes the duplicate check cheap, while the list keeps the order in which
                // each bucket was first seen.
                if (!albumSet.contains(albumId)) {
                    res.add(new AlbumImage(albumId, albumName));
                    albumSet.add(albumId);
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();

        if (mOnListennerLoadAbumble != null) {
            mOnListennerLoadAbumble.onSuccess(res);
        }
    }

    public interface OnListennerLoadAbumble {

        void onStart();

        void onSuccess(ArrayList<AlbumImage> result);

        void onError(String message);
    }
}
