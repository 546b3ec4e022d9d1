/*
 * Binds payment-method entries to rows with a bank logo, name, card tail number and card type,
 * plus an arrow on the selected entry. Entries of type "00" are shown as not available for the
 * current transaction instead of as a card.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.DefaultCostBankListResponseBean;
import com.alsanix.skymonkey.doctor.utils.ShowImageUtils;

import java.util.List;

public class SelectPayWayItemAdapter extends BaseQuickAdapter<DefaultCostBankListResponseBean, BaseViewHolder> {
    public SelectPayWayItemAdapter(int layoutResId, List<DefaultCostBankListResponseBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DefaultCostBankListResponseBean item) {
        ShowImageUtils.loadImage(item.getLogo(), (ImageView) helper.getView(R.id.iv_bank_logo));
        // For type "00", the tail-number line shows a message that this method does not support
        // the transaction. The card type is blanked, the name gets a "账户" prefix, and the three
        // texts take R.color.b2b2b2.
        if (TextUtils.equals("00", item.getType())) {
            helper.setText(R.id.tv_bank_card_tail_number, "该支付方式不支持当前的交易类型");
            helper.setText(R.id.tv_bank_card_type, "");
            helper.setText(R.id.tv_bank_name, "账户" + item.getName());
            helper.setTextColor(R.id.tv_bank_card_type, R.color.b2b2b2);
            helper.setTextColor(R.id.tv_bank_card_tail_number, R.color.b2b2b2);
            helper.setTextColor(R.id.tv_bank_name, R.color.b2b2b2);
        } else {
            // Other types show the name, "尾号" plus the card tail number, and a fixed "储蓄卡" label.
            helper.setText(R.id.tv_bank_name, item.getName());
            helper.setText(R.id.tv_bank_card_tail_number, "尾号" + item.getBankCardTailNo());
            helper.setText(R.id.tv_bank_card_type, "储蓄卡");
        }
        // A selected row of type "00" leaves the arrow's visibility unchanged. Unselected rows
        // hide the arrow with INVISIBLE, which keeps its space.
        if (item.isSelected()) {
            if (!TextUtils.equals("00", item.getType()))
                helper.getView(R.id.iv_to_the_right).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_to_the_right).setVisibility(View.INVISIBLE);
        }
    }
}
