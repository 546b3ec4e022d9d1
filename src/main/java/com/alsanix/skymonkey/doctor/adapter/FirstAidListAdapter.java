/*
 * Shows first-aid entries in two layouts, chosen by each DataBean's item type (1 for vertical, 2
 * for horizontal), and fills each row with the item's thumbnail and two fixed text values.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.DataBean;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;

import java.util.List;

public class FirstAidListAdapter extends BaseMultiItemQuickAdapter<DataBean, BaseViewHolder> {
    public FirstAidListAdapter(List<DataBean> data) {
        super(data);
        // The library picks the layout from the item type that each DataBean reports; a type with
        // no registered layout here has no layout to inflate.
        addItemType(1, R.layout.item_first_aid_ver);
        addItemType(2, R.layout.item_first_aid_hor);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return super.getDefItemViewType(position);
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // Logs the type on every call and returns the library's value unchanged.
        Log.d(TAG, "type:" + type);
        return type;
    }

    @Override
    protected void convert(BaseViewHolder helper, DataBean item) {
        // Only the thumbnail depends on the item; the title and time texts are the same for every
        // row.
        GlideUtils.loadMipmapImage(2, item.getThumbnail().getUrl(), (ImageView) helper.getView(R.id.aid_photo));
        helper.setText(R.id.photo_title, "假数据");
        helper.setText(R.id.photo_time, "加时间");
    }


    public interface OnItemClickListener {
        void onItemClick(DataBean resultBean, View view);
    }

    /**
     * Stored by setOnItemClickListener; the shown code never calls it.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
