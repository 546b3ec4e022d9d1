/*
 * Binds balance-change records to rows: every row gets its description, amount and formatted
 * creation time, and the remark type then decides whether the row's spend-way section is shown.
 */
package com.alsanix.skymonkey.doctor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.DiscoveryBalaceChangeResponseBean;
import com.alsanix.skymonkey.doctor.utils.DateUtil;

import java.util.List;

public class MyDiscoveryBalanceChangeListAdapter
        extends BaseQuickAdapter<DiscoveryBalaceChangeResponseBean.DataBean, BaseViewHolder> {

    public MyDiscoveryBalanceChangeListAdapter(List<DiscoveryBalaceChangeResponseBean.DataBean> data,int layoutResId) {
        super(layoutResId,data);

    }



    @Override
    protected void convert(BaseViewHolder helper, DiscoveryBalaceChangeResponseBean.DataBean item) {
        bindCommonInfo(helper, item);
        // setGone with false makes the section GONE, and with true makes it visible. Type 0 hides
        // it; type 3 shows it with a consulting-patient hint and the remark text. Any other type
        // changes nothing, so a recycled row keeps the visibility set by its previous item.
        switch (item.getRemarkType()) {
            case 0:
                helper.setGone(R.id.ll_spend_way, false);
                break;
            case 3: // 咨询患者
                helper.setGone(R.id.ll_spend_way, true);
                helper.setText(R.id.tv_change_way_hint, "咨询患者：");
                helper.setText(R.id.tv_patient_info, item.getRemark());
                break;

        }
    }

    private void bindCommonInfo(BaseViewHolder helper, DiscoveryBalaceChangeResponseBean.DataBean item) {
        helper.setText(R.id.tv_item_discovery_sys_info_title, item.getBizTypeDesc())
                .setText(R.id.tv_item_info_content, item.getAmount())
                .setText(R.id.tv_item_sysinfo_time, DateUtil.formatTime(item.getCreateTime()));
    }



}
