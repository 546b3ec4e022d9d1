/*
 * Shows the mobile number and name of an already-bound account, passed in through intent extras,
 * and lets the user log in with an SMS code, appeal, or cancel. The extras are read in onResume,
 * and realNameCertifyLevel decides where the appeal button leads. At level 0 it opens the appeals
 * center with the bound user name. Any other level asks for CALL_PHONE and, once granted, starts
 * the customer-service call helper. Cancel and the back key both call finishTopActivities(2, true)
 * on the shared activity stack manager.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.ServicePhoneHelper;
import com.alsanix.skymonkey.doctor.login.LoginUseSmsCodeActivity;
import com.alsanix.skymonkey.doctor.manager.ActivityStackManager;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.ui.view.MyRoundImageView;

public class VerifiedUserInfoPromptV2Activity extends BaseActivity {
    private MyRoundImageView ivAuteHeadPhoto;
    private TextView tvNoGoAppeals;
    private TextView tvAutherPhone;
    private TextView tvAuterName;
    private TextView tvYesNowLogin;
    private LinearLayout llCancel;
    /**
     * Defaults to 0 when the intent has no real_name_certify_level extra, which sends the appeal
     * button to the appeals center.
     */
    private int realNameCertifyLevel;

    /**
     * Kept as a field because onClick passes it on to the appeals center after onResume has read
     * it.
     */
    private String bindUserName;
    @Override
    public boolean getBindTokenStatu() {
        return true;
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_verified_user_info_prompt_v2;
    }

    @Override
    public void initViews() {
        llCancel = (LinearLayout) findViewById(R.id.ll_cancel);
        ivAuteHeadPhoto = (MyRoundImageView) findViewById(R.id.iv_auther_head_photo);
        tvAutherPhone = (TextView) findViewById(R.id.tv_auther_phone);
        tvAuterName = (TextView) findViewById(R.id.tv_auther_name);
        tvYesNowLogin = (TextView) findViewById(R.id.tv_yes_now_login);
        tvNoGoAppeals = (TextView) findViewById(R.id.tv_no_go_appeals);

    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        tvYesNowLogin.setOnClickListener(this);
        tvNoGoAppeals.setOnClickListener(this);
        llCancel.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // getIntent returns the launching intent each time, so every resume reads the same extras
        // again and rewrites the two text views.
        Intent intent = getIntent();
        if (intent != null) {
            String bindUserImage = intent.getStringExtra("bind_user_image");
            String bindUserMobile = intent.getStringExtra("bind_user_mobile");
            bindUserName = intent.getStringExtra("bind_user_name");
            realNameCertifyLevel = intent.getIntExtra("real_name_certify_level", 0);
            tvAutherPhone.setText(bindUserMobile);
            tvAuterName.setText(bindUserName);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 acts only on the first key-down event, so holding Back does not
        // close activities more than once. Returning true consumes the key, so the default back
        // handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ActivityStackManager.getInstance().finishTopActivities(2, true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel:
                // Cancel closes the same two top activities as the back key.
                ActivityStackManager.getInstance().finishTopActivities(2, true);
                break;
            case R.id.tv_yes_now_login:
                startActivity(new Intent(this, LoginUseSmsCodeActivity.class));
                // Finishing takes this prompt off the back stack, so it is not underneath the
                // login screen.
                finish();
                break;
            case R.id.tv_no_go_appeals:
                if (realNameCertifyLevel == 0) {
                    // This call opens the center in "appeals" mode, so that screen sets
                    // upgradeCertifyLevel to "4" and its back button simply finishes.
                    VerifiedYouNameCenterOrAppealsActivity.startAuthCenter(this, "appeals", bindUserName);
                } else {
                    // onDenied is empty, so refusing the permission leaves the screen as it is,
                    // with no message.
                    PermissionUtil.getItem(this).addPermission(Manifest.permission.CALL_PHONE).setCallback(new PermissionUtil.Callback() {
                        @Override
                        public void onGranted(String[] permissions) {
                            ServicePhoneHelper.create().start(VerifiedUserInfoPromptV2Activity.this);
                        }
                        @Override
                        public void onDenied(String[] permissions) {
                        }
                    }).request();
                }
                break;
        }
    }
}
