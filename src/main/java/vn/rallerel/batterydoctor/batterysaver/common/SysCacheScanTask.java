/*
 * Scans every installed app on a worker thread, asks CleanUtil for each one's cache size, and
 * collects the apps with a positive size as children of one summary JunkInfo. The callback hears
 * onBegin first, then onProgress once for each app found, then onFinish with a one-element list.
 * onBegin and onProgress are called on the background thread, while onFinish runs on the main
 * thread through onPostExecute.
 */
package vn.rallerel.batterydoctor.batterysaver.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.interfaces.IScanCallback;
import vn.rallerel.batterydoctor.batterysaver.model.JunkInfo;
import vn.rallerel.batterydoctor.batterysaver.utils.CleanUtil;

/**
 * Finds the installed apps that hold cache; reports one entry whose children are those apps.
 */
public class SysCacheScanTask extends AsyncTask<Void, Void, ArrayList<JunkInfo>> {
    private IScanCallback mCallback;
    private Context mContext;

    public SysCacheScanTask(IScanCallback callback, Context context) {
        mCallback = callback;
        // Only the application context is kept, so the running task holds no reference to the
        // caller's activity.
        mContext = context.getApplicationContext();
    }

    @Override
    protected ArrayList<JunkInfo> doInBackground(Void... params) {
        mCallback.onBegin();
        PackageManager pm = mContext.getPackageManager();
        JunkInfo cache = new JunkInfo();
        cache.mChildren = new ArrayList<>();
        for (ApplicationInfo appInfo : pm.getInstalledApplications(0)) {
            long size = CleanUtil.getCacheSize(mContext, appInfo.packageName);
            if (size > 0) {
                JunkInfo info = new JunkInfo();
                info.name = pm.getApplicationLabel(appInfo).toString();
                info.mPackageName = appInfo.packageName;
                info.mSize = size;
                info.mIcon = pm.getApplicationIcon(appInfo);
                cache.mChildren.add(info);
                // Each found app's size is added to the summary entry; e.g. children of 300 and
                // 700 bytes add 1000 to it.
                cache.mSize += size;
                mCallback.onProgress(info);
            }
        }
        ArrayList<JunkInfo> list = new ArrayList<>();
        // The result always holds exactly one entry, even when no app has any cache and the child
        // list is empty.
        list.add(cache);
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<JunkInfo> result) {
        mCallback.onFinish(result);
    }
}
