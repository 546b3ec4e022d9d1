/*
 * Fetches one withdrawal's details from the server by the bill number in the Intent extra "billon"
 * and shows them under a titled public bar with no right icon. When the reply arrives, the
 * callback's showStatus switches on the numeric status (0 processing, 1 success, 2 failure) to
 * pick the center icon, hint text and colour, and which extra rows are visible. It then fills the
 * amount, account, time and remark. Clicks reach onClick. The contact link starts a phone call
 * only after the call permission is granted, and the success note opens a help page in a web view.
 */
package com.alsanix.skymonkey.doctor.walletaccount;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;
import com.alsanix.skymonkey.doctor.base.ServicePhoneHelper;
import com.alsanix.skymonkey.doctor.bean.WithdrawDetailBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.WithdrawDetailRequest;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.ui.WebViewActivity;
import com.alsanix.skymonkey.doctor.utils.DateUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

/**
 * 提现详情页面
 * 已经废弃
 */
@Deprecated
public class WithdrawOrderListDetailActivity extends BasePubBarActivity {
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
    private TextView line2Text;
    private TextView failureHint;
    private String billNo;
    private TextView withdrawSuccessView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_list_detail;
    }

    /**
     * No right icon is requested from the bar, so getRightIconRes returns 0 and onRightClick has
     * nothing to do.
     */
    @Override
    public boolean hasRightIcon() {
        return false;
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
    public void initViews() {
        // The superclass setup runs first, then the bill number is read and this screen's views
        // are bound.
        super.initViews();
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
        line2Text = findViewById(R.id.tv_line2);
        failureHint = findViewById(R.id.tv_failure_hint);
        withdrawSuccessView = findViewById(R.id.tv_withdraw_success);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        goNextView.setOnClickListener(this);
        contactService.setOnClickListener(this);
        // All three views route to this activity's onClick; there is no case for the "go next" id,
        // so tapping it has no effect.
        withdrawSuccessView.setOnClickListener(this);
    }

    @Override
    public String getBarTitle() {
        return "提现详情";
    }

    @Override
    public void initData() {
        LoadingUtils.showLoading(this, "请稍候...");
        WithdrawDetailRequest request = new WithdrawDetailRequest();
        request.setWithdrawBillNo(billNo);
        HttpUtil.getInstance().post2(this, "https://api.example/account/v1/predeposit/withdraw/detail", request, new OnStringCallBack() {
            private int status;

            @Override
            public void onSuccess(String s) {
                try {
                    LoadingUtils.dismissLoading();
                    WithdrawDetailBean bean = GsonUtil.fromJson2(s, WithdrawDetailBean.class);
                    // The status views are set before the detail texts, so an exception thrown in
                    // showStatus leaves the amount, account, time and remark unset.
                    showStatus(bean);
                    String createTime = DateUtil.parseGmtDateTime(bean.getCreateTime());
                    withdrawNum.setText("" + bean.getAmount());
                    rechargeAccountNum.setText(bean.getAccountSummary());
                    rechargeTimeNum.setText(createTime);
                    rechargeFailure.setText(bean.getRemark());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void showStatus(WithdrawDetailBean bean) {
                // Only 0, 1 and 2 have cases; any other value changes nothing, and the views keep
                // their layout defaults.
                status = bean.getStatus();
                // 0为处理中、1为提交成功，2为失败
                switch (status) {
                    // Processing: hides the second line, the failure hint and the success note,
                    // and keeps the contact link visible.
                    case 0:
                        centerStatusIcon.setImageResource(R.drawable.s_center__rz_ing);
                        hintText.setText("3个工作日内到账，处理中");
                        hintText.setTextColor(getResources().getColor(R.color.evaluation));
                        line2Text.setVisibility(View.GONE);
                        failureHint.setVisibility(View.GONE);
                        contactService.setVisibility(View.VISIBLE);
                        withdrawSuccessView.setVisibility(View.GONE);
                        break;
                    // Success: the contact link is hidden, and the success note is shown with the
                    // phrase "请点击查看解决方案" coloured colorBlueDef inside the longer sentence; tapping
                    // the note opens the help page.
                    case 1:
                        centerStatusIcon.setImageResource(R.drawable.s_center__rz_success);
                        hintText.setText("提现成功");
                        hintText.setTextColor(getResources().getColor(R.color.colorBlueDef));
                        line2Text.setVisibility(View.GONE);
                        failureHint.setVisibility(View.GONE);
                        contactService.setVisibility(View.GONE);
                        withdrawSuccessView.setVisibility(View.VISIBLE);
                        withdrawSuccessView.setText(UiUtils.highlightMatches(
                                "提现金额已经马不停蹄的奔向您的收款银行卡，如果您还没有收到款项，请点击查看解决方案。"
                                , "请点击查看解决方案", R.color.colorBlueDef));
                        break;
                    // Failure: shows the second line, the failure hint and the contact link, and
                    // the hint says the amount was returned to the wallet.
                    case 2:
                        centerStatusIcon.setImageResource(R.drawable.s_center_rz_defeated);
                        hintText.setText("提现失败，您本次提现的金额已全部退还至9K钱包");
                        hintText.setTextColor(getResources().getColor(R.color.defTextGray666));
                        line2Text.setVisibility(View.VISIBLE);
                        failureHint.setVisibility(View.VISIBLE);
                        contactService.setVisibility(View.VISIBLE);
                        withdrawSuccessView.setVisibility(View.GONE);
                        break;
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
            case R.id.tv_contact_customer_service:
                // Asks for the call permission; the service number is dialled only in onGranted,
                // and a denial does nothing.
                PermissionUtil.getItem(this).addPermission("android.permission.CALL_PHONE")
                        .setCallback(new PermissionUtil.Callback() {
                            @Override
                            public void onGranted(String[] items) {
                                ServicePhoneHelper.create().start(WithdrawOrderListDetailActivity.this);
                            }

                            @Override
                            public void onDenied(String[] items) {

                            }
                        }).request();
                break;
            case R.id.tv_withdraw_success:
                // Opens the help page in the in-app web view with the title "问题详情".
                WebViewActivity.start(this, "问题详情", "https://mobile.example/help/doctor/wallet/8.html");
            default:
                break;
        }
    }

    /**
     * Left empty because hasRightIcon returns false, so the bar has no right icon to tap.
     */
    @Override
    public void onRightClick() {
    }
}
