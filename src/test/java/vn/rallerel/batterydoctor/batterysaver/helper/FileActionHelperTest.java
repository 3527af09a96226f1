/*
 * Runs each row-menu action of the file browser on files the test writes to storage, and checks
 * the result on disk and in the list. The actions are copy and cut with paste, rename, recursive
 * delete, zip and unzip, and encrypt and decrypt with a password. setUp opens the browser on a
 * root holding a.txt and an empty folder dst, and pasteInto browses into a folder before pasting.
 * Results may appear after the click returns, so the tests wait on the list or the file instead of
 * asserting at once.
 */
package vn.rallerel.batterydoctor.batterysaver.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vn.rallerel.batterydoctor.batterysaver.FileTestSupport.*;

import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import io.paperdb.Paper;
import vn.rallerel.batterydoctor.batterysaver.FileStoreageActivity;
import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

/**
 * Each row-menu action, started in the folder list, on files the test made.
 */
@RunWith(RobolectricTestRunner.class)
public class FileActionHelperTest {
    private File root;
    private FileStoreageActivity activity;
    private RecyclerView list;
    /**
     * Known bytes, compared after copy, move, rename, unzip and decrypt to show the content
     * survived.
     */
    private final byte[] data = "some file bytes 0123456789".getBytes();

    @Before
    public void setUp() throws Exception {
        Pref.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
        root = storage();
        write(new File(root, "a.txt"), data);
        new File(root, "dst").mkdirs();
        activity = Robolectric.buildActivity(FileStoreageActivity.class).setup().get();
        list = list(activity.getWindow().getDecorView());
        // Waiting for both rows makes sure the first listing has loaded before any menu is used.
        waitForRows(list, "a.txt", "dst");
    }

    /**
     * Waits until the file's existence matches the expected flag.
     */
    private void waitForFile(final File file, final boolean exists) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return file.exists() == exists;
            }
        });
    }

    /**
     * Clicking a folder row browses into it. The wait ends once the folder's own name is gone from
     * the titles, meaning its contents are listed, and only then is paste pressed.
     */
    private void pasteInto(final String folder, String pasted) throws Exception {
        row(list, folder).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !titles(list).contains(folder);
            }
        });
        activity.findViewById(R.id.btn_paste).performClick();
        waitForRows(list, pasted);
    }

    @Test
    public void copyThenPasteCopiesIntoTheBrowsedFolderKeepingTheExtensionOnAClash() throws Exception {
        // A one-byte a.txt already in dst forces a name clash. The copy is expected as "a
        // (1).txt", with the counter before the extension, and the source stays.
        write(new File(root, "dst/a.txt"), new byte[1]);
        rowMenu(list, "a.txt", R.id.copy);
        pasteInto("dst", "a (1).txt");
        assertArrayEquals(data, read(new File(root, "dst/a (1).txt")));
        assertArrayEquals(data, read(new File(root, "a.txt")));
    }

    @Test
    public void cutThenPasteMovesIntoTheBrowsedFolder() throws Exception {
        rowMenu(list, "a.txt", R.id.cut);
        pasteInto("dst", "a.txt");
        assertArrayEquals(data, read(new File(root, "dst/a.txt")));
        // Cut then paste leaves no file at the old place.
        assertFalse(new File(root, "a.txt").exists());
    }

    @Test
    public void renameGivesTheFileTheNewName() throws Exception {
        rowMenu(list, "a.txt", R.id.rename);
        confirmDialog("b.txt");
        waitForRows(list, "b.txt");
        assertArrayEquals(data, read(new File(root, "b.txt")));
        assertFalse(new File(root, "a.txt").exists());
    }

    @Test
    public void deleteAfterConfirmationRemovesAFolderWithItsFiles() throws Exception {
        // A nested file shows the delete removes the folder with everything under it.
        write(new File(root, "dst/inner/x.bin"), data);
        rowMenu(list, "dst", R.id.delete);
        confirmDialog(null);
        waitForFile(new File(root, "dst"), false);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles(list).equals(Arrays.asList("a.txt"));
            }
        });
    }

    @Test
    public void compressThenExtractGivesTheSameBytesBack() throws Exception {
        write(new File(root, "dst/inner/x.bin"), data);
        rowMenu(list, "dst", R.id.compress);
        // Compressing dst makes dst.zip beside it. Extracting into the root clashes with dst, so
        // the output folder is "dst (1)". The archive keeps dst as its top folder, giving dst
        // (1)/dst/inner/x.bin.
        waitForRows(list, "dst.zip");
        rowMenu(list, "dst.zip", R.id.ex);
        waitForRows(list, "dst (1)");
        assertArrayEquals(data, read(new File(root, "dst (1)/dst/inner/x.bin")));
    }

    @Test
    public void encryptThenDecryptWithTheSamePasswordOnly() throws Exception {
        // An existing a.txt.kfm makes the encrypted output "a.txt (1).kfm". The plain file is
        // removed and the bytes on disk differ from the original.
        write(new File(root, "a.txt.kfm"), new byte[1]);
        rowMenu(list, "a.txt", R.id.encrypt);
        confirmDialog("secret");
        waitForRows(list, "a.txt (1).kfm");
        File encrypted = new File(root, "a.txt (1).kfm");
        assertFalse(new File(root, "a.txt").exists());
        assertFalse(Arrays.equals(data, read(encrypted)));

        rowMenu(list, "a.txt (1).kfm", R.id.decrypt);
        // A wrong password only shows the incorrect-password toast: the encrypted file stays and
        // no plain file appears.
        confirmDialog("wrong");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(R.string.password_is_incorrect).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(encrypted.exists());
        assertFalse(new File(root, "a.txt").exists());

        rowMenu(list, "a.txt (1).kfm", R.id.decrypt);
        confirmDialog("secret");
        // Decrypting drops the .kfm suffix from "a.txt (1).kfm", so the result is "a.txt (1)", and
        // the encrypted file is removed.
        waitForRows(list, "a.txt (1)");
        assertArrayEquals(data, read(new File(root, "a.txt (1)")));
        assertFalse(encrypted.exists());
    }
}
