/*
 * Shows a shimmering scan screen, then a list of a random sample of installed system packages.
 * onCreate picks a random memory figure, sets up the shimmer and the click handlers, and starts an
 * AsyncTask. On a background thread the task keeps roughly one in five packages and builds an
 * AppInfo for each, keeping only those with FLAG_SYSTEM. Back on the UI thread it swaps the
 * loading panel for a RecyclerView of that list, shows the figure in MB and saves it in Pref. The
 * Optimize button opens BoostingActivity, and the task is cancelled in onDestroy.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import vn.rallerel.batterydoctor.batterysaver.adapter.AppManagerAdapter;
import vn.rallerel.batterydoctor.batterysaver.model.AppInfo;
import vn.rallerel.batterydoctor.batterysaver.utils.FileUtils;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;
import vn.rallerel.batterydoctor.batterysaver.utils.ShimmerFrameLayout;
import vn.rallerel.batterydoctor.batterysaver.utils.Utils;

public class PhoneBoostActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.shimmer_scanning)
    ShimmerFrameLayout shimmer_scanning;
    @BindView(R.id.ln_loading)
    LinearLayout ln_loading;
    @BindView(R.id.ln_list)
    LinearLayout ln_list;

    @BindView(R.id.img_cpu)
    ImageView img_cpu;

    @BindView(R.id.img_Back)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_size)
    TextView tv_size;
    @BindView(R.id.btn_optimize)
    TextView btn_optimize;
    @BindView(R.id.recyclerApp)
    RecyclerView recyclerApp;
    Intent intent;
    AppManagerAdapter adapter;
    List<AppInfo> appinfos;
    public AppInfo appInfo;
    AsyncTask<Void, Integer, List<AppInfo>> task;
    /**
     * ram lies in [min, max], which is 50 to 1010 MB inclusive.
     */
    int min = 50, max = 1010, ram;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_boost);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/DroidSerif-Italic.ttf");
        ButterKnife.bind(this);
        Pref.init(this);
        Glide.with(PhoneBoostActivity.this).load(R.drawable.cpu).into(img_cpu);
        // nextInt(1010 - 50 + 1) returns 0 to 960. Adding 50 gives 50 to 1010, so a draw of 400
        // shows "450 MB".
        ram = new Random().nextInt((max - min) + 1) + min;
        // mCurrentPreset starts at -1, so this first call always applies the settings. It runs
        // before startShimmerAnimation so the animation starts with them.
        scanning(0);
        shimmer_scanning.startShimmerAnimation();
        tvTitle.setText(getString(R.string.phone_boost));
        tv_size.setTypeface(typeface);
        imgBack.setOnClickListener(this);
        btn_optimize.setOnClickListener(this);
        initData();

    }

    /**
     * Remembers the last preset index, so that asking for the same index again does nothing.
     */
    private int mCurrentPreset = -1;

    private void scanning(int index) {
        if (mCurrentPreset == index) {
            return;
        }
        mCurrentPreset = index;
        // Read before useDefaults, so the shimmer is restarted only if it was already running
        // before the reset.
        boolean started = shimmer_scanning.isAnimationStarted();
        shimmer_scanning.useDefaults();

        shimmer_scanning.setDuration(3000);
        shimmer_scanning.setDropoff(0.1f);
        shimmer_scanning.setTilt(0.0f);
        shimmer_scanning.setIntensity(0.75f);
        shimmer_scanning.setAngle(ShimmerFrameLayout.MaskAngle.CW_270);

        if (started) {
            shimmer_scanning.startShimmerAnimation();
        }
    }

    private void initData() {
        task = new AsyncTask<Void, Integer, List<AppInfo>>() {
            // A running count of processed packages, passed to publishProgress with the sample
            // size.
            private int mAppCount = 0;

            @Override
            protected List<AppInfo> doInBackground(Void... params) {
                PackageManager pm = getPackageManager();
                List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
                List<PackageInfo> sampledPackageInfos = new ArrayList<PackageInfo>();
                for (int i = 0; i < packageInfos.size(); i++) {
                    // Each package is kept only when nextInt(5) returns 1, about 20 % of the time,
                    // so both the count and the choice change on every run.
                    final int randomInt = new Random().nextInt(5);
                    if (randomInt == 1) {
                        sampledPackageInfos.add(packageInfos.get(i));
                    }
                }
                publishProgress(0, sampledPackageInfos.size());
                // Filled on the background thread. onPostExecute reads it only after
                // doInBackground returns, so the UI never sees a partial list.
                appinfos = new ArrayList<AppInfo>();
                for (PackageInfo packageInfo : sampledPackageInfos) {
                    mAppCount += 1;
                    publishProgress(mAppCount, sampledPackageInfos.size());
                    AppInfo app = new AppInfo();
                    app.setAppIcon(packageInfo.applicationInfo.loadIcon(pm));
                    app.setFirstInstall(packageInfo.firstInstallTime);
                    app.setLastupdate(packageInfo.lastUpdateTime);
                    int flags = packageInfo.applicationInfo.flags;
                    app.setUid(packageInfo.applicationInfo.uid);
                    // Apps installed to external storage are marked as not in ROM. All others
                    // count as in ROM.
                    if ((ApplicationInfo.FLAG_EXTERNAL_STORAGE & flags) != 0) {
                        app.setInRom(false);
                    } else {
                        app.setInRom(true);
                    }
                    app.setPkgSize(FileUtils.getAppSize(PhoneBoostActivity.this,
                            packageInfo.packageName));
                    app.setAppName(packageInfo.applicationInfo.loadLabel(pm)
                            .toString());
                    app.setPackname(packageInfo.packageName);
                    app.setVersion(packageInfo.versionName);
                    // Only system packages reach appinfos. User apps are fully built and then
                    // dropped, which still costs the icon, size and label lookups.
                    if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        app.setUserApp(false);
                        appinfos.add(app);
                    } else {
                        app.setUserApp(true);
                    }
                }

                return appinfos;
            }

            @Override
            protected void onPreExecute() {// 在执行实际的后台操作前，被UI 线程调用
                // 可以在该方法中做一些准备工作，如在界面上显示一个进度条，或者一些控件的实例化
                super.onPreExecute();
            }

            @Override
            protected void onProgressUpdate(Integer... values) {// 在publishProgress() 被调用以后执行

            }

            @Override
            protected void onPostExecute(List<AppInfo> result) {// 在doInBackground 执行完成后，由主线程调用，接收的result参数为doInBackground的返回值
                super.onPostExecute(result);
                ln_loading.setVisibility(View.GONE);
                ln_list.setVisibility(View.VISIBLE);
                int toltalDataSize = 0;
                { /* 计算一共包含多少字节 */
                    for (AppInfo appInfo : appinfos) {
                        toltalDataSize += appInfo.getPkgSize();
                    }
                }

                // The shown figure is the random ram from onCreate. It is saved under
                // RANDOM_DOCTOR_MEMORY.
                tv_size.setText(ram + " MB");
                Pref.putInt("RANDOM_DOCTOR_MEMORY", ram);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerApp.setLayoutManager(layoutManager);

                // this is data for recycler view
                adapter = new AppManagerAdapter(getApplicationContext(),
                        appinfos);
                recyclerApp.setAdapter(adapter);
            }

        };
        task.execute();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_Back:
                finish();
                break;
            case R.id.img_more:
                intent = new Intent(PhoneBoostActivity.this, SettingApp.class);
                startActivity(intent);
                finish();
                break;
            // Opens BoostingActivity and finishes this screen, so Back from there skips the scan
            // list.
            case R.id.btn_optimize:
                intent = new Intent(PhoneBoostActivity.this, BoostingActivity.class);
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled only here, so a scan outlives a pause and still shows the list.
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
        if (appInfo != null) {
            if (appInfo.getPackname() != null) {
                if (!Utils.isPackageInstalled(appInfo.getPackname(), getPackageManager())) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }


    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }
}
