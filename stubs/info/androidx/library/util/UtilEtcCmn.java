// Stand-in for UtilEtcCmn of the maker's shared library (info.androidx.library), which is not
// published with this app: the permission requests the app makes at start and from its menu.
package info.androidx.library.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class UtilEtcCmn {

    private static final int REQUEST_PERMISSION = 1;

    /** Asks for the storage permissions the app does not hold yet. */
    public static void checkPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE };
        List<String> lacking = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                lacking.add(permission);
            }
        }
        if (!lacking.isEmpty()) {
            activity.requestPermissions(lacking.toArray(new String[0]), REQUEST_PERMISSION);
        }
    }

    /** Asks the user to exempt the app from battery optimisation, unless it already is. */
    public static void checkPowerPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (pm != null && pm.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
