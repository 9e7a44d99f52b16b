package info.androidx.diet2listf.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UtilFile {

    /** true when the path names an existing file or folder. */
    public static boolean existsFile(String path) {
        if (path == null || path.equals("")) {
            return false;
        }
        return new File(path).exists();
    }

    /** Deletes the file; a missing file or "" does nothing. */
    public static void deleteFile(String path) {
        if (existsFile(path)) {
            new File(path).delete();
        }
    }

    /** Deletes the folder with everything in it; a missing folder does nothing. */
    public static void deleteDirectory(String path) {
        if (existsFile(path)) {
            deleteTree(new File(path));
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** Copies the file from to the file to, replacing it; a missing source does nothing. */
    public static void copyFile(String from, String to) {
        if (!existsFile(from)) {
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
            Log.e("UtilFile", e.toString(), e);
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
