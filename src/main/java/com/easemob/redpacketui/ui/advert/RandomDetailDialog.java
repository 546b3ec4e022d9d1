/*
 * Shows the detail card of a red packet from the RedPacketInfo passed to newInstance: a sender
 * row, the recipient's name and avatar, the amount, the greeting and a state line. For a received
 * packet with status 0 it asks the presenter to unfold it; showRedPacketDetail then shows the
 * amount and taken state and passes the money to the optional callback, and unfold errors reach
 * the callback's onError. onResume sizes the window from the screen width and sets the avatar's
 * top margin by screen density.
 */
package com.easemob.redpacketui.ui.advert;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.UnfoldPacketContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.UnfoldPacketPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;
import com.easemob.redpacketui.utils.AvatarCropTransformation;

public class RandomDetailDialog extends BaseDialogFragment implements View.OnClickListener, UnfoldPacketContract.View {

    private RedPacketInfo redPacketInfo;
    private TextView amountText;
    private TextView stateText;
    private View avatarLayout;
    private RPValueCallback<String> callback;

    public static RandomDetailDialog newInstance(RedPacketInfo redPacketInfo) {
        RandomDetailDialog dialog = new RandomDetailDialog();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putParcelable("red_packet_info", redPacketInfo);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected View getContentLayout() {
        // getView is null until onCreateView has returned, so this works only once the layout is
        // inflated.
        return getView().findViewById(R.id.ll_random_detail);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            redPacketInfo = getArguments().getParcelable("red_packet_info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initDialogStyle();
        return inflater.inflate(R.layout.rp_random_detail_dialog, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * 初始化
     *
     * @param view
     */
    private void initViews(View view) {
        final View closeLayout = view.findViewById(R.id.rl_random_detail_closed);
        final TextView usernameText = (TextView) view.findViewById(R.id.tv_random_detail_username);
        final TextView greetingText = (TextView) view.findViewById(R.id.tv_random_detail_greeting);
        avatarLayout = view.findViewById(R.id.layout_random_detail_avatar);
        ImageView avatarImg = (ImageView) view.findViewById(R.id.iv_random_detail_avatar);
        amountText = (TextView) view.findViewById(R.id.tv_random_detail_amount);
        stateText = (TextView) view.findViewById(R.id.tv_random_detail_state);
        LinearLayout fromLayout = (LinearLayout) view.findViewById(R.id.ll_random_detail_switch);
        ImageView fromIconImg = (ImageView) view.findViewById(R.id.iv_random_detail_from_icon);
        TextView fromNameText = (TextView) view.findViewById(R.id.tv_random_detail_from_name);

        // A null redPacketInfo reads as status 0, but the block below is then skipped and every
        // view keeps its layout default.
        int status = redPacketInfo != null ? redPacketInfo.status : 0;

        closeLayout.setOnClickListener(this);

        if (redPacketInfo != null) {
            // For a received packet, status 0 unfolds it, 1 shows taken, and -1 shows out; any
            // other status leaves the state text unset. Sent packets hide the sender row.
            if (redPacketInfo.moneyMsgDirect.equals("RECEIVE")) {
                //发送者的头像和昵称
                fromLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(redPacketInfo.fromAvatarUrl)) {
                    Glide.with(context).load(redPacketInfo.fromAvatarUrl)
                            .placeholder(R.drawable.rp_avatar)
                            .error(R.drawable.rp_avatar)
                            .transform(new AvatarCropTransformation(context))
                            .into(fromIconImg);
                }
                if (!TextUtils.isEmpty(redPacketInfo.fromNickName)) {
                    fromNameText.setText(String.format(context.getString(R.string.random_from_username), redPacketInfo.fromNickName));
                }
                // Status 0 sets no state text here; showRedPacketDetail sets it once unfolding
                // succeeds.
                if (status == 0) {
                    ((UnfoldPacketContract.Presenter) presenter).unfoldRedPacket(redPacketInfo);
                } else if (status == 1) {
                    stateText.setText(R.string.random_status_taken_receive);
                } else if (status == -1) {
                    stateText.setText(R.string.random_status_out);
                }
            } else {
                fromLayout.setVisibility(View.GONE);
                if (status == 0) {
                    stateText.setText(R.string.random_status_no_taken);
                } else if (status == 1) {
                    stateText.setText(R.string.random_status_taken);
                } else if (status == -1) {
                    stateText.setText(R.string.random_status_out);
                }
            }
            // Each text and avatar is set only when its field is non-empty; otherwise the layout
            // text or placeholder stays.
            if (!TextUtils.isEmpty(redPacketInfo.toNickName)) {
                usernameText.setText(String.format(context.getString(R.string.random_to_username), redPacketInfo.toNickName));
            }

            if (!TextUtils.isEmpty(redPacketInfo.toAvatarUrl)) {
                Glide.with(context).load(redPacketInfo.toAvatarUrl)
                        .placeholder(R.drawable.rp_avatar)
                        .error(R.drawable.rp_avatar)
                        .transform(new AvatarCropTransformation(context))
                        .into(avatarImg);
            }

            if (!TextUtils.isEmpty(redPacketInfo.redPacketAmount)) {
                amountText.setText(String.format(getString(R.string.detail_money_sign), redPacketInfo.redPacketAmount));
            }

            if (!TextUtils.isEmpty(redPacketInfo.redPacketGreeting)) {
                greetingText.setText(redPacketInfo.redPacketGreeting);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The window keeps the aspect ratio of the dialogHeight and dialogWidth dimensions.
        float dialogScale = getResources().getDimension(R.dimen.dialogHeight) /
                getResources().getDimension(R.dimen.dialogWidth);

        // A screen width of 1080 gives width 864; with a ratio of 1.4, height is (int) 1209.6 =
        // 1209.
        int width = (int) (screenWidth * 0.8f);
        int height = (int) (width * dialogScale);

        // A transparent window background leaves only the layout's own card visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(width, height);

        //按屏幕密度调整头像的上边距
        float topOffset = 0.05f;
        // Bands are tested in order: up to 1.5 gives 0.02, up to 2.0 gives 0.072, up to 2.625
        // gives 0.09, and exactly 3.5 gives 0.087; any other density, such as 3.0, keeps 0.05.
        if (density <= 1.5f){
            topOffset = 0.02f;
        } else if (density <= 2.0f){
            topOffset = 0.072f;
        } else if (density <= 2.625f){
            topOffset = 0.09f;
        } else if (density == 3.5f) {
            topOffset = 0.087f;
        }
        // Height 1209 at density 3.0 gives (int)(1209 × 0.05) = 60 px.
        int topMargin = (int) (height * topOffset);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) avatarLayout.getLayoutParams();
        // Only the top margin changes; the other margins are copied back from the current
        // parameters.
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, topMargin,  marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_random_detail_closed) {
            dismiss();
        }
    }

    @Override
    public void showRedPacketDetail(String redPacketId, String money) {
        hideLoading();
        // An empty money keeps the amount already shown, but the state still changes to taken and
        // the callback still receives money.
        if (!TextUtils.isEmpty(money))
            amountText.setText(String.format(getString(R.string.detail_money_sign), money));
        stateText.setText(R.string.random_status_taken_receive);
        if (callback != null) {
            callback.onSuccess(money);
        }
    }

    @Override
    public void onUnfoldPacketError(String errorCode, String errorMsg) {
        hideLoading();
        // callback is set only through setCallback; without it, unfold outcomes just end the
        // loading state.
        if (callback != null) {
            callback.onError(errorCode, errorMsg);
        }
    }

    @Override
    public void showRandomPacketOut() {

    }

    @Override
    public void showAveragePacketOut() {
    }

    public void setCallback(RPValueCallback<String> callback) {
        this.callback = callback;
    }

    public UnfoldPacketContract.Presenter<UnfoldPacketContract.View> createPresenter() {
        return new UnfoldPacketPresenter();
    }

    @Override
    public IBasePresenter getPresenter() {
        return createPresenter();
    }

}
