/*
 * Scan and clean each run on their own new thread and talk back only through mHandler on the main
 * looper. The handler updates the service's state first and then calls the listener, if one is
 * set. Callers bind, get the instance through CleanerServiceBinder, set a listener and call
 * scanCache or cleanCache. The freed size reported after a clean is the total from the last scan,
 * not a new measurement.
 */
package vn.rallerel.batterydoctor.batterysaver.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import vn.rallerel.batterydoctor.batterysaver.model.Item;
import vn.rallerel.batterydoctor.batterysaver.utils.CleanUtil;

/**
 * Bound service that scans every app's cache and frees it, reporting to its listener on the main thread.
 */
public class ServiceClean extends Service {

    /**
     * Every callback runs on the main thread, because mHandler is the only caller.
     */
    public interface OnActionListener {
        void onScanStarted(Context context);

        void onScanProgressUpdated(Context context, int current, int max);

        void onScanCompleted(Context context, ArrayList<Item> apps);

        void onCleanStarted(Context context);

        void onCleanCompleted(Context context, long cacheSize);
    }

    /**
     * Hands the service object itself to a client bound in the same process.
     */
    public class CleanerServiceBinder extends Binder {
        public ServiceClean getService() {
            return ServiceClean.this;
        }
    }

    /** What the worker threads tell the listener, one message each; handled on the main thread. */
    private static final int SCAN_STARTED = 1, SCAN_PROGRESS = 2, SCAN_COMPLETED = 3, CLEAN_STARTED = 4, CLEAN_COMPLETED = 5;

    private final CleanerServiceBinder mBinder = new CleanerServiceBinder();
    /**
     * A single listener. While it is null, messages still update the state below but are not
     * delivered.
     */
    private OnActionListener mOnActionListener;
    /**
     * Set to true on the caller's thread and back to false on the main thread, hence volatile.
     */
    private volatile boolean mIsScanning = false;
    private volatile boolean mIsCleaning = false;
    /**
     * Total cache bytes from the last completed scan, cut to 0 by a successful clean.
     */
    private volatile long mCacheSize = 0;
    /**
     * State changes come before the listener check, so isScanning, isCleaning and getCacheSize
     * stay correct while no listener is set.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            long cleaned = 0;
            if (msg.what == SCAN_COMPLETED) {
                long cacheSize = 0;
                for (Item item : (ArrayList<Item>) msg.obj) {
                    cacheSize += item.getCacheSize();
                }
                mCacheSize = cacheSize;
                mIsScanning = false;
            } else if (msg.what == CLEAN_COMPLETED) {
                // arg1 is 1 when the cache was freed.
                cleaned = msg.arg1 == 1 ? mCacheSize : 0;
                mCacheSize -= cleaned;
                mIsCleaning = false;
            }
            if (mOnActionListener == null) {
                return;
            }
            switch (msg.what) {
                case SCAN_STARTED:
                    mOnActionListener.onScanStarted(ServiceClean.this);
                    break;
                case SCAN_PROGRESS:
                    mOnActionListener.onScanProgressUpdated(ServiceClean.this, msg.arg1, msg.arg2);
                    break;
                case SCAN_COMPLETED:
                    mOnActionListener.onScanCompleted(ServiceClean.this, (ArrayList<Item>) msg.obj);
                    break;
                case CLEAN_STARTED:
                    mOnActionListener.onCleanStarted(ServiceClean.this);
                    break;
                case CLEAN_COMPLETED:
                    mOnActionListener.onCleanCompleted(ServiceClean.this, cleaned);
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    public boolean isScanning() {
        return mIsScanning;
    }

    public boolean isCleaning() {
        return mIsCleaning;
    }

    public long getCacheSize() {
        return mCacheSize;
    }

    /**
     * The flag is set before the thread starts, so isScanning is already true when this returns.
     */
    public void scanCache() {
        mIsScanning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(SCAN_STARTED);
                PackageManager pm = getPackageManager();
                List<ApplicationInfo> apps = pm.getInstalledApplications(0);
                ArrayList<Item> items = new ArrayList<>();
                // Only apps with some cache make the list, but every app sends a progress message.
                // Example: the 3rd of 150 apps sends (3, 150).
                for (int i = 0; i < apps.size(); i++) {
                    ApplicationInfo appInfo = apps.get(i);
                    // On versions before O each call can wait up to 2 s for the size callback, so
                    // the scan can take long.
                    long size = CleanUtil.getCacheSize(ServiceClean.this, appInfo.packageName);
                    if (size > 0) {
                        items.add(new Item(pm.getApplicationIcon(appInfo), pm.getApplicationLabel(appInfo).toString(), size));
                    }
                    mHandler.obtainMessage(SCAN_PROGRESS, i + 1, apps.size()).sendToTarget();
                }
                // The list goes to the handler as msg.obj; the handler sums it into mCacheSize.
                mHandler.obtainMessage(SCAN_COMPLETED, items).sendToTarget();
            }
        }).start();
    }

    /**
     * Measures nothing itself; without a prior scan mCacheSize is 0, so a clean reports 0 freed.
     */
    public void cleanCache() {
        mIsCleaning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(CLEAN_STARTED);
                boolean freed = CleanUtil.freeAllCache(ServiceClean.this);
                // The outcome travels as arg1: 1 when freeAllCache returned true, 0 when not.
                mHandler.obtainMessage(CLEAN_COMPLETED, freed ? 1 : 0, 0).sendToTarget();
            }
        }).start();
    }
}
