/*
 * Shows a password login screen that checks a phone number and password, encrypts the password
 * with an RSA public key read from an asset file, and posts both to a login endpoint. On success
 * it saves the login data through LoginSaveBaseInfoPresenter and opens MainActivity at a tab
 * chosen from three authorization statuses. getLayoutId, initViews, initListeners and initData
 * override BaseActivity; the listeners and onResume use the view fields that initViews fills, so
 * those fields must be set first. Text watchers and focus listeners share four boolean flags, so a
 * clear button shows only while its field has focus and holds text. Other controls hand off to
 * one-key, WeChat or SMS login and to the forgot-password and agreement screens.
 */
package com.alsanix.skymonkey.doctor.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.LoginResponseBean;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.ForgetLoginPwdActivity;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.ui.PasteNoCopyEditText;
import com.alsanix.skymonkey.doctor.ui.PublicH5Activity;
import com.alsanix.skymonkey.doctor.ui.view.CircleImageView;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.FileUtil;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.PhoneUtil;
import com.alsanix.skymonkey.doctor.utils.RSAUtils;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginUsePasswordActivity extends BaseActivity {
    /**
     * Prefix joined into the analytics event label sent after a successful password login.
     */
    private String tag = "授权登录账号";
    private TextView forgetPasswordView;
    private TextView protocolView;
    private LinearLayout aKeyLoginLayout;
    private LinearLayout wechatLoginLayout;
    private LinearLayout smsLoginLayout;
    private TextView hintWordView;
    private CircleImageView avatarView;
    private EditText phoneInput;
    private PasteNoCopyEditText passwordInput;
    private ImageView deletePhoneButton;
    private ImageView deletePasswordButton;
    private TextView eyeToggle;
    private TextView loginButton;

    /**
     * Text-presence flags, recomputed from both fields by updateButtonState after every edit in
     * either field.
     */
    private boolean phoneHasText;
    private boolean passwordHasText;
    /**
     * Focus flags written by the focus listeners; updateButtonState combines them with the text
     * flags, so a phone field with text but no focus keeps its clear button hidden.
     */
    private boolean phoneFocused;
    private boolean passwordFocused;

    /**
     * Trimmed values read from the fields; once encryption succeeds, loginWithPassword overwrites
     * password with the encrypted text, so the field no longer holds what was typed.
     */
    private String mobile;
    private String password;

    /**
     * Static launcher with no extras; the phone field stays empty until onResume fills it from
     * preferences.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginUsePasswordActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_password_layout;
    }

    @Override
    public void initViews() {
        forgetPasswordView = findViewById(R.id.tv_forget_password);
        protocolView = findViewById(R.id.tv_protocol);
        aKeyLoginLayout = findViewById(R.id.ll_a_key_login);
        wechatLoginLayout = findViewById(R.id.ll_wechat_login);
        smsLoginLayout = findViewById(R.id.ll_sms_login);
        hintWordView = findViewById(R.id.tv_hint_word);
        avatarView = findViewById(R.id.circle_image_view);
        phoneInput = findViewById(R.id.et_input_phone_number);
        passwordInput = findViewById(R.id.et_input_password);
        deletePhoneButton = findViewById(R.id.iv_delete_phone_number);
        deletePasswordButton = findViewById(R.id.iv_delete_password);
        eyeToggle = findViewById(R.id.tv_eye);
        loginButton = findViewById(R.id.tv_login);
        // The login button is enabled and selected from the start; updateButtonState only changes
        // the clear buttons, so empty input is rejected inside loginWithPassword instead.
        loginButton.setEnabled(true);
        loginButton.setSelected(true);
    }

    /**
     * Nothing is loaded here; the prefill runs in onResume, so it repeats each time the screen
     * returns to the foreground.
     */
    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reads the last valid number saved by the phone watcher; the empty default means no saved
        // number, which shows the generic title and logo instead of the welcome-back text and
        // avatar.
        try {
            String recentPhone = (String) SharePreferencesFactory.getUserConfig().getValue("recently_input_mobilephone", "");
            if (!TextUtils.isEmpty(recentPhone)) {
                // setText fires the phone TextWatcher, which saves the same number again and
                // refreshes the clear-button flags.
                phoneInput.setText(recentPhone);
                hintWordView.setText("欢迎回来");
                String headUrl = (String) SharePreferencesFactory.getUserConfig().getValue("recently_login_headphoto", "");
                if (TextUtils.isEmpty(headUrl)) {
                    // The Activity's getDrawable(int) needs API 21, so on older devices the avatar
                    // is left unchanged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        GlideUtils.loadImageWithDrawable(avatarView, "", getDrawable(R.drawable.icon_def_avatar_doctor));

                } else {
                    // A saved head-photo URL is loaded through GlideUtils instead of the default
                    // doctor avatar.
                    GlideUtils.loadImageSourceCache(avatarView, headUrl);

                }
            } else {
                phoneInput.setText("");
                hintWordView.setText("示例应用");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    avatarView.setImageDrawable(getDrawable(R.drawable.icon_logo));

            }

        } catch (Exception e) {
            // A failure while reading preferences or loading images is only printed, and the
            // screen keeps whatever was set before it.
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        // Every click target routes to this activity's onClick, which dispatches on the view id.
        deletePhoneButton.setOnClickListener(this);
        deletePasswordButton.setOnClickListener(this);
        eyeToggle.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        aKeyLoginLayout.setOnClickListener(this);
        wechatLoginLayout.setOnClickListener(this);
        smsLoginLayout.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit saves the number again once PhoneUtil.isValidPhoneNumber accepts it,
                // so onResume later prefills the last valid number typed, even if no login
                // succeeded.
                if (phoneInput.getText() != null) {
                    mobile = phoneInput.getText().toString().trim();
                    if (PhoneUtil.isValidPhoneNumber(mobile))
                        SharePreferencesFactory.getUserConfig().putValue("recently_input_mobilephone", mobile);
                } else {
                    ToastUtil.showToast("请输入手机号");
                }
                // Runs after each phone edit so that phoneHasText matches the field before the
                // next focus change reads it.
                updateButtonState();
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps passwordHasText and the password clear button in step with each edit.
                updateButtonState();
            }
        });
        // Focusing one field hides the other field's cursor, and losing focus shows it again.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                phoneFocused = b;
                if (b) {
                    passwordInput.setCursorVisible(false);
                } else {
                    passwordInput.setCursorVisible(true);
                }
                // Uses phoneHasText as last computed by updateButtonState, so the clear button
                // reappears on focus only if the field already has text.
                deletePhoneButton.setVisibility((b && phoneHasText) ? View.VISIBLE : View.GONE);
            }
        });
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                passwordFocused = b;
                if (b) {
                    phoneInput.setCursorVisible(false);
                } else {
                    phoneInput.setCursorVisible(true);
                }
                deletePasswordButton.setVisibility((b && passwordHasText) ? View.VISIBLE : View.GONE);
            }
        });
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the listed IME actions or a hardware Enter key-down; the ACTION_DOWN
                // check stops one Enter press from also triggering on key-up.
                if (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_NONE
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode())
                        && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                    mobile = phoneInput.getText().toString().trim();
                    password = passwordInput.getText().toString().trim();
                    // Empty fields end here without a toast, unlike the login button path, where
                    // loginWithPassword shows one.
                    if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password))
                        return false;

                    loginWithPassword();
                }
                // Returning false lets the IME run its default handling even after a login has
                // started.
                return false;
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_phone_number:
                phoneInput.setText("");
                break;
            case R.id.iv_delete_password:
                passwordInput.setText("");
                break;
            case R.id.tv_eye:
                // The selected state means visible: HideReturnsTransformationMethod shows the
                // characters, and PasswordTransformationMethod masks them again.
                eyeToggle.setSelected(!eyeToggle.isSelected());
                passwordInput.setTransformationMethod(eyeToggle.isSelected()
                        ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                break;
            case R.id.tv_forget_password:
                ForgetLoginPwdActivity.start(this);
                break;
            case R.id.tv_login:
                loginWithPassword();
                break;
            case R.id.tv_protocol:
                Intent intent = new Intent(LoginUsePasswordActivity.this, PublicH5Activity.class);
                intent.putExtra("extra_type_title", "示例应用服务协议");
                intent.putExtra("extra_type_url", "https://mobile.example/protocol/signed.html");
                startActivity(intent);
                break;
            case R.id.ll_a_key_login:
                // One-key login goes through the shared presenter instance, which receives this
                // activity.
                LoginUsePhoneAKeyPresenter.getInstance().startOneKeyLogin(this);
                break;
            case R.id.ll_wechat_login:
                loginWithWeChat();
                break;
            case R.id.ll_sms_login:
                LoginUseSmsCodeActivity.start(LoginUsePasswordActivity.this);
                // Finishing here lets the SMS login screen replace this one instead of stacking on
                // top of it.
                finish();
                break;
        }
    }

    /**
     * Only the two clear buttons change here. For example, typing into the focused phone field
     * sets phoneHasText and shows its clear button, and clearing the field hides it again.
     */
    private void updateButtonState() {
        phoneHasText = !TextUtils.isEmpty(phoneInput.getText());
        passwordHasText = !TextUtils.isEmpty(passwordInput.getText());
        deletePhoneButton.setVisibility((phoneHasText && phoneFocused) ? View.VISIBLE : View.GONE);
        deletePasswordButton.setVisibility((passwordHasText && passwordFocused) ? View.VISIBLE : View.GONE);
    }

    private void loginWithPassword() {
        mobile = phoneInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        // The phone number is validated before the password, so a bad number and an empty password
        // produce only the phone-number toast.
        if (!PhoneUtil.isValidPhoneNumber(mobile)) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(password) || password.length() == 0) {
            ToastUtil.showToast("请输入密码");
            return;
        }

        try {
            // RSAUtils.encryptChunked encrypts the password with the public key read from the
            // bundled PEM asset before it goes into the request map.
            password = RSAUtils.encryptChunked(password, FileUtil.readStream(FileUtil.openAsset("rsa_public_key_two_java.pem")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);

        // The loading dialog opened here is dismissed first thing in both the success and the
        // failure callback.
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.example/mem/v1/auth/login/password", params, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                LoadingUtils.dismissLoading();
                // A null result from GsonUtil.fromJson2 counts as malformed user data and shows a
                // toast.
                LoginResponseBean bean = GsonUtil.fromJson2(response, LoginResponseBean.class);
                if (bean != null) {

                    try {
                        // Login info is saved before the doctorInfo check; if doctorInfo is null,
                        // nothing further happens and the user stays on this screen.
                        LoginSaveBaseInfoPresenter.getInstance().saveLoginInfo(bean);
                        if (bean.getDoctorInfo() != null) {
                            int physicianAuthStatus = bean.getDoctorInfo().getPhysicianAuthStatus();
                            int titleAuthStatus = bean.getDoctorInfo().getTitleAuthStatus();
                            int profileAuthStatus = bean.getDoctorInfo().getProfileAuthStatus();
                            // Only the three auth statuses decide the starting tab, and the
                            // analytics event is sent after MainActivity has been launched.
                            turnToMain(physicianAuthStatus, titleAuthStatus, profileAuthStatus);
                            MobclickAgent.onEvent(LoginUsePasswordActivity.this, "UsePassWordLogin",
                                    tag.concat("用户使用账户密码登录成功"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast("该用户信息数据异常");
                }
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                // The exception message is parsed as the server's JSON error body, and its error
                // code selects the reaction below.
                HttpErrorBean bean = GsonUtil.fromJson2(e.getMessage(), HttpErrorBean.class);
                if (bean != null) {
                    // Code 900100 shows the server's own error message as a toast.
                    if (TextUtils.equals(bean.getErrCode(), "900100")) {
                        ToastUtil.showToast(bean.getErrMessage());
                    } else if (TextUtils.equals(bean.getErrCode(), "400106")) {
                        // For a wrong password, the cancel action clears the password field for
                        // retyping and the confirm action opens password reset.
                        DialogHelp.showSimpleDialog("密码与手机号不符，请重新输入", "重新输入", "忘记密码", new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                                ForgetLoginPwdActivity.start(LoginUsePasswordActivity.this);
                            }

                            @Override
                            public void onCancel() {
                                passwordInput.setText("");
                            }
                        });

                    } else if (TextUtils.equals(bean.getErrCode(), "400104") ||
                            TextUtils.equals(bean.getErrCode(), "400102")) {
                        // Both codes share one informational dialog whose listener does nothing,
                        // so the dialog only closes.
                        DialogHelp.showSimpleDialog("该帐号还未设置密码，请您使用其它方式登录，【个人中心】 >【设置】可设置登录密码",
                                "", "我知道了", new DialogHelp.DialogHelpListener() {
                                    @Override
                                    public void onConfirm() {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    } else
                        ToastUtil.showToast("网络不稳定，请您稍后再试");
                }
            }
        });
    }

    private void loginWithWeChat() {
        // The callback is set on the same singleton that authorize uses, so it has to be in place
        // before the authorization result reaches it.
        WeChatLoginPresenter.getInstance().authorize(SHARE_MEDIA.WEIXIN, this);
        WeChatLoginPresenter.getInstance().setCallBack(new WeChatLoginPresenter.onReturnCallBack() {
            @Override
            public void onSuccess() {
                LoadingUtils.showLoading(LoginUsePasswordActivity.this, "正在登录...");
                Map<String, String> userInfo = WeChatLoginPresenter.getInstance().getUserInfo();
                // The loading dialog shown above is not dismissed in this class; the presenter's
                // loginWithWeChat receives this activity and the fetched user info.
                WeChatLoginPresenter.getInstance().loginWithWeChat(LoginUsePasswordActivity.this, userInfo);
            }

            @Override
            public void onFailure() {
                Toast.makeText(
                        LoginUsePasswordActivity.this,
                        "微信登录授权失败",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Fully authenticated doctors open on tab 1, all others on tab 4
    private void turnToMain(int physicianAuthStatus, int titleAuthStatus, int profileAuthStatus) {
        Logger.logError("Login", "turnToMainActivity");
        Intent intent = new Intent(this, MainActivity.class);
        // Worked example: statuses (2, 2, 2) open tab 1, while (2, 2, 1) or any other combination
        // opens tab 4.
        if (physicianAuthStatus == 2 && titleAuthStatus == 2 && profileAuthStatus == 2)
            intent.putExtra("save_current_tab_position", 1);
        else
            intent.putExtra("save_current_tab_position", 4);

        startActivity(intent);
    }

    @Override
    public boolean getBindTokenStatu() {
        // Returns false for the base class's token-binding flag on this login screen.
        return false;
    }

    @Override
    public void onBackPressed() {
        // exitAll2 on the app's activity stack runs before the default back handling finishes this
        // screen.
        MyApp.stackInstance().exitAll2();
        super.onBackPressed();
    }
}
