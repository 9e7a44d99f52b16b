/*
 * Stands in for FileSdFromOutTask of the maker's separate library (info.androidx.library), which is
 * not part of this project: copies the app's folder on the removable SD card back to the storage.
 */
package info.androidx.library.util;

import android.app.Activity;

public class FileSdFromOutTask extends FileSdToOutTask {

    /**
     * @param activity activity
     * @param dirname  the app's folder name (on the card and in the storage root)
     */
    public FileSdFromOutTask(Activity activity, String dirname) {
        super(activity, dirname, true);
    }
}
