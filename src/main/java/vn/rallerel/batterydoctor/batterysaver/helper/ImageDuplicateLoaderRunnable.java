/*
 * Reads every image row from external MediaStore into Photo objects, with the newest DATE_TAKEN
 * first. It fills in id, path, display name, mime type and size. run() does no comparison between
 * photos itself; it returns all rows. The listener is told onStart, then onError if the query
 * returns null, or onSuccess with the list. The images field keeps this instance's last result.
 */
package vn.rallerel.batterydoctor.batterysaver.helper;

import android.content.Context;
import android.database.Cursor;
import android.os.Process;
import android.provider.MediaStore;

import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.model.Photo;

public class ImageDuplicateLoaderRunnable implements Runnable {

    public interface OnImageLoaderRunable {

        void onStart();

        void onSuccess(ArrayList<Photo> photos);

        void onError();

    }

    private ArrayList<Photo> images;
    /**
     * The loop reads columns by position 0 to 4, so this order must match the setters below.
     */
    private static final String[] projection = new String[]{MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.MIME_TYPE, MediaStore.Images.ImageColumns.SIZE};
    private OnImageLoaderRunable mOnImageLoaderRunaable;
    private Context context;

    public ImageDuplicateLoaderRunnable(Context context, OnImageLoaderRunable mOnImageLoaderRunaable) {
        this.mOnImageLoaderRunaable = mOnImageLoaderRunaable;
        this.context = context;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (mOnImageLoaderRunaable != null) {
            mOnImageLoaderRunaable.onStart();
        }

        // There is no selection, so every external image is returned, newest first.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " desc");
        if (cursor == null) {
            mOnImageLoaderRunaable.onError();
            return;
        }
        final ArrayList<Photo> res = new ArrayList<>(cursor.getCount());

        // fill image + arr
        while (cursor != null && cursor.moveToNext()) {
            Photo photo = new Photo();
            photo.setId(cursor.getLong(0));
            photo.setPath(cursor.getString(1));
            photo.setName(cursor.getString(2));
            photo.setMimetype(cursor.getString(3));
            photo.setSize(cursor.getLong(4));
            res.add(photo);
        }

        if (cursor != null)
            cursor.close();

        // Each run replaces the field's contents, so running the same instance again overwrites
        // the previous result.
        if (images == null)
            images = new ArrayList<>();
        images.clear();
        images.addAll(res);

        // The listener receives res, a separate list from the images field.
        mOnImageLoaderRunaable.onSuccess(res);

    }
}
