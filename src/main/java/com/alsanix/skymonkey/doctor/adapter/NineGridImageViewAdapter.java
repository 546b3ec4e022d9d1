/*
 * Lets a nine-image grid work with any image type T: subclasses decide how a T is loaded into a
 * view, and createImageView supplies a center-cropped ImageView unless overridden.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.content.Context;
import android.widget.ImageView;

/**
 * 泛型类adapter
 */
public abstract class NineGridImageViewAdapter<T> {

    /**
     * 显示图片
     */
    public abstract void loadImage(Context context, ImageView imageView, T t);

    /**
     * 创建IMAGEVIEW
     */
    public ImageView createImageView(Context context){
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
