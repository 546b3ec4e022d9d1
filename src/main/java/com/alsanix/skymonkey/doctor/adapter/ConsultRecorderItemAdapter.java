/*
 * Binds consultation records into item_consulted_list rows through BaseQuickAdapter's convert
 * callback. Each bind first resets colours and icons, then sets status and business-type labels
 * from numeric codes, then the patient name and diagnosis, and finally splits the start and end
 * times into day and hour fields. Any exception during a bind is caught, so one bad record leaves
 * its row partly filled instead of crashing the list.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.ConsultRecorderResponseBean;
import com.alsanix.skymonkey.doctor.utils.DateUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.List;

public class ConsultRecorderItemAdapter  extends BaseQuickAdapter<ConsultRecorderResponseBean.DataBean,BaseViewHolder> {

    public ConsultRecorderItemAdapter(Context context, List<ConsultRecorderResponseBean.DataBean> data) {
        super(R.layout.item_consulted_list, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ConsultRecorderResponseBean.DataBean item) {
        try {
            int status = item.getStatus();
            Resources resources = helper.getConvertView().getResources();
            // Views are recycled, so colours and icons are reset on every bind before the item's
            // values are applied.
            helper.setTextColor(R.id.consult_status, resources.getColor(R.color.defTextGray666));
            helper.setTextColor(R.id.consult_person_name, resources.getColor(R.color.defTextGray666));
            helper.setTextColor(R.id.consult_person_disease, resources.getColor(R.color.defTextGray666));
            helper.setTextColor(R.id.consult_type, resources.getColor(R.color.defTextGray666));
            helper.setTextColor(R.id.consult_time_day, resources.getColor(R.color.defTextGray666));
            helper.setTextColor(R.id.consult_time_hour, resources.getColor(R.color.defTextGray666));
            helper.setImageResource(R.id.consult_time_icon, R.drawable.consult_record_item_timer_dark);
            helper.setImageResource(R.id.consult_person_icon, R.drawable.consult_record_item_person_dark);

            // Matches on the first decimal digit, so 5, 50 and 501 all show as completed and codes
            // starting with 2 as cancelled. Any other status leaves whatever text the view already
            // held.
            if (("" + status).startsWith("5")) {
                helper.setText(R.id.consult_status, "已完成");
            } else if (("" + status).startsWith("2")) {
                helper.setText(R.id.consult_status, "已取消");
            }


            // Types outside 1–4 leave the type label unchanged.
            int businessType = item.getBizType();
            //业务类型(1:预约 2:会诊 3:急救 4:义诊)
            switch (businessType) {
                case 1:
                    helper.setText(R.id.consult_type, "预约");
                    break;
                case 2:
                    helper.setText(R.id.consult_type, "会诊");
                    break;
                case 3:
                    helper.setText(R.id.consult_type, "急救");
                    break;
                case 4:
                    helper.setText(R.id.consult_type, "义诊");
                    break;
                default:
                    break;

            }
            helper.setText(R.id.consult_person_name, item.getPatient().getName());
            UiUtils.abbreviateText((TextView) helper.getView(R.id.consult_person_name));

            helper.setText(R.id.consult_person_disease, item.getPatient().getDiagnose());


            String start = "";
            String end = "";
            try {
                // Times are first read as epoch milliseconds. If parsing fails, for example
                // because a time is already formatted text, the catch converts the strings with
                // toDateTimeString instead.
                start = DateUtil.formatDateTime(Long.parseLong(item.getStartTime()));
                end = DateUtil.formatDateTime(Long.parseLong(item.getEndTime()));
            } catch (Exception e) {
                start = DateUtil.toDateTimeString(item.getStartTime());
                Logger.logError("startTime:", start);
                end = DateUtil.toDateTimeString(item.getEndTime());
            } finally {
                try {
                    // Assumes the formatted text is laid out like "yyyy-MM-dd HH:mm": characters
                    // 0–9 give the day and 11–15 the hour and minute. A shorter string throws and
                    // is swallowed, leaving these fields unchanged.
                    helper.setText(R.id.consult_time_day, start.substring(0, 10));
                    helper.setText(R.id.consult_time_hour, start.substring(11, 16));

                    // Overwrites the hour set just above with a "start-end" range, such as
                    // 09:00-10:30.
                    helper.setText(R.id.consult_time_hour, start.substring(11, 16) + "-" + end.substring(11, 16));
                } catch (Exception e1) {
                }
            }

        } catch (Exception e) {
            // Reached when, for example, getPatient() returns null; the remaining fields of that
            // row are then skipped.
            e.printStackTrace();
        }


    }
}
