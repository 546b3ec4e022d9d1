/*
 * Shows help service entries in a BaseQuickAdapter list, writing each entry's title into the row's
 * single text view.
 */
package com.alsanix.skymonkey.doctor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.HelpServiceDetailData;

import java.util.List;

public class BaseRecycleViewAdapter extends BaseQuickAdapter<HelpServiceDetailData.DataBean,BaseViewHolder> {
    public BaseRecycleViewAdapter(int layoutResId, List<HelpServiceDetailData.DataBean> data) {
        super(layoutResId, data);
    }

    public BaseRecycleViewAdapter(List<HelpServiceDetailData.DataBean> data) {
        super(data);
    }

    public BaseRecycleViewAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HelpServiceDetailData.DataBean item) {
        // Expects the row layout to contain a view with id text.
        helper.setText(R.id.text,item.getTitle());
    }
}
