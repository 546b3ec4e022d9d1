/*
 * Displays a list of image sources, loading each one into the row's item_image view through
 * GlideUtils.loadImageDefault.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;

import java.util.List;

public class ImageViewListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public  ImageViewListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    public ImageViewListAdapter(List<String> data) {
        super(data);
    }

    public  ImageViewListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Each String item is passed unchanged as the image source.
        GlideUtils.loadImageDefault(((ImageView) helper.getView(R.id.item_image)), item);
    }
}
