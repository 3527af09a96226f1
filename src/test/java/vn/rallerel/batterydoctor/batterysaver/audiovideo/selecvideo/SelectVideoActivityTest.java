/*
 * Checks the large-video picker: which videos from the fake media provider it lists, the size line
 * and play badge on each row, and that a plain tap opens the video in a viewer. It also checks
 * that delete removes the selected row and then hides the delete bar. deleteRow is the shared
 * path: long press to select, delete, confirm, then wait for the single remaining title. The
 * second test checks that a row shown after a deletion does not keep the badge the mp4 row had.
 */
package vn.rallerel.batterydoctor.batterysaver.audiovideo.selecvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.rallerel.batterydoctor.batterysaver.FileTestSupport.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import io.paperdb.Paper;
import vn.rallerel.batterydoctor.batterysaver.FakeMediaProvider;
import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class SelectVideoActivityTest {

    @Before
    public void setUp() {
        Pref.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
    }

    /** Selects the named row, deletes it and waits until only the given title is listed. */
    private static void deleteRow(SelectVideoActivity activity, final RecyclerView list, String name, final String left) throws Exception {
        // Long press starts selection mode with this row as the only one selected.
        row(list, name).performLongClick();
        activity.findViewById(R.id.rel_delete).performClick();
        confirmDialog(null);
        // The wait looks only at the list; callers check the files themselves.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles(list).equals(Collections.singletonList(left));
            }
        });
    }

    @Test
    public void listsTheLargeVideosOpensOneAndDeletesTheSelectedOne() throws Exception {
        File root = storage();
        // trip.mp4 at 6 MiB and party.mp4 at 5 MiB + 1 byte are listed, while clip.mp4 at exactly
        // 5,242,880 bytes is not, so the cut is strictly above 5 MiB.
        final File trip = write(new File(root, "Movies/trip.mp4"), new byte[6 * 1024 * 1024]);
        final File party = write(new File(root, "Movies/party.mp4"), new byte[5 * 1024 * 1024 + 1]);
        FakeMediaProvider.add("video", trip);
        FakeMediaProvider.add("video", party);
        FakeMediaProvider.add("video", write(new File(root, "Movies/clip.mp4"), new byte[5 * 1024 * 1024]));

        final SelectVideoActivity activity = Robolectric.buildActivity(SelectVideoActivity.class).setup().get();
        final RecyclerView list = list(activity.getWindow().getDecorView());
        waitForRows(list, "trip.mp4", "party.mp4");
        assertEquals(2, titles(list).size());
        View row = row(list, "trip.mp4");
        assertEquals(Formatter.formatFileSize(activity, trip.length()),
                ((TextView) row.findViewById(R.id.secondLine)).getText().toString());
        // The mp4 row carries the play badge.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ic_video_pause).getVisibility());

        // Outside selection mode a tap opens the video with ACTION_VIEW instead of selecting it.
        row(list, "party.mp4").performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        deleteRow(activity, list, "trip.mp4", "party.mp4");
        assertFalse(trip.exists());
        assertTrue(party.exists());
        // Once the delete has emptied the selection, the delete bar is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rel_delete).getVisibility());
    }

    @Test
    public void theRowAVideoLeavesShowsNoPlayBadgeForAVideoOfAnotherType() throws Exception {
        File root = storage();
        final File trip = write(new File(root, "Movies/trip.mp4"), new byte[6 * 1024 * 1024]);
        FakeMediaProvider.add("video", trip);
        FakeMediaProvider.add("video", write(new File(root, "Movies/wedding.mts"), new byte[6 * 1024 * 1024]));

        final SelectVideoActivity activity = Robolectric.buildActivity(SelectVideoActivity.class).setup().get();
        final RecyclerView list = list(activity.getWindow().getDecorView());
        waitForRows(list, "trip.mp4", "wedding.mts");
        // The .mts row is expected to have no play badge.
        assertEquals(View.GONE, row(list, "wedding.mts").findViewById(R.id.ic_video_pause).getVisibility());

        deleteRow(activity, list, "trip.mp4", "wedding.mts");
        // After trip.mp4 is removed, the remaining row may be bound into a view that showed the
        // mp4 badge; its badge must still be GONE.
        assertEquals(View.GONE, row(list, "wedding.mts").findViewById(R.id.ic_video_pause).getVisibility());
    }
}
