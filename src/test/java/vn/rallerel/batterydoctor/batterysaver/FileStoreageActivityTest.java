/*
 * Drives the storage browser against real files on Robolectric's emulated external storage. Each
 * test writes files, starts the activity, waits for the RecyclerView rows a worker fills in, then
 * checks navigation or row icons through the FileTestSupport helpers; setUp resets Pref and the
 * Paper book first so nothing stored by an earlier test leaks in.
 */
package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vn.rallerel.batterydoctor.batterysaver.FileTestSupport.*;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import io.paperdb.Paper;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class FileStoreageActivityTest {

    @Before
    public void setUp() {
        // Pref is bound to the application before the activity can read it, and destroying the
        // default Paper book clears whatever it kept.
        Pref.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
    }

    @Test
    public void listsTheStorageRootGoesIntoAFolderAndBackUp() throws Exception {
        File root = storage();
        write(new File(root, "Docs/inner.txt"), "hello".getBytes());
        write(new File(root, "a.txt"), "a".getBytes());

        FileStoreageActivity activity = Robolectric.buildActivity(FileStoreageActivity.class).setup().get();
        RecyclerView list = list(activity.getWindow().getDecorView());
        waitForRows(list, "Docs", "a.txt");
        // waitForRows only checks that the titles are present, so the count pins the listing to
        // exactly these two entries.
        assertEquals(2, titles(list).size());

        row(list, "Docs").performClick();
        waitForRows(list, "inner.txt");
        assertEquals(1, titles(list).size());

        // The first back returns from Docs to the root; only the second, taken at the root,
        // finishes the activity.
        activity.onBackPressed();
        waitForRows(list, "Docs", "a.txt");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listAndGridShowAnEncryptedFilesLockAndTheListAnUnlistedTypesExtension() throws Exception {
        File root = storage();
        write(new File(root, "letter.wpd"), "a".getBytes());
        write(new File(root, "secret.kfm"), "b".getBytes());

        RecyclerView list = list(Robolectric.buildActivity(FileStoreageActivity.class).setup().get()
                .getWindow().getDecorView());
        waitForRows(list, "letter.wpd", "secret.kfm");
        // letter.wpd exercises the text-extension row and secret.kfm the lock icon.
        assertTrue(showsExtension(row(list, "letter.wpd"), "wpd"));
        assertTrue(showsLock(row(list, "secret.kfm")));

        // commit writes at once, so the activity built next reads list mode as off and lays the
        // same files out as a grid.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("view_type_list", false).commit();
        RecyclerView grid = list(Robolectric.buildActivity(FileStoreageActivity.class).setup().get()
                .getWindow().getDecorView());
        waitForRows(grid, "letter.wpd", "secret.kfm");
        assertTrue(showsLock(row(grid, "secret.kfm")));
    }
}
