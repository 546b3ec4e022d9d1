/*
 * Binds service-order rows with a title built from the business type and order number, the order's
 * date and time range, the patient's abbreviated name and diagnosis, and a selection mark.
 */
package com.alsanix.skymonkey.doctor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.ServiceOrderData;
import com.alsanix.skymonkey.doctor.utils.DateUtil;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.List;

public class JkOrderAdapter extends BaseQuickAdapter<ServiceOrderData, BaseViewHolder> {

    public JkOrderAdapter(int layoutResId, List<ServiceOrderData> data) {
        super(layoutResId, data);
    }

    public JkOrderAdapter(List<ServiceOrderData> data) {
        super(data);
    }

    public JkOrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceOrderData item) {
        String p = "";
        // Types 1 to 4 map to the labels appointment, consultation, emergency and free clinic. Any
        // other value leaves the label empty, so the title is just "-" followed by the order
        // number.
        switch (item.getBizType()) {
            case 1:
                p = "预约";
                break;
            case 2:
                p = "会诊咨询";
                break;
            case 3:
                p = "急救";
                break;
            case 4:
                p = "义诊";
                break;
        }
        String s = p + "-" + item.getOrderNo();
        helper.setText(R.id.tv_title, s);
        helper.setText(R.id.tv_start_time, DateUtil.formatGmtDate(item.getStartTime()));
        // The date in tv_start_time comes from the start time alone; tv_end_time shows the start
        // and end times joined by "-".
        helper.setText(R.id.tv_end_time, DateUtil.formatGmtTime(item.getStartTime()) + "-" + DateUtil.formatGmtTime(item.getEndTime()));
        helper.setText(R.id.tv_name, UiUtils.abbreviate(item.getPatient().getName()));
        helper.setText(R.id.tv_symptom, item.getPatient().getDiagnose());
        // The selection mark is read from the bean, so changing it means updating isSelected and
        // rebinding the row.
        helper.getView(R.id.iv_select).setSelected(item.isSelected());
    }
}
