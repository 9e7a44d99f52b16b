/*
 * Checks UtilString's date helpers: building a Calendar from numbers, parsing three text forms
 * into it, zero-padding dates, and counting days between two dates. Invalid input either gives
 * null or, for the numeric builder, fails when the Calendar is read.
 */
package info.androidx.diet2listf.util;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** UtilString's date rules. */
@RunWith(RobolectricTestRunner.class)
public class UtilStringTest {

    @Test
    public void impossibleDateThrowsWhenRead() {
        // The month argument is 1-based (2 gives FEBRUARY), and 2024 is a leap year, so the 29th
        // is valid.
        Calendar ok = UtilString.toCalendar(2024, 2, 29, Calendar.getInstance());
        assertEquals(Calendar.FEBRUARY, ok.get(Calendar.MONTH));
        assertEquals(29, ok.get(Calendar.DAY_OF_MONTH));
        Calendar bad = UtilString.toCalendar(2023, 2, 29, Calendar.getInstance());
        // toCalendar itself does not reject 2023-02-29; the error comes from a non-lenient
        // Calendar when its fields are computed on get.
        assertThrows(IllegalArgumentException.class, () -> bad.get(Calendar.DAY_OF_WEEK));
    }

    @Test
    public void threeTextFormsAndNullOtherwise() {
        Calendar c = UtilString.toCalendar("2024-03-05", Calendar.getInstance());
        assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
        assertEquals(5, c.get(Calendar.DATE));
        // The date-only form clears the time to 0:00, even though the passed Calendar held the
        // current time.
        assertEquals(0, c.get(Calendar.HOUR_OF_DAY));
        c = UtilString.toCalendar("2024-03-05 07:08", c);
        assertEquals(8, c.get(Calendar.MINUTE));
        c = UtilString.toCalendar("2024-03-05 17:08:09", c);
        assertEquals(17, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(9, c.get(Calendar.SECOND));
        // An empty string, an impossible date, an hour without minutes and plain text all give
        // null.
        for (String s : new String[] { "", "2023-02-29", "2024-03-05 7", "abc" }) {
            assertNull(s, UtilString.toCalendar(s, Calendar.getInstance()));
        }
        assertEquals("2024-03-05", UtilString.dateformat("2024-3-5"));
        assertEquals("2024-03-05", UtilString.dateformat(2024, 3, 5));
        assertEquals("", UtilString.dateformat(""));
    }

    @Test
    public void dayDifferences() {
        // The first date minus the second: Mar 1 − Feb 28 in 2024 is 2 because of Feb 29, and the
        // earlier date first gives −1.
        assertEquals(2, UtilString.differenceDays("2024-03-01", "2024-02-28"));
        assertEquals(-1, UtilString.differenceDays("2024-12-31", "2025-01-01"));
        // getJuliusGetL gives day numbers, so the leap year 2024 spans 366.
        assertEquals(366, UtilString.differenceDays(UtilString.getJuliusGetL(2025, 1, 1),
                UtilString.getJuliusGetL(2024, 1, 1)));
    }
}
