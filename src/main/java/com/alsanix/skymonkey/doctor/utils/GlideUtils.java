/*
 * Wraps Glide loads into ImageViews with a fixed set of placeholders, sizes and rounded or
 * circular transforms. Every path is wrapped in QNCacheGlideUrl, and a null or empty path is
 * replaced by the literal "null", except in loadRoundImage. Methods that take a key first resolve
 * it through QnDownUrlHolder.requestDownUrl and start the Glide load only in its success callback,
 * so nothing is loaded if that callback never fires. loadImageWithPlaceholderRes records the
 * latest path per view in REQUESTED and drops results for older ones. It and loadImageWithFade
 * compare the view tag before resetting the placeholder.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.cache.QnDownUrlHolder;
import com.alsanix.skymonkey.doctor.ui.view.GlideBitmapTransform;
import com.alsanix.skymonkey.doctor.ui.view.GlideCircleTransform;
import com.alsanix.skymonkey.doctor.ui.view.GlideTransform;

import java.util.Map;
import java.util.WeakHashMap;

public class GlideUtils {
    /**
     * Weak keys let views be garbage-collected without explicit removal; each value is the last
     * path requested for that view and is checked again when its bitmap arrives.
     */
    private static final Map<ImageView, String> REQUESTED = new WeakHashMap<ImageView, String>();

    /**
     * 快速、稳定加载不同规格(1:1,2:1)的图片
     */
    public static void loadMipmapImage(int type, String imgUrl, ImageView imageView) {
        // type selects the placeholder through getMipmapByType, and the image cross-fades in over
        // 1500 ms.
        Glide.with(imageView.getContext())
                .load(new QNCacheGlideUrl(TextUtils.isEmpty(imgUrl) ? "null" : imgUrl))
                .crossFade(1500)
                .placeholder(getMipmapByType(type))
                .into(imageView);
    }

    /**
     * Load image with source disk cache; does nothing if path or view is null
     */
    public static void loadImageSourceCache(ImageView imageView, String imgPath) {
        // Only a null path or view is skipped; an empty path still loads, as "null". SOURCE caches
        // only the original downloaded data on disk.
        if (imgPath == null || imageView == null) return;
        Glide.with(imageView.getContext())
                .load(new QNCacheGlideUrl(TextUtils.isEmpty(imgPath) ? "null" : imgPath))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * 加载大图无动画
     */
    public static void loadImageWithDefault(String imgPath, ImageView imageView) {
        // The image is decoded as a bitmap in ARGB_8888, the same drawable serves as placeholder
        // and error image, and ALL caches both the source and the resized result.
        Glide.with(imageView.getContext())
                .load(new QNCacheGlideUrl(TextUtils.isEmpty(imgPath) ? "null" : imgPath))
                .asBitmap()
                .placeholder(R.drawable.nothing)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .error(R.drawable.nothing)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void loadRoundedThumbnail(ImageView imageView, String path) {
        // Decoding is capped at the 125x165 dp dimensions, and the type-4 image is used while
        // loading and on error.
        Glide.with(imageView.getContext())
                .load(new QNCacheGlideUrl(TextUtils.isEmpty(path) ? "null" : path))
                .crossFade(500)
                .override((int) CommonUtils.getDimension(R.dimen.dp_125),
                        (int) CommonUtils.getDimension(R.dimen.dp_165))
                .error(getMipmapByType(4))
                .placeholder(getMipmapByType(4))
                .into(imageView);
    }

    public static void loadCircleImage(ImageView imageView, String path) {
        Glide.with(imageView.getContext())
                .load(new QNCacheGlideUrl(TextUtils.isEmpty(path) ? "null" : path))
                .crossFade(500)
                .override((int) CommonUtils.getDimension(R.dimen.dp_125),
                        (int) CommonUtils.getDimension(R.dimen.dp_165))
                .error(getMipmapByType(4))
                .placeholder(getMipmapByType(4))
                .transform(new GlideCircleTransform(imageView.getContext()))
                .into(imageView);
    }

    public static void loadRoundedCornerImage(ImageView imageView, String path) {
        Glide.with(imageView.getContext())
                .load(new QNCacheGlideUrl(TextUtils.isEmpty(path) ? "null" : path))
                .crossFade(500)
                .override((int) CommonUtils.getDimension(R.dimen.dp_125),
                        (int) CommonUtils.getDimension(R.dimen.dp_165))
                .error(getMipmapByType(4))
                .placeholder(getMipmapByType(R.drawable.nothing))
                .transform(new GlideTransform(imageView.getContext(), 8))
                .into(imageView);
    }

    /**
     * 加载头像
     */
    public static void loadImage(ImageView imageView, String key) {
        loadImageWithDrawable(imageView, key, null);
    }

    /**
     * The key is resolved first, and the resulting URL then goes through the avatar pipeline; the
     * given drawable is passed on unchanged.
     */
    public static void loadImageWithDrawable(final ImageView imageView, String key, final Drawable drawable) {
        QnDownUrlHolder
                .requestDownUrl(key, imageView, new QnDownUrlHolder.OnSuccessListener<ImageView>() {
                    @Override
                    public void onSuccess(ImageView var, String res) {
                        loadAvatarWithDrawable(imageView, res, drawable);
                    }
                });
    }

    public static void loadAvatar(ImageView imageView, String path) {
        loadAvatarWithDrawable(imageView, path, null);
    }

    public static void loadAvatarWithDrawable(ImageView imageView, String path,Drawable drawable) {
        // A null drawable falls back to the doctor avatar default, which is used for both
        // placeholder and error; the image is decoded at 120 dp square.
        if(drawable == null){
            drawable = MyApp.mContext.getResources().getDrawable(R.drawable.icon_def_avatar_doctor);
        }
        Glide.with(imageView.getContext())
                .load(new QNCacheGlideUrl(TextUtils.isEmpty(path) ? "null" : path))
                .override(UiUtils.dpToPx(120), UiUtils.dpToPx(120))
                .bitmapTransform(new Transformation[]{createCornerTransform()})
                .transform(new BitmapTransformation[]{createRoundTransform()})
                .placeholder(drawable)
                .error(drawable)
                .into(imageView);
    }

    /**
     * Radius 8 is applied to all corners.
     */
    public static GlideBitmapTransform createCornerTransform() {
        return new GlideBitmapTransform(MyApp.mContext, 8, 0, GlideBitmapTransform.CornerType.ALL);
    }

    public static GlideTransform createRoundTransform() {
        return new GlideTransform(MyApp.mContext, 8);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundImage(ImageView imageView, String path) {

        Glide.with(imageView.getContext())
                .load(new QNCacheGlideUrl(path))
                .transform(new GlideTransform(imageView.getContext(), 8))
                .into(imageView);
    }

    public static void loadImageWithLoading(ImageView imageView, String path) {
        loadImageWithLoadingDrawable(imageView, path, null);
    }

    /**
     * A null drawable falls back to shape_load_image, used for both loading and error.
     */
    public static void loadImageWithLoadingDrawable(ImageView imageView, String path, Drawable drawable) {
        if(drawable == null){
            drawable = MyApp.mContext.getResources().getDrawable(R.drawable.shape_load_image);
        }
        Glide.with(imageView.getContext())
                .load(new QNCacheGlideUrl(TextUtils.isEmpty(path) ? "null" : path))
                .placeholder(drawable)
                .error(drawable)
                .into(imageView);
    }

    public static void loadImageWithFallback(ImageView imageView, final String key, final Drawable drawable) {
        QnDownUrlHolder.requestDownUrl(key, imageView, new QnDownUrlHolder.OnSuccessListener<ImageView>() {
            @Override
            public void onSuccess(ImageView var, String res) {
                // Unlike loadImageWithDrawable, the resolved URL is shown with only a placeholder,
                // with no avatar size or corner transforms.
                loadImageWithLoadingDrawable(imageView, res, drawable);
            }
        });
    }

    public static void loadImageDefault(ImageView imageView, String key) {
        loadImageWithFallback(imageView, key, null);
    }

    public static void loadImageAuto(ImageView imageView, String key) {
        loadImageSized(imageView, key, 0, 0);
    }

    public static void loadImageSized(final ImageView imageView, String key, final int width, final int height) {
        // The loading shape is shown only when the view is empty, so a previous image stays
        // visible while the key resolves.
        if(imageView.getDrawable() == null){
            imageView.setImageResource(R.drawable.shape_load_image);
        }
        QnDownUrlHolder.requestDownUrl(key, imageView, new QnDownUrlHolder.OnSuccessListener<ImageView>() {
            @Override
            public void onSuccess(ImageView var, String res) {
                DrawableTypeRequest instance = Glide.with(imageView.getContext())
                        .load(new QNCacheGlideUrl(TextUtils.isEmpty(res) ? "null" : res));
                // A zero width or height means no size override; loadImageAuto passes 0, 0 for
                // this.
                if ((width != 0) && (height != 0)) {
                    instance.override(width, height);
                }
                instance.placeholder(R.drawable.shape_load_image)
                        .error(R.drawable.shape_load_image);
                // The decoded bitmap goes to a new SimpleTarget and is set directly, so each call
                // has its own target and a later load into the same view does not replace this
                // one.
                instance.asBitmap().into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object o, GlideAnimation animation) {
                        setBitmap((Bitmap) o,animation);
                    }

                    public void setBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageView.setImageBitmap(resource);
                    }
                });
            }
        });
    }

    private static String cleanUrl(String path) {
        String targetSite = "cdn.example";
        if (TextUtils.isEmpty(path) || !path.contains(targetSite)) return path;
        if (path.contains("&token=") || path.contains("?token=")) {
            return stripQuery(path);
        }
        return path;
    }

    private static String stripQuery(String path) {
        String result = path;
        int end = path.indexOf("?");
        // With no '?' the path is returned whole, so "&token=" without a query start is left as it
        // is.
        if (end != -1) {
            result = path.substring(0, end);
        }
        return result;
    }

    public static void loadImageFromHolder(final ImageView imageView, String key) {
        QnDownUrlHolder.requestDownUrl(key, imageView, new QnDownUrlHolder.OnSuccessListener<ImageView>() {
            @Override
            public void onSuccess(ImageView var, String res) {
                loadImageWithFade(imageView, res);
            }
        });
    }

    /**
     * Large image load
     */
    private static void loadImageWithFade(ImageView imageView, final String var) {
        // Glide's into(imageView) keeps its request in the view tag, so a tag that is not a path
        // counts as none and the placeholder is reset.
        if (!TextUtils.equals(var, imageView.getTag() instanceof String ? (String) imageView.getTag() : null)) {
            imageView.setImageResource(R.drawable.shape_load_image);
        }
        // Loading through the application context ties the request to the app's lifetime rather
        // than the activity's. A preview at a tenth of the size shows first, and decoding is
        // capped at 800x800.
        Glide.with(MyApp.mContext)
                .load(new QNCacheGlideUrl(TextUtils.isEmpty(var) ? "null" : var))
                .thumbnail((float) 0.1)
                .fitCenter()
                .crossFade()
                .override(800, 800)
                .error(R.drawable.__picker_ic_photo_black_48dp)
                .placeholder(R.drawable.__picker_ic_broken_image_black_48dp)
                .into(imageView);

    }

    public static void loadImageWithResId(ImageView imageView, String imagePath) {
        loadImageWithPlaceholderRes(imageView, imagePath, R.drawable.banner_doctor_gray);
    }

    /**
     * 加载图片，支持替换占位图
     */
    public static void loadImageWithPlaceholderRes(ImageView imageView, final String imagePath, int res) {
        // The tag is set only after a bitmap for the same path arrives, so rebinding a view to the
        // image it already shows keeps that image instead of flashing the placeholder.
        if (!TextUtils.equals(imagePath, (String) imageView.getTag())) {
            imageView.setImageResource(res);
        }
        // Recorded before loading, so if the view is rebound to another path before this load
        // ends, the callback sees a mismatch and discards the bitmap.
        REQUESTED.put(imageView, imagePath);
        Glide.with(MyApp.mContext)
                .load(new QNCacheGlideUrl(TextUtils.isEmpty(imagePath) ? "null" : imagePath))
                .asBitmap()
                .placeholder(res)
                .error(res)
                .into(new SimpleTarget(imageView.getMaxWidth(), imageView.getMaxHeight()) {
                    @Override
                    public void onResourceReady(Object o, GlideAnimation animation) {
                        setBitmap((Bitmap) o,animation);
                    }

                    public void setBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (!TextUtils.equals(imagePath, REQUESTED.get(imageView))) {
                            return;
                        }
                        imageView.setTag(imagePath);
                        imageView.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * 根据参数获取图片
     *
     * @param type 1=2:1；2=4:3；3=1:1；4=img_default_movie；其他=4:3
     * @return 图片资源id
     */
    private static int getMipmapByType(int type) {
        switch (type) {
            case 1:
                return R.mipmap.img_two_bi_one;
            case 2:
                return R.mipmap.img_four_bi_three;
            case 3:
                return R.mipmap.img_one_bi_one;
            case 4:
                return R.mipmap.img_default_movie;
            default:
                return R.mipmap.img_four_bi_three;
        }
    }

}
