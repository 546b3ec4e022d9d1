/* Stand-in for Umeng share (com.umeng.socialize.media.UMImage): an image to share; the stand-in shares nowhere,
   so the image is only accepted. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public enum CompressStyle {SCALE, QUALITY}

    public CompressStyle compressStyle = CompressStyle.SCALE;

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, int resourceId) {
    }

    public UMImage(Context context, String imageUrl) {
    }

    public void setThumb(UMImage thumb) {
    }
}
