/*
 * Prepares pictures for upload by writing a smaller JPEG copy. The first decode reads only the
 * size, to pick a power-of-two sample. The second decode loads the reduced bitmap. scaleAndRotate
 * then brings the longer side down to 1280 px and applies the EXIF rotation. The JPEG quality is
 * lowered stepwise in memory until the bytes fit the limit, and only then is the file written.
 * Every failure path returns the source path, so callers always get a usable path.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.alsanix.skymonkey.doctor.base.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 上传前压缩图片
 */
public class BitmapCompressUtils {
    private static final int MAX_SIDE = 1280;
    private static final long DEFAULT_MAX_BYTES = 300 * 1024;

    /**
     * Writes a JPEG copy of the picture at srcPath, scaled so its longer side is at most 1280 px
     * and turned upright by its EXIF orientation. The quality starts at 90 and drops by
     * qualityStep until the file fits maxBytes (0 means 300 KB). destPath null puts the copy in
     * the app's cache dir. Returns the copy's path, or srcPath when the picture cannot be read.
     */
    public static String compressFile(String srcPath, String destPath, long maxBytes, int qualityStep) {
        if (TextUtils.isEmpty(srcPath) || !new File(srcPath).exists()) {
            return srcPath;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // The sample doubles while the doubled sample still leaves the longer side at least 1280.
        // A 4000x3000 picture: 4000/2 = 2000 gives sample 2, then 4000/4 = 1000 stops, so it
        // decodes at 2000x1500. If the bounds decode failed, the size is negative, the sample
        // stays 1 and the full decode below returns null.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        bitmap = scaleAndRotate(bitmap, readRotation(srcPath));
        long limit = maxBytes > 0 ? maxBytes : DEFAULT_MAX_BYTES;
        // A step of at least 1 guarantees the quality loop ends.
        int step = Math.max(qualityStep, 1);
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Quality never reaches 0. With step 10 it tries 90, 80 … 10 and then stops, even if the
        // bytes still exceed the limit.
        while (bytes.size() > limit && quality - step > 0) {
            quality -= step;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        // The compressed bytes are already in memory, so the bitmap is freed before the file
        // write.
        bitmap.recycle();
        File dest = destPath != null ? new File(destPath)
                : new File(MyApp.mContext.getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(dest)) {
            bytes.writeTo(out);
        } catch (Exception e) {
            e.printStackTrace();
            // On a failed write the source path is returned instead of the copy.
            return srcPath;
        }
        return dest.getAbsolutePath();
    }

    public static String compressImage(String srcPath, String destPath, long maxBytes, int qualityStep) {
        return compressFile(srcPath, destPath, maxBytes, qualityStep);
    }

    private static int readRotation(String path) {
        try {
            // Missing or unreadable EXIF data gives rotation 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private static Bitmap scaleAndRotate(Bitmap bitmap, int degrees) {
        // The scale is capped at 1, so small pictures are never enlarged. After sampling,
        // 2000x1500 gets 0.64 and becomes 1280x960.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // With nothing to do, the same bitmap comes back unchanged.
        if (degrees == 0 && scale == 1f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Rotation after scaling; a 90 or 270 degree turn swaps width and height in the result.
        matrix.postRotate(degrees);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return its input, so the input is recycled only when a new bitmap was
        // made.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }
}
