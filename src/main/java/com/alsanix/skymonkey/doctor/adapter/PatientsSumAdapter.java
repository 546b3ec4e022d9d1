/*
 * Binds one patient review per row in BaseQuickAdapter.convert: the avatar, name, comment, comment
 * time and the doctor's reply come from the bean, and the score is mapped to a satisfaction label.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.PatientsSumBean;
import com.alsanix.skymonkey.doctor.utils.DateUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.DefAvatarSize;

import java.util.List;

/**
 * 功能描述：显示该医生下  患者评价列表
 */
public class PatientsSumAdapter extends BaseQuickAdapter<PatientsSumBean.DataBean, BaseViewHolder> {

    public PatientsSumAdapter(int layoutResId, List<PatientsSumBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientsSumBean.DataBean item) {
        ImageView text = (ImageView) helper.getView(R.id.center_iv_doc_head);
        // The avatar is loaded at size 80 with the patient's name, sex and image.
        AvatarLoadUtil.loadAvatar( item.getPatientName(),  item.getPatientSex(),  text,item.getPatientImage(), DefAvatarSize.SIZE_80, 4);
        //患者姓名
        helper.setText(R.id.tv_patients_name,item.getPatientName());
        //病情描述
        helper.setText(R.id.patients_info_tv,item.getComment());
        //评价时间
        helper.setText(R.id.comment_time, DateUtil.formatGmtDate(item.getCommentTime()));
        //医生已回复时
        if (item.isReply()){helper.setGone(R.id.linearlayout_gone, true);}
        //医生回复时间
        helper.setText(R.id.replay_time,DateUtil.formatGmtDate(item.getReplyTime()));
        //医生回复的内容
        helper.setText(R.id.answer_tv,item.getReplyContent());
        //评价状态的展示
        if (item.getScore()==5.0){
            // Score bands: exactly 5.0 gives 非常满意, [4.0, 5.0) gives 比较满意 and [3.0, 4.0) gives 一般,
            // each with the score to one decimal; for example, 4.5 shows 比较满意(4.5). Below 3.0 the
            // label is fixed text without the number. A score above 5.0 matches no branch, so this
            // label is not set.
            helper.setText(R.id.tv_cacsi,"非常满意("+String.format("%.1f",item.getScore())+")");
        }else if (item.getScore()<5.0 && item.getScore()>=4.0){
            helper.setText(R.id.tv_cacsi,"比较满意("+String.format("%.1f",item.getScore())+")");
        }else if (item.getScore()<4.0 && item.getScore()>=3.0){
            helper.setText(R.id.tv_cacsi,"一般("+String.format("%.1f",item.getScore())+")");
        }else if (item.getScore()<3.0){
            helper.setText(R.id.tv_cacsi,"不满意(3.0以下)");
        }

    }
}
