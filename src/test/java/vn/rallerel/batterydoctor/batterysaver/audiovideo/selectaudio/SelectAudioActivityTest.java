/*
 * Checks the large-audio picker against files written to test storage and registered with a fake
 * media provider. It checks which files the picker lists, the size line on a row, and that
 * selection mode plus delete removes only the rows still selected. The FileTestSupport helpers
 * find the list, its rows and titles, answer the confirm dialog and wait for a condition.
 */
package vn.rallerel.batterydoctor.batterysaver.audiovideo.selectaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vn.rallerel.batterydoctor.batterysaver.FileTestSupport.*;

import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import io.paperdb.Paper;
import vn.rallerel.batterydoctor.batterysaver.FakeMediaProvider;
import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class SelectAudioActivityTest {

    @Before
    public void setUp() {
        Pref.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
        // Registers the fake provider under the "media" authority, so the activity's media queries
        // read the files added in each test.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
    }

    @Test
    public void listsTheAudioOverOneMebibyteAndDeletesOnlyTheRowsLeftSelected() throws Exception {
        File root = storage();
        // The sizes sit around 1 MiB. 1,048,577 and 2,097,152 bytes are listed, while beep.mp3 at
        // exactly 1,048,576 is left out, so the cut is strictly above 1 MiB.
        final File song = write(new File(root, "Music/song.mp3"), new byte[1024 * 1024 + 1]);
        final File talk = write(new File(root, "Music/talk.mp3"), new byte[2 * 1024 * 1024]);
        FakeMediaProvider.add("audio", song);
        FakeMediaProvider.add("audio", talk);
        FakeMediaProvider.add("audio", write(new File(root, "Music/beep.mp3"), new byte[1024 * 1024]));

        SelectAudioActivity activity = Robolectric.buildActivity(SelectAudioActivity.class).setup().get();
        final RecyclerView list = list(activity.getWindow().getDecorView());
        waitForRows(list, "song.mp3", "talk.mp3");
        ArrayList<String> titles = titles(list);
        // Sorted because the row order is not what is being checked.
        Collections.sort(titles);
        assertEquals(Arrays.asList("song.mp3", "talk.mp3"), titles);
        assertEquals(Formatter.formatFileSize(activity, talk.length()),
                ((TextView) row(list, "talk.mp3").findViewById(R.id.secondLine)).getText().toString());

        // Long press selects song; in selection mode taps toggle: talk on, song off (titles() lays
        // the rows out again between the touches, as the screen does).
        row(list, "song.mp3").performLongClick();
        titles(list);
        row(list, "talk.mp3").performClick();
        titles(list);
        row(list, "song.mp3").performClick();
        // At this point only talk.mp3 is selected, so confirming the dialog may delete only it.
        activity.findViewById(R.id.rel_delete).performClick();
        confirmDialog(null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !talk.exists() && titles(list).equals(Collections.singletonList("song.mp3"));
            }
        });
        // song.mp3 was toggled off before the delete and must survive.
        assertTrue(song.exists());
    }
}
