/*
 * A BaseQuickAdapter that shows one row per unsuggested patient item: avatar, symptom, name, sex,
 * age and a formatted update time. Each binding first hides any BadgeView left on the recycled
 * row, then reads the item's fields and writes them into the row's views.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.UnsuggestListEntity;
import com.alsanix.skymonkey.doctor.ui.view.BadgeView;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.alsanix.skymonkey.doctor.utils.time.MessageDateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnsuggestListAdapter extends BaseQuickAdapter<UnsuggestListEntity.Item, BaseViewHolder> {
    private Map<Integer, BadgeView> badgeViews = new HashMap<>();

    public UnsuggestListAdapter(List<UnsuggestListEntity.Item> data) {
        super(R.layout.item_unsuggest, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnsuggestListEntity.Item item) {
        View view = helper.getConvertView();
        // A recycled row may still carry a BadgeView in its tag from earlier use; hiding it stops
        // that badge from showing on the new item.
        if (view.getTag() instanceof BadgeView) {
            BadgeView badgeView = (BadgeView) view.getTag();
            badgeView.hide();
        }
        String avatar = item.getImage();
        String symptom = item.getSymptom();
        String name = item.getName();
        int sex = item.getSex();
        int age = item.getAge();
        String updateTime = item.getUpdateTime();
        // updateTime must be a decimal epoch-millisecond string; a null or non-numeric value makes
        // Long.parseLong throw, and binding stops here.
        String parseTime = MessageDateUtils.formatMessageTime(new Date(Long.parseLong(updateTime)));
        ImageView iv = (ImageView) helper.getView(R.id.avatar);

        // A failure while loading the avatar is only printed, so the text fields below are still
        // set.
        try {
            AvatarLoadUtil.loadAvatar(name, sex, iv, avatar, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }

        helper.setText(R.id.tv_symptom,symptom);
        helper.setText(R.id.tv_name,name);
        // Sex 0 shows 男; any other value shows 女.
        helper.setText(R.id.tv_sex,sex==0?"男":"女");
        helper.setText(R.id.tv_age,age+"");
        helper.setText(R.id.tv_time, parseTime);
    }

}
