/*
 * Launch screen that decides how the app is entered before MainActivity opens. After creation it
 * reads a stored first-install flag. On a first launch it shows a non-cancelable privacy dialog;
 * agreeing records consent, runs the app's SDK setup and moves on to the permission request, while
 * declining closes the screen. Otherwise it goes straight to the request, which fires one second
 * later. A grant opens MainActivity; a denial shows a dialog that either continues anyway or opens
 * system settings, and two boolean fields let onResume repeat the request when the user comes
 * back.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.Logger;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
    private ImageView splashImage;
    private ValueAnimator splashAnimator;

    /**
     * Set when the denial dialog is shown; together with returnFromSettings it lets onResume tell
     * a return from system settings apart from an ordinary resume.
     */
    boolean permissionDenied;
    /**
     * True only after Settings was chosen in the denial dialog; cleared on Cancel and again before
     * onResume retries.
     */
    boolean returnFromSettings;

    private String cachedText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews() {
        splashImage = findViewById(R.id.iv_splash);
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onStart, so the splash is already on screen when the
        // first-launch check shows a dialog or schedules the request.
        checkFirstLaunch();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void checkFirstLaunch() {
        // The default is true, so a fresh install with no stored value counts as a first launch;
        // only the agree button stores false.
        boolean isFirst = (boolean) SharePreferencesFactory.getAppConfig().getValue("isfirst_installl", true);
        if (isFirst) {
            showPrivacyDialog();
        } else {
            requestPermissions();
        }
    }

    private void requestPermissions() {
        // The Handler is bound to the calling thread's looper, and the request runs 1000 ms later,
        // so the splash stays visible for at least a second before any prompt.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionUtil.getItem(SplashActivity.this)
                        .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .addPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        .addPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .addPermission(Manifest.permission.READ_PHONE_STATE)
                        .setCallback(new PermissionUtil.Callback() {

                            @Override
                            public void onGranted(String[] grantedPermissions) {
                                Logger.logError(this, "授权成功 = [" + permissionsToString(grantedPermissions) + "]");
                                // finish removes the splash from the back stack, and
                                // overridePendingTransition plays splash_out as its exit with no
                                // enter animation.
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(0, R.anim.splash_out);
                            }

                            @Override
                            public void onDenied(String[] deniedPermissions) {
                                Logger.logInfo(this, "没有授权 = [" + permissionsToString(deniedPermissions) + "]");
                                onTokenFailed();
                            }
                        }).request();
            }
        }, 1000);
    }

    /**
     * 授权失败
     */
    public void onTokenFailed() {
        // Recorded before the dialog appears so a later onResume can see that the request failed.
        permissionDenied = true;
        DialogHelp.showMessageDialog(R.string.dialog_req_permission, "取消", "设置", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                // Set before leaving for settings, because onResume runs on the way back and
                // checks this flag.
                returnFromSettings = true;
                PermissionUtil.openPermissionSetting();
            }

            @Override
            public void onCancel() {
                returnFromSettings = false;
                // Cancel still continues to MainActivity, so the app is entered without the denied
                // permissions.
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(0, R.anim.splash_out);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are needed, so an ordinary resume does not retry. They are cleared before the
        // retry so each trip to settings triggers exactly one new request.
        if (permissionDenied && returnFromSettings) {
            permissionDenied = false;
            returnFromSettings = false;
            requestPermissions();
        }
    }

    private String permissionsToString(String[] permissions) {
        // Joins the names with newlines and drops the trailing one, so [A, B] gives "A\nB"; an
        // empty array gives an empty string because the delete is skipped.
        StringBuffer sb = new StringBuffer();
        for (String permission : permissions) {
            sb.append(permission).append("\n");
        }
        if (sb.length() != 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Left empty so the back key cannot leave the splash screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
    }

    private void showPrivacyDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView, so the custom layout replaces the dialog's default
        // content; setCancelable(false) stops back presses and outside taps from dismissing it.
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();

        if (window != null) {
            //设置窗口内容
            window.setContentView(R.layout.dialog_register_privacy_protocol);
            window.setGravity(Gravity.CENTER);
            TextView tvContent = window.findViewById(R.id.tv_content);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);
            TextView tvAgree = window.findViewById(R.id.tv_agree);

            // This title must appear literally in protocolContent, because its first index is
            // where the first clickable span starts.
            String privacyProtocolTitle = "《示例医生服务协议》";
            String protocolContent = "    亲爱的白衣天使，欢迎入驻示例医生平台，为了更好地为您服务，示例医生会根据需要收集必要的信息！\n\n示例医生非常重视您的权益及隐私保护，请您认真阅读《示例医生服务协议》与《隐私政策》，了解您的权力和义务。\n" +
                    "      我们会根据您使用服务的具体功能需要收集使用信息，可能使用您以下权限：\n" +
                    "设备信息：使用设备标识码进行统计、账号安全风控。\n" +
                    "存储权限：上传病历图片、病情照片、影像资料、数据存储。\n" +
                    "相机、麦克风：与患者图文语音咨询、视频咨询。\n" +
                    "访问应用列表：如您分享、支付时，需要访问应用列表来判断是否已安装相应客户端。\n" +
                    "点击“同意协议”，表示您已阅读并同意协议内容。";

            SpannableStringBuilder spannableString = new SpannableStringBuilder(protocolContent);

            int doctorStartPrivacyPolicy = protocolContent.indexOf(privacyProtocolTitle);
            // Each link opens PublicH5Activity with a page title and an address as extras;
            // updateDrawState colors the link text and removes the default underline.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(SplashActivity.this, PublicH5Activity.class);
                    intent.putExtra("extra_type_title", "示例医生服务协议");
                    intent.putExtra("extra_type_url", "https://mobile.app.example/protocol/signed.html");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.colorBlueDef));
                    ds.setUnderlineText(false);
                }
            }, doctorStartPrivacyPolicy, doctorStartPrivacyPolicy + privacyProtocolTitle.length(), 0);

            // The second link is found as the last 《 in the text, and the span covers 6
            // characters, which is exactly 《隐私政策》. That title must therefore stay the final
            // bracketed title and keep its length.
            int doctorStartPrivacy = protocolContent.lastIndexOf("《");
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(SplashActivity.this, PublicH5Activity.class);
                    intent.putExtra("extra_type_title", "隐私政策");
                    intent.putExtra("extra_type_url", "https://mobile.app.example/protocol/privacy.html");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.colorBlueDef));
                    ds.setUnderlineText(false);
                }
            }, doctorStartPrivacy, doctorStartPrivacy + 6, 0);

            // Without LinkMovementMethod the ClickableSpans would only be styled and would not
            // react to taps.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(spannableString, TextView.BufferType.SPANNABLE);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining keeps the first-install flag true so the dialog returns on the
                    // next launch, stores non-acceptance and closes the splash without requesting
                    // permissions.
                    SharePreferencesFactory.getAppConfig().putValue("isfirst_installl", true);
                    SharePreferencesFactory.getAppConfig().putValue("IS_ACCEPT_PROTOCOL", false);
                    dialog.cancel();
                    SplashActivity.this.finish();
                }
            });
            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreeing clears the first-install flag so later launches skip the dialog.
                    // SDK setup runs only after consent has been stored, and the permission
                    // request is scheduled after it.
                    SharePreferencesFactory.getAppConfig().putValue("isfirst_installl", false);
                    SharePreferencesFactory.getAppConfig().putValue("IS_ACCEPT_PROTOCOL", true);
                    initSdkAfterAgree();
                    requestPermissions();
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * The cast assumes the application object is a MyApp.
     */
    private void initSdkAfterAgree(){
        Logger.logError("initSdk", "SplashActivity-initSdk");
        ((MyApp) getApplication()).initSdk();
    }
}
