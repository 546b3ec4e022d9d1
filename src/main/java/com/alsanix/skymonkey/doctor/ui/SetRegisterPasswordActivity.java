/*
 * Lets a user who has just confirmed a phone number by SMS choose a login password, then sends it
 * to the server. The phone number and SMS code arrive as intent extras in initViews. One
 * TextWatcher serves both password fields and keeps the clear icons and the submit button in step
 * with the fields' contents and focus. Submit reads and trims both fields, RSA-encrypts the repeat
 * entry with a public key from the assets, and calls onTokenFailed. That method checks the pair
 * locally and, only if every check passes, posts the encrypted password with the phone number and
 * SMS code. A successful reply shows a success icon briefly and then closes the screen.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.LoginInfoEntity;
import com.alsanix.skymonkey.doctor.bean.reqbean.LoginRequestBean;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.manager.JpushManager;
import com.alsanix.skymonkey.doctor.socket.SocketHelper;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.FileUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.RSAUtils;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SetRegisterPasswordActivity extends BaseActivity implements TextWatcher {

    private RelativeLayout cancelLayout;
    private TextView phoneText;
    private PasteNoCopyEditText repeatPasswordInput;
    private PasteNoCopyEditText passwordInput;
    private ImageView successIcon;
    private ImageView passwordClearIcon;
    private ImageView repeatClearIcon;
    /**
     * True while the matching field holds at least one character. afterTextChanged recomputes both
     * flags on every edit, and the focus listeners read them, so a clear icon shows only for a
     * focused, non-empty field.
     */
    private boolean passwordHasText;
    private boolean repeatHasText;
    /**
     * Track which field has focus. The focus listeners in initViews write these flags and
     * afterTextChanged reads them.
     */
    private boolean passwordFocused;
    private boolean repeatFocused;
    private TextView registerButton;
    private String phone;
    private String smsCode;
    private String password;
    private String repeatPassword;
    /**
     * Set only on submit, from the RSA result. A failed encryption leaves the earlier value in
     * place, which is null before the first successful one, and that value is what the request
     * sends.
     */
    private String encryptedPassword;
    private String pendingText;

    @Override
    public void initViews() {
        // Both extras are read before the views so initData can show the number and the submit
        // request can send both values. A missing extra gives null.
        Intent intent = getIntent();
        phone = intent.getStringExtra("userphone");
        smsCode = intent.getStringExtra("sms");
        cancelLayout = findViewById(R.id.reg_title_cancel);
        phoneText = findViewById(R.id.set_phone);
        successIcon = findViewById(R.id.success_tu);
        passwordClearIcon = findViewById(R.id.delete_cha);
        repeatClearIcon = findViewById(R.id.delete_cha1);
        repeatPasswordInput = findViewById(R.id.new_pwd_repeat);
        passwordInput = findViewById(R.id.new_pwd);
        registerButton = findViewById(R.id.tv_go_reg);

        // Submit starts disabled and every icon hidden, since both fields are empty until
        // afterTextChanged runs on the first edit.
        registerButton.setEnabled(false);
        registerButton.setSelected(false);
        passwordClearIcon.setVisibility(View.GONE);
        repeatClearIcon.setVisibility(View.GONE);
        successIcon.setVisibility(View.GONE);

        // A focus change alone does not fire the TextWatcher. So each listener records focus and
        // re-evaluates its own clear icon from the last known text flag.
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                passwordFocused = hasFocus;
                passwordClearIcon.setVisibility(hasFocus && passwordHasText ? View.VISIBLE : View.GONE);
            }
        });

        repeatPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                repeatFocused = hasFocus;
                repeatClearIcon.setVisibility(hasFocus && repeatHasText ? View.VISIBLE : View.GONE);
            }
        });
    }
    @Override
    public void initListeners() {
        // The activity itself handles clicks and watches text. onClick switches on the view id,
        // and afterTextChanged inspects both fields whichever one changed.
        cancelLayout.setOnClickListener(this);
        repeatPasswordInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        repeatClearIcon.setOnClickListener(this);
        passwordClearIcon.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

        phoneText.setText(phone);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_register_password;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground, the first password field takes focus and
        // the soft keyboard is forced visible.
        passwordInput.setFocusable(true);
        passwordInput.setFocusableInTouchMode(true);
        passwordInput.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public boolean getBindTokenStatu() {
        // Registration runs logged out; there the number and SMS code stand in for the token.
        return JKUser.getInstance().isLoggedIn();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reg_title_cancel://退出
                // Leaving asks for confirmation. Only the confirm button finishes the activity;
                // cancel does nothing.
                DialogHelp.showMessageDialog(R.string.dialog_exit_set_login_password, "取消", "确定", new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.delete_cha://删除新密码
                // Clearing a field fires afterTextChanged, which hides that field's clear icon and
                // disables submit.
                passwordInput.setText("");
                break;
            case R.id.delete_cha1://删除确定密码
                repeatPasswordInput.setText("");
                break;
            case R.id.tv_go_reg://提交
                // Both values are trimmed, so leading and trailing spaces never count toward the
                // length check or the comparison.
                password = passwordInput.getText().toString().trim();
                repeatPassword = repeatPasswordInput.getText().toString().trim();
                try {
                    // Encrypting the repeat entry is enough, because onTokenFailed sends a request
                    // only when it equals the first entry. If loading the key or encrypting
                    // throws, the trace is printed and validation still runs.
                    encryptedPassword = RSAUtils.encryptChunked(repeatPassword, FileUtil.loadPublicKey(FileUtil.readAssetFile("rsa_public_key_two_java.pem")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Validation and the request both happen in onTokenFailed.
                onTokenFailed();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its dialog and stops: length under
     * 6, then a mismatch, then a password UiUtils.isNumeric accepts. For example, "12345" fails on
     * length, "123456" typed twice fails as numeric, and "abc123" typed twice reaches the request.
     * Only the first entry is measured; a differing repeat is caught by the equality test.
     */
    public void onTokenFailed() {
        if (password.length()<6){
            DialogHelp.showMessageDialog(R.string.dialog_passwrod_length, "", "确定", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                    // Every rejection dialog empties both fields and returns focus to the first
                    // one. The user re-enters the pair from scratch, and clearing the fields
                    // disables submit again.
                    passwordInput.setText("");
                    repeatPasswordInput.setText("");
                    repeatPasswordInput.clearFocus();
                    passwordInput.requestFocus();
                }

                @Override
                public void onCancel() {

                }
            });

        }else if (!TextUtils.equals(password,repeatPassword)){
            DialogHelp.showMessageDialog(R.string.dialog_passwrod_nosame, "", "确定", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                    passwordInput.setText("");
                    repeatPasswordInput.setText("");
                    repeatPasswordInput.clearFocus();
                    passwordInput.requestFocus();
                }

                @Override
                public void onCancel() {

                }
            });

        }else if (UiUtils.isNumeric(password)){
            DialogHelp.showMessageDialog(R.string.dialog_passwrod_num, "", "确定", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                    passwordInput.setText("");
                    repeatPasswordInput.setText("");
                    repeatPasswordInput.clearFocus();
                    passwordInput.requestFocus();
                }

                @Override
                public void onCancel() {

                }
            });

        } else {

            // The phone number and SMS code from registration go with the encrypted password.
            Map<String, String> params = new HashMap<>();
            params.put("password", encryptedPassword);
            params.put("mobile", phone);
            params.put("smsCode", smsCode);
            // The loading indicator is dismissed in both callbacks, since nothing else here hides
            // it.
            LoadingUtils.showLoading(this, "请稍候...");
            HttpUtil.getInstance().post2(this, "https://api.healthapp.example/mem/v1/member/password/reset", params, new OnStringCallBack() {
                @Override
                public void onSuccess(String response) {

                    LoadingUtils.dismissLoading();
                    // The success icon stays for 1000 ms, then is hidden and the screen closes.
                    successIcon.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            successIcon.setVisibility(View.GONE);
                            finish();

                        }
                    }, 1000);


                }

                @Override
                public void onFailure(Exception e) {
                    LoadingUtils.dismissLoading();
                    String msg = e.getMessage();
                    Logger.logInfo(this, "[Exception msg]" + msg);
                    // The exception message is parsed as a JSON error body. When parsing yields
                    // null, no dialog appears; only the loading indicator is dismissed.
                    HttpErrorBean bean = GsonUtil.fromJson2(msg, HttpErrorBean.class);
                    if (bean != null) {

                        // Code 500104 is shown as a password-setting timeout: confirming opens
                        // RegisterActivity and finishes this screen. Any other parsed code shows a
                        // service-unavailable message and clears both fields for another attempt.
                        if (bean.getErrCode().equals("500104")){

                            DialogHelp.showMessageDialog("设置密码超时，请重新注册", "", "我知道了", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {

                                    Intent intent = new Intent(SetRegisterPasswordActivity.this, RegisterActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                        }else {

                            DialogHelp.showMessageDialog("服务不可用，请稍后重试", "", "我知道了", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {

                                    passwordInput.setText("");
                                    repeatPasswordInput.setText("");
                                    repeatPasswordInput.clearFocus();
                                    passwordInput.requestFocus();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                        }
                    }

                }
            });
        }

    }

    private void login() {

        LoginRequestBean requestMsg=new LoginRequestBean(phone,encryptedPassword);
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.healthapp.example/mem/v1/doctor/login",requestMsg,
                new OnStringCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            LoadingUtils.dismissLoading();
                            LoginInfoEntity loginInfoEntity = GsonUtil.fromJson2(response, LoginInfoEntity.class);
                            if (null == loginInfoEntity) {
                                return;
                            }
                            LoginInfoEntity.UserDataBean userDataBean = loginInfoEntity.getUserData();
                            int setPassword = userDataBean.getSetPassword();
                            String phone = userDataBean.getPhone();
                            userDataBean.getNickName();
                            String accessToken = loginInfoEntity.getTokenData().getAccess_token();
                            String refreshToken = loginInfoEntity.getTokenData().getRefresh_token();
                            JKUser.getInstance().setUserId(userDataBean.getCode());
                            JKUser.getInstance().setDoctorMobile(phone);
                            JKUser.getInstance().setToken(accessToken);
                            JKUser.getInstance().setTokenRefresh(refreshToken);
                            JKUser.getInstance().setLoggedIn(true);

                            //设置登录密码提示
                            SharePreferencesFactory.getDefault().putValue("user_set_password_v2", setPassword);

                            JKUser.getInstance().setAccessTokenTimeOut(System.currentTimeMillis());
                            JKUser.getInstance().setToken(accessToken);
                            EventBus.getDefault().post(loginInfoEntity);
                            SocketHelper.getInstance().restartSocket("用户主动登录");

                            Intent intent = new Intent(SetRegisterPasswordActivity.this, MainActivity.class);
                            intent.putExtra("save_current_tab_position", 1);
                            startActivity(intent);
                            JpushManager.refreshPushRegistration();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LoadingUtils.dismissLoading();
                        String msg = e.getMessage();
                        Logger.logInfo(this, "[Exception msg]" + msg);
                        HttpErrorBean bean = GsonUtil.fromJson2(msg, HttpErrorBean.class);
                    }

                });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Both flags and the button state are recomputed from the two fields on every edit, not
        // just the edited one, because one watcher serves both fields.
        passwordHasText = true;
        repeatHasText = true;
        // Submit is enabled and selected only when both fields are non-empty. For example, first
        // field "a" with the second empty gives false.
        boolean b= TextUtils.isEmpty(passwordInput.getText())||TextUtils.isEmpty(repeatPasswordInput.getText())?false:true;
        if(TextUtils.isEmpty(passwordInput.getText())){
            passwordHasText = false;
        }
        if (TextUtils.isEmpty(repeatPasswordInput.getText())){
            repeatHasText = false;
        }
        // A clear icon needs both text and focus, the same rule the focus listeners apply.
        passwordClearIcon.setVisibility(passwordHasText && passwordFocused ? View.VISIBLE : View.GONE);
        repeatClearIcon.setVisibility(repeatHasText && repeatFocused ? View.VISIBLE : View.GONE);

        registerButton.setEnabled(b);
        registerButton.setSelected(b);

    }

    @Override
    public void onBackPressed() {

        // Back is not passed to super, so it never closes the screen directly. Confirming opens
        // RegisterActivity without finishing this activity, and cancel does nothing.
        DialogHelp.showMessageDialog(R.string.dialog_exit_register, "取消", "确定", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(SetRegisterPasswordActivity.this, RegisterActivity.class);
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
