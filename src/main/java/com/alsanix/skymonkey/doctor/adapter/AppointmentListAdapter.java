/*
 * Binds patient appointment records to rows of a BaseQuickAdapter list, showing the patient's
 * avatar, order time, name, sex, age and a labelled symptom description.
 */
package com.alsanix.skymonkey.doctor.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.PatientConsultationAppointListReponseBean;
import com.alsanix.skymonkey.doctor.ui.view.MyRoundImageView;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;

import java.util.List;

public class AppointmentListAdapter extends BaseQuickAdapter<PatientConsultationAppointListReponseBean.DataBean, BaseViewHolder> {

    public AppointmentListAdapter(int layoutResId, @Nullable List<PatientConsultationAppointListReponseBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper,
                           PatientConsultationAppointListReponseBean.DataBean item) {

        // Any exception raised while binding is printed and swallowed, so a bad item leaves its
        // row partly filled instead of crashing the list.
        try {
            MyRoundImageView imgHeadPhoto = (MyRoundImageView) helper.getView(R.id.head_photo);
            GlideUtils.loadImage(imgHeadPhoto, item.getPatientImage());

            helper.setText(R.id.tv_order_time, item.getCreateTime());
            helper.setText(R.id.tv_name, item.getPatientName());
            helper.setText(R.id.tv_sex, item.getPatientSex());
            helper.setText(R.id.tv_age, item.getPatientAge());
            helper.setText(R.id.tv_symptom_desc, "病症描述：" + item.getSymptom());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
