/*
 * First step of changing the pay password: the user types the current password on a grid with a
 * custom keyboard. As soon as the grid is full, the screen RSA-encrypts the password and posts it
 * to the check endpoint. On success it opens the new-password screen with the plain old password
 * as an extra and finishes itself, so it is gone from the stack during the later steps. On failure
 * it parses the error body from the exception message, and two error codes lead to dialogs. Their
 * confirm path calls requestPasswordReset, which posts to the forget endpoint and, on success,
 * moves to ForgetPayPasswordSmsCodeActivity.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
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
import com.alsanix.skymonkey.doctor.bean.CheckPayPasswordParamBean;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.SBView;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.FileUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.RSAUtils;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

import java.lang.reflect.Method;

/**
 * 校验旧支付密码
 */

public class ModifyPayPwdInputOldPwdActivity extends BasePubLeftActivity {

    private ScrollView scrollView;
    private LinearLayout rootLayout;
    private KeyboardUtil keyboardUtil;
    private SBView passwordView;
    private TextView hintText;
    private TextView submitButton;

    private boolean verifying = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_paypwd_input_new_pwd;
    }

    @Override
    public String getBarTitle() {
        return "修改支付密码";
    }

    @Override
    public void initViews() {
        super.initViews();
        rootLayout = (LinearLayout) findViewById(R.id.linearlayout);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        hintText = (TextView) findViewById(R.id.tv_pwd_hint);
        // This layout is shared with the new-password and confirmation screens, and this screen
        // leaves the submit button's visibility as the layout sets it.
        hintText.setText("输入支付密码，完成验证");
        submitButton = (TextView) findViewById(R.id.tv_set_pay_pwd_submit);
        // Starts disabled and is enabled and selected once the grid is full. No click listener is
        // set on it here, so it only shows state.
        setSubmitButtonState(false, false);
        passwordView = (SBView) findViewById(R.id.gridpassword);
        initKeyboard();
        // The whole check runs from this finish callback, with no separate submit tap.
        passwordView.setOnFinishListener(new SBView.OnFinishListener() {
            @Override
            public void onFinish(final String password) {
                verifying = true;
                setSubmitButtonState(true, true);
                // Each branch of both callbacks dismisses this loading dialog first.
                LoadingUtils.showLoading(ModifyPayPwdInputOldPwdActivity.this, "请稍候...");
                String encryptOldPassword = null;
                try {
                    // The public key is loaded from the assets file for this call. If loading or
                    // encrypting throws, the trace is printed and the null value is wrapped in the
                    // parameter bean and sent as it is.
                    encryptOldPassword = RSAUtils.encryptChunked(password, FileUtil.loadPublicKey(FileUtil.openAsset("rsa_public_key_two_java.pem")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CheckPayPasswordParamBean mParam = new CheckPayPasswordParamBean(encryptOldPassword);
                HttpUtil.getInstance().post2(ModifyPayPwdInputOldPwdActivity.this, "https://api.service-host.example/account/v1/predeposit/pay-password/check", mParam, new OnStringCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingUtils.dismissLoading();
                        // The plain password goes to the next screen under old_user_pay_pwd. There
                        // it is compared with the new entry and later encrypted again for the
                        // update request.
                        Intent intent = new Intent(ModifyPayPwdInputOldPwdActivity.this, ModifyPayPwdInputNewPwdActivity.class);
                        intent.putExtra("old_user_pay_pwd", password);
                        startActivity(intent);
                        // Finishing here leaves only the new-password and confirmation screens of
                        // this flow for the later steps.
                        finish();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LoadingUtils.dismissLoading();
                        // A message that does not parse into an HttpErrorBean gives null, and the
                        // method returns with the grid unchanged. Codes other than the two below
                        // are also ignored.
                        HttpErrorBean errorEntry = GsonUtil.fromJson2(e.getMessage(), HttpErrorBean.class);
                        if (errorEntry == null) {
                            return;
                        }
                        // Code 110104 shows check_pay_pwd_error. Its confirm path starts the reset
                        // request, and its cancel path clears the grid for another try.
                        if (TextUtils.equals(errorEntry.getErrCode(), "110104")) {
                            DialogHelp.showMessageDialog(R.string.check_pay_pwd_error, "重新输入", "忘记支付密码", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    requestPasswordReset();
                                }

                                @Override
                                public void onCancel() {
                                    passwordView.clear();
                                }
                            });
                        } else if (TextUtils.equals(errorEntry.getErrCode(), "110105")) {
                            // Code 110105 shows check_pay_pwd_error_limit. Its confirm path starts
                            // the reset request, and its cancel path finishes this screen.
                            DialogHelp.showMessageDialog(R.string.check_pay_pwd_error_limit, "取消", "忘记支付密码", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    requestPasswordReset();
                                }

                                @Override
                                public void onCancel() {
                                    finish();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    private void initKeyboard() {
        keyboardUtil = new KeyboardUtil(this, rootLayout, scrollView);
        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {

            @Override
            public void onKeyBoardStateChange(int keyBoardState, EditText editText) {

            }
        });

        // Opens the custom keyboard at once, and disabling the system keyboard follows, so the
        // grid's EditText takes input only from the custom keyboard.
        keyboardUtil.showKeyboardLayout(passwordView.getEditText(), 1, -1);
        disableSystemKeyboard();

        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {

            @Override
            public void onInputFinish(int finishCode, EditText editText) {

            }
        });

        // A touch on the EditText reopens the custom keyboard with the same arguments.
        passwordView.getEditText().setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));
    }

    /**
     * 屏蔽系统键盘
     */
    private void disableSystemKeyboard() {
        // Hides the soft keyboard for the window. The reflective call below turns off soft input
        // on focus for the grid's EditText, and any exception from the lookup or the invoke is
        // printed and ignored.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(passwordView.getEditText(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackClick() {
        // Reached from both the toolbar back and onBackPressed. Confirm finishes only this screen,
        // the first one of the flow.
        DialogHelp.showMessageDialog(this, "返回将放弃修改支付密码，确定放弃？"
                , "取消", "放弃", new DialogHelp.DialogHelpListener() {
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
    public void onBackPressed() {
        onBackClick();
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    /**
     * Posts with a null body to the forget endpoint, and both callbacks dismiss the loading dialog
     * shown here.
     */
    private void requestPasswordReset() {
        LoadingUtils.showLoading(ModifyPayPwdInputOldPwdActivity.this, "请稍候...");
        HttpUtil.getInstance().post2(ModifyPayPwdInputOldPwdActivity.this, "https://api.service-host.example/account/v1/predeposit/pay-password/forget", null, new OnStringCallBack() {
            @Override
            public void onSuccess(String mString) {
                LoadingUtils.dismissLoading();
                // On success the SMS-code screen opens and this screen finishes, which leaves the
                // change flow.
                Intent intent = new Intent(ModifyPayPwdInputOldPwdActivity.this, ForgetPayPasswordSmsCodeActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Exception mE) {
                LoadingUtils.dismissLoading();
                // An unparsable message, or any code other than 410002, only dismisses the loading
                // dialog.
                HttpErrorBean errorEntry = GsonUtil.fromJson2(mE.getMessage(), HttpErrorBean.class);
                if (errorEntry != null) {
                    if (TextUtils.equals(errorEntry.getErrCode(), "410002")) {
                        // The confirm path of this dialog clears the grid so the old password can
                        // be typed again.
                        DialogHelp.showMessageDialog(R.string.oprate_too_fast, "", "我知道了", new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                                passwordView.clear();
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
    protected void onResume() {
        super.onResume();
    }

    private void setSubmitButtonState(boolean enable, boolean nextStep) {
        // enable sets whether the button takes clicks, and nextStep sets its selected state; the
        // only call in this class passes the two flags as equal values.
        submitButton.setEnabled(enable);
        submitButton.setSelected(nextStep);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        passwordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardUtil != null) {
                    // A tap reopens the keyboard only when it is hidden.
                    if (!keyboardUtil.isShow) {
                        keyboardUtil.showKeyboardLayout(passwordView.getEditText(), 1, -1);
                    }
                }
            }
        });
    }

    /**
     * 重写返回键
     *
     * @param keyCode 键
     * @param event  事件
     * @return 是否已处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is handled here; repeats from a held key go to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // While keyboardUtil.isShow is true, back is spent on the keyboard calls and super is
            // skipped, so the abandon dialog does not open.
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
    public boolean getBindTokenStatu() {
        return true;
    }

}
