/*
 * Shows a dialog for sending a red packet whose amount and greeting come from a preset list the
 * user can shuffle, then runs the payment steps for it. onCreate reads the packet and token from
 * the arguments, and onViewCreated binds the views and starts token setup. Only when the token
 * succeeds are the switch and send controls revealed with a first greeting. Tapping send writes
 * the chosen amount and greeting into redPacketInfo and asks the presenter for pay info. Presenter
 * callbacks then open password, no-password, SMS, add-card, choose-pay or tips dialogs targeted at
 * this fragment, and a success hands the packet id to the callback. The payInfo field is written
 * by several pay callbacks and read later by onResume, onActivityResult and onNoPwdPromptResume.
 */
package com.easemob.redpacketui.ui.advert;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.easemob.redpacketsdk.RPTokenCallback;
import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketsdk.contract.SendPacketContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.SendPacketPresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.PayDialogCallback;
import com.easemob.redpacketui.callback.SendPacketCallback;
import com.easemob.redpacketui.netstatus.NetworkStatusUtil;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;
import com.easemob.redpacketui.utils.AvatarCropTransformation;
import com.easemob.redpacketui.utils.RPRedPacketUtil;

import java.util.ArrayList;
import java.util.Random;

public class RandomPacketDialog extends BaseDialogFragment implements View.OnClickListener, SendPacketContract.View, PayDialogCallback, SendPacketCallback, ChoosePayDialog.ChoosePayDialogListener, SmsCodeDialog.SmsCodeDialogListener, TipsDialog.TipsDialogListener {

    /**
     * Latest pay info from the presenter or a child dialog; set before pwdDialog or noPwdDialog is
     * created, so it is non-null wherever those dialogs are checked first.
     */
    private PayInfo payInfo;
    private RedPacketInfo redPacketInfo;
    /**
     * Receives the finished packet in sendPacketToChat, which calls it without a null check, so it
     * must be set through setCallback before a send can complete; it is also handed to each
     * password dialog.
     */
    private RPValueCallback<RedPacketInfo> callback;
    private TokenData tokenData;
    /**
     * Held so resendPacket can close the SMS dialog before sending again.
     */
    private DialogFragment smsDialog;
    /**
     * Filled, together with greetings, only by showDefaultGreeting; the two arrays are read by the
     * same index so an amount stays paired with its greeting.
     */
    private String[] amounts;
    private String[] greetings;

    private TextView amountView;
    private TextView greetingView;
    private Button randomButton;
    private View switchView;
    private View randomAvatarLayout;
    private RPRedPacketUtil.RPRandomCallback randomCallback;
    /**
     * Greetings stored in preferences; when it holds entries it takes priority over the resource
     * arrays in both display and shuffle.
     */
    private ArrayList<RedPacketInfo> randomGreetingList;
    private PwdPayDialog pwdDialog;
    private NoPwdPayDialog noPwdDialog;
    /**
     * Request code for the bank card page, matched again in onActivityResult.
     */
    private int bankCardRequestCode = 1;

    /**
     * Stores both objects under the keys that onCreate reads back.
     */
    public static RandomPacketDialog newInstance(RedPacketInfo redPacketInfo, TokenData tokenData) {
        RandomPacketDialog dialog = new RandomPacketDialog();
        Bundle args = new Bundle();
        args.putParcelable("red_packet_info", redPacketInfo);
        args.putParcelable("token_data", tokenData);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Wires all four clickable views to onClick, then fills the avatar and nickname from
     * redPacketInfo.
     */
    private void initViews(View view) {
        randomAvatarLayout = view.findViewById(R.id.layout_random_avatar);
        View closeImg = view.findViewById(R.id.rl_random_closed);
        View normalPacketText = view.findViewById(R.id.tv_random_packet);
        switchView = view.findViewById(R.id.tv_random_switch);
        TextView usernameView = (TextView) view.findViewById(R.id.tv_random_username);
        greetingView = (TextView) view.findViewById(R.id.tv_random_greeting);
        amountView = (TextView) view.findViewById(R.id.tv_random_amount);
        randomButton = (Button) view.findViewById(R.id.btn_random);
        ImageView avatarImg = (ImageView) view.findViewById(R.id.iv_random_avatar);

        closeImg.setOnClickListener(this);
        normalPacketText.setOnClickListener(this);
        switchView.setOnClickListener(this);
        randomButton.setOnClickListener(this);

        // Both stay hidden until onTokenSuccess, so nothing can be sent or shuffled before the
        // token is ready.
        randomButton.setVisibility(View.GONE);
        switchView.setVisibility(View.GONE);

        // Thrown after the listeners are set, so a missing packet fails while the view is being
        // built.
        if (redPacketInfo == null) {
            throw new IllegalArgumentException("RedPacketInfo can not be null");
        }


        // The avatar is loaded only for a non-empty URL; otherwise the layout's own image stays,
        // and the default avatar drawable covers loading and load failure.
        if (!TextUtils.isEmpty(redPacketInfo.toAvatarUrl)) {

            Glide.with(context)
                    .load(redPacketInfo.toAvatarUrl)
                    .placeholder(R.drawable.rp_avatar)
                    .error(R.drawable.rp_avatar)
                    .transform(new BitmapTransformation[]{new AvatarCropTransformation(context)})
                    .into(avatarImg);
        }
        // The nickname is inserted into a format string resource; with no nickname the label keeps
        // its layout text.
        if (!TextUtils.isEmpty(redPacketInfo.toNickName)) {
            usernameView.setText(String.format(context.getString(R.string.random_to_username), redPacketInfo.toNickName));
        }
    }


    /**
     * Picks which pay dialog to show for the pay type, reusing a live dialog where one exists
     * instead of creating another. With a password: types 0 and 1 show the password dialog, 2
     * dismisses both dialogs, 3 and 4 hide the password dialog and show the no-password one, and
     * others do nothing. Without a password: 0, 3 and 4 show the no-password dialog, 1 the
     * password one, and 2 dismisses the no-password dialog. For example, hasPwd with type 3 and no
     * no-password dialog yet hides the password dialog and falls through to showNoPwdDialog.
     */
    private void handlePayType(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        int payType = payInfo.payType;
        // Stored before branching, so the field is updated even on the paths that only return.
        this.payInfo = payInfo;
        if (payInfo.hasPwd) {
            if (payType != 0 && payType != 1) {
                if (payType != 2) {
                    if (payType == 3 || payType == 4) {
                        if (pwdDialog != null && pwdDialog.getDialog() != null) {
                            pwdDialog.getDialog().hide();
                        }
                        if (noPwdDialog != null && noPwdDialog.getDialog() != null) {
                            noPwdDialog.getDialog().show();
                            noPwdDialog.refresh();
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    if (pwdDialog != null) {
                        pwdDialog.dismiss();
                    }
                    if (noPwdDialog != null) {
                        noPwdDialog.dismiss();
                    }
                    return;
                }
            } else {
                if (pwdDialog != null && pwdDialog.getDialog() != null) {
                    pwdDialog.getDialog().show();
                    pwdDialog.updatePayInfo(payInfo);
                    return;
                }
                showPwdDialog(redPacketInfo, payInfo);
                return;
            }
        } else if (payType == 0) {
            if (noPwdDialog != null && noPwdDialog.getDialog() != null) {
                noPwdDialog.getDialog().show();
                noPwdDialog.refresh();
                return;
            }
        } else if (payType == 1) {
            if (pwdDialog != null && pwdDialog.getDialog() != null) {
                pwdDialog.getDialog().show();
                pwdDialog.updatePayInfo(payInfo);
                return;
            }
            showPwdDialog(redPacketInfo, payInfo);
            return;
        } else if (payType == 2) {
            if (noPwdDialog != null) {
                noPwdDialog.dismiss();
            }
            return;
        } else if (payType == 3 || payType == 4) {
            if (noPwdDialog != null && noPwdDialog.getDialog() != null) {
                noPwdDialog.getDialog().show();
                noPwdDialog.refresh();
                return;
            }
        } else {
            return;
        }
        showNoPwdDialog(redPacketInfo, payInfo);
    }


    private void initRPToken2() {
        showLoading();
        // Shows the greeting only after the token call succeeds; onSettingSuccess just clears the
        // loading view.
        RedPacket.getInstance().initRPToken(tokenData, new RPTokenCallback() {
            @Override
            public void onSettingSuccess() {
                hideLoading();
            }

            @Override
            public void onTokenSuccess() {
                // The callback can arrive after the fragment has left its activity, and
                // showRandomGreeting touches views and resources, so it is skipped then.
                if (!isAdded() || getView() == null) {
                    return;
                }
                hideLoading();
                showRandomGreeting();
            }

            @Override
            public void onError(String s, String s1) {
                hideLoading();
                // The second error string is the one shown to the user.
                showToast(s1);

            }
        });
    }

    /**
     * Reveals the send and switch controls, then shows the first stored greeting, or the resource
     * defaults when none are stored.
     */
    private void showRandomGreeting() {
        randomButton.setVisibility(View.VISIBLE);
        switchView.setVisibility(View.VISIBLE);
        randomGreetingList = RPPreferenceManager.getInstance().getRandomGreeting();
        if (randomGreetingList != null && randomGreetingList.size() > 0) {
            // The stored amount is text, so it is parsed to a double, passed through formatMoney,
            // and put into the money-sign format that the send handler later splits.
            amountView.setText(String.format(getString(R.string.detail_money_sign), formatMoney(Double.valueOf(randomGreetingList.get(0).redPacketAmount).doubleValue())));
            greetingView.setText(randomGreetingList.get(0).redPacketGreeting);
        } else {
            showDefaultGreeting();
        }
    }

    /**
     * Loads the parallel resource arrays used by the shuffle and shows entry 0; the first amount
     * goes in as its raw resource text, without formatMoney.
     */
    private void showDefaultGreeting() {
        greetings = getResources().getStringArray(R.array.ConstGreetings);
        amounts = getResources().getStringArray(R.array.ConstAmount);
        amountView.setText(String.format(getString(R.string.detail_money_sign), amounts[0]));
        greetingView.setText(greetings[0]);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Builds a new presenter on each call, and getPresenter returns that fresh instance.
     */
    public SendPacketContract.Presenter<SendPacketContract.View> createPresenter() {
        return new SendPacketPresenter();
    }

    @Override
    public IBasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public void showTipDialog(int code, PayInfo payInfo) {
        this.payInfo = payInfo;
        hideLoading();
        DialogFragment tipsDialog = TipsDialog.newInstance(code, payInfo);
        tipsDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            tipsDialog.show(fragmentManagerOf(getActivity()), "tipsDialog");
        }
    }

    public void setCallback(RPValueCallback<RedPacketInfo> rPValueCallback) {
        this.callback = rPValueCallback;
    }

    @Override
    public void sendRedPacket2(RedPacketInfo redPacketInfo) {
        // Kept so resendPacket can resend the same packet after SMS verification.
        this.redPacketInfo = redPacketInfo;
        ((SendPacketContract.Presenter) presenter).sendRedPacket(redPacketInfo);
        // The loading view is shown after the request starts and is cleared by whichever result
        // callback arrives.
        showLoading();
    }

    @Override
    public void onPayPwdRequired(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        showPwdDialog(redPacketInfo, payInfo);
    }

    @Override
    public void sendPacketToChat(String redPacketId) {
        hideLoading();
        dismiss();
        redPacketInfo.redPacketId = redPacketId;
        callback.onSuccess(redPacketInfo);
    }

    @Override
    public void sendPacketError(int code, String msg) {
        hideLoading();
        DialogFragment tipsDialog = TipsDialog.newInstance(code, msg);
        tipsDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            tipsDialog.show(fragmentManagerOf(getActivity()), "tipsDialog");
        }
    }

    @Override
    public void sendTransferToChat(String redPacketId) {
    }

    @Override
    public void sendTransferError(int errorCode, String errorDesc) {
    }

    @Override
    public void onPayTypeSelected(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        handlePayType(redPacketInfo, payInfo);
    }

    @Override
    public void showChoosePayDialog(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        DialogFragment choosePayDialog = ChoosePayDialog.newInstance(redPacketInfo, payInfo);
        choosePayDialog.setTargetFragment(this, 0);
        if (!choosePayDialog.isAdded() && getActivity() != null) {
            choosePayDialog.show(fragmentManagerOf(getActivity()), "choosePayDialog");
        }
    }

    @Override
    public void onPayTypeChanged(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        handlePayType(redPacketInfo, payInfo);
    }

    @Override
    public void onPayDialogDismiss() {
    }

    @Override
    public void onNoPwdPromptResume() {
        if (this.noPwdDialog != null && this.noPwdDialog.getDialog() != null) {
            if (this.payInfo.isShowNoPwdPrompt && this.payInfo.payType == 0) {
                this.noPwdDialog.getDialog().show();
            }
        }
    }

    @Override
    public void showNoPwdDialog(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        hideLoading();
        this.payInfo = payInfo;
        noPwdDialog = NoPwdPayDialog.newInstance(redPacketInfo, payInfo);
        noPwdDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            noPwdDialog.show(fragmentManagerOf(getActivity()), "noPwdPayDialog");
        }
    }

    @Override
    public void showDeviceSmsDialog(String message, String phoneNumber) {
        hideLoading();
        if (pwdDialog != null) {
            pwdDialog.dismiss();
        }
        if (noPwdDialog != null) {
            noPwdDialog.dismiss();
        }
        showToast(context.getString(R.string.str_send_sms_code));
        smsDialog = SmsCodeDialog.newInstance(message, phoneNumber);
        smsDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            smsDialog.show(fragmentManagerOf(getActivity()), "SmsDialog");
        }
    }

    @Override
    public void showPwdDialog(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        hideLoading();
        this.payInfo = payInfo;
        pwdDialog = PwdPayDialog.newInstance(redPacketInfo, payInfo, 0);
        pwdDialog.setCallback(callback);
        pwdDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            pwdDialog.show(fragmentManagerOf(getActivity()), "pwdPayDialog");
        }
    }

    @Override
    public void showPayPwdErrorDialog(int code, String message) {
        hideLoading();
        if (pwdDialog != null) {
            pwdDialog.dismiss();
        }
        DialogFragment tipsDialog = TipsDialog.newInstance(code, message);
        tipsDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            tipsDialog.show(fragmentManagerOf(getActivity()), "tipsDialog");
        }
    }

    @Override
    public void showPayTipDialog(int errorCode, PayInfo payInfo) {
        hideLoading();
        DialogFragment tipsDialog = TipsDialog.newInstance(errorCode, payInfo);
        tipsDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            tipsDialog.show(fragmentManagerOf(getActivity()), "tipsDialog");
        }
    }

    @Override
    public void showPayInfoError(String errorCode, String errorMsg) {
        hideLoading();
        showToast(errorMsg);
    }

    @Override
    public void resendPacket() {
        if (smsDialog != null) {
            smsDialog.dismiss();
        }
        ((SendPacketContract.Presenter) presenter).sendRedPacket(redPacketInfo);
        showLoading();
    }

    @Override
    public void showAddCardPayDialog(RedPacketInfo redPacketInfo, PayInfo payInfo, int bindBy) {
        hideLoading();
        DialogFragment choosePayDialog = AddCardDialog.newInstance(redPacketInfo, payInfo, bindBy);
        choosePayDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            choosePayDialog.show(fragmentManagerOf(getActivity()), "addCardDialog");
        }
    }

    @Override
    public void openBankCardPage() {
        Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
        intent.putExtra("bind_from_tag", 3);
        startActivityForResult(intent, bankCardRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing to do when no no-password dialog is live.
        if (noPwdDialog == null || noPwdDialog.getDialog() == null) {
            return;
        }
        // A resultCode of -1 is Activity.RESULT_OK: after a card is bound, the no-password prompt
        // dialog is closed, but only for pay type 0 with the prompt flag set.
        if (requestCode == bankCardRequestCode && resultCode == -1 && payInfo.isShowNoPwdPrompt && payInfo.payType == 0) {
            noPwdDialog.getDialog().dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // The close view just dismisses; the normal-packet link also dismisses and then asks the
        // random callback, if set, to switch to a normal packet.
        int id = view.getId();
        if (id == R.id.rl_random_closed) {
            dismiss();
        } else if (id == R.id.tv_random_packet) {
            dismiss();
            if (randomCallback != null) {
                randomCallback.switchToNormalPacket();
            }
        } else if (id == R.id.tv_random_switch) {
            // Picks a random index: with 5 stored greetings, nextInt(5) gives 0 to 4.
            Random random = new Random();
            if (randomGreetingList != null && randomGreetingList.size() > 0) {
                int position = random.nextInt(randomGreetingList.size());
                RedPacketInfo redPacketInfo = randomGreetingList.get(position);
                amountView.setText(String.format(getString(R.string.detail_money_sign), formatMoney(Double.valueOf(redPacketInfo.redPacketAmount).doubleValue())));
                greetingView.setText(redPacketInfo.redPacketGreeting);
            } else {
                // This branch relies on showDefaultGreeting having filled amounts and greetings,
                // and one index is used for both so the pair stays matched.
                int position2 = random.nextInt(amounts.length);
                amountView.setText(String.format(getString(R.string.detail_money_sign), formatMoney(Double.valueOf(amounts[position2]).doubleValue())));
                greetingView.setText(greetings[position2]);
            }
        } else if (id == R.id.btn_random && !TextUtils.isEmpty(amountView.getText().toString())) {
            // the amount text is "￥<amount>", keep only the number part
            String[] values = amountView.getText().toString().split("￥");
            // For the text "￥8.88" the split gives "" and "8.88", so index 1 holds the number sent
            // as the packet amount.
            redPacketInfo.redPacketAmount = values[1];
            redPacketInfo.redPacketGreeting = greetingView.getText().toString();
            // Marks the packet as a fixed-amount type before pay info is requested.
            redPacketInfo.groupMoneyType = "const";
            ((SendPacketContract.Presenter) presenter).getPayInfo(redPacketInfo);
            // The loading view is shown only when the network is reported available.
            if (NetworkStatusUtil.isNetworkAvailable(context)) {
                showLoading();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews throws when the packet argument is missing.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            redPacketInfo = getArguments().getParcelable("red_packet_info");
            tokenData = getArguments().getParcelable("token_data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog style is set before the layout is inflated.
        initDialogStyle();
        return inflater.inflate(R.layout.rp_random_dialog, container, false);
    }

    public void setRandomCallback(RPRedPacketUtil.RPRandomCallback rPRandomCallback) {
        this.randomCallback = rPRandomCallback;
    }

    @Override
    public void onResume() {
        float s;
        super.onResume();
        float width = getResources().getDimension(R.dimen.dialogWidth);
        float height = getResources().getDimension(R.dimen.dialogHeight);
        float ratio = height / width;
        int dialogWidthPx = (int) (screenWidth * 0.8f);
        int dialogHeightPx = (int) (dialogWidthPx * ratio);
        Window window = getDialog().getWindow();

        // A transparent window background lets only the inflated layout show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(dialogWidthPx, dialogHeightPx);

        // top margin of the avatar, as a share of the dialog height, by screen density
        if (density <= 1.5f) {
            s = 0.02f;
        } else if (density <= 2.0f) {
            s = 0.072f;
        } else if (density <= 2.625f) {
            s = 0.09f;
        } else if (density <= 3.0f) {
            s = 0.05f;
        } else if (density == 3.5f) {
            s = 0.087f;
        } else {
            s = 0.05f;
        }
        int margin = (int) (dialogHeightPx * s);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) randomAvatarLayout.getLayoutParams();
        params.setMargins(params.leftMargin, margin, params.rightMargin, params.bottomMargin);

        // While the pay type is 3 or 4, a visible password dialog is hidden again whenever this
        // dialog resumes.
        if (pwdDialog != null && pwdDialog.getDialog() != null) {
            if (payInfo.payType == 3) {
                if (pwdDialog.isVisible()) {
                    pwdDialog.getDialog().hide();
                }
            } else if (payInfo.payType == 4 && pwdDialog.isVisible()) {
                pwdDialog.getDialog().hide();
            }
        }
    }

    @Override
    protected View getLoadingView() {
        return getView().findViewById(R.id.ll_random_loading);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initRPToken2();

    }
}
