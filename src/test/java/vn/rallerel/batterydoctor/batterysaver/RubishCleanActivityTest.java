/*
 * Drives the junk-cleaning screen under Robolectric from start to finish. Files written under the
 * test storage root, a fake app cache and a fake running process make up the junk. The activity
 * scans them into an expandable list of five groups. A click on Clean deletes the ticked entries
 * and passes the freed byte count to the finish screen. Both tests read the list only after the
 * Clean button becomes enabled. A second test checks that reusing a group row for another group
 * keeps each group's ticks apart.
 */
package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.rallerel.batterydoctor.batterysaver.FileTestSupport.storage;
import static vn.rallerel.batterydoctor.batterysaver.FileTestSupport.waitFor;
import static vn.rallerel.batterydoctor.batterysaver.FileTestSupport.write;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

import io.paperdb.Paper;
import vn.rallerel.batterydoctor.batterysaver.model.JunkInfo;
import vn.rallerel.batterydoctor.batterysaver.services.ServiceCleanTest;
import vn.rallerel.batterydoctor.batterysaver.utils.CleanUtil;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;
import vn.rallerel.batterydoctor.batterysaver.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class RubishCleanActivityTest {

    @Before
    public void setUp() {
        // Pref has to be initialised with the application before any activity reads it; destroying
        // Paper's default book clears it, so data saved by an earlier test is gone.
        Pref.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
    }

    /**
     * Writes size zero bytes to path under the storage root and returns the file; that byte count
     * is what the scan later reports, e.g. 300 for app.log.
     */
    private static File makeFile(String path, int size) throws Exception {
        return write(new File(storage(), path), new byte[size]);
    }

    /** An installed app with one running process. */
    private static void running(String packageName) {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The package must be installed as well as listed as a process; setProcesses replaces the
        // whole list, so only the last package passed here counts as running.
        shadowOf(app.getPackageManager()).installPackage(info);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, 4242, new String[]{packageName});
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** The Clean button, once the scans have enabled it. */
    private static View scanned(RubishCleanActivity activity) throws Exception {
        final View clean = activity.findViewById(R.id.buttonClean);
        // Polls until the button is enabled, which the tests treat as the point where scanning has
        // finished and the adapter holds its groups.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return clean.isEnabled();
            }
        });
        return clean;
    }

    private static JunkInfo onlyChild(ExpandableListAdapter adapter, int group) {
        // Fails unless the group holds exactly one child, so each group check also proves nothing
        // extra was found in it.
        assertEquals(1, adapter.getChildrenCount(group));
        return (JunkInfo) adapter.getChild(group, 0);
    }

    @Test
    public void scanListsTheJunkAndCleanDeletesItThenShowsWhatWasFreed() throws Exception {
        File apk = makeFile("Download/old.apk", 100);
        File tmp = makeFile("cache/work.tmp", 200);
        File log = makeFile("logs/app.log", 300);
        File unticked = makeFile("logs/keep.log", 50);
        File notes = makeFile("notes.txt", 999);
        // These 400 bytes of app cache reappear below as the size of group 1's single entry.
        ServiceCleanTest.giveCache("com.example.cached", 400L);
        running("com.example.running");
        final RubishCleanActivity activity = Robolectric.setupActivity(RubishCleanActivity.class);
        View clean = scanned(activity);

        ExpandableListView list = activity.findViewById(R.id.junk_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The groups come in a fixed order: the running process, the app cache, the apk, the tmp
        // file and the two log files; notes.txt matches none of them.
        assertEquals(5, adapter.getGroupCount());
        assertEquals("com.example.running", onlyChild(adapter, 0).mPackageName);
        assertEquals(400L, onlyChild(adapter, 1).mSize);
        assertEquals("old.apk", onlyChild(adapter, 2).name);
        assertEquals(200L, onlyChild(adapter, 3).mSize);
        assertEquals(2, adapter.getChildrenCount(4));
        // The two logs may come in either order, so logRow is the index whose path is app.log; if
        // child 0 is app.log it is 0, and keep.log then sits at 1 - 0 = 1.
        int logRow = log.getAbsolutePath().equals(((JunkInfo) adapter.getChild(4, 0)).mPath) ? 0 : 1;
        View row = adapter.getChildView(4, logRow, true, null, list);
        assertEquals(CleanUtil.formatShortFileSize(activity, 300),
                ((TextView) row.findViewById(R.id.junk_size)).getText().toString());
        // Entries start ticked; the next line unticks keep.log through its row's checkbox, and
        // that change has to reach the entry behind the row.
        assertTrue(((CheckBox) row.findViewById(R.id.cbChildItem)).isChecked());
        ((CheckBox) adapter.getChildView(4, 1 - logRow, true, null, list).findViewById(R.id.cbChildItem)).setChecked(false);

        // Cleaning with the running apps group open.
        list.expandGroup(0);
        clean.performClick();
        // The activity finishing marks the end of cleaning, after which the files and the next
        // started intent can be checked.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertFalse(apk.exists() || tmp.exists() || log.exists());
        // keep.log survives because it was unticked, and notes.txt because no group listed it.
        assertTrue(unticked.exists() && notes.exists());
        assertTrue(Pref.getLong("CHECKJUNKFILE", 0L) > 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CleanJunkFinishActivity.class.getName(), next.getComponent().getClassName());
        long freed = next.getLongExtra("KEY", 0);
        // The four ticked entries sum to 100 + 200 + 300 + 400 = 1000 bytes, a lower bound on the
        // "KEY" extra; the unticked 50 bytes are not required.
        assertTrue(freed >= 100 + 200 + 300 + 400);

        // The finish screen is built from the very intent the cleaner started, so its text must
        // match the freed count formatted by Utils.bytesToHuman.
        CleanJunkFinishActivity finish = Robolectric.buildActivity(CleanJunkFinishActivity.class, next).setup().get();
        assertEquals(Utils.bytesToHuman(freed) + " freed",
                ((TextView) finish.findViewById(R.id.tvFinish)).getText().toString());
    }

    @Test
    public void aGroupRowShownAgainForAnotherGroupLeavesTheFirstGroupsTicks() throws Exception {
        makeFile("Download/old.apk", 100);
        makeFile("cache/work.tmp", 200);
        RubishCleanActivity activity = Robolectric.setupActivity(RubishCleanActivity.class);
        scanned(activity);

        ExpandableListView list = activity.findViewById(R.id.junk_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Unticking group 2's checkbox unticks its apk entry; the same row is then bound to group
        // 3, and the ticks must stay with their own groups: apk unticked, tmp still ticked.
        View row = adapter.getGroupView(2, false, null, list);
        ((CheckBox) row.findViewById(R.id.cbGroupItem)).setChecked(false);
        // The list recycles the apk group's row for the temp files group.
        adapter.getGroupView(3, false, row, list);
        assertFalse(onlyChild(adapter, 2).checked);
        assertTrue(onlyChild(adapter, 3).checked);
    }
}
