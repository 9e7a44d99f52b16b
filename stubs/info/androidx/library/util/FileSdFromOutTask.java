/*
 * Stands in for FileSdFromOutTask of the maker's separate library (info.androidx.library), which is
 * not part of this project: copies the app's folder on the removable SD card back to the storage.
 */
package info.androidx.library.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class FileSdFromOutTask extends AsyncTask<String, Integer, Boolean> {

    private Activity mActivity;
    private String mDirname;
    private ProgressDialog mProgressDialog;

    /**
     * @param activity activity
     * @param dirname  the app's folder name (on the card and in the storage root)
     */
    public FileSdFromOutTask(Activity activity, String dirname) {
        mActivity = activity;
        mDirname = dirname;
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
        File sd = FileSdToOutTask.getSdDir(mActivity);
        if (sd == null) {
            return false;
        }
        FileSdToOutTask.copyDir(new File(sd, mDirname), new File(Environment.getExternalStorageDirectory(), mDirname));
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        mProgressDialog.dismiss();
        if (!result) {
            Toast.makeText(mActivity, "No SD card", Toast.LENGTH_LONG).show();
        }
    }
}
