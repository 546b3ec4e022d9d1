/*
 * Shows each home entry's title in tv_info; the row layout comes from the caller, and the title is
 * the only bean field bound.
 */
package com.alsanix.skymonkey.doctor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.Helper9KHomeBean;

import java.util.List;

public class Helper9KHomeAdapter extends BaseQuickAdapter<Helper9KHomeBean.DataBean, BaseViewHolder> {
    public  Helper9KHomeAdapter(int layoutResId, List<Helper9KHomeBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Helper9KHomeBean.DataBean item) {
        helper.setText(R.id.tv_info,item.getTitle());
    }
}
