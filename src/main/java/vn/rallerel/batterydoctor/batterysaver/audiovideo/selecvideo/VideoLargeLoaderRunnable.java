/*
 * Scans the device's external video media store and returns only the videos larger than the shared
 * video size limit. A caller builds it with a context and a listener, then runs it. run signals
 * onStart, queries id, path, name and size for each row, filters the rows, and ends with onSuccess
 * or, if the query gives no cursor, onError. Every callback fires on whichever thread executes
 * run.
 */
package vn.rallerel.batterydoctor.batterysaver.audiovideo.selecvideo;

import android.content.Context;
import android.database.Cursor;
import android.os.Process;
import android.provider.MediaStore;

import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.constant.Constans;
import vn.rallerel.batterydoctor.batterysaver.model.Video;

public class VideoLargeLoaderRunnable implements Runnable {

    /**
     * Column order matters because run reads values by index: 0 is the id, 1 the path, 2 the
     * display name and 4 the size.
     */
    private static final String[] projection = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.SIZE
    };
    private Context context;
    private ArrayList<Video> videos;
    private OnVideoLargeLoaderRunable onVideoLargeLoaderRunable;

    public VideoLargeLoaderRunnable(Context context, OnVideoLargeLoaderRunable onVideoLargeLoaderRunable) {
        this.context = context;
        this.onVideoLargeLoaderRunable = onVideoLargeLoaderRunable;
    }

    @Override
    public void run() {
        // Lowers the priority of the thread that executes run, not of a new thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (this.onVideoLargeLoaderRunable != null) {
            this.onVideoLargeLoaderRunable.onStart();
        }
        final Cursor cursor = this.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);


        if (cursor == null) {
            this.onVideoLargeLoaderRunable.onError();
            return;
        }

        ArrayList<Video> largeVideos = new ArrayList<>(cursor.getCount());
        while (cursor != null && cursor.moveToNext()) {
            Video video = new Video();
            video.setId(cursor.getLong(0));
            video.setPath(cursor.getString(1));
            video.setName(cursor.getString(2));
            video.setSize(cursor.getLong(4));
            // Strict comparison against 5 * 1024 * 1024 = 5,242,880 bytes, so a video of exactly
            // that size is left out and one of 5,242,881 bytes is kept.
            if (video.getSize() > Constans.SIZE_LARGR_FILE_VIDEO) {
                largeVideos.add(video);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // The list is created once per instance and cleared on each run, so repeated runs hand the
        // listener the same list object, refilled.
        if (videos == null) {
            videos = new ArrayList<>();
        }
        videos.clear();
        videos.addAll(largeVideos);
        this.onVideoLargeLoaderRunable.onSuccess(videos);
    }

    public interface OnVideoLargeLoaderRunable {
        void onError();

        void onStart();

        void onSuccess(ArrayList<Video> videos);
    }
}
