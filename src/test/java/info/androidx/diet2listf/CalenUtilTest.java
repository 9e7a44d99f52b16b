/*
 * Checks CalenUtil.chkCalen, which decides whether an Osirase reminder or a Lady row falls on a
 * given day. The helper on turns a date string into Calendar fields in the order chkCalen takes
 * them, so each test sets only the fields it tests and asks about single dates.
 */
package info.androidx.diet2listf;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import info.androidx.diet2listf.db.Lady;
import info.androidx.diet2listf.db.Osirase;
import info.androidx.diet2listf.util.UtilString;

/** The day rules of CalenUtil.chkCalen, fed the calendar fields as its callers compute them. */
@RunWith(RobolectricTestRunner.class)
public class CalenUtilTest {

    /** As TodoReceiver.getListSelecedAllTask and LadyEditActivity pass them (month 1-12). */
    private static boolean on(Osirase o, String hiduke) {
        Calendar c = UtilString.toCalendar(hiduke, Calendar.getInstance());
        // Calendar.MONTH counts from 0, hence the +1. getActualMaximum gives the length of the
        // month, for example 29 for February 2024.
        return CalenUtil.chkCalen(o, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE),
                c.get(Calendar.DAY_OF_WEEK), c.get(Calendar.WEEK_OF_MONTH), c.get(Calendar.DAY_OF_WEEK_IN_MONTH),
                c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void aWeekdayFallsInEveryWeekWhenNoWeekIsChosen() {
        Osirase o = new Osirase();
        o.setMon("Y");
        assertTrue(on(o, "2024-03-04"));
        assertTrue(on(o, "2024-03-25"));
        assertFalse(on(o, "2024-03-05"));
    }

    @Test
    public void aWeekdayFallsOnlyInTheChosenWeeksOfTheMonth() {
        Osirase o = new Osirase();
        o.setMon("Y");
        o.setWeek2("Y");
        // March 2024 starts on a Friday: Monday the 4th lies in the 2nd week, Monday the 11th in the 3rd
        assertTrue(on(o, "2024-03-04"));
        assertFalse(on(o, "2024-03-11"));
        assertFalse(on(o, "2024-03-05"));
    }

    @Test
    public void theMonthEndIsTheLastDayOfEachMonth() {
        Osirase o = new Osirase();
        o.setGetumatu("Y");
        // The month end follows getActualMaximum: it is the 29th in the leap February 2024, so the
        // 28th fails there, but the 28th matches in February 2023.
        assertTrue(on(o, "2024-02-29"));
        assertFalse(on(o, "2024-02-28"));
        assertTrue(on(o, "2023-02-28"));
        assertTrue(on(o, "2024-04-30"));
    }

    @Test
    public void listedDaysOfTheMonth() {
        Osirase o = new Osirase();
        // The days are joined by '@', and the list applies in every month, so the 15th of June
        // matches as well as the 1st of March.
        o.setDays("1@15");
        assertTrue(on(o, "2024-03-01"));
        assertTrue(on(o, "2024-06-15"));
        assertFalse(on(o, "2024-03-16"));
    }

    @Test
    public void noDayOutsideTheDateRangeAndAnEmptyBoundIsOpen() {
        Osirase o = new Osirase();
        o.setDays("5@15@25");
        o.setHidukeFrom("2024-03-10");
        o.setHidukeTo("2024-03-20");
        assertFalse(on(o, "2024-03-05"));
        assertTrue(on(o, "2024-03-15"));
        assertFalse(on(o, "2024-03-25"));
        o.setHidukeTo("");
        // With hidukeTo empty, only the from bound remains: a date years later passes, while one
        // before March 10 still fails.
        assertTrue(on(o, "2030-01-25"));
        assertFalse(on(o, "2024-02-25"));
    }

    @Test
    public void aChosenMonthExcludesTheOthers() {
        Osirase o = new Osirase();
        o.setDays("15");
        o.setSun("Y");
        // A tuki of 3 restricts both the listed 15th and the Sunday flag to March. So Sunday the
        // 17th of March matches, but neither the 15th of April nor Sunday the 14th of April does.
        o.setTuki("3");
        assertTrue(on(o, "2024-03-15"));
        assertTrue(on(o, "2024-03-17"));
        assertFalse(on(o, "2024-04-15"));
        assertFalse(on(o, "2024-04-14"));
    }

    @Test
    public void aLadyRowIsOnItsOwnDateOnly() {
        Lady l = new Lady();
        l.setHiduke("2024-03-05");
        assertTrue(CalenUtil.chkCalen(l, 2024, 3, 5, Calendar.TUESDAY, 2, 31));
        assertFalse(CalenUtil.chkCalen(l, 2024, 3, 6, Calendar.WEDNESDAY, 2, 31));
        assertFalse(CalenUtil.chkCalen(l, 2024, 4, 5, Calendar.FRIDAY, 1, 30));
    }
}
