// Stand-in for AdsViewCmn of the maker's ad library (info.androidx.libraryads), which is not
// published with this app: a plain ad view helper that shows no ad.
package info.androidx.libraryads.util;

import android.app.Activity;

public class AdsViewCmn {

    /** Would put an ad into the screen; shows none. */
    public static void setAds(Activity activity, String free, Object app) {
    }

    /** Would show the closing ad; ends the activity straight away (Back relies on it). */
    public static void getEndViewsetAdsStatus(Activity activity, String free, Object app, boolean isOpenEnd) {
        activity.finish();
    }

    /** Would release the ad view; there is none. */
    public static void execFinish(Activity activity) {
    }
}
