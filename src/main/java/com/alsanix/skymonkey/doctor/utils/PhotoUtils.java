/*
 * Renders a view into a bitmap and saves bitmaps as JPEG files in the public Pictures folder. The
 * media scanner is then asked to index each file so it appears in gallery apps.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 视图截图与保存到相册
 */
public class PhotoUtils {

    /**
     * Draws the view on a white bitmap of its size. A view that has not been laid out is measured
     * and laid out first; null when it still has no size.
     */
    public static Bitmap createBitmapFromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // UNSPECIFIED lets the view take its natural size; a view whose size depends on its
            // parent can still measure as zero, which the next check catches.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white base keeps transparent areas from turning black when the bitmap is later saved
        // as JPEG, which has no alpha.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap viewToBitmap(View view) {
        return createBitmapFromView(view);
    }

    /**
     * Writes the bitmap as a JPEG into the public Pictures folder and has the media scanner add it
     * to the album.
     */
    public static void saveBitmapToAlbum(Context context, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs runs only when the folder is missing; if it fails, nothing is written.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.logError("PhotoUtils", "cannot create " + dir);
            return;
        }
        // The millisecond timestamp gives each save its own name unless two saves fall in the same
        // millisecond.
        File file = new File(dir, "jkgj_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the most detail at the cost of file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            // On a write failure the method returns before scanning, so no partial file is
            // announced.
            e.printStackTrace();
            return;
        }
        // The application context is passed so the scan connection does not hold the caller's
        // Activity.
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
    }
}
