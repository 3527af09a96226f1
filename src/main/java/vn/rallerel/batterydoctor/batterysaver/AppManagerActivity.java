/*
 * Lists the user-installed apps on the device and lets the user uninstall one. onCreate binds the
 * views, then initData starts a background AsyncTask that reads every installed package through
 * PackageManager, builds AppInfo records and reports a running count to the loading text.
 * onPostExecute swaps the loading panel for the RecyclerView and fills it from appInfoList.
 * Tapping a row opens AppDetailDialog, whose uninstall callback stores the app in appInfo and
 * opens the system uninstall prompt; onActivityResult then checks whether that package is gone and
 * drops its row. A banner and an interstitial ad load at start, and the interstitial is shown on
 * leaving if it is ready.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import vn.rallerel.batterydoctor.batterysaver.adapter.AppManagerAdapter;
import vn.rallerel.batterydoctor.batterysaver.model.AppInfo;
import vn.rallerel.batterydoctor.batterysaver.utils.FileUtils;
import vn.rallerel.batterydoctor.batterysaver.utils.Utils;
import vn.rallerel.batterydoctor.batterysaver.view.AppDetailDialog;

public class AppManagerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The running scan, kept so onDestroy can cancel it; onCreate always starts it, so it is set
     * before onDestroy can run.
     */
    AsyncTask<Void, Integer, List<AppInfo>> task;
    Typeface typeface;
    AppManagerAdapter adapter;

    /**
     * List handed to AppManagerAdapter, then edited in place by onActivityResult before
     * notifyDataSetChanged.
     */
    List<AppInfo> appInfoList = new ArrayList<>();
    /**
     * App last chosen for uninstall; it is null until the dialog callback sets it, and
     * onActivityResult reads it back.
     */
    public AppInfo appInfo;
    @BindView(R.id.recyclerApp)
    RecyclerView recyclerApp;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.ln_list)
    LinearLayout ln_list;
    @BindView(R.id.ln_loading)
    LinearLayout ln_loading;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.img_Back)
    ImageView imgBack;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.ln_banner)
    LinearLayout ln_banner;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        // Binding must come before any use of the annotated fields, or tvTitle, imgBack and
        // tvProgress below would still be null.
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.apps));
        imgBack.setOnClickListener(this);
        typeface = Typeface.createFromAsset(this.getAssets(), "fonts/DroidSerif-Italic.ttf");
        tvProgress.setTypeface(typeface);
        initData();
        initAds();
    }

    private void initAds() {
        // One request object serves both the banner and the interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);
// Defined in res/values/strings.xml
        mInterstitialAd.setAdUnitId(getString(R.string.ads_inter_splash));

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        // The banner container is shown only once an ad arrives and hidden on failure, so no empty
        // strip is left; the other callbacks do nothing.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ln_banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                ln_banner.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdOpened() {

            }
        });

    }

    /**
     * Filled on the background thread; onPostExecute reads this field, which holds the same list
     * that doInBackground returns.
     */
    List<AppInfo> appinfos;

    private void initData() {
        // Clearing first means a repeated call starts from an empty list.
        appInfoList.clear();
        task = new AsyncTask<Void, Integer, List<AppInfo>>() {
            private int mAppCount = 0;

            @Override
            protected List<AppInfo> doInBackground(Void... voids) {
                AppInfo app;
                PackageManager pm = getPackageManager();
                List<PackageInfo> packinfos = pm.getInstalledPackages(0);

                // The first update shows 0 of the total before any package is handled.
                publishProgress(0, packinfos.size());
                appinfos = new ArrayList<>();
                for (PackageInfo packageInfo : packinfos) {
                    // The counter rises before the package is read, so with 40 packages the text
                    // runs 1/40 to 40/40 and shows 40/40 while the last one is still being
                    // processed.
                    publishProgress(++mAppCount, packinfos.size());
                    app = new AppInfo();
                    app.setAppIcon(packageInfo.applicationInfo.loadIcon(pm));
                    app.setFirstInstall(packageInfo.firstInstallTime);
                    app.setLastupdate(packageInfo.lastUpdateTime);
                    int flags = packageInfo.applicationInfo.flags;
                    app.setUid(packageInfo.applicationInfo.uid);
                    // Apps installed on external storage are marked as not in ROM; every other app
                    // counts as internal.
                    if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                        app.setInRom(false);
                    } else {
                        //   内部存储程序
                        app.setInRom(true);
                    }
                    app.setPkgSize(FileUtils.getAppSize(AppManagerActivity.this, packageInfo.packageName));
                    app.setAppName(packageInfo.applicationInfo.loadLabel(pm).toString());
                    app.setPackname(packageInfo.packageName);
                    app.setVersion(packageInfo.versionName);
                    // System packages are marked and skipped, so only user apps reach appinfos and
                    // the screen never lists a system app.
                    if ((packageInfo.applicationInfo.FLAG_SYSTEM & flags) != 0) {
                        //  系统程序
                        app.setUserApp(false);
                    } else {
                        //  用户程序
                        app.setUserApp(true);
                        appinfos.add(app);
                    }

                }
                return appinfos;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // values holds [done, total] from publishProgress, and both are turned into
                // strings for the scanningwithxx format.
                tvProgress.setText(
                        getString(R.string.scanningwithxx, values[0] + "", values[1] + ""));
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(List<AppInfo> appinfos) {
                super.onPostExecute(appinfos);
                ln_loading.setVisibility(View.GONE);
                ln_list.setVisibility(View.VISIBLE);
                appInfoList.clear();
                // Keeps only user apps; doInBackground has already left out system apps, so every
                // entry passes.
                for (AppInfo appInfo : AppManagerActivity.this.appinfos) {
                    if (appInfo.isUserApp()) {
                        appInfoList.add(appInfo);
                    }
                }
                // The layout manager and adapter are attached only after the data exists, so the
                // RecyclerView has no adapter during the scan.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerApp.setLayoutManager(layoutManager);
                adapter = new AppManagerAdapter(getApplicationContext(), appInfoList);
                recyclerApp.setAdapter(adapter);
                adapter.setOnItemClickListener(new AppManagerAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position, AppInfo appInfo) {
                        new AppDetailDialog(AppManagerActivity.this, appInfo, new AppDetailDialog.ReportListenner() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onUninstall(AppInfo appInfo) {
                                // Remembered so that onActivityResult can check this package once
                                // the uninstall prompt closes.
                                AppManagerActivity.this.appInfo = appInfo;
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                // The action set last, ACTION_DELETE, together with the package:
                                // URI, opens the system uninstall prompt for this app.
                                intent.setAction(Intent.ACTION_DELETE);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + appInfo.getPackname()));
                                startActivityForResult(intent, 100);
                            }
                        }).show();
                    }

                    @Override
                    public void onLongClick(int position, AppInfo appInfo) {

                    }

                    @Override
                    public void onUnInstall(int position, AppInfo appInfo) {

                    }
                });
            }
        };

        task.execute();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_Back:
                // The interstitial appears only if it has loaded; the activity finishes either
                // way.
                showInterstitial();
                finish();
                break;
            case R.id.img_more:
                startActivity(new Intent(this, SettingApp.class));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showInterstitial();
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scan goes on while the screen is paused, so the list shows when the user returns;
        // it is cancelled only when the screen goes away.
        task.cancel(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request and result codes are ignored. Because the user may cancel the prompt, the
        // package manager is queried, and the row is removed only if the package is really gone.
        if (appInfo != null && appInfo.getPackname() != null)
            if (!Utils.isPackageInstalled(appInfo.getPackname(), getPackageManager())) {
                appInfoList.remove(appInfo);
                adapter.notifyDataSetChanged();
            }
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

}
