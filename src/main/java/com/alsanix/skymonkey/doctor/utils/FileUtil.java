/*
 * Opens assets through MyApp.mContext and reads streams as text, with PEM armour lines removed.
 * Most short methods are aliases: the open variants go to openAsset, the read and
 * loadPublicKey(InputStream) variants go to readString, and getFilePath goes to getAssetPath.
 * Checked I/O errors become unchecked, so callers need no try blocks.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.os.Environment;

import com.alsanix.skymonkey.doctor.base.MyApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Asset and storage helpers. The readers are used for the RSA public keys in assets: lines of
 * PEM armour ("-----BEGIN ...-----", "-----END ...-----") are left out and the other lines are
 * joined without breaks, so a key file reads as its Base64 body, which is what RSAUtils decodes.
 * A file that cannot be read throws UncheckedIOException.
 */
public class FileUtil {

    public static InputStream openAsset(String name) {
        try {
            // The caller owns the returned stream and must close it; readString does so itself.
            return MyApp.mContext.getAssets().open(name);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static InputStream open(String name) {
        return openAsset(name);
    }

    public static InputStream openAssetFile(String name) {
        return openAsset(name);
    }

    public static InputStream loadAsset(String name) {
        return openAsset(name);
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static String readString(InputStream in) {
        StringBuilder sb = new StringBuilder();
        // try-with-resources closes the reader, and with it the caller's stream, also when reading
        // fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Any line starting with five dashes is skipped, not only BEGIN and END markers;
                // for a key file this leaves just the Base64 lines.
                if (line.startsWith("-----")) {
                    continue;
                }
                // Lines are trimmed and joined with no separator, so ordinary text loses its line
                // breaks and indentation: "a" and " b" on two lines read as "ab".
                sb.append(line.trim());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return sb.toString();
    }

    public static String readContent(InputStream in) {
        return readString(in);
    }

    public static String readStream(InputStream in) {
        return readString(in);
    }

    public static String readText(InputStream in) {
        return readString(in);
    }

    public static String readToString(InputStream in) {
        return readString(in);
    }

    public static String loadPublicKey(InputStream in) {
        return readString(in);
    }

    /**
     * Applies the same filtering to a PEM held in memory. Splitting on an optional carriage return
     * plus newline handles both Unix and Windows line ends.
     */
    public static String loadPublicKey(String pem) {
        StringBuilder sb = new StringBuilder();
        for (String line : pem.split("\r?\n")) {
            if (!line.startsWith("-----")) {
                sb.append(line.trim());
            }
        }
        return sb.toString();
    }

    public static String readAssetFile(String name) {
        return readString(openAsset(name));
    }

    public static String readFile(String path) {
        try {
            // A missing path throws FileNotFoundException, which is rethrown unchecked; once the
            // stream is open, readString closes it.
            return readString(new FileInputStream(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Path of a copy of the asset in the app's files dir; the copy is made on first use.
     */
    public static String getAssetPath(String name) {
        File file = new File(MyApp.mContext.getFilesDir(), name);
        // An existing copy is reused as it is, so a changed asset is not copied again while the
        // old file remains.
        if (!file.exists()) {
            try (InputStream in = openAsset(name); OutputStream out = new FileOutputStream(file)) {
                // Copies in 4 KB chunks; read returns -1 at the end of the asset.
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return file.getAbsolutePath();
    }

    public static String getFilePath(String name) {
        return getAssetPath(name);
    }

    /**
     * The mounted, writable external storage roots; empty when none is mounted.
     */
    public static List<String> getExternalStoragePaths() {
        List<String> paths = new ArrayList<>();
        // Only the primary shared storage is checked, so the list holds at most one path.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return paths;
    }

    public static String getInternalStoragePath() {
        return MyApp.mContext.getFilesDir().getAbsolutePath();
    }
}
