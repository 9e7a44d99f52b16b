/*
 * Reads backup zip archives with ZipInputStream. One method scans the entry names for a marker
 * file and reports the folder it sits in; the other writes every entry under a target folder. Each
 * method opens and closes its own stream.
 */
package info.androidx.diet2listf.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * zip files of the backup
 */
public class UtilZip {

    /**
     * zipの中に dirname/marker があるか
     *
     * @param zipfile zipファイル
     * @param dirname 復帰対象のディレクトリ名
     * @param marker 目印のファイル名
     * @return dirname when the zip holds the marker under it, else ""
     */
    public static String unzipCheckFile(String zipfile, String dirname, String marker) {
        String ret = "";
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new FileInputStream(zipfile));
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                // Names are matched exactly, with "/" as the separator as zip entries store it;
                // the first match ends the scan, and an unreadable zip leaves "".
                if (entry.getName().equals(dirname + "/" + marker)) {
                    ret = dirname;
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("UtilZip", "unzipCheckFile", e);
        } finally {
            close(zis);
        }
        return ret;
    }

    /**
     * zipを展開する
     *
     * @param zipfile zipファイル
     * @param todir 展開先
     * @throws Exception a zip that can't be read whole
     */
    public static void unzipFile(String zipfile, String todir) throws Exception {
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new FileInputStream(zipfile));
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                // Entry names are taken as paths relative to todir, so nested folders are
                // recreated under it.
                File file = new File(todir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are made for file entries too, since an archive need not list a folder
                // entry before its files.
                file.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(file);
                try {
                    int len;
                    // read returns bytes of the current entry only and -1 at its end, so the loop
                    // stops at each entry; the buffer is reused across entries.
                    while ((len = zis.read(buf)) > 0) {
                        os.write(buf, 0, len);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            close(zis);
        }
    }

    private static void close(InputStream is) {
        try {
            if (is != null) {
                is.close();
            }
        } catch (Exception e) {
        }
    }
}
