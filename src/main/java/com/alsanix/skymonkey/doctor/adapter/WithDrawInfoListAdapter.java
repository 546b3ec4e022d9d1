/*
 * Fills each withdrawal detail row with the withdrawal description, the creation time via
 * DateUtil.formatDate, and the arrival amount.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.WithDrawDetailListSubDataBean;
import com.alsanix.skymonkey.doctor.utils.DateUtil;

import java.util.List;

public class WithDrawInfoListAdapter extends BaseQuickAdapter<WithDrawDetailListSubDataBean, BaseViewHolder> {


    public WithDrawInfoListAdapter(int layoutResId, List<WithDrawDetailListSubDataBean> dataList) {
        super(layoutResId, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithDrawDetailListSubDataBean item) {
        // Any exception while filling the row is printed and swallowed, so one bad item leaves its
        // row partly filled instead of stopping the list.
        try {
            // An empty description leaves the text view as it is, whereas an empty arrival amount
            // below is shown as 0.
            if (!TextUtils.isEmpty(item.getWithdrawDesc())) {
                helper.setText(R.id.tv_balance_recharge_text, item.getWithdrawDesc());
            }
            helper.setText(R.id.tv_create_time_text, DateUtil.formatDate(item.getCreateTime()));
            if (!TextUtils.isEmpty(item.getArrivalAmt())) {
                helper.setText(R.id.tv_transaction_amount, item.getArrivalAmt());

            } else {
                helper.setText(R.id.tv_transaction_amount, "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
