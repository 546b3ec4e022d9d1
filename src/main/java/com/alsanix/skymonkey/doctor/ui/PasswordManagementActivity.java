/*
 * Password-management menu with two rows: the forget row opens SetPhoneNumActivity and the change
 * row opens OldLoginPasswordActivity, and each replaces this screen. Clicks reach onClick through
 * the listeners that initListeners registers on the rows found in initViews.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;

public class PasswordManagementActivity extends BasePubBarActivity {
    private RelativeLayout forgetPwdLayout;
    private RelativeLayout amendPwdLayout;

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void initViews() {
        super.initViews();
        forgetPwdLayout = (RelativeLayout) findViewById(R.id.forget_pwd_login);
        amendPwdLayout = (RelativeLayout) findViewById(R.id.amend_pwd_login);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        forgetPwdLayout.setOnClickListener(this);
        amendPwdLayout.setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_management;
    }

    @Override
    public String getBarTitle() {
        return "密码管理";
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_pwd_login:
                startActivity(new Intent(this, SetPhoneNumActivity.class));
                // Calling finish after startActivity means that Back on the next screen skips this
                // menu.
                finish();
                break;
            case R.id.amend_pwd_login:
                startActivity(new Intent(this, OldLoginPasswordActivity.class));
                finish();
                break;
        }
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }
}
