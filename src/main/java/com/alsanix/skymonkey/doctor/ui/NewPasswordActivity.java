/*
 * Sets a new login password from the settings flow, using two PasteNoCopyEditText fields that each
 * have a clear icon. afterTextChanged and the focus listeners share has-text and focused flags
 * that decide when submit is enabled and when each clear icon shows. A submit click trims both
 * entries and RSA-encrypts them with two asset key files. validateAndSubmit then checks length,
 * match and all digits before posting the encrypted repeat entry with the old password from the
 * "oldLoginPassword" intent extra. On success a check icon shows for one second, then
 * SetCenterActivity opens; back asks for confirmation and leaves the same way.
 */
package com.alsanix.skymonkey.doctor.ui;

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
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.LoginUpdatePasswordRequestBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.FileUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.KeyBoardUpAndDownUtils;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.RSAUtils;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

public class NewPasswordActivity extends BasePubLeftActivity implements TextWatcher {


    private TextView submitButton;
    private String newPassword;
    private String repeatPassword;
    private String encryptedNewPassword;
    /**
     * Repeat entry encrypted with the second key file; this is the cipher the update request
     * carries.
     */
    private String encryptedRepeatPassword;
    /**
     * Old password from the intent extra, set in onResume and passed to the request bean as
     * received.
     */
    private String oldLoginPassword;
    private String initialOldPassword;
    private String cachedPassword;
    /**
     * True while the first field holds text; set by afterTextChanged and combined with
     * newPwdFocused to decide its clear icon.
     */
    private boolean hasNewPwdText;
    /**
     * Focus flags written by the focus listeners so that afterTextChanged can apply the
     * focused-and-not-empty rule when only the text changes.
     */
    private boolean repeatFocused;
    private boolean newPwdFocused;
    private PasteNoCopyEditText newPwdEdit;
    private PasteNoCopyEditText repeatPwdEdit;
    private ImageView clearNewPwdButton, clearRepeatButton, successIcon;
    /**
     * True while the repeat field holds text; paired with repeatFocused for its clear icon.
     */
    private boolean hasRepeatText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_password;
    }

    @Override
    public void initData() {

    }

    /**
     * On confirm it starts SetCenterActivity, then calls finishTopActivities(2, true) on MyApp's
     * activity stack instead of finish().
     */
    @Override
    public void onBackClick() {
        DialogHelp.showMessageDialog(R.string.dialog_go_login_amend, "否", "是", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                final Intent intent = new Intent(NewPasswordActivity.this, SetCenterActivity.class);
                startActivity(intent);
                MyApp.stackInstance().finishTopActivities(2, true);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Same confirmation as the toolbar back; super.onBackPressed is never called, so the key alone
     * never leaves.
     */
    @Override
    public void onBackPressed() {
        DialogHelp.showMessageDialog(R.string.dialog_go_login_amend, "否", "是", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                final Intent intent = new Intent(NewPasswordActivity.this, SetCenterActivity.class);
                startActivity(intent);
                MyApp.stackInstance().finishTopActivities(2, true);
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
     * Submit, both clear icons and the success icon start disabled or hidden. setSelected follows
     * setEnabled here and in afterTextChanged, so the button's selected styling tracks whether it
     * can be pressed.
     */
    @Override
    public void initViews() {
        super.initViews();
        initialOldPassword = getIntent().getStringExtra("oldLoginPassword");
        newPwdEdit = (PasteNoCopyEditText) findViewById(R.id.new_pwd_ed);
        repeatPwdEdit = (PasteNoCopyEditText) findViewById(R.id.new_pwd_repeat);
        submitButton = (TextView) findViewById(R.id.new_pwd_submit);
        clearNewPwdButton = (ImageView) findViewById(R.id.delete_cha);
        clearRepeatButton = (ImageView) findViewById(R.id.delete_cha1);
        successIcon = (ImageView) findViewById(R.id.success_tu);
        submitButton.setEnabled(false);
        submitButton.setSelected(false);
        clearNewPwdButton.setVisibility(View.GONE);
        clearRepeatButton.setVisibility(View.GONE);
        successIcon.setVisibility(View.GONE);
        // Clear buttons show only while their field is focused and not empty
        newPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Records focus for afterTextChanged and updates the icon now, so the clear icon
                // appears on entering a non-empty field and hides on leaving it.
                newPwdFocused = hasFocus;
                clearNewPwdButton.setVisibility(hasFocus && hasNewPwdText ? View.VISIBLE : View.GONE);

            }
        });
        repeatPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Same rule for the repeat field and its clear icon.
                repeatFocused = hasFocus;
                clearRepeatButton.setVisibility(hasFocus && hasRepeatText ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * The activity handles clicks for submit and both clear icons, and watches text in both
     * fields.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        submitButton.setOnClickListener(this);
        newPwdEdit.addTextChangedListener(this);
        repeatPwdEdit.addTextChangedListener(this);
        clearNewPwdButton.setOnClickListener(this);
        clearRepeatButton.setOnClickListener(this);
    }

    /**
     * Re-read on every resume after a null check on the intent, so the value is current before any
     * submit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent != null) {
            oldLoginPassword = intent.getStringExtra("oldLoginPassword");
        }
    }

    /**
     * Relies on onClick having set newPassword, repeatPassword and encryptedRepeatPassword first.
     * Checks run in order: length, match, then all digits. Each rejection's confirm clears both
     * fields, drops focus from the repeat field and puts it on the first, so both clear icons end
     * hidden.
     */
    public void validateAndSubmit() {
        // Length uses the trimmed new password but the repeat field's raw character count; only
        // the lower bound of 6 is tested. For example, "abcde" with spaces around it trims to 5
        // and fails.
        if (newPassword.length() < 6 || repeatPwdEdit.length() < 6) {    //密码长度不足
            DialogHelp.showMessageDialog("密码的长度为6~20位，请重新输入", "", "确定", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                    newPwdEdit.setText("");
                    repeatPwdEdit.setText("");
                    repeatPwdEdit.clearFocus();
                    newPwdEdit.requestFocus();
                }

                @Override
                public void onCancel() {

                }
            });

        } else if (!TextUtils.equals(newPassword, repeatPassword)) {
            // Trimmed strings are compared, so "abc123 " and "abc123" count as equal.
            DialogHelp.showMessageDialog(R.string.dialog_passwrod_nosame, "", "确定", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                    newPwdEdit.setText("");
                    repeatPwdEdit.setText("");
                    repeatPwdEdit.clearFocus();
                    newPwdEdit.requestFocus();
                }

                @Override
                public void onCancel() {

                }
            });

        } else if (UiUtils.isNumeric(newPassword) || UiUtils.isNumeric(repeatPassword)) { //密码为纯数字
            // Reached only for equal entries of at least 6, so testing either one with
            // UiUtils.isNumeric gives the same answer.
            DialogHelp.showMessageDialog("密码不能为纯数字，请重新输入", "", "确定", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                    newPwdEdit.setText("");
                    repeatPwdEdit.setText("");
                    repeatPwdEdit.clearFocus();
                    newPwdEdit.requestFocus();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            // The bean takes the repeat entry's cipher from the second key file, plus
            // oldLoginPassword exactly as the intent supplied it.
            LoginUpdatePasswordRequestBean requestBean = new LoginUpdatePasswordRequestBean(encryptedRepeatPassword, oldLoginPassword);
            // Loading is shown before posting, and both callbacks dismiss it first thing.
            LoadingUtils.showLoading(NewPasswordActivity.this, "请稍候...");
            HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v1/member/password/update", requestBean, new OnStringCallBack() {
                @Override
                public void onSuccess(String json) {
                    LoadingUtils.dismissLoading();
                    successIcon.setVisibility(View.VISIBLE);
                    // Show the success icon for a second before leaving
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            successIcon.setVisibility(View.GONE);
                            final Intent intent = new Intent(NewPasswordActivity.this, SetCenterActivity.class);
                            startActivity(intent);
                            MyApp.stackInstance().finishTopActivities(2, true);

                        }
                    }, 1000);
                }

                @Override
                public void onFailure(Exception e) {
                    LoadingUtils.dismissLoading();
                    String error = e.getMessage();
                    Logger.logInfo(this, "[Exception msg]" + error);
                    // The exception message is parsed as the server's error body. Only one error
                    // code is handled, with a same-as-old-password dialog that clears both fields
                    // and refocuses the first. Any other code, or a body that does not parse, only
                    // dismisses the loading indicator.
                    final HttpErrorBean errorBean = GsonUtil.fromJson2(error, HttpErrorBean.class);
                    if (errorBean != null) {
                        if (errorBean.getErrCode().equals("400107")) {
                            DialogHelp.showMessageDialog("新旧密码相同，请重新输入", "", "确定", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    repeatPwdEdit.setText("");
                                    newPwdEdit.setText("");
                                    repeatPwdEdit.clearFocus();
                                    newPwdEdit.requestFocus();
                                    KeyBoardUpAndDownUtils.focusEditText(NewPasswordActivity.this, newPwdEdit);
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

    /**
     * Clearing a field goes through afterTextChanged, which then disables submit and hides that
     * field's clear icon.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.delete_cha:
                newPwdEdit.setText("");
                break;
            case R.id.delete_cha1:
                repeatPwdEdit.setText("");
                break;

            case R.id.new_pwd_submit:
                // Trimmed, so surrounding spaces are dropped before encryption, the length check
                // and the match check.
                newPassword = newPwdEdit.getText().toString().trim();
                repeatPassword = repeatPwdEdit.getText().toString().trim();
                // An encryption failure is caught and printed, and validateAndSubmit still runs
                // afterwards.
                try {
                    encryptedNewPassword = RSAUtils.encryptChunked(newPassword, FileUtil.readContent(FileUtil.openAssetFile("rsa_public_key_java.pem")));
                    encryptedRepeatPassword = RSAUtils.encryptChunked(repeatPassword, FileUtil.readContent(FileUtil.openAssetFile("rsa_public_key_two_java.pem")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                validateAndSubmit();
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
     * Recomputes all state from both fields on every edit: the has-text flags start true and are
     * cleared for an empty field. For example, clearing the focused first field sets hasNewPwdText
     * false, disables submit and hides its clear icon.
     */
    @Override
    public void afterTextChanged(final Editable s) {

        hasNewPwdText = true;
        hasRepeatText = true;

        boolean isEnable = !TextUtils.isEmpty(newPwdEdit.getText());
        isEnable = !TextUtils.isEmpty(repeatPwdEdit.getText()) && isEnable;

        if (TextUtils.isEmpty(newPwdEdit.getText())) {
            hasNewPwdText = false;
        }
        if (TextUtils.isEmpty(repeatPwdEdit.getText())) {
            hasRepeatText = false;
        }

        submitButton.setEnabled(isEnable);
        submitButton.setSelected(isEnable);
        clearNewPwdButton.setVisibility(hasNewPwdText && newPwdFocused ? View.VISIBLE : View.GONE);
        clearRepeatButton.setVisibility(hasRepeatText && repeatFocused ? View.VISIBLE : View.GONE);

    }

}
