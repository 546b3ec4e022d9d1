/*
 * Styles and fills system-notice rows by the first two characters of each item's type string.
 * convert chooses the background, the corner icon and whether the detail block and divider show,
 * and bindInfo then writes the title, the content and the creation time formatted by
 * DateUtil.formatGmtDate. Types shorter than two characters get the orange reminder style.
 */
package com.alsanix.skymonkey.doctor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.DiscoveryServiceInfoListParamBeanDateBean;
import com.alsanix.skymonkey.doctor.utils.DateUtil;

import java.util.List;

public class MyDiscoverySystemServiceInfoListAdapter
        extends BaseQuickAdapter<DiscoveryServiceInfoListParamBeanDateBean, BaseViewHolder> {

    public MyDiscoverySystemServiceInfoListAdapter(List<DiscoveryServiceInfoListParamBeanDateBean> data,int layoutResId) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryServiceInfoListParamBeanDateBean item) {

        String type = item.getType();
        // A type such as "2107" is cut to "21" before matching. An unmatched prefix such as "40"
        // gets no styling and no bindInfo call, so the row keeps the text and look of its previous
        // item.
        if(type.length()>1){
            switch (type.substring(0, 2)) { // 切两位
                case "10":
                    helper.setBackgroundRes(R.id.item_root_layout, R.drawable.discovery_background_orange);
                    helper.setImageResource(R.id.iv_right_up_icon, R.drawable.discovery_remind_patient);
                    // setGone(false) makes the detail block GONE, then setVisible(false) makes it
                    // INVISIBLE, so here it still takes up its space.
                    helper.setGone(R.id.ll_sysinfo_detail, false);
                    helper.setVisible(R.id.ll_sysinfo_detail, false);
                    helper.setGone(R.id.dvider_line, false);
                    bindInfo(helper,item);
                    break;
                case "21":
                case "22":
                case "23":
                    // Prefixes 21, 22, 23 and 30 get the same blue style, with the detail block
                    // and divider visible.
                    helper.setBackgroundRes(R.id.item_root_layout, R.drawable.discovery_background_blue);
                    helper.setImageResource(R.id.iv_right_up_icon, R.drawable.authentication_doctor);
                    helper.setGone(R.id.ll_sysinfo_detail, true);
                    helper.setGone(R.id.dvider_line, true);
                    bindInfo(helper,item);
                    break;
                case "30":
                    helper.setBackgroundRes(R.id.item_root_layout, R.drawable.discovery_background_blue);
                    helper.setImageResource(R.id.iv_right_up_icon, R.drawable.authentication_doctor);
                    helper.setGone(R.id.ll_sysinfo_detail, true);
                    helper.setGone(R.id.dvider_line, true);
                    bindInfo(helper,item);
                    break;
            }
        }else {
            helper.setBackgroundRes(R.id.item_root_layout, R.drawable.discovery_background_orange);
            helper.setImageResource(R.id.iv_right_up_icon, R.drawable.discovery_remind_patient);
            // Here the order is reversed (INVISIBLE, then GONE), so for a type of zero or one
            // character the detail block takes no space.
            helper.setVisible(R.id.ll_sysinfo_detail, false);
            helper.setGone(R.id.ll_sysinfo_detail, false);
            helper.setGone(R.id.dvider_line, false);

            bindInfo(helper,item);
        }

    }

    private void bindInfo(BaseViewHolder helper, DiscoveryServiceInfoListParamBeanDateBean item){
        // The content and title are set before the time is formatted, so a failure in formatting
        // is caught here and leaves only the time unset.
        try{
            helper.setText(R.id.tv_item_info_content, item.getContent())
                    .setText(R.id.tv_item_discovery_sys_info_title, item.getTitle())
                    .setText(R.id.tv_item_sysinfo_time, DateUtil.formatGmtDate(item.getCreateTime()));
        }catch (Exception e){
            e.printStackTrace();
        }

    }



}
