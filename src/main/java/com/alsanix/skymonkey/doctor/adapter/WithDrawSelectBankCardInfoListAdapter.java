/*
 * Lists bank cards for a withdrawal, showing each card's bank name and a selection mark only on
 * the card whose item reports itself as selected.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.WithDrawNoBindCardInfoBean;

import java.util.List;

public class WithDrawSelectBankCardInfoListAdapter extends BaseQuickAdapter<WithDrawNoBindCardInfoBean.BankCardListBean, BaseViewHolder> {


    /**
     * The data list may be null, as the annotation allows; it is passed straight to the base
     * adapter.
     */
    public WithDrawSelectBankCardInfoListAdapter(int layoutResId, @Nullable List<WithDrawNoBindCardInfoBean.BankCardListBean> mDataList) {
        super(layoutResId, mDataList);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WithDrawNoBindCardInfoBean.BankCardListBean item) {
        // An empty bank name clears the text, so a reused row does not keep the previous card's name.
        if (!TextUtils.isEmpty(item.getBankName())) {
            helper.setText(R.id.tv_bank_name, item.getBankName());
        } else {
            helper.setText(R.id.tv_bank_name, "");
        }
        // INVISIBLE rather than GONE keeps the mark's space, so rows with and without the mark
        // share the same layout width.
        ImageView ivTag = helper.getView(R.id.iv_select_tag);
        if (item.isSelected()) {
            ivTag.setVisibility(View.VISIBLE);
        } else {
            ivTag.setVisibility(View.INVISIBLE);
        }
    }
}
