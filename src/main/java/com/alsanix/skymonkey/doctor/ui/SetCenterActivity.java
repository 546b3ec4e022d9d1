/*
 * A settings screen for the signed-in doctor. Each onResume reloads the settings from the server
 * through initData and loadSettings, and measures a fixed cache directory. loadSettings stores
 * physicianAuthStatus and loginPwdSet, shows one of five approval-status rows, and saves the
 * parsed bean. onClick later reads those two fields to pick which screen to open. The other
 * actions are: clearing the cache after a short delay, logging out after a bottom-sheet
 * confirmation, requesting the call permission before dialling the service line, opening the
 * system permission settings, and checking for an account log-off application.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.accountmanager.LogOffAccontSubmitInfoActivity;
import com.alsanix.skymonkey.doctor.accountmanager.LogOffAccountStatusActivity;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.base.ServicePhoneHelper;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.EixtLoginBean;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.LogOutinEventBusBean;
import com.alsanix.skymonkey.doctor.bean.SetBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBackSupportTime;
import com.alsanix.skymonkey.doctor.login.LoginUseSmsCodeActivity;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.utils.BeanCopyUtils;
import com.alsanix.skymonkey.doctor.utils.DataCacheCleanManager;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.NotificationManagementPermissionUtil;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SetCenterActivity extends BasePubBarActivity {
    /**
     * Read once from the JKUser singleton when the activity is constructed and shown by initViews;
     * onResume does not refresh it.
     */
    private String phoneNumber = JKUser.getInstance().getDoctorMobile();
    private RelativeLayout loginPwdLayout;
    private LinearLayout approveLayout;
    private LinearLayout approvingLayout;
    private LinearLayout approveSuccessLayout;
    private LinearLayout approveUpLayout;
    private LinearLayout approveFailLayout;
    private LinearLayout approveInfoUpLayout;
    private RelativeLayout newAlertsLayout;
    private RelativeLayout cacheLayout;
    private RelativeLayout permissionLayout;
    private RelativeLayout aboutUsLayout;
    private TextView exitText;
    private TextView logOffText;
    private TextView loginPwdStatusText;
    private TextView phoneText;
    private TextView contactPhoneText;
    /**
     * Set only by loadSettings. It stays 0 until the first reply arrives, so tapping the approval
     * row before then opens PhysicianInfoActivity.
     */
    private int physicianAuthStatus;
    /**
     * Defaults to false until loadSettings answers, so an early tap on the login-password row
     * opens SetRegisterPasswordActivity.
     */
    private boolean loginPwdSet;
    private File cacheDir;
    /**
     * Assigned in onResume and read by the delayed cache-clearing task, so that task depends on
     * onResume having run first.
     */
    private String cachePath;
    /**
     * Holds the size text measured at the last onResume; the "cleared" dialog reports this text
     * rather than measuring again after deletion.
     */
    private String cacheSize;
    private TextView cacheSizeText;


    @Override
    public int getLayoutId() {
        return R.layout.activity_set_center;
    }

    @Override
    public String getBarTitle() {
        return "设置";
    }

    @Override
    public void initViews() {
        super.initViews();
        loginPwdLayout = findViewById(R.id.center_account_security_login_pwd_rtl);

        contactPhoneText = findViewById(R.id.tv_contact_phone);
        // approveLayout is the only approval view with a click listener; the five status layouts
        // below it are switched between VISIBLE and GONE by loadSettings.
        approveLayout = findViewById(R.id.line_approve);
        approveSuccessLayout = findViewById(R.id.line_approve_success);
        approvingLayout = findViewById(R.id.line_approve_ing);
        approveUpLayout = findViewById(R.id.line_approve_up);
        approveFailLayout = findViewById(R.id.line_approve_fail);
        approveInfoUpLayout = findViewById(R.id.line_approve_info_up);

        newAlertsLayout = findViewById(R.id.new_alerts_rel);
        aboutUsLayout = findViewById(R.id.about_us_rel);
        exitText = findViewById(R.id.set_center_exit);
        loginPwdStatusText = findViewById(R.id.tv_login_pwd_status);
        cacheLayout = findViewById(R.id.rel_mb);
        cacheSizeText = findViewById(R.id.tv_mb);
        phoneText = findViewById(R.id.tv_phone);
        // The number comes from the field captured at construction, not from the settings
        // response.
        phoneText.setText(phoneNumber);
        logOffText = findViewById(R.id.tv_account_log_off);
        permissionLayout = findViewById(R.id.rl_set_up_permission);
    }

    @Override
    public void initListeners() {
        // Every listener is this activity, so all taps on these views are handled by the single
        // onClick switch.
        super.initListeners();
        loginPwdLayout.setOnClickListener(this);
        newAlertsLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        exitText.setOnClickListener(this);
        approveLayout.setOnClickListener(this);
        contactPhoneText.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        permissionLayout.setOnClickListener(this);
        logOffText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // onResume calls this method too, so the settings request and the loading dialog repeat
        // every time the screen returns to the foreground.
        loadSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
        cachePath = "/storage/emulated/0/jkgj_d";
        cacheDir = new File(cachePath);
        try {
            // getTotalCacheSize returns ready-formatted text. If it throws, the label is never set
            // and keeps whatever text it showed before.
            cacheSize = DataCacheCleanManager.getTotalCacheSize(cacheDir);
            cacheSizeText.setText(cacheSize);
            Logger.logInfo("sssssssss",cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.set_center_exit:
                // Only the onChoosePhoto callback of the bottom pop-up triggers logout; the
                // onTakePhoto callback is left empty, so that choice just closes the sheet.
                UiUtils.showBottomPopUp(SetCenterActivity.this, R.color.defTextf75231, "退出后不会删除任何历史数据，下次登录依然可以使用本账号", "退出登录", "取消", new UiUtils.DialogHelpBottomListener() {
                    @Override
                    public void onTakePhoto() {
                    }

                    @Override
                    public void onChoosePhoto() {
                        logout();
                    }
                });
                break;
            case R.id.center_account_security_login_pwd_rtl:
                // When there is no network, only a toast is shown and neither password screen
                // opens.
                if (NetworkUtils.isConnected()) {
                    // 未设置过密码的时候, 调用设置密码
                    if (loginPwdSet) {
                        // A password already exists, so this opens the flow that starts from the
                        // old password instead of the registration-style setup.
                        startActivity(new Intent(SetCenterActivity.this, OldLoginPasswordActivity.class));
                    } else {
                        intent = new Intent(SetCenterActivity.this, SetRegisterPasswordActivity.class);
                        intent.putExtra("userphone", JKUser.getInstance().getDoctorMobile());
                        startActivity(intent);
                    }
                } else {
                    UiUtils.showToast("网络不稳定，请您稍后再试");
                }
                break;
            case R.id.line_approve:
                // The screen is chosen by the last status from loadSettings: 0 to 4 each map to
                // one activity, and any other value makes the tap do nothing.
                if (physicianAuthStatus == 0) {
                    // 未审核，前往认证
                    startActivity(new Intent(SetCenterActivity.this, PhysicianInfoActivity.class));
                } else if (physicianAuthStatus == 1) {
                    // 审核中
                    startActivity(new Intent(SetCenterActivity.this, CenterAuditActivity.class));
                } else if (physicianAuthStatus == 2) {
                    // 审核成功
                    startActivity(new Intent(SetCenterActivity.this, ApproveSuccessActivity.class));
                } else if (physicianAuthStatus == 3) {
                    // 审核失败
                    startActivity(new Intent(SetCenterActivity.this, ApproveFailActivity.class));
                } else if (physicianAuthStatus == 4) {
                    // Status 4 matches the approveUpLayout row that loadSettings shows for the
                    // same value.
                    startActivity(new Intent(SetCenterActivity.this, EligibyAssessActivity.class));
                }
                break;

            case R.id.new_alerts_rel:
                intent = new Intent(SetCenterActivity.this, NewAlertsActivity.class);
                startActivity(intent);
                break;
            case R.id.about_us_rel:
                intent = new Intent(SetCenterActivity.this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_contact_phone:
                // ServicePhoneHelper starts only after CALL_PHONE is granted; on denial the tap
                // has no visible effect.
                PermissionUtil.getItem(this).addPermission(Manifest.permission.CALL_PHONE).setCallback(new PermissionUtil.Callback() {
                    @Override
                    public void onGranted(String[] permissions) {
                        ServicePhoneHelper.create().start(SetCenterActivity.this);
                    }

                    @Override
                    public void onDenied(String[] permissions) {
                    }
                }).request();
                break;
            case R.id.rel_mb:
                // The loading dialog stays up for 800 ms before deletion starts. The no-argument
                // Handler posts to the looper of the calling thread, which is the UI thread here,
                // so the deletion and the dialog both run there.
                LoadingUtils.showLoading(SetCenterActivity.this, "请稍候...");
                final Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingUtils.dismissLoading();
                        DataCacheCleanManager.cleanCustomDir(cachePath, true);//删除缓存
                        cacheSizeText.setText("0.0KB");//文件删除成功之后将文件大小置为0.0KB
                        // The message uses the size measured at the last onResume. For example, if
                        // onResume measured "2.5MB", the dialog reports 2.5MB cleared even though
                        // the label was just reset to 0.0KB.
                        DialogHelp.showSimpleDialog("已成功清理" + cacheSize + "的空间", "", "确定", new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }, 800);
                break;
            //去设置权限
            case R.id.rl_set_up_permission:
                // Confirming opens the notification or permission settings through the application
                // context, not this activity; cancelling does nothing.
                DialogHelp.showSimpleDialog("为了您能正常使用产品功能，请将【通知管理】和【权限管理】中的所有设置手动打开，设置完成后返回到9k医生即可", "取消", "权限设置", new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {
                        //去设置权限
                        NotificationManagementPermissionUtil.openSettings(MyApp.mContext);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.tv_account_log_off:
                // The destination screen is decided by the server reply inside checkLogOffStatus.
                checkLogOffStatus();
                break;
        }
    }

    /**
     * 退出登陆
     */
    private void logout() {
        LoadingUtils.showLoading(SetCenterActivity.this, "请稍候...");
        EixtLoginBean bean = new EixtLoginBean();
        // The request body carries only the target type "doctor".
        bean.setTargetType("doctor");
        HttpUtil.getInstance().post2(this, "https://api.doctor-app.example/mem/v1/doctor/logout", bean, new OnStringCallBack() {
            @Override
            public void onSuccess(String json) {
                LoadingUtils.dismissLoading();
                // Local user data is cleared first, then the LogOutinEventBusBean is posted, so
                // subscribers already see a logged-out JKUser when they react.
                JKUser.logout();
                EventBus.getDefault().post(new LogOutinEventBusBean());
                //退出登录跳转到登录的界面
                Intent intent = new Intent(MyApp.stackInstance().getCurrentActivity(), LoginUseSmsCodeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.stackInstance().getCurrentActivity().startActivity(intent);
            }

            @Override
            public void onFailure(Exception e) {
                // On failure the dialog is only dismissed: the user stays logged in and gets no
                // message.
                LoadingUtils.dismissLoading();
            }
        });

    }

    /**
     * 获取认证状态和登录密码设置状态
     */
    public void loadSettings() {
        LoadingUtils.showLoading(SetCenterActivity.this, "请稍候...");

        // Posts an empty body; the callback variant also receives a time value, which is later
        // stored with the bean.
        HttpUtil.getInstance().post2(this, "https://api.doctor-app.example/mem/v1/doctor/setting", "", new OnStringCallBackSupportTime() {
            @Override
            public void onSuccess(String json, long getTime) {
                try {
                    // The loading dialog is dismissed before parsing, so it closes even if parsing
                    // or the view updates throw below.
                    LoadingUtils.dismissLoading();

                    // Any exception here or below, including one from a bean that failed to parse,
                    // is caught and printed. The fields and rows then keep their previous state.
                    SetBean bean = GsonUtil.fromJson2(json, SetBean.class);
                    physicianAuthStatus = bean.getPhysicianAuthStatus();
                    loginPwdSet = bean.isLoginPwdSetStatus();
                    loginPwdStatusText.setText(loginPwdSet ? "已设置" : "未设置");
                    //0：未提交，1：审核中，2：审核通过，3：审核拒绝
                    if (physicianAuthStatus == 0) {
                        approvingLayout.setVisibility(View.GONE);
                        approveSuccessLayout.setVisibility(View.GONE);
                        approveUpLayout.setVisibility(View.GONE);
                        approveInfoUpLayout.setVisibility(View.VISIBLE);
                        approveFailLayout.setVisibility(View.GONE);
                    } else if (physicianAuthStatus == 1) {
                        approvingLayout.setVisibility(View.VISIBLE);
                        approveSuccessLayout.setVisibility(View.GONE);
                        approveUpLayout.setVisibility(View.GONE);
                        approveFailLayout.setVisibility(View.GONE);
                        approveInfoUpLayout.setVisibility(View.GONE);
                    } else if (physicianAuthStatus == 2) {
                        approvingLayout.setVisibility(View.GONE);
                        approveSuccessLayout.setVisibility(View.VISIBLE);
                        approveUpLayout.setVisibility(View.GONE);
                        approveFailLayout.setVisibility(View.GONE);
                        approveInfoUpLayout.setVisibility(View.GONE);
                    } else if (physicianAuthStatus == 3) {
                        approvingLayout.setVisibility(View.GONE);
                        approveSuccessLayout.setVisibility(View.GONE);
                        approveUpLayout.setVisibility(View.GONE);
                        approveFailLayout.setVisibility(View.VISIBLE);
                        approveInfoUpLayout.setVisibility(View.GONE);
                    } else if (physicianAuthStatus == 4) {
                        approvingLayout.setVisibility(View.GONE);
                        approveSuccessLayout.setVisibility(View.GONE);
                        approveUpLayout.setVisibility(View.VISIBLE);
                        approveInfoUpLayout.setVisibility(View.GONE);
                        approveFailLayout.setVisibility(View.GONE);
                    }
                    // The bean is saved only after the UI has been updated; a save failure does
                    // not undo the UI changes.
                    refreshPersonData(bean, getTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e, long getTime) {
                LoadingUtils.dismissLoading();
            }
        });
    }

    /**
     * Saves the settings bean through BeanCopyUtils under key 1007, together with the time from
     * the response callback. Exceptions are printed and logged and never reach loadSettings.
     */
    private void refreshPersonData(SetBean bean, long getTime) {
        try {
            BeanCopyUtils.saveWithTimestamp(bean, 1007, getTime);
            BeanCopyUtils.saveWithTimestamp(bean, 1007, getTime);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("refreshRealmPersonData", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Sends a GET for the account log-off application. An empty body opens the screen for
     * submitting an application. A body that parses as JSON opens the application-status screen. A
     * body that fails to parse opens nothing and only prints the stack trace.
     */
    private void checkLogOffStatus() {
        LoadingUtils.showLoading(SetCenterActivity.this, "请稍候...");

        HttpUtil.getInstance().get2(this, "https://api.doctor-app.example/mem/v1/user/logout/apply/info",
                new OnStringCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        LoadingUtils.dismissLoading();
                        // TextUtils.isEmpty treats both null and "" as empty, so either one leads
                        // to the submit screen.
                        if (TextUtils.isEmpty(json)) {
                            LogOffAccontSubmitInfoActivity.Companion.startActivity(SetCenterActivity.this);
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String isApply = jsonObject.optString("auditStatus");
                                LogOffAccountStatusActivity.Companion.start(SetCenterActivity.this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LoadingUtils.dismissLoading();
                        // The exception message is parsed as an HttpErrorBean. A toast appears
                        // only when that parse gives a non-null bean.
                        HttpErrorBean errorBean = GsonUtil.fromJson2(e.getMessage(), HttpErrorBean.class);
                        if (errorBean != null) {
                            ToastUtil.showToast(errorBean.getErrMessage());
                        }
                    }
                }, "", false);
    }


    /**
     * The title bar shows no right icon, so onRightClick below has nothing to handle.
     */
    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public boolean getBindTokenStatu() {
        // Returns true through the base class's token-binding hook; how the base class uses it is
        // not shown here.
        return true;
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public void onRightClick() {
    }
}
