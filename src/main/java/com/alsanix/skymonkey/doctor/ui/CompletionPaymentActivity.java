/*
 * Confirms a payment password by comparing a second entry in a grid input with the one passed from
 * the previous screen, then RSA-encrypts it with a public key read from assets. initViews stores
 * the first password and tracks the typed one, and onClick compares them. On a match it encrypts
 * and calls submitPayPassword. That request's success shows a tick image for two seconds, then
 * calls requestAddCard, which sends the same encrypted value and opens AddBankCardActivity. Both
 * back paths ask before leaving. encryptedPassword is the state the two requests share.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.AddbrankBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.ForgetPayPasswordRequestBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.FileUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.RSAUtils;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.jungly.gridpasswordview.GridPasswordView;

import java.util.HashMap;

/*
* 这个是设置交易密码完成密码确认
*/
public class CompletionPaymentActivity extends BasePubLeftActivity {
    /**
     * Grid input for the confirmation entry; it is cleared when the user acknowledges a mismatch.
     */
    private GridPasswordView passwordView;
    private TextView nextButton;
    private ImageView successImage;
    /**
     * Read from the intent extra "pwd" in initViews; null if the extra is absent.
     */
    private String firstPassword;
    /**
     * Overwritten on every keystroke by onTextChanged, so it holds partial input until every cell
     * is filled.
     */
    private String confirmPassword;
    /**
     * 这个是跳转过来是设置密码还是修改密码
     */
    public static final String INTO_SET_TYPE_EXTRA = "into_set_type";
    /**
     * Set only in onClick after the two entries match; both submitPayPassword and requestAddCard
     * send it, so neither should run before that click.
     */
    private String encryptedPassword;
    public static final String VALUE_ONE = "1";

    @Override
    public void onBackClick() {
        // Confirming the dialog calls finishTopActivities(3, true) on the app's activity stack
        // instead of finishing only this screen; cancelling does nothing.
        DialogHelp.showMessageDialog(R.string.dialog_back_pay_password, "取消", "退出", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                MyApp.stackInstance().finishTopActivities(3, true);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_completion_payment;
    }

    @Override
    public void initData() {

    }

    @Override
    public String getBarTitle() {
        return "设置支付密码";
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
        /**
         * 接收从上个界面传递过来的密码
         */
        firstPassword = getIntent().getStringExtra("pwd");
        successImage = (ImageView) this.findViewById(R.id.success_tu);
        successImage.setVisibility(View.GONE);
        /**
         * 确认输入的密码
         */
        passwordView = (GridPasswordView) findViewById(R.id.complete_psw);
        nextButton = (TextView) findViewById(R.id.complete_next);
        // Only onTextChanged is used, so the Next button works the same whether or not all cells
        // are filled.
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                confirmPassword = psw;

            }

            @Override
            public void onInputFinish(String psw) {

            }
        });

    }

    @Override
    public void initListeners() {
        super.initListeners();
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.complete_next:
                // TextUtils.equals compares contents and treats two nulls as equal, so a
                // digit-for-digit match of the two strings is what allows submission.
                if (TextUtils.equals(firstPassword, confirmPassword)) {
                    // The PEM key is read from the asset file on each matching click; the
                    // resulting ciphertext is what both server requests carry.
                    encryptedPassword = RSAUtils.encrypt(firstPassword, FileUtil.readString(FileUtil.openAsset("rsa_public_key.pem")));
                    Logger.logError("result+++", encryptedPassword);
                    submitPayPassword();
                } else {
                    // On a mismatch the dialog shows only a confirm button, which empties the grid
                    // for another attempt.
                    DialogHelp.showMessageDialog(R.string.dialog_passwrod_nosame, "", "确定", new DialogHelp.DialogHelpListener() {
                        @Override
                        public void onConfirm() {
                            passwordView.clearPassword();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

                break;

        }
    }

    public void requestAddCard() {
        // Form body with one field, the encrypted password.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("password", encryptedPassword);
        HttpUtil.getInstance().postForm(CompletionPaymentActivity.this, "https://api.doctorapp.example/index.php?r=expert/wallet/addcard",
                params, new OnStringCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            dismissLoadingDialog();
                            // Any exception while parsing or reading getData() is caught and
                            // printed, leaving the user on this screen with no message.
                            AddbrankBean addbrankBean = GsonUtil.fromJson2(result, AddbrankBean.class);
                            String name = addbrankBean.getData().getName();
                            Intent mIntent = new Intent(CompletionPaymentActivity.this, AddBankCardActivity.class);
                            mIntent.putExtra("name", name);
                            startActivity(mIntent);
                            // Finishing here means pressing back from AddBankCardActivity does not
                            // return to the password screen.
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        dismissLoadingDialog();

                    }
                });
    }

    public void submitPayPassword() {

        // The same encrypted string is passed as both constructor arguments.
        ForgetPayPasswordRequestBean bean = new ForgetPayPasswordRequestBean(encryptedPassword, encryptedPassword);
        // The loading indicator shown here is dismissed in both callbacks.
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(CompletionPaymentActivity.this, "https://api.doctorapp.example/account/v1/predeposit/pay-password", bean,
                new OnStringCallBack() {
                    @Override
                    public void onSuccess(String result) {

                        LoadingUtils.dismissLoading();
                        successImage.setVisibility(View.VISIBLE);
                        Logger.logError("password===", "已经保存密码状态");
                        // The 2000 ms delay keeps the success image visible for two seconds before
                        // it is hidden and the card request starts.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                successImage.setVisibility(View.GONE);
                                requestAddCard();
                            }
                        }, 2000);
                    }

                    @Override
                    public void onFailure(Exception e) {

                        LoadingUtils.dismissLoading();
                        successImage.setVisibility(View.GONE);
                        // Both LoadingUtils and the base class's loading dialog are dismissed, so
                        // the indicator closes whichever one is showing.
                        dismissLoadingDialog();
                        UiUtils.showToast("网络异常,请稍候重试");

                    }
                });
    }

    @Override
    public void onBackPressed() {

            // Same confirmation as onBackClick; super.onBackPressed is not called, so the system
            // back key never closes the screen directly.
            DialogHelp.showMessageDialog(R.string.dialog_back_pay_password, "取消", "退出", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                    MyApp.stackInstance().finishTopActivities(3, true);
                }

                @Override
                public void onCancel() {

                }
            });

    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }
}
