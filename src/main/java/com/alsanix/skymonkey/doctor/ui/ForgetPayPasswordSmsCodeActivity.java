/*
 * Drives the SMS-code step of recovering the payment password. It shows the masked account mobile
 * number, runs a 59-second resend countdown, and checks the entered code with the server before
 * moving on to ForgetUserAuthenticationActivity. initViews wires a KeyboardUtil keypad to the
 * SBView's edit text and suppresses the system keyboard, initData starts the first countdown, and
 * initListeners connects the resend text and the code view's finish callback. When the code is
 * complete, codeInputView stores it in smsCode and calls verifySmsCode, which posts it and
 * finishes this screen on success. Tapping the timer text posts a resend request, and a successful
 * resend restarts the countdown.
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
import com.alsanix.skymonkey.doctor.bean.OnlySmsCodeBean;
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

public class ForgetPayPasswordSmsCodeActivity extends BasePubLeftActivity {

    /**
     * Serves as both the countdown label and the resend button; a disabled view gets no clicks, so
     * onClick sees it only after setTimerEnabled(true) runs at the end of a countdown.
     */
    private TextView timerText;
    private TextView phoneNumberText;
    /**
     * Full mobile number read in onResume; only its masked form is displayed.
     */
    private String userPhone2;

    private LinearLayout rootLayout;
    private ScrollView scrollView;
    /**
     * Created in initKeyboard during initViews; onKeyDown and the code view's click listener both
     * read its isShow flag, so they rely on initViews having run first.
     */
    private KeyboardUtil keyboardUtil;

    private SBView codeInputView;
    private String tempCode;
    /**
     * Holds the countdown most recently started by startCountDown.
     */
    private CountDownTimer countDownTimer;
    /**
     * Last full code delivered by codeInputView's finish callback; verifySmsCode sends this value.
     */
    private String smsCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pay_pwd_sms_code;
    }

    @Override
    public String getBarTitle() {
        return "找回支付密码";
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

    /**
     * Routes the system back action into the same confirm dialog as the toolbar back button, so a
     * back press finishes the screen only through the dialog's confirm.
     */
    @Override
    public void onBackPressed() {
        onBackClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled here; repeats and other keys fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // When keyboardUtil.isShow is set, the press goes to keyboardUtil and the page stays.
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

    @Override
    public void onBackClick() {
        // The confirm button finishes the activity; cancel only dismisses the dialog and leaves
        // the entered code in place.
        DialogHelp.showMessageDialog(this, "返回将放弃找回支付密码，确定放弃？", "取消", "放弃", new DialogHelp.DialogHelpListener() {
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
    public void initViews() {
        super.initViews();
        // All views must be bound before initKeyboard runs, because it reads rootLayout,
        // scrollView and codeInputView.
        rootLayout = findViewById(R.id.linearlayout);
        scrollView = findViewById(R.id.scroll_view);
        phoneNumberText = findViewById(R.id.reciver_sms_code_p_number);
        timerText = findViewById(R.id.tv_recive_code_timer);
        codeInputView = findViewById(R.id.coverification_code_viewde);

        initKeyboard();
    }

    private void initKeyboard() {
        // The arguments 1 and -1 used here for the code field are also passed by the touch
        // listener and the click listener, so a change here must be mirrored in both.
        keyboardUtil = new KeyboardUtil(this, rootLayout, scrollView);
        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {
            @Override
            public void onKeyBoardStateChange(int keyBoardType, EditText mEditText) {

            }
        });
        // The keypad opens at once for the code field, so the user can type without tapping first.
        keyboardUtil.showKeyboardLayout(codeInputView.getEditText(), 1, -1);
        //禁用自带输入法
        disableSystemKeyboard();

        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {
            @Override
            public void onInputFinish(int keyBoardGroupType, EditText mEditText) {

            }
        });
        // Touches on the code field go through KeyboardTouchListener with the same arguments,
        // which lets the keypad reopen after it has been hidden.
        codeInputView.getEditText().setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));
    }

    /**
     * Keeps the system keyboard away in two ways. The window flag keeps it hidden when the window
     * gains focus, and setShowSoftInputOnFocus(false) is looked up by name and invoked on the code
     * field so that focusing it does not raise the IME. If the lookup or the call throws, the
     * stack trace is printed and only the window flag applies.
     */
    private void disableSystemKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Class<EditText> tp = EditText.class;
            Method method = tp.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(codeInputView.getEditText(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // The first countdown starts as soon as the screen opens, so resend is unavailable for the
        // first 59 seconds.
        startCountDown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume. Masking keeps the first three characters and indices 7 to 10;
        // for example, 12345678901 becomes 123****8901. The number must have at least 11
        // characters, or substring throws.
        userPhone2 = JKUser.getInstance().getDoctorMobile();
        String first3 = userPhone2.substring(0, 3);
        String last4 = userPhone2.substring(7, 11);
        phoneNumberText.setText(first3 + "****" + last4);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Clicks on the timer text reach this activity's onClick, which is the only caller of
        // requestSmsCode.
        timerText.setOnClickListener(this);
        // SBView calls onFinish when code entry is complete, and each completion sends one
        // verification request.
        codeInputView.setOnFinishListener(new SBView.OnFinishListener() {
            @Override
            public void onFinish(String code) {
                smsCode = code;
                verifySmsCode();
            }
        });

        codeInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // keyboardUtil.showKeyboardLayout is called again only when keyboardUtil.isShow is false.
                if (keyboardUtil != null && !keyboardUtil.isShow) {
                    keyboardUtil.showKeyboardLayout(codeInputView.getEditText(), 1, -1);
                }
            }
        });
    }


    @Override
    public void onRightClick() {
    }

    @Override
    public void onClick(View v) {
        // Only the timer text's id is acted on; any other view id is ignored.
        switch (v.getId()) {
            case R.id.tv_recive_code_timer:
                requestSmsCode();
                break;
            default:
                break;
        }
    }

    /**
     * Disables and greys out the resend text, then counts down from 59 seconds in one-second
     * ticks. Each tick shows the whole seconds left by integer division; for example, 42,800 ms
     * left shows 42. onFinish re-enables the text, turns it blue and switches the label to a
     * resend prompt.
     */
    public void startCountDown() {
        setTimerEnabled(false);
        timerText.setTextColor(getResources().getColor(R.color.defTextGray999));
        countDownTimer = new CountDownTimer(59 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerText.setText("接收短信大约需要" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                setTimerEnabled(true);
                timerText.setText("重新获取验证码");

                timerText.setTextColor(getResources().getColor(R.color.colorBlueDef));
            }
        };
        countDownTimer.start();
    }

    /**
     * The selected state is kept equal to the enabled state, so both change together.
     */
    private void setTimerEnabled(boolean b) {
        timerText.setEnabled(b);
        timerText.setSelected(b);
    }

    /**
     * Posts an empty body to the pay-password forget endpoint to send a new code. A loading dialog
     * is shown first and dismissed in both callbacks. On failure, the exception message is parsed
     * as HttpErrorBean JSON. Only error code 410002 shows a dialog, whose confirm clears the code
     * view; any other code, or a message that does not parse, ends with only the loading dialog
     * dismissed.
     */
    private void requestSmsCode() {
        LoadingUtils.showLoading(this, "请稍候...");
        String url = "https://api.app-service.example/account/v1/predeposit/pay-password/forget";
        HttpUtil.getInstance().post2(this, url, null, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
                startCountDown();
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                HttpErrorBean bean = GsonUtil.fromJson2(e.getMessage(), HttpErrorBean.class);
                if (bean != null) {
                    if (TextUtils.equals(bean.getErrCode(), "410002")) {
                        DialogHelp.showMessageDialog(R.string.oprate_too_fast, "", "我知道了", new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                                codeInputView.clear();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Posts smsCode, wrapped in OnlySmsCodeBean, to the check endpoint. On success it opens
     * ForgetUserAuthenticationActivity and finishes this screen, so pressing back in the next step
     * does not return here. On failure the message is logged and parsed as HttpErrorBean. Only
     * code 500104 shows a wrong-code toast and clears the input, so that a new full entry can
     * trigger verification again; other errors leave the entered code in place.
     */
    private void verifySmsCode() {
        LoadingUtils.showLoading(this, "请稍候...");
        OnlySmsCodeBean param = new OnlySmsCodeBean(smsCode);
        String url = "https://api.app-service.example/account/v1/predeposit/forget-pwd-code/check";
        HttpUtil.getInstance().post2(this, url, param, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
                Intent intent = new Intent(ForgetPayPasswordSmsCodeActivity.this, ForgetUserAuthenticationActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                final String errormsg = e.getMessage();
                Logger.logInfo(this, "[Exception msg]" + errormsg);
                HttpErrorBean bean = GsonUtil.fromJson2(errormsg, HttpErrorBean.class);
                if (bean != null) {
                    if (TextUtils.equals(bean.getErrCode(), "500104")) {
                        UiUtils.showToast("验证码不正确，请重新输入");
                        codeInputView.clear();
                    }
                }
            }
        });
    }
}
