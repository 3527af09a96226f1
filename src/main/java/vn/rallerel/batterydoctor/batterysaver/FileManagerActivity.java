/*
 * Shows storage usage for one or two storage cards and links to the file-browsing screens.
 * onCreate reads the card list once from SDCardUtil and binds the views. Each onResume then shows
 * used and total text per card, starts the ring animations and queues a Calculating run on a
 * single-thread executor. That run sums audio, video, APK, image and document sizes per card
 * through FileManager, stores them in primarySizes or secondarySizes and derives the rest as
 * other. It posts the texts back with runOnUiThread, which restarts the rings; each ring is driven
 * by a worker thread that sends NEXT messages through a ProgressHandler.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import vn.rallerel.batterydoctor.batterysaver.activity.BaseActivity;
import vn.rallerel.batterydoctor.batterysaver.audiovideo.selectaudio.SelectAudioActivity;
import vn.rallerel.batterydoctor.batterysaver.audiovideo.selectdocument.SelectDocActivity;
import vn.rallerel.batterydoctor.batterysaver.audiovideo.selecvideo.SelectVideoActivity;
import vn.rallerel.batterydoctor.batterysaver.constant.Constans;
import vn.rallerel.batterydoctor.batterysaver.model.FileBean;
import vn.rallerel.batterydoctor.batterysaver.model.Music;
import vn.rallerel.batterydoctor.batterysaver.model.Video;
import vn.rallerel.batterydoctor.batterysaver.utils.FileManager;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;
import vn.rallerel.batterydoctor.batterysaver.utils.SDCardUtil;
import vn.rallerel.batterydoctor.batterysaver.utils.TypeFile;
import vn.rallerel.batterydoctor.batterysaver.view.QMUIProgressBar;

public class FileManagerActivity extends BaseActivity {
    private LinearLayout ll_shujutongji, ll_shujutongji1, ln_banner;
    private CardView cardview_sd;
    private TextView tvRecentTool, tvShowquickaccessPrefTool, tvApksTool, tvArchiveTool, tvImageTool, tvVideosTool, tvAudioTool, tvDocumentsool, tv_bookmark;
    private Toolbar toolbar;
    private QMUIProgressBar mCircleProgressBar, mCircleProgressBar1;
    Intent intent;
    private TextView tvDoc, tvImage, tvAudio, tvVideo, tvOther, tvApk, tv_yisiyong, tv_yipandax, tvDoc1, tvImage1, tvAudio1, tvVideo1, tvOther1, tvApk1, tv_yisiyong1, tv_yipandax1;
    AdView adView;
    /**
     * Distinct Message.what codes for ProgressHandler: NEXT carries the next progress value in
     * arg1, while STOP marks the last step of a run and the handler takes no action on it.
     */
    protected static final int NEXT = 0x10001;
    protected static final int STOP = 0x10000;
    @SuppressLint("StaticFieldLeak")
    Context mContext;
    /**
     * Only the first two entries are checked here, in tvJunkFile; the third entry is never passed
     * to checkSelfPermission in this class.
     */
    protected static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            "android.permission.PACKAGE_USAGE_STATS"};
    //perform propress thread
    int count,count1;
    /**
     * Replaced in onCreate by SDCardUtil's list: index 0 is treated as the first card and index 1
     * as the second, and a size of exactly 2 is what turns on every second-card section, sum and
     * ring.
     */
    ArrayList<SDCardUtil.SDCardStat> sdCardStats = new ArrayList<>();
    /**
     * Byte sums for the first card under fixed keys: ZongGongDaXiao from fuzi, the five category
     * keys from the Tv* methods and OtherDaXiao from TvOther; initProgress also hands this object
     * to the first ring.
     */
    private JSONObject primarySizes = new JSONObject();
    /**
     * Same layout as primarySizes for the second card, filled by fuzi1 and by the Tv* methods
     * called with 1; it stays empty unless sdCardStats holds two entries.
     */
    private JSONObject secondarySizes = new JSONObject();
    /**
     * Index into sdCardStats that checkString filters paths by; Calculating sets it to 1 before
     * taking the second card's sums.
     */
    private int neiwai = 0;
    /** Runs one Calculating at a time, so a resume's run never overlaps the previous one. */
    private final ExecutorService calculator = Executors.newSingleThreadExecutor();

    /**
     * Built during construction of the activity, so the no-argument Handler constructor ties both
     * to that thread's looper, the main one; the progress threads only send, and handleMessage
     * runs on the main thread.
     */
    private ProgressHandler myHandler = new ProgressHandler();
    private ProgressHandler myHandler1 = new ProgressHandler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);
        // Initialised before anything reads it, since tvJunkFile relies on Pref.getLong.
        Pref.init(this);
        /**
         * 处理 ToolBar
         */
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.file_manager));
        mContext = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Read only here; onResume reuses this list, so the layout choice in initView stays fixed
        // for the life of the activity.
        sdCardStats = SDCardUtil.getSDCardStats(this);
        // initIdView must come before initBanner, because adView and ln_banner are bound there.
        initIdView();
        initBanner();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the executor from taking new Calculating runs; work already submitted still
        // completes after shutdown.
        calculator.shutdown();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Runs before super.onResume and on every resume, so each return to the screen recomputes
        // all sums and restarts the rings, and the click listeners are assigned again.
        initView();
        initActionView();
        super.onResume();
    }

    /**
     * ToolBar返回按钮
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and simply closes this screen; any
        // other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds every view once; ll_file_store1, ll_file_store2 and ll_shujutongji all open
     * FileStoreageActivity, while ll_shujutongji1 gets no listener here.
     */
    private void initIdView() {
        tv_yisiyong = findViewById(R.id.tv_yisiyong);
        tv_yisiyong1 = findViewById(R.id.tv_yisiyong1);
        tv_yipandax = findViewById(R.id.tv_yipandax);
        tv_yipandax1 = findViewById(R.id.tv_yipandax1);
        ln_banner = findViewById(R.id.ln_banner);
        //数据概述
        tvImage = findViewById(R.id.tv_Image);
        tvAudio = findViewById(R.id.tv_Audio);
        tvApk = findViewById(R.id.tv_Apk);
        tvVideo = findViewById(R.id.tv_Video);
        tvDoc = findViewById(R.id.tv_Doc);
        tvOther = findViewById(R.id.tv_Other);
        //数据概述 （内存2）
        tvImage1 = findViewById(R.id.tv_Image1);
        tvAudio1 = findViewById(R.id.tv_Audio1);
        tvApk1 = findViewById(R.id.tv_Apk1);
        tvVideo1 = findViewById(R.id.tv_Video1);
        tvDoc1 = findViewById(R.id.tv_Doc1);
        tvOther1 = findViewById(R.id.tv_Other1);
        //ActionView
        tvImageTool = findViewById(R.id.tv_image_tool);
        tvVideosTool = findViewById(R.id.tv_videos_tool);
        tvDocumentsool = findViewById(R.id.tv_documents_tool);
        tvAudioTool = findViewById(R.id.tv_Audio_tool);
        tvApksTool = findViewById(R.id.tv_apks_tool);
        tvArchiveTool = findViewById(R.id.tv_archive_tool);
        tvShowquickaccessPrefTool = findViewById(R.id.tv_showquickaccess_pref_tool);
        tvRecentTool = findViewById(R.id.tv_recent_tool);
        tv_bookmark = findViewById(R.id.tv_bookmark);
        //内置卡
        mCircleProgressBar = findViewById(R.id.circleProgressBar);
        //外置卡
        mCircleProgressBar1 = findViewById(R.id.circleProgressBar1);
        ll_shujutongji = findViewById(R.id.ll_shujutongji);
        ll_shujutongji1 = findViewById(R.id.ll_shujutongji1);
        adView = findViewById(R.id.adView);
        cardview_sd = findViewById(R.id.cardview_sd);
        LinearLayout fileStore1 = findViewById(R.id.ll_file_store1);
        LinearLayout fileStore2 = findViewById(R.id.ll_file_store2);
        fileStore1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FileStoreageActivity.class);
                startActivity(intent);
            }
        });
        fileStore2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FileStoreageActivity.class);
                startActivity(intent);
            }
        });
        ll_shujutongji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FileStoreageActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        //内存选择
        if (sdCardStats.size() == 2) {
            fuzi();
            fuzi1();
            ll_shujutongji1.setVisibility(View.VISIBLE);
            cardview_sd.setVisibility(View.VISIBLE);
        } else if (sdCardStats.size() > 0) {
            fuzi();
            ll_shujutongji1.setVisibility(View.GONE);
            cardview_sd.setVisibility(View.GONE);
        }
        // The rings start at once from whatever sums an earlier run left in the JSON objects; the
        // queued Calculating calls initProgress again once fresh sums are stored.
        try {
            initProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Queries go through FileManager off the UI thread, one run after another; results return
        // through runOnUiThread.
        calculator.execute(new Calculating());
    }

    //监听
    private void initActionView() {
        // All nine tool views share one listener, which tells them apart by view id.
        tvImageTool.setOnClickListener(onClickListener);
        tvVideosTool.setOnClickListener(onClickListener);
        tvDocumentsool.setOnClickListener(onClickListener);
        tvAudioTool.setOnClickListener(onClickListener);
        tvApksTool.setOnClickListener(onClickListener);
        tvArchiveTool.setOnClickListener(onClickListener);
        tvShowquickaccessPrefTool.setOnClickListener(onClickListener);
        tvRecentTool.setOnClickListener(onClickListener);
        tv_bookmark.setOnClickListener(onClickListener);
    }

    /**
     * 内置储存
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void fuzi() {
        // Used space is total minus free, e.g. totalSize 64 GB and freeSize 20 GB give 44 GB,
        // shown as the used figure followed by " / " and the 64 GB total.
        long usedSize = sdCardStats.get(0).totalSize - sdCardStats.get(0).freeSize;
        try {
            // Stored first because TvOther subtracts the category sums from this value; initView
            // calls fuzi before queuing Calculating, so the key is in place when TvOther(0) reads
            // it.
            primarySizes.put("ZongGongDaXiao", usedSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_yisiyong.setText(Formatter.formatFileSize(this, usedSize));
        tv_yipandax.setText(" / " + Formatter.formatFileSize(this, sdCardStats.get(0).totalSize));
    }

    private void fuzi1() {
        // Same calculation for index 1; only called when sdCardStats has exactly two entries, so
        // get(1) exists.
        long usedSize = sdCardStats.get(1).totalSize - sdCardStats.get(1).freeSize;
        try {
            secondarySizes.put("ZongGongDaXiao", usedSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_yisiyong1.setText(Formatter.formatFileSize(this, usedSize));
        tv_yipandax1.setText(" / " + Formatter.formatFileSize(this, sdCardStats.get(1).totalSize));
    }

    /**
     * Dispatches each tool view to its screen by view id; an id not listed falls through with no
     * action.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {


                // Image and bookmark screens are started for a result so their replies reach
                // onActivityResult under the matching request codes; the video, document and audio
                // screens are started without one.
                case R.id.tv_image_tool: {
                    Intent intent = new Intent(FileManagerActivity.this, SelectImageActivity.class);
                    startActivityForResult(intent, Constans.REQUEST_CODE_SELECT_IMAGE);
                    break;
                }

                case R.id.tv_videos_tool: {
                    Intent intent = new Intent(FileManagerActivity.this, SelectVideoActivity.class);
                    startActivity(intent);
                    break;
                }

                case R.id.tv_documents_tool: {
                    Intent intent = new Intent(FileManagerActivity.this, SelectDocActivity.class);
                    startActivity(intent);
                    break;
                }

                case R.id.tv_Audio_tool: {
                    Intent intent = new Intent(FileManagerActivity.this, SelectAudioActivity.class);
                    startActivity(intent);
                    break;
                }
                // APK, archive and both recent entries all open FileActivity through
                // goDetailFileType, differing only in the TypeFile constant and the title string.
                case R.id.tv_apks_tool:
                    goDetailFileType(TypeFile.apk, getString(R.string.apks));
                    break;
                case R.id.tv_archive_tool:
                    goDetailFileType(TypeFile.archive, getString(R.string.archive));
                    break;
                // The quick-access entry maps to TypeFile.recently, while the recent entry below
                // maps to TypeFile.recent.
                case R.id.tv_showquickaccess_pref_tool:
                    goDetailFileType(TypeFile.recently, getString(R.string.showquickaccess_pref));
                    break;
                case R.id.tv_recent_tool:
                    goDetailFileType(TypeFile.recent, getString(R.string.recent));
                    break;
                case R.id.tv_bookmark: {
                    Intent intent = new Intent(FileManagerActivity.this, BookMarkActivity.class);
                    startActivityForResult(intent, Constans.REQUEST_CODE_BOOK_MARK);
                    break;
                }
            }
        }
    };


    //跳转垃圾清理页面
    protected void tvJunkFile() {

        // Whole minutes since the time stored under CHECKJUNKFILE, truncated by the long division:
        // stored 20 minutes ago gives 20, which is over 15; 15 minutes 59 seconds gives 15, which
        // is not.
        long minutes = (new Date().getTime() - Pref.getLong("CHECKJUNKFILE", 2L)) / DateUtils.MINUTE_IN_MILLIS;
        if (minutes > 15L) {
            // After 15 minutes the cleaner opens only if both storage permissions are granted;
            // when either is missing nothing is started.
            if (ActivityCompat.checkSelfPermission(FileManagerActivity.this, PERMISSIONS_STORAGE[0]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(FileManagerActivity.this, PERMISSIONS_STORAGE[1]) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(FileManagerActivity.this, RubishCleanActivity.class);
                startActivity(intent);
            }
        } else {
            // Within the 15-minute window the finished screen is shown instead of scanning again.
            Intent intent = new Intent(FileManagerActivity.this, JustCleanJunkFinishActivity.class);
            startActivity(intent);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image request codes take action: a selection opens ListImageActivity, and a
        // confirmed list reopens the selector, so the two screens alternate until one returns
        // something other than RESULT_OK.
        if (requestCode == Constans.REQUEST_CODE_BOOK_MARK) {
            if (resultCode == Activity.RESULT_OK) {

            }
        } else if (requestCode == Constans.REQUEST_CODE_SELECT_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // The list and folder name from the selector's reply are forwarded unchanged as
                // extras of the same names.
                ArrayList<String> listImage = data.getStringArrayListExtra("listImage");
                String folderName = data.getStringExtra("folderName");
                Intent intent = new Intent(this, ListImageActivity.class);
                intent.putExtra("listImage", listImage);
                intent.putExtra("folderName", folderName);
                startActivityForResult(intent, Constans.REQUEST_CODE_LIST_IMAGE);
            }
        } else if (requestCode == Constans.REQUEST_CODE_LIST_IMAGE) {
            if (resultCode == RESULT_OK) {
                Intent returnIntent = new Intent(this, SelectImageActivity.class);
                // Reopens the selector under REQUEST_CODE_SELECT_IMAGE, so its next result goes
                // back through the branch above.
                startActivityForResult(returnIntent, Constans.REQUEST_CODE_SELECT_IMAGE);
            }
        } else if (requestCode == Constans.REQUEST_CODE_LARGE_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // The large-image branch opens ListImageActivity without extras and expects its
                // answer under REQUEST_CODE_LARGE_IMAGE_BACK.
                Boolean mIsDeleteFile = data.getBooleanExtra("select_large_image", false);
                Intent intent = new Intent(FileManagerActivity.this, ListImageActivity.class);
                startActivityForResult(intent, Constans.REQUEST_CODE_LARGE_IMAGE_BACK);
            }
        } else if (requestCode == Constans.REQUEST_CODE_LARGE_IMAGE_BACK) {

            if (resultCode == Activity.RESULT_OK) {


            }
        } else if (requestCode == Constans.REQUEST_CODE_DUPLICATE_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {

            }
        } else if (requestCode == Constans.REQUEST_CODE_DUPLICATE_IMAGE_BACK) {
            if (resultCode == Activity.RESULT_OK) {

            }
        }
    }

    /**
     * The TypeFile constant travels as its name() string under TYPEFILE and the title under NAME,
     * both in one Bundle attached to the intent.
     */
    public void goDetailFileType(TypeFile typeFile, String name) {
        Intent intent = new Intent(FileManagerActivity.this, FileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TYPEFILE", typeFile.name());
        bundle.putString("NAME", name);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Extends Thread but is only handed to the executor as a Runnable, so run executes on the
     * executor's thread and start is never called.
     */
    class Calculating extends Thread {
        @Override
        public void run() {
            final String TvAudio;
            final String TvVideo;
            final String TvApk;
            final String TvImage;
            final String TvDoc;
            final String TvOther;
            String TvAudio1 = null;
            String TvVideo1 = null;
            String TvApk1 = null;
            String TvImage1 = null;
            String TvDoc1 = null;
            String TvOther1 = null;

            // These six filter by the first card, so neiwai goes back to 0 (a previous run left it
            // at 1), and TvOther must come after the other five because it subtracts their sums.
            neiwai = 0;
            // Each call reads FileManager afresh and writes its sum into primarySizes, and
            // TvOther(0) reads those five sums back.
            TvAudio = TvAudio(0);
            TvVideo = TvVideo(0);
            TvApk = TvApk(0);
            TvImage = TvImage(0);
            TvDoc = TvDoc(0);
            TvOther = TvOther(0);
            // The same size check guards the UI update below, so the second-card strings are only
            // read when they were computed.
            if (sdCardStats.size() == 2) {//第二个存储卡
                // checkString filters by sdCardStats.get(neiwai), so this must be set before the
                // second card's sums are taken.
                neiwai = 1;
                TvAudio1 = TvAudio(1);
                TvVideo1 = TvVideo(1);
                TvApk1 = TvApk(1);
                TvImage1 = TvImage(1);
                TvDoc1 = TvDoc(1);
                TvOther1 = TvOther(1);
            }
            // Copied into finals so the anonymous Runnable can capture them; they stay null when
            // there is only one card.
            final String finalTvAudio = TvAudio1;
            final String finalTvVideo = TvVideo1;
            final String finalTvApk = TvApk1;
            final String finalTvImage = TvImage1;
            final String finalTvDoc = TvDoc1;
            final String finalTvOther = TvOther1;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips the update if the views were never bound; in that case initProgress is
                    // not called either.
                    if (tvAudio != null) {
                        tvAudio.setText(TvAudio);
                        tvVideo.setText(TvVideo);
                        tvApk.setText(TvApk);
                        tvImage.setText(TvImage);
                        tvDoc.setText(TvDoc);
                        tvOther.setText(TvOther);
                        if (sdCardStats.size() == 2) {//第二个存储卡
                            tvAudio1.setText(finalTvAudio);
                            tvVideo1.setText(finalTvVideo);
                            tvApk1.setText(finalTvApk);
                            tvImage1.setText(finalTvImage);
                            tvDoc1.setText(finalTvDoc);
                            tvOther1.setText(finalTvOther);
                        }
                        // Refreshes both bars now that primarySizes and secondarySizes hold every
                        // category sum.
                        initProgress();
                    }
                }
            });
        }
    }

    /**
     * Sums the sizes of every Music whose path checkString puts on the card at index neiwai;
     * cardIndex only chooses which JSON object gets the total, so callers must set neiwai to the
     * same card first.
     */
    private String TvAudio(int cardIndex) {
        String audio = null;
        long totalSize = 0;
        List<Music> musics = new ArrayList<>();
        FileManager fileManager = FileManager.getInstance(this);
        musics = fileManager.getMusics();
        for (int i = 0; i < musics.size(); i++) {
            // E.g. songs of 3, 5 and 4 MB with only the first and third on the card give totalSize
            // 7 MB.
            if (checkString(musics.get(i).getPath())) {
                totalSize = totalSize + musics.get(i).getSize();
            }
        }
        // Formatter.formatFileSize turns the byte count into a short, locale-aware size string,
        // and that string is what the view shows.
        audio = Formatter.formatFileSize(this, totalSize);
        // cardIndex selects which JSON object receives the sum; any value other than 0 or 1 only
        // returns the formatted text.
        if (cardIndex == 0) {
            try {
                primarySizes.put("AudioDaXiao", totalSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (cardIndex == 1) {
            try {
                secondarySizes.put("AudioDaXiao", totalSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return audio;
    }

    /**
     * Same pattern as TvAudio over FileManager.getVideos, storing the sum under VideoDaXiao.
     */
    private String TvVideo(int cardIndex) {
        String video = null;
        List<Video> videos = new ArrayList<>();
        FileManager fileManager = FileManager.getInstance(this);
        videos = fileManager.getVideos();
        long totalSize = 0;
        for (int i = 0; i < videos.size(); i++) {
            if (checkString(videos.get(i).getPath())) {
                totalSize = totalSize + videos.get(i).getSize();
            }
        }
        video = Formatter.formatFileSize(this, totalSize);
        if (cardIndex == 0) {
            try {
                primarySizes.put("VideoDaXiao", totalSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (cardIndex == 1) {
            try {
                secondarySizes.put("VideoDaXiao", totalSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return video;
    }

    /**
     * Same pattern over getFilesByType(1), storing the sum under ApkDaXiao for the chosen card.
     */
    private String TvApk(int cardIndex) {
        String Apk = null;
        List<FileBean> fileBeans = new ArrayList<>();
        FileManager fileManager = FileManager.getInstance(this);
        fileBeans = fileManager.getFilesByType(1);
        long totalSize = 0;
        for (int i = 0; i < fileBeans.size(); i++) {
            if (checkString(fileBeans.get(i).getPath())) {
                totalSize = totalSize + fileBeans.get(i).getSize();
            }
        }
        Apk = Formatter.formatFileSize(this, totalSize);
        if (cardIndex == 0) {
            try {
                primarySizes.put("ApkDaXiao", totalSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (cardIndex == 1) {
            try {
                secondarySizes.put("ApkDaXiao", totalSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return Apk;
    }

    /**
     * Same pattern over getFilesByType(3), storing the sum under ImageDaXiao.
     */
    private String TvImage(int cardIndex) {
        String Image = null;
        List<FileBean> fileBeans = new ArrayList<>();
        FileManager fileManager = FileManager.getInstance(this);
        fileBeans = fileManager.getFilesByType(3);
        long totalSize = 0;
        for (int i = 0; i < fileBeans.size(); i++) {
            if (checkString(fileBeans.get(i).getPath())) {
                totalSize = totalSize + fileBeans.get(i).getSize();
            }
        }
        Image = Formatter.formatFileSize(this, totalSize);
        if (cardIndex == 0) {
            try {
                primarySizes.put("ImageDaXiao", totalSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (cardIndex == 1) {
            try {
                secondarySizes.put("ImageDaXiao", totalSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return Image;
    }

    /**
     * Each bar gets its text generator and JSON object, and each handler its bar, before any
     * thread starts, since a NEXT message reads the handler's bar reference. Every call starts new
     * threads, and runs from earlier calls may still be sending to the same handler.
     */
    private void initProgress() {
        mCircleProgressBar.setQMUIProgressBarTextGenerator(new PrimaryTextGenerator(), primarySizes, this);
        myHandler.setProgressBar(mCircleProgressBar);
        mCircleProgressBar1.setQMUIProgressBarTextGenerator(new SecondaryTextGenerator(), secondarySizes, this);
        myHandler1.setProgressBar(mCircleProgressBar1);
        // count and count1 are reset here and then overwritten by the progress threads on each
        // loop step.
        count = 0;
        new Thread(new PrimaryProgressRunnable()).start();//空间百分比
        // The second ring only animates with exactly two cards, matching the index
        // storage_space(1) reads.
        if (sdCardStats.size() == 2) {
            count1 = 0;
            new Thread(new SecondaryProgressRunnable()).start();//空间百分比
        }

    }

    /**
     * Same pattern over getFilesByType(0), storing the sum under DocDaXiao.
     */
    private String TvDoc(int cardIndex) {
        String Doc = null;
        List<FileBean> fileBeans = new ArrayList<>();
        FileManager fileManager = FileManager.getInstance(this);
        fileBeans = fileManager.getFilesByType(0);
        long totalSize = 0;
        for (int i = 0; i < fileBeans.size(); i++) {
            if (checkString(fileBeans.get(i).getPath())) {
                totalSize = totalSize + fileBeans.get(i).getSize();
            }
        }
        Doc = Formatter.formatFileSize(this, totalSize);
        if (cardIndex == 0) {
            try {
                primarySizes.put("DocDaXiao", totalSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (cardIndex == 1) {
            try {
                secondarySizes.put("DocDaXiao", totalSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return Doc;
    }

    /**
     * Other space is the used total minus the five category sums: used 50 GB with audio 10, video
     * 5, APK 2, image 8 and document 1 GB gives 24 GB. If any key is missing, getLong throws, the
     * catch leaves the value at 0, and 0 is formatted and stored.
     */
    private String TvOther(int cardIndex) {
        String Other = null;
        long primaryOther = 0;
        long secondaryOther = 0;
        if (cardIndex == 0) {
            try {
                primaryOther = primarySizes.getLong("ZongGongDaXiao") - (primarySizes.getLong("AudioDaXiao") + primarySizes.getLong("VideoDaXiao") +
                        primarySizes.getLong("ApkDaXiao") + primarySizes.getLong("ImageDaXiao") + primarySizes.getLong("DocDaXiao"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (cardIndex == 1) {
            try {
                secondaryOther = secondarySizes.getLong("ZongGongDaXiao") - (secondarySizes.getLong("AudioDaXiao") + secondarySizes.getLong("VideoDaXiao") +
                        secondarySizes.getLong("ApkDaXiao") + secondarySizes.getLong("ImageDaXiao") + secondarySizes.getLong("DocDaXiao"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Any cardIndex other than 0 or 1 leaves Other null and stores nothing.
        if (cardIndex == 0) {
            Other = Formatter.formatFileSize(this, primaryOther);
        }
        if (cardIndex == 1) {
            Other = Formatter.formatFileSize(this, secondaryOther);

        }
        if (cardIndex == 0) {
            try {
                primarySizes.put("OtherDaXiao", primaryOther);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (cardIndex == 1) {
            try {
                secondarySizes.put("OtherDaXiao", secondaryOther);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return Other;
    }

    //判断路径是否属于当前存储卡
    private boolean checkString(String path) {
        // Matches when the card's rootPath appears anywhere in the path, e.g. a root of /mnt/x
        // matches /mnt/x/Music/a.mp3. The card is chosen by the neiwai field, not a parameter, so
        // the result depends on which card Calculating last selected.
        boolean onCard = false;
        if (!sdCardStats.isEmpty() && sdCardStats.size() >= neiwai) {
            if (path.contains(sdCardStats.get(neiwai).rootPath)) {
                onCard = true;
            }
        }
        return onCard;
    }

    /**
     * Free space as a truncated whole percent, e.g. 30 GB free of 120 GB gives 0.25 * 100 = 25. It
     * returns 2 when the list is empty, so the first ring then runs to 98.
     */
    private int storage_space(int cardIndex) {
        int freePercent = 2;
        if (!sdCardStats.isEmpty() && sdCardStats.size() >= cardIndex) {
            freePercent = (int) ((double) sdCardStats.get(cardIndex).freeSize / sdCardStats.get(cardIndex).totalSize * 100);
        }
        return freePercent;
    }

    //设置进度条百分比
    class PrimaryTextGenerator implements QMUIProgressBar.QMUIProgressBarTextGenerator {

        @Override
        public String generateText(QMUIProgressBar progressBar, int value, int maxValue) {
            // Integer percent of the bar's range, e.g. value 75 with maxValue 100 gives 7500 / 100
            // = 75 and the text "75%".
            return value * 100 / maxValue + "%";
        }
    }

    class SecondaryTextGenerator implements QMUIProgressBar.QMUIProgressBarTextGenerator {

        @Override
        public String generateText(QMUIProgressBar progressBar, int value, int maxValue) {
            // Same formula as PrimaryTextGenerator, kept as a separate class for the second ring.
            return value * 100 / maxValue + "%";
        }
    }

    class PrimaryProgressRunnable implements Runnable {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void run() {
            // The bound calls storage_space again on every pass; with 25% free, i runs 0 to 75,
            // sending NEXT with arg1 1 through 75 and then STOP at i = 75, so the ring ends at 75.
            for (int i = 0; i <= 100 - storage_space(0); i++) {
                try {
                    count = i + 1;
                    // The last step sends STOP instead of NEXT, so the final progress value is the
                    // one from the step before.
                    if (i == 100 - storage_space(0)) {
                        Message message = new Message();
                        message.what = STOP;
                        myHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = NEXT;
                        message.arg1 = count;
                        myHandler.sendMessage(message);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class SecondaryProgressRunnable implements Runnable {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void run() {
            // Same loop as PrimaryProgressRunnable for card 1, writing count1 and sending through
            // myHandler1.
            for (int i = 0; i <= 100 - storage_space(1); i++) {
                try {
                    count1 = i + 1;
                    if (i == 100 - storage_space(1)) {
                        Message message = new Message();
                        message.what = STOP;
                        myHandler1.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = NEXT;
                        message.arg1 = count1;
                        myHandler1.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Static with only a weak reference to its bar, so queued messages do not keep the bar or the
     * activity alive.
     */
    private static class ProgressHandler extends Handler {


        private WeakReference<QMUIProgressBar> weakCircleProgressBar;

        /**
         * Must be called before any NEXT message arrives, because handleMessage dereferences this
         * reference; initProgress does so before starting the threads.
         */
        void setProgressBar(QMUIProgressBar mCircleProgressBar) {
            weakCircleProgressBar = new WeakReference<>(mCircleProgressBar);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STOP:
                    break;

                case NEXT:
                    // Drops the step once the bar has been collected; otherwise the bar's progress
                    // jumps straight to arg1 for each message.
                    if (Thread.currentThread().isInterrupted() || weakCircleProgressBar.get() == null) {
                        return;
                    }
                    weakCircleProgressBar.get().setProgress(msg.arg1);

                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 横幅广告
     */
    void initBanner() {
        // The banner container is shown only after an ad loads and hidden if loading fails; the
        // other callbacks take no action.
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
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });
    }

}
