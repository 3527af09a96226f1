package vn.rallerel.batterydoctor.batterysaver.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void getDateShowsTheYearOnlyOutsideTheCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2019, Calendar.MARCH, 5, 12, 0);
        long ms = calendar.getTimeInMillis();

        assertEquals("Mar 05", Utils.getDate(ms, "2019"));
        assertEquals("Mar 05, 2019", Utils.getDate(ms, "2024"));
    }
}
