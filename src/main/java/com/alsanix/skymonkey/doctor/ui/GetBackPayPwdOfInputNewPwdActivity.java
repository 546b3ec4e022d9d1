/*
 * First step of recovering the payment password: a grid input fed by a custom keyboard in place of
 * the system one. There is no submit button. When the grid reports a full entry, the value is
 * passed to the confirm screen in the "user_pay_pwd" extra and this activity finishes. The confirm
 * screen starts this one again on a mismatch. The back key closes the custom keyboard first, and
 * when it is hidden asks whether to abandon the flow.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.ui.view.SBView;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

import java.lang.reflect.Method;

public class GetBackPayPwdOfInputNewPwdActivity extends BasePubLeftActivity {

    private TextView hintText;


    private SBView payPwdInputView;
    private KeyboardUtil keyboardUtil;
    private LinearLayout linearLayout;
    private ScrollView scrollView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_getbackpwd_input_new_pwd;
    }

    @Override
    public String getBarTitle() {
        return "找回支付密码";
    }

    @Override
    public void onBackClick() {
        // Only confirm finishes the activity; cancel leaves the user on the entry screen.
        DialogHelp.showMessageDialog(GetBackPayPwdOfInputNewPwdActivity.this, "返回将放弃设置支付密码，确定放弃？", "取消", "放弃", new DialogHelp.DialogHelpListener() {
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back handling matches the confirm screen. While the custom keyboard is showing, the
        // first press hides it, and super is skipped so the abandon dialog does not open on that
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            // 安全键盘显示时，返回键先收起键盘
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
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initViews() {
        super.initViews();
        linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        // Looked up but not changed by the code here.
        hintText = findViewById(R.id.tv_hint);

        payPwdInputView = findViewById(R.id.gridpassword);

        // Must come after the grid and layouts are found, because initKeyboard uses them.
        initKeyboard();
        // Each time the grid reports a full entry, the value is handed to the confirm screen and
        // this activity closes. Back from the confirm screen therefore does not return here.
        payPwdInputView.setOnFinishListener(new SBView.OnFinishListener() {
            @Override
            public void onFinish(String m) {
                Intent intent = new Intent(GetBackPayPwdOfInputNewPwdActivity.this,
                        GetBackPayPwdInputNewConfirmActivity.class);
                // The key must match the one the confirm screen reads in initData.
                intent.putExtra("user_pay_pwd", m);
                startActivity(intent);
                finish();
            }
        });

    }

    private void initKeyboard() {
        keyboardUtil = new KeyboardUtil(this, linearLayout, scrollView);
        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {
            @Override
            public void onKeyBoardStateChange(int i, EditText editText) {
            }
        });
        // Shows the custom keyboard straight away so typing can begin without a tap.
        keyboardUtil.showKeyboardLayout(payPwdInputView.getEditText(),
                1, -1);
        // Runs after the keyboard is shown, so focusing the EditText does not also raise the
        // system keyboard.
        disableSystemSoftInput();
        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {
            @Override
            public void onInputFinish(int i, EditText editText) {

            }
        });
        // Touching the EditText reopens the custom keyboard with the same arguments as the initial
        // show.
        payPwdInputView.getEditText().setOnTouchListener(new KeyboardTouchListener(
                keyboardUtil, 1, -1));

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
    public void initListeners() {
        super.initListeners();
        // Tapping the grid shows the keyboard again only when it is currently hidden.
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
    }

    // 禁用系统软键盘，通过反射关闭edittext获取焦点时弹出系统键盘
    private void disableSystemSoftInput() {
        // Hides the system keyboard for the window. The reflective call then stops the EditText
        // from raising it on focus; failures are only printed.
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
