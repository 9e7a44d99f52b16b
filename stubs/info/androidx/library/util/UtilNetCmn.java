/*
 * Stands in for UtilNetCmn of the maker's separate library (info.androidx.library), which is not
 * part of this project: the backup zip of an app's folder and database, offered to other apps.
 */
package info.androidx.library.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UtilNetCmn {

    /** a backup older than this is renewed at the start */
    private static final long BACKUP_INTERVAL = 24L * 60 * 60 * 1000;

    /**
     * Writes the backup zip and offers it with ACTION_SEND.
     *
     * @param activity activity
     * @param dbname   database file name
     * @param zipdir   folder of the zip (ends with "/")
     * @param appdir   the app's folder (ends with "/")
     * @param dirname  folder name inside the zip; the marker is "." + dirname in it
     * @param pkg      package name of the app
     */
    public static void netbackupCmn(Activity activity, String dbname, String zipdir, String appdir,
            String dirname, String pkg) {
        new BackupTask(activity, dbname, zipdir, appdir, dirname, true).execute();
    }

    /**
     * Writes the backup zip without asking when there is none yet or the last is older than a day.
     */
    public static void mustBackupCmn(Activity activity, String dbname, String zipdir, String appdir,
            String dirname, String pkg) {
        File zip = new File(getZipFile(zipdir, dirname));
        if (zip.exists() && System.currentTimeMillis() - zip.lastModified() < BACKUP_INTERVAL) {
            return;
        }
        new BackupTask(activity, dbname, zipdir, appdir, dirname, false).execute();
    }

    private static String getZipFile(String zipdir, String dirname) {
        return zipdir + dirname + ".zip";
    }

    /**
     * zip: dirname/ (the files of appdir), dirname/dbname (copy of the database),
     * dirname/.dirname (marker)
     */
    private static boolean writeZip(Activity activity, String dbname, String zipfile, String appdir,
            String dirname) {
        File tmp = new File(zipfile + ".tmp");
        try {
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(tmp));
            try {
                File[] files = new File(appdir).listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (f.isFile() && !f.getName().equals(dbname) && !f.getName().equals("." + dirname)) {
                            addFile(zos, f, dirname + "/" + f.getName());
                        }
                    }
                }
                File db = activity.getDatabasePath(dbname);
                if (db.exists()) {
                    addFile(zos, db, dirname + "/" + dbname);
                }
                zos.putNextEntry(new ZipEntry(dirname + "/." + dirname));
                zos.closeEntry();
            } finally {
                zos.close();
            }
            File zip = new File(zipfile);
            zip.delete();
            return tmp.renameTo(zip);
        } catch (Exception e) {
            Log.e("UtilNetCmn", "writeZip", e);
            tmp.delete();
            return false;
        }
    }

    private static void addFile(ZipOutputStream zos, File f, String name) throws Exception {
        zos.putNextEntry(new ZipEntry(name));
        InputStream is = new FileInputStream(f);
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) > 0) {
                zos.write(buf, 0, len);
            }
        } finally {
            is.close();
        }
        zos.closeEntry();
    }

    private static class BackupTask extends AsyncTask<String, Integer, Boolean> {
        private Activity mActivity;
        private String mDbname;
        private String mZipfile;
        private String mAppdir;
        private String mDirname;
        private boolean mSend;
        private ProgressDialog mProgressDialog;

        BackupTask(Activity activity, String dbname, String zipdir, String appdir, String dirname,
                boolean send) {
            mActivity = activity;
            mDbname = dbname;
            mZipfile = getZipFile(zipdir, dirname);
            mAppdir = appdir;
            mDirname = dirname;
            mSend = send;
        }

        @Override
        protected void onPreExecute() {
            if (mSend) {
                mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return writeZip(mActivity, mDbname, mZipfile, mAppdir, mDirname);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (mSend && result) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/zip");
                intent.putExtra(Intent.EXTRA_SUBJECT, mDirname + ".zip");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mZipfile)));
                mActivity.startActivity(Intent.createChooser(intent, null));
            } else if (mSend) {
                Toast.makeText(mActivity, "Backup failed: " + mZipfile, Toast.LENGTH_LONG).show();
            }
        }
    }
}
