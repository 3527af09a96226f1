/*
 * Scans a random sample of installed packages in the background and lists the system apps in it,
 * with a count, beside an optimize button. onCreate draws a random number within fixed bounds,
 * binds the views and starts initData's AsyncTask. The task builds AppInfo records, and
 * onPostExecute shows the list, writes the count and stores the random number in Pref. The
 * optimize button opens BoostingActivity and closes this screen.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import vn.rallerel.batterydoctor.batterysaver.adapter.AdapterBatterySaver8;
import vn.rallerel.batterydoctor.batterysaver.model.AppInfo;
import vn.rallerel.batterydoctor.batterysaver.utils.FileUtils;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;
import vn.rallerel.batterydoctor.batterysaver.utils.Utils;

public class BatterySaver8 extends AppCompatActivity implements View.OnClickListener {
    AsyncTask<Void, Integer, List<AppInfo>> task;
    Typeface typeface;
    AdapterBatterySaver8 adapter;
    /**
     * min and max bound the random number drawn in onCreate, and both ends can occur.
     */
    int min = 50;
    int max = 1010;
    /**
     * Drawn once per creation and saved in Pref under RANDOM_DOCTOR_MEMORY when the scan finishes.
     */
    int ram;
    public AppInfo appInfo;
    @BindView(R.id.recyclerApp)
    RecyclerView recyclerApp;
    @BindView(R.id.ln_list)
    LinearLayout ln_list;
    @BindView(R.id.ln_loading)
    LinearLayout ln_loading;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.img_Back)
    ImageView imgBack;
    @BindView(R.id.btn_optimize)
    TextView
            btn_optimize;
    @BindView(R.id.tv_size_all)
    TextView tv_size_all;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_saver8);
        typeface = Typeface.createFromAsset(this.getAssets(), "fonts/DroidSerif-Italic.ttf");
        ButterKnife.bind(this);
        // Pref is initialised here, before onPostExecute writes to it.
        Pref.init(this);
        Random random = new Random();
        // nextInt(max - min + 1) returns 0 to 960, so adding 50 gives 50 to 1010; a draw of 0
        // stores 50 and a draw of 960 stores 1010.
        ram = random.nextInt(max - min + 1) + min;
        tvTitle.setText(getString(R.string.battery_saver));
        tv_size_all.setTypeface(typeface);
        imgBack.setOnClickListener(this);
        btn_optimize.setOnClickListener(this);
        initData();
    }

    List<AppInfo> appinfos;

    private void initData() {
        task = new AsyncTask<Void, Integer, List<AppInfo>>() {
            private int mAppCount = 0;

            @Override
            protected List<AppInfo> doInBackground(Void... voids) {
                PackageManager pm = getPackageManager();
                List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
                List<PackageInfo> packinfos = new ArrayList<>();
                // pick roughly one package in five at random
                for (int i = 0; i < packageInfos.size(); i++) {
                    // nextInt(5) returns 0 to 4, so each package passes independently with a
                    // one-in-five chance. From 100 packages about 20 are kept, and the sample can
                    // be empty, which leaves the list empty and the count at zero.
                    if (new Random().nextInt(5) == 1) {
                        packinfos.add(packageInfos.get(i));
                    }
                }
                // Progress is still published, but onProgressUpdate does nothing here, so the
                // loading panel shows no count.
                publishProgress(0, packinfos.size());
                appinfos = new ArrayList<>();
                for (PackageInfo packageInfo : packinfos) {
                    publishProgress(++mAppCount, packinfos.size());
                    AppInfo app = new AppInfo();
                    app.setAppIcon(packageInfo.applicationInfo.loadIcon(pm));
                    app.setFirstInstall(packageInfo.firstInstallTime);
                    app.setLastupdate(packageInfo.lastUpdateTime);
                    int flags = packageInfo.applicationInfo.flags;
                    app.setUid(packageInfo.applicationInfo.uid);
                    if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                        app.setInRom(false);
                    } else {
                        //   内部存储程序
                        app.setInRom(true);
                    }
                    app.setPkgSize(FileUtils.getAppSize(BatterySaver8.this, packageInfo.packageName));
                    app.setAppName(packageInfo.applicationInfo.loadLabel(pm).toString());
                    app.setPackname(packageInfo.packageName);
                    app.setVersion(packageInfo.versionName);
                    // Only system packages are added, and user apps in the sample are dropped, the
                    // reverse of the app manager screen.
                    if ((packageInfo.applicationInfo.FLAG_SYSTEM & flags) != 0) {
                        //  系统程序
                        app.setUserApp(false);
                        appinfos.add(app);

                    } else {
                        //  用户程序
                        app.setUserApp(true);
                    }
                }
                return appinfos;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {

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
                for (AppInfo app : appinfos) {
                    app.getPkgSize();
                }

                // The count is the number of system apps kept from the sample, followed by the app
                // string. For example, if 20 packages are sampled and 12 are system apps, it shows
                // 12 and then that text.
                tv_size_all.setText(appinfos.size() + getString(R.string.app));
                // Saved only after a finished scan; if the task is cancelled first, onPostExecute
                // does not run and the drawn number is never stored.
                Pref.putInt("RANDOM_DOCTOR_MEMORY", ram);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerApp.setLayoutManager(layoutManager);
                // The adapter gets the parameter list, which is the same list held in the appinfos
                // field.
                adapter = new AdapterBatterySaver8(getApplicationContext(), appinfos);
                recyclerApp.setAdapter(adapter);

            }
        };

        task.execute();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_Back:
                finish();
                break;
            case R.id.btn_optimize:
                // Passes a "batterysaver" string extra under the key "batterysaver", then finishes
                // this screen once BoostingActivity is started.
                intent = new Intent(BatterySaver8.this, BoostingActivity.class);
                intent.putExtra("batterysaver", "batterysaver");
                startActivity(intent);
                finish();
                break;
            case R.id.img_more:
                intent = new Intent(BatterySaver8.this, SettingApp.class);
                startActivity(intent);
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled only here, so a scan outlives a pause and still fills in the list and count.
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

        // No entry is removed from the list here; when the remembered package is gone, the adapter
        // is only asked to redraw.
        if (appInfo != null && appInfo.getPackname() != null)
            if (!Utils.isPackageInstalled(appInfo.getPackname(), getPackageManager()))
                adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
