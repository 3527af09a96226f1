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

import java.util.ArrayList;
import java.util.List;

import vn.rallerel.batterydoctor.batterysaver.model.Item;
import vn.rallerel.batterydoctor.batterysaver.utils.CleanUtil;

/**
 * Bound service that scans every app's cache and frees it, reporting to its listener on the main thread.
 */
public class ServiceClean extends Service {

    public interface OnActionListener {
        void onScanStarted(Context context);

        void onScanProgressUpdated(Context context, int current, int max);

        void onScanCompleted(Context context, ArrayList<Item> apps);

        void onCleanStarted(Context context);

        void onCleanCompleted(Context context, long cacheSize);
    }

    public class CleanerServiceBinder extends Binder {
        public ServiceClean getService() {
            return ServiceClean.this;
        }
    }

    private final CleanerServiceBinder mBinder = new CleanerServiceBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnActionListener mOnActionListener;
    private volatile boolean mIsScanning = false;
    private volatile boolean mIsCleaning = false;
    private volatile long mCacheSize = 0;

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

    public void scanCache() {
        mIsScanning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnActionListener != null) {
                            mOnActionListener.onScanStarted(ServiceClean.this);
                        }
                    }
                });
                PackageManager pm = getPackageManager();
                List<ApplicationInfo> apps = pm.getInstalledApplications(0);
                final ArrayList<Item> items = new ArrayList<>();
                long total = 0;
                for (int i = 0; i < apps.size(); i++) {
                    ApplicationInfo appInfo = apps.get(i);
                    long size = CleanUtil.getCacheSize(ServiceClean.this, appInfo.packageName);
                    if (size > 0) {
                        items.add(new Item(pm.getApplicationIcon(appInfo), pm.getApplicationLabel(appInfo).toString(), size));
                        total += size;
                    }
                    final int current = i + 1;
                    final int max = apps.size();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnActionListener != null) {
                                mOnActionListener.onScanProgressUpdated(ServiceClean.this, current, max);
                            }
                        }
                    });
                }
                final long cacheSize = total;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCacheSize = cacheSize;
                        mIsScanning = false;
                        if (mOnActionListener != null) {
                            mOnActionListener.onScanCompleted(ServiceClean.this, items);
                        }
                    }
                });
            }
        }).start();
    }

    public void cleanCache() {
        mIsCleaning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnActionListener != null) {
                            mOnActionListener.onCleanStarted(ServiceClean.this);
                        }
                    }
                });
                final boolean freed = CleanUtil.freeAllCache(ServiceClean.this);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        long cleaned = freed ? mCacheSize : 0;
                        if (freed) {
                            mCacheSize = 0;
                        }
                        mIsCleaning = false;
                        if (mOnActionListener != null) {
                            mOnActionListener.onCleanCompleted(ServiceClean.this, cleaned);
                        }
                    }
                });
            }
        }).start();
    }
}
