/*
 * Video variant of the large-file screen. It loads on a new background thread through
 * VideoLargeLoaderRunnable and turns each found video path into a FileWithDetail. Every state
 * change is posted back to the main thread, because the base activity's showLoading and showFiles
 * touch views.
 */
package vn.rallerel.batterydoctor.batterysaver.audiovideo.selecvideo;

import android.text.format.Formatter;

import java.io.File;
import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.audiovideo.selectlargefile.BaseSelectLargeFileActivity;
import vn.rallerel.batterydoctor.batterysaver.helper.RootHelper;
import vn.rallerel.batterydoctor.batterysaver.model.FileWithDetail;
import vn.rallerel.batterydoctor.batterysaver.model.HybridFileParcelable;
import vn.rallerel.batterydoctor.batterysaver.model.Icons;
import vn.rallerel.batterydoctor.batterysaver.model.Video;

/**
 * Lists the videos larger than 5 MiB (VideoLargeLoaderRunnable) to open or select and delete.
 */
public class SelectVideoActivity extends BaseSelectLargeFileActivity {

    @Override
    protected int getTitleId() {
        return R.string.videos;
    }

    @Override
    protected void loadFiles() {
        // Unlike the other variants, this does not call showLoading directly; the runnable's
        // onStart posts it. Each reload, including the one after a delete, starts a new thread.
        new Thread(new VideoLargeLoaderRunnable(this, new VideoLargeLoaderRunnable.OnVideoLargeLoaderRunable() {
            @Override
            public void onError() {
                // On error, showFiles(null) empties the list and shows the empty text.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFiles(null);
                    }
                });
            }

            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                    }
                });
            }

            @Override
            public void onSuccess(ArrayList<Video> videos) {
                // The list is built on the worker thread and handed to the UI thread only once
                // complete; it is final so the posted Runnable can capture it.
                final ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
                for (Video video : videos) {
                    // Files deleted since the media store listed them are left out.
                    HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(video.getPath()), false);
                    if (baseFile != null) {
                        fileWithDetails.add(createListParcelables(baseFile));
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFiles(fileWithDetails);
                    }
                });
            }
        })).start();
    }

    /**
     * New rows start unselected (the false before the date). The date number becomes text by
     * string concatenation, and the mode is copied after construction because the constructor
     * takes none.
     */
    private FileWithDetail createListParcelables(HybridFileParcelable baseFile) {
        String size = "";
        long longSize = 0;
        // A size of -1 means unknown and is shown as empty text.
        if (baseFile.getSize() != -1) {
            longSize = baseFile.getSize();
            size = Formatter.formatFileSize(this, longSize);
        }
        FileWithDetail fileWithDetail = new FileWithDetail(Icons.loadMimeIcon(baseFile.getPath(), false, getResources()),
                baseFile.getPath(), baseFile.getPermission(), baseFile.getLink(), size, longSize,
                baseFile.isDirectory(), false, "" + baseFile.getDate());
        fileWithDetail.setMode(baseFile.getMode());
        return fileWithDetail;
    }
}
