/*
 * Fills each reward record row with a wallet trade entry's description, formatted creation time
 * and amount, and shows a dash placeholder when the amount is missing.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.WalletTradeInfoListResponse;
import com.alsanix.skymonkey.doctor.utils.DateUtil;

import java.util.List;

public class WalletRewardListFragmentAdapter extends BaseQuickAdapter<WalletTradeInfoListResponse.DataBean, BaseViewHolder> {


    public WalletRewardListFragmentAdapter(int layoutResId, List<WalletTradeInfoListResponse.DataBean> dataList) {
        super(layoutResId, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletTradeInfoListResponse.DataBean item) {
        helper.setText(R.id.tv_balance_recharge_text, item.getDesc());
        helper.setText(R.id.tv_create_time_text, DateUtil.formatYear(item.getCreateTime()));
        // A null or empty amount shows the placeholder, so a reused row never keeps the previous
        // entry's amount.
        if (!TextUtils.isEmpty(item.getAmount())) {
            helper.setText(R.id.tv_transaction_amount, item.getAmount());

        } else {
            helper.setText(R.id.tv_transaction_amount, "—— ——");
        }
    }
}
