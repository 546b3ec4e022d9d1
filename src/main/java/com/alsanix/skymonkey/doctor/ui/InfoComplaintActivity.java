/*
 * Shows a prompt with the avatar, name and mobile number passed in as intent extras, and offers
 * three actions. The user can open the SMS-code login screen and close this prompt, call customer
 * service once the phone permission is granted, or cancel, which asks the app-wide activity stack
 * to close everything. Click handling runs through the single onClick method, which initListeners
 * attaches to all three views.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.base.ServicePhoneHelper;
import com.alsanix.skymonkey.doctor.login.LoginUseSmsCodeActivity;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.DefAvatarSize;

/**
 * 另外的客户端登录 提示ui
 */
public class InfoComplaintActivity extends BaseActivity {
    private TextView loginButton, appealButton;
    private LinearLayout cancelLayout;

    @Override
    public void initViews() {
    Intent intent=getIntent();
        // Reads the extras "userimg", "usermobile" and "nameD"; the caller must use exactly these
        // keys or the fields stay unfilled.
        String userimg=intent.getStringExtra("userimg");
        String usermobil=intent.getStringExtra("usermobile");
        String nameD=intent.getStringExtra("nameD");
        loginButton = findViewById(R.id.tv_yes_now_login);
        appealButton = findViewById(R.id.tv_no_go_appeals);
        cancelLayout = findViewById(R.id.ll_cancel);
        TextView name=findViewById(R.id.tv_auther_name);
        TextView mobile=findViewById(R.id.tv_auther_phone);
        ImageView main=findViewById(R.id.iv_auther_head_photo);
        mobile.setText(usermobil);
        name.setText(nameD);
        AvatarLoadUtil.load(main,userimg, DefAvatarSize.SIZE_120,4);
    }

    @Override
    public void initListeners() {
        loginButton.setOnClickListener(this);
        appealButton.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * 界面点击事件的处理放这里
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yes_now_login:
                Intent intent = new Intent(this, LoginUseSmsCodeActivity.class);
                // FLAG_ACTIVITY_NEW_TASK starts the login screen in a new task; finish then
                // removes this prompt so back does not return to it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_no_go_appeals:
                // The phone call starts only after CALL_PHONE is granted; a denial leaves the
                // prompt open.
                PermissionUtil.getItem(this)
                        .addPermission(Manifest.permission.CALL_PHONE)
                        .setCallback(new PermissionUtil.Callback() {
                            @Override
                            public void onGranted(String[] grantedPermissions) {
                                ServicePhoneHelper.create().start(InfoComplaintActivity.this);
                            }
                            @Override
                            public void onDenied(String[] deniedPermissions) {

                            }
                        }).request();
                break;
            case R.id.ll_cancel:
                // Cancel does more than finish this screen; it calls exitAll2 on the app-wide
                // activity stack.
                MyApp.stackInstance().exitAll2();
                break;
        }
    }
    /*********************************************子类去覆写的方法*Start*********************************************/


    /**
     * 设置布局内容
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_info_complaint;
    }



    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    /*********************************************子类去覆写的方法*End*********************************************/
}
