/*
 * Binds help-service categories into a multi-type list, showing each category's title, its icon
 * and up to four document titles. Taps on the left area and on the four text areas are reported
 * through the base adapter's child-click mechanism.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.HelpServiceData;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.util.List;

public class HelpServiceAdapter extends BaseMultiItemQuickAdapter<HelpServiceData.DataBean, BaseViewHolder> {
    public HelpServiceAdapter(List<HelpServiceData.DataBean> data) {
        super(data);
        Logger.logError(TAG,"data:"+data);
        // Only item type 1 is given a layout here, so an item reporting any other type has no
        // layout registered.
        addItemType(1, R.layout.item_help_service_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, HelpServiceData.DataBean item) {
        helper.setText(R.id.title_tv,item.getCateTitle());
        // Concatenating with "" turns the icon value into a String, and a null icon becomes the
        // text "null" rather than null.
        GlideUtils.loadImageDefault((ImageView) helper.getView(R.id.icon),""+item.getCateIcon());
        // These ids are registered as child-click targets; the base adapter forwards their taps,
        // with the position, to its item-child click listener.
        helper.addOnClickListener(R.id.left_rl);
        helper.addOnClickListener(R.id.text1_rl);
        helper.addOnClickListener(R.id.text2_rl);
        helper.addOnClickListener(R.id.text3_rl);
        helper.addOnClickListener(R.id.text4_rl);

        // Fills at most four title slots in docList order and stops at the list size. Slots past
        // the size are cleared first, so a 2-item list shows only text1 and text2.
        helper.setText(R.id.text1, "").setText(R.id.text2, "").setText(R.id.text3, "").setText(R.id.text4, "");
        if (item.getDocList().size() == 0){
            return;
        }
        helper.setText(R.id.text1, "" + item.getDocList().get(0).getTitle());

        if (item.getDocList().size() == 1){
            return;
        }
        helper.setText(R.id.text2, "" + item.getDocList().get(1).getTitle());

        if (item.getDocList().size() == 2){
            return;
        }
        helper.setText(R.id.text3, "" + item.getDocList().get(2).getTitle());
        if (item.getDocList().size() == 3){
            return;
        }
        helper.setText(R.id.text4, "" + item.getDocList().get(3).getTitle());
    }

}
