/*
 * A singleton that queries the external media store, asking every query for the same two columns:
 * path and size. Audio and video map straight to Music and Video. Images come from the images
 * table, while apks and documents are picked by file suffix from the table of all files. A null
 * cursor or an unknown type gives an empty list.
 */
package vn.rallerel.batterydoctor.batterysaver.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.asynctasks.LoadFilesListTask;
import vn.rallerel.batterydoctor.batterysaver.model.FileBean;
import vn.rallerel.batterydoctor.batterysaver.model.Music;
import vn.rallerel.batterydoctor.batterysaver.model.Video;

/**
 * Reads the media store for the storage overview: audio, video, images, and the apks and
 * documents among all files. Blocking; call it off the main thread.
 */
public class FileManager {
    private static FileManager sInstance;
    /**
     * The application context is kept, so the singleton does not hold on to an activity.
     */
    private Context context;

    private FileManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first context passed in is the one used; later arguments are ignored.
     */
    public static synchronized FileManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FileManager(context);
        }
        return sInstance;
    }

    public List<Music> getMusics() {
        List<Music> musics = new ArrayList<>();
        Cursor cursor = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is the path and column 1 the size, matching the projection in query.
                musics.add(new Music(cursor.getString(0), cursor.getLong(1)));
            }
            cursor.close();
        }
        return musics;
    }

    public List<Video> getVideos() {
        List<Video> videos = new ArrayList<>();
        Cursor cursor = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                videos.add(new Video(cursor.getString(0), cursor.getLong(1)));
            }
            cursor.close();
        }
        return videos;
    }

    /**
     * type 0 = documents, 1 = apks (both picked by suffix from all files), 3 = images; any other
     * type gives an empty list.
     */
    public List<FileBean> getFilesByType(int type) {
        List<FileBean> files = new ArrayList<>();
        Cursor cursor;
        if (type == 3) {
            cursor = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else if (type == 0 || type == 1) {
            // Types 0 and 1 scan every external file and filter by suffix below, so they can be
            // the slowest.
            cursor = query(MediaStore.Files.getContentUri("external"));
        } else {
            return files;
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path are skipped for every type.
                if (path == null) {
                    continue;
                }
                // Lowercased once so suffix checks match ".APK" as well as ".apk".
                String lower = path.toLowerCase();
                if (type == 3) {
                    files.add(new FileBean(path, R.drawable.ic_doc_image_dark, cursor.getLong(1)));
                } else if (type == 1 && lower.endsWith(".apk")) {
                    files.add(new FileBean(path, R.drawable.ic_doc_generic, cursor.getLong(1)));
                } else if (type == 0 && isDoc(lower)) {
                    files.add(new FileBean(path, R.drawable.ic_doc_generic, cursor.getLong(1)));
                }
            }
            cursor.close();
        }
        return files;
    }

    private boolean isDoc(String lowerPath) {
        // The documents that the Documents list shows.
        for (String extension : LoadFilesListTask.DOC) {
            if (lowerPath.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * No selection or sort order is given, so rows come in whatever order the provider returns.
     */
    private Cursor query(Uri uri) {
        return context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE}, null, null, null);
    }
}
