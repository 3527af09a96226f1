/*
 * Shows mobile-data and Wi-Fi traffic totals for today and for the current month, with a two-page
 * tab pager, once usage access and the phone-state permission are both granted. onStart asks for
 * these one at a time. Usage access comes first, through the system settings screen and an app-ops
 * watcher that relaunches this screen once access is granted; the phone-state runtime permission
 * follows. onResume builds the pager and fills the four text views only when both checks pass, so
 * returning from settings or from the permission dialog retries the work. An interstitial ad
 * loaded in onCreate is shown, if ready, when the user leaves by the back arrow or the back key.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.Calendar;
import java.util.LinkedHashMap;

import vn.rallerel.batterydoctor.batterysaver.adapter.TabFragmentAdapter;
import vn.rallerel.batterydoctor.batterysaver.fragments.ListFragmentNetwork;
import vn.rallerel.batterydoctor.batterysaver.helper.NetworkStatsHelper;
import vn.rallerel.batterydoctor.batterysaver.helper.PackageManagerHelper;

public class DataMonitorActivity extends AppCompatActivity {

  private static final int READ_PHONE_STATE_REQUEST = 37;
  /**
   * Key of the optional package-name extra read by checkIntent; the watcher's relaunch copies
   * every extra, so the value survives the restart.
   */
  public static final String EXTRA_PACKAGE = "ExtraPackage";
  /**
   * Maps tab titles to pages; a LinkedHashMap iterates in insertion order, so Mobile data comes
   * before Wifi data.
   */
  private LinkedHashMap<String, Fragment> mapFragments;
  private ViewPager pager;
  private SmartTabLayout viewPagerTab;
  private ViewGroup tab;
  private ImageView viewdata, img_back;
  private TextView tv_3g_day, tv_3g_month, tv_wifi_day, tv_wifi_month;
  private InterstitialAd mInterstitialAd;
  private AppOpsManager.OnOpChangedListener usageWatcher;
  /**
   * These are read as the start times of the day and month usage queries. initTextViews sets them
   * to today's midnight and the first of this month's midnight.
   */
  public static long TimeFirtOfDay, DayFirtOfMonth;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_data_monitor);
    // The ad SDK is initialized before the interstitial is created, and loading starts here so the
    // ad can be ready by the time the user leaves.
    MobileAds.initialize(this, getResources().getString(R.string.ads_id_app));
    mInterstitialAd = new InterstitialAd(this);
    mInterstitialAd.setAdUnitId(getResources().getString(R.string.ads_inter_home));
    mInterstitialAd.loadAd(new AdRequest.Builder().build());
    viewdata = findViewById(R.id.img_moreData);
    viewdata.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startActivity(new Intent(DataMonitorActivity.this, ListDataActivity.class));
      }
    });

    tab = (ViewGroup) findViewById(R.id.tab);
    LayoutInflater inflater = LayoutInflater.from(this);
    // Inflated with attachToRoot false, so layout params come from the tab container, then added
    // by hand.
    View tabContent = inflater.inflate(R.layout.tab_data_monitor_data, tab, false);
    tab.addView(tabContent);

    viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);

    img_back = findViewById(R.id.img_back);
    img_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Showads();
        finish();
      }
    });


  }

  /**
   * Shows the interstitial only if loading has finished; if it hasn't, leaving shows nothing and
   * no retry is made.
   */
  void Showads() {
    if (mInterstitialAd.isLoaded()) {
      mInterstitialAd.show();
    }
  }

  @Override
  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  protected void onStart() {
    super.onStart();
    // Runs on every start, including the return from the usage-access settings screen.
    requestPermissions();
  }

  @TargetApi(Build.VERSION_CODES.M)
  @Override
  protected void onResume() {
    super.onResume();
    // Without both permissions the screen stays unfilled; the next onResume, after the settings
    // screen or permission dialog closes, tries again.
    if (!hasPermissions()) {
      return;
    }

    initTextViews();
    checkIntent();
  }

  private void initTextViews() {
    // Pages and adapter are rebuilt on every resume that passes the permission check, each time in
    // the same two-tab order.
    mapFragments = new LinkedHashMap<>();
    ListFragmentNetwork tab1_3g = ListFragmentNetwork.newInstance("3g");
    ListFragmentNetwork tab1_wifi = ListFragmentNetwork.newInstance("wifi");
    mapFragments.put("Mobile data", tab1_3g);
    mapFragments.put("Wifi data", tab1_wifi);

    TabFragmentAdapter adapter = new TabFragmentAdapter(this, getSupportFragmentManager(), mapFragments);
    pager = (ViewPager) findViewById(R.id.viewpager1);
    pager.setAdapter(adapter);
    viewPagerTab.setViewPager(pager);
    tv_3g_day = findViewById(R.id.tv_3g_day);
    tv_wifi_day = findViewById(R.id.tv_wifi_day);
    tv_3g_month = findViewById(R.id.tv_3g_month);
    tv_wifi_month = findViewById(R.id.tv_wifi_month);
    // Time fields are zeroed before the day is set, so setting DAY_OF_MONTH to 1 keeps midnight:
    // at 14:30 on the 15th, TimeFirtOfDay is 00:00 on the 15th and DayFirtOfMonth is 00:00 on the
    // 1st, in the device's time zone.
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    TimeFirtOfDay = calendar.getTimeInMillis();
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    DayFirtOfMonth = calendar.getTimeInMillis();


    // NetworkStatsManager exists only from API 23, so on older releases the four text views are
    // left as the layout sets them.
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


      NetworkStatsManager networkStatsManager = (NetworkStatsManager) getSystemService(Context.NETWORK_STATS_SERVICE);
      NetworkStatsHelper networkStatsHelper = new NetworkStatsHelper(networkStatsManager);


      // The monthly mobile total adds the helper's Rx and Tx counts starting from the first of the
      // month; the mobile queries also take this context, and the Wi-Fi queries do not.
      long networkUsage3G = networkStatsHelper.getAllRxBytesMobile(DayFirtOfMonth, this)
          + networkStatsHelper.getAllTxBytesMobile(DayFirtOfMonth, this);


      String memory_3gmonth = humanReadableByteCount(networkUsage3G, false);

      Log.i("DataMonitor", "---" + DayFirtOfMonth);

      long networkUsagewifi = networkStatsHelper.getAllRxBytesWifi(DayFirtOfMonth)
          + networkStatsHelper.getAllTxBytesWifi(DayFirtOfMonth);

      String memory_wifimonth = humanReadableByteCount(networkUsagewifi, false);
      tv_3g_month.setText("" + memory_3gmonth + " (" + getString(R.string.month) + ")");
      tv_wifi_month.setText("" + memory_wifimonth + " (" + getString(R.string.month) + ")");




      // Day totals repeat the same four queries with today's midnight as the start.
      long networkUsage3Gday = networkStatsHelper.getAllRxBytesMobile(TimeFirtOfDay, this)
          + networkStatsHelper.getAllTxBytesMobile(TimeFirtOfDay, this);


      String memory_3gday = humanReadableByteCount(networkUsage3Gday, false);


      long networkUsagewifiday = networkStatsHelper.getAllRxBytesWifi(TimeFirtOfDay)
          + networkStatsHelper.getAllTxBytesWifi(TimeFirtOfDay);

      String memory_wifiday = humanReadableByteCount(networkUsagewifiday, false);


      tv_3g_day.setText("" + memory_3gday + " (" + getString(R.string.day) + ")");
      tv_wifi_day.setText("" + memory_wifiday + " (" + getString(R.string.day) + ")");




    }
  }

  // Always uses decimal (1000-based) units; the si flag is ignored.
  public static String humanReadableByteCount(long bytes, boolean si) {
    int unit = 1000;
    if (bytes < unit) {
      return bytes + " B";
    }
    // exp is the base-1000 order of magnitude and indexes the prefix string: 1,500,000 bytes gives
    // a log ratio of about 2.06, exp 2, prefix M and "1.5 MB". Values under 1000, negatives
    // included, have already returned, so exp is at least 1 here, and Long.MAX_VALUE reaches only
    // exp 6, which is E.
    int exp = (int) (Math.log(bytes) / Math.log(unit));
    String pre = "kMGTPE".charAt(exp - 1) + "";
    // String.format uses the default locale, so the decimal separator follows the device language.
    return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
  }

  private boolean hasPermissionToReadPhoneStats() {
    // Any result other than PERMISSION_DENIED counts as granted.
    return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED;
  }

  private void requestPhoneStateStats() {
    ActivityCompat.requestPermissions(this,
        new String[]{Manifest.permission.READ_PHONE_STATE},
        READ_PHONE_STATE_REQUEST);
  }


  /**
   * Returns quietly when the intent, its extras or the EXTRA_PACKAGE value is absent, or when
   * PackageManagerHelper.isPackage rejects the name.
   */
  private void checkIntent() {
    Intent intent = getIntent();
    if (intent == null) {
      return;
    }
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return;
    }
    String packageName = extras.getString(EXTRA_PACKAGE);
    if (packageName == null) {
      return;
    }
    if (!PackageManagerHelper.isPackage(this, packageName)) {
      return;
    }


  }

  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  private void requestPermissions() {
    // Phone state is requested only once usage access is granted, so a start without usage access
    // opens only the settings screen.
    if (!hasPermissionToReadNetworkHistory()) {
      return;
    }
    if (!hasPermissionToReadPhoneStats()) {
      requestPhoneStateStats();
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  private boolean hasPermissions() {
    // The short-circuit order runs the usage-access check first, with its side effects of opening
    // settings and registering the watcher, and skips the phone-state check when that one fails.
    return hasPermissionToReadNetworkHistory()
        && hasPermissionToReadPhoneStats();
  }

  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  private boolean hasPermissionToReadNetworkHistory() {
    // Below API 23 usage access is not checked and counts as granted.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return true;
    }
    final AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
    // checkOpNoThrow returns a mode instead of throwing; any mode other than MODE_ALLOWED,
    // MODE_DEFAULT included, goes on to the request path.
    final int mode = appOps.checkOpNoThrow(
        AppOpsManager.OPSTR_GET_USAGE_STATS,
        android.os.Process.myUid(), getPackageName());
    if (mode == AppOpsManager.MODE_ALLOWED) {
      return true;
    }
    // Settings opens and the watcher is added once per screen; the watcher stays until onDestroy.
    if (usageWatcher != null) {
      return false;
    }
    // Restart this screen once usage access has been granted
    appOps.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
        getApplicationContext().getPackageName(),
        usageWatcher = new AppOpsManager.OnOpChangedListener() {
          @TargetApi(Build.VERSION_CODES.M)
          @Override
          public void onOpChanged(String op, String packageName) {
            // The callback fires on any change to the op, so the mode is read again, and the
            // listener keeps waiting unless the op is now allowed.
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), getPackageName());
            if (mode != AppOpsManager.MODE_ALLOWED) {
              return;
            }
            // Watching stops before the relaunch, so a single grant restarts the screen only once.
            appOps.stopWatchingMode(this);
            Intent intent = new Intent(DataMonitorActivity.this, DataMonitorActivity.class);
            if (getIntent().getExtras() != null) {
              intent.putExtras(getIntent().getExtras());
            }
            // NEW_TASK is required when starting from the application context. CLEAR_TOP replaces
            // this screen and what is above it, and keeps the screens below.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getApplicationContext().startActivity(intent);
          }
        });
    requestReadNetworkHistoryAccess();
    return false;
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void requestReadNetworkHistoryAccess() {
    // Opens the system list where the user grants usage access; nothing is returned from it, and
    // the watcher and the next onResume deal with the outcome.
    startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
  }

  @Override
  protected void onDestroy() {
    // Removes the watcher if one was registered, so a later grant cannot relaunch this screen
    // after it is destroyed.
    if (usageWatcher != null) {
      ((AppOpsManager) getSystemService(Context.APP_OPS_SERVICE)).stopWatchingMode(usageWatcher);
    }
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // The ad, if loaded, is shown over the closing screen before finish and the default back
    // handling run.
    Showads();
    finish();
    super.onBackPressed();
  }
}
