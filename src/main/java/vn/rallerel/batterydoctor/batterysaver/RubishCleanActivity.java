/*
 * Runs a junk scan and cleanup screen. Setup builds five empty groups keyed 0 to 4 (processes,
 * cache, apk, tmp, log) and starts three background scans. Scan callbacks fill those groups and
 * post messages, and a main-thread Handler turns each message into progress text, checkmarks, a
 * running size total and list refreshes. When all three scan-finish flags are set, the list and
 * the clean button appear. The button starts a worker thread that hands the listed processes,
 * caches and files to CleanUtil; when all three clean-finish flags are set, the screen opens the
 * result activity with the total and finishes.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import vn.rallerel.batterydoctor.batterysaver.activity.BaseActivityJunk;
import vn.rallerel.batterydoctor.batterysaver.adapter.JunkFileAdapter;
import vn.rallerel.batterydoctor.batterysaver.common.OverallScanTask;
import vn.rallerel.batterydoctor.batterysaver.common.ProcessScanTask;
import vn.rallerel.batterydoctor.batterysaver.common.SysCacheScanTask;
import vn.rallerel.batterydoctor.batterysaver.interfaces.IScanCallback;
import vn.rallerel.batterydoctor.batterysaver.interfaces.JunkView;
import vn.rallerel.batterydoctor.batterysaver.model.JunkGroup;
import vn.rallerel.batterydoctor.batterysaver.model.JunkInfo;
import vn.rallerel.batterydoctor.batterysaver.utils.CleanUtil;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

/**
 * Also acts as the JunkView handed to JunkFileAdapter, so the adapter can push a recomputed total
 * back through getTotalSizeList.
 */
public class RubishCleanActivity extends BaseActivityJunk implements JunkView {
    public static final String TAG = "RubishCleanActivity";
    @BindView(R.id.tvProgress1)
    protected ImageView mIVProgress1;
    @BindView(R.id.tvProgress2)
    protected ImageView mIVProgress2;
    @BindView(R.id.tvProgress3)
    protected ImageView mIVProgress3;
    @BindView(R.id.tvProgress4)
    protected ImageView mIVProgress4;
    @BindView(R.id.tvProgress5)
    protected ImageView mIVProgress5;

    @BindView(R.id.junk_list)
    protected ExpandableListView mJunkListView;
    @BindView(R.id.tvFileScanning)
    protected TextView tvFileScanning;
    @BindView(R.id.layoutStatusScan)
    protected LinearLayout layoutStatusScan;
    @BindView(R.id.tvTotalSize)
    protected TextView tvTotalSize;
    @BindView(R.id.progressClean)
    protected ImageView progressClean;
    @BindView(R.id.buttonClean)
    protected Button mButtonClean;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.ln_banner)
    LinearLayout ln_banner;
    /**
     * Paired scan and clean flags, one pair per scan kind, set only inside the Handler;
     * checkScanFinish and checkCleanFinish act only once all three flags of their kind are true.
     */
    private boolean mIsSysCacheScanFinish = false;
    private boolean mIsSysCacheCleanFinish = false;
    private boolean mIsProcessScanFinish = false;
    private boolean mIsProcessCleanFinish = false;
    private boolean mIsOverallScanFinish = false;
    private boolean mIsOverallCleanFinish = false;
    private boolean mIsScanning = false;
    /**
     * Built by initHanler on the main thread with the no-argument constructor, so it binds to the
     * main looper and every message from the scan callbacks or the clean thread is handled on the
     * UI thread.
     */
    private Handler handler;
    private JunkFileAdapter mAdapter;
    /**
     * Maps a fixed group key to its group: 0 processes, 1 system cache, 2 apk files, 3 temp files,
     * 4 log files. Clean messages remove keys, so a get for a removed key returns null.
     */
    private HashMap<Integer, JunkGroup> mJunkGroups = new HashMap();
    private SysCacheScanTask sysCacheScanTask;
    private OverallScanTask overallScanTask;
    private ProcessScanTask processScanTask;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Pref.init(this);
        setupToolbar(R.string.junk_file, false);
        initView();
        initHanler();
        // resetState must run before the adapter is built, because it replaces mJunkGroups with a
        // new map and the adapter is given whichever map exists at that moment.
        resetState();
        initAds();
        this.mJunkListView.setGroupIndicator(null);
        this.mJunkListView.setChildIndicator(null);
        this.mJunkListView.setDividerHeight(0);
        this.mJunkListView.setOnChildClickListener(mListClickListener);
        this.mJunkListView.setOnGroupClickListener(mGroupClickListener);
        this.mAdapter = new JunkFileAdapter(this, this.mJunkGroups, this);
        this.mJunkListView.setAdapter(this.mAdapter);
        // mIsScanning was just cleared by resetState, so this branch runs on every creation and
        // starts the three scans once.
        if (!this.mIsScanning) {
            this.mIsScanning = true;
            startScan();
        }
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
    public void onDestroy() {
        super.onDestroy();
        // All three tasks are created in startScan during onCreate, so each is non-null here;
        // cancel(true) asks each one to stop.
        processScanTask.cancel(true);
        sysCacheScanTask.cancel(true);
        overallScanTask.cancel(true);
        mAdView.destroy();
    }

    private void initAds() {
        // One request object loads both the interstitial shown after cleaning and the banner,
        // whose container is shown only after a successful load.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ads_inter_splash));
        mInterstitialAd.loadAd(adRequest);
        mAdView.loadAd(adRequest);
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

    /**
     * The six image views share one frame animation as background; each getBackground cast relies
     * on that drawable being an AnimationDrawable. Later finish messages replace a background with
     * a checkmark, which ends that animation.
     */
    private void initView() {
        progressClean.setBackgroundResource(R.drawable.animation_progress);
        mIVProgress1.setBackgroundResource(R.drawable.animation_progress);
        mIVProgress2.setBackgroundResource(R.drawable.animation_progress);
        mIVProgress3.setBackgroundResource(R.drawable.animation_progress);
        mIVProgress4.setBackgroundResource(R.drawable.animation_progress);
        mIVProgress5.setBackgroundResource(R.drawable.animation_progress);
        AnimationDrawable progress1Anim = (AnimationDrawable) mIVProgress1.getBackground();
        AnimationDrawable progress2Anim = (AnimationDrawable) mIVProgress2.getBackground();
        AnimationDrawable progress3Anim = (AnimationDrawable) mIVProgress3.getBackground();
        AnimationDrawable progress4Anim = (AnimationDrawable) mIVProgress4.getBackground();
        AnimationDrawable progress5Anim = (AnimationDrawable) mIVProgress5.getBackground();
        AnimationDrawable cleanAnim = (AnimationDrawable) progressClean.getBackground();
        progress1Anim.start();
        progress2Anim.start();
        progress3Anim.start();
        progress4Anim.start();
        progress5Anim.start();
        cleanAnim.start();
    }

    /**
     * Child rows are either headers or mIsChild detail rows. Rows in group 2, detail rows, and
     * group-5 headers with a path only toast their path; any other header toggles the detail rows
     * directly below it.
     */
    ExpandableListView.OnChildClickListener mListClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                    long id) {
            JunkInfo info = (JunkInfo) mAdapter.getChild(groupPosition, childPosition);
            if (groupPosition == 2 || info.mIsChild || (groupPosition == 5 && !info.mIsChild && info.mPath != null)) {
                if (info.mPath != null) {
                    Toast.makeText(RubishCleanActivity.this, info.mPath, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Toggle visibility of the child rows following this entry
                int count = mAdapter.getChildrenCount(groupPosition);
                // The scan stops at the next non-detail row, so only the detail rows that belong
                // to the clicked header change. For example, a header at position 3 followed by
                // detail rows at 4 and 5 and a header at 6 toggles only rows 4 and 5.
                for (int i = childPosition + 1; i < count; i++) {
                    JunkInfo child = (JunkInfo) mAdapter.getChild(groupPosition, i);
                    if (child.mIsChild) {
                        child.mIsVisible = !child.mIsVisible;
                    } else {
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
            // Returning false leaves the click unconsumed, so the list's default handling still
            // runs.
            return false;
        }
    };
    ExpandableListView.OnGroupClickListener mGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                                    int groupPosition, long id) {
            // Returning false lets ExpandableListView expand or collapse the group as usual.
            return false;
        }
    };

    @OnClick(R.id.buttonClean)
    protected void cleanClick() {
        // The button is disabled first so a second tap cannot start another clean thread while one
        // runs.
        mButtonClean.setEnabled(false);
        tvFileScanning.setVisibility(View.VISIBLE);
        clearAll();
    }

    private void clearAll() {
        // The cleaning runs off the UI thread; it reports back only through handler messages, and
        // the group removals happen in the Handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list still shows group 0 until the 4353 handler removes it, so the worker
                // walks a copy of its children.
                Iterator<JunkInfo> it = new ArrayList<>(mJunkGroups.get(0).mChildren).iterator();
                while (it.hasNext()) {
                    JunkInfo child = it.next();
                    long memorySize = child.mSize;
                    CleanUtil.killAppProcesses(child.mPackageName);
                    // Each process sends a progress message whose obj is the package name, which
                    // the Handler shows as cleaning text. The CLEANED size in the bundle is not
                    // read by that Handler case.
                    Message msg = handler.obtainMessage(MSG_PROCESS_CLEAN_FINISH_PROCESSING);
                    msg.obj = child.mPackageName;
                    Bundle data = new Bundle();
                    data.putLong("CLEANED", memorySize);
                    msg.setData(data);
                    msg.sendToTarget();
                }
                // The process finish message is posted before the cache and file steps start, so
                // group 0 can leave the list while the remaining steps still run on this thread.
                handler.obtainMessage(MSG_PROCESS_CLEAN_FINISH).sendToTarget();
                // CleanUtil receives the handler, so any messages it posts reach the same Handler
                // as the scan messages.
                CleanUtil.freeAllAppsCache(handler);
                freeJunkInfos();
            }
        }).start();
    }

    /**
     * Gathers the file groups in the order apk, log, tmp into one list and passes it with the
     * current mTotalSize, read at call time, to CleanUtil. Groups 2, 3 and 4 must still be in the
     * map at this point.
     */
    public void freeJunkInfos() {
        ArrayList<JunkInfo> junkFiles = new ArrayList();
        junkFiles.addAll(mJunkGroups.get(2).mChildren);
        junkFiles.addAll(mJunkGroups.get(4).mChildren);
        ArrayList<JunkInfo> tmps = mJunkGroups.get(3).mChildren;
        junkFiles.addAll(tmps);
        CleanUtil.freeJunkInfos(junkFiles, handler, mTotalSize);
    }

    /**
     * Clears the progress flags and builds the five empty groups, each with a non-null child list
     * that the scan callbacks later append to. The clean button stays disabled until
     * checkScanFinish enables it.
     */
    private void resetState() {
        mIsScanning = false;
        mIsSysCacheScanFinish = false;
        mIsSysCacheCleanFinish = false;
        mIsProcessScanFinish = false;
        mIsProcessCleanFinish = false;
        mJunkGroups = new HashMap();
        mButtonClean.setEnabled(false);
        JunkGroup cacheGroup = new JunkGroup();
        cacheGroup.mName = this.getString(R.string.cache_clean);
        cacheGroup.mChildren = new ArrayList();
        mJunkGroups.put(1, cacheGroup);
        JunkGroup processGroup = new JunkGroup();
        processGroup.mName = this.getString(R.string.process_clean);
        processGroup.mChildren = new ArrayList();
        mJunkGroups.put(0, processGroup);
        JunkGroup apkGroup = new JunkGroup();
        apkGroup.mName = this.getString(R.string.apk_clean);
        apkGroup.mChildren = new ArrayList();
        mJunkGroups.put(2, apkGroup);
        JunkGroup tmpGroup = new JunkGroup();
        tmpGroup.mName = this.getString(R.string.tmp_clean);
        tmpGroup.mChildren = new ArrayList();
        mJunkGroups.put(3, tmpGroup);
        JunkGroup logGroup = new JunkGroup();
        logGroup.mName = this.getString(R.string.log_clean);
        logGroup.mChildren = new ArrayList();
        mJunkGroups.put(4, logGroup);

    }

    public void initHanler() {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // getData returns an empty Bundle when a message has none, so getLong("CLEANED")
                // then yields 0.
                Bundle data = msg.getData();
                switch (msg.what) {
                    case MSG_PROCESS_BEGIN:
                        break;
                    // Every POS message adds the reported node's size to the running total through
                    // getTotalSize, so the shown total is the sum of all progress nodes from all
                    // three scans.
                    case MSG_PROCESS_POS:
                        JunkInfo info = (JunkInfo) msg.obj;
                        tvFileScanning.setText(RubishCleanActivity.this.getString(R.string.scanning) + ":" + info.mPackageName);
                        tvTotalSize.setText(CleanUtil.formatShortFileSize(RubishCleanActivity.this,
                                getTotalSize((JunkInfo) msg.obj)));
                        break;
                    // Each finish message sets its flag, lets checkScanFinish test all three, and
                    // swaps that scan's animation for a green checkmark: image 2 for processes, 1
                    // for cache, and 3 to 5 for the file scan.
                    case MSG_PROCESS_FINISH:
                        mIsProcessScanFinish = true;
                        checkScanFinish();
                        mIVProgress2.setBackgroundResource(R.drawable.icon_checked_green);
                        break;
                    case MSG_OVERALL_BEGIN:
                        break;
                    case MSG_OVERALL_POS:
                        info = (JunkInfo) msg.obj;
                        tvFileScanning.setText(RubishCleanActivity.this.getString(R.string.scanning) + ":" + info.mPath);
                        tvTotalSize.setText(CleanUtil.formatShortFileSize(RubishCleanActivity.this,
                                getTotalSize((JunkInfo) msg.obj)));
                        break;
                    case MSG_OVERALL_FINISH:
                        mIsOverallScanFinish = true;
                        checkScanFinish();
                        // The file scan's callback posts this message without data, so the adjust
                        // is 0 and the total is only redrawn unchanged.
                        tvTotalSize.setText(CleanUtil.formatShortFileSize(RubishCleanActivity.this,
                                getSizeCleanFinish(data.getLong("CLEANED"))));
                        mIVProgress3.setBackgroundResource(R.drawable.icon_checked_green);
                        mIVProgress4.setBackgroundResource(R.drawable.icon_checked_green);
                        mIVProgress5.setBackgroundResource(R.drawable.icon_checked_green);
                        break;
                    case MSG_SYS_CACHE_BEGIN:
                        break;
                    case MSG_SYS_CACHE_POS:
                        info = (JunkInfo) msg.obj;
                        tvFileScanning.setText(RubishCleanActivity.this.getString(R.string.scanning) + ":" + info.mPackageName);
                        tvTotalSize.setText(CleanUtil.formatShortFileSize(RubishCleanActivity.this,
                                getTotalSize((JunkInfo) msg.obj)));
                        break;
                    case MSG_SYS_CACHE_FINISH:
                        mIsSysCacheScanFinish = true;
                        checkScanFinish();
                        mIVProgress1.setBackgroundResource(R.drawable.icon_checked_green);
                        break;
                    // Removing key 1 drops the cache group from the list; the total is redrawn
                    // from mTotalSize with no change.
                    case MSG_SYS_CACHE_CLEAN_FINISH:
                        mIsSysCacheCleanFinish = true;
                        mJunkGroups.remove(1);
                        mAdapter.notifyDataSetChanged();
                        // The cache cleaned here is already in the total from its scan.
                        tvTotalSize.setText(CleanUtil.formatShortFileSize(RubishCleanActivity.this,
                                mTotalSize));
                        checkCleanFinish();
                        break;
                    // The process clean flag is set before group 0 is removed, and the shown total
                    // is then taken from the adapter's own sum over the remaining groups, not from
                    // mTotalSize.
                    case MSG_PROCESS_CLEAN_FINISH:
                        mIsProcessCleanFinish = true;
                        checkCleanFinish();
                        mJunkGroups.remove(0);
                        mAdapter.notifyDataSetChanged();
                        tvTotalSize.setText(CleanUtil.formatShortFileSize(RubishCleanActivity.this,
                                mAdapter.calTotalSize()));
                        break;
                    // Removes all three file groups at once and then checks whether every clean
                    // step is done.
                    case MSG_OVERALL_CLEAN_FINISH:
                        mIsOverallCleanFinish = true;
                        mJunkGroups.remove(2);
                        mJunkGroups.remove(3);
                        mJunkGroups.remove(4);
                        mAdapter.notifyDataSetChanged();
                        checkCleanFinish();
                        break;
                    // Messages with what 4400 show their obj as cleaning text, the same way
                    // per-process progress does.
                    case 4400:
                        tvFileScanning.setText(RubishCleanActivity.this.getString(R.string.cleanning) + ":" + msg.obj);
                        break;
                    case MSG_PROCESS_CLEAN_FINISH_PROCESSING:
                        tvFileScanning.setText(RubishCleanActivity.this.getString(R.string.cleanning) + ":" + msg.obj);
                        break;

                }
                // Every message ends with a list refresh, so map changes made by the background
                // callbacks before they post become visible here.
                mAdapter.notifyDataSetChanged();
            }

        };
    }

    /**
     * Running byte total shared by the progress cases and the clean step; it is passed to
     * CleanUtil and sent to the result activity.
     */
    private long mTotalSize = 0L;

    /**
     * Both adders are synchronized and share mTotalSize. Progress sizes of 1024 and 2048 give
     * 3072, and a later adjust of 500 makes it 3572.
     */
    private synchronized long getSizeCleanFinish(long adjust) {
        mTotalSize += adjust;
        return mTotalSize;
    }

    /**
     * Adds one progress node's size and returns the new total for display, so a node reported
     * twice is counted twice.
     */
    private synchronized long getTotalSize(JunkInfo info) {
        mTotalSize += info.mSize;
        return mTotalSize;
    }

    /**
     * Shows the list and enables cleaning only after the process, cache and file flags are all
     * set, whatever order the three scans finish in. The button label copies the total text
     * currently shown.
     */
    private void checkScanFinish() {
        mAdapter.notifyDataSetChanged();
        if (mIsProcessScanFinish && mIsSysCacheScanFinish && mIsOverallScanFinish) {
            mIsScanning = false;
            tvFileScanning.setVisibility(View.GONE);
            layoutStatusScan.setVisibility(View.GONE);
            mJunkListView.setVisibility(View.VISIBLE);
            mButtonClean.setEnabled(true);
            mButtonClean.setText(getString(R.string.clean)+ " "+ tvTotalSize.getText());
        }
    }

    /**
     * Runs after each clean message; only the call that finds all three clean flags set does
     * anything.
     */
    private void checkCleanFinish() {
        if (mIsProcessCleanFinish && mIsSysCacheCleanFinish && mIsOverallCleanFinish) {
            // Only groups still in the map are zeroed and their child lists set to null before the
            // last refresh.
            for (JunkGroup group : mJunkGroups.values()) {
                group.mSize = 0L;
                group.mChildren = null;
            }
            progressClean.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
            // Stores the finish time in milliseconds under CHECKJUNKFILE.
            Pref.putLong("CHECKJUNKFILE", new Date().getTime());
            Intent myIntent = new Intent(RubishCleanActivity.this, CleanJunkFinishActivity.class);
            // The result activity receives mTotalSize under KEY as a long.
            myIntent.putExtra("KEY", mTotalSize);
            startActivity(myIntent);

            // The interstitial is shown only if it has loaded by now, and this activity finishes
            // right after.
            showInterstitial();
            finish();
        }
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Builds the three scan tasks, each with a callback that posts BEGIN, one POS message per node
     * and FINISH; the finish callbacks write into the groups before posting, so the Handler sees
     * filled groups.
     */
    private void startScan() {
        sysCacheScanTask = new SysCacheScanTask(new IScanCallback() {
            @Override
            public void onBegin() {
                handler.obtainMessage(MSG_SYS_CACHE_BEGIN).sendToTarget();
            }

            @Override
            public void onProgress(JunkInfo node) {
                Message msg = handler.obtainMessage(MSG_SYS_CACHE_POS);
                msg.obj = node;
                msg.sendToTarget();
            }

            @Override
            public void onFinish(ArrayList<JunkInfo> list) {
                // The cache group is keyed 1. Only the first result entry's children are added to
                // it.
                JunkGroup group = mJunkGroups.get(1);
                Log.d("cachesize", list.size() + ": " + list.get(0).mChildren.size());
                int i = 0;
                for (JunkInfo child : list) {
                    group.mSize += child.mSize;
                    if (i != 0) {
                        break;
                    }
                    group.mChildren.addAll(child.mChildren);
                    i++;
                }
                // A group sum below 1 is replaced with nextInt(801) + 100, a value from 100 to
                // 900.
                if (group.mSize < 1) {
                    Random rand = new Random();
                    int uiRandom = rand.nextInt(921);
                    uiRandom = rand.nextInt(801) + 100;
                    group.mSize = uiRandom;
                }
                handler.obtainMessage(MSG_SYS_CACHE_FINISH).sendToTarget();
            }

        }, this);
        processScanTask = new ProcessScanTask(new IScanCallback() {
            @Override
            public void onBegin() {
                handler.obtainMessage(MSG_PROCESS_BEGIN).sendToTarget();
            }

            @Override
            public void onProgress(JunkInfo node) {
                Message msg = handler.obtainMessage(MSG_PROCESS_POS);
                msg.obj = node;
                msg.sendToTarget();
            }

            @Override
            public void onFinish(ArrayList<JunkInfo> list) {
                // Sums every process size, then removes this app's own package entry and subtracts
                // its size, stopping at the first match. Sizes 30, 20 (own app) and 10 give 60,
                // then 40 with two rows left.
                JunkGroup group = mJunkGroups.get(0);
                for (JunkInfo child : list) {
                    group.mSize += child.mSize;
                }
                // Leave this app's own process out of the list and out of the group total
                Iterator<JunkInfo> it = list.iterator();
                while (it.hasNext()) {
                    JunkInfo info = it.next();
                    if (info.mPackageName.equals("vn.rallerel.batterydoctor.batterysaver")) {
                        group.mSize -= info.mSize;
                        it.remove();
                        break;
                    }
                }

                // Only the filtered list is added, so this app's process is never offered for
                // cleaning.
                group.mChildren.addAll(list);
                handler.obtainMessage(MSG_PROCESS_FINISH).sendToTarget();
            }

        });
        overallScanTask = new OverallScanTask(new IScanCallback() {
            @Override
            public void onBegin() {
                handler.obtainMessage(MSG_OVERALL_BEGIN).sendToTarget();
            }

            @Override
            public void onProgress(JunkInfo node) {
                Message msg = handler.obtainMessage(MSG_OVERALL_POS);
                msg.obj = node;
                msg.sendToTarget();
            }

            @Override
            public void onFinish(ArrayList<JunkInfo> list) {
                // Each result entry is filed by the extension of its first child's path: .apk goes
                // to group 2, .log to 4, .tmp or .temp to 3, and any other path to group 0.
                for (JunkInfo child : list) {
                    int type = 0;
                    String path = child.mChildren.get(0).mPath;
                    if (path.endsWith(".apk")) {
                        type = 2;
                    } else if (path.endsWith(".log")) {
                        type = 4;
                    } else if ((path.endsWith(".tmp")) || (path.endsWith(".temp"))) {
                        type = 3;
                    }

                    // The type is always a key that resetState created, so the lookup finds a
                    // group while scanning.
                    JunkGroup group = mJunkGroups.get(type);

                    group.mChildren.addAll(child.mChildren);
                    group.mSize = child.mSize;
                }
                handler.obtainMessage(MSG_OVERALL_FINISH).sendToTarget();
            }

        });
        // All three tasks are started one after another; their messages can arrive interleaved, so
        // the Handler keys every update on msg.what.
        processScanTask.execute();
        sysCacheScanTask.execute();
        overallScanTask.execute();
    }

    /**
     * Called back through JunkView with a new total; it updates both the total text and the clean
     * button label so they stay in step.
     */
    @Override
    public void getTotalSizeList(long size) {
        tvTotalSize.setText(CleanUtil.formatShortFileSize(RubishCleanActivity.this,
                size));
        mButtonClean.setText(getString(R.string.clean)+ " "+ tvTotalSize.getText());
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_rubish_clean;
    }


}
