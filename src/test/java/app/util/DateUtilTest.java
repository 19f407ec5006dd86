package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void missingDatesBecomeTheMinimumDateWhichIsNotValid() {
        Date min = DateUtil.createMinDate();
        assertEquals(min, DateUtil.parseDateTime(null));
        assertEquals(min, DateUtil.parseDateTime("null"));
        assertEquals(min, DateUtil.parseDateTime(""));
        assertEquals(min, DateUtil.parseDateTime("31.12.2020"));
        assertEquals("1900-01-01 00:00:00", DateUtil.formatDateTime(null));
        assertFalse(DateUtil.isValidYear(null));
        assertFalse(DateUtil.isValidYear(min));
        assertTrue(DateUtil.isValidYear(DateUtil.createDate(1901, 1, 1, 0, 0, 0)));
    }

    @Test
    public void readsTheServersFormsAndSplitsADate() {
        Date d = DateUtil.createDate(2024, 2, 29, 13, 5, 9);
        assertEquals(d, DateUtil.parseDateTime(DateUtil.formatDateTime(d)));
        DateUtil parts = new DateUtil(d);
        assertEquals(2024, parts.getYear());
        assertEquals(2, parts.getMonth());
        assertEquals(29, parts.getDay());
        assertEquals("星期四", parts.getWeekName());
    }
}
