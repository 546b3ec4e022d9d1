/*
 * First step of setting a payment password. The user types a new password into an SBView grid
 * through a KeyboardUtil keyboard, with the system input method suppressed. When the grid reports
 * a full entry, the value is passed as the "user_pay_pwd" extra to
 * AddPayPwdInputNewConfirmActivity and this screen finishes. The toolbar back button and the
 * hardware back button lead to the same discard dialog. A hardware back press hides the custom
 * keyboard first when it is showing.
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

/**
 * 设置支付密码 输入一级
 */
public class AddPayPwdInputNewPwdActivity extends BasePubLeftActivity {

    private TextView hintText;
    /**
     * Grid whose finish listener carries the entry to the confirm step; no value is kept in a
     * field here.
     */
    private SBView passwordGrid;
    private LinearLayout linearLayout;
    private KeyboardUtil keyboardUtil;
    private ScrollView scrollView;

    /**
     * Confirming finishes only this screen; cancelling leaves the grid and keyboard as they were.
     */
    @Override
    public void onBackClick() {
        // 返回
        DialogHelp.showMessageDialog(this, "返回将放弃设置支付密码，确定放弃？", "取消", "放弃", new DialogHelp.DialogHelpListener() {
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
        // Delegates so both back paths show one dialog.
        onBackClick();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * This handles only the first back press. When keyboardUtil.isShow is true, super is skipped, so
     * that press does not reach onBackPressed and its dialog.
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
        // Same layout as the confirm step; the submit view's visibility is never set here, so
        // whatever the layout declares applies.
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
        hintText.setText("输入新的支付密码");
        passwordGrid = (SBView) findViewById(R.id.gridpassword);
        // Must follow the view lookups, because initKeyboard reads linearLayout, scrollView and
        // passwordGrid.
        initKeyboard();

        passwordGrid.setOnFinishListener(new SBView.OnFinishListener() {
            @Override
            public void onFinish(String value) {
                // Whatever value the grid reports is forwarded unchecked; the comparison happens
                // in the confirm step.
                Intent intent = new Intent(AddPayPwdInputNewPwdActivity.this, AddPayPwdInputNewConfirmActivity.class);
                intent.putExtra("user_pay_pwd", value);
                startActivity(intent);
                // Finishing removes this step from the back stack, so a mismatch in the confirm
                // step opens a new instance instead of returning here.
                finish();
            }
        });
    }

    private void initKeyboard() {
        // Bound to the grid's EditText as soon as the views exist, so the keyboard is open when
        // the screen first shows.
        keyboardUtil = new KeyboardUtil(this, linearLayout, scrollView);
        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state, EditText editText) {
            }

        });
        //绑定密码键盘
        keyboardUtil.showKeyboardLayout(passwordGrid.getEditText(), 1, -1);
        disableSystemSoftInput();

        //设置密码输入完成监听
        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {
            @Override
            public void onInputFinish(int inputTypeCode, EditText et) {
            }
        });

        // Touching the grid's field reopens the custom keyboard with the same 1 and -1 arguments
        // as the first bind.
        passwordGrid.getEditText().setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));
    }

    private void disableSystemSoftInput() {
        //关闭系统输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //关闭跳转输入法
        Class<EditText> androidEditTextClass = EditText.class;
        try {
            // Reflectively turns off showing the system IME on focus for the grid's field;
            // failures are printed, and the hidden soft-input mode still applies.
            Method setShowSoftInputOnFocus = androidEditTextClass.getMethod("setShowSoftInputOnFocus", new Class[]{boolean.class});
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(passwordGrid.getEditText(), new Object[]{false});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        passwordGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyboardUtil != null) {
                    // The keyboard is bound again only while keyboardUtil.isShow is false.
                    if (!keyboardUtil.isShow) {
                        keyboardUtil.showKeyboardLayout(passwordGrid.getEditText(), 1, -1);
                    }
                }
            }
        });
    }
}
