/*
 * Audio variant of the large-file screen: it asks LoadFilesListTask for category 2 in custom open
 * mode and passes on only the files above the audio size limit.
 */
package vn.rallerel.batterydoctor.batterysaver.audiovideo.selectaudio;

import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.asynctasks.LoadFilesListTask;
import vn.rallerel.batterydoctor.batterysaver.audiovideo.selectlargefile.BaseSelectLargeFileActivity;
import vn.rallerel.batterydoctor.batterysaver.constant.Constans;
import vn.rallerel.batterydoctor.batterysaver.interfaces.OnAsyncTaskFinished;
import vn.rallerel.batterydoctor.batterysaver.model.FileWithDetail;
import vn.rallerel.batterydoctor.batterysaver.model.OpenMode;

/**
 * Lists the audio files larger than 1 MiB (LoadFilesListTask's audio list) to open or select and delete.
 */
public class SelectAudioActivity extends BaseSelectLargeFileActivity {

    @Override
    protected int getTitleId() {
        return R.string.audio;
    }

    @Override
    protected void loadFiles() {
        // The spinner is shown before the task starts, so it covers the whole load.
        showLoading();
        new LoadFilesListTask(this, "2", OpenMode.CUSTOM, new OnAsyncTaskFinished() {
            @Override
            public void onAsyncTaskFinished(ArrayList<FileWithDetail> modelArray) {
                // The task's list is filtered into a new one. The test is strictly greater than
                // Constans.SIZE_LARGR_FILE_AUDIO, so a file of exactly that size is left out, and
                // an empty result shows the empty text.
                ArrayList<FileWithDetail> large = new ArrayList<>();
                for (FileWithDetail fileWithDetail : modelArray) {
                    if (fileWithDetail.getLongSize() > Constans.SIZE_LARGR_FILE_AUDIO) {
                        large.add(fileWithDetail);
                    }
                }
                showFiles(large);
            }
        }).execute();
    }
}
