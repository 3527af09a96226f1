package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import java.util.concurrent.Callable;

import io.paperdb.Paper;
import vn.rallerel.batterydoctor.batterysaver.common.OverallScanTaskTest;
import vn.rallerel.batterydoctor.batterysaver.model.JunkInfo;
import vn.rallerel.batterydoctor.batterysaver.services.ServiceCleanTest;
import vn.rallerel.batterydoctor.batterysaver.utils.CleanUtil;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;
import vn.rallerel.batterydoctor.batterysaver.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class RubishCleanActivityTest {

    @Before
    public void setUp() {
        Pref.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static JunkInfo onlyChild(ExpandableListAdapter adapter, int group) {
        assertEquals(1, adapter.getChildrenCount(group));
        return (JunkInfo) adapter.getChild(group, 0);
    }

    @Test
    public void scanListsTheJunkAndCleanDeletesItThenShowsWhatWasFreed() throws Exception {
        File apk = OverallScanTaskTest.makeFile("Download/old.apk", 100);
        File tmp = OverallScanTaskTest.makeFile("cache/work.tmp", 200);
        File log = OverallScanTaskTest.makeFile("logs/app.log", 300);
        ServiceCleanTest.giveCache("com.example.cached", 400L);
        final RubishCleanActivity activity = Robolectric.setupActivity(RubishCleanActivity.class);
        final View clean = activity.findViewById(R.id.buttonClean);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return clean.isEnabled();
            }
        });

        ExpandableListView list = activity.findViewById(R.id.junk_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(5, adapter.getGroupCount());
        assertEquals(400L, onlyChild(adapter, 1).mSize);
        assertEquals("old.apk", onlyChild(adapter, 2).name);
        assertEquals(200L, onlyChild(adapter, 3).mSize);
        assertEquals(log.getAbsolutePath(), onlyChild(adapter, 4).mPath);
        View row = adapter.getChildView(4, 0, true, null, list);
        assertEquals(CleanUtil.formatShortFileSize(activity, 300),
                ((TextView) row.findViewById(R.id.junk_size)).getText().toString());
        assertTrue(((CheckBox) row.findViewById(R.id.cbChildItem)).isChecked());

        clean.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertFalse(apk.exists() || tmp.exists() || log.exists());
        assertTrue(Pref.getLong("CHECKJUNKFILE", 0L) > 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CleanJunkFinishActivity.class.getName(), next.getComponent().getClassName());
        long freed = next.getLongExtra("KEY", 0);
        assertTrue(freed >= 100 + 200 + 300 + 400);

        CleanJunkFinishActivity finish = Robolectric.buildActivity(CleanJunkFinishActivity.class, next).setup().get();
        assertEquals(Utils.bytesToHuman(freed) + " freed",
                ((TextView) finish.findViewById(R.id.tvFinish)).getText().toString());
    }
}
