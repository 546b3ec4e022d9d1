/*
 * Every public overload ends in the private load, differing only in the fallback drawable it
 * passes: the doctor drawable, or a bitmap that nameTile draws at once. load shows that fallback
 * directly for a missing url; otherwise it builds one Glide request that decodes at the dp size,
 * uses the fallback as both placeholder and error image, and rounds or centre-crops. No state is
 * shared between calls beyond the two colour constants, so calls need no particular order.
 */
package com.alsanix.skymonkey.doctor.utils.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.ui.view.GlideTransform;
import com.alsanix.skymonkey.doctor.utils.QNCacheGlideUrl;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Avatar loading. Doctors (image-only variants) fall back to the default doctor avatar; patients
 * (name and sex variants) fall back to a tile with the last two characters of their name, blue for
 * sex 0 (male) and pink otherwise. The fallback shows while loading, when the load fails and when
 * there is no image ("" or "null"). size is a DefAvatarSize in dp, radius the corner radius in dp
 * (0 = square corners).
 */
public class AvatarLoadUtil {
    private static final int MALE_COLOR = Color.parseColor("#6798FF");
    private static final int FEMALE_COLOR = Color.parseColor("#FF8FA3");

    public static void loadAvatar(ImageView imageView, String url, int size, int radius) {
        // The drawable is looked up again on each call and handed to load as both placeholder and
        // error image.
        Drawable fallback = ContextCompat.getDrawable(imageView.getContext(), R.drawable.icon_def_avatar_doctor);
        load(imageView, url, size, radius, fallback);
    }

    public static void loadAvatar(ImageView imageView, String url) {
        loadAvatar(imageView, url, DefAvatarSize.SIZE_120, 0);
    }

    public static void loadAvatar(String name, int sex, ImageView imageView, String url, int size, int radius) {
        // The tile is drawn before any request starts, even when a url is present, because it also
        // serves as the placeholder and the error image.
        load(imageView, url, size, radius, nameTile(imageView.getContext(), name, sex, size, radius));
    }

    public static void loadAvatar(String name, int sex, ImageView imageView, String url, int radius) {
        loadAvatar(name, sex, imageView, url, DefAvatarSize.SIZE_120, radius);
    }

    public static void load(ImageView imageView, String url, int size, int radius) {
        loadAvatar(imageView, url, size, radius);
    }

    public static void loadAvatarImage(ImageView imageView, String url, int size, int radius) {
        loadAvatar(imageView, url, size, radius);
    }

    public static void loadAvatarRounded(ImageView imageView, String url, int radius) {
        loadAvatar(imageView, url, DefAvatarSize.SIZE_120, radius);
    }

    public static void loadNamedAvatar(String name, int sex, ImageView imageView, String url) {
        loadAvatar(name, sex, imageView, url, DefAvatarSize.SIZE_120, 0);
    }

    public static void loadNamedAvatarRounded(String name, int sex, ImageView imageView, String url, int radius) {
        loadAvatar(name, sex, imageView, url, DefAvatarSize.SIZE_120, radius);
    }

    public static void showAvatar(String name, int sex, ImageView imageView, String url, int radius) {
        loadAvatar(name, sex, imageView, url, DefAvatarSize.SIZE_120, radius);
    }

    public static void showAvatar(String name, int sex, ImageView imageView, String url) {
        loadAvatar(name, sex, imageView, url, DefAvatarSize.SIZE_120, 0);
    }

    public static void showAvatar(ImageView imageView, String url, int radius) {
        loadAvatar(imageView, url, DefAvatarSize.SIZE_120, radius);
    }

    private static void load(ImageView imageView, String url, int size, int radius, Drawable fallback) {
        Context context = imageView.getContext();
        // Glide.clear cancels an earlier request for this view, so a late result from a previous
        // url cannot replace the fallback set next.
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            Glide.clear(imageView);
            imageView.setImageDrawable(fallback);
            return;
        }
        // Example: SIZE_120 at density 3.0 gives 120 * 3 + 0.5 = 360.5, truncated to 360, so the
        // image is decoded at 360 x 360 pixels.
        int sizePx = dp(context, size);
        DrawableRequestBuilder<QNCacheGlideUrl> request = Glide.with(context)
                .load(new QNCacheGlideUrl(url))
                .override(sizePx, sizePx)
                .placeholder(fallback)
                .error(fallback)
                .dontAnimate();
        // A positive radius passes the dp value to GlideTransform; 0 or a negative radius takes
        // the centerCrop branch instead.
        if (radius > 0) {
            request = request.transform(new GlideTransform(context, radius));
        } else {
            request = request.centerCrop();
        }
        request.into(imageView);
    }

    private static Drawable nameTile(Context context, String name, int sex, int size, int radius) {
        int sizePx = dp(context, size);
        Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only 0 selects the male colour; every other value, including negative ones, gives the
        // female colour.
        paint.setColor(sex == 0 ? MALE_COLOR : FEMALE_COLOR);
        float radiusPx = dp(context, radius);
        // The background is drawn as a rounded rectangle with the same dp radius, so a radius of 0
        // gives a plain square tile.
        canvas.drawRoundRect(new RectF(0, 0, sizePx, sizePx), radiusPx, radiusPx, paint);
        if (!TextUtils.isEmpty(name)) {
            // Example: a three-character name keeps only its last two characters, while a one- or
            // two-character name is drawn whole.
            String label = name.length() > 2 ? name.substring(name.length() - 2) : name;
            paint.setColor(Color.WHITE);
            // The text height scales with the tile: a 360 px tile gets a 108 px text size.
            paint.setTextSize(sizePx * 0.3f);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // The ascent is negative and the descent positive, so subtracting half their sum from
            // the middle centres the glyphs vertically rather than resting them on the midline.
            float baseline = sizePx / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(label, sizePx / 2f, baseline, paint);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private static int dp(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 90 dp at density 1.75 is 157.5
        // + 0.5, which gives 158.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
