/*
 * A BaseQuickAdapter that fills each withdrawal row with three things: the bean's description, its
 * creation time converted by DateUtil.parseGmtDateTime, and a background image chosen from the
 * bean's status string.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.UnWithdrawBean;
import com.alsanix.skymonkey.doctor.utils.DateUtil;

import java.util.List;

public class UnIncomeFragmentAdapter extends BaseQuickAdapter<UnWithdrawBean.DataBean, BaseViewHolder> {

    /**
     * The caller chooses the row layout; the list goes to BaseQuickAdapter, which owns the row
     * count and calls convert for each item.
     */
    public UnIncomeFragmentAdapter(int layoutResId, List<UnWithdrawBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnWithdrawBean.DataBean bean) {
        // tv_money receives getDesc() exactly as given, with no number formatting.
        helper.setText(R.id.tv_money,bean.getDesc());
        helper.setText(R.id.tv_time, DateUtil.parseGmtDateTime(bean.getCreateTime()));
        // Only status "2" and "0" pick a drawable. Any other status clears the image, so a
        // recycled row does not keep the previous item's image.
        if(TextUtils.equals(bean.getStatus(),"2")){
            helper.setImageResource(R.id.img_bg,R.drawable.fail_bg);
        }else if (TextUtils.equals(bean.getStatus(),"0")){
            helper.setImageResource(R.id.img_bg,R.drawable.in_process_bg_doctor);
        }else {
            helper.setImageDrawable(R.id.img_bg,null);
        }

    }
}
