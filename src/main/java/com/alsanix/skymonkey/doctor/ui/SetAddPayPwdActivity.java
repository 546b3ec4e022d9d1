/*
 * Lets the doctor confirm an SMS code before setting a payment password. initViews puts a custom
 * code keyboard over the code field and suppresses the system keyboard, initData starts a
 * 59-second countdown that keeps the resend text disabled, and onResume shows the masked mobile
 * number. When the code view reports a full code, verifySmsCode posts it and, on success, opens
 * the new-password screen and finishes. Tapping the enabled timer text posts a resend request that
 * restarts the countdown. countDownRunning and the timer view's enabled state are shared by the
 * countdown, onResume and the click handler.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.LoginUsePhoneSmsParamBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.SBView;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

import java.lang.reflect.Method;

/**
 * 设置支付密码页：校验短信验证码
 */

public class SetAddPayPwdActivity extends BasePubLeftActivity {

    private TextView            timerView, phoneNumberView;
    private SBView              codeView;
    /**
     * smsCode holds the last complete code reported by codeView, and verifySmsCode sends it.
     */
    private String              smsCode, pendingCode, phoneNumber;
    private CountDownTimer      countDownTimer;
    /**
     * True from startCountDown until the timer's onFinish; onResume reads it to keep the resend
     * text disabled.
     */
    private boolean             countDownRunning;
    private LinearLayout        rootLayout;
    private KeyboardUtil        keyboardUtil;//验证码键盘
    private ScrollView          scrollView;

    @Override
    public void onBackClick() {
        // onConfirm closes the page, while onCancel leaves it open so the user can keep waiting
        // for the SMS.
        DialogHelp.showMessageDialog(this, "短信可能有延迟，再等一会？", "再等一会", "返回", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                SetAddPayPwdActivity.this.finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Hardware back goes through the same confirmation dialog as the title bar back button.
        onBackClick();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_up_of_addpayowd;
    }

    @Override
    public String getBarTitle() {
        return "设置支付密码";
    }

    @Override
    public void onRightClick() {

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
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();
        rootLayout = (LinearLayout) findViewById(R.id.linearlayout);
        scrollView = (ScrollView)   findViewById(R.id.scroll_view);

        phoneNumberView = (TextView) findViewById(R.id.reciver_sms_code_p_number);
        timerView = (TextView)       findViewById(R.id.tv_recive_code_timer);
        codeView =  (SBView)         findViewById(R.id.verification_code_view);
        setupKeyboard();
    }

    private void setupKeyboard() {
        // 创建键盘相关
        keyboardUtil = new KeyboardUtil(SetAddPayPwdActivity.this, rootLayout, scrollView);

        KeyboardUtil.KeyBoardStateChangeListener keyBoardStateChangeListener = new KeyboardUtil.KeyBoardStateChangeListener() {
            @Override
            public void onKeyBoardStateChange(int keyBoardType, EditText editText) {
            }
        };
        keyboardUtil.setKeyBoardStateChangeListener(keyBoardStateChangeListener);
        // Shows the custom keyboard for the code field right away. The numeric arguments go
        // unchanged to the library, and the touch listener below gets the same ones.
        keyboardUtil.showKeyboardLayout(codeView.getEditText(), 1, -1);
        hideSystemSoftInput();//隐藏系统键盘
        KeyboardUtil.InputFinishListener listener = new KeyboardUtil.InputFinishListener() {
            @Override
            public void onInputFinish(int keyBoardType, EditText editText) {
            }
        };
        keyboardUtil.setInputFinishListener(listener);
        codeView.getEditText().setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));
    }

    private void hideSystemSoftInput() {
        // The window mode keeps the system keyboard hidden, and the reflective call below also
        // stops the field from opening it on focus. If the method lookup or call fails, the
        // exception is only printed and the window mode alone applies.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(codeView.getEditText(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume. substring(7,11) needs at least 11 characters; for 12345678901
        // the view shows 123****8901.
        phoneNumber = JKUser.getInstance().getDoctorMobile();
        String topSlice     = phoneNumber.substring(0,3);
        String bottomSlice  = phoneNumber.substring(7,11);
        phoneNumberView.setText(topSlice + "****" + bottomSlice);

        // This runs on every resume; while a countdown is running the resend view stays disabled
        // until its onFinish enables it again.
        if (countDownRunning) {
            setResendEnabled(false);
        }
    }

    @Override
    public void initData() {
        startCountDown();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        codeView.setOnFinishListener(new SBView.OnFinishListener() {
            @Override
            public void onFinish(String password) {
                smsCode = password;
                // Runs once the code view reports a full code, so each completed entry sends one
                // check request.
                verifySmsCode();
            }
        });
        // Clicks on the timer text go to onClick(View) below. They only arrive while
        // setResendEnabled(true) has enabled the view.
        timerView.setOnClickListener(this);
        codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the code view reopens the custom keyboard only when it is hidden, so a
                // visible keyboard is not shown a second time.
                if(keyboardUtil != null && !keyboardUtil.isShow){
                    keyboardUtil.showKeyboardLayout(codeView.getEditText(), 1, -1);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.tv_recive_code_timer) {
            sendSmsCode();
        }
    }

    public void startCountDown() {
        // Disabling first means no resend click can start a second timer while this one runs. From
        // the click path, a new timer is created only after the previous one has finished.
        setResendEnabled(false);
        countDownRunning = true;
        timerView.setTextColor(getResources().getColor(R.color.defTextGray999));
        countDownTimer = new CountDownTimer(59 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds, so 58,999 ms left displays 58.
                timerView.setText("接收短信大约需要" + (millisUntilFinished / 1000) + "秒");
            }
            @Override
            public void onFinish() {
                // Clears the running flag, re-enables resend and switches the text to the blue
                // retry label.
                countDownRunning = false;
                setResendEnabled(true);
                timerView.setText("重新获取验证码");
                timerView.setTextColor(getResources().getColor(R.color.colorBlueDef));
            }
        };
        countDownTimer.start();
    }

    private void setResendEnabled(boolean enabled) {
        timerView.setSelected(enabled);
        timerView.setEnabled(enabled);
    }

    private void sendSmsCode() {
        LoadingUtils.showLoading(SetAddPayPwdActivity.this, "请稍候...");
        // Sends no request body. On success the countdown restarts and resend is disabled again.
        HttpUtil.getInstance().post2(SetAddPayPwdActivity.this, "https://api.healthapp.example/account/v1/predeposit/pay-password/code", null, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                LoadingUtils.dismissLoading();
                startCountDown();
            }
            @Override
            public void onFailure(Exception exception) {
                LoadingUtils.dismissLoading();
                // The failure message is parsed as JSON into HttpErrorBean. Only errCode 410002
                // shows the string-resource dialog; other failures just close the loading
                // indicator.
                HttpErrorBean errorBean = GsonUtil.fromJson2(exception.getMessage(), HttpErrorBean.class);
                if (errorBean != null && TextUtils.equals(errorBean.getErrCode(), "410002")) {
                    DialogHelp.showMessageDialog(R.string.oprate_too_fast, "", "我知道了", new DialogHelp.DialogHelpListener() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            }
        });
    }

    private void verifySmsCode() {
        LoadingUtils.showLoading(SetAddPayPwdActivity.this, "请稍候...");
        // The bean wraps the code last reported by codeView.
        LoginUsePhoneSmsParamBean param = new LoginUsePhoneSmsParamBean(smsCode);
        HttpUtil.getInstance().post2(SetAddPayPwdActivity.this, "https://api.healthapp.example/account/v1/predeposit/pay-password/code/check", param, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                LoadingUtils.dismissLoading();
                Intent intent = new Intent(SetAddPayPwdActivity.this, AddPayPwdInputNewPwdActivity.class);
                SetAddPayPwdActivity.this.startActivity(intent);
                // Finishing removes this page from the back stack, so back from the new-password
                // screen does not return here.
                SetAddPayPwdActivity.this.finish();
            }
            @Override
            public void onFailure(Exception exception) {
                LoadingUtils.dismissLoading();
                String errorMsg = exception.getMessage();
                Logger.logInfo(this,"[Exception msg]"+errorMsg);
                // Only errCode 500104 shows the wrong-code toast and clears the view for another
                // entry; other failures are only logged.
                HttpErrorBean errorBean = GsonUtil.fromJson2(errorMsg, HttpErrorBean.class);
                if (errorBean != null && TextUtils.equals(errorBean.getErrCode(), "500104")) {
                    UiUtils.showToast("验证码不正确，请重新输入");
                    codeView.clear();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击的是返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 键盘是否显示
            if (keyboardUtil.isShow) {
                keyboardUtil.hideSystemKeyboard();
                keyboardUtil.hideAllKeyboards();
                keyboardUtil.hideKeyboardLayout();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
