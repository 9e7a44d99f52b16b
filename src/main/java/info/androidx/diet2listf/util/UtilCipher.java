/*
 * Saves and restores the app's data by copying two files: the SQLite database and the default
 * SharedPreferences XML. Backups go to fixed names built from DB_NAME plus a suffix, in the files
 * folder or APPDIR. Restores copy one of them over the live database, then parse the preferences
 * copy back into the settings. Every copy step skips a missing source, so a backup or restore may
 * do only part of its work without any error.
 */
package info.androidx.diet2listf.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Xml;

import info.androidx.diet2listf.FuncApp;
import info.androidx.diet2listf.MainActivity;
import info.androidx.diet2listf.db.DatabaseOpenHelper;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileReader;

/**
 * Copies of the database and of the settings kept by the app (plain file copies).
 *
 * DIET2LIST.db-BEF / DIET2LIST.db-PREF : written when the app is left, in the files folder and APPDIR
 * DIET2LIST.db-PRE / DIET2LIST.db-PREPREF : the state just before a recovery from the menu (APPDIR)
 * DIET2LIST.db-(versionCode) / DIET2LIST.db-PREF(versionCode) : one copy per version (UtilEtc.verupBackup, APPDIR)
 * DIET2LIST.db : the database of a backup zip, unzipped into APPDIR
 */
public class UtilCipher {

    /**
     * Suffixes appended to DB_NAME; UtilEtc.verupBackup spells the BEF and PREF names out
     * literally, so a change here must be matched there.
     */
    public static final String BEFORE = "-BEF";
    public static final String PREF = "-PREF";
    public static final String PRE = "-PRE";
    public static final String PREPREF = "-PREPREF";

    /**
     * 終了時のバックアップ (database and settings to the files folder and APPDIR)
     */
    public static void backupBeforFile(Activity activity) {
        String db = getDbPath(activity);
        String pref = getPrefPath(activity);
        String filesdir = activity.getFilesDir().getPath() + "/";
        // The same pair is written to the files folder and to APPDIR; recoverBeforFile reads the
        // APPDIR copy first and falls back to the files folder.
        copy(db, filesdir + DatabaseOpenHelper.DB_NAME + BEFORE);
        copy(pref, filesdir + DatabaseOpenHelper.DB_NAME + PREF);
        copy(db, MainActivity.APPDIR + DatabaseOpenHelper.DB_NAME + BEFORE);
        copy(pref, MainActivity.APPDIR + DatabaseOpenHelper.DB_NAME + PREF);
    }

    /**
     * 復元前の状態を退避
     */
    public static void prebackupFile(Activity activity) {
        // The recover methods overwrite the live files this copies, so this has to run before them
        // to keep the earlier state.
        copy(getDbPath(activity), MainActivity.APPDIR + DatabaseOpenHelper.DB_NAME + PRE);
        copy(getPrefPath(activity), MainActivity.APPDIR + DatabaseOpenHelper.DB_NAME + PREPREF);
    }

    /**
     * 前回終了時のバックアップから復元 (the APPDIR copy, else the one in the files folder)
     */
    public static void recoverBeforFile(Activity activity) {
        String dir = MainActivity.APPDIR;
        // The folder is chosen by the database copy alone: when APPDIR lacks the BEF file, the
        // preferences are read from the files folder too, even if APPDIR holds a PREF copy.
        if (!UtilFile.existsFile(dir + DatabaseOpenHelper.DB_NAME + BEFORE)) {
            dir = activity.getFilesDir().getPath() + "/";
        }
        recover(activity, dir + DatabaseOpenHelper.DB_NAME + BEFORE, dir + DatabaseOpenHelper.DB_NAME + PREF);
    }

    /**
     * バージョン毎のバックアップから復元
     */
    public static void versionRecoverFile(Activity activity, int versionCode) {
        // For versionCode 12 this reads DB_NAME + "-12" and DB_NAME + "-PREF12", the names
        // verupBackup writes.
        recover(activity, MainActivity.APPDIR + DatabaseOpenHelper.DB_NAME + "-" + versionCode,
                MainActivity.APPDIR + DatabaseOpenHelper.DB_NAME + PREF + versionCode);
    }

    /**
     * 展開したzipのデータベースを戻す
     */
    public static void recoverFile(Activity activity) {
        String from = MainActivity.APPDIR + DatabaseOpenHelper.DB_NAME;
        // The unzipped copy is deleted once it is in place, so a second call finds nothing and
        // does nothing.
        if (UtilFile.existsFile(from)) {
            putDb(activity, from);
            UtilFile.deleteFile(from);
        }
    }

    private static void recover(Activity activity, String dbfile, String preffile) {
        // Database and preferences are restored independently; either file may be missing and the
        // other is still applied.
        if (UtilFile.existsFile(dbfile)) {
            putDb(activity, dbfile);
        }
        if (UtilFile.existsFile(preffile)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            recoverPref(sharedPreferences, preffile);
            // Runs after recoverPref has committed, so it sees the restored values.
            FuncApp.getSharedPreferences(sharedPreferences, activity);
        }
    }

    private static void putDb(Activity activity, String from) {
        // A fresh helper is built only to call close before the file is replaced; any failure
        // there is ignored.
        DatabaseOpenHelper helper = new DatabaseOpenHelper(activity);
        try {
            helper.close();
        } catch (Exception e) {
        }
        String db = getDbPath(activity);
        // 古いジャーナルが新しいファイルに掛からないように
        UtilFile.deleteFile(db + "-journal");
        UtilFile.deleteFile(db + "-wal");
        UtilFile.deleteFile(db + "-shm");
        copy(from, db);
    }

    /**
     * Puts the values of a copy of the settings file (the SharedPreferences XML) into the settings.
     */
    private static void recoverPref(SharedPreferences sharedPreferences, String preffile) {
        FileReader reader = null;
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // clear takes effect at commit, so settings absent from the copy are removed rather
            // than kept.
            editor.clear();
            reader = new FileReader(preffile);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(reader);
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    String name = parser.getAttributeValue(null, "name");
                    String value = parser.getAttributeValue(null, "value");
                    // Only string, int and boolean elements are read; any other tag, such as the
                    // root map element, adds nothing.
                    if (tag.equals("string")) {
                        // A string's value is the element text, not a value attribute, so nextText
                        // reads it and leaves the parser on the end tag.
                        editor.putString(name, parser.nextText());
                    } else if (tag.equals("int")) {
                        editor.putInt(name, Integer.parseInt(value));
                    } else if (tag.equals("boolean")) {
                        editor.putBoolean(name, Boolean.parseBoolean(value));
                    }
                }
                type = parser.next();
            }
            // Reached only when the whole file parsed; on any exception nothing is committed, and
            // the current settings, the clear included, stay as they were.
            editor.commit();
        } catch (Exception e) {
            Log.e("UtilCipher", "recoverPref", e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
            }
        }
    }

    private static String getDbPath(Activity activity) {
        return activity.getDatabasePath(DatabaseOpenHelper.DB_NAME).getPath();
    }

    /**
     * The file of the default SharedPreferences
     */
    private static String getPrefPath(Activity activity) {
        // Builds the default-preferences file name, packageName_preferences.xml, in the
        // shared_prefs folder beside the files folder.
        return activity.getFilesDir().getParent() + "/shared_prefs/" + activity.getPackageName() + "_preferences.xml";
    }

    private static void copy(String from, String to) {
        if (!UtilFile.existsFile(from)) {
            // A missing source is not an error: the copy is skipped and nothing is logged.
            return;
        }
        try {
            // Creates the target folder when absent; a failure in this step or in the copy is
            // logged and swallowed.
            new File(to).getParentFile().mkdirs();
            UtilFile.copyFile(from, to);
        } catch (Exception e) {
            Log.e("UtilCipher", "copy " + from, e);
        }
    }
}
