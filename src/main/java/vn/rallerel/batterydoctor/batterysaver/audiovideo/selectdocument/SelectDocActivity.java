/*
 * Document variant of the large-file screen: it loads category 3 through LoadFilesListTask in
 * custom open mode and shows every result with no size limit.
 */
package vn.rallerel.batterydoctor.batterysaver.audiovideo.selectdocument;

import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.asynctasks.LoadFilesListTask;
import vn.rallerel.batterydoctor.batterysaver.audiovideo.selectlargefile.BaseSelectLargeFileActivity;
import vn.rallerel.batterydoctor.batterysaver.interfaces.OnAsyncTaskFinished;
import vn.rallerel.batterydoctor.batterysaver.model.FileWithDetail;
import vn.rallerel.batterydoctor.batterysaver.model.OpenMode;

/**
 * Lists the documents (LoadFilesListTask's document list) to open or select and delete.
 */
public class SelectDocActivity extends BaseSelectLargeFileActivity {

    @Override
    protected int getTitleId() {
        return R.string.documents;
    }

    @Override
    protected void loadFiles() {
        showLoading();
        new LoadFilesListTask(this, "3", OpenMode.CUSTOM, new OnAsyncTaskFinished() {
            @Override
            public void onAsyncTaskFinished(ArrayList<FileWithDetail> modelArray) {
                // No size filter is applied here, unlike the audio and video screens; the task's
                // list goes to showFiles as is, and the base activity keeps it as its row list.
                showFiles(modelArray);
            }
        }).execute();
    }
}
