/*
 * Shows the details of one red packet from the RedPacketInfo passed under "money_detail".
 * setupViews branches on moneyMsgDirect. For "SEND" it shows a status line with the total and,
 * once the packet is claimed, a row for the receiver. For "RECEIVE" it shows the amount, a usage
 * hint and a marker for exclusive packets, and it stores the receiver's name and avatar. Those two
 * stored values are the extras onClick passes to RPRecordActivity when the records text is tapped.
 * No presenter is created.
 */
package com.easemob.redpacketui.ui.advert;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPRecordActivity;
import com.easemob.redpacketui.ui.base.BaseFragment2;
import com.easemob.redpacketui.utils.AvatarCropTransformation;
import com.easemob.redpacketui.utils.DateFormatUtil;

public class PacketDetailFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Starts as an empty instance and is replaced by the argument in setupViews when arguments
     * exist.
     */
    private RedPacketInfo packetInfo = new RedPacketInfo();
    /**
     * Set only in the RECEIVE branch of setupViews; it is null for sent packets.
     */
    private String receiverName;
    private String receiverAvatarUrl;

    public static PacketDetailFragment newInstance(RedPacketInfo moneyDetail) {
        PacketDetailFragment detailFragment = new PacketDetailFragment();
        Bundle b = new Bundle();
        b.putParcelable("money_detail", moneyDetail);
        detailFragment.setArguments(b);
        return detailFragment;
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            packetInfo = getArguments().getParcelable("money_detail");
        }

        ImageView detailBg = view.findViewById(R.id.iv_detail_bg);
        ImageView avatar = view.findViewById(R.id.iv_avatar);
        ImageView groupMoneyType = view.findViewById(R.id.iv_group_random);
        TextView moneyFrom = view.findViewById(R.id.tv_money_sender);
        TextView detailGreeting = view.findViewById(R.id.tv_greeting);
        TextView detailAmount = view.findViewById(R.id.tv_money_amount);
        TextView detailHint = view.findViewById(R.id.tv_money_use);
        TextView detailHintV2 = view.findViewById(R.id.tv_check_records);
        TextView detailStatus = view.findViewById(R.id.tv_money_status);
        View container = view.findViewById(R.id.status_layout);
        View layout = view.findViewById(R.id.layout_item);
        ImageView itemAvatar = view.findViewById(R.id.iv_item_avatar_icon);
        TextView to = view.findViewById(R.id.tv_money_to_user);
        TextView time = view.findViewById(R.id.tv_time);
        TextView itemAmount = view.findViewById(R.id.tv_item_money_amount);

        detailHintV2.setOnClickListener(this);

        // The background comes from the URL cached in RPPreferenceManager. When it is empty, the
        // layout's own background stays.
        String cacheUrl  = RPPreferenceManager.getInstance().getBgUrl();
        if (!TextUtils.isEmpty(cacheUrl)) {
            Glide.with(context).load(cacheUrl).
                    placeholder(R.drawable.rp_open_packet_bg).
                    into(detailBg);
        }

        // 发出的红包
        if (packetInfo.moneyMsgDirect.equals("SEND")) {
            // SEND branch: moneyMsgDirect is compared with equals, so it must be non-null. Values
            // other than "SEND" and "RECEIVE" leave every view but the background untouched.
            moneyFrom.setText(packetInfo.fromNickName);
            detailGreeting.setText(packetInfo.redPacketGreeting);
            // Status 0 means unclaimed and 1 means claimed, which is the only case that shows the
            // receiver row. Any other value gets the expired text.
            if (packetInfo.status == 0) {
                detailStatus.setText(String.format(getResources().getString(
                        R.string.money_status_no_taken), packetInfo.redPacketAmount));
                layout.setVisibility(View.GONE);
            } else if (packetInfo.status == 1){
                detailStatus.setText(String.format(getResources().getString(
                        R.string.money_status_taken), packetInfo.redPacketAmount));
                layout.setVisibility(View.VISIBLE);
            } else {
                detailStatus.setText(String.format(getResources().getString(
                        R.string.money_status_expired), packetInfo.redPacketAmount));
                layout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(packetInfo.fromAvatarUrl)) {
                Glide.with(context).load(packetInfo.fromAvatarUrl)
                        .placeholder(R.drawable.rp_avatar)
                        .error(R.drawable.rp_avatar)
                        .transform(new AvatarCropTransformation(context))
                        .into(avatar);
            }
            if (!TextUtils.isEmpty(packetInfo.toAvatarUrl)) {
                Glide.with(context).load(packetInfo.toAvatarUrl)
                        .placeholder(R.drawable.rp_avatar)
                        .error(R.drawable.rp_avatar)
                        .transform(new AvatarCropTransformation(context))
                        .into(itemAvatar);
            }
            // The receiver row is filled even when it is hidden above.
            to.setText(packetInfo.toNickName);
            time.setText(DateFormatUtil.formatTime(packetInfo.date));
            itemAmount.setText(String.format(getString(R.string.detail_money_sign), packetInfo.redPacketAmount));

            // The amount is hidden for sent packets because the status line already includes it.
            detailAmount.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            detailHint.setVisibility(View.GONE);
            detailHintV2.setVisibility(View.GONE);
        // 收到的红包
        } else if (packetInfo.moneyMsgDirect.equals("RECEIVE")) {
            // RECEIVE branch: the status block and receiver row are hidden, and the usage hint is
            // shown.
            container.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
            detailHint.setVisibility(View.VISIBLE);
            moneyFrom.setText(packetInfo.fromNickName);
            detailGreeting.setText(packetInfo.redPacketGreeting);
            if (!TextUtils.isEmpty(packetInfo.groupMoneyType) && (packetInfo.groupMoneyType.equals(
                    "avg") || packetInfo.groupMoneyType.equals("rand"))) {
                // For "avg" and "rand" the user's own share is shown. Every other type shows
                // redPacketAmount.
                detailAmount.setText(String.format(getString(R.string.detail_money_sign), packetInfo.myAmount));
            } else {
                detailAmount.setText(String.format(getString(R.string.detail_money_sign), packetInfo.redPacketAmount));
            }

            // Only "member" shows the exclusive icon; for other types the icon keeps its layout
            // visibility.
            if (!TextUtils.isEmpty(packetInfo.groupMoneyType) && packetInfo.groupMoneyType.equals(
                    "member")) {
                groupMoneyType.setVisibility(View.VISIBLE);
                groupMoneyType.setBackgroundResource(R.drawable.rp_exclusive_icon);
            }

            // Kept for onClick, which passes both values to the records screen.
            receiverName = packetInfo.toNickName;
            receiverAvatarUrl = packetInfo.toAvatarUrl;
            if (!TextUtils.isEmpty(packetInfo.fromAvatarUrl)) {
                Glide.with(context).load(packetInfo.fromAvatarUrl)
                        .placeholder(R.drawable.rp_avatar)
                        .error(R.drawable.rp_avatar)
                        .transform(new AvatarCropTransformation(context))
                        .into(avatar);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_single_packet_detail;
    }

    @Override
    public IBasePresenter createPresenter() {
        // This screen only displays data from its arguments, so it has no presenter.
        return null;
    }

    @Override
    public void onClick(View v) {
        // The records text can be tapped only for received packets, because the SEND branch hides
        // it.
        if (v.getId() == R.id.tv_check_records) {
            Intent intent = new Intent(getActivity(), RPRecordActivity.class);
            intent.putExtra("user_name", receiverName);
            intent.putExtra("user_to_avatar", receiverAvatarUrl);
            startActivity(intent);
        }
    }
}
