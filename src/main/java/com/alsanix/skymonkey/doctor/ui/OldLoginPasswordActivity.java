/*
 * Screen where a logged-in user re-enters the current login password before choosing a new one.
 * The text watcher enables the submit button and shows the clear icon only while the field has
 * text. Submit encrypts the entry with an RSA public key from the assets and posts it for
 * checking. On success the encrypted value goes to NewPasswordActivity as the oldLoginPassword
 * extra and this screen closes; two error codes show dialogs, and other failures only hide the
 * loading indicator.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.OldPassWordCheck;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.FileUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.KeyBoardUpAndDownUtils;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.RSAUtils;

public class OldLoginPasswordActivity extends BasePubLeftActivity implements TextWatcher {

    /**
     * Field type that blocks copy, cut and selection and clears the clipboard after a paste.
     */
    private PasteNoCopyEditText passwordInput;
    private TextView forgetView;
    private TextView submitButton;
    private TextView titleView2;
    private ImageView clearButton;
    /**
     * RSA-encrypted form of the entered password; set in onClick, sent by checkOldPassword and
     * passed on to the next screen.
     */
    private String encryptedOldPassword;
    private String password;
    private int counter;
    private String currentInput;
    private String savedText;


    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void initViews() {
        super.initViews();
        passwordInput = (PasteNoCopyEditText) findViewById(R.id.old_login_password_pwd);
        forgetView = (TextView) findViewById(R.id.old_login_password_forget);
        submitButton = (TextView) findViewById(R.id.old_login_password_submit);
        clearButton = (ImageView) findViewById(R.id.forget_cha);
        // Submit starts disabled and the clear icon hidden to match the empty field;
        // afterTextChanged updates both from then on.
        submitButton.setEnabled(false);
        submitButton.setSelected(false);
        clearButton.setVisibility(View.GONE);
        KeyBoardUpAndDownUtils.toggleKeyboard();

    }


    @Override
    public void initListeners() {
        super.initListeners();
        forgetView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        passwordInput.addTextChangedListener(this);
        clearButton.setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_old_login_password;
    }

    @Override
    public String getBarTitle() {
        return "修改登录密码";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is requested on every resume, so returning to this screen puts the cursor back in
        // the password field.
        KeyBoardUpAndDownUtils.focusEditText(this, passwordInput);

    }

    @Override
    public void initData() {

    }


    /**
     * Sends the value already encrypted by onClick, so onClick must have set encryptedOldPassword
     * before this runs. The loading indicator is dismissed in both callbacks.
     */
    public void checkOldPassword() {
        OldPassWordCheck request = new OldPassWordCheck(encryptedOldPassword);


        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.app.example/mem/v1/member/password/check", request, new OnStringCallBack() {

            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
                Intent intent = new Intent(OldLoginPasswordActivity.this, NewPasswordActivity.class);
                intent.putExtra("oldLoginPassword", encryptedOldPassword);
                startActivity(intent);
                finish();

            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                String msg = e.getMessage();
                // The failure message is parsed as a JSON error body; if parsing yields null, or
                // the code is neither of the two below, nothing is shown.
                HttpErrorBean errorBean = GsonUtil.fromJson2(msg, HttpErrorBean.class);
                if (errorBean != null) {
                    // Code 400106 shows an incorrect-password dialog; confirming clears the field
                    // and refocuses it for another try.
                    if (TextUtils.equals(errorBean.getErrCode(), "400106")) {
                        DialogHelp.showMessageDialog("密码不正确，请重新输入", "", "确定", new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                                passwordInput.setText("");
                                KeyBoardUpAndDownUtils.focusEditText(OldLoginPasswordActivity.this, passwordInput);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else if (TextUtils.equals(errorBean.getErrCode(), "400108")) {
                        DialogHelp.showMessageDialog(R.string.id_not_match_name_count_limit, "", "我知道了", new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                                finish();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.old_login_password_forget:
                startActivity(new Intent(this, PhoneForgetPwdActivity.class));
                finish();
                break;
            case R.id.old_login_password_submit:
                password = passwordInput.getText().toString();
                try {
                    // If encryption throws, the exception is only logged, encryptedOldPassword
                    // keeps its earlier value (null on a first attempt), and the request is still
                    // sent.
                    encryptedOldPassword = RSAUtils.encryptChunked(password, FileUtil.loadPublicKey(FileUtil.openAsset("rsa_public_key_two_java.pem")));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Logger.logDebug("result===", encryptedOldPassword);
                checkOldPassword();
                break;
            case R.id.forget_cha:
                passwordInput.setText("");
                break;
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
        // The button's enabled and selected states are always set together, so its look follows
        // whether the field has any input.
        boolean isNotEmpty = !TextUtils.isEmpty(passwordInput.getText());
        currentInput = passwordInput.getText().toString();
        submitButton.setEnabled(isNotEmpty);
        submitButton.setSelected(isNotEmpty);
        clearButton.setVisibility(isNotEmpty ? View.VISIBLE : View.GONE);

    }

    @Override
    public int getRightIconRes() {
        return 0;
    }
}
