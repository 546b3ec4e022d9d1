/*
 * Asks the user to enter their payment password in a grid, RSA-encrypts it with a public key read
 * from the app's assets, and posts it to the server's password-check endpoint. When the check
 * succeeds, the screen opens BankListActivity and closes itself. When it fails, the JSON error
 * carried in the exception message is parsed into an HttpErrorBean, and one of two error codes
 * opens a dialog. From that dialog the user can re-enter the password or start forgetPayPassword,
 * which posts a forget request and moves on to ForgetPayPasswordSmsCodeActivity. The soft keyboard
 * is toggled once in initViews and again, with a delay, on every onResume.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.bean.CheckPayPasswordParamBean;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.FileUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.KeyBoardUpAndDownUtils;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.RSAUtils;
import com.jungly.gridpasswordview.GridPasswordView;

public class UsePayPasswordSafetyCheckActivity extends BasePubLeftActivity {
    private TextView tv_pwd_hint;
    private TextView tv_set_pay_pwd_submit;
    private GridPasswordView gridPasswordView;
    /**
     * 返回点击事件
     */
    @Override
    public void onBackClick() {
        // Back closes the screen without sending any request or setting a result.
        finish();
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_pwd_hint = (TextView) findViewById(R.id.tv_pwd_hint);
        // The hint text is set here in code, so it replaces whatever text the shared layout holds
        // for this view.
        tv_pwd_hint.setText("输入支付密码，完成验证");
        tv_set_pay_pwd_submit = (TextView) findViewById(R.id.tv_set_pay_pwd_submit);
        // Submit starts disabled and unselected. Only the onInputFinish callback of the password listener
        // turns it on.
        setSubmitState(false, false);
        gridPasswordView = (GridPasswordView) findViewById(R.id.gridpassword);
        // Toggles the soft keyboard as the screen is built so the user can type into the grid
        // right away.
        KeyBoardUpAndDownUtils.toggleKeyboard();
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }
            @Override
            public void onInputFinish(String psw) {
                // GridPasswordView calls onInputFinish once every cell is filled, so the submit
                // view lights up only then, and the check request is sent at once without waiting
                // for a tap.
                setSubmitState(true, true);
                String desEncrypt=null;
                try {
                    // The public key is read from the assets file on every onInputFinish call. Any exception
                    // is only printed.
                    desEncrypt = RSAUtils.encryptChunked(psw, FileUtil.readFile(FileUtil.getAssetPath("rsa_public_key_two_java.pem")));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                CheckPayPasswordParamBean paramBean = new CheckPayPasswordParamBean(desEncrypt);
                // The loading dialog is shown before the post, and every callback below dismisses
                // it first, so it cannot stay on screen after a reply arrives.
                LoadingUtils.showLoading(UsePayPasswordSafetyCheckActivity.this, "请稍等...");
                HttpUtil.getInstance().post2(UsePayPasswordSafetyCheckActivity.this, "https://api.service.example/account/v1/predeposit/pay-password/check", paramBean, new OnStringCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LoadingUtils.dismissLoading();
                        Intent intent = new Intent(UsePayPasswordSafetyCheckActivity.this, BankListActivity.class);
                        startActivity(intent);
                        // Finishing here takes the check screen off the back stack, so Back from
                        // the bank list does not return to it.
                        finish();
                    }
                    @Override
                    public void onFailure(Exception e) {
                        LoadingUtils.dismissLoading();
                        // The error body is expected in the exception message as JSON. If it does
                        // not parse, httpErrorBean is null and only the loading dialog is closed.
                        HttpErrorBean httpErrorBean = GsonUtil.fromJson2(e.getMessage(), HttpErrorBean.class);
                        if (httpErrorBean != null) {
                            // For error code 110104, onConfirm starts the forget-password flow and
                            // onCancel clears the grid so the user can type the password again.
                            // The return ends the handler after the dialog is shown.
                            if (TextUtils.equals(httpErrorBean.getErrCode(), "110104")) {
                                DialogHelp.showMessageDialog(R.string.check_pay_pwd_error, "重新输入", "忘记支付密码", new DialogHelp.DialogHelpListener() {
                                    @Override
                                    public void onConfirm() {
                                        forgetPayPassword();
                                    }
                                    @Override
                                    public void onCancel() {
                                        gridPasswordView.clearPassword();
                                    }
                                });
                                return;
                            }
                            // For error code 110105, a different message is shown. Its onCancel
                            // does nothing, so the entered digits stay in the grid. Any other code
                            // shows no dialog.
                            if (TextUtils.equals(httpErrorBean.getErrCode(), "110105")) {
                                DialogHelp.showMessageDialog(R.string.check_pay_pwd_error_limit, "取消", "忘记支付密码", new DialogHelp.DialogHelpListener() {
                                    @Override
                                    public void onConfirm() {
                                        forgetPayPassword();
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

        });
    }
    /**
     * Posts the forget request with no body. On success it opens the SMS-code screen and finishes
     * this one. On error code 410002 it shows the oprate_too_fast message with an empty first
     * button label. Any other failure only closes the loading dialog.
     */
    private void forgetPayPassword() {
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.service.example/account/v1/predeposit/pay-password/forget", null, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                LoadingUtils.dismissLoading();
                Intent intent = new Intent(UsePayPasswordSafetyCheckActivity.this, ForgetPayPasswordSmsCodeActivity.class);
                startActivity(intent);
                finish();
            }
            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                HttpErrorBean httpErrorBean = GsonUtil.fromJson2(e.getMessage(), HttpErrorBean.class);
                if (httpErrorBean != null) {
                    if (TextUtils.equals(httpErrorBean.getErrCode(), "410002")) {
                        DialogHelp.showMessageDialog(R.string.oprate_too_fast, "", "我知道了", new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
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
    public void initData() {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The delayed toggle runs each time the screen returns to the foreground, for example
        // after a dialog or another activity has covered it.
        KeyBoardUpAndDownUtils.toggleKeyboardDelayed();
    }
    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public String getBarTitle() {
        return "安全验证";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_paypwd_input_new_pwd;
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }
    @Override
    public void onRightClick() {
    }
    @Override
    public void onClick(View v) {
    }

    /**
     * Sets the enabled and selected states of the submit view together. The layout's state
     * drawables can then follow both.
     */
    private void setSubmitState(boolean enable, boolean isSelected) {
        tv_set_pay_pwd_submit.setEnabled(enable);
        tv_set_pay_pwd_submit.setSelected(isSelected);
    }
}
