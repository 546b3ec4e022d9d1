/*
 * Collects a new login password twice and posts it, RSA-encrypted, together with the login name
 * and SMS code that LoginUserInfoActivity passes in the launching Intent. afterTextChanged, shared
 * by both fields, keeps the submit button and the two clear icons in step with each field's text,
 * and the focus listeners set up in initViews track focus. onClick encrypts the first field's text
 * with a public key read from assets and then calls submitNewPassword. submitNewPassword checks
 * length, all-digits and match before anything is sent. A successful post shows an image for a
 * second and opens LoginUsePasswordActivity, a failure maps the parsed error code to a dialog, and
 * both back paths ask for confirmation first.
 */
package com.alsanix.skymonkey.doctor.ui;

import com.alsanix.skymonkey.doctor.base.user.JKUser;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.ForgetLoginPasswordRequestBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.login.LoginUsePasswordActivity;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.FileUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.RSAUtils;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.umeng.analytics.MobclickAgent;

public class LoginSetPwdActivity extends BasePubLeftActivity implements TextWatcher{
    /**
     * Evaluated once when the activity object is built, not at tap time; the doctor name becomes
     * the prefix of the analytics label sent from onClick.
     */
    private String eventLabelPrefix = JKUser.getInstance().getDoctorName();
    private String newPassword;
    private String repeatPassword;
    /**
     * These two flags are recomputed in afterTextChanged and combined with the focus flags below
     * to decide whether each clear icon shows.
     */
    private boolean newPwdHasText;
    private boolean repeatHasText;
    private TextView submitButton;
    private PasteNoCopyEditText newPwdEdit;
    private PasteNoCopyEditText newPwdRepeatEdit;
    /**
     * Set in onClick and sent in the request bean in place of the plain text, which is kept only
     * for the local checks.
     */
    private String encryptedPassword;
    /**
     * smsCode and loginName come from the "smscode" and "loginname" extras and are passed
     * unchanged into the request bean.
     */
    private String smsCode;
    private String loginName;
    private ImageView clearNewPwdButton;
    private ImageView clearRepeatButton;
    private boolean newPwdHasFocus;
    private boolean repeatHasFocus;
    private String cachedValue;
    /**
     * Hidden at start and shown for 1000 ms after a successful post.
     */
    private ImageView successImage;


    @Override
    public String getBarTitle() {
        return "找回登录密码";
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_set_pwd;
    }

    @Override
    public void onBackClick() {
        // Confirming leaves recovery for LoginUsePasswordActivity and finishes this screen;
        // cancelling keeps the entered text.
        DialogHelp.showMessageDialog(R.string.dialog_back_login_pwd, "取消", "返回", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(LoginSetPwdActivity.this, LoginUsePasswordActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Mirrors onBackClick so the system back key gets the same confirmation instead of closing
        // the screen directly.
        DialogHelp.showMessageDialog(R.string.dialog_back_login_pwd, "取消", "返回", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(LoginSetPwdActivity.this, LoginUsePasswordActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        super.initViews();
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, and that null then reaches the request
        // bean unchanged.
        loginName = intent.getStringExtra("loginname");
        smsCode = intent.getStringExtra("smscode");
        successImage = (ImageView)findViewById(R.id.success_tu);
        newPwdEdit = (PasteNoCopyEditText) findViewById(R.id.new_pwd_ed);
        newPwdRepeatEdit = (PasteNoCopyEditText) findViewById(R.id.new_pwd_repeat);
        clearNewPwdButton = (ImageView) findViewById(R.id.delete_cha);
        clearRepeatButton = (ImageView) findViewById(R.id.delete_cha1);
        submitButton = (TextView) findViewById(R.id.new_pwd_submit);
        // Submit stays disabled until afterTextChanged sees both fields non-empty; setSelected is
        // kept equal to the enabled state.
        submitButton.setEnabled(false);
        submitButton.setSelected(false);
        clearNewPwdButton.setVisibility(View.GONE);
        clearRepeatButton.setVisibility(View.GONE);
        successImage.setVisibility(View.GONE);
        newPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newPwdHasFocus = hasFocus;
                // Uses the text flag last computed by afterTextChanged; for example, a field
                // holding "abc" shows its icon on gaining focus and hides it on losing focus.
                clearNewPwdButton.setVisibility(hasFocus&&newPwdHasText?View.VISIBLE:View.GONE);
            }
        });
        newPwdRepeatEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                repeatHasFocus = hasFocus;
                clearRepeatButton.setVisibility(hasFocus&&repeatHasText?View.VISIBLE:View.GONE);
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // All three views route to the onClick switch below, keyed by view id.
        submitButton.setOnClickListener(this);
        clearRepeatButton.setOnClickListener(this);
        clearNewPwdButton.setOnClickListener(this);
        // One watcher serves both fields, which is why afterTextChanged reads both fields instead
        // of the Editable it is given.
        newPwdEdit.addTextChangedListener(this);
        newPwdRepeatEdit.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_pwd_submit:
                // The event is logged on every tap, before any validation.
                MobclickAgent.onEvent(LoginSetPwdActivity.this,"ForgetLoginPassword",eventLabelPrefix.concat("医生找回了登录密码"));
                newPassword = newPwdEdit.getText().toString();
                repeatPassword = newPwdRepeatEdit.getText().toString();
                try {
                    // The key is loaded on each tap. Encryption runs on the first field's raw text
                    // before the checks in submitNewPassword.
                    String str = FileUtil.readAssetFile("rsa_public_key_two_java.pem");
                    String publickey = FileUtil.loadPublicKey(str);
                    encryptedPassword = RSAUtils.encryptChunked(newPassword, publickey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Relies on newPassword and repeatPassword having just been read above.
                submitNewPassword();
                break;
            case R.id.delete_cha:
                newPwdEdit.setText("");
                break;
            case R.id.delete_cha1:
                newPwdRepeatEdit.setText("");
                break;
        }
    }

    public void submitNewPassword(){
        // Checks run in order and the first failure stops the flow. "12345" fails on length,
        // "1234567" fails as all digits, and "abc123" with "abc124" fails as a mismatch. Only
        // "abc123" entered twice reaches the post.
        if (newPassword.length() <6){
            DialogHelp.showMessageDialog(R.string.dialog_passwrod_length, "", "确定", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                    // Every error dialog clears both fields and refocuses the first, and the
                    // resulting afterTextChanged calls disable submit again.
                    newPwdEdit.setText("");
                    newPwdRepeatEdit.setText("");
                    newPwdRepeatEdit.clearFocus();
                    newPwdEdit.requestFocus();
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (UiUtils.isNumeric(newPassword)) {
            DialogHelp.showMessageDialog(R.string.dialog_passwrod_num, "", "确定", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                    newPwdEdit.setText("");
                    newPwdRepeatEdit.setText("");
                    newPwdRepeatEdit.clearFocus();
                    newPwdEdit.requestFocus();
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (!TextUtils.equals(newPassword,repeatPassword)){
            DialogHelp.showMessageDialog(R.string.dialog_passwrod_nosame, "", "确定", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                    newPwdEdit.setText("");
                    newPwdRepeatEdit.setText("");
                    newPwdRepeatEdit.clearFocus();
                    newPwdEdit.requestFocus();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            // The bean carries encryptedPassword, so the plain newPassword never leaves the device
            // here.
            ForgetLoginPasswordRequestBean bean = new ForgetLoginPasswordRequestBean(loginName,encryptedPassword,smsCode);
            // The loading indicator is dismissed first thing in both callbacks.
            LoadingUtils.showLoading(this, "请稍候...");
            HttpUtil.getInstance().post2(this, "https://api.doctorapp.example/mem/v1/member/password", bean, new OnStringCallBack() {
                @Override
                public void onSuccess(String s) {
                    LoadingUtils.dismissLoading();
                    successImage.setVisibility(View.VISIBLE);
                    // The image stays visible for 1000 ms, then is hidden and the login screen is
                    // opened.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            successImage.setVisibility(View.GONE);
                            Intent intent = new Intent(LoginSetPwdActivity.this, LoginUsePasswordActivity.class);
                            startActivity(intent);
                        }
                    }, 1000);

                }

                @Override
                public void onFailure(Exception e) {
                    LoadingUtils.dismissLoading();
                    String msg = e.getMessage();
                    Logger.logInfo(this, "[Exception msg]" + msg);
                    // The exception message is parsed as JSON. If it yields null, no dialog
                    // appears and only the loading indicator is gone.
                    HttpErrorBean http = GsonUtil.fromJson2(msg, HttpErrorBean.class);
                    if (http != null) {
                        // Error code "500104" restarts recovery at ForgetLoginPwdActivity and
                        // finishes this screen. Any other code clears both fields for re-entry.
                        if (http.getErrCode().equals("500104")){
                            DialogHelp.showMessageDialog("设置密码超时，请重新找回密码", "", "我知道了", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent(LoginSetPwdActivity.this, ForgetLoginPwdActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        } else {
                            DialogHelp.showMessageDialog("服务不可用，请稍后重试", "", "我知道了", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    newPwdEdit.setText("");
                                    newPwdRepeatEdit.setText("");
                                    newPwdRepeatEdit.clearFocus();
                                    newPwdEdit.requestFocus();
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both flags start true and are cleared per empty field, while enable is derived from both
        // texts. First "abc" with repeat "" gives enable false, newPwdHasText true and
        // repeatHasText false.
        newPwdHasText = true;
        repeatHasText = true;
        boolean enable = !TextUtils.isEmpty(newPwdEdit.getText())&&!TextUtils.isEmpty(newPwdRepeatEdit.getText());
        if (TextUtils.isEmpty(newPwdEdit.getText())){
            newPwdHasText = false;
        }
        if (TextUtils.isEmpty(newPwdRepeatEdit.getText())){
            repeatHasText = false;
        }
        submitButton.setEnabled(enable);
        submitButton.setSelected(enable);
        // An icon needs both text and focus, and the focus flags come from the listeners set in
        // initViews.
        clearNewPwdButton.setVisibility(newPwdHasText&&newPwdHasFocus?View.VISIBLE:View.GONE);
        clearRepeatButton.setVisibility(repeatHasText&&repeatHasFocus?View.VISIBLE:View.GONE);
    }
}
