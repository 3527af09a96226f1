/*
 * Exercises the bookmark screen together with the file browser and the stored bookmark list. One
 * test bookmarks a folder from a row menu in FileStoreageActivity and finds it listed in
 * BookMarkActivity. It then follows that row back into the browser at the same folder. The other
 * test renames and deletes a bookmark through the row's popup menu, then checks that a freshly
 * started screen and DataUtils both see the change. setUp empties the Paper store before each
 * test.
 */
package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static vn.rallerel.batterydoctor.batterysaver.FileTestSupport.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import io.paperdb.Paper;
import vn.rallerel.batterydoctor.batterysaver.model.Bookmark;
import vn.rallerel.batterydoctor.batterysaver.utils.DataUtils;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class BookMarkActivityTest {

    @Before
    public void setUp() {
        Pref.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
    }

    /**
     * A RecyclerView creates no child rows until it is measured and laid out, so each check first
     * forces a 1080x2000 pixel pass. Calling this again after a delete rebinds the rows to the
     * changed data.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
    }

    /**
     * The bookmarked folder must be listed under its name. The intent from its row must reopen the
     * browser showing exactly the one file written into that folder.
     */
    @Test
    public void folderBookmarkedFromARowIsListedAndOpensItsFolder() throws Exception {
        File music = new File(storage(), "Music");
        write(new File(music, "song.mp3"), new byte[10]);
        FileStoreageActivity browser = Robolectric.buildActivity(FileStoreageActivity.class).setup().get();
        RecyclerView files = list(browser.getWindow().getDecorView());
        waitForRows(files, "Music");
        rowMenu(files, "Music", R.id.book);

        BookMarkActivity bookmarks = Robolectric.buildActivity(BookMarkActivity.class).setup().get();
        RecyclerView list = list(bookmarks.getWindow().getDecorView());
        layout(list);
        assertEquals(1, list.getChildCount());
        assertEquals("Music", ((TextView) list.getChildAt(0).findViewById(R.id.text1)).getText().toString());
        list.getChildAt(0).findViewById(R.id.bookmarkrow).performClick();

        Intent intent = shadowOf(bookmarks).getNextStartedActivity();
        assertEquals(FileStoreageActivity.class.getName(), intent.getComponent().getClassName());
        FileStoreageActivity opened = Robolectric.buildActivity(FileStoreageActivity.class, intent).setup().get();
        RecyclerView inFolder = list(opened.getWindow().getDecorView());
        waitForRows(inFolder, "song.mp3");
        assertEquals(1, titles(inFolder).size());
    }

    /**
     * The edit item renames only the title. A new activity reading the list must still show the
     * original path, which proves the rename was stored. The delete item then removes both the row
     * and the stored entry.
     */
    @Test
    public void editRenamesABookmarkAndDeleteRemovesItForLaterStarts() {
        DataUtils.getInstance().addBook(new Bookmark("Music", "/x/Music"));
        BookMarkActivity activity = Robolectric.buildActivity(BookMarkActivity.class).setup().get();
        RecyclerView list = list(activity.getWindow().getDecorView());
        layout(list);
        list.getChildAt(0).findViewById(R.id.delete_button).performClick();
        popupMenuClick(R.id.edit);
        confirmDialog("Songs");

        BookMarkActivity again = Robolectric.buildActivity(BookMarkActivity.class).setup().get();
        RecyclerView relisted = list(again.getWindow().getDecorView());
        layout(relisted);
        assertEquals("Songs", ((TextView) relisted.getChildAt(0).findViewById(R.id.text1)).getText().toString());
        assertEquals("/x/Music", ((TextView) relisted.getChildAt(0).findViewById(R.id.text2)).getText().toString());

        relisted.getChildAt(0).findViewById(R.id.delete_button).performClick();
        popupMenuClick(R.id.delete);
        layout(relisted);
        assertEquals(0, relisted.getChildCount());
        assertEquals(0, DataUtils.getInstance().getBooks().size());
    }
}
