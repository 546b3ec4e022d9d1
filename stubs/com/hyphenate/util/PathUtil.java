/* Stand-in for Hyphenate IM 3.x (com.hyphenate.util.PathUtil): folders for IM media, under the System
   property hyphenate.dir (default: <java.io.tmpdir>/hyphenate). */
package com.hyphenate.util;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVoicePath() {
        return dir("voice");
    }

    private File dir(String name) {
        File dir = new File(System.getProperty("hyphenate.dir",
                new File(System.getProperty("java.io.tmpdir"), "hyphenate").getPath()), name);
        dir.mkdirs();
        return dir;
    }
}
