/*
 * Loads one withdrawal's details from the server by the bill number in the Intent extra "billon",
 * showing a loading dialog until the reply or failure arrives. The numeric status in the reply
 * decides which icons, failure panel, contact link and hint text are visible. Both the "go next"
 * button and the back key remove the top two activities from the app's stack rather than only this
 * one. The contact link asks for the phone-call permission and starts the service-phone helper
 * only once it is granted.
 */
package com.alsanix.skymonkey.doctor.walletaccount;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.base.ServicePhoneHelper;
import com.alsanix.skymonkey.doctor.bean.WithdrawDetailBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.WithdrawDetailRequest;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.utils.DateUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;

/**
 * 提现详情页面
 * 已经废弃
 */
@Deprecated
public class WithdrawDetailActivity extends BaseActivity {
    private ImageView centerStatusIcon;
    private ImageView rechargeStatusIcon;

    private TextView withdrawNum;
    private TextView rechargeAccountNum;
    private TextView rechargeTimeNum;
    private TextView rechargeFailure;
    private TextView contactService;
    private TextView goNextView;
    private RelativeLayout failureLayout;
    private TextView visicView;
    private TextView hintText;
    /**
     * Read from the Intent in initViews and sent as the request's bill number in initData; it is
     * null if the extra is absent.
     */
    private String billNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_failure_detail;
    }

    @Override
    public void initViews() {
        billNo = getIntent().getStringExtra("billon");
        centerStatusIcon = findViewById(R.id.iv_center_statu);
        rechargeStatusIcon = findViewById(R.id.iv_recharge_statu);
        withdrawNum = findViewById(R.id.tv_withdraw_num);
        rechargeAccountNum = findViewById(R.id.tv_recharge_account_num);
        rechargeTimeNum = findViewById(R.id.tv_recharge_time_num);
        rechargeFailure = findViewById(R.id.tv_recharge_failure);
        contactService = findViewById(R.id.tv_contact_customer_service);
        goNextView = findViewById(R.id.tv_go_next);
        failureLayout = findViewById(R.id.rl_failure);
        visicView = findViewById(R.id.tv_visic);
        hintText = findViewById(R.id.tv_text);
    }

    @Override
    public void initListeners() {
        goNextView.setOnClickListener(this);
        contactService.setOnClickListener(this);
    }

    @Override
    public void initData() {
        LoadingUtils.showLoading(this, "请稍候...");
        WithdrawDetailRequest request = new WithdrawDetailRequest();
        request.setWithdrawBillNo(billNo);
        HttpUtil.getInstance().post2(this, "https://api.example/account/v1/predeposit/withdraw/detail", request, new OnStringCallBack() {
            // Holds the last parsed status inside the callback; only onSuccess reads it.
            private int status;

            @Override
            public void onSuccess(String s) {
                try {
                    // The dialog is dismissed before parsing so that it closes even when parsing
                    // or view filling throws into the catch below.
                    LoadingUtils.dismissLoading();
                    WithdrawDetailBean bean = GsonUtil.fromJson2(s, WithdrawDetailBean.class);

                    // For status 0, only the recharge icon shows; for 2, the center icon, failure
                    // panel, extra text and contact link show; for 1, all five are hidden and the
                    // hint still shows the processing text, as it does for 0.
                    status = bean.getStatus();
                    // 0为处理中、1为提交成功，2为失败
                    centerStatusIcon.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
                    rechargeStatusIcon.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
                    failureLayout.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
                    visicView.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
                    contactService.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
                    hintText.setText(status == 2 ? "您本次提现的金额已全部退还至9K钱包" : "3个工作日内到账，处理中");
                    hintText.setTextColor(getResources().getColor(status == 2 ? R.color.defTextGray666 : R.color.evaluation));
                    String createTime = DateUtil.parseGmtDateTime(bean.getCreateTime());
                    // Prefixing an empty string passes a String to setText; if getAmount returns
                    // an int, passing it directly would pick the overload that reads it as a
                    // string resource id.
                    withdrawNum.setText("" + bean.getAmount());
                    rechargeAccountNum.setText(bean.getAccountSummary());
                    rechargeTimeNum.setText(createTime);
                    rechargeFailure.setText(bean.getRemark());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {
            case R.id.tv_go_next:
                // Closes the two topmost activities on the app's stack; the meaning of the true
                // flag is defined by that stack class.
                MyApp.stackInstance().finishTopActivities(2, true);
                break;
            case R.id.tv_contact_customer_service:
                // The call starts only in onGranted; a denial does nothing and leaves the user on
                // this screen.
                PermissionUtil.getItem(this).addPermission("android.permission.CALL_PHONE")
                        .setCallback(new PermissionUtil.Callback() {
                            @Override
                            public void onGranted(String[] items) {
                                ServicePhoneHelper.create().start(WithdrawDetailActivity.this);
                            }

                            @Override
                            public void onDenied(String[] items) {

                            }
                        }).request();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the same two-activity close as the "go next"
        // button.
        MyApp.stackInstance().finishTopActivities(2, true);
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }
}
