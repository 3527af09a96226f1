/*
 * Collects only the large images from external MediaStore. It reads the same five columns as the
 * duplicate loader, with no sort order. It keeps a Photo only when its SIZE exceeds
 * Constans.SIZE_LARGR_FILE_PHOTO. The listener gets onStart first, then onError on a null cursor,
 * or onSuccess with the filtered list. The images field stores a copy of the last result.
 */
package vn.rallerel.batterydoctor.batterysaver.helper;

import android.content.Context;
import android.database.Cursor;
import android.os.Process;
import android.provider.MediaStore;

import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.constant.Constans;
import vn.rallerel.batterydoctor.batterysaver.model.Photo;

public class ImageLargeLoaderRunnable implements Runnable {

    public interface OnImageLoaderRunable {

        void onStart();

        void onSuccess(ArrayList<Photo> photos);

        void onError();

    }

    private ArrayList<Photo> images;
    private static final String[] projection = new String[]{MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.MIME_TYPE, MediaStore.Images.ImageColumns.SIZE};
    private OnImageLoaderRunable mOnImageLoaderRunaable;
    private Context context;

    public ImageLargeLoaderRunnable(Context context, OnImageLoaderRunable mOnImageLoaderRunaable) {
        this.mOnImageLoaderRunaable = mOnImageLoaderRunaable;
        this.context = context;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (mOnImageLoaderRunaable != null) {
            mOnImageLoaderRunaable.onStart();
        }

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);

        if (cursor == null) {
            this.mOnImageLoaderRunaable.onError();
            return;
        }

        // The capacity is sized for all rows, even though the filter usually keeps fewer.
        final ArrayList<Photo> res = new ArrayList<>(cursor.getCount());

        // fill image + arr, keeping only images larger than 3 MB
        while (cursor != null && cursor.moveToNext()) {
            // Each Photo is built before the size test, so rows that fail the filter are simply
            // discarded.
            Photo photo = new Photo();
            photo.setId(cursor.getLong(0));
            photo.setPath(cursor.getString(1));
            photo.setName(cursor.getString(2));
            photo.setMimetype(cursor.getString(3));
            photo.setSize(cursor.getLong(4));
            // The comparison is strict, so an image exactly at the threshold size is dropped.
            if (photo.getSize() > Constans.SIZE_LARGR_FILE_PHOTO) {
                res.add(photo);
            }
        }

        if (cursor != null)
            cursor.close();

        // The field is created lazily, then cleared and refilled, so it holds only this run's
        // matches.
        if (images == null)
            images = new ArrayList<>();
        images.clear();
        images.addAll(res);

        // onSuccess gets res, which may be empty when no image passes the filter.
        mOnImageLoaderRunaable.onSuccess(res);

    }

}
