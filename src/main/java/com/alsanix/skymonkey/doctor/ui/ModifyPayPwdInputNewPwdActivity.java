/*
 * Middle step of changing the pay password: the user types the new password on a grid with a
 * custom keyboard. The entry is checked only against the old password received from the
 * old-password screen. A different entry starts the confirmation screen with the new and old
 * passwords as extras, while an equal one shows a dialog and clears the grid. When the
 * confirmation screen reports a mismatch, the BackFromConfirm subscriber clears the grid so typing
 * starts over.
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
import com.alsanix.skymonkey.doctor.bean.ModifyPayPasswordParamBean;
import com.alsanix.skymonkey.doctor.ui.view.SBView;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.Subscribe;

/**
 * 输入新的支付密码
 *
 */

public class ModifyPayPwdInputNewPwdActivity extends BasePubLeftActivity {

    private ScrollView scrollView;
    private LinearLayout rootLayout;
    private KeyboardUtil keyboardUtil;
    private SBView passwordView;
    private TextView hintText;

    /**
     * Comes from the old_user_pay_pwd extra. It is used to reject a new password equal to it and
     * is passed on to the confirmation screen.
     */
    private String oldPassword;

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
        // This screen shares its layout with the other two but never looks up the submit button;
        // it moves on as soon as the grid is full.
        hintText.setText("输入新的支付密码");
        passwordView = (SBView) findViewById(R.id.gridpassword);

        initKeyboard();
        passwordView.setOnFinishListener(new SBView.OnFinishListener() {
            @Override
            public void onFinish(String mString) {
                // With no extra, oldPassword is null and TextUtils.equals is false for any
                // non-null entry, so the flow goes on. Example: old password 123456 with entry
                // 123456 shows the dialog, while entry 654321 opens the confirmation screen.
                if (TextUtils.equals(oldPassword, mString)) {
                    DialogHelp.showMessageDialog(R.string.old_password_with_new_same, "", "重新输入", new DialogHelp.DialogHelpListener() {
                        @Override
                        public void onConfirm() {
                            passwordView.clear();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    Intent intent = new Intent(ModifyPayPwdInputNewPwdActivity.this, ModifyPayPwdInputNewConfirmActivity.class);
                    intent.putExtra("user_pay_pwd", mString);
                    intent.putExtra("old_user_pay_pwd", oldPassword);
                    // This screen stays open under the confirmation screen, which finishes back to
                    // it on a mismatch.
                    startActivity(intent);
                }

            }
        });
    }

    private void initKeyboard() {
        // Same keyboard setup as the other two screens: the custom keyboard opens at once, and
        // then the system keyboard is turned off for the grid.
        keyboardUtil = new KeyboardUtil(this, rootLayout, scrollView);
        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {
            @Override
            public void onKeyBoardStateChange(int keyBoardState, EditText editText) {

            }
        });

        keyboardUtil.showKeyboardLayout(passwordView.getEditText(), 1, -1);
        disableSystemKeyboard();
        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {

            @Override
            public void onInputFinish(int finishCode, EditText editText) {

            }
        });

        passwordView.getEditText().setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));

    }

    @Override
    public void onClick(View v) {
    }


    /**
     * 屏蔽系统键盘
     */
    private void disableSystemKeyboard() {
        // Hides the soft keyboard at window level and, by reflection, calls
        // setShowSoftInputOnFocus(false) on the grid's EditText. Any exception from the lookup or
        // the invoke is printed and ignored.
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
            // Only the old password arrives here, because the new one is typed on this screen.
            oldPassword = intent.getStringExtra("old_user_pay_pwd");
        }
    }

    /**
     * 从确认页面返回时清空输入
     * @param mBean 确认页面发出的事件
     */
    @Subscribe
    public void BackFromConfirm(ModifyPayPasswordParamBean mBean) {
        // The contents of the event are ignored, and receiving any ModifyPayPasswordParamBean
        // clears the grid.
        passwordView.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackClick() {
        DialogHelp.showMessageDialog(this, "返回将放弃修改支付密码，确定放弃？"
                , "取消", "放弃", new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {
                        // Only this screen is finished here, unlike the abandon path of the
                        // confirmation screen, which goes through MyApp's activity stack.
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Leads to the same abandon dialog as the toolbar back.
        onBackClick();
    }

    /**
     * 自定义键盘显示时，返回键先收起键盘
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is handled; repeats from a held key go to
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
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        passwordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardUtil != null) {
                    // A tap opens the keyboard only when it is hidden, and does nothing while the
                    // keyboard shows.
                    if (!keyboardUtil.isShow) {
                        keyboardUtil.showKeyboardLayout(passwordView.getEditText(), 1, -1);
                    }
                }
            }
        });
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

}
