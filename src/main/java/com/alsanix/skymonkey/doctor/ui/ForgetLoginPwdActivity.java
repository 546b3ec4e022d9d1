/*
 * Asks for a phone number and requests a password-reset SMS for it, then moves on to
 * SetPhoneNumActivity. The number field uses the KeyboardUtil keyboard, and the system soft
 * keyboard is suppressed both by window mode and by reflection. A text watcher enables Next and
 * shows the clear button only while the field has text. Next checks the number with PhoneUtil
 * before posting, and on failure the error body is parsed to pick one of two dialogs. Both the
 * toolbar back and the Back key open LoginUsePasswordActivity, except that Back first closes the
 * custom keyboard if it is showing.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.ForgetLoginPwdSmsRequestBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.login.LoginUsePasswordActivity;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.PhoneUtil;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

import java.lang.reflect.Method;

/**
 * 找回登录密码
 * 已废弃
 */
@Deprecated
public class ForgetLoginPwdActivity extends BasePubLeftActivity implements TextWatcher {
    private EditText phoneEdit;

    private TextView nextView;
    private String phoneNum;
    private String loginName;
    private ImageView clearView;
    private LinearLayout rootLayout;
    private ScrollView scrollView;
    private KeyboardUtil keyboardUtil;

    public static void start(Context context) {
        // Starts the screen with no "loginname" extra, so the field begins empty.
        context.startActivity(new Intent(context, ForgetLoginPwdActivity.class));
    }

    @Override
    public void onBackClick() {
        // Opens the password-login screen without calling finish, so this screen stays on the back
        // stack.
        Intent intent = new Intent(this, LoginUsePasswordActivity.class);
        startActivity(intent);
    }


    @Override
    public void initViews() {
        super.initViews();
        // An optional login name passed by the caller, used by initData to prefill the field.
        loginName = getIntent().getStringExtra("loginname");
        rootLayout = findViewById(R.id.activity_forget_login_pwd);
        scrollView = findViewById(R.id.scroll_view);
        phoneEdit = findViewById(R.id.forget_login_phonenum);
        nextView = findViewById(R.id.login_forget_next);
        clearView = findViewById(R.id.forget_cha);
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Next starts disabled and unselected; afterTextChanged is the only place that enables it.
        nextView.setEnabled(false);
        nextView.setSelected(false);
        clearView.setVisibility(View.GONE);
        initKeyboard();

    }

    private void initKeyboard() {
        // The keyboard helper is tied to the root layout and scroll view; both listeners set below
        // are empty.
        keyboardUtil = new KeyboardUtil(this, rootLayout, scrollView);
        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state, EditText editText) {

            }
        });
        // 禁用系统自带键盘
        disableSystemSoftInput();
        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {
            @Override
            public void onInputFinish(int state, EditText editText) {
            }
        });
        // Touches on the phone field are handed to keyboardUtil, which is how the custom keyboard
        // is brought up.
        phoneEdit.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));
    }

    private void disableSystemSoftInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 通过反射关闭获取焦点时弹出系统键盘
        try {
            // Calls setShowSoftInputOnFocus(false) on the field so focus does not open the system
            // keyboard; if the call fails, the exception is only printed and the window mode
            // remains the only guard.
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(phoneEdit, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_login_pwd;
    }

    @Override
    public String getBarTitle() {
        return "找回登录密码";
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }


    @Override
    public void initListeners() {
        super.initListeners();
        phoneEdit.addTextChangedListener(this);
        nextView.setOnClickListener(this);
        clearView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A null name leaves the field empty; otherwise the cursor moves to the end, e.g. position
        // 11 for an 11-digit number.
        phoneEdit.setText(loginName);
        if (loginName != null && loginName.length() != 0) {
            phoneEdit.setSelection(loginName.length());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean phone = !TextUtils.isEmpty(phoneEdit.getText());
        // Enabled and selected are set together so that Next looks active exactly when it can be
        // pressed.
        nextView.setEnabled(phone);
        nextView.setSelected(phone);
        if (phone) {
            clearView.setVisibility(View.VISIBLE);
        } else {
            clearView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.forget_cha) {
            // Clearing fires afterTextChanged, which disables Next and hides this clear button
            // again.
            phoneEdit.setText("");
        } else if (view.getId() == R.id.login_forget_next) {
            //点击跳转下一页设置手机号
            phoneNum = phoneEdit.getText().toString().trim();
            requestSmsCode();
        }
    }

    /**
     * 发送短信验证码
     */

    public void requestSmsCode() {
        // An invalid number shows a dialog and returns without any request.
        if(!PhoneUtil.isPhoneNumber(phoneNum)){
            DialogHelp.showMessageDialog("请输入正确的手机号","", "确定", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }
            });
            return;
        }
        ForgetLoginPwdSmsRequestBean requestBean = new ForgetLoginPwdSmsRequestBean(phoneNum);
        LoadingUtils.showLoading(this, "请稍候...");
        // On success the number is passed on as "loginphonenum" and this screen closes.
        HttpUtil.getInstance().post2(this, "https://api.health-app.example/mem/v1/member/password/forget", requestBean, new OnStringCallBack() {
            @Override
            public void onSuccess(String json) {
                LoadingUtils.dismissLoading();
                Intent intent = new Intent(ForgetLoginPwdActivity.this, SetPhoneNumActivity.class);
                intent.putExtra("loginphonenum", phoneNum);
                startActivity(intent);
                finish();

            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                // The exception message is parsed as an error body; if parsing returns null, or
                // the code matches neither branch, nothing is shown beyond hiding the loading
                // view.
                String msg = e.getMessage();

                Logger.logError(this, "[Exception msg]" + msg);
                HttpErrorBean bean = GsonUtil.fromJson2(msg, HttpErrorBean.class);
                if (bean != null) {
                    Logger.logError(this, "[ErrorCode] " + bean.getErrCode());
                    // This code brings up a dialog whose confirm button opens RegisterActivity
                    // with the typed number as "loginname".
                    if (TextUtils.equals(bean.getErrCode(), "400102")) {
                        DialogHelp.showMessageDialog("手机号尚未注册", "重新输入", "立即注册", new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(ForgetLoginPwdActivity.this, RegisterActivity.class);
                                intent.putExtra("loginname",phoneNum);
                                startActivity(intent);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                    }else if(TextUtils.equals(bean.getErrCode(), "410002")){
                        // For this code, confirming the dialog closes the screen.
                        DialogHelp.showMessageDialog("操作频率过快，请稍候重试","", "我知道了", new DialogHelp.DialogHelpListener() {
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
            }
        });

    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event counts; held-key repeats go straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(keyboardUtil!=null){
                // When keyboardUtil.isShow is true, the three calls run and super is skipped, so the
                // default Back handling does not run and the screen stays.
                if (keyboardUtil.isShow) {
                    keyboardUtil.hideSystemKeyboard();
                    keyboardUtil.hideAllKeyboards();
                    keyboardUtil.hideKeyboardLayout();
                    return false;
                } else {
                    // With the keyboard already hidden, the login screen opens and execution falls
                    // through to super, which then runs the default Back handling.
                    Intent intent = new Intent(this, LoginUsePasswordActivity.class);
                    startActivity(intent);
                }
            }else {
                // Without a keyboard helper the login screen opens and false is returned, so super
                // does not run.
                Intent intent = new Intent(this, LoginUsePasswordActivity.class);
                startActivity(intent);
                return false;
            }


        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean getBindTokenStatu() {
        // Returns false, where FeedbackActivity returns true.
        return false;
    }

}
