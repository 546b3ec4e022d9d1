/*
 * Second step of setting a payment password. onResume reads the first entry from the
 * "user_pay_pwd" extra, and the SBView grid, typed on a KeyboardUtil keyboard, supplies the second
 * entry. Pressing submit compares the two entries. When they match, both are RSA-encrypted with a
 * public key read from an asset and posted in a SetOrForgetPayPasswordParamBean, and a success
 * closes the screen one second later through handler2. When they differ, a dialog leads back to
 * AddPayPwdInputNewPwdActivity. initListeners and initKeyboard use views assigned in initViews,
 * and the success callback uses the handler created in initData.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.os.Handler;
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
import com.alsanix.skymonkey.doctor.bean.SetOrForgetPayPasswordParamBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.SBView;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.FileUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.RSAUtils;
import com.alsanix.skymonkey.doctor.utils.ToastUtilCustom;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

import java.lang.reflect.Method;

/**
 * 再次输入支付密码
 */
public class AddPayPwdInputNewConfirmActivity extends BasePubLeftActivity {


    /**
     * Hint label above the grid, set to the second-entry prompt in initViews.
     */
    private TextView hintText;
    private SBView passwordGrid;
    private TextView submitText;
    private LinearLayout linearLayout;

    /**
     * First entry, copied from the launching intent on every resume; null when the extra is
     * absent.
     */
    private String firstPassword;
    /**
     * Second entry, written only by the grid's finish listener; stays null until the grid first
     * reports completion.
     */
    private String confirmPassword;
    private KeyboardUtil keyboardUtil;
    private ScrollView scrollView;

    /**
     * Toolbar back and hardware back show the same dialog; confirming finishes this screen, and
     * cancelling leaves it open with the current entry kept.
     */
    @Override
    public void onBackClick() {
        // 返回
        DialogHelp.showMessageDialog(this, "返回将退出设置支付密码，退出？", "取消", "退出", new DialogHelp.DialogHelpListener() {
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
        // 返回
        DialogHelp.showMessageDialog(this, "返回将退出设置支付密码，退出？", "取消", "退出", new DialogHelp.DialogHelpListener() {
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
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the submit view is registered with this listener, in initListeners.
        if (viewId == R.id.tv_set_pay_pwd_submit) {
            // 提交
            checkPasswordsMatch();
        }
    }

    /**
     * 判断密码是否一致
     */
    private void checkPasswordsMatch() {

        // TextUtils.equals is true when both values are null or have the same characters. For
        // example, "123456" against "123465" goes to the mismatch dialog.
        if (TextUtils.equals(firstPassword, confirmPassword)) {
            // 两次密码一致
            submitPayPassword();
        } else {
            // 两次密码不一致
            DialogHelp.showMessageDialog(R.string.dialog_pay_pwd_not_the_same, "", "重新输入", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                    // Starts the first step afresh and finishes this screen, so both entries are
                    // discarded and the user types both again.
                    Intent intent = new Intent(AddPayPwdInputNewConfirmActivity.this, AddPayPwdInputNewPwdActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * 提交支付密码
     */
    private void submitPayPassword() {
        // The loading overlay is dismissed in both the success and failure callbacks.
        LoadingUtils.showLoading(this, "请稍等...");

        String encrypt1 = null;
        String encrypt2 = null;

        try {
            // Each password is encrypted on its own with the PEM text read from the same asset, so
            // the server receives two ciphertexts.
            encrypt1 = RSAUtils.encryptChunked(firstPassword,
                    FileUtil.readContent(FileUtil.openAssetFile("rsa_public_key_two_java.pem")));
            encrypt2 = RSAUtils.encryptChunked(confirmPassword,
                    FileUtil.readContent(FileUtil.openAssetFile("rsa_public_key_two_java.pem")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reading the key or encrypting throws, the exception is only printed, and any value
        // not yet encrypted reaches the bean as null.
        SetOrForgetPayPasswordParamBean bean = new SetOrForgetPayPasswordParamBean(encrypt1, encrypt2);
        HttpUtil.getInstance()
                .post2(this, "https://api.medapp.example/account/v1/predeposit/pay-password", bean, new OnStringCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LoadingUtils.dismissLoading();
                        ToastUtilCustom.showImageToast(AddPayPwdInputNewConfirmActivity.this, R.drawable.iv_set_success);
                        // finish runs 1000 ms after the success toast is shown, posted on
                        // handler2, which initData creates.
                        handler2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // On failure only the overlay is removed; the screen and both entries
                        // stay, so submit can be pressed again.
                        LoadingUtils.dismissLoading();
                    }
                });
    }

    /**
     * 设置提交按钮状态
     *
     * @param enable
     * @param selected
     */
    private void setSubmitState(boolean enable, boolean selected) {
        // Enabled controls clicks and selected controls the drawn state; the grid's finish
        // listener passes true for both.
        submitText.setEnabled(enable);
        submitText.setSelected(selected);
    }


    /**
     * This handles only the first back press, with a repeat count of 0. When keyboardUtil.isShow is
     * true, super is skipped, so that press does not go on to the default back handling and the
     * exit dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (keyboardUtil.isShow) {
                keyboardUtil.hideSystemKeyboard();
                keyboardUtil.hideAllKeyboards();
                keyboardUtil.hideKeyboardLayout();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        // Shares its layout with the first step; this screen alone shows the submit view and sets
        // its own hint text.
        return R.layout.activity_add_paypwd_input_new_pwd;
    }


    @Override
    public String getBarTitle() {
        return "设置支付密码";
    }


    @Override
    public void initViews() {
        super.initViews();
        linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        hintText = (TextView) findViewById(R.id.tv_pwd_hint);
        hintText.setText("再次输入支付密码");

        submitText = (TextView) findViewById(R.id.tv_set_pay_pwd_submit);
        submitText.setVisibility(View.VISIBLE);

        passwordGrid = (SBView) findViewById(R.id.gridpassword);

        // Must follow the lookups above, because initKeyboard uses linearLayout, scrollView and
        // passwordGrid.
        initKeyboard();

        passwordGrid.setOnFinishListener(new SBView.OnFinishListener() {
            @Override
            public void onFinish(String value) {
                // Every completed entry overwrites the earlier one, so submit always compares the
                // latest second entry.
                confirmPassword = value;
                setSubmitState(true, true);
            }
        });
    }


    private void initKeyboard() {
        // The keyboard is built over the page container and the scroll view, and is bound to the
        // grid's EditText right away.
        keyboardUtil = new KeyboardUtil(this, linearLayout, scrollView);
        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state, EditText editText) {

            }

        });
        //绑定密码键盘
        keyboardUtil.showKeyboardLayout(passwordGrid.getEditText(), 1, -1);
        // Runs after binding so the system input method does not appear alongside the custom
        // keyboard.
        disableSystemSoftInput();

        //设置密码输入完成监听
        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {
            @Override
            public void onInputFinish(int inputTypeCode, EditText et) {
            }
        });

        // Touches on the grid's EditText reopen the custom keyboard with the same 1 and -1
        // arguments as the first bind.
        passwordGrid.getEditText().setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));
    }

    private void disableSystemSoftInput() {
        //关闭系统输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //关闭跳转输入法
        Class<EditText> androidEditTextClass = EditText.class;
        try {
            // setShowSoftInputOnFocus(false) is looked up on EditText and invoked on the grid's
            // field so focus does not raise the system IME; a lookup failure is only printed, and
            // the window-level hidden mode set above still holds.
            Method setShowSoftInputOnFocus = androidEditTextClass.getMethod("setShowSoftInputOnFocus", new Class[]{boolean.class});
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(passwordGrid.getEditText(), new Object[]{false});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {

        // Created here so the delayed finish in the submit success callback has a handler to post
        // on.
        handler2 = new Handler();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent != null) {
            // Read in onResume, not initViews, so firstPassword is set again whenever the screen
            // comes back to the foreground.
            firstPassword = intent.getStringExtra("user_pay_pwd");
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        submitText.setOnClickListener(this);
        passwordGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyboardUtil != null) {
                    // The keyboard is bound again only while keyboardUtil.isShow is false. Clicks made
                    // while it is true do nothing.
                    if (!keyboardUtil.isShow) {
                        keyboardUtil.showKeyboardLayout(passwordGrid.getEditText(), 1, -1);
                    }
                }
            }
        });
    }

    private Handler handler2;
}
