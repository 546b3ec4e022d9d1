/*
 * Loads images into ImageViews with Glide while guarding against out-of-order results on reused
 * views. Each call records the requested URL for the view in a weak map. When a bitmap arrives, it
 * is shown only if that URL is still the latest request for the view, and the view's tag then
 * records the URL on screen. The placeholder is set only when the view is not already showing the
 * requested URL.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;

import java.util.Map;
import java.util.WeakHashMap;

public class ShowImageUtils {
	/**
	 * Weak keys let ImageViews be garbage-collected without explicit removal.
	 */
	private static final Map<ImageView, String> REQUESTED = new WeakHashMap<ImageView, String>();
	public static void loadImage(final String url, final ImageView imageView) {
		// The view's tag must be null or a String, or this cast throws.
		if (!TextUtils.equals(url, (String) imageView.getTag()))
			imageView.setImageResource(R.drawable.shape_load_image);
		REQUESTED.put(imageView, url);

		Glide.with(MyApp.mContext).load(url)
				.asBitmap()
				.placeholder(R.drawable.shape_load_image)
				.error(R.drawable.shape_load_image)
				.into(new SimpleTarget(imageView.getMaxWidth(),imageView.getMaxHeight()) {

					@Override
					public void onResourceReady(Object resource, GlideAnimation animation) {
						showBitmap((Bitmap) resource,animation);
					}

					public void showBitmap(Bitmap loadedImage,
										   GlideAnimation<? super Bitmap> glideAnimation) {
						// A later call for the same view replaced the URL, so this older result is
						// dropped.
						if (!TextUtils.equals(url, REQUESTED.get(imageView)))
							return;
						imageView.setTag(url);
						imageView.setImageBitmap(loadedImage);
					}

				});
	}



	public static void loadImageSized(final String url, final ImageView imageView, int width,int height) {
		if (!TextUtils.equals(url, (String) imageView.getTag()))
			imageView.setImageResource(R.drawable.shape_load_image);
		REQUESTED.put(imageView, url);

		Glide.with(MyApp.mContext).load(url)
				.asBitmap()
				.override(width,height)
				.placeholder(R.drawable.shape_load_image)
				.error(R.drawable.shape_load_image)
				.into(new SimpleTarget(imageView.getMaxWidth(),imageView.getMaxHeight()) {

					@Override
					public void onResourceReady(Object resource, GlideAnimation animation) {
						showBitmap((Bitmap) resource,animation);
					}

					public void showBitmap(Bitmap loadedImage,
										   GlideAnimation<? super Bitmap> glideAnimation) {
						if (!TextUtils.equals(url, REQUESTED.get(imageView)))
							return;
						imageView.setTag(url);
						imageView.setImageBitmap(loadedImage);
					}

				});
	}
}
