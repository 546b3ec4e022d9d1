/*
 * Renders any laid-out view into an ARGB bitmap of its current size and saves it as a PNG,
 * creating missing folders first.
 */
package com.alsanix.skymonkey.doctor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

final class Screenshots {
    private Screenshots() {}

    /** Draws the view (e.g. activity.getWindow().getDecorView()) into a PNG; needs NATIVE graphics to show anything. */
    static File write(View view, File out) throws Exception {
        // The view's size must already be set: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The absolute path guarantees a parent exists even for a bare name like "out.png".
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath() + " " + view.getWidth() + "x" + view.getHeight());
        return out;
    }
}
