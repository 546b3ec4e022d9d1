/*
 * Pay-password settings menu. The change row opens ModifyPayPwdInputOldPwdActivity directly. The
 * forget row first posts a request with no body and opens ForgetPayPasswordSmsCodeActivity only
 * when that request succeeds. Unlike the login-password menu, this screen stays on the back stack
 * for both rows.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;

public class PayPasswordActivity extends BasePubBarActivity {
    private RelativeLayout forgetPwdLayout;
    private RelativeLayout amendPwdLayout;

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void initViews() {
        super.initViews();
        forgetPwdLayout = (RelativeLayout) findViewById(R.id.forget_pwd_pay);
        amendPwdLayout = (RelativeLayout) findViewById(R.id.amend_pwd_pay);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        forgetPwdLayout.setOnClickListener(this);
        amendPwdLayout.setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_password;
    }

    @Override
    public String getBarTitle() {
        return "支付密码设置";
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_pwd_pay:
                requestForgetPayPassword();
                break;
            case R.id.amend_pwd_pay:
                // There is no finish here, so Back returns to this menu.
                startActivity(new Intent(this, ModifyPayPwdInputOldPwdActivity.class));
                break;
        }
    }

    /**
     * The loading indicator is dismissed in both callbacks, and the success body is not read. On
     * failure the message is parsed as a JSON error body, and only code 410002 produces a dialog,
     * whose listeners are both empty; all other failures show nothing.
     */
    private void requestForgetPayPassword() {
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.app.example/account/v1/predeposit/pay-password/forget", null,  new OnStringCallBack() {


            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
                Intent intent = new Intent(PayPasswordActivity.this, ForgetPayPasswordSmsCodeActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                String msg = e.getMessage();
                HttpErrorBean errorBean = GsonUtil.fromJson2(msg, HttpErrorBean.class);

                if (errorBean != null) {
                    if (TextUtils.equals(errorBean.getErrCode(), "410002")) {
                        // 操作过于频繁达到最大次数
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
    public boolean getBindTokenStatu() {
        return true;
    }
}
