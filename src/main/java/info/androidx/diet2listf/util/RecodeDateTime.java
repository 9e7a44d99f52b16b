/*
 * Turns millisecond timestamps into date-only text through one static formatter shared by every
 * caller. setFormat swaps in the system's date order, so it must run before output should follow
 * the user's settings.
 */
package info.androidx.diet2listf.util;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecodeDateTime {

    /** The date format shown to the user; "yyyy/MM/dd" until setFormat takes the user's own. */
    private static DateFormat mDateFormat = new SimpleDateFormat("yyyy/MM/dd");

    /** Takes the date format the user chose in the system settings. */
    public static void setFormat(Context context) {
        mDateFormat = android.text.format.DateFormat.getDateFormat(context);
    }

    /** The date of millis in the user's date format, without the time. */
    public static String toStaticStringNotime(long millis) {
        // The Date is formatted in the default time zone, so the same millis can show a different
        // day elsewhere.
        return mDateFormat.format(new Date(millis));
    }
}
