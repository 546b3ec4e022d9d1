/*
 * Binds one recommended doctor per row in convert: avatar, hospital, abbreviated name, title,
 * counts, score, price, department and specialties. All of the binding runs inside one try block,
 * so an exception on any field is printed and the fields after it are left unset for that row.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.RecommendDoctortListBean;
import com.alsanix.skymonkey.doctor.ui.view.MyRoundImageView;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.DefAvatarSize;

import java.util.List;

/**
 * 功能描述：推荐医生列表Adapter
 */
public class RecommendDoctorListAdapter extends BaseQuickAdapter<RecommendDoctortListBean.DataBean, BaseViewHolder> {
    public RecommendDoctorListAdapter(int layoutResId, @Nullable List<RecommendDoctortListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendDoctortListBean.DataBean item) {
        try {
            //医生头像
            MyRoundImageView ivBanner = helper.getView(R.id.expert_header_iv);
            AvatarLoadUtil.loadAvatarImage(ivBanner, item.getImage(), DefAvatarSize.SIZE_120, 8);
            //医院名称
            helper.setText(R.id.hospital_name_tv,item.getHospitalName());
            //医生姓名
            helper.setText(R.id.expert_name_tv, UiUtils.abbreviate(item.getName()));
            //职称
            Logger.logError("VisitingExpertListAdapter",item.getTitle());
            // The numeric fields below are turned into text by concatenation with "". For the
            // price, the cast applies before the multiplication, so 12.7 becomes 12 and then 120.
            helper.setText(R.id.expert_level_tv,item.getTitle());
            //服务数量
            helper.setText(R.id.service_count_tv,""+item.getServiceCount());
            //满意率
            helper.setText(R.id.socre_tv,""+item.getScore());
            //预约人数
            helper.setText(R.id.order_count_tv,""+item.getOrderCount());
            //价格取整后乘以10
            helper.setText(R.id.waitting_count_tv2,""+String.valueOf((int) item.getPrice()*10));
            //科室名称
            helper.setText(R.id.departments_name_tv,item.getDepartName());
            //擅长疾病
            helper.setText(R.id.special_tv,item.getSpecial().toString().replaceAll(",", "\u0020\u0020").replaceAll("\\]","").replaceAll("\\[",""));
            // The specialties text comes from getSpecial().toString(), with each comma replaced by
            // two spaces and the brackets removed; a value printed as [a, b] becomes a, then three
            // spaces, then b.
            TextView textView = helper.getView(R.id.special_tv);
            Logger.logError("VisitingExpertListAdapter",item.getSpecial().toString());
            Logger.logError("VisitingExpertListAdapter","textView.getText():"+textView.getText());
            // Logs the same transformation with the two bracket removals in the other order, which
            // yields the same text.
            Logger.logError ("VisitingExpertListAdapter",item.getSpecial().toString().replaceAll(",", "\u0020\u0020").replaceAll("\\[","").replaceAll("\\]",""));
        }catch (Exception e){
            // A failure during binding only prints the stack trace.
            e.printStackTrace();
        }
    }
}
