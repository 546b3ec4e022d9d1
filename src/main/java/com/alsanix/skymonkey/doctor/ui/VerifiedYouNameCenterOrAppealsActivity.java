/*
 * Opens a real-name authentication hub that runs in one of two modes, picked by the
 * real_name_auth_center_appeals extra: "center" or "appeals". initData reads the extras, sets the
 * title and hint texts for the mode, and sets upgradeCertifyLevel to "3" for center or "4" for
 * appeals. That level is forwarded to the bank-card check screen and also decides how back behaves
 * in handleBack. The two static starters build the launching intent, and the contact option
 * requests CALL_PHONE before it starts the service phone helper.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.ServicePhoneHelper;
import com.alsanix.skymonkey.doctor.manager.ActivityStackManager;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;

public class VerifiedYouNameCenterOrAppealsActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private RelativeLayout bankCardAuthLayout,idPhotoAuthLayout;
    private TextView titleText,customerServiceText;
    private TextView bankCardHintText,idPhotoHintText;
    /**
     * authIdName and authIdNumber come from the launching intent unchanged. upgradeCertifyLevel is
     * null until initData finds a known mode.
     */
    private String authIdName,authIdNumber,upgradeCertifyLevel;
    private String scanQrPid;
    private String authType;

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verified_name_center_and_appeals;
    }

    @Override
    public void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        bankCardHintText = (TextView) findViewById(R.id.tv_hint_bank_card_word);
        idPhotoHintText = (TextView) findViewById(R.id.tv_hint_id_photo);
        customerServiceText = (TextView) findViewById(R.id.tv_contact_customer_service);
        bankCardAuthLayout = (RelativeLayout) findViewById(R.id.rl_bank_card_auth);
        idPhotoAuthLayout = (RelativeLayout) findViewById(R.id.rl_id_photo_auth);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            authIdName = intent.getStringExtra("auth_id_name");
            authIdNumber = intent.getStringExtra("auth_id_number");
            scanQrPid = intent.getStringExtra("scan_qr_get_pid");
            authType = intent.getStringExtra("real_name_auth_center_appeals");
            // Any mode string other than "center" or "appeals" leaves the layout's own texts in
            // place and keeps upgradeCertifyLevel null, and handleBack then ignores back.
            switch (authType) {
                case "center":
                    titleText.setText("实名认证中心");
                    bankCardHintText.setText("使用银行卡号+银行预留手机号快速认证");
                    idPhotoHintText.setText("上传身份证照片认证，需1个工作日审核");
                    upgradeCertifyLevel = "3";
                    break;
                case "appeals":
                    titleText.setText("实名申诉中心");
                    bankCardHintText.setText("使用银行卡号+银行预留手机号快速申诉");
                    idPhotoHintText.setText("上传身份证照片申诉，需1个工作日审核");
                    upgradeCertifyLevel = "4";
                    break;
                default:
                    break;
            }
        }
    }

    /**
     *
     * @param context 上下文
     * @param authCenterAppeals 认证中心或申述中心
     * @param bindUserName 用戶名
     */
     public static void startAuthCenter(Context context, String authCenterAppeals, String bindUserName) {
        Intent intent =new Intent(context,VerifiedYouNameCenterOrAppealsActivity.class);
        intent.putExtra("real_name_auth_center_appeals",authCenterAppeals);
        intent.putExtra("auth_id_name",bindUserName);
        context.startActivity(intent);
    }

    /**
     *
     * @param context 上下文
     * @param authCenterAppeals 认证中心或申述中心
     * @param pid pid
     * @param userName 用戶名
     * @param idCard 用户身份证
     */
    public static void startAuthCenterWithDetails(Context context, String authCenterAppeals,String pid,String userName ,String idCard ) {
        Intent intent =new Intent(context,VerifiedYouNameCenterOrAppealsActivity.class);
        intent.putExtra("real_name_auth_center_appeals",authCenterAppeals);
        intent.putExtra("scan_qr_get_pid",pid);
        intent.putExtra("auth_id_name", userName);
        intent.putExtra("auth_id_number",idCard);
        context.startActivity(intent);
    }
    @Override
    public void initListeners() {
        bankCardAuthLayout.setOnClickListener(this);
        idPhotoAuthLayout.setOnClickListener(this);
        customerServiceText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                handleBack();
                break;
            case R.id.rl_bank_card_auth:
                // Passes the identity extras and the mode's certify level on unchanged. The
                // bank-card screen is pushed on top, and this one stays in the stack.
                Intent intent = new Intent(this, UseBankCardInfoCheckInAuthRealNameActivity.class);
                intent.putExtra("auth_id_name",authIdName);
                intent.putExtra("auth_id_number",authIdNumber);
                intent.putExtra("upgrade_certify_level", upgradeCertifyLevel);
                intent.putExtra("scan_qr_get_pid",scanQrPid);
                startActivity(intent);
                break;
            case R.id.tv_contact_customer_service:
                // Calls the service phone helper only after CALL_PHONE is granted. Refusing it
                // does nothing.
                PermissionUtil.getItem(this).addPermission(Manifest.permission.CALL_PHONE).setCallback(new PermissionUtil.Callback() {
                    @Override
                    public void onGranted(String[] permissions) {
                        ServicePhoneHelper.create().start(VerifiedYouNameCenterOrAppealsActivity.this);
                    }
                    @Override
                    public void onDenied(String[] permissions) {
                    }
                }).request();
                break;
            default:
                break;
        }
    }
    /**
     * In center mode ("3"), back first asks for confirmation, and confirming closes the top two
     * activities. In appeals mode ("4"), back just finishes this screen. With no level set, back
     * is ignored.
     */
    private void handleBack() {
        if (upgradeCertifyLevel == null) {
            return;
        }
        switch (upgradeCertifyLevel) {
            case "3":
                DialogHelp.showMessageDialog(R.string.give_real_name_auth, "取消", "确定", new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {
                        ActivityStackManager.getInstance().finishTopActivities(2, true);
                    }
                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case "4":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key never finishes the screen directly and
        // always goes through the mode rules in handleBack.
        handleBack();
    }

}
