/*
 * Runs the payment step for sending a red packet, a transfer or a top-up, taking either a pay
 * password (payType 0) or an SMS code for bank-card payment (payType 1) in one grid input.
 * Arguments from newInstance are read in onCreate. initViews then wires the views, builds the
 * resend countdown and calls updatePayInfo, which picks the mode and may request an SMS through
 * the presenter's applyPay. A finished input goes to verifyPay, sendTransferPacket or
 * sendRedPacket, and the presenter answers through the View methods below, which hide the loading
 * state, show a TipsDialog on errors, or hand the result to the target fragment, resultCallback or
 * the host activity. The countdown and handler are shared by updatePayInfo, applyPaySuccess and
 * onDetach.
 */
package com.easemob.redpacketui.ui.advert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.PwdPayContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.PwdPayPresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketsdk.utils.SHA256Util;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.SendPacketCallback;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;
import com.easemob.redpacketui.utils.ClickUtil;
import com.easemob.redpacketui.utils.ResendCountDown;
import com.easemob.redpacketui.utils.StringUtil;

/**
 * Must be shown with a target fragment, which onCreate casts to SendPacketCallback and later uses
 * for choosing a pay method and for bank-card results.
 */
public class PwdPayDialog extends BaseDialogFragment implements View.OnClickListener, PwdPayContract.View, SmsCodeDialog.SmsCodeDialogListener {
    /**
     * 101 selects the transfer subtitle and transfer calls; 102 selects the top-up subtitle and,
     * after bank-card verification, onPayDialogDismiss; every other value falls to the red-packet
     * calls.
     */
    private int fromTag = 0;
    private RedPacketInfo redPacketInfo;
    private PayInfo payInfo;
    private String amount;

    private GridPasswordView pwdInput;
    private ImageView payIcon;
    private TextView payTypeText;
    private TextView pwdTypeTitle;
    private Button forgetPwdButton;
    private Button resendCodeButton;

    private String phoneNo;
    /**
     * True only until the first bank-card pass of updatePayInfo, which takes its first-time branch
     * without checking card or countdown; later passes request a new SMS only when the card or
     * countdown calls for it.
     */
    private boolean needResendSms = false;
    /**
     * Set when updatePayInfo had to mask the phone number itself; verifyPaySuccess then asks the
     * presenter to updateSetting once and clears the flag.
     */
    private boolean phoneMasked = false;

    private SendPacketCallback callback;
    private ResendCountDown countDownTimer;
    /**
     * Created on the thread that builds the fragment and used to post the countdown one second
     * ahead; onDetach and applyPaySuccess remove pending posts.
     */
    private Handler handler = new Handler();
    private RPValueCallback<RedPacketInfo> resultCallback;
    /**
     * Suffix of the card last shown or used for an SMS request; a different suffix in
     * updatePayInfo means the card was switched and triggers a new applyPay.
     */
    private String lastCardSuffix = "";

    /**
     * The Bundle keys must match those read back in onCreate; arguments survive fragment
     * re-creation, which plain fields would not.
     */
    public static PwdPayDialog newInstance(RedPacketInfo redPacketInfo, PayInfo payInfo, int fromTag) {
        PwdPayDialog dialog = new PwdPayDialog();
        Bundle args = new Bundle();
        args.putParcelable("money_info", redPacketInfo);
        args.putParcelable("pay_info", payInfo);
        args.putInt("from_tag", fromTag);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected View getContentLayout() {
        // getView is null until onCreateView has returned, so this works only once the layout is
        // inflated.
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing target fragment leaves callback null, since casting null succeeds; only a
            // target of another type throws here.
            callback = (SendPacketCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement PayDialogCallback");
        }
        if (getArguments() != null) {
            redPacketInfo = getArguments().getParcelable("money_info");
            payInfo = getArguments().getParcelable("pay_info");
            fromTag = getArguments().getInt("from_tag");
            // The arguments must carry redPacketInfo, since its amount is read straight away.
            amount = redPacketInfo.redPacketAmount;
        }
        // Forces the first updatePayInfo pass, made from initViews, down its first-time branch.
        needResendSms = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_pay_has_pwd_dialog, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void setCallback(RPValueCallback<RedPacketInfo> callback) {
        this.resultCallback = callback;
    }

    /**
     * 根据参数来确定如何显示密码界面
     *
     * @param payInfo
     */
    public void updatePayInfo(PayInfo payInfo) {
        // Needs initViews to have run, because it writes to the views and reads countDownTimer;
        // the title colour is reset to grey since onClick also styles this title.
        this.payInfo = payInfo;
        pwdTypeTitle.setTextColor(ContextCompat.getColor(context, R.color.rp_text_grey));

        // Any payType other than 0 or 1 leaves the views as they were, apart from the title
        // colour.
        if (payInfo.payType == 0) {
            //零钱
            pwdInput.setPasswordVisibility(false);
            payIcon.setImageResource(R.drawable.rp_change_icon);
            payTypeText.setText(String.format(getResources().getString(R.string.my_change), payInfo.balance + ""));

            pwdTypeTitle.setText(getResources().getString(R.string.input_pay_pwd));
            forgetPwdButton.setText(getResources().getString(R.string.str_forget_pay_pwd));
            forgetPwdButton.setClickable(true);

            resendCodeButton.setVisibility(View.GONE);
            forgetPwdButton.setVisibility(View.VISIBLE);

        } else if (payInfo.payType == 1) {
            //银行卡
            phoneNo = payInfo.phoneNo;
            forgetPwdButton.setVisibility(View.GONE);
            resendCodeButton.setVisibility(View.VISIBLE);
            // The SMS code is shown as typed, while the password mode above hides it.
            pwdInput.setPasswordVisibility(true);
            payIcon.setImageResource(R.drawable.rp_jd_icon);

            payTypeText.setText(String.format(getResources().getString(R.string.jd_pay), payInfo.bankName, payInfo.cardSuffix));

            // Remaining countdown in whole seconds, truncated: 30500 ms gives 30, and 999 ms gives
            // 0.
            int lastCountDown = (int) (countDownTimer.getRemainingTime() / 1000);

            // A number that already contains '*' is shown as is; otherwise it is masked below and
            // phoneMasked records that.
            if (phoneNo.contains("*")) {
                phoneMasked = false;
                if (!needResendSms) {
                    // After the first pass, a new SMS is requested only if the card suffix changed
                    // or the countdown reads 60 or at most 1 second; the same card with 30 s left
                    // keeps the code already sent.
                    if (!lastCardSuffix.equals(payInfo.cardSuffix) || lastCountDown <= 1 || lastCountDown == 60) {
                        ((PwdPayContract.Presenter) presenter).applyPay(payInfo, amount);
                    }
                    // Resend stays disabled until applyPaySuccess or applyPayError enables it
                    // again.
                    resendCodeButton.setClickable(false);
                } else {
                    ((PwdPayContract.Presenter) presenter).applyPay(payInfo, amount);
                    resendCodeButton.setClickable(false);
                    needResendSms = false;
                }
            } else {
                phoneNo = StringUtil.hidePhoneNumber(phoneNo);
                phoneMasked = true;
                if (!needResendSms) {
                    if (!lastCardSuffix.equals(payInfo.cardSuffix) || lastCountDown <= 1 || lastCountDown == 60) {//是否更换了支付卡或时间
                        ((PwdPayContract.Presenter) presenter).applyPay(payInfo, amount);
                    }
                    resendCodeButton.setClickable(false);
                } else {
                    // The first pass with an unmasked number starts the countdown a second later
                    // without calling applyPay, and clears bankCardId on the shared payInfo.
                    handler.postDelayed(countDownTimer, 1000);
                    resendCodeButton.setClickable(false);
                    payInfo.bankCardId = "";
                    needResendSms = false;
                }
            }
            // Saved after either branch so the next pass compares against the card just shown.
            lastCardSuffix = payInfo.cardSuffix;
            pwdTypeTitle.setText(String.format(getResources().getString(R.string.input_sms_code), phoneNo));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the timer and drops any pending post so the countdown does not keep updating a
        // detached dialog.
        if (countDownTimer != null) {
            countDownTimer.stop();
            handler.removeCallbacks(countDownTimer);
        }
    }

    /**
     * 初始化
     *
     * @param view
     */
    private void initViews(View view) {
        final TextView moneyText = (TextView) view.findViewById(R.id.tv_pay_money_amount);
        pwdInput = (GridPasswordView) view.findViewById(R.id.et_pay_pwd);
        View payLayout = view.findViewById(R.id.layout_pay);
        TextView subtile = (TextView) view.findViewById(R.id.tv_subtitle);

        // Other fromTag values keep the subtitle text from the layout.
        if (fromTag == 102) {
            subtile.setText(R.string.change_recharge);
        } else if (fromTag == 101) {
            subtile.setText(R.string.transfer_money);
        }

        payIcon = (ImageView) view.findViewById(R.id.iv_pay_icon);
        payTypeText = (TextView) view.findViewById(R.id.tv_pay_type_text);
        pwdTypeTitle = (TextView) view.findViewById(R.id.tv_pwd_type_title);
        forgetPwdButton = (Button) view.findViewById(R.id.btn_forget_pwd);
        resendCodeButton = (Button) view.findViewById(R.id.btn_resend_code);

        ImageButton closeDialog = (ImageButton) view.findViewById(R.id.ib_pay_closed);
        closeDialog.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        forgetPwdButton.setOnClickListener(this);
        resendCodeButton.setOnClickListener(this);

        // Posting defers the focus request until the view is attached, so the input can take focus
        // and raise the keyboard.
        pwdInput.post(new Runnable() {
            @Override
            public void run() {

                pwdInput.forceInputViewGetFocus();
            }
        });
        if (!TextUtils.isEmpty(amount)) {
            // amount is parsed as a double before formatting, so it must be numeric; "8.5", for
            // example, is shown after the ￥ sign in formatMoney's format.
            moneyText.setText(String.format("￥%s", formatMoney(Double.valueOf(amount))));
        }

        pwdInput.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String str) {
                // payInfo is read when input ends, so a method chosen later through updatePayInfo
                // decides whether the digits are an SMS code for verifyPay or a pay password.
                if (payInfo.payType == 1) {
                    payInfo.smsCode = str;
                    ((PwdPayContract.Presenter) presenter).verifyPay(payInfo, amount);
                } else {
                    // The password is hashed with SHA-256 only when the stored preference asks for
                    // it, else sent as typed; it stays on redPacketInfo, so resendPacket can reuse
                    // it.
                    if (RPPreferenceManager.getInstance().getSHA256()) {
                        redPacketInfo.payPwd = SHA256Util.SHA256(str);
                    } else {
                        redPacketInfo.payPwd = str;
                    }
                    if (fromTag == 101) {
                        ((PwdPayContract.Presenter) presenter).sendTransferPacket(redPacketInfo);
                    } else {
                        ((PwdPayContract.Presenter) presenter).sendRedPacket(redPacketInfo);
                    }
                }
                //帮用户关闭键盘
                hideSoftKeyboard(pwdInput);
                // Loading stays visible until one of the presenter callbacks below hides it.
                showLoading();
            }
        });

        // Must be built before updatePayInfo, which reads its remaining time.
        countDownTimer = new ResendCountDown(context, resendCodeButton, context.getString(R.string.btn_str_resend));
        //初始化payInfo，查询支付方式
        updatePayInfo(payInfo);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any branch runs.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.ib_pay_closed) {
            hideSoftKeyboard(pwdInput);
            closeDialog();
        }
        if (view.getId() == R.id.layout_pay) {
            // The dialog is hidden, not dismissed, so it can be shown again after the target
            // fragment's chooser.
            callback.showChoosePayDialog(redPacketInfo, payInfo);
            getDialog().hide();
        }
        if (view.getId() == R.id.btn_forget_pwd) {
            // Resets the title to the password prompt, then opens the bank-card screen with
            // bind_from_tag 4.
            pwdTypeTitle.setText(getResources().getString(R.string.input_pay_pwd));
            pwdTypeTitle.setTextColor(ContextCompat.getColor(context, R.color.rp_text_grey));
            Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
            intent.putExtra("bind_from_tag", 4);
            startActivity(intent);
        }
        // Requests a new SMS for the current card and records its suffix, so a later updatePayInfo
        // does not request again for the same card.
        if (view.getId() == R.id.btn_resend_code) {
            ((PwdPayContract.Presenter) presenter).applyPay(payInfo, amount);
            pwdTypeTitle.setText(String.format(getResources().getString(R.string.input_sms_code), phoneNo));
            pwdTypeTitle.setTextColor(ContextCompat.getColor(context, R.color.rp_text_grey));
            lastCardSuffix = payInfo.cardSuffix;
        }
    }

    /**
     * Builds a new presenter on each call; getPresenter returns this.
     */
    public PwdPayContract.Presenter<PwdPayContract.View> createPresenter() {
        return new PwdPayPresenter();
    }

    @Override
    public void showPayPwdErrorDialog(int errorCode, String errorMsg) {
        hideLoading();
        // Clears the typed digits so the user can try again after the tips.
        pwdInput.clearPassword();

        TipsDialog tipsDialog = TipsDialog.newInstance(errorCode, errorMsg);
        tipsDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            tipsDialog.show(fragmentManagerOf(getActivity()), "tipsDialog");
        }
    }

    @Override
    public void sendPacketError(int errorCode, String errorMsg) {
        hideLoading();
        // Error code 11 closes this dialog before the tips are shown; other codes keep it open for
        // another try.
        if (errorCode == 11) {
            closeDialog();
        }
        pwdInput.clearPassword();

        TipsDialog tipsDialog = TipsDialog.newInstance(errorCode, errorMsg);
        tipsDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            tipsDialog.show(fragmentManagerOf(getActivity()), "tipsDialog");
        }
    }

    @Override
    public void sendTransferError(int errorCode, String errorMsg) {
        hideLoading();
        if (errorCode == 11) {
            closeDialog();
        }
        pwdInput.clearPassword();

        TipsDialog tipsDialog = TipsDialog.newInstance(errorCode, errorMsg);
        tipsDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            tipsDialog.show(fragmentManagerOf(getActivity()), "tipsDialog");
        }
    }

    @Override
    public void showDeviceSmsDialog(String deviceId, String phone) {
        hideLoading();
        //短信验证
        getDialog().hide();
        showToast(context.getString(R.string.str_send_sms_code));
        DialogFragment smsCodeDialog = SmsCodeDialog.newInstance(deviceId, phone);
        smsCodeDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            smsCodeDialog.show(fragmentManagerOf(getActivity()), "SmsDialog");
        }
    }

    @Override
    public void verifyPaySuccess(String tradeNo) {
        hideLoading();
        if (phoneMasked) {
            //如果电话号码已被屏蔽，更新设置
            ((PwdPayContract.Presenter) presenter).updateSetting();
            phoneMasked = false;
        }
        // Top-up ends with onPayDialogDismiss; other flows record the bank card as the recent pay
        // type and pass the trade number to the target fragment through sendRedPacket2, and both
        // then close.
        if (fromTag == 102) {
            //充值
            callback.onPayDialogDismiss();
        } else {
            //记录最近使用银行卡支付
            RPPreferenceManager.getInstance().setRecentPayType(1);
            redPacketInfo.tradeNo = tradeNo;
            callback.sendRedPacket2(redPacketInfo);
        }
        closeDialog();
    }

    @Override
    public void verifyPayError(String errorCode, String errorMsg) {
        hideLoading();
        pwdInput.clearPassword();
        // Verification errors always show tip code 7 whatever errorCode says.
        TipsDialog tipsDialog = TipsDialog.newInstance(7, errorMsg);
        if (getActivity() != null) {
            tipsDialog.show(fragmentManagerOf(getActivity()), "tipsDialog");
        }
    }

    @Override
    public void applyPaySuccess(BankInfo bankInfo) {
        // Drops any running countdown, restarts a full 60000 ms one, and blanks the resend text
        // until the first tick is posted a second later.
        showToast(context.getString(R.string.str_send_sms_code));
        if (countDownTimer != null) {
            countDownTimer.stop();
            handler.removeCallbacks(countDownTimer);
            countDownTimer.setCountDownTime(60000L);
            resendCodeButton.setText("");
            handler.postDelayed(countDownTimer, 1000);
        }
        resendCodeButton.setClickable(true);
    }

    @Override
    public void applyPayError(String errorCode, String errorMsg) {
        // Restores the resend label and enables the button so another SMS can be requested.
        resendCodeButton.setText(R.string.str_resend);
        resendCodeButton.setClickable(true);
        pwdInput.clearPassword();
        TipsDialog tipsDialog = TipsDialog.newInstance(7, errorMsg);
        if (getActivity() != null) {
            tipsDialog.show(fragmentManagerOf(getActivity()), "tipsDialog");
        }
    }

    @Override
    public void sendPacketToChat(String redPacketId) {
        hideLoading();
        // With resultCallback set, the packet id goes back through it; otherwise it returns as
        // extras in the host activity's result, and the activity finishes.
        if (resultCallback != null) {
            redPacketInfo.redPacketId = redPacketId;
            resultCallback.onSuccess(redPacketInfo);
            dismiss();
        } else {
            Intent intent = new Intent();
            intent.putExtra("ID", redPacketId);
            intent.putExtra("money_greeting", redPacketInfo.redPacketGreeting);
            intent.putExtra("red_packet_type", redPacketInfo.groupMoneyType);
            intent.putExtra("money_receiver_id", redPacketInfo.toUserId);
            intent.putExtra("money_sender", redPacketInfo.fromNickName);
            intent.putExtra("is_money_msg", true);
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    @Override
    public void sendTransferToChat(String time) {
        hideLoading();
        Intent intent = new Intent();
        // A finished transfer always returns its time and amount through the host activity's
        // result.
        intent.putExtra("money_transfer_time", time);
        intent.putExtra("money_transfer_amount", redPacketInfo.redPacketAmount);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void resendPacket() {
        // Sends again from the stored redPacketInfo, which still holds payPwd from the last input.
        if (fromTag == 101) {
            ((PwdPayContract.Presenter) presenter).sendTransferPacket(redPacketInfo);
        } else {
            ((PwdPayContract.Presenter) presenter).sendRedPacket(redPacketInfo);
        }
    }

    @Override
    public IBasePresenter getPresenter() {
        // Returns a new presenter on each call.
        return createPresenter();
    }

    private void closeDialog() {
        dismiss();
    }
}
