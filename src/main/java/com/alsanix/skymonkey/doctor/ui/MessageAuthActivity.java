/*
 * Second step of doctor registration: checks an SMS code for the phone number passed in as the
 * "phone" extra. initData masks the number and starts a 60-second countdown that keeps the resend
 * button disabled; pressing the button sends a new code and restarts the countdown. The code is
 * typed on a custom number keyboard, with the system input method suppressed. When SmsCodeViewCopy
 * reports a finished code, verifySmsCode posts it and, on success, opens
 * SetRegisterPasswordActivity with the phone and the code. Both back paths show the same dialog,
 * whose confirm button returns to RegisterActivity.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.SmsSendRegisterRequestBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.SmsVerifyReigsterRequestBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.SmsCodeViewCopy;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

import java.lang.reflect.Method;

/**
 * MessageAuthActivity类的作用:发送验证码
 */
public class MessageAuthActivity extends BaseActivity {

    private LinearLayout rootLayout;
    private ScrollView scrollView;
    private LinearLayout backLayout;
    private SmsCodeViewCopy codeView;
    private TextView getCodeButton;
    private TextView phoneHintText;
    /**
     * Set from the finish callback just before verification, and forwarded to the password screen
     * as "sms".
     */
    private String smsCode; //验证码
    private String phone;
    private KeyboardUtil keyboardUtil;

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // Must be at least 11 characters long, because initData takes characters 8 to 11 from it.
        phone = intent.getStringExtra("phone");
        rootLayout = findViewById(R.id.activity_message_auth);
        scrollView = findViewById(R.id.scroll_view);
        backLayout = findViewById(R.id.back_linearlayout);
        codeView = findViewById(R.id.code);
        getCodeButton = findViewById(R.id.tv_get_autocode_zhuce);
        phoneHintText = findViewById(R.id.sms_phone_tv);

        this.initKeyboard();//初始化自定义软键盘
    }

    /**
     * 初始化自定义软键盘
     */
    private void initKeyboard() {
        // Binds the keyboard to the root layout and the scroll view, then opens it at once on the
        // code field so the page starts ready for input.
        keyboardUtil = new KeyboardUtil(this, rootLayout, this.scrollView);
        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {
            @Override
            public void onKeyBoardStateChange(final int state, EditText et) {
            }
        });
        //显示键盘
        keyboardUtil.showKeyboardLayout(codeView.getEditText(), 1, -1);
        //禁用系统输入法，节省资源；
        disableSystemKeyboard();
        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {
            @Override
            public void onInputFinish(int keyCode, EditText et) {
                //输入完后回调
            }
        });

        //EditText触控监听
        codeView.getEditText().setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));//数字键盘
    }

    /**
     * 禁用系统输入法，节省资源；
     */
    private void disableSystemKeyboard() {
        // The window flag hides the system input method when the window opens; the reflective call
        // below also stops it from showing when the field gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            //禁止系统默认弹出输入法；
            Class <EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            // setShowSoftInputOnFocus(boolean) is looked up by name. Any failure is only printed,
            // which leaves the system keyboard able to show on focus.
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(codeView.getEditText(), false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initListeners() {
        backLayout.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

        //验证码输入完成之后
        codeView.setOnFinishListener(new SmsCodeViewCopy.OnFinishListener() {
            /**
             * 获取验证码后
             * @param code
             */
            @Override
            public void onFinish(String code) {
                // smsCode must be set before verifySmsCode runs, because that method builds its
                // request from this field.
                smsCode = code;
                verifySmsCode();//获取的验证码
            }
        });
        codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the custom keyboard after it has been hidden, for example by the back
                // key in onKeyDown; a tap while it is already shown does nothing.
                if (keyboardUtil != null) {
                    if (!keyboardUtil.isShow) {//没有弹出键盘
                        keyboardUtil.showKeyboardLayout(codeView.getEditText(), 1, -1);
                    }
                }

            }
        });
    }

    @Override
    public void initData() {
        //手机号码中间四位隐藏显示
        String start = phone.substring(0, 3);
        String end = phone.substring(7, 11);
        phoneHintText.setText("验证码已发送到" + start + "****" + end);

        // Starting at 59 and stopping below 0 gives one-second ticks showing 59, 58, … 0; the
        // button is enabled again on the tick that reaches -1, 60 seconds after the start.
        countdown = 60 - 1;
        startCountdown();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_linearlayout://返回
                DialogHelp.showMessageDialog(R.string.dialog_no_sms_info, "再等一会",
                        "返回", new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(MessageAuthActivity.this, RegisterActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            case R.id.tv_get_autocode_zhuce://点击获取验证码
                Logger.logError("mPhoneNum===", phone);
                // The countdown restarts immediately, without waiting for the send result;
                // requestSmsCode's callbacks only close the loading dialog.
                requestSmsCode();
                //验证码点击后，添加计时器，60s后重新刷新验证码获取
                countdown = 60 - 1;
                startCountdown();
                break;

        }
    }

    //倒计时剩余秒数
    private int countdown;

    /**
     * While countdown is 0 or more, each call posts one delayed message, and the handler
     * decrements before calling back here. The method therefore repeats once a second until
     * countdown drops below 0, then re-enables the button.
     */
    public void updateCountdown() {
        //倒计时结束后允许重新获取验证码
        if (countdown < 0) {
            getCodeButton.setEnabled(true);
            getCodeButton.setText("重新发送验证码");
            getCodeButton.setTextColor(getResources().getColor(R.color.colorBlueDef));

        } else {
            getCodeButton.setTextColor(getResources().getColor(R.color.defTextGray999));
            getCodeButton.setText("接收短信大约需要" + countdown + "秒");
            // The what value 60 is the one the handler matches; a message with any other what
            // value is ignored.
            countdownHandler.sendEmptyMessageDelayed(60, 1000);
        }
    }

    private void startCountdown() {
        getCodeButton.setEnabled(false);
        updateCountdown();
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that creates the activity,
     * which lets updateCountdown change views.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 60:
                    countdown--;
                    updateCountdown();
                    break;
            }
        }
    };

    /**
     * 获取验证码
     */
    public void requestSmsCode() {
        SmsSendRegisterRequestBean requestBean = new SmsSendRegisterRequestBean(phone);
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.medical.example/mem/v1/doctor/register-code", requestBean, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                LoadingUtils.dismissLoading();
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
            }
        });
    }

    /**
     * 验证短信验证码
     */
    public void verifySmsCode() {
        /*
         * 校验成功后再进入下一个页面
         */
        SmsVerifyReigsterRequestBean requestBean = new SmsVerifyReigsterRequestBean(smsCode, phone);
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.medical.example/mem/v1/doctor/register-code/check", requestBean, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                // This screen is not finished, so backing out of the password screen returns here.
                LoadingUtils.dismissLoading();
                Intent intent = new Intent(MessageAuthActivity.this, SetRegisterPasswordActivity.class);
                intent.putExtra("userphone", phone);
                intent.putExtra("sms", smsCode);
                startActivity(intent);
            }

            @Override
            public void onFailure(Exception e) {
                // Only error code 500104 gets a toast and clears the input for re-entry; other
                // errors and unparseable messages are only logged, and the typed code stays in
                // place.
                LoadingUtils.dismissLoading();
                String msg = e.getMessage();
                Logger.logInfo(this, "[Exception msg]" + msg);
                HttpErrorBean errorBean = GsonUtil.fromJson2(msg, HttpErrorBean.class);
                if (errorBean != null) {
                    Logger.logInfo(this, "[ErrorCode] " + errorBean.getErrCode());
                    if (TextUtils.equals(errorBean.getErrCode(), "500104")) {
                        UiUtils.showToast("验证码不正确，请重新输入");
                        codeView.clear();
                    }
                }

            }
        });
    }

    @Override
    public void onBackPressed() {//设置物理返回事件拦截
        // Same dialog as the on-screen back button: cancel keeps the user waiting here, while
        // confirm opens RegisterActivity and finishes this screen.
        DialogHelp.showMessageDialog(R.string.dialog_no_sms_info, "再等一会",
                "返回", new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(MessageAuthActivity.this, RegisterActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//拦截返回键
        // Only the first down event of a back press is handled. While the custom keyboard is
        // shown, it is hidden and super.onKeyDown is skipped, so that press closes the keyboard
        // instead of reaching the dialog in onBackPressed.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (keyboardUtil.isShow) {
                keyboardUtil.hideSystemKeyboard();
                keyboardUtil.hideAllKeyboards();
                keyboardUtil.hideKeyboardLayout();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_auth;
    }
}
