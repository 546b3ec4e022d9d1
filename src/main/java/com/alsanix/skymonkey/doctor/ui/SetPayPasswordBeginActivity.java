/*
 * Collects a six-digit payment password on a grid input. As soon as the grid holds six characters,
 * it opens CompletionPaymentActivity with the password and a set-type marker. Both the system back
 * button and the bar's back button ask for confirmation first. Confirming calls
 * finishTopActivities(2, true) on MyApp's activity stack; cancelling stays on the screen.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.view.View;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.jungly.gridpasswordview.GridPasswordView;

public class SetPayPasswordBeginActivity extends BasePubLeftActivity {

    /**
     * This public key and value pair is put on every intent to CompletionPaymentActivity, so other
     * classes can refer to the same constants.
     */
    public static final String setTypeExtraKey="into_set_type";
    public static final String setTypeValue="1";

    private GridPasswordView passwordGrid;
    private String password;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pay_password_begin;
    }

    @Override
    public String getBarTitle() {
        return "设置支付密码";
    }

    @Override
    public void onBackPressed() {
        // Same dialog as onBackClick. Both paths go through it, so leaving always needs the "退出"
        // confirmation.
        DialogHelp.showMessageDialog(R.string.dialog_back_pay_password, "取消", "退出", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                MyApp.stackInstance().finishTopActivities(2,true);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onBackClick() {
        DialogHelp.showMessageDialog(R.string.dialog_back_pay_password, "取消", "退出", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                MyApp.stackInstance().finishTopActivities(2,true);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        passwordGrid = findViewById(R.id.gridpassword);
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void initData() {
        // The listener is attached in initData, which needs initViews to have assigned
        // passwordGrid first.
        passwordGrid.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onInputFinish(String str) {

            }

            @Override
            public void onTextChanged(String psw) {
                // The launch happens in onTextChanged, not onInputFinish, so each change that
                // brings the length back to 6 starts CompletionPaymentActivity again. For example,
                // deleting one digit and typing another launches it a second time.
                password = psw;
                // Lengths below six do nothing, and this activity stays open under the launched
                // screen.
                if (password.length() == 6) {
                    Intent intent = new Intent(SetPayPasswordBeginActivity.this, CompletionPaymentActivity.class);
                    intent.putExtra(setTypeExtraKey, setTypeValue);
                    intent.putExtra("pwd",password);
                    startActivity(intent);
                }
            }



        });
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
    public void onRightClick() {
    }

    @Override
    public void onClick(View v) {

    }

}
