/*
 * Scans running processes in the background and groups them by app. Each process is mapped to a
 * package, the package's label and icon are looked up once, and the memory of all its processes is
 * summed into one JunkInfo. Apps are reported through onProgress after the loop, in the order
 * first seen, and the same list then goes to onFinish on the main thread.
 */
package vn.rallerel.batterydoctor.batterysaver.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Debug;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import vn.rallerel.batterydoctor.batterysaver.MyApplication;
import vn.rallerel.batterydoctor.batterysaver.interfaces.IScanCallback;
import vn.rallerel.batterydoctor.batterysaver.model.JunkInfo;

/**
 * Lists the running apps with the memory (PSS) their processes use.
 */
public class ProcessScanTask extends AsyncTask<Void, Void, ArrayList<JunkInfo>> {
    private IScanCallback mCallback;

    public ProcessScanTask(IScanCallback callback) {
        mCallback = callback;
    }

    @Override
    protected ArrayList<JunkInfo> doInBackground(Void... params) {
        mCallback.onBegin();
        Context context = MyApplication.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        LinkedHashMap<String, JunkInfo> apps = new LinkedHashMap<>();
        // getRunningAppProcesses can return null, which leaves the result empty.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The first entry in pkgList names the app; without one, the process name up to
                // any colon is used, so a process named pkg:remote counts toward pkg.
                String packageName = process.pkgList != null && process.pkgList.length > 0
                        ? process.pkgList[0] : process.processName.split(":")[0];
                JunkInfo info = apps.get(packageName);
                if (info == null) {
                    try {
                        ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
                        info = new JunkInfo();
                        info.mPackageName = packageName;
                        info.name = pm.getApplicationLabel(appInfo).toString();
                        info.mIcon = pm.getApplicationIcon(appInfo);
                        apps.put(packageName, info);
                    } catch (PackageManager.NameNotFoundException e) {
                        // Processes whose package cannot be resolved are skipped and add nothing.
                        continue;
                    }
                }
                info.mSize += getPss(am, process.pid);
            }
        }
        for (JunkInfo info : apps.values()) {
            mCallback.onProgress(info);
        }
        return new ArrayList<>(apps.values());
    }

    private long getPss(ActivityManager am, int pid) {
        try {
            Debug.MemoryInfo[] memoryInfos = am.getProcessMemoryInfo(new int[]{pid});
            // getTotalPss is in kibibytes, so multiplying by 1024L gives bytes in long arithmetic;
            // for example, 2048 becomes 2,097,152. Any failure counts the process as 0.
            return memoryInfos[0].getTotalPss() * 1024L;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<JunkInfo> result) {
        mCallback.onFinish(result);
    }
}
