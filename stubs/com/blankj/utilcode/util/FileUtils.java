/* Stand-in for the app's copy of blankj utilcode (com.blankj.utilcode.util.FileUtils): file checks. */
package com.blankj.utilcode.util;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean isFileExists(String filePath) {
        return filePath != null && new File(filePath).exists();
    }

    /** Deletes the file at filePath; true when it is gone afterwards (also when there was none). */
    public static boolean deleteFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        return !file.exists() || (file.isFile() && file.delete());
    }
}
