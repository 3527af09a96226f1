/*
 * Lists launcher apps with the bytes each has received and sent, choosing Wi-Fi or mobile counts
 * from the fragment argument. onResume clears the adapter and starts an AsyncTask that walks the
 * launcher activities in the background, measures each app's traffic and publishes one Package at
 * a time. onProgressUpdate passes each one to getDataAppFromDB, which appends it to the adapter on
 * the UI thread. onPause cancels the task, and tapping a row opens StatsActivity for that package.
 */
package vn.rallerel.batterydoctor.batterysaver.fragments;

import android.app.Service;
import android.app.usage.NetworkStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.StatsActivity;
import vn.rallerel.batterydoctor.batterysaver.adapter.PackageAdapter;
import vn.rallerel.batterydoctor.batterysaver.database.DBHelperApp;
import vn.rallerel.batterydoctor.batterysaver.helper.NetworkStatsHelper;
import vn.rallerel.batterydoctor.batterysaver.helper.PackageManagerHelper;
import vn.rallerel.batterydoctor.batterysaver.interfaces.OnPackageClickListener;
import vn.rallerel.batterydoctor.batterysaver.model.Package;

public class ListFragmentNetwork extends Fragment implements OnPackageClickListener {

    private View view;
    private DBHelperApp dbHelperApp;
    private PackageAdapter packageAdapter;
    private List<Package> packageList = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Bundle key for the type argument; the task compares its value to "wifi".
     */
    private static String itemType = "itemChanel";
    /**
     * Written by the background task for each app; dataUp holds the received (Rx) count and
     * dataDown the sent (Tx) count.
     */
    private long dataUp = 0;
    private long dataDown = 0;
    private ProgressBar progressbar;
    /**
     * Replaced on every onResume, since an AsyncTask instance can run only once.
     */
    private getPackagesDataSystem packagesTask;


    /**
     * Any typeInfo other than "wifi" gives mobile counts on API 23 and later.
     */
    public static ListFragmentNetwork newInstance(String typeInfo) {
        Bundle bundle = new Bundle();
        bundle.putString(itemType, typeInfo);
        ListFragmentNetwork listFragmentNetwork = new ListFragmentNetwork();
        listFragmentNetwork.setArguments(bundle);
        return listFragmentNetwork;
    }


    /**
     * Called on the UI thread from onProgressUpdate. The row added to the adapter always carries
     * the byte counts from packageItem.
     */
    private void getDataAppFromDB(Package packageItem) {
        Cursor cursor = dbHelperApp.getAppByUID(packageItem.getUid());
        /* Has the app already used mobile data. If yes, we have an result. */
        if (cursor != null) {
            cursor.moveToFirst();
        }
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                long received = cursor.getLong(3);
                long sent = cursor.getLong(4);
                cursor.close();
            }
        }
        packageAdapter.addItem(new Package(packageItem.getUid(), packageItem.getAppname(), packageItem.getPackageName(), packageItem.getMobileWifiRx(), packageItem.getMobileWifiTx(), packageItem.getAppIcon()));
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only once and reused on later calls, so the adapter, list
        // and database helper persist while the fragment instance lives.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_list_data, container, false);
            recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter is built on packageList and reports row taps back to onClick.
            packageAdapter = new PackageAdapter(getActivity(), packageList, this);
            recyclerView.setAdapter(packageAdapter);
            dbHelperApp = new DBHelperApp(getActivity());
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps a restart from appending duplicates of the rows added by the
        // previous run.
        if (packageAdapter.getItemCount() > 0)
            packageAdapter.clear();
        packageAdapter.notifyDataSetChanged();
        packagesTask= new getPackagesDataSystem();
        packagesTask.execute();

    }

    public class getPackagesDataSystem extends AsyncTask<String, Package, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Queries every activity with MAIN and LAUNCHER, so an app with two launcher
            // activities yields two rows.
            PackageManager pm = getActivity().getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> activityList = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);
            // Declared outside the loop, so when a label lookup fails the row keeps the previous
            // app's name, or an empty name for the first app.
            String name = "";
            for (int i = 0; i < activityList.size(); i++) {
                // onPause cancels the task; it stops here rather than measure the remaining apps.
                if (isCancelled()) break;
                ResolveInfo resolveInfo = activityList.get(i);
                int packageUid = PackageManagerHelper.getPackageUid(getActivity(), resolveInfo.activityInfo.packageName);
                PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
                try {
                    ApplicationInfo ai = packageManager.getApplicationInfo(resolveInfo.activityInfo.packageName, PackageManager.GET_META_DATA);
                    name = (String) packageManager.getApplicationLabel(ai);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // From API 23 NetworkStatsHelper splits counts by network type; older versions use
                // TrafficStats, which reports the uid's totals across all networks since boot and
                // ignores the argument.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    NetworkStatsManager networkStatsManager = (NetworkStatsManager) getActivity().getSystemService(Service.NETWORK_STATS_SERVICE);
                    NetworkStatsHelper networkStatsHelper = new NetworkStatsHelper(
                            networkStatsManager, packageUid);
                    // Needs the bundle from newInstance; a fragment created another way has no
                    // arguments and fails here.
                    if (getArguments().getString(itemType).equals("wifi")) {
                        dataUp = networkStatsHelper.getPackageRxBytesWifi();
                        dataDown = networkStatsHelper.getPackageTxBytesWifi();
                    } else {
                        dataUp = networkStatsHelper.getPackageRxBytesMobile(getActivity());
                        dataDown = networkStatsHelper.getPackageTxBytesMobile(getActivity());
                    }
                } else {
                    dataUp = TrafficStats.getUidRxBytes(packageUid);
                    dataDown = TrafficStats.getUidTxBytes(packageUid);
                }
                Package packageItem = new Package(packageUid, name, resolveInfo.activityInfo.packageName, dataUp, dataDown, resolveInfo.loadIcon(getContext().getPackageManager()));
                // Hands the package to onProgressUpdate on the UI thread, so rows appear one at a
                // time while the loop continues.
                publishProgress(packageItem);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Package... values) {
            super.onProgressUpdate(values);
            // publishProgress is always called with a single package, so only the first value is
            // read.
            Package item = values[0];
            getDataAppFromDB(item);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // packagesTask is non-null here because onResume always runs before onPause; cancel(true)
        // also interrupts the worker, and the loop stops at its next isCancelled check.
        packagesTask.cancel(true);
    }

    @Override
    public void onClick(Package pkg) {
        // StatsActivity receives the package name under the "ExtraPackage" extra.
        Intent intent = new Intent(getActivity(), StatsActivity.class);
        intent.putExtra("ExtraPackage", pkg.getPackageName());
        startActivity(intent);
    }
}
