/*
 * Supplies banner pages to the banner library. createView makes one stretched ImageView per
 * holder, and UpdateUI loads into it the image at the given position from the list passed to the
 * constructor.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;

import java.util.List;

public class NetWorkImageHolderView implements Holder<String>{

    private ImageView imageView;
    private List<String> urls;

    public NetWorkImageHolderView(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // The url comes from urls by position and the data argument is not read, so the list must
        // cover every banner position.
        GlideUtils.loadImageWithResId(imageView, urls.get(position));
    }
}
