// Stand-in for AdsStatusTask of the maker's ad library (info.androidx.libraryads), which is not
// published with this app. The real task asks the ad/billing service whether the user has paid;
// this one shows no ad and answers "unpaid", which leaves every setting as it is.
package info.androidx.libraryads.util;

import android.app.Activity;

public class AdsStatusTask {

    public AdsStatusTask(Activity activity, String free, Object app) {
    }

    /** Unpaid: nothing to change. */
    public void execute() {
    }
}
