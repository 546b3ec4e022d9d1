/*
 * Decodes an image file at a reduced size that fits the screen, first reading only its dimensions
 * and then decoding with a power-of-two sample size chosen from them.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片解码
 */
public class BitmapUtils {

    /**
     * Decodes the picture at path, sampled down by powers of two until it is no larger than the
     * screen. Null when the file cannot be decoded.
     */
    public static Bitmap decodeFileForScreen(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Fills outWidth and outHeight without allocating pixels; if the file cannot be read, the
        // loop below does not run and sample stays 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Clamped to at least 1 so the loop ends even if a screen size reads as zero.
        int maxWidth = Math.max(UiUtils.getScreenWidth(), 1);
        int maxHeight = Math.max(UiUtils.getScreenHeight(), 1);
        int sample = 1;
        // Example: a 4000x3000 image on a 1080x1920 screen tries 1, 2, then 4; at 4 the width is
        // 1000, so it decodes at 1000x750.
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
