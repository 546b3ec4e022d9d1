/*
 * Screen for the forgotten-login-password flow, marked deprecated. It takes a phone number from
 * the "loginphonenum" extra, shows it masked and starts a resend countdown; the user then requests
 * an SMS code and types it on a library-provided custom keyboard. When SmsCodeViewCopy reports a
 * finished code, checkSmsCode verifies it and, by the returned authStatus, opens
 * LoginUserInfoActivity or LoginSetPwdActivity with the phone number and code. The window mode and
 * a reflective call keep the system keyboard from showing for the code field. Both back paths
 * confirm first, then return to LoginUsePasswordActivity.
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
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.SmsCodeBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.ForgetLoginPwdSmsRequestBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.ForgetLoginPwdSmsVerifyRequestBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.login.LoginUsePasswordActivity;
import com.alsanix.skymonkey.doctor.ui.view.SmsCodeViewCopy;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

import java.lang.reflect.Method;

@Deprecated
public class SetPhoneNumActivity extends BasePubLeftActivity {
    private TextView phoneNumView;
    private String phoneNum;
    private TextView getCodeButton;
    private SmsCodeViewCopy codeView;
    private int countdown;

    /**
     * Set by the code view's finish callback; checkSmsCode sends it and passes it to the next
     * screen as the "smscode" extra.
     */
    public String smsCode;
    private LinearLayout rootLayout;
    private ScrollView scrollView;

    /**
     * Created by initKeyboard during initViews; onKeyDown reads it directly, so it relies on
     * initViews having run before any key event.
     */
    private KeyboardUtil keyboardUtil;

    // Message 60 ticks the resend countdown once per second
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler is built with the no-argument constructor, so it runs on the
            // constructing thread's Looper and each tick updates the button there.
            switch (msg.what) {
                case 60:
                    countdown--;
                    updateCountdown();
                    break;
            }
        }
    };


    @Override
    public void onBackClick() {
        // onConfirm opens the password login screen and finishes this one; onCancel does nothing,
        // so the countdown keeps running.
        DialogHelp.showMessageDialog(R.string.dialog_no_sms_info, "再等一会", "返回", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(SetPhoneNumActivity.this, LoginUsePasswordActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same dialog and outcome as onBackClick, so both back routes lead to the password login
        // screen.
        DialogHelp.showMessageDialog(R.string.dialog_no_sms_info, "再等一会", "返回", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(SetPhoneNumActivity.this, LoginUsePasswordActivity.class);
                startActivity(intent);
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
        // Read before initData, which masks it by fixed indices, so a missing extra makes initData
        // throw.
        phoneNum = getIntent().getStringExtra("loginphonenum");
        rootLayout = (LinearLayout) findViewById(R.id.activity_set_phone_num);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        codeView = (SmsCodeViewCopy) findViewById(R.id.phone_forget_auth_code);
        getCodeButton = (TextView) findViewById(R.id.phone_get_autocode);
        phoneNumView = (TextView) findViewById(R.id.amend_phone);

        // Runs inside initViews, so keyboardUtil exists before initListeners and key handling use
        // it.
        initKeyboard();
    }

    private void initKeyboard() {
        // The root layout and scroll view found just above are handed to the library, so those
        // lookups must come before this call.
        keyboardUtil = new KeyboardUtil(this, rootLayout, scrollView);

        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state, EditText editText) {

            }

        });
        // Attach the custom keyboard to the code input
        keyboardUtil.showKeyboardLayout(codeView.getEditText(), 1, -1);
        // Runs after the custom keyboard is attached, so the system keyboard does not also open on
        // the same field.
        disableSystemKeyboard();

        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {
            @Override
            public void onInputFinish(int i, EditText t) {

            }
        });

        // Touches on the code field go to the library's KeyboardTouchListener, with the same
        // arguments as the attach call above.
        codeView.getEditText().setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));
    }


    private void disableSystemKeyboard() {
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the soft keyboard hidden when the window gains
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            // getMethod finds public methods declared on EditText or inherited from its
            // superclasses. Any lookup or invoke failure is caught and printed, in which case
            // focusing the field may still bring up the system keyboard.
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                    boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            // Passing false tells the code field not to show the soft input when it gains focus.
            setShowSoftInputOnFocus.invoke(codeView.getEditText(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        getCodeButton.setOnClickListener(this);
        codeView.setOnFinishListener(new SmsCodeViewCopy.OnFinishListener() {
            @Override
            public void onFinish(String code) {
                smsCode = code;
                // Checking starts as soon as the code view reports completion.
                checkSmsCode();
            }
        });

        codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers a click arriving before initKeyboard has run; the keyboard
                // is reattached only when keyboardUtil.isShow is false.
                if (keyboardUtil != null) {
                    if (!keyboardUtil.isShow) {
                        keyboardUtil.showKeyboardLayout(codeView.getEditText(), 1, -1);
                    }
                }
            }
        });
    }




    @Override
    public void initData() {
        // Masks by fixed positions: "13812345678" becomes "138" + "****" + "5678". A number
        // shorter than 11 characters throws StringIndexOutOfBoundsException, and any characters
        // after the eleventh are dropped.
        String pre  = phoneNum.substring(0,3);
        String after = phoneNum.substring(7,11);
        phoneNumView.setText(pre + "****"+  after);

        Logger.logError("initData+++", "获取验证呀");
        // Only the countdown starts here; no code is requested until the button is clicked, and
        // the button stays disabled until this first countdown ends.
        countdown = 59;
        startCountdown();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_get_autocode:
                Logger.logError("mPhoneNum===", phoneNum);
                // The request is posted first, then the countdown restarts; the countdown runs
                // whether or not the request succeeds.
                requestSmsCode();
                Logger.logError("getPhoneAutoCode+++", "获取验证呀");
                countdown = 59;
                startCountdown();
                break;
        }
    }

    /**
     * The button is disabled before the first tick, so repeated clicks cannot stack countdowns.
     */
    private void startCountdown() {
        getCodeButton.setEnabled(false);
        updateCountdown();
    }

    /**
     * Same arithmetic: from 59, one message every 1000 ms takes the label down to 0. The sixtieth
     * message brings the count to -1, re-enables the button in blue and stops posting.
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
        return R.layout.activity_set_phone_num;
    }

    @Override
    public String getBarTitle() {
        return "找回登录密码";
    }

    public void requestSmsCode() {
        ForgetLoginPwdSmsRequestBean forgetLoginPwdSmsRequestBean  = new ForgetLoginPwdSmsRequestBean(phoneNum);
        // Both callbacks dismiss the loading dialog; onSuccess does nothing else.
        LoadingUtils.showLoading(SetPhoneNumActivity.this, "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.doctor-app.example/mem/v1/member/password/forget",
                forgetLoginPwdSmsRequestBean, new OnStringCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LoadingUtils.dismissLoading();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LoadingUtils.dismissLoading();
                        String msg = e.getMessage();
                        Logger.logInfo(this,"[Exception msg]" + msg);
                        // The exception message is parsed as JSON into HttpErrorBean. If that
                        // yields null, or the code is not 400102, the failure is only logged.
                        HttpErrorBean error = GsonUtil.fromJson2(msg, HttpErrorBean.class);
                        if (error != null){
                            Logger.logInfo(this, "[ErrorCode] " + error.getErrCode());
                            // Offer registration for this phone number
                            if (TextUtils.equals(error.getErrCode(), "400102")) {
                                // The server's own error message becomes the dialog text.
                                // Confirming opens RegisterActivity with the phone number as
                                // "loginname" and leaves this screen open underneath; cancelling
                                // does nothing.
                                DialogHelp.showSimpleDialog(error.getErrMessage(), "重新输入", "立即注册", new DialogHelp.DialogHelpListener() {
                                    @Override
                                    public void onConfirm() {
                                        Intent intent = new Intent(SetPhoneNumActivity.this,RegisterActivity.class);
                                        intent.putExtra("loginname", phoneNum);
                                        startActivity(intent);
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

    public void checkSmsCode() {
        ForgetLoginPwdSmsVerifyRequestBean forgetLoginPwdSmsVerifyRequestBean  = new ForgetLoginPwdSmsVerifyRequestBean(phoneNum,smsCode);
        LoadingUtils.showLoading(SetPhoneNumActivity.this, "请稍候...");
        HttpUtil.getInstance().post2(SetPhoneNumActivity.this, "https://api.doctor-app.example/mem/v1/member/forget-pwd-code/check", forgetLoginPwdSmsVerifyRequestBean, new OnStringCallBack() {
            @Override
            public void onSuccess(String data) {
                try{
                    LoadingUtils.dismissLoading();
                    // The loading dialog is dismissed before parsing, so it closes even if a later
                    // step throws. If the bean is null, isAuthStatus throws and the catch only
                    // prints the trace, so no screen opens.
                    SmsCodeBean smsCodeBean = GsonUtil.fromJson2(data, SmsCodeBean.class);
                    // If authStatus is true the flow goes to LoginUserInfoActivity, otherwise to
                    // LoginSetPwdActivity. Both get the same loginname and smscode extras, and
                    // this activity stays open behind them.
                    if ( smsCodeBean.isAuthStatus()){
                        Intent intent = new Intent(SetPhoneNumActivity.this,LoginUserInfoActivity.class);
                        intent.putExtra("loginname", phoneNum);
                        intent.putExtra("smscode",smsCode);
                        startActivity(intent);
                    }
                    else{
                        Intent intent = new Intent(SetPhoneNumActivity.this,LoginSetPwdActivity.class);
                        intent.putExtra("loginname", phoneNum);
                        intent.putExtra("smscode",smsCode);
                        startActivity(intent);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                String msg = e.getMessage();
                Logger.logInfo(this,"[Exception msg]" + msg);
                HttpErrorBean error = GsonUtil.fromJson2(msg, HttpErrorBean.class);
                if (error != null){
                    Logger.logInfo(this, "[ErrorCode] " + error.getErrCode());
                    // Error 500104 shows the wrong-code toast and clears the code view so the user
                    // can type again; any other code is only logged.
                    if (TextUtils.equals(error.getErrCode(), "500104")) {
                        UiUtils.showToast("验证码不正确，请重新输入");
                        codeView.clear();
                    }
                }

            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check acts only on the first down event of a held back key; repeats and
        // other keys go straight to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // When keyboardUtil.isShow is set, this press runs the three calls below and returns false
            // without calling super.onKeyDown.
            if (keyboardUtil.isShow) {
                keyboardUtil.hideSystemKeyboard();
                keyboardUtil.hideAllKeyboards();
                keyboardUtil.hideKeyboardLayout();
                return false;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    public boolean getBindTokenStatu() {
        return false;
    }
}
