/*
 * Robolectric tests for FileActivity, started with TYPEFILE and NAME extras over files written to
 * storage and registered with FakeMediaProvider. The apk test checks that only the two .apk rows
 * are listed, that tapping one sends ACTION_VIEW, and that the row menu's jump opens
 * FileStoreageActivity on the file's folder. That folder list must include notes.txt, which was
 * written to disk but never added to the provider. The recent-files test checks the row marks for
 * an unlisted extension and for a .kfm file.
 */
package vn.rallerel.batterydoctor.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.rallerel.batterydoctor.batterysaver.FileTestSupport.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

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

import io.paperdb.Paper;
import vn.rallerel.batterydoctor.batterysaver.utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class FileActivityTest {

    @Before
    public void setUp() {
        Pref.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
        // setupContentProvider creates the provider, whose onCreate empties the static rows, so
        // each test starts with no media.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
    }

    private static FileActivity start(String type, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileActivity.class);
        intent.putExtra("TYPEFILE", type);
        intent.putExtra("NAME", name);
        return Robolectric.buildActivity(FileActivity.class, intent).setup().get();
    }

    @Test
    public void apkCategoryListsTheApkFilesOpensOneAndJumpsToItsFolder() throws Exception {
        File root = storage();
        FakeMediaProvider.add("files", write(new File(root, "Download/game.apk"), new byte[100]));
        FakeMediaProvider.add("files", write(new File(root, "tool.apk"), new byte[50]));
        FakeMediaProvider.add("files", write(new File(root, "Download/paper.pdf"), new byte[70]));
        // Written to disk only, so no media query returns it; it can appear only when the folder
        // itself is listed.
        write(new File(root, "Download/notes.txt"), new byte[3]);

        FileActivity activity = start("apk", "Apks");
        assertEquals("Apks", activity.getSupportActionBar().getTitle());
        RecyclerView list = list(activity.getWindow().getDecorView());
        waitForRows(list, "game.apk", "tool.apk");
        ArrayList<String> titles = titles(list);
        // Sorted so the check covers which files are listed, not their order.
        Collections.sort(titles);
        assertEquals(Arrays.asList("game.apk", "tool.apk"), titles);

        row(list, "tool.apk").performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // The menu item R.id.lujintiaozhuan on game.apk's row must start FileStoreageActivity,
        // whose intent is captured next.
        rowMenu(list, "game.apk", R.id.lujintiaozhuan);
        Intent jump = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileStoreageActivity.class.getName(), jump.getComponent().getClassName());
        // Built from the captured intent, so the folder screen gets exactly the extras the jump
        // sent.
        FileStoreageActivity folder = Robolectric.buildActivity(FileStoreageActivity.class, jump).setup().get();
        RecyclerView inFolder = list(folder.getWindow().getDecorView());
        waitForRows(inFolder, "game.apk", "notes.txt", "paper.pdf");
    }

    @Test
    public void recentFilesShowAnUnlistedTypesExtensionAndAnEncryptedFilesLock() throws Exception {
        File root = storage();
        FakeMediaProvider.add("files", write(new File(root, "Documents/letter.wpd"), new byte[10]));
        FakeMediaProvider.add("files", write(new File(root, "Documents/secret.kfm"), new byte[10]));

        RecyclerView list = list(start("recently", "Recent").getWindow().getDecorView());
        waitForRows(list, "letter.wpd", "secret.kfm");
        // wpd is expected to appear as the row's own extension text.
        assertTrue(showsExtension(row(list, "letter.wpd"), "wpd"));
        assertTrue(showsLock(row(list, "secret.kfm")));
    }
}
