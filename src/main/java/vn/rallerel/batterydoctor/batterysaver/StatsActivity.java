/*
 * Shows one installed app's name, icon and traffic totals. The package name from the launching
 * intent is checked first, and a missing or unknown package closes the screen before anything is
 * read. The label and icon come from PackageManager. The four byte counts come from a
 * NetworkStatsHelper built for the app's uid, each formatted by
 * PackageAdapter.humanReadableByteCount.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vn.rallerel.batterydoctor.batterysaver.adapter.PackageAdapter;
import vn.rallerel.batterydoctor.batterysaver.helper.NetworkStatsHelper;
import vn.rallerel.batterydoctor.batterysaver.helper.PackageManagerHelper;

/**
 * One app's received and sent bytes on Wi-Fi and mobile; the app comes in "ExtraPackage".
 */
public class StatsActivity extends AppCompatActivity {

    private ImageView img_back, icon;
    private TextView name, tv_wifi_rx, tv_wifi_tx, tv_mobile_rx, tv_mobile_tx;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        icon = findViewById(R.id.icon);
        name = findViewById(R.id.name);
        tv_wifi_rx = findViewById(R.id.tv_wifi_rx);
        tv_wifi_tx = findViewById(R.id.tv_wifi_tx);
        tv_mobile_rx = findViewById(R.id.tv_mobile_rx);
        tv_mobile_tx = findViewById(R.id.tv_mobile_tx);

        String packageName = getIntent().getStringExtra(DataMonitorActivity.EXTRA_PACKAGE);
        // The null check comes first so isPackage is never asked about a missing name; finish
        // alone does not stop onCreate, so the return is needed.
        if (packageName == null || !PackageManagerHelper.isPackage(this, packageName)) {
            finish();
            return;
        }
        PackageManager packageManager = getPackageManager();
        try {
            // If the package vanishes between the check and this call, the exception is only
            // logged: the name and icon keep their layout values while the stats still load.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            name.setText(packageManager.getApplicationLabel(applicationInfo));
            icon.setImageDrawable(packageManager.getApplicationIcon(applicationInfo));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // As on the monitor, the figures need NetworkStatsManager (API 23); older devices keep the layout values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) getSystemService(Context.NETWORK_STATS_SERVICE);
            // The helper is tied to a single uid, so all four figures below describe only this
            // app.
            NetworkStatsHelper networkStatsHelper = new NetworkStatsHelper(networkStatsManager,
                    PackageManagerHelper.getPackageUid(this, packageName));
            // Every field uses the same true flag of humanReadableByteCount, so the four values
            // are formatted alike and can be compared directly.
            tv_wifi_rx.setText(PackageAdapter.humanReadableByteCount(networkStatsHelper.getPackageRxBytesWifi(), true));
            tv_wifi_tx.setText(PackageAdapter.humanReadableByteCount(networkStatsHelper.getPackageTxBytesWifi(), true));
            // Unlike the Wi-Fi getters, the mobile ones need a Context, so they are passed this
            // activity.
            tv_mobile_rx.setText(PackageAdapter.humanReadableByteCount(networkStatsHelper.getPackageRxBytesMobile(this), true));
            tv_mobile_tx.setText(PackageAdapter.humanReadableByteCount(networkStatsHelper.getPackageTxBytesMobile(this), true));
        }
    }
}
