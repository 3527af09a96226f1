/*
 * Shows a phone-cooler scan screen: a background task lists launcher activities and installed
 * applications, keeps a random subset of each, and fills the list view with that subset. Meanwhile
 * a cooling animation plays and a stored temperature value is shown. A handler swaps the loading
 * panel for the list after four seconds, whether or not the task has finished. The task writes
 * mPackageManager, mAllApps and applicationInfo on a worker thread, and onPostExecute reads them
 * on the main thread to build the adapter. The optimize button moves on to the cooling effect
 * screen and closes this one.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import vn.rallerel.batterydoctor.batterysaver.adapter.AdapterCooler;
import vn.rallerel.batterydoctor.batterysaver.adapter.Adapterboost;
import vn.rallerel.batterydoctor.batterysaver.model.AppInfo;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;
import vn.rallerel.batterydoctor.batterysaver.utils.Utils;
import vn.rallerel.batterydoctor.batterysaver.viewcpu.CpuCoolView;

public class PhoneCoolerScanning extends AppCompatActivity implements  View.OnClickListener {
    Intent intent;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.img_Back)
    ImageView imgBack;
    @BindView(R.id.progressBar)
    CircularProgressBar progressBar;
    @BindView(R.id.btn_optimize)
    TextView btn_optimize;
    @BindView(R.id.ln_list)
    LinearLayout ln_list;
    @BindView(R.id.ln_loading)
    RelativeLayout ln_loading;
    @BindView(R.id.tv_temp)
    TextView tv_temp;
    @BindView(R.id.cpu_cool_loading_view)
    CpuCoolView cpuCoolLoadingView;
    private PackageManager mPackageManager;

    public AppInfo appInfo;
    @BindView(R.id.softlist)
    ListView softlist;
    /**
     * Kept in a field so onDestroy can cancel the scan.
     */
    AsyncTask<Void, Integer, List<ResolveInfo>> task;
    private List<ResolveInfo> mAllApps;
    private List<ApplicationInfo> applicationInfo;
    Adapterboost adapter;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_cooler_scanning);
        // Binding must come before any bound view is touched below, and Pref.init before
        // Pref.getLong reads the temperature.
        ButterKnife.bind(this);
        Pref.init(this);
        tvTitle.setText(getString(R.string.phone_cooler));
        imgBack.setOnClickListener(this);
        btn_optimize.setOnClickListener(this);
        // doInBackground runs off the main thread and only fills fields; the list view is touched
        // only in onPostExecute, back on the main thread.
        task = new AsyncTask<Void, Integer, List<ResolveInfo>>() {
            protected List<ResolveInfo> doInBackground(Void... params) {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                mPackageManager = getApplicationContext().getPackageManager();
                List<ResolveInfo> resolveInfo = mPackageManager
                        .queryIntentActivities(intent, 0);
                // If the query returns null, mAllApps keeps its earlier value, which is null on
                // the first run.
                if(resolveInfo != null) {
                    mAllApps = new ArrayList<ResolveInfo>();
                    for (int i = 0; i < resolveInfo.size(); i++) {
                        Random rand = new Random();
                        // nextInt(5) yields 0 to 4 evenly, so each entry is kept with probability
                        // one in five; 50 launcher apps give about 10 rows on average, and a
                        // different set on each visit.
                        int randomInt = rand.nextInt(5);
                        if (randomInt == 1) {
                            mAllApps.add(resolveInfo.get(i));
                        }
                    }
                }
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                // The installed-application list is sampled the same way and passed to the adapter
                // alongside the launcher entries, so the two lists are not matched to each other.
                List<ApplicationInfo>  listAppinfo = mPackageManager.getInstalledApplications(PackageManager.GET_META_DATA);
                if(listAppinfo != null) {
                    applicationInfo = new ArrayList<ApplicationInfo>();
                    for (int i = 0; i < listAppinfo.size(); i++) {
                        Random rand = new Random();
                        int randomInt = rand.nextInt(5);
                        if (randomInt == 1) {
                            applicationInfo.add(listAppinfo.get(i));
                        }
                    }
                }
                return mAllApps;

            }

            protected void onPreExecute() {
                super.onPreExecute();

            }

            protected void onProgressUpdate(Integer... values) {

            }

            // The info argument is the same list as mAllApps. If the task is cancelled in onDestroy
            // first, this method is skipped.
            protected void onPostExecute(List<ResolveInfo> info) {
                super.onPostExecute(info);
                // Builds the adapter from the fields rather than from info, so applicationInfo and
                // the package manager set in the background reach it too.
                softlist.setAdapter(new AdapterCooler(getApplicationContext(),mAllApps,mPackageManager,applicationInfo));
            }
        };
        task.execute();
        DecimalFormat df=new DecimalFormat("0.0");
        // The stored value is scaled by 0.1 and formatted to one decimal, then followed by the
        // degree sign: a stored 350 shows "35.0°", and the default 30 shows "3.0°".
        tv_temp.setText(df.format(Pref.getLong("template",30)*0.1)+ (char) 0x00B0);
        // After 4000 ms the list is shown and the loading panel removed, even if the scan has not
        // delivered yet.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                ln_list.setVisibility(View.VISIBLE);
                ln_loading.setVisibility(View.GONE);

            }
        }, 4000);
    }

    @Override
    public void onClick(View v) {
        // Both forward cases finish this activity after starting the next one, so Back from there
        // does not return to the scan.
        switch (v.getId()){
            case R.id.img_Back:
                finish();
                break;
            case R.id.btn_optimize:
                intent = new Intent(PhoneCoolerScanning.this, PhoneCoolerEffect.class);
                startActivity(intent);
                finish();
                break;
            case R.id.img_more:
                intent = new Intent(PhoneCoolerScanning.this, SettingApp.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is refreshed unless appInfo and its package name are set; the list is refreshed
        // only when that package is no longer installed.
        if(appInfo == null){
            return;
        }
        if(appInfo.getPackname() == null){
            return;
        }else{
            boolean isPackageInstalled = Utils.isPackageInstalled(appInfo.getPackname(), getPackageManager());
            if(isPackageInstalled == false){
                adapter.notifyDataSetChanged();
            }
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The animation is started on each resume and stopped only in onDestroy.
        cpuCoolLoadingView.start();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Cancelling with interrupt stops a scan still running when the screen goes away.
        task.cancel(true);
        cpuCoolLoadingView.stop();
    }

}
