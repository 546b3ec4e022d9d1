/*
 * Binds invited-patient rows with the name, age, a gender icon and the invite time. It also shows
 * an avatar that AvatarLoadUtil loads from the user's name, sex and icon.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.InvitePatientListResponseBean;
import com.alsanix.skymonkey.doctor.utils.DateUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.DefAvatarSize;

import java.util.List;

public class InviteUserListAdapter extends BaseQuickAdapter<InvitePatientListResponseBean.DataBean, BaseViewHolder> {

    public InviteUserListAdapter(int layoutResId, @Nullable List<InvitePatientListResponseBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvitePatientListResponseBean.DataBean item) {
        // Any exception thrown while binding is printed and swallowed, so a bad record leaves its
        // row partly filled instead of stopping the list.
        try {
            helper.setText(R.id.contact_name,item.getUserName());
            helper.setText(R.id.patient_age,String.valueOf(item.getUserAge()));
            // A sex of 0 selects icon_man; any other value, including codes other than 1, selects
            // icon_woman.
            if (item.getUserSex() == 0){
                ((ImageView)helper.getView(R.id.icon_gender)).setImageResource(R.drawable.icon_man);
            }else {
                ((ImageView)helper.getView(R.id.icon_gender)).setImageResource(R.drawable.icon_woman);
            }
            // An invite time of 0 is treated as absent and clears tv_lasttime, so a reused row
            // does not keep the previous patient's time.
            if (item.getInviteTime() != 0){
                helper.setText(R.id.tv_lasttime, DateUtil.formatDate(item.getInviteTime()));
            }else {
                helper.setText(R.id.tv_lasttime,"");
            }
            AvatarLoadUtil.loadAvatar(item.getUserName(),item.getUserSex(),
                    ((ImageView)helper.getView(R.id.profile_picture)),item.getUserIcon(),
                    DefAvatarSize.SIZE_120,4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
