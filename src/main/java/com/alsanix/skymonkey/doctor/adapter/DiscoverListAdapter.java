package com.alsanix.skymonkey.doctor.adapter;

import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.easeui.utils.EaseSmileUtils;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.DiscoverListEntity;
import com.alsanix.skymonkey.doctor.bean.SimpleUser;
import com.alsanix.skymonkey.doctor.ui.view.BadgeView;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.alsanix.skymonkey.doctor.utils.time.MessageDateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * im列表适配器
 */
public class DiscoverListAdapter extends BaseMultiItemQuickAdapter<DiscoverListEntity.Item, BaseViewHolder> {

    /**
     * Types 0 and 1 are group chats with one or three avatars. Types -1 to -4 are fixed system
     * entries. The switch in convert uses the same values.
     */
    public DiscoverListAdapter(List<DiscoverListEntity.Item> data) {
        super(data);
        addItemType(0, R.layout.item_discover_single);
        addItemType(1, R.layout.item_discover_three);
        addItemType(-1, R.layout.item_discover_jk_helper);
        addItemType(-2, R.layout.item_discover_service_notif);
        addItemType(-3, R.layout.item_discover_account_notif);
        addItemType(-4, R.layout.item_discover_unsuggest);
    }

    private Map<Integer, BadgeView> badgeViews = new HashMap<>();

    @Override
    protected void convert(final BaseViewHolder helper, final DiscoverListEntity.Item item) {
        View itemView = helper.getConvertView();
        // A recycled view still carries the badge from its last binding in its tag. Hiding it
        // keeps an old count off this item.
        if (itemView.getTag() instanceof BadgeView)
            ((BadgeView) itemView.getTag()).hide();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // indexOf matches by equals, so only the first item in the list gets the 10dp top margin.
        // Recycled views have the margin reset to 0.
        if (getData().indexOf(item) == 0)
            //第一个设置10dp的上边距
            params.topMargin = UiUtils.dpToPx(10);
        else
            params.topMargin = 0;
        itemView.setLayoutParams(params);
        String groupTitle;
        int type = item.getItemType();
        int newMsgCount = item.getNewMsgCount();
        int pos = getData().indexOf(item);
        // Badges are cached per list position, not per view, so the same BadgeView is reused
        // whenever that position binds.
        if (badgeViews.get(pos) == null)
            badgeViews.put(pos, new BadgeView(helper.getConvertView().getContext()));
        BadgeView badgeView = badgeViews.get(pos);
        badgeView.setBadgeCount(newMsgCount);
        // A zero count hides the badge. Layouts with a null_dependent view anchor the badge there;
        // all others anchor it on avatar_1.
        if (newMsgCount != 0) {
            if (helper.getView(R.id.null_dependent) == null) {
                badgeView.setTargetView(helper.getView(R.id.avatar_1));
            } else {
                badgeView.setTargetView(helper.getView(R.id.null_dependent));
            }
        } else {
            badgeView.hide();
        }
        // Stored so the next binding of this view can hide the badge first.
        itemView.setTag(badgeView);
        ImageView avatar1 = null;
        // Null members, or fewer members than avatar views, throw here. The exception is ignored,
        // and the avatars after it stay unloaded.
        try {
            List<SimpleUser> members = item.getMembers();
            avatar1 = helper.getView(R.id.avatar_1);
            if (avatar1 != null) {
                SimpleUser member1 = members.get(0);
                if (type == 0) {
                    // Members of type "00" use the loader that takes name and sex. Single-avatar
                    // rows use the rounded variant with 4.
                    if ("00".equals(member1.type)) {
                        AvatarLoadUtil.loadNamedAvatarRounded(member1.name, member1.sex, avatar1, member1.image, 4);
                    } else {
                        AvatarLoadUtil.loadAvatarRounded(avatar1, member1.image, 4);
                    }
                } else {
                    if ("00".equals(member1.type)) {
                        AvatarLoadUtil.loadNamedAvatar(member1.name, member1.sex, avatar1, member1.image);
                    } else {
                        AvatarLoadUtil.loadAvatar(avatar1, member1.image);
                    }
                }
            }
            ImageView avatar2 = helper.getView(R.id.avatar_2);
            if (avatar2 != null) {
                SimpleUser member = members.get(1);
                if ("00".equals(member.type)) {
                    AvatarLoadUtil.loadNamedAvatar(member.name, member.sex, avatar2, member.image);
                } else {
                    AvatarLoadUtil.loadAvatar(avatar2, member.image);
                }
            }
            ImageView avatar3 = helper.getView(R.id.avatar_3);
            if (avatar3 != null) {
                SimpleUser member = members.get(2);
                if ("00".equals(member.type)) {
                    AvatarLoadUtil.loadNamedAvatar(member.name, member.sex, avatar3, member.image);
                } else {
                    AvatarLoadUtil.loadAvatar(avatar3, member.image);
                }
            }
        } catch (Exception e) {
        }
        // Runs after the member avatars, so the fixed drawables of system entries replace whatever
        // was loaded into avatar_1.
        switch (type) {
            case 0:
            case 1:
                // 群聊
                groupTitle = item.getImGroupName();
                break;
            case -1:
                // 助手
                if (avatar1 != null)
                    avatar1.setImageResource(R.drawable.assistant_9k);
                groupTitle = "Acme助手";
                break;
            case -2:
                // 通知界面
                if (avatar1 != null)
                    avatar1.setImageResource(R.drawable.service_notification);
                groupTitle = "服务通知";
                break;
            case -3:
                // 余额界面
                if (avatar1 != null)
                    avatar1.setImageResource(R.drawable.balance_change);
                groupTitle = "余额变动";
                break;
            case -4:
                // 诊断建议
                if (avatar1 != null)
                    avatar1.setImageResource(R.drawable.icon_msg_unsuggest);
                groupTitle = "诊断建议";
                break;
            default:
                groupTitle = "";
                break;
        }
        if (!TextUtils.isEmpty(groupTitle)) {
            helper.setText(R.id.tv_title, groupTitle);
        } else {
            helper.setText(R.id.tv_title, "");
        }
        // 显示消息内容
        String content = item.getLastMsgContent();
        // Content flagged by containsInvalidChar goes through EaseSmileUtils and is set as a
        // Spannable.
        if (UiUtils.containsInvalidChar(content)) {
            Spannable span = EaseSmileUtils.getSmiledText(helper.getConvertView().getContext(), content);
            TextView textView = helper.getView(R.id.tv_msg);
            textView.setText(span, TextView.BufferType.SPANNABLE);
        } else {
            // content must be non-null on this path. Messages containing "jkgj-im" are shown as
            // "[语音]".
            helper.setText(R.id.tv_msg, content.contains("jkgj-im") ? "[语音]" : content);
        }
        // The timestamp is read as milliseconds since the epoch, as Date requires.
        helper.setText(R.id.tv_time, MessageDateUtils.formatMessageTime(new Date(item.getLastMsgTimestamp())));
    }
}
