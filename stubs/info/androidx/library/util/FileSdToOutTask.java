/*
 * Stands in for FileSdToOutTask of the maker's separate library (info.androidx.library), which is
 * not part of this project: copies the app's folder to the same folder on the removable SD card
 * (FileSdFromOutTask, the same task the other way, copies it back).
 */
package info.androidx.library.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileSdToOutTask extends AsyncTask<String, Integer, Boolean> {

    private Activity mActivity;
    private String mDirname;
    private boolean mFromOut;
    private ProgressDialog mProgressDialog;

    /**
     * @param activity activity
     * @param dirname  the app's folder name (in the storage root and on the card)
     */
    public FileSdToOutTask(Activity activity, String dirname) {
        this(activity, dirname, false);
    }

    FileSdToOutTask(Activity activity, String dirname, boolean fromOut) {
        mActivity = activity;
        mDirname = dirname;
        mFromOut = fromOut;
    }

    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        File sd = getSdDir(mActivity);
        if (sd == null) {
            return false;
        }
        File app = new File(Environment.getExternalStorageDirectory(), mDirname);
        if (mFromOut) {
            copyDir(new File(sd, mDirname), app);
        } else {
            copyDir(app, new File(sd, mDirname));
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        mProgressDialog.dismiss();
        if (!result) {
            Toast.makeText(mActivity, "No SD card", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The root of the removable SD card, null when there is none.
     */
    private static File getSdDir(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        for (File dir : dirs) {
            if (dir != null && Environment.isExternalStorageRemovable(dir)) {
                String path = dir.getPath();
                int i = path.indexOf("/Android/data/");
                if (i > 0) {
                    path = path.substring(0, i);
                }
                return new File(path);
            }
        }
        return null;
    }

    /**
     * Copies the files of from (and its folders) into to.
     */
    private static void copyDir(File from, File to) {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        byte[] buf = new byte[8192];
        for (File f : files) {
            File t = new File(to, f.getName());
            if (f.isDirectory()) {
                copyDir(f, t);
                continue;
            }
            try {
                InputStream is = new FileInputStream(f);
                OutputStream os = new FileOutputStream(t);
                try {
                    int len;
                    while ((len = is.read(buf)) > 0) {
                        os.write(buf, 0, len);
                    }
                } finally {
                    is.close();
                    os.close();
                }
            } catch (Exception e) {
                Log.e("FileSdToOutTask", "copy " + f.getPath(), e);
            }
        }
    }
}
