/*
 * Tests the monthly data usage screen against usage records installed through FakeUsage, checking
 * its per-day table, the mobile and wifi cycle totals in the header, the reset dialog and the
 * settings button. Rows are filled on a background thread, so each test reaches the screen through
 * loaded, which idles the main looper until the total header is set.
 */
package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import vn.rallerel.batterydoctor.batterysaver.database.DBHelper;

@RunWith(RobolectricTestRunner.class)
public class ListDataActivityTest {
    /**
     * Day of the month when the test object is built; the table is expected to hold one row per
     * day from the first up to this one.
     */
    private final int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    private FakeUsage usage;

    @Before
    public void giveUsage() {
        usage = FakeUsage.install();
        usage.add(false, FakeUsage.UID, FakeUsage.todayStart(), 1500, 500);
        usage.add(true, 1000, FakeUsage.monthStart(), 1_000_000, 0);
        // Placed one unit before the month start, so the expected totals leave this record's
        // 9,000,000 out.
        usage.add(false, FakeUsage.UID, FakeUsage.monthStart() - 1, 9_000_000, 0);
    }

    @Test
    public void listsEachDayOfThisMonthAndOpensSettings() throws Exception {
        ListDataActivity activity = loaded();
        TableLayout table = activity.findViewById(R.id.tableLayout);
        assertEquals(today, table.getChildCount());
        // Row 0 is expected to be today, so the table lists the newest day first.
        TableRow todayRow = (TableRow) table.getChildAt(0);
        assertTrue(cell(todayRow, 0).endsWith("/" + today));
        assertEquals("1 KB", cell(todayRow, 1));
        assertEquals("1 KB", text(activity, R.id.textViewMobileCycle));
        // 976 KB is what 1,000,000 bytes gives at 1024 bytes a kilobyte with the fraction dropped.
        assertEquals("976 KB", text(activity, R.id.textViewWifiCycle));

        activity.findViewById(R.id.img_settings).performClick();
        assertEquals(SettingNetwork.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetEmptiesTheLog() throws Exception {
        ContentValues day = new ContentValues();
        day.put("day", new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date()));
        day.put("mobile", 2048);
        day.put("wifi", 0);
        // Writes a usage_log row for today straight through DBHelper, so the reset has stored data
        // to remove.
        new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("usage_log", null, day);
        ListDataActivity activity = loaded();

        activity.findViewById(R.id.img_recycle).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, ((TableLayout) activity.findViewById(R.id.tableLayout)).getChildCount());
        assertEquals("0  B", text(activity, R.id.textViewMobileCycle));
        // After the reset the cycle label still shows a range with its " - " separator.
        assertTrue(text(activity, R.id.textViewCycle).contains(" - "));
    }

    @Test
    public void returningWhileTheTableLoadsCountsTheMonthOnce() throws Exception {
        // holdNextQuery makes the next usage query block; acquiring entered waits until the
        // background load is inside it, so pause and resume happen mid-load before released lets
        // it go on.
        usage.holdNextQuery = true;
        ActivityController<ListDataActivity> controller = Robolectric.buildActivity(ListDataActivity.class).setup();
        usage.entered.acquire();
        controller.pause().resume();
        usage.released.release();

        ListDataActivity activity = loaded(controller.get());
        // The same totals as a single load: a second pass started by resume must not add the month
        // again.
        assertEquals("1 KB", text(activity, R.id.textViewMobileCycle));
        assertEquals("976 KB", text(activity, R.id.textViewWifiCycle));
    }

    private static ListDataActivity loaded() throws InterruptedException {
        return loaded(Robolectric.buildActivity(ListDataActivity.class).setup().get());
    }

    /** Rows are built on a background thread; the header totals are set once they are all in. */
    private static ListDataActivity loaded(ListDataActivity activity) throws InterruptedException {
        // Polls for at most ten seconds; past the deadline it returns anyway and the caller's
        // assertions see the unfilled screen.
        long deadline = System.currentTimeMillis() + 10_000;
        while (text(activity, R.id.textViewTotalCycle).isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static String cell(TableRow row, int i) {
        return ((TextView) row.getChildAt(i)).getText().toString();
    }

    private static String text(ListDataActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
