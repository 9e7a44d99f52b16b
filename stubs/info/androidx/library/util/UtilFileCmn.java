// Stand-in for UtilFileCmn of the maker's shared library (info.androidx.library), which is not
// published with this app: the file copy the app calls.
package info.androidx.library.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UtilFileCmn {

    /** Copies the file from to the file to, replacing it; a missing source does nothing. */
    public static void copyFile(String from, String to) {
        if (!new File(from).exists()) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            Log.e("UtilFileCmn", e.toString(), e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
