/*
 * Runs the SMS step of recovering a pay password: it requests a code as soon as the page's data is
 * initialised, blocks resending with a countdown, and verifies a fully entered code before moving
 * on. initData and the resend button both call sendVerifyCode and then startCountdown.
 * countdownHandler drives refreshCountdown one tick per second through the shared countdown field
 * until that field goes negative. The VerificationCodeView finish callback stores the code in
 * verifyCode and calls checkVerifyCode, which opens NewLoginPasswordActivity on success. Both back
 * paths ask for confirmation before leaving.
 */
package com.alsanix.skymonkey.doctor.ui;

import com.alsanix.skymonkey.doctor.base.user.JKUser;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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

public class PhoneForgetPwdActivity extends BasePubLeftActivity {
    /**
     * Read once, when the activity object is created, from the JKUser singleton; later changes to
     * the stored mobile are not picked up.
     */
    private String phoneNum = JKUser.getInstance().getDoctorMobile();

    public static final String PAY_PASSWORD_TITLE = "找回支付密码";
    public static final String PHONE_VERIFY_TITLE = "手机验证";

    public static final String TYPE_CHANGE = "type_change";
    public static final String TYPE_FORGET = "type_forget";

    public static final String EXTRA_TYPE_TITLE = "extra_type_title";
    public static final String EXTRA_STATUS = "extra_status";
    private VerificationCodeView codeView;
    private TextView getCodeButton;
    private TextView amendPhoneText;
    private TextView amendPhoneNumberText;
    private String verifyCode;
    /**
     * Seconds left before a resend is allowed; counts down from 59, and the tick chain stops once
     * it drops below zero.
     */
    private int countdown;
    private String loginPhone;
    private String type;
    private String smsType;
    private String status;
    private int sendCount;


    /**
     * Each message with what 60 removes one second and redraws; refreshCountdown posts the next
     * such message, so the chain keeps itself going until countdown goes negative.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 60) {
                countdown--;
                refreshCountdown();
            }
        }
    };

    /**
     * Starting from 59 this shows 59, 58 ... 0, one second apart. The tick after 0 makes countdown
     * -1, which re-enables the button with resend text in blue and posts no further message, about
     * 60 seconds in all.
     */
    public void refreshCountdown(){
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
     * Disables the button before the first redraw so it cannot be pressed while a chain is
     * running; countdown must be set before this is called.
     */
    private void startCountdown() {
        getCodeButton.setEnabled(false);
        refreshCountdown();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_forget_pwd;
    }

    @Override
    public String getBarTitle() {
        return PAY_PASSWORD_TITLE;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void onBackClick() {
        // onConfirm finishes the page; onCancel keeps it open so the user can keep waiting for the
        // SMS.
        DialogHelp.showMessageDialog(R.string.dialog_no_sms_info, "再等一会", "返回", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                PhoneForgetPwdActivity.this.finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void initViews() {
        super.initViews();
        Intent intent = getIntent();
        loginPhone = intent.getStringExtra("loginphone");
        type = intent.getStringExtra("type");
        status = intent.getStringExtra(EXTRA_STATUS);
        amendPhoneText = (TextView) findViewById(R.id.amend_phone);
        amendPhoneNumberText = (TextView) findViewById(R.id.amend_phone_number);
        getCodeButton = (TextView) findViewById(R.id.phone_get_autocode);
        codeView = (VerificationCodeView) findViewById(R.id.phone_forget_auth_code);
        // A type of "1" shows the loginphone extra; any other type shows the mobile from JKUser,
        // whatever the status extra holds.
        if (TextUtils.equals(type, "1")) {
            amendPhoneText.setText(loginPhone);
        } else if (TextUtils.equals(status, "1")) {
            amendPhoneText.setText(phoneNum);
        }else {
            amendPhoneText.setText(phoneNum);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        getCodeButton.setOnClickListener(this);
        codeView.setOnFinishListener(new VerificationCodeView.OnFinishListener() {
            @Override
            public void onFinish(String content) {
                // Fires once the view reports a complete code, so verification starts without an
                // extra button press.
                verifyCode = content;
                checkVerifyCode();
            }
        });
    }

    @Override
    public void initData() {
        // The extra title replaces the bar title; a null extra is passed to setText unchanged.
        String title = getIntent().getStringExtra(EXTRA_TYPE_TITLE);
        titleView.setText(title);
        smsType = "s";
        // The send does not wait for its response before the countdown starts, so the timer runs
        // even if the request fails.
        sendVerifyCode();
        Logger.logError("getPhoneAutoCode+++", "获取验证呀");
        countdown = 59;
        startCountdown();
    }

    /**
     * Posts verifyCode behind a loading dialog that both callbacks dismiss. On success the type
     * and loginPhone values are forwarded to NewLoginPasswordActivity, and this page finishes so
     * back does not return to the code step.
     */
    public void checkVerifyCode() {
        ForgetPayPasswordSmsVerityRequestBean forgetPayPasswordSmsVerityRequestBean = new ForgetPayPasswordSmsVerityRequestBean(verifyCode);
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(PhoneForgetPwdActivity.this,
                "https://api.medapp.example/account/v1/predeposit/forget-pwd-code/check",
                forgetPayPasswordSmsVerityRequestBean,
                new OnStringCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingUtils.dismissLoading();
                        Intent mIntent = new Intent(PhoneForgetPwdActivity.this, NewLoginPasswordActivity.class);
                        mIntent.putExtra("phonenum", type);
                        mIntent.putExtra("loginphonenum",loginPhone);
                        startActivity(mIntent);
                        finish();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        LoadingUtils.dismissLoading();
                        String errResult = ex.getMessage();
                        Logger.logInfo(this, "[Exception msg]" + errResult);
                        // The exception message is parsed as an HttpErrorBean. Only errCode 500104
                        // gives the incorrect-code toast; other codes, or messages that do not
                        // parse, just close the loading dialog silently.
                        HttpErrorBean error = GsonUtil.fromJson2(errResult, HttpErrorBean.class);
                        if (error != null) {
                            Logger.logInfo(this, "[ErrorCode] " + error.getErrCode());
                            if (TextUtils.equals(error.getErrCode(), "500104"))
                                UiUtils.showToast("验证码不正确，请重新输入");
                        }
                    }
                });
    }

    /**
     * Requests a new code with an empty body; a successful response is ignored, and only a failure
     * is reported, as a network-error toast.
     */
    public void sendVerifyCode() {
        HttpUtil.getInstance().post2(PhoneForgetPwdActivity.this,
                "https://api.medapp.example/account/v1/predeposit/pay-password/forget",
                "",
                new OnStringCallBack() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        UiUtils.showToast("网络异常");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            case R.id.phone_get_autocode:
                getCodeButton.getText().toString();
                Logger.logError("mPhoneNum===", phoneNum);
                // Reached only while the button is enabled, that is after the previous countdown
                // ended, so a resend never overlaps a running tick chain.
                sendVerifyCode();
                Logger.logError("getPhoneAutoCode+++", "获取验证呀");
                countdown = 59;
                startCountdown();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back gets the same confirmation as the bar's back button instead of finishing
        // at once.
        DialogHelp.showMessageDialog(R.string.dialog_no_sms_info, "再等一会", "返回", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                PhoneForgetPwdActivity.this.finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
