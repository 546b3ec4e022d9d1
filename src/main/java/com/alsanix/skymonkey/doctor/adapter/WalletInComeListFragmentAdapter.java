/*
 * Fills each income record row with the trade description, the formatted creation time and the
 * amount from a wallet trade entry.
 */
package com.alsanix.skymonkey.doctor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.WalletTradeInfoListResponse;
import com.alsanix.skymonkey.doctor.utils.DateUtil;

import java.util.List;

/**
 * 收入记录
 */

public class WalletInComeListFragmentAdapter extends BaseQuickAdapter<WalletTradeInfoListResponse.DataBean, BaseViewHolder> {


    public WalletInComeListFragmentAdapter(int layoutResId, List<WalletTradeInfoListResponse.DataBean> dataList) {
        super(layoutResId, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletTradeInfoListResponse.DataBean item) {
        helper.setText(R.id.tv_balance_recharge_text, item.getDesc());
        helper.setText(R.id.tv_create_time_text, DateUtil.formatYear(item.getCreateTime()));
        // Concatenation always hands setText a string; a null amount appears as the text null.
        helper.setText(R.id.tv_transaction_amount, item.getAmount() + "");
    }
}
