/*
 * Wraps java.io.File checks so that null or empty paths count as absent, and deletes folders
 * recursively; copying is handed to UtilFileCmn.
 */
package info.androidx.diet2listf.util;

import info.androidx.library.util.UtilFileCmn;

import java.io.File;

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
            // existsFile is also true for folders; File.delete on a folder that still holds files
            // returns false and the folder stays.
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
        // listFiles is null for a plain file, so files are deleted directly; children go first
        // because only an empty folder can be deleted.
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
        UtilFileCmn.copyFile(from, to);
    }
}
