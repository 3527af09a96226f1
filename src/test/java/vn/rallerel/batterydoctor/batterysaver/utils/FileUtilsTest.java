package vn.rallerel.batterydoctor.batterysaver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import vn.rallerel.batterydoctor.batterysaver.database.UtilsHandler;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    private File newFile(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        return file;
    }

    @Test
    public void openFileViewsAContentUriAndMovesThePathToTheTopOfTheHistory() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File a = newFile("a.txt");
        File b = newFile("b.pdf");

        FileUtils.openFile(a, app);
        FileUtils.openFile(b, app);
        FileUtils.openFile(a, app);

        Intent intent = shadowOf(app).getNextStartedActivity();
        while (shadowOf(app).peekNextStartedActivity() != null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content", intent.getData().getScheme());
        assertEquals("text/plain", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), new UtilsHandler(app).getHistoryList());
    }

    @Test
    public void shareFilesSendsEveryFileAsAContentUri() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<File> files = new ArrayList<>(Arrays.asList(newFile("c.jpg"), newFile("d.jpg")));

        FileUtils.shareFiles(files, app);

        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/jpeg", send.getType());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("content", uris.get(1).getScheme());
    }
}
