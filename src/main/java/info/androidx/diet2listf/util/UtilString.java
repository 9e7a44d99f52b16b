/*
 * Converts between the fixed text forms stored by the app and numbers, Calendars and display text.
 * Date text is checked by the YMD pattern, or parsed strictly by the private parse helper before
 * any Calendar is touched. Day differences go through integer day numbers from getJuliusGetL, so
 * no time zone or daylight shift enters the count. Invalid input is mostly returned unchanged
 * rather than rejected.
 */
package info.androidx.diet2listf.util;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers for the stored forms: dates "yyyy-MM-dd", times "HH:mm", numbers as plain "."
 * decimal text. Months are 1-based in every int form here.
 */
public class UtilString {

    /** Decimal places kept by setDecimal for a weight. */
    public static final int DECIMAIL_WEIGHT = 2;
    /** Decimal places kept by setDecimal for a body-fat percentage. */
    public static final int DECIMAIL_BODYFAT = 1;
    /** Decimal places kept by setDecimal for a body temperature. */
    public static final int DECIMAIL_TAION = 2;

    /**
     * Accepts "12", "-3.5", "1." and ".5"; rejects "1e5", "1,5", "" and text with spaces.
     */
    private static final Pattern NUM = Pattern.compile("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");
    private static final Pattern YMD = Pattern.compile("(\\d{1,4})[-/](\\d{1,2})[-/](\\d{1,2})");

    /**
     * true when the text is a plain decimal number, so Float.valueOf accepts it; false for null,
     * "" and anything else.
     */
    public static boolean checkNum(String s) {
        if (s == null) {
            return false;
        }
        return NUM.matcher(s).matches();
    }

    /** Two digits, "05" for 5. */
    public static String pad(int c) {
        // Only 0-9 gain a zero; 12 stays "12" and -3 stays "-3".
        if (c >= 0 && c < 10) {
            return "0" + c;
        }
        return String.valueOf(c);
    }

    /** "yyyy-MM-dd" from year, month (1-12) and day. */
    public static String dateformat(int year, int month, int day) {
        String y = "000" + year;
        // Prefixing "000" and keeping the last four characters turns year 7 into "0007"; a year
        // above 9999 keeps only its last four digits.
        return y.substring(y.length() - 4) + "-" + pad(month) + "-" + pad(day);
    }

    /**
     * "yyyy-MM-dd" from a date written "yyyy-M-d" (also with "/"). Text of another form comes back
     * as it is, so "" stays "".
     */
    public static String dateformat(String hiduke) {
        // Spaces around a date are trimmed for the match, but on a mismatch the input is returned
        // untrimmed.
        Matcher m = YMD.matcher(hiduke.trim());
        if (!m.matches()) {
            return hiduke;
        }
        return dateformat(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                Integer.parseInt(m.group(3)));
    }

    /** "HH:mm" from hour and minute. */
    public static String timeFormat(int hour, int minute) {
        return pad(hour) + ":" + pad(minute);
    }

    /**
     * A stored "HH:mm" for display: as it is in 24-hour mode, else in the locale's 12-hour form
     * ("3:05 PM"). "" and text that is no time come back as they are.
     */
    public static String getHour12(String jikan, boolean is24) {
        if (is24 || jikan == null) {
            return jikan;
        }
        // Strict parsing refuses text such as "25:00", which then comes back unchanged.
        Date date = parse("HH:mm", jikan);
        if (date == null) {
            return jikan;
        }
        return new SimpleDateFormat("h:mm a").format(date);
    }

    /**
     * Sets the calendar to "yyyy-MM-dd" (at 0:00), "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss" and
     * returns it, lenient as a new Calendar is; null when the text is none of these or no real
     * date, and then the calendar is left as it was.
     */
    public static Calendar toCalendar(String hiduke, Calendar cal) {
        if (hiduke == null) {
            return null;
        }
        String format = "yyyy-MM-dd";
        // Counting colons picks the pattern: one gives HH:mm, two give HH:mm:ss, and none gives
        // the date alone. Any other count keeps the date pattern, which then fails on the trailing
        // text.
        int colons = hiduke.length() - hiduke.replace(":", "").length();
        if (colons == 1) {
            format = "yyyy-MM-dd HH:mm";
        } else if (colons == 2) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        Date date = parse(format, hiduke);
        if (date == null) {
            return null;
        }
        // Lenient is set back explicitly, since the int form below turns it off on the same
        // calendar.
        cal.setLenient(true);
        cal.setTime(date);
        return cal;
    }

    /**
     * Sets the calendar's date to year, month (1-12) and day and returns it. The calendar is made
     * not lenient, so an impossible date (day 31 of a 30-day month) throws when a field is read;
     * callers catch that and clamp the day to the month's end.
     */
    public static Calendar toCalendar(int year, int month, int day, Calendar cal) {
        // Unlike the string form, this leaves the time fields alone; hour and minute stay as the
        // calendar had them.
        cal.setLenient(false);
        cal.set(year, month - 1, day);
        return cal;
    }

    /** Day number (Julian day) of a date, month 1-12; one more for each following day. */
    public static long getJuliusGetL(int year, int month, int day) {
        // a is 1 for January and February and 0 otherwise, so m runs from 0 for March to 11 for
        // February. The leap day then falls at the end of the counted year, and (153 * m + 2) / 5
        // gives the days before month m. Example: month 1 gives a = 13 / 12 = 1 and m = 10.
        long a = (14 - month) / 12;
        long y = year + 4800 - a;
        long m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    /** a − b in days, both day numbers from getJuliusGetL. */
    public static int differenceDays(long a, long b) {
        return (int) (a - b);
    }

    /** a − b in days, both "yyyy-MM-dd". */
    public static int differenceDays(String a, String b) {
        // julius reads fixed character positions, so both texts must be in the zero-padded
        // yyyy-MM-dd form that dateformat builds.
        return differenceDays(julius(a), julius(b));
    }

    /**
     * The number rounded (half up) to the decimal places of kind (DECIMAIL_WEIGHT, DECIMAIL_BODYFAT
     * or DECIMAIL_TAION), as plain "." text without trailing zeros. "" and text that is no number
     * come back as they are.
     */
    public static String setDecimal(int kind, String value, Context context) {
        if (!checkNum(value)) {
            return value;
        }
        // kind is used directly as the scale. With kind 2, "65.455" becomes "65.46", "60.50"
        // becomes "60.5" and "100" stays "100", since toPlainString writes stripTrailingZeros'
        // 1E+2 out in full.
        return new BigDecimal(value).setScale(kind, RoundingMode.HALF_UP).stripTrailingZeros()
                .toPlainString();
    }

    /** Undoes the export's escaping: "@r@" back to a line break. */
    public static String replaceCsvtoDb(String s) {
        return s.replace("@r@", "\n");
    }

    private static long julius(String hiduke) {
        return getJuliusGetL(Integer.parseInt(hiduke.substring(0, 4)),
                Integer.parseInt(hiduke.substring(5, 7)), Integer.parseInt(hiduke.substring(8, 10)));
    }

    /** The whole text parsed strictly with the pattern, or null. */
    private static Date parse(String format, String text) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        sdf.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date date = sdf.parse(text, pos);
        // A parse that stops early, for example on trailing text, leaves pos short of the end and
        // is rejected; Locale.US keeps the digits ASCII.
        if (date == null || pos.getIndex() != text.length()) {
            return null;
        }
        return date;
    }
}
