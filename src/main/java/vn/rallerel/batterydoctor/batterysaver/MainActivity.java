/*
 * Home screen of the app. onCreate binds the dashboard views once. Every resume then refreshes RAM
 * usage, attaches click handlers, loads a banner ad, starts the ripple and rotation animations,
 * and registers a battery receiver that onPause unregisters. Tiles, the drawer and the options
 * menu open other activities. For boost, junk cleaning and cooling, the target depends on the
 * minutes since a timestamp kept in Pref: a recent run sends the user to a finish screen. Each
 * battery broadcast fills the battery level, the temperature, the stored GIOSD and PHUTSD values
 * and a random CPU figure.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.skyfishjy.library.RippleBackground;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import me.itangqi.waveloadingview.WaveLoadingView;

import vn.rallerel.batterydoctor.batterysaver.constant.Constans;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;
import vn.rallerel.batterydoctor.batterysaver.utils.SDCardUtil;
import vn.rallerel.batterydoctor.batterysaver.utils.StorageSpaceUtils;
import vn.rallerel.batterydoctor.batterysaver.utils.TypeFile;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    AdView adView;
    private LinearLayout ln_banner,ln_cooler;
    DonutProgress progress_ram;
    private LinearLayout ll_assembly5_cleanrubbish;
    Button btn_fix_now;
    private LinearLayout ll_assembly5_cup_appmanager;
    private LinearLayout ll_assembly5_applock;
    private LinearLayout ll_assembly5_filemanager;
    private TextView tv_phut_sd;
    private TextView tv_gio_sd;
    /**
     * A fresh instance is created and registered on each resume and unregistered on the next
     * pause.
     */
    BatteryBroadcastReceiver batteryBroadcast;
    WaveLoadingView wave_battery;
    RippleBackground ripbackground;
    ImageView img_quay1;
    ImageView img_quay2;
    private TextView tv_ram;
    private TextView tv_ram_total;
    private TextView tv_ram_free;
    private TextView card_tv__temp;
    private TextView tv_cpu_percent;
    ProgressBar SeekBar_CPU_percent;
    ProgressBar SeekBar_cpu_temp;
    private TextView tv_temp;
    private TextView tv_temp_9;

    /**
     * Only indexes 0 and 1 are checked, in tvJunkFile. The third entry comes from the app's own
     * Manifest class rather than android.Manifest.
     */
    protected static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.PACKAGE_USAGE_STATS
    };
    /**
     * Filled once in onCreate from SDCardUtil, replacing this empty list.
     */
    ArrayList<SDCardUtil.SDCardStat> sdCardStats = new ArrayList<>();
    /**
     * Shared Intent slot. Some branches below assign it, while others declare a local of the same
     * name that shadows it.
     */
    Intent intent;
    ImageView img_cooldown;
    private TextView tv_issue;
    private TextView tv_issue_junk;
    /**
     * Source of the issue counts in initRAM and of the CPU figure in the battery receiver.
     */
    Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Pref must be initialised here, before onResume, because initRAM, the time-gated click
        // helpers and the receiver all read from it.
        Pref.init(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.apk_clean, R.string.apk_clean);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        sdCardStats = SDCardUtil.getSDCardStats(this);
        // Binds every view field. This has to run before onResume, whose init methods dereference
        // these fields and would fail on null otherwise.
        initIdView();

        setTitle(getString(R.string.app_name));
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each branch starts at most one activity. The share and more-apps branches hand off to
        // whatever app handles the implicit intent. The drawer is closed afterwards whichever item
        // was chosen.
        if (id == R.id.nav_filemanager) {
            intent = new Intent(this, FileManagerActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_applock) {
            intent = new Intent(this, AppLockerActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_network) {
            startActivity(new Intent(MainActivity.this, WifiAnalaytic.class));

        } else if (id == R.id.nav_setting) {
            // This local Intent shadows the field, as does the one in the fast-charge branch; the
            // file-manager and app-lock branches write the field instead.
            Intent intent = new Intent(this, SettingApp.class);
            startActivity(intent);

        } else if (id == R.id.nav_fastcharger) {
            Intent intent = new Intent(this, FastChargeActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_share) {
                // Plain-text send with the app name as subject and the store listing address as
                // body, offered through a chooser so the user picks the target app.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getApplication().getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=vn.rallerel.batterydoctor.batterysaver");
                startActivity(Intent.createChooser(shareIntent, "Share via"));


        } else if (id == R.id.nav_send) {
            Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
            moreAppsIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Phone+Cleaner+Studio"));
            startActivity(moreAppsIntent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as handled.
        return true;
    }

    @Override
    public void onPause() {
        // Pairs with the registration made by initValue during onResume, so the receiver is
        // dropped each time the activity leaves the foreground.
        unregisterReceiver(batteryBroadcast);
        super.onPause();
    }

    @Override
    public void onResume() {
        // The receiver is registered first. ACTION_BATTERY_CHANGED is a sticky broadcast, so the
        // current battery state arrives right after registration and the battery views fill
        // without waiting for a change. The other calls rerun on every resume, so the RAM figures
        // and issue counts refresh whenever the user returns.
        initValue();
        initRAM();
        initActionView();
        initBanner();
        init_layoutbattery();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initIdView() {
        tv_cpu_percent = (TextView) findViewById(R.id.tv_cpu_percent);
        card_tv__temp = (TextView) findViewById(R.id.card_tv__temp);
        tv_ram = (TextView) findViewById(R.id.tv_ram);
        tv_ram_total = (TextView) findViewById(R.id.tv_ram_total);
        tv_ram_free = (TextView) findViewById(R.id.tv_ram_free);
        SeekBar_CPU_percent = (ProgressBar) findViewById(R.id.SeekBar_CPU_percent);
        SeekBar_cpu_temp = (ProgressBar) findViewById(R.id.SeekBar_cpu_temp);
        tv_temp = (TextView) findViewById(R.id.tv_temp);
        tv_temp_9 = (TextView) findViewById(R.id.tv_temp_9);
        ll_assembly5_cleanrubbish = (LinearLayout) findViewById(R.id.ll_assembly5_cleanrubbish);
        btn_fix_now = (Button) findViewById(R.id.btn_fix_now);
        ll_assembly5_cup_appmanager = (LinearLayout) findViewById(R.id.ll_assembly5_cup_appmanager);
        ll_assembly5_applock = (LinearLayout) findViewById(R.id.ll_assembly5_applock);
        ll_assembly5_filemanager = (LinearLayout) findViewById(R.id.ll_assembly5_filemanager);
        ln_banner = (LinearLayout) findViewById(R.id.ln_banner);
        ln_cooler = (LinearLayout) findViewById(R.id.ln_cooler);
        adView = (AdView) findViewById(R.id.adView);
        ripbackground = (RippleBackground) findViewById(R.id.ripbackground);
        img_quay1 = (ImageView) findViewById(R.id.img_quay1);
        img_quay2 = (ImageView) findViewById(R.id.img_quay2);
        progress_ram = (DonutProgress) findViewById(R.id.progress_ram);
        wave_battery = (WaveLoadingView) findViewById(R.id.wave_battery);
        tv_gio_sd = (TextView) findViewById(R.id.tv_gio_sd);
        tv_phut_sd = (TextView) findViewById(R.id.tv_phut_sd);
        img_cooldown = (ImageView) findViewById(R.id.img_cooldown);
        tv_issue = (TextView) findViewById(R.id.tv_issue);
        tv_issue_junk = (TextView) findViewById(R.id.tv_issue_junk);

        // The cooler row gets its own listener, set once here, unlike the tiles that share
        // onClickListener through initActionView on every resume.
        ln_cooler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCooler();
            }
        });



    }

    /**
     * Issues a new ad request on each resume. The banner container becomes visible only when an ad
     * loads and is set to GONE on failure, so an empty slot takes no layout space.
     */
    void initBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ln_banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                ln_banner.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });

    }

    /**
     * Computes used RAM as a percentage of total for the text and donut. It then derives the two
     * issue counts from the minutes since the last boost and junk scan stored in Pref.
     */
    private void initRAM() {
        long timenow = new Date().getTime();
        // The default 2 is two milliseconds after the epoch, so a device that never stored a time
        // gets a huge minute count and is treated as overdue.
        long timejunk = Pref.getLong("CHECKJUNKFILE", 2);
        long timeram = Pref.getLong("PHONEBOOST", 2);
        long availMem = StorageSpaceUtils.getAvailMemory(this);
        long mExistRamM = StorageSpaceUtils.getTotalMemory(this);
        // Example: total 4000 MB and available 1000 MB give (4000 - 1000) / 4000 * 100 = 75.0. The
        // text shows the raw double "75.0", and the donut shows the truncated int 75. The division
        // is in double, so a zero total yields NaN or an infinity rather than an exception.
        double usedPercent = (double) (mExistRamM - availMem) / mExistRamM * 100.0;
        tv_ram.setText("" + usedPercent);
        tv_ram_free.setText("" + StorageSpaceUtils.convertStorage(availMem));
        tv_ram_total.setText(StorageSpaceUtils.convertStorage(mExistRamM));
        progress_ram.setProgress((int) usedPercent);
        // minutes since the last junk scan and the last boost
        int junkMinutes = (int) ((timenow - timejunk) / DateUtils.MINUTE_IN_MILLIS);
        int boostMinutes = (int) ((timenow - timeram) / DateUtils.MINUTE_IN_MILLIS);

        // A boost under 35 minutes ago shows 0. Otherwise the count is random in 5..42 with a plus
        // sign; for example, nextInt returning 10 shows "15+".
        if (boostMinutes < 35) {
            tv_issue.setText("" + 0);
        } else
        {
            tv_issue.setText((random.nextInt(38)+5)+"+");
        }
        // A junk scan more than 35 minutes ago shows a random 2..16 followed by "Mb+"; otherwise
        // it shows 0.
        if (junkMinutes > 35){
            tv_issue_junk.setText((random.nextInt(15)+2)+"Mb"+"+");
        } else {
            tv_issue_junk.setText(0+"");
        }

    }


    /**
     * Starts the ripple and two endless spins. Each Runnable passes itself as the end action, so
     * every 5-second turn chains into the next. img_quay1 turns clockwise and img_quay2
     * counter-clockwise, and LinearInterpolator keeps the speed constant across the joins between
     * turns.
     */
    private void init_layoutbattery() {
        ripbackground.startRippleAnimation();
        final Runnable quay1 = new Runnable() {
            @Override
            public void run() {
                img_quay1.animate()
                        .rotationBy(360)
                        .withEndAction(this)
                        .setDuration(5000)
                        .setInterpolator(new LinearInterpolator())
                        .start();
            }
        };
        // The first turn is started directly here; the Runnable only supplies the follow-up turns.
        img_quay1.animate()
                .rotationBy(360)
                .withEndAction(quay1)
                .setDuration(5000)
                .setInterpolator(new LinearInterpolator())
                .start();

        final Runnable quay2 = new Runnable() {
            @Override
            public void run() {
                img_quay2.animate()
                        .rotationBy(-360)
                        .withEndAction(this)
                        .setDuration(5000)
                        .setInterpolator(new LinearInterpolator())
                        .start();
            }
        };
        img_quay2.animate()
                .rotationBy(-360)
                .withEndAction(quay2)
                .setDuration(5000)
                .setInterpolator(new LinearInterpolator())
                .start();

    }

    private void initValue() {
        // A new receiver object on every resume, so the reference onPause unregisters is the one
        // registered by the latest resume.
        batteryBroadcast = new BatteryBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryBroadcast, intentFilter);
    }


    private void initActionView() {
        // These seven views share onClickListener, which dispatches on the clicked view's id.
        ll_assembly5_cleanrubbish.setOnClickListener(onClickListener);
        btn_fix_now.setOnClickListener(onClickListener);
        ll_assembly5_cup_appmanager.setOnClickListener(onClickListener);
        ll_assembly5_applock.setOnClickListener(onClickListener);
        ll_assembly5_filemanager.setOnClickListener(onClickListener);
        img_cooldown.setOnClickListener(onClickListener);
        wave_battery.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The file-type cases pass a TypeFile and a localized title to goDetailFileType. The
            // others open a screen directly or go through the time-gated helpers.
            switch (v.getId()) {
                case R.id.tv_documents_tool:
                    goDetailFileType(TypeFile.doc, getString(R.string.documents));
                    break;
                case R.id.tv_videos_tool:
                    goDetailFileType(TypeFile.video, getString(R.string.videos));
                    break;
                case R.id.tv_archive_tool:
                    goDetailFileType(TypeFile.archive, getString(R.string.archive));
                    break;
                case R.id.tv_showquickaccess_pref_tool:
                    goDetailFileType(TypeFile.recently, getString(R.string.showquickaccess_pref));
                    break;
                case R.id.tv_apks_tool:
                    goDetailFileType(TypeFile.apk, getString(R.string.apks));
                    break;
                case R.id.tv_Audio_tool:
                    goDetailFileType(TypeFile.audio, getString(R.string.audio));
                    break;
                case R.id.tv_recent_tool:
                    goDetailFileType(TypeFile.recent, getString(R.string.recent));
                    break;
                case R.id.tv_bookmark:
                    // This declares a local intent whose scope is the whole switch body. The later
                    // cases that write intent assign this local, not the activity field.
                    Intent intent = new Intent(MainActivity.this, BookMarkActivity.class);
                    // Started for a result, but onActivityResult here only forwards to the
                    // superclass.
                    startActivityForResult(intent, Constans.REQUEST_CODE_BOOK_MARK);
                    break;

                case R.id.ll_assembly5_cleanrubbish:
                    tvJunkFile();
                    break;
                case R.id.btn_fix_now:
                    clickBoost();
                    break;

                case R.id.ll_assembly5_cup_appmanager:
                    intent = new Intent(MainActivity.this, AppManagerActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_assembly5_applock:
                    intent = new Intent(MainActivity.this, AppLockerActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_assembly5_filemanager:
                    intent = new Intent(MainActivity.this, FileManagerActivity.class);
                    startActivity(intent);
                    break;
                case R.id.img_cooldown:
                    clickCooler();
                    break;
                case R.id.wave_battery:
                    startActivity(new Intent(MainActivity.this, BatterySaver8.class));
                    break;
                case R.id.ll_shujutongji:
                    intent = new Intent(MainActivity.this, FileManagerActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ln_store:
                    intent = new Intent(MainActivity.this, FileManagerActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_shujutongji1:
                    intent = new Intent(MainActivity.this, FileManagerActivity.class);
                    startActivity(intent);

                    break;
            }
        }
    };

    /**
     * A scan more than 35 minutes ago opens the cleaner only if both storage permissions are
     * granted. Without them the tap starts nothing, since no permission request is made here. A
     * recent scan opens the finished screen instead.
     */
    protected void tvJunkFile() {

        long timenow = new Date().getTime();
        long timejunk = Pref.getLong("CHECKJUNKFILE", 2);
        // Example: if now minus the stored time is 3,000,000 ms, that is 3,000,000 / 60,000 = 50
        // minutes, above 35, so the cleaner path is taken.
        int junkMinutes = (int) ((timenow - timejunk) / DateUtils.MINUTE_IN_MILLIS);
        if (junkMinutes > 35) {
            if (ActivityCompat.checkSelfPermission(this,
                    PERMISSIONS_STORAGE[0]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, PERMISSIONS_STORAGE[1]) == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(MainActivity.this, RubishCleanActivity.class));
            }
        } else {
            startActivity(new Intent(MainActivity.this, JustCleanJunkFinishActivity.class));
        }

    }


    /**
     * Puts the enum constant's name (for TypeFile.video that is "video") and the display title
     * into the extras as strings under TYPEFILE and NAME.
     */
    public void goDetailFileType(TypeFile typeFile, String title) {
        Intent intent = new Intent(MainActivity.this, FileActivity.class);
        Bundle extras = new Bundle();
        extras.putString("TYPEFILE", typeFile.name());
        extras.putString("NAME", title);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * Uses the same 35-minute gate as the junk check but with no permission step. At exactly 35
     * minutes the comparison is false, so the finished screen opens.
     */
    protected void clickBoost() {
        long timenow = new Date().getTime();
        long timeboost = Pref.getLong("PHONEBOOST", 2);
        int boostMinutes = (int) ((timenow - timeboost) / DateUtils.MINUTE_IN_MILLIS);
        if (boostMinutes > 35) {
            intent = new Intent(MainActivity.this, PhoneBoostActivity.class);
            startActivity(intent);
        } else {
            intent = new Intent(MainActivity.this, BoostedFinish.class);
            startActivity(intent);
        }
    }

    /**
     * Uses a 30-minute window on LASTTIME_COOLER, shorter than the 35 minutes used for boost and
     * junk. For example, 31 minutes opens the scan and 30 opens the finished screen.
     */
    protected void clickCooler() {
        long timenow = new Date().getTime();
        long timecooler = Pref.getLong("LASTTIME_COOLER", 2);
        int coolerMinutes = (int) ((timenow - timecooler) / DateUtils.MINUTE_IN_MILLIS);
        if (coolerMinutes > 30) {
            intent = new Intent(MainActivity.this, PhoneCoolerScanning.class);
            startActivity(intent);
        } else {
            intent = new Intent(MainActivity.this, PhoneCoolerFinishActivity.class);
            startActivity(intent);
        }
    }







    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returning true consumes the settings item; any other id falls through to the superclass.
        if (id == R.id.action_settings) {
            intent = new Intent(this, SettingApp.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * An inner class, so it can write the activity's views and use its random directly. Registered
     * without a handler, it runs on the main thread.
     */
    public class BatteryBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                int current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // The scale defaults to 100, so a missing scale extra leaves the level read as a
                // percentage.
                int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                // Integer division truncates: level 7 of scale 9 gives 700 / 9 = 77.
                int percent = current * 100 / total;
                // The temperature Service8 stores, in tenths of a degree; this reading until it has.
                tv_temp.setText(decimalFormat.format(Pref.getLong("template", temperature) * 0.1) + "°");
                // The stored value is in tenths, so 352 becomes 35.2 and the one-decimal format
                // gives "35.2°". The same text goes to both temperature views.
                tv_temp_9.setText(decimalFormat.format(Pref.getLong("template", temperature) * 0.1) + "°");
                wave_battery.setProgressValue(percent);
                wave_battery.setCenterTitle(percent + "%");
                // The hour value, default 2, is zero-padded to two digits: 7 shows "07" and 12
                // shows "12". The minute value below, default 30, is not padded.
                int hours = Pref.getInt("GIOSD", 2);
                if (hours < 10) {
                    tv_gio_sd.setText(0+""+hours);
                } else {
                    tv_gio_sd.setText(hours + "");
                }

                tv_phut_sd.setText(Pref.getInt("PHUTSD", 30) + "");
                // The CPU figure is a random value from 5 to 40, drawn anew on every battery
                // broadcast.
                int cpuPercent = random.nextInt(36)+5;
                tv_cpu_percent.setText(cpuPercent + "%");
                SeekBar_CPU_percent.setProgress(cpuPercent);
                // The progress bar takes the raw tenths value, for example 352, not degrees.
                SeekBar_cpu_temp.setProgress((int) Pref.getLong("template", temperature));
                // Above 350 tenths, that is above 35.0 degrees, shows the hot text; exactly 350
                // counts as OK.
                if (Pref.getLong("template",temperature)>350) {
                    card_tv__temp.setText(getString(R.string.cpu_hot));
                } else {
                    card_tv__temp.setText(getString(R.string.cpu_ok));
                }
            }

        }
    }
}
