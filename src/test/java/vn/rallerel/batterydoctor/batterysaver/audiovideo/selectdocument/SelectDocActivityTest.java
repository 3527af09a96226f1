/*
 * Checks the document picker: rows for files registered with a fake media provider and their
 * sizes, a row-menu jump to the file's folder in the file browser, deleting a selected document,
 * and the extension shown for a type outside the picker's known list. setUp writes report.rtf
 * (4000 bytes) under Documents and notes.odt (300 bytes) under Download and registers both.
 * selectAndDelete is the shared delete path.
 */
package vn.rallerel.batterydoctor.batterysaver.audiovideo.selectdocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.rallerel.batterydoctor.batterysaver.FileTestSupport.*;

import android.content.Intent;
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
import java.util.Collections;
import java.util.concurrent.Callable;

import io.paperdb.Paper;
import vn.rallerel.batterydoctor.batterysaver.FakeMediaProvider;
import vn.rallerel.batterydoctor.batterysaver.FileStoreageActivity;
import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class SelectDocActivityTest {
    private File root;
    private File report;
    private File notes;

    @Before
    public void setUp() throws Exception {
        Pref.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        root = storage();
        report = write(new File(root, "Documents/report.rtf"), new byte[4000]);
        notes = write(new File(root, "Download/notes.odt"), new byte[300]);
        FakeMediaProvider.add("files", report);
        FakeMediaProvider.add("files", notes);
    }

    /**
     * Long press enters selection with report.rtf as the only selected row. The wait needs both
     * the file gone and the list reduced to notes.odt, since either may lag the other.
     */
    private void selectAndDelete(SelectDocActivity activity, final RecyclerView list) throws Exception {
        row(list, "report.rtf").performLongClick();
        activity.findViewById(R.id.rel_delete).performClick();
        confirmDialog(null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !report.exists() && titles(list).equals(Collections.singletonList("notes.odt"));
            }
        });
        assertTrue(notes.exists());
    }

    @Test
    public void listsTheDocumentsJumpsToAFolderAndDeletesTheSelectedOne() throws Exception {
        SelectDocActivity activity = Robolectric.buildActivity(SelectDocActivity.class).setup().get();
        RecyclerView list = list(activity.getWindow().getDecorView());
        waitForRows(list, "report.rtf", "notes.odt");
        // Formatter gives the expected text for 4000 bytes in the test's locale, so the assertion
        // does not hard-code units.
        assertEquals(Formatter.formatFileSize(activity, 4000),
                ((TextView) row(list, "report.rtf").findViewById(R.id.secondLine)).getText().toString());

        // The row menu's jump action must open the file browser at the folder holding notes.odt,
        // passed as EXTRA_PATH.
        rowMenu(list, "notes.odt", R.id.lujintiaozhuan);
        Intent jump = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileStoreageActivity.class.getName(), jump.getComponent().getClassName());
        assertEquals(notes.getParent(), jump.getStringExtra(FileStoreageActivity.EXTRA_PATH));

        selectAndDelete(activity, list);
    }

    @Test
    public void aDocumentOfAnUnlistedTypeShowsItsExtension() throws Exception {
        // letter.wpd is only written to storage and is not added to the fake provider, yet the
        // list is expected to show it.
        write(new File(root, "Documents/letter.wpd"), new byte[10]);

        SelectDocActivity activity = Robolectric.buildActivity(SelectDocActivity.class).setup().get();
        RecyclerView list = list(activity.getWindow().getDecorView());
        waitForRows(list, "letter.wpd");
        // The row is expected to show the extension text "wpd" for this type.
        assertTrue(showsExtension(row(list, "letter.wpd"), "wpd"));
    }
}
