/*
 * Final step of changing the pay password: the user types the new password again on a grid driven
 * by a custom on-screen keyboard, and the screen checks it against the first entry passed in by
 * the new-password screen. On a match it RSA-encrypts the old and new passwords with a public key
 * from the assets, puts them in a ModifyPayPasswordParamBean and posts it to the update endpoint.
 * On success it shows a toast and closes the flow. On a mismatch it posts the same bean on the
 * EventBus and finishes, which returns the user to the new-password screen. Both passwords arrive
 * as intent extras, so this screen needs the earlier steps to supply them.
 */
package com.alsanix.skymonkey.doctor.ui;

import com.alsanix.skymonkey.doctor.base.user.JKUser;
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
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.ModifyPayPasswordParamBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.SBView;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.FileUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.RSAUtils;
import com.alsanix.skymonkey.doctor.utils.ToastUtilCustom;
import com.umeng.analytics.MobclickAgent;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

/**
 * 确认新的支付密码
 *
 */

public class ModifyPayPwdInputNewConfirmActivity extends BasePubLeftActivity {
    /**
     * Read from the JKUser singleton once, when the activity object is constructed, and used only
     * as the start of the analytics event label in verifyPasswordMatch.
     */
    private String eventLabelPrefix = JKUser.getInstance().getDoctorName();

    private ScrollView scrollView;
    private LinearLayout rootLayout;
    private KeyboardUtil keyboardUtil;
    private SBView passwordView;
    private TextView hintText;
    private TextView submitButton;

    /**
     * First entry of the new password, from the user_pay_pwd extra; the second entry typed here is
     * compared against it.
     */
    private String payPassword;
    /**
     * Current password from the old_user_pay_pwd extra, checked earlier by the old-password screen
     * and sent again in the update request.
     */
    private String oldPassword;
    /**
     * The second entry typed on this screen, set by the grid's finish listener; it stays null
     * until the grid reports a full entry.
     */
    private String newPassword;

    /**
     * Created in initData and reused. submitNewPassword fills it with encrypted values before the
     * update request, and it is posted as it stands on the EventBus when the two entries differ.
     */
    private ModifyPayPasswordParamBean paramBean;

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
        // All three screens of this flow share this layout, so each screen sets its own hint text
        // and submit button visibility.
        hintText.setText("再次输入支付密码");
        submitButton = (TextView) findViewById(R.id.tv_set_pay_pwd_submit);
        submitButton.setVisibility(View.VISIBLE);
        // Submit starts disabled, so onClick cannot reach verifyPasswordMatch before the grid has
        // delivered newPassword.
        setSubmitButtonState(false, false);
        passwordView = (SBView) findViewById(R.id.gridpassword);
        initKeyboard();
        // Fires when the grid is full. The entry is only stored and Submit enabled here; the
        // comparison waits for the tap.
        passwordView.setOnFinishListener(new SBView.OnFinishListener() {
            @Override
            public void onFinish(String mString) {
                ModifyPayPwdInputNewConfirmActivity.this.newPassword = mString;
                setSubmitButtonState(true, true);
            }
        });
    }

    private void initKeyboard() {
        // KeyboardUtil is bound to the root layout and scroll view, and it opens its keyboard for
        // the grid's EditText straight away.
        keyboardUtil = new KeyboardUtil(this, rootLayout, scrollView);
        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {

            @Override
            public void onKeyBoardStateChange(int keyBoardState, EditText editText) {

            }
        });

        keyboardUtil.showKeyboardLayout(passwordView.getEditText(), 1, -1);
        // Runs after the custom keyboard is shown, so the grid's EditText takes input only from
        // the custom keyboard.
        disableSystemKeyboard();
        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {

            @Override
            public void onInputFinish(int finishCode, EditText editText) {

            }
        });

        // Touching the EditText reopens the custom keyboard with the same arguments used at
        // start-up.
        passwordView.getEditText().setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));

    }

    /**
     * 屏蔽系统键盘
     */
    private void disableSystemKeyboard() {
        // Keeps the soft keyboard hidden at window level. The reflective call below also turns off
        // soft input on focus for the grid's EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            // Looked up by name on EditText. If the lookup or the invoke throws, the stack trace
            // is printed and only the window soft-input mode above stays in effect.
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(passwordView.getEditText(), false);
        } catch (Exception e) {
            e.printStackTrace();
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
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            payPassword = intent.getStringExtra("user_pay_pwd");
            oldPassword = intent.getStringExtra("old_user_pay_pwd");
        }

        // Each screen instance gets a fresh bean, and its fields stay unset until
        // submitNewPassword fills them.
        paramBean = new ModifyPayPasswordParamBean();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_pay_pwd_submit:
                // newPassword holds the second entry, and it is checked against payPassword before
                // any request is sent.
                verifyPasswordMatch(newPassword);
                break;
        }
    }

    @Override
    public void onBackClick() {
        // Both the toolbar back and the hardware back (through onBackPressed) land here, so
        // leaving always asks first.
        DialogHelp.showMessageDialog(this, "返回将放弃修改支付密码，确定放弃？"
                , "取消", "放弃", new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {
                        // The old-password screen finishes itself when it opens the new-password
                        // screen, so at this point the flow's open screens are the new-password
                        // screen and this one.
                        MyApp.stackInstance().finishTopActivities(2, true);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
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
    public void onBackPressed() {
        // Sends the system back press to the same abandon dialog as the toolbar back.
        onBackClick();
    }

    /**
     * 自定义键盘显示时，返回键先收起键盘
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is handled here; repeats from a held key go to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // While keyboardUtil.isShow is true, back is spent on the keyboard calls. Skipping
            // super keeps this press from reaching onBackPressed and its abandon dialog.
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

    private void verifyPasswordMatch(final String confirmPassword) {
        // TextUtils.equals also handles null. If the user_pay_pwd extra was missing, payPassword
        // is null and any typed entry takes the mismatch branch. Example: first entry 123456 and
        // second entry 123456 send the request, while 123456 and 123465 show the mismatch dialog.
        if (TextUtils.equals(payPassword, confirmPassword)) {
            // The analytics label is the doctor name with a fixed suffix appended.
            MobclickAgent.onEvent(this,"ModifyPayPassword",eventLabelPrefix.concat("医生修改了支付密码"));
            submitNewPassword();
        } else {
            DialogHelp.showMessageDialog(R.string.dialog_pwd_not_the_same, "", "重新输入", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                    // The new-password screen's BackFromConfirm subscriber takes this bean type
                    // and clears its grid, so typing starts over once this screen finishes and
                    // reveals it.
                    EventBus.getDefault().post(paramBean);
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * 提交修改支付密码请求
     */
    private void submitNewPassword() {
        // Both callbacks of the request dismiss this loading dialog.
        LoadingUtils.showLoading(ModifyPayPwdInputNewConfirmActivity.this, "请稍候...");
        String encryptOldPassword = null;
        String encryptNewPassword = null;
        try {
            // Both passwords are encrypted with the same public key, which is loaded from the
            // assets file separately for each call. If loading or encrypting throws, the trace is
            // printed and the value left null goes into the bean as it is.
            encryptOldPassword = RSAUtils.encryptChunked(oldPassword, FileUtil.loadPublicKey(FileUtil.openAsset("rsa_public_key_two_java.pem")));
            encryptNewPassword = RSAUtils.encryptChunked(newPassword, FileUtil.loadPublicKey(FileUtil.openAsset("rsa_public_key_two_java.pem")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        paramBean.setOldPayPassword(encryptOldPassword);
        paramBean.setNewPayPassword(encryptNewPassword);
        // post2 sends the bean to the update endpoint. On failure, the exception message is parsed
        // as a JSON error body.
        HttpUtil.getInstance().post2(ModifyPayPwdInputNewConfirmActivity.this, "https://api.service-host.example/account/v1/predeposit/pay-password/update", paramBean, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
                ToastUtilCustom.showImageToast(ModifyPayPwdInputNewConfirmActivity.this, R.drawable.iv_toast_modify_success);
                // Same call as the confirm path of the abandon dialog, made after the success
                // toast.
                MyApp.stackInstance().finishTopActivities(2, true);
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                HttpErrorBean errorEntry = GsonUtil.fromJson2(e.getMessage(), HttpErrorBean.class);
                // Only error code 110106 gets a dialog, which shows old_password_with_new_same.
                // Any other code only dismisses the loading dialog.
                if (TextUtils.equals(errorEntry.getErrCode(), "110106")) {
                    DialogHelp.showMessageDialog(R.string.old_password_with_new_same, "", "重新输入", new DialogHelp.DialogHelpListener() {
                        @Override
                        public void onConfirm() {
                            // Clears the grid so the second entry can be typed again; payPassword
                            // from the previous screen keeps its value.
                            passwordView.clear();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        submitButton.setOnClickListener(this);
        passwordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardUtil != null) {
                    // A tap reopens the custom keyboard only when it is hidden, so a tap while it
                    // is open does nothing.
                    if (!keyboardUtil.isShow) {
                        keyboardUtil.showKeyboardLayout(passwordView.getEditText(), 1, -1);
                    }
                }
            }
        });
    }

    private void setSubmitButtonState(boolean enable, boolean nextStep) {
        // enable sets whether the button takes clicks, and nextStep only sets its selected state;
        // every call in this class passes the two flags as equal values.
        submitButton.setEnabled(enable);
        submitButton.setSelected(nextStep);
    }
}
