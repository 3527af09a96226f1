package vn.rallerel.batterydoctor.batterysaver.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.interfaces.IScanCallback;
import vn.rallerel.batterydoctor.batterysaver.model.JunkInfo;

@RunWith(RobolectricTestRunner.class)
public class OverallScanTaskTest {

    public static File makeFile(String path, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    @Test
    public void emitsOneEntryPerKindFoundAndNoneForOtherFiles() throws Exception {
        makeFile("Download/a.apk", 100);
        makeFile("Download/b.apk", 50);
        makeFile("x/y/c.temp", 20);
        makeFile("notes.txt", 999);
        final ArrayList<JunkInfo> result = new ArrayList<>();
        final long[] progress = {0};
        final boolean[] done = {false};
        new OverallScanTask(new IScanCallback() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onProgress(JunkInfo info) {
                progress[0] += info.mSize;
            }

            @Override
            public void onFinish(ArrayList<JunkInfo> list) {
                result.addAll(list);
                done[0] = true;
            }
        }).execute();
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, result.size());
        JunkInfo apks = result.get(0);
        assertEquals(150L, apks.mSize);
        assertEquals(2, apks.mChildren.size());
        for (JunkInfo apk : apks.mChildren) {
            assertEquals(true, apk.mPath.endsWith(".apk"));
        }
        JunkInfo tmps = result.get(1);
        assertEquals(20L, tmps.mSize);
        assertEquals("c.temp", tmps.mChildren.get(0).name);
        assertEquals(170L, progress[0]);
    }
}
