package vn.rallerel.batterydoctor.batterysaver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.model.JunkInfo;

@RunWith(RobolectricTestRunner.class)
public class CleanUtilTest {

    private static JunkInfo junk(File file, boolean checked) throws Exception {
        file.createNewFile();
        JunkInfo info = new JunkInfo();
        info.mPath = file.getAbsolutePath();
        info.checked = checked;
        return info;
    }

    @Test
    public void freeJunkInfosDeletesOnlyCheckedFilesThenPostsFinish() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File keep = new File(dir, "keep.log");
        File gone = new File(dir, "gone.tmp");
        ArrayList<JunkInfo> junks = new ArrayList<>();
        junks.add(junk(keep, false));
        junks.add(junk(gone, true));
        final ArrayList<Integer> codes = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.what);
            }
        };

        CleanUtil.freeJunkInfos(junks, handler, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(keep.exists());
        assertFalse(gone.exists());
        assertEquals(4354, (int) codes.get(codes.size() - 1));
    }
}
