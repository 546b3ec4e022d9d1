/*
 * Binds income and expense records into rows showing the description, the formatted transaction
 * time, a sign and the amount. The sign and the amount are coloured by the record's direction.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.content.res.Resources;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.IncomeAndExpanditureListDataBean;
import com.alsanix.skymonkey.doctor.utils.DateUtil;

import java.util.List;

public class IncomeAndExpanditureListAdapter extends BaseQuickAdapter<IncomeAndExpanditureListDataBean, BaseViewHolder> {
    public IncomeAndExpanditureListAdapter(int layoutResId, List<IncomeAndExpanditureListDataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeAndExpanditureListDataBean item) {
        // Only Resources.NotFoundException from the colour lookups is caught; it is printed, and
        // the row keeps whatever was set before the failure.
        try {
            helper.setText(R.id.tv_transaction_desc,item.getTxDesc());
            helper.setText(R.id.tv_create_time_text, DateUtil.formatGmtDate(item.getTxTime()));
            // A direction of "D", in any letter case, is shown as " + " in colorf68834; every
            // other value is shown as " - " in defText323232.
            if (item.getDirection().equalsIgnoreCase("D")){
                helper.setText(R.id.tv_minus_or_plus_text," + ");
                helper.setTextColor(R.id.tv_minus_or_plus_text,mContext.getResources().getColor(R.color.colorf68834));
                helper.setTextColor(R.id.tv_transaction_amount,mContext.getResources().getColor(R.color.colorf68834));
            }else {
                helper.setText(R.id.tv_minus_or_plus_text," - ");
                helper.setTextColor(R.id.tv_minus_or_plus_text,mContext.getResources().getColor(R.color.defText323232));
                helper.setTextColor(R.id.tv_transaction_amount,mContext.getResources().getColor(R.color.defText323232));
            }
            // The amount is set after the colours and turned into text by concatenation, with no
            // sign or number formatting added.
            helper.setText(R.id.tv_transaction_amount,""+item.getTxAmt());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
