/*
 * Runs the SMS check that comes before setting a payment password. On start it requests a code for
 * the signed-in doctor's mobile and starts a 59-second resend countdown, which delayed handler
 * messages drive. The resend button repeats the request and restarts the countdown, setting
 * smsType from the button's current text. When VerificationCodeView reports a finished code,
 * checkSmsCode posts it for checking and, on success, opens SetPayPasswordBeginActivity. Both back
 * paths ask for confirmation before finishing.
 */
package com.alsanix.skymonkey.doctor.ui;

import com.alsanix.skymonkey.doctor.base.user.JKUser;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.ForgetPayPasswordSmsVerityRequestBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.VerificationCodeView;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

public class SetPaypasswordSmsActivity extends BasePubLeftActivity {
    /**
     * Read once when the activity object is constructed, so the tip text shows the mobile number
     * JKUser held at that moment.
     */
    private String phoneNumber = JKUser.getInstance().getDoctorMobile();
    public static final String TYPE_SEND = "1";
    public static final String INTO_SET_TYPE = "into_set_type";

    private String smsType;
    private TextView codeTipText;
    private VerificationCodeView codeView;
    private TextView getCodeButton;

    private View hideKeyboardView;

    /**
     * Seconds left before a resend is allowed; it is set to 59 and the button is re-enabled once
     * it drops below zero.
     */
    private int countdown;
    /**
     * The last code reported by the verification view; checkSmsCode reads it, so it must be set
     * before that call.
     */
    private String inputCode;


    // Message 60 ticks the resend countdown once per second
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler binds to the Looper of the thread that constructs the
            // activity, so each tick updates the button on that thread.
            switch (msg.what) {
                case 60:
                    countdown--;
                    updateCountdown();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initViews() {
        super.initViews();
        codeTipText = (TextView) findViewById(R.id.code_text);
        codeView = (VerificationCodeView) findViewById(R.id.code);
        getCodeButton = (TextView) findViewById(R.id.tv_get_autocode_zhuce);
        hideKeyboardView = (View) findViewById(R.id.view);

    }

    @Override
    public void initListeners() {
        super.initListeners();
        getCodeButton.setOnClickListener(this);
        hideKeyboardView.setOnClickListener(this);
        codeView.setOnFinishListener(new VerificationCodeView.OnFinishListener() {
            @Override
            public void onFinish(String code) {
                inputCode = code;
                // Checking starts as soon as the view reports a complete code; there is no
                // separate submit step.
                checkSmsCode();
            }
        });
    }

    @Override
    public void onBackClick() {
        // onConfirm finishes the activity; onCancel does nothing, so the user stays on this screen
        // and the countdown keeps running.
        DialogHelp.showMessageDialog(R.string.dialog_no_sms_info, "再等一会", "返回", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void initData() {
        codeTipText.setText("验证码已发送到" + phoneNumber);
        smsType = "s";
        // The first code is requested without a click, and the countdown starts once the request
        // is posted, without waiting for it to succeed.
        requestSmsCode();
        Logger.logError("getPhoneAutoCode+++", "获取验证呀");
        countdown = 59;
        startCountdown();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_autocode_zhuce:

                String mGetCodeButtonText = getCodeButton.getText().toString();
                Logger.logError("mPhoneNum===", phoneNumber);
                // The button is disabled during a countdown, so a click can only arrive after
                // updateCountdown has re-enabled it and set it to the resend text. Because
                // initData already ran a countdown, the button normally shows that text by now,
                // which does not match the compared string and so sets smsType to "r".
                if (mGetCodeButtonText.equals("获取验证码")) {
                    smsType = "s";
                    Logger.logError("typessss", smsType);
                } else {
                    smsType = "r";
                    Logger.logError("typerrrr", smsType);
                }
                requestSmsCode();
                Logger.logError("getPhoneAutoCode+++", "获取验证呀");
                countdown = 59;
                startCountdown();
                break;
            // toggleSoftInput flips the soft keyboard's state, so tapping this view can show the
            // keyboard as well as hide it.
            case R.id.view:
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }


    /**
     * Trace from 59: the label shows 59 and message 60 is posted for 1000 ms later. Each message
     * decrements and calls back here, so the label runs from 59 down to 0. The sixtieth message
     * brings the count to -1, which re-enables the button in blue and posts nothing further,
     * ending the loop.
     */
    public void updateCountdown() {
        if (countdown < 0) {
            getCodeButton.setEnabled(true);
            getCodeButton.setText("重新发送验证码");
            getCodeButton.setTextColor(getResources().getColor(R.color.colorBlueDef));
        } else {
            getCodeButton.setTextColor(getResources().getColor(R.color.defTextGray999));
            getCodeButton.setText("接收短信大约需要" + countdown + "秒");
            countdownHandler.sendEmptyMessageDelayed(60, 1000);
        }
    }

    /**
     * The button is disabled before the first label is drawn and the first tick is scheduled, so
     * no second countdown can start while this one runs.
     */
    private void startCountdown() {
        getCodeButton.setEnabled(false);
        updateCountdown();
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_paypassword_sms;
    }

    @Override
    public String getBarTitle() {
        return "设置支付密码";
    }

    /**
     * Posts an empty body and does not read smsType. onSuccess does nothing and a failure only
     * shows a network toast, so the countdown runs whatever the outcome.
     */
    public void requestSmsCode() {
        HttpUtil.getInstance().post2(this,
                "https://api.doctor-app.example/account/v1/predeposit/pay-password/code",
                "", new OnStringCallBack() {
                    @Override
                    public void onFailure(Exception e) {
                        UiUtils.showToast("网络异常");
                    }

                    @Override
                    public void onSuccess(String data) {
                    }
                });
    }

    public void checkSmsCode() {
        ForgetPayPasswordSmsVerityRequestBean forgetPayPasswordSmsVerityRequestBean = new ForgetPayPasswordSmsVerityRequestBean(inputCode);
        // The loading dialog stays up until one of the two callbacks dismisses it.
        LoadingUtils.showLoading(SetPaypasswordSmsActivity.this, "请稍候...");
        HttpUtil.getInstance().post2(SetPaypasswordSmsActivity.this, "https://api.doctor-app.example/account/v1/predeposit/pay-password/code/check", forgetPayPasswordSmsVerityRequestBean, new OnStringCallBack() {
            @Override
            public void onSuccess(String data) {
                LoadingUtils.dismissLoading();
                // This activity is not finished, so going back from the next screen returns here.
                Intent intent = new Intent(SetPaypasswordSmsActivity.this, SetPayPasswordBeginActivity.class);
                SetPaypasswordSmsActivity.this.startActivity(intent);
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                String msg = e.getMessage();
                Logger.logInfo(this, "[Exception msg]" + msg);
                // The failure message is parsed as JSON into HttpErrorBean. A null result skips
                // all handling, and any error code other than 500104 is only logged.
                HttpErrorBean error = GsonUtil.fromJson2(msg, HttpErrorBean.class);
                if (error != null) {
                    Logger.logInfo(this, "[ErrorCode] " + error.getErrCode());
                    if (TextUtils.equals(error.getErrCode(), "500104")) {
                        UiUtils.showToast("验证码不正确，请重新输入");
                    }
                }
            }
        });
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Same dialog and outcome as onBackClick, so the title-bar back and the system back key
        // behave alike.
        DialogHelp.showMessageDialog(R.string.dialog_no_sms_info, "再等一会", "返回", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
