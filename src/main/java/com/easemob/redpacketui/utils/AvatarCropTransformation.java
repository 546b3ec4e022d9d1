/*
 * Glide bitmap transformation that cuts the centred square out of an image and paints it as an
 * anti-aliased circle on a bitmap the size of that square. It takes the output bitmap from Glide's
 * pool when one of that size is free.
 */
package com.easemob.redpacketui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops an avatar to a circle (centre square of the image).
 */
public class AvatarCropTransformation extends BitmapTransformation {

    public AvatarCropTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The requested outWidth and outHeight are not used; a 200×300 image gives size 200, x 0
        // and y 50.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        // A new bitmap is made when the pool has none of this size.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(Bitmap.createBitmap(toTransform, x, y, size, size),
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The circle is centred in the square and touches its edges, so it stays within the
        // cropped pixels the shader clamps to.
        float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Part of Glide's cache key, so a change to the drawing should come with a new id or
        // cached avatars drawn the old way are reused.
        return "com.easemob.redpacketui.utils.AvatarCropTransformation";
    }
}
