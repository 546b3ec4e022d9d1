/*
 * Second step of recovering the payment password. The first entry arrives from the previous screen
 * in the "user_pay_pwd" extra, and the user retypes it on a grid input driven by a custom
 * keyboard. The grid's finish callback stores the retyped value and enables submit. On submit, a
 * match encrypts both values and posts them; a mismatch sends the user back to the entry screen.
 * The back key first closes the custom keyboard, and only when it is hidden asks whether to
 * abandon the flow.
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
import com.alsanix.skymonkey.doctor.bean.SetOrForgetPayPasswordParamBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.SBView;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.FileUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.RSAUtils;
import com.alsanix.skymonkey.doctor.utils.ToastUtilCustom;
import com.umeng.analytics.MobclickAgent;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

import java.lang.reflect.Method;

public class GetBackPayPwdInputNewConfirmActivity extends BasePubLeftActivity{
    /**
     * Read once, when the activity object is built, from the user singleton; it is prefixed to the
     * analytics event label on submit.
     */
    private String eventPrefix = JKUser.getInstance().getDoctorName();

    private TextView submitText;
    private TextView hintText;


    private SBView payPwdInputView;
    /**
     * Filled only by the grid's finish callback, so it stays null until the grid reports a full
     * entry.
     */
    private String confirmPwd;
    /**
     * Taken from the intent extra in initData; it stays null if the extra is absent.
     */
    private String payPwd;
    private KeyboardUtil keyboardUtil;
    private LinearLayout linearLayout;
    private ScrollView scrollView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_paypwd_input_new_pwd;
    }

    @Override
    public String getBarTitle() {
        return "找回支付密码";
    }

    @Override
    public void onBackClick() {
        // Only the confirm button finishes the activity. Cancel does nothing, so the user stays on
        // this screen with both values kept.
        DialogHelp.showMessageDialog(GetBackPayPwdInputNewConfirmActivity.this, "返回将放弃设置支付密码，确定放弃？", "取消", "放弃", new DialogHelp.DialogHelpListener() {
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
        // Sends the system back action to the same abandon dialog instead of closing at once.
        onBackClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back is handled here; repeats and other keys go straight to the
        // base class. This relies on initViews having already created keyboardUtil.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            // 安全键盘显示时，返回键先收起键盘
            if (keyboardUtil.isShow) {
                keyboardUtil.hideSystemKeyboard();
                keyboardUtil.hideAllKeyboards();
                keyboardUtil.hideKeyboardLayout();
                // Returning without calling super keeps the base back handling from running for
                // this press. The keyboard closes, and the abandon dialog appears only on a later
                // press.
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initViews() {
        super.initViews();
        linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        submitText = findViewById(R.id.tv_set_pay_pwd_submit);
        submitText.setVisibility(View.VISIBLE);
        // Submit starts disabled and unselected, and stays that way until the grid reports a
        // complete entry.
        setSubmitState(false, false);

        hintText = findViewById(R.id.tv_pwd_hint);
        hintText.setText("再次输入支付密码");

        payPwdInputView = findViewById(R.id.gridpassword);

        // Must run after payPwdInputView, linearLayout and scrollView are found, because the
        // keyboard setup uses all three.
        initKeyboard();
        // Stores the full retyped value, then enables and selects submit.
        payPwdInputView.setOnFinishListener(new SBView.OnFinishListener() {
            @Override
            public void onFinish(String m) {
                confirmPwd = m;
                setSubmitState(true, true);
            }
        });

    }

    private void initKeyboard() {
        // The keyboard is tied to this screen's layout and scroll view, which it uses to place
        // itself.
        keyboardUtil = new KeyboardUtil(this, linearLayout, scrollView);
        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {
            @Override
            public void onKeyBoardStateChange(int i, EditText editText) {
            }
        });
        // Opens the custom keyboard for the grid's EditText as soon as the screen is built, so the
        // user can type without tapping first.
        keyboardUtil.showKeyboardLayout(payPwdInputView.getEditText(),
                1, -1);
        // Runs after the custom keyboard is shown, so focusing the EditText does not also raise
        // the system keyboard.
        disableSystemSoftInput();
        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {
            @Override
            public void onInputFinish(int i, EditText editText) {

            }
        });
        // Touching the field reopens the custom keyboard, using the same arguments as the initial
        // show.
        payPwdInputView.getEditText().setOnTouchListener(new KeyboardTouchListener(
                keyboardUtil, 1, -1));

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null){
            // The key must match the one the entry screen uses when it starts this activity.
            payPwd = intent.getStringExtra("user_pay_pwd");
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
    public void initListeners() {
        super.initListeners();
        submitText.setOnClickListener(this);
        // A tap on the grid reopens the keyboard only when it is hidden, so repeated taps do not
        // show it again.
        payPwdInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyboardUtil != null) {
                    if (!keyboardUtil.isShow) {
                        keyboardUtil.showKeyboardLayout(payPwdInputView.getEditText(),
                                1, -1);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_set_pay_pwd_submit){
            // The analytics event is logged before the comparison, so it is recorded on a mismatch
            // as well.
            MobclickAgent.onEvent(this, "ForgotPayPassword", eventPrefix.concat("医生找回了支付密码"));
            checkPayPwdMatch();
        }
    }

    private void checkPayPwdMatch(){
        // Compares the contents of the two strings. For example, "123456" against "123465" takes
        // the mismatch branch.
        if (TextUtils.equals(payPwd, confirmPwd)){
            submitNewPayPwd();
        }else {
            // The dialog's only action starts the entry screen again and finishes this one, so the
            // user must type both values afresh.
            DialogHelp.showMessageDialog(R.string.dialog_pay_pwd_not_the_same, "", "重新输入", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(GetBackPayPwdInputNewConfirmActivity.this,
                            GetBackPayPwdOfInputNewPwdActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });

        }
    }

    private void submitNewPayPwd(){

        // The loading indicator shown here is dismissed in both the success and failure callbacks.
        LoadingUtils.showLoading(this, "请稍等...");
        String payPwdJM = null;
        String payPwdConTwoJM = null;
        // Both values are encrypted with the same public key, read from the asset file once for
        // each call. An exception is only printed, which leaves the affected value null.
        try {
            payPwdJM = RSAUtils.encryptChunked(payPwd, FileUtil.readString(FileUtil
                    .openAsset("rsa_public_key_two_java.pem")));
            payPwdConTwoJM = RSAUtils.encryptChunked(confirmPwd, FileUtil
                    .readString(FileUtil.openAsset("rsa_public_key_two_java.pem")));
        } catch (Exception i) {
            i.printStackTrace();
        }
        // Carries the two encrypted strings, the first entry followed by the retyped one.
        SetOrForgetPayPasswordParamBean param = new SetOrForgetPayPasswordParamBean(payPwdJM, payPwdConTwoJM);
        // On success the loading is closed, a success image toast is shown and the screen
        // finishes. On failure only the loading is closed, so the user stays here and can submit
        // again.
        HttpUtil.getInstance().post2(this, "https://api.doctor-app.example/account/v1/predeposit/pay-password",
                param, new OnStringCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        LoadingUtils.dismissLoading();
                        ToastUtilCustom.showImage(GetBackPayPwdInputNewConfirmActivity.this, R.drawable.iv_set_success);
                        finish();
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        LoadingUtils.dismissLoading();
                    }
                });
    }

    /**
     * Sets the enabled and selected flags separately, so the button can be given either state on
     * its own.
     */
    private void setSubmitState(boolean enable, boolean selected) {
        submitText.setEnabled(enable);
        submitText.setSelected(selected);
    }
    // 禁用系统软键盘，通过反射关闭edittext获取焦点时弹出系统键盘
    private void disableSystemSoftInput() {
        // Keeps the system keyboard hidden at the window level. The reflective call then turns off
        // show-on-focus for the grid's EditText; if that call throws, the error is only printed.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Method method = EditText.class.getMethod(
                    "setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(payPwdInputView.getEditText(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }
}
