/*
 * Walks external storage in the background and sorts files by extension into three groups: apk,
 * temporary and log. Each group is a JunkInfo whose children are the files and whose size is their
 * sum. Every file is reported to the callback as it is added, and onFinish receives, on the main
 * thread, only the groups that gained at least one file.
 */
package vn.rallerel.batterydoctor.batterysaver.common;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.interfaces.IScanCallback;
import vn.rallerel.batterydoctor.batterysaver.model.JunkInfo;

/**
 * Walks external storage for apk, temporary and log files; reports one entry per kind found.
 */
public class OverallScanTask extends AsyncTask<Void, Void, ArrayList<JunkInfo>> {
    private IScanCallback mCallback;
    private JunkInfo mApks = newEntry(".apk");
    private JunkInfo mTmps = newEntry(".tmp");
    private JunkInfo mLogs = newEntry(".log");

    public OverallScanTask(IScanCallback callback) {
        mCallback = callback;
    }

    private static JunkInfo newEntry(String name) {
        JunkInfo entry = new JunkInfo();
        entry.name = name;
        entry.mChildren = new ArrayList<>();
        return entry;
    }

    @Override
    protected ArrayList<JunkInfo> doInBackground(Void... params) {
        // onBegin and every onProgress run on the background thread, so the callback must not
        // touch views directly.
        mCallback.onBegin();
        scan(Environment.getExternalStorageDirectory());
        ArrayList<JunkInfo> list = new ArrayList<>();
        for (JunkInfo entry : new JunkInfo[]{mApks, mTmps, mLogs}) {
            if (!entry.mChildren.isEmpty()) {
                list.add(entry);
            }
        }
        return list;
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for unreadable folders or on I/O errors, and such folders are
        // skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            String path = file.getAbsolutePath();
            JunkInfo entry;
            if (path.endsWith(".apk")) {
                entry = mApks;
            } else if (path.endsWith(".log")) {
                entry = mLogs;
            } else if (path.endsWith(".tmp") || path.endsWith(".temp")) {
                entry = mTmps;
            } else {
                continue;
            }
            JunkInfo info = new JunkInfo();
            info.name = file.getName();
            info.mPath = path;
            info.mSize = file.length();
            entry.mChildren.add(info);
            // The group total grows with each file; for example, two apks of 3 and 5 bytes give
            // the group a size of 8.
            entry.mSize += info.mSize;
            mCallback.onProgress(info);
        }
    }

    @Override
    protected void onPostExecute(ArrayList<JunkInfo> result) {
        mCallback.onFinish(result);
    }
}
