/*
 * Shows the doctor's wallet home screen. Each onResume first restores the balance show/hide choice
 * from JKUser, then posts a request whose response fills the balance, bank card count, pay
 * password state and realname status, and is cached with the callback's ntpTime. The parsed
 * realnameStatus, isPwdSet and bankCardCount fields then gate onClick, which routes to the bank
 * card, withdrawal, account detail and pay password screens. Until a response arrives these fields
 * keep their defaults (0, false, 0), so every gated entry shows the certification toast. Setting a
 * pay password first requests a code from the server and opens the setup screen only after that
 * succeeds.
 */
package com.alsanix.skymonkey.doctor.walletaccount;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubTextHasBackIconBarActivity;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.AppCodeBean;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.Wallet9KHomeDataBean;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBackSupportTime;
import com.alsanix.skymonkey.doctor.ui.AddBankCardActivity;
import com.alsanix.skymonkey.doctor.ui.BankListActivity;
import com.alsanix.skymonkey.doctor.ui.PayPasswordActivity;
import com.alsanix.skymonkey.doctor.ui.PhysicianInfoActivity;
import com.alsanix.skymonkey.doctor.ui.SetAddPayPwdActivity;
import com.alsanix.skymonkey.doctor.ui.UnTransactionActivity;
import com.alsanix.skymonkey.doctor.utils.BeanCopyUtils;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;

public class Wallet9KActivity extends BasePubTextHasBackIconBarActivity {


    private RelativeLayout bankCardLayout;
    //银行卡数量
    private int bankCardCount;
    private LinearLayout placeholderLayout;
    private TextView balanceNumText;
    private TextView bankCardNumText;
    private TextView eyeVisibleView;
    private RelativeLayout withdrawLayout;
    private RelativeLayout accountDetailsLayout;
    private RelativeLayout payPwdLayout;
    private TextView payPwdStatusText;
    private TextView bottomText;
    private TextView alphaText;
    //0未认证 1认证中 2已认证
    private int realnameStatus;
    /**
     * Raw balance string from the last successful load, kept so the eye toggle can redraw it
     * without a new request; it is null until the first response.
     */
    private String balance;
    //医生认证状态
    private int approvedStatus;
    private RelativeLayout doctorCertLayout;
    private int unusedCount, unusedIndex, unusedState;

    //是否设置了支付密码
    private boolean isPwdSet;
    /**
     * Shared status line that showHomeData writes several times in a row, so the last write wins.
     */
    private TextView statusText;


    @Override
    public void initViews() {
        super.initViews();

        approvedStatus = getIntent().getIntExtra("isApprovedStatus", 0);

        bottomText = (TextView) findViewById(R.id.bottom_tv);
        alphaText = (TextView) findViewById(R.id.tv_alpha);
        doctorCertLayout = (RelativeLayout) findViewById(R.id.doctor_go_name);
        balanceNumText = (TextView) findViewById(R.id.tv_balance_num);
        bankCardNumText = (TextView) findViewById(R.id.bank_card_num);
        eyeVisibleView = (TextView) findViewById(R.id.eye_visiable);
        bankCardLayout = (RelativeLayout) findViewById(R.id.ll_balance_mybankcard);
        withdrawLayout = (RelativeLayout) findViewById(R.id.ll_balance_withdraw);
        statusText = (TextView) findViewById(R.id.tv_status);
        accountDetailsLayout = (RelativeLayout) findViewById(R.id.ll_account_details);
        payPwdLayout = (RelativeLayout) findViewById(R.id.ll_pay_pwd);
        payPwdStatusText = (TextView) findViewById(R.id.tv_set_pay_pwd_status);
    }

    @Override
    public String getBarRightSubTitle() {
        return "";
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public int getBarRightSubTitleColor() {
        return 0;
    }

    @Override
    public String onTokenFailed() {
        return "9K钱包";
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_balance;
    }


    @Override
    public boolean hasBarRightSubTitle() {
        return false;
    }

    @Override
    public void onBarRightSubTitleClick() {
    }


    @Override
    protected boolean isWhiteStyle() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Must run before loadWalletData, because showHomeData reads eyeVisibleView's selection to
        // choose between the real balance and the mask.
        if (JKUser.getInstance().isBalanceMoneyTag()) {
            eyeVisibleView.setSelected(true);
        } else {
            eyeVisibleView.setSelected(false);
        }

        // Runs on every resume, so coming back from any screen started here fetches the wallet
        // values again.
        loadWalletData();
    }

    private void loadWalletData() {
        // Both callbacks below dismiss this loading dialog.
        LoadingUtils.showLoading(Wallet9KActivity.this, "请稍候...");
        AppCodeBean bean = new AppCodeBean(1);
        // AppCodeBean(1) is the request body; this callback type also delivers ntpTime, which
        // cacheHomeData stores with the bean.
        HttpUtil.getInstance().post2(this, "https://api.wallet-service.example/account/v1/wallet/member-index", bean, new OnStringCallBackSupportTime() {
            @Override
            public void onSuccess(String str, long ntpTime) {
                LoadingUtils.dismissLoading();
                Wallet9KHomeDataBean homeDataBean = GsonUtil.fromJson2(str, Wallet9KHomeDataBean.class);
                // The screen is updated before caching, and cacheHomeData catches its own
                // exceptions, so a caching failure never stops the display.
                showHomeData(homeDataBean);
                cacheHomeData(homeDataBean, ntpTime);
            }

            @Override
            public void onFailure(Exception e, long ntpTime) {
                // On failure the views keep what the previous load showed, and the gating fields
                // keep their previous or default values.
                LoadingUtils.dismissLoading();
            }
        });
    }



    private void showHomeData(Wallet9KHomeDataBean homeDataBean) {
        balance = homeDataBean.getBalance();
        // A null or empty balance shows the dash placeholder whatever the eye state is; otherwise
        // the selection picks the value or four asterisks.
        if (!TextUtils.isEmpty(balance)) {
            balanceNumText.setText(eyeVisibleView.isSelected() ? balance : "****");
        } else {
            balanceNumText.setText("—— ——");
        }

        bankCardCount = homeDataBean.getBankCardNum();
        // With no cards both the count text and the status line are cleared; later steps may write
        // the status line again.
        if (bankCardCount == 0) {
            statusText.setText("");
            bankCardNumText.setText("");
        } else {
            bankCardNumText.setText(bankCardCount + "张");
        }


        isPwdSet = homeDataBean.isIsSetPayPassword();
        // Persists the flag in shared preferences under user_set_password_v2 on every successful
        // load.
        SharePreferencesFactory.getDefault().putValue("user_set_password_v2", Boolean.valueOf(isPwdSet));
        if (isPwdSet) {
            payPwdStatusText.setText("已设置");
        } else {
            payPwdStatusText.setText("未设置");
            statusText.setText("请设置支付密码");
        }

        // This block runs last, so for status 0 or 1 its message replaces the pay password prompt,
        // and for 2 it clears statusText. For example, no password and status 2 leave statusText
        // empty. Any other value leaves statusText and doctorCertLayout as the earlier steps left
        // them.
        realnameStatus = homeDataBean.getRealnameStatus();
        if (realnameStatus == 0) {
            statusText.setText("请完成医生认证");
            doctorCertLayout.setVisibility(View.VISIBLE);
        } else if (realnameStatus == 1) {
            statusText.setText("医生认证中");
            doctorCertLayout.setVisibility(View.GONE);
        } else if (realnameStatus == 2) {
            statusText.setText("");
            doctorCertLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Every listener is this activity, so all of these clicks go through onClick's switch on
        // the view id.
        bankCardLayout.setOnClickListener(this);
        withdrawLayout.setOnClickListener(this);
        accountDetailsLayout.setOnClickListener(this);
        payPwdLayout.setOnClickListener(this);
        bottomText.setOnClickListener(this);
        eyeVisibleView.setOnClickListener(this);
        doctorCertLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_balance_mybankcard:
                if (checkRealnameStatus()) {
                    startActivity(new Intent(Wallet9KActivity.this, BankListActivity.class));
                }
                break;
            case R.id.ll_balance_withdraw:
                // Withdrawal checks in order: realname status, then pay password, then bank cards.
                // With bankCardCount below 1 it opens the no-card withdrawal screen, otherwise the
                // normal one.
                if (checkRealnameStatus()) {
                    if (!isPwdSet) {
                        ToastUtil.showToast("请设置支付密码");
                    } else {
                        if (bankCardCount < 1) {
                            WithDrawMoneyNoBindCardActivity.start(Wallet9KActivity.this);
                        } else {
                            WithDrawMoneyActivity.start(Wallet9KActivity.this);
                        }
                    }
                }
                break;

            case R.id.ll_account_details:
                // Account details is the only entry opened without a realname check.
                IncomeAndExpenditureListActivity.Companion.start(Wallet9KActivity.this);

                break;
            case R.id.ll_pay_pwd:

                if (checkRealnameStatus()) {
                    if (isPwdSet) {
                        Intent intent = new Intent(Wallet9KActivity.this, PayPasswordActivity.class);
                        startActivity(intent);
                    } else {
                        // Without a password a code is requested first; SetAddPayPwdActivity opens
                        // only if that request succeeds.
                        requestPayPasswordCode();
                    }
                }
                break;
            case R.id.bottom_tv:
                Intent intent = new Intent(Wallet9KActivity.this, PhysicianInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.eye_visiable:
                // Flips the selection, redraws the balance with the same rule as showHomeData, and
                // saves the new state to JKUser so the next onResume restores it.
                eyeVisibleView.setSelected(!eyeVisibleView.isSelected());
                //刷新UI
                if (!TextUtils.isEmpty(balance)) {
                    balanceNumText.setText(eyeVisibleView.isSelected() ? balance : "****");
                } else {
                    balanceNumText.setText("—— ——");
                }

                //持久化显示状态
                if (eyeVisibleView.isSelected()) {
                    JKUser.getInstance().setBalanceMoneyTag(true);
                } else {
                    JKUser.getInstance().setBalanceMoneyTag(false);
                }
                break;

            // Certification entry; it opens the same screen as bottom_tv.
            case R.id.doctor_go_name:
                Intent action = new Intent(Wallet9KActivity.this, PhysicianInfoActivity.class);
                startActivity(action);
                break;
        }
    }

    /**
     * 检查实名认证状态
     *
     * @return true：实名认证通过
     */
    private boolean checkRealnameStatus() {
        //0未认证1认证中2已认证
        if (realnameStatus == 0) {

            // Each blocked state shows its own toast, so callers only need to act when the result
            // is true.
            ToastUtil.showToast("请完成医生认证~");
            return false;
        }
        if (realnameStatus == 1) {
            ToastUtil.showToast("医师认证审核需要一个工作日，请耐心等待~");
            return false;
        }
        return true;
    }

    private void onApprovedClick(View view) {
        if (approvedStatus == 2) {
            switch (view.getId()) {
                case R.id.ll_balance_mybankcard:
                    // 银行卡
                    if (NetworkUtils.isConnected()) {
                        startActivity(new Intent(Wallet9KActivity.this, BankListActivity.class));
                    } else {
                        UiUtils.showToast("网络不稳定，请您稍后再试");
                    }
                    break;
                case R.id.ll_balance_withdraw:
                    // 提现
                    if (NetworkUtils.isConnected()) {
                        if (bankCardCount <= 0) {
                            //没有银行卡的时候
                            DialogHelp.showSimpleDialog("您没有开通银联支付的银行卡，9K医生联手中国银联为您提供安全支付~", "取消", "开通银联支付", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent(Wallet9KActivity.this, AddBankCardActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });

                        } else {
                            //有银行卡
                            if (isPwdSet) {
                                //已设置密码，跳转提现页面
                                Intent intent = new Intent(Wallet9KActivity.this, WithDrawMoneyActivity.class);
                                intent.putExtra("moneyB", balance);
                                startActivity(intent);
                            } else {
                                //未设置密码，提示弹窗
                                showSetPayPwdDialog();
                            }
                        }
                    } else {
                        UiUtils.showToast("网络不稳定，请您稍后再试");
                    }
                    break;
                case R.id.ll_account_details:
                    //账户明细
                    IncomeAndExpenditureListActivity.Companion.start(this);
                    break;
                case R.id.ll_pay_pwd:
                    // 设置支付密码
                    if (NetworkUtils.isConnected()) {
                        if (isPwdSet) {
                            Intent pwdIntent = new Intent(Wallet9KActivity.this, PayPasswordActivity.class);
                            startActivity(pwdIntent);
                        } else {
                            requestPayPasswordCode();
                        }
                    } else {
                        UiUtils.showToast("网络不稳定，请您稍后再试");
                    }
                    break;

                case R.id.ll_account_un:
                    startActivity(new Intent(Wallet9KActivity.this, UnTransactionActivity.class));
                    break;
            }
        } else {
            boolean flag = false;
            switch (view.getId()) {
                // 医生认证
                case R.id.bottom_tv:
                    startActivity(new Intent(Wallet9KActivity.this, PhysicianInfoActivity.class));
                    flag = true;
                    break;

                case R.id.ll_account_details:
                    //账户明细
                    IncomeAndExpenditureListActivity.Companion.start(this);
                    flag = true;
                    break;
                case R.id.ll_account_un:
                    startActivity(new Intent(Wallet9KActivity.this, UnTransactionActivity.class));
                    flag = true;
                    break;
                default:
                    break;
            }

            if (!flag) {
                if (NetworkUtils.isConnected()) {
                    if (approvedStatus == 0 || approvedStatus == 4 || approvedStatus == 5 || approvedStatus == 3 || approvedStatus == 6) {
                        UiUtils.showToast("请先完成医生认证~");
                    }

                    if (approvedStatus == 1) {
                        UiUtils.showToast("医师认证审核需要一个工作日，请耐心等待~");
                    }
                } else {
                    UiUtils.showToast("网络不稳定，请您稍后再试");
                }
            }
        }
    }


    private void showSetPayPwdDialog() {
        DialogHelp.showMessageDialog(R.string.for_your_money_security_to_set_pay_pwd, "取消", "设置支付密码", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                requestPayPasswordCode();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Sends the code request with a null body, and only a successful reply opens
     * SetAddPayPwdActivity.
     */
    private void requestPayPasswordCode() {
        LoadingUtils.showLoading(Wallet9KActivity.this, "请稍候...");

        HttpUtil.getInstance().post2(this, "https://api.wallet-service.example/account/v1/predeposit/pay-password/code", null, new OnStringCallBack() {
            @Override
            public void onSuccess(String str) {
                LoadingUtils.dismissLoading();
                Intent intent = new Intent(Wallet9KActivity.this, SetAddPayPwdActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                // The exception message is parsed as a JSON error body. When that yields null, or
                // errCode is any other value, the failure ends silently once the loading dialog is
                // closed.
                HttpErrorBean httpError = GsonUtil.fromJson2(e.getMessage(), HttpErrorBean.class);
                if (httpError != null) {
                    // Only this errCode shows a dialog, which has a single acknowledge button and
                    // callbacks that do nothing.
                    if (TextUtils.equals(httpError.getErrCode(), "410002")) {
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

    /**
     * Saves the bean with 1007 and the response's ntpTime. Any exception is printed and logged, so
     * caching never throws back into the load callback.
     */
    private void cacheHomeData(Wallet9KHomeDataBean homeDataBean, long ntpTime) {
        try {
            BeanCopyUtils.saveWithTimestamp(homeDataBean, 1007, ntpTime);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("refreshRealmPersonData", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Left empty because the data load happens in onResume through loadWalletData.
     */
    @Override
    public void initData() {
    }
}
