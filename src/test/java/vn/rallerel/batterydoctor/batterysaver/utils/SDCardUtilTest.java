package vn.rallerel.batterydoctor.batterysaver.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDCardUtilTest {

    @Test
    public void convertStoragePicksTheUnitAtEachBoundary() {
        assertEquals("1023 B", SDCardUtil.convertStorage(1023));
        assertEquals("1.0 KB", SDCardUtil.convertStorage(1024));
        assertEquals("1.5 MB", SDCardUtil.convertStorage(1536L * 1024));
        assertEquals("300 MB", SDCardUtil.convertStorage(300L * 1024 * 1024));
        assertEquals("1.2 GB", SDCardUtil.convertStorage(1288490189L));
    }
}
