/*
 * Binds consultation invitations to rows, each showing the patient name, the symptom, an expert
 * profile card and how many minutes ago the consultation began. convert reads everything from one
 * MettingBean and its nested Doctor. Any exception during binding is caught and printed, and the
 * row keeps whatever was set before the failure.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.ExpertProfile;
import com.alsanix.skymonkey.doctor.bean.MettingBean;
import com.alsanix.skymonkey.doctor.ui.view.ExpertProfileCard;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.List;

public class MettingListAdapter extends BaseQuickAdapter<MettingBean, BaseViewHolder> {

    /**
     * The context parameter is not stored, and the layout is always item_consult_layout.
     */
    public MettingListAdapter(Context context, List<MettingBean> data) {
        super(R.layout.item_consult_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MettingBean item) {
        try {
            // 设置底部间距
            ((ViewGroup.MarginLayoutParams) (helper.convertView.getLayoutParams())).bottomMargin =
                    UiUtils.dpToPx(5);

            item.getDiagnose();
            String patientName = item.getName(); // 患者姓名
            MettingBean.Doctor doctor = item.getDoctor(); // 专家信息
            long endTs = item.getBeginTs(); // 会诊开始时间
            long now = System.currentTimeMillis();

            // Elapsed time in whole minutes, truncated: a start 150 seconds ago gives 2. A start
            // under a minute ago gives 0 and a future start gives a negative value, and the next
            // line raises both to 1.
            long minutes = (now - endTs)/1000/60;
            minutes = minutes<=0 ? 1 : minutes;

            helper
                    .setText(R.id.patient_name_tv, patientName)
                    .setText(R.id.tv_symptom, item.getSymptom())
                    .setText(R.id.tv_extra_info, minutes + "分钟前，邀请您进入会诊");
            ExpertProfileCard card = helper.getView(R.id.expert_profile_card);
            // A null doctor throws here and the catch absorbs it, so the card and the arrow stay
            // unset.
            card.setProfile(new ExpertProfile(doctor.getImage(), doctor.getHospitalName(),
                    doctor.getHospitalLevelName(), doctor.getName(), doctor.getTitleName(),
                    doctor.getDeptName()));
            helper.setImageResource(R.id.iv_arrow, R.drawable.arrow_blue_h17);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
