/*
 * Collects small app-wide helpers that share no state except two static locale fields. mDecimal
 * and SEPARATE_POINT start from the JVM default locale and are replaced by setLocalDecimal. After
 * that, getCalcLocateString converts between stored "." numbers and the user's decimal separator.
 * The rest are independent calls for vibration, storage checks, version backups of the exit
 * copies, the keep-screen-on flag, view cleanup, optional file logging and point distance.
 * Failures in the I/O helpers are logged rather than thrown.
 */
package info.androidx.diet2listf.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import info.androidx.diet2listf.MainActivity;

public class UtilEtc {

    /** The locale's decimal separator (what the user sees in place of "."). */
    private static char mDecimal = DecimalFormatSymbols.getInstance().getDecimalSeparator();
    /** The grouping separator as it reads after getCalcLocateString, i.e. in "." form. */
    public static String SEPARATE_POINT = calcSeparate(DecimalFormatSymbols.getInstance());

    private static String calcSeparate(DecimalFormatSymbols symbols) {
        char c = symbols.getGroupingSeparator();
        // When both separators are the same there is no usable grouping mark, so "" is returned.
        if (c == symbols.getDecimalSeparator()) {
            return "";
        }
        // Where grouping is "." and decimal is ",", the swap in getCalcLocateString turns
        // "1.234,5" into "1,234.5", so the grouping mark then reads "," and that is returned. A
        // "," grouping with "." decimals stays ",".
        if (c == '.') {
            c = symbols.getDecimalSeparator();
        }
        return String.valueOf(c);
    }

    /** Takes the decimal and grouping separators of the context's locale. */
    public static void setLocalDecimal(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // A null configuration locale falls back to the default, so both statics are always set
        // together from one locale.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
        mDecimal = symbols.getDecimalSeparator();
        SEPARATE_POINT = calcSeparate(symbols);
    }

    /**
     * Swaps "." and the locale's decimal separator, so "1234.5" reads "1234,5" where the decimal
     * separator is "," and back again; where it is "." the text stays as it is.
     */
    public static String getCalcLocateString(String value) {
        // With a "." separator the swap would change nothing, so the same string is returned.
        if (value == null || mDecimal == '.') {
            return value;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Both directions are swapped in one pass, so calling this twice gives back the
            // original text: where the separator is ",", "1,5" becomes "1.5" and then "1,5" again.
            if (c == '.') {
                c = mDecimal;
            } else if (c == mDecimal) {
                c = '.';
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** A short vibration when the vibration setting is on. */
    public static void exeVibrator(Context context, boolean isVibrate) {
        if (!isVibrate) {
            return;
        }
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Vibrates for 30 ms; any failure, such as a missing vibrate permission, is logged
                // and not thrown.
                vibrator.vibrate(30);
            }
        } catch (Exception e) {
            Log.e("UtilEtc", e.toString(), e);
        }
    }

    /** Deletes the file when it exists. */
    public static void deleteFile(String path) {
        UtilFile.deleteFile(path);
    }

    /** true when the external storage is mounted for writing. */
    public static boolean isMountedExSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Keeps one copy per version code of the copies taken on leaving the app: when this version
     * has none yet, DIET2LIST.db-BEF and DIET2LIST.db-PREF (from the files folder, else APPDIR)
     * are copied to APPDIR as DIET2LIST.db-&lt;versionCode&gt; and DIET2LIST.db-PREF&lt;versionCode&gt;,
     * which UtilCipher.versionRecoverFile(activity, versionCode) reads back.
     */
    public static void verupBackup(Activity activity) {
        try {
            int versionCode = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA).versionCode;
            // For versionCode 15 the targets are DIET2LIST.db-15 and DIET2LIST.db-PREF15; the
            // sources must match UtilCipher's DB_NAME + BEFORE and DB_NAME + PREF.
            String[][] names = { { "DIET2LIST.db-BEF", "DIET2LIST.db-" + versionCode },
                    { "DIET2LIST.db-PREF", "DIET2LIST.db-PREF" + versionCode } };
            // Only the database copy is tested: once it exists for this version nothing is copied
            // again, even if the preferences copy is absent.
            if (UtilFile.existsFile(MainActivity.APPDIR + names[0][1])) {
                return;
            }
            for (String[] name : names) {
                // getFilesDir() is joined as a File, whose string form is its path; APPDIR is used
                // only when the files-folder copy is missing.
                String from = activity.getFilesDir() + "/" + name[0];
                if (!UtilFile.existsFile(from)) {
                    from = MainActivity.APPDIR + name[0];
                }
                UtilFile.copyFile(from, MainActivity.APPDIR + name[1]);
            }
        } catch (Exception e) {
            // A failed version lookup or copy ends the loop; a database copy already made stays in
            // place.
            Log.e("UtilEtc", e.toString(), e);
        }
    }

    /** Keeps the screen on while the activity shows (on = true), or lets it go off again. */
    public static void doStandby(Activity activity, boolean on) {
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Height of the status bar: the top of the window's visible frame. */
    public static int getStatusBarHeight(Window window) {
        Rect frame = new Rect();
        // frame.top is where the window's visible area starts, measured from the top of the
        // screen.
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /** Lets go of the pictures and backgrounds of a view tree that is done with. */
    public static void cleanupView(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        Drawable background = view.getBackground();
        if (background != null) {
            // Clearing the callback stops the drawable from still pointing at this view; the image
            // and background are dropped before the children are visited, depth first.
            background.setCallback(null);
        }
        view.setBackground(null);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                cleanupView(group.getChildAt(i));
            }
        }
    }

    /** Appends a time-stamped line to MainActivity.LOGTEXT when MainActivity.ISLOG is on. */
    public static void logWrite(String text) {
        if (!MainActivity.ISLOG) {
            return;
        }
        FileWriter writer = null;
        try {
            File file = new File(MainActivity.LOGTEXT);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // true opens the file for append, so each call adds one line after the existing text;
            // the time stamp uses the default time zone.
            writer = new FileWriter(file, true);
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + text + "\n");
        } catch (Exception e) {
            Log.e("UtilEtc", e.toString(), e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /** Distance in px between two points. */
    public static double getDistance(PointF p1, PointF p2) {
        double dx = p1.x - p2.x;
        double dy = p1.y - p2.y;
        // Example: (0,0) and (3,4) give 5.0.
        return Math.sqrt(dx * dx + dy * dy);
    }
}
