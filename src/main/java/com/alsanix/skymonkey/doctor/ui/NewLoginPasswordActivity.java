/*
 * Lets a signed-in user set a new login password from two entry fields. afterTextChanged enables
 * submit only while both fields hold text. onClick reads and RSA-encrypts the entries, checks
 * them, and then calls submitPassword. The old password arrives as the "oldLoginPassword" intent
 * extra, read in onResume, and is encrypted with the same asset key as the new one. Both encrypted
 * values are kept in fields that submitPassword reads. On success the session is logged out and
 * the password login screen opens; leaving by back needs a confirmation and goes to
 * PasswordManagementActivity.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.LoginUpdatePasswordRequestBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.login.LoginUsePasswordActivity;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.FileUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.RSAUtils;
import com.alsanix.skymonkey.doctor.utils.ToastUtilCustom;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

/**
 * 设置登录密码
 */

public class NewLoginPasswordActivity extends BasePubLeftActivity implements TextWatcher {

    private EditText newPwdEdit;
    private EditText repeatPwdEdit;
    private TextView submitButton;
    /**
     * Raw entries as typed, captured on each submit click and not trimmed, so spaces count toward
     * length and matching.
     */
    private String newPassword;
    private String repeatPassword;
    /**
     * Encrypted values set in onClick and only read by submitPassword, which therefore must run
     * after a click has filled them.
     */
    private String encryptedNewPassword;
    private String encryptedOldPassword;
    /**
     * Old password taken from the intent extra; encrypted alongside the new password on each
     * submit click.
     */
    private String oldLoginPassword;
    private String savedPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_password;
    }

    @Override
    public void initData() {

    }

    /**
     * Toolbar back shows a no/yes dialog; only confirm leaves, starting PasswordManagementActivity
     * and finishing this screen, while cancel keeps the user here with entries intact.
     */
    @Override
    public void onBackClick() {
        DialogHelp.showMessageDialog(R.string.dialog_go_paypwd_authentication, "否", "是", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                final Intent intent = new Intent(NewLoginPasswordActivity.this, PasswordManagementActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Mirrors onBackClick so the system back key also needs confirmation; super.onBackPressed is
     * never called, so back alone never closes this screen.
     */
    @Override
    public void onBackPressed() {
        DialogHelp.showMessageDialog(R.string.dialog_go_paypwd_authentication, "否", "是", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                final Intent intent = new Intent(NewLoginPasswordActivity.this, PasswordManagementActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Returns 0 as the icon resource, consistent with hasRightIcon returning false, so
     * onRightClick has nothing to do.
     */
    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public String getBarTitle() {
        return "设置登录密码";
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Calls super first so the base toolbar setup runs before binding; submit starts disabled
     * because both fields are empty until afterTextChanged says otherwise.
     */
    @Override
    public void initViews() {
        super.initViews();
        newPwdEdit = (EditText) findViewById(R.id.new_pwd_ed);
        repeatPwdEdit = (EditText) findViewById(R.id.new_pwd_repeat);
        submitButton = (TextView) findViewById(R.id.new_pwd_submit);
        submitButton.setEnabled(false);
    }

    /**
     * The activity itself is the click listener and the text watcher for both fields, so one
     * afterTextChanged handles edits to either.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        submitButton.setOnClickListener(this);
        newPwdEdit.addTextChangedListener(this);
        repeatPwdEdit.addTextChangedListener(this);
        disableSelectionActionMode();
    }

    // Suppresses the copy/paste selection menu on both password fields
    private void disableSelectionActionMode() {
        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so long-press shows no copy, cut or paste menu.
        newPwdEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(final ActionMode mode) {

            }
        });
        // Same blocking callback on the confirmation field, so neither entry can be copied out or
        // filled by paste.
        repeatPwdEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(final ActionMode mode) {

            }
        });
    }

    /**
     * Re-read on every resume, so the value is in place before any submit click can encrypt it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        oldLoginPassword = getIntent().getStringExtra("oldLoginPassword");
    }

    /**
     * Builds the request from the two encrypted fields; the entry checks in onClick gate the call,
     * and this method does no checking of its own.
     */
    public void submitPassword() {
        final LoginUpdatePasswordRequestBean requestBean = new LoginUpdatePasswordRequestBean();
        requestBean.setPassword(encryptedNewPassword);
        requestBean.setOldPassword(encryptedOldPassword);
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/index.php?r=expert/set/passwdsubmit", requestBean, new OnStringCallBack() {
            @Override
            public void onSuccess(String json) {
                ToastUtilCustom.showImageToast(NewLoginPasswordActivity.this, R.drawable.iv_toast_modify_success);
                // A successful change ends the session, so the user must sign in again on
                // LoginUsePasswordActivity with the new password.
                JKUser.logout();
                Intent intent = new Intent(NewLoginPasswordActivity.this, LoginUsePasswordActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Exception e) {
                // The exception message carries the server's error body; fromJson2 turns it into
                // HttpErrorBean, and a null result is reported as a network error.
                String error = e.getMessage();
                Logger.logInfo(this, "[Exception msg]" + error);
                final HttpErrorBean errorBean = GsonUtil.fromJson2(error, HttpErrorBean.class);
                if (errorBean != null) {
                    // This code brings up a dialog saying the new and old passwords are the same,
                    // and its confirm clears both fields; the toast below still shows the server
                    // message too.
                    if (TextUtils.equals(errorBean.getErrCode(), "400107")) {
                        DialogHelp.showMessageDialog("新旧密码相同，请重新输入", "", "确定", new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                                repeatPwdEdit.setText("");
                                newPwdEdit.setText("");
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                    UiUtils.showToast((CharSequence) errorBean.getErrMessage());
                } else {
                    UiUtils.showToast("网络异常");
                }
            }
        });
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.new_pwd_submit:
                newPassword = newPwdEdit.getText().toString();
                repeatPassword = repeatPwdEdit.getText().toString();

                // Both passwords are encrypted before the checks below, reading the public key
                // from the asset file on each click; the results are sent only if every check
                // passes.
                encryptedNewPassword = RSAUtils.encrypt(newPassword, FileUtil.readContent(FileUtil.openAssetFile("rsa_public_key" +
                        ".pem")));
                encryptedOldPassword = RSAUtils.encrypt(oldLoginPassword, FileUtil.readContent(FileUtil.openAssetFile
                        ("rsa_public_key" +
                                ".pem")));
                Logger.logError("result===", "" + encryptedNewPassword);
                // Checks run in order: length, all digits, then match. The first failure shows its
                // dialog, and each dialog's confirm clears both fields so the user retypes from
                // scratch. Only the lower bound of 6 is tested: the new password's string length
                // and the repeat field's character count.
                if (newPassword.length() < 6 || repeatPwdEdit.length() < 6) { //密码长度不足
                    DialogHelp.showMessageDialog("密码的长度是6~20位，请重新输入", "", "确定", new DialogHelp.DialogHelpListener() {
                        @Override
                        public void onConfirm() {
                            repeatPwdEdit.setText("");
                            newPwdEdit.setText("");
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else if (UiUtils.isNumeric(newPassword) || UiUtils.isNumeric(repeatPassword)) { //密码为纯数字
                    // Reached only when both lengths are at least 6; an entry that
                    // UiUtils.isNumeric accepts is rejected, as the dialog text says the password
                    // cannot be all digits.
                    DialogHelp.showMessageDialog("密码不能为纯数字，请重新输入", "", "确定", new DialogHelp.DialogHelpListener() {
                        @Override
                        public void onConfirm() {
                            repeatPwdEdit.setText("");
                            newPwdEdit.setText("");
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else if (!TextUtils.equals(newPassword, repeatPassword)) { //两次密码不一致
                    // Matching is tested last, so two different all-digit entries get the digits
                    // dialog rather than the mismatch dialog.
                    DialogHelp.showMessageDialog("两次密码不一致，请重新输入", "", "确定", new DialogHelp.DialogHelpListener() {
                        @Override
                        public void onConfirm() {
                            repeatPwdEdit.setText("");
                            newPwdEdit.setText("");
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else { //通过
                    // Reached only after all three checks pass; the encrypted values computed
                    // above are what gets sent.
                    submitPassword();
                }

                break;
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }

    /**
     * Runs for edits in either field, so it re-reads both instead of using s. For example, typing
     * into the first field while the second is empty keeps submit disabled.
     */
    @Override
    public void afterTextChanged(final Editable s) {
        boolean isEnable = !TextUtils.isEmpty(newPwdEdit.getText());
        isEnable = !TextUtils.isEmpty(repeatPwdEdit.getText()) && isEnable;
        submitButton.setEnabled(isEnable);
    }
}
