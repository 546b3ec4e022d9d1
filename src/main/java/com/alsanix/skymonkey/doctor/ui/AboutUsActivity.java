/*
 * Shows the about screen: a version label, rows for feedback, release notes, service agreement and
 * privacy pages, a service-phone link and an upgrade check. initViews looks up the views, and
 * initListeners and initData rely on those lookups. initListeners registers the activity as each
 * view's click listener, and initData fills the upgrade label. onClick routes each tap by view id
 * to another activity, a web page, a permission request or the Beta upgrade check. A phone call
 * waits on the CALL_PHONE grant, whose result arrives through onRequestPermissionsResult.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;
import com.alsanix.skymonkey.doctor.base.ServicePhoneHelper;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.utils.AppUtils;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

/**
 * 关于我们
 */
public class AboutUsActivity extends BasePubBarActivity {
    private RelativeLayout feedbackLayout;
    private RelativeLayout releaseNotesLayout;
    private RelativeLayout feedbackGradeLayout;
    private RelativeLayout checkVersionLayout;
    private RelativeLayout serviceProtocolLayout;
    private RelativeLayout privacyLayout;
    private TextView phoneText;
    private TextView versionText;
    private TextView updateInfoText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getBarTitle() {
        return "关于我们";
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
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public void initViews() {
        super.initViews();
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_rtl);
        releaseNotesLayout = (RelativeLayout) findViewById(R.id.release_notes);
        feedbackGradeLayout = (RelativeLayout) findViewById(R.id.feedback_grade);
        versionText = (TextView) findViewById(R.id.tv_version);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        // Builds "v" + name + "_" + code, so name 2.3.1 and code 105 show as v2.3.1_105.
        versionText.setText("v" + AppUtils.getVersionName(this).concat("_").concat(AppUtils.getVersionCode(this)));
        checkVersionLayout = (RelativeLayout) findViewById(R.id.check_version);
        updateInfoText = (TextView) findViewById(R.id.tv_updata_info);
        serviceProtocolLayout = (RelativeLayout) findViewById(R.id.rl_service_protocol);
        privacyLayout = (RelativeLayout) findViewById(R.id.rl_privacy);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Passing this works because the activity handles clicks in onClick. Each view must exist
        // in the layout, since a missing one leaves a null field and the call throws
        // NullPointerException.
        feedbackLayout.setOnClickListener(this);
        releaseNotesLayout.setOnClickListener(this);
        feedbackGradeLayout.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        checkVersionLayout.setOnClickListener(this);
        serviceProtocolLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        updateVersionText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_rtl:
                startActivity(new Intent(AboutUsActivity.this, FeedbackActivity.class));
                // finish closes this screen, so backing out of feedback skips the about page.
                finish();
                break;

            case R.id.release_notes:
                WebViewActivity.start(
                        this,
                        "版本说明",
                        "https://mobile.doctor-app.example/protocol/doctor.html"
                );
                break;
            case R.id.tv_phone:
                // The call starts only from onGranted. A denial is ignored, so the tap then has no
                // visible effect.
                PermissionUtil.getItem(this).addPermission(android.Manifest.permission.CALL_PHONE).setCallback(new PermissionUtil.Callback() {

                    @Override
                    public void onGranted(String[] permissions) {
                        ServicePhoneHelper.create().start(AboutUsActivity.this);
                    }

                    @Override
                    public void onDenied(String[] permission) {

                    }
                }).request();

                break;
            case R.id.check_version:
                // Asks Beta for an upgrade check. updateInfoText is not refreshed here, only in
                // initData.
                Beta.checkUpgrade();
                break;
            case R.id.rl_service_protocol:
                // Both agreement rows open PublicH5Activity with a title and a URL passed under
                // the extra_type_title and extra_type_url keys.
                Intent intentServiceProtocol = new Intent(this, PublicH5Activity.class);
                intentServiceProtocol.putExtra("extra_type_title","Medix医生服务协议");
                intentServiceProtocol.putExtra("extra_type_url","https://mobile.doctor-app.example/protocol/signed.html");
                startActivity(intentServiceProtocol);
                break;
            case R.id.rl_privacy:
                Intent intentPrivacy = new Intent(this, PublicH5Activity.class);
                intentPrivacy.putExtra("extra_type_title","隐私政策");
                intentPrivacy.putExtra("extra_type_url","https://mobile.doctor-app.example/protocol/privacy.html");
                startActivity(intentPrivacy);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards every result to PermissionUtil, which issued the CALL_PHONE request in onClick,
        // so its callback can run.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void updateVersionText() {
        // Guards against the label view not having been found, since this runs from initData.
        if (updateInfoText == null) {
            return;
        }
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        // Without upgrade info from Beta, the label shows only the installed name_code version.
        if (upgradeInfo == null) {
            updateInfoText.setText("当前版本 ".concat(AppUtils.getVersionName(this).concat("_") + AppUtils.getVersionCode(this)));
            return;
        }
        // parseInt needs a numeric version code. For example, a local 105 against an offered 106
        // shows the new version with a tap-to-update hint, while an equal or lower offered code
        // shows the current version.
        int localVersionCode = Integer.parseInt(AppUtils.getVersionCode(this));
        if (localVersionCode < upgradeInfo.versionCode) {
            updateInfoText.setText("有新版本 "
                    .concat(upgradeInfo.versionName.concat("_") + upgradeInfo.versionCode)
                    .concat("，点击更新"));
        } else {
            updateInfoText.setText("当前版本 ".concat(AppUtils.getVersionName(this).concat("_") + AppUtils.getVersionCode(this)));
        }
    }
}
