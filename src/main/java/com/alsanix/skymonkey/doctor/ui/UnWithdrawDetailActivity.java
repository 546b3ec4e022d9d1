/*
 * Shows the detail of one withdrawal bill fetched from the server. initViews reads the bill number
 * from the launching intent and finds the views, then initData posts that number while a loading
 * dialog is shown. The success callback parses the reply into a WithdrawDetailBean and switches
 * the layout on its status. Clicks on the two clickable texts go to onClick, where they are told
 * apart by view id.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;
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

public class UnWithdrawDetailActivity extends BasePubBarActivity {

    private ImageView centerStatusIcon; // 进度条状态显示
    private ImageView rechargeStatusIcon; // 充值状态显示
    private TextView withdrawNumText; //提取多少金额

    private TextView accountNumText; //到账账户
    private TextView rechargeTimeText; //成功时间
    private TextView goNextText; //继续提现

    private RelativeLayout failureLayout;
    private TextView failureText; //失败原因
    private TextView contactServiceText; //联系客服
    private TextView visicText;
    private TextView statusText;
    private String billNo;

    @Override
    public void initViews() {
        super.initViews();
        // Read under the key billon, which the launching screen must use; a missing extra leaves
        // billNo null, and the request then carries no bill number.
        billNo = getIntent().getStringExtra("billon");
        centerStatusIcon = (ImageView) findViewById(R.id.iv_center_statu);
        rechargeStatusIcon = (ImageView) findViewById(R.id.iv_recharge_statu);
        withdrawNumText = (TextView) findViewById(R.id.tv_withdraw_num);

        accountNumText = (TextView) findViewById(R.id.tv_recharge_account_num);
        rechargeTimeText = (TextView) findViewById(R.id.tv_recharge_time_num);
        failureText = (TextView) findViewById(R.id.tv_recharge_failure);
        contactServiceText = (TextView) findViewById(R.id.tv_contact_customer_service);
        goNextText = (TextView) findViewById(R.id.tv_go_next);

        failureLayout = (RelativeLayout) findViewById(R.id.rl_failure);
        visicText = (TextView) findViewById(R.id.tv_visic);
        statusText = (TextView) findViewById(R.id.tv_text);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // Both texts use the activity as their listener, so their clicks arrive in onClick.
        goNextText.setOnClickListener(this);
        contactServiceText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        LoadingUtils.showLoading(this, "请稍候...");
        WithdrawDetailRequest request = new WithdrawDetailRequest();
        request.setWithdrawBillNo(billNo);
        HttpUtil.getInstance().post2(this, "https://api.service.example/account/v1/predeposit/withdraw/detail", request, new OnStringCallBack() {
            private int status;
            @Override
            public void onSuccess(String success) {
                try {
                    // The dialog is dismissed first, so it closes even when parsing or binding
                    // below throws.
                    LoadingUtils.dismissLoading();
                    WithdrawDetailBean detailBean = GsonUtil.fromJson2(success, WithdrawDetailBean.class);
                    status = detailBean.getStatus();
                    // For status 2 the centre icon, failure block, visic text and continue link
                    // are shown and the recharge icon is hidden; for status 0 only the recharge
                    // icon is shown; for status 1 both icons and the failure views are hidden and
                    // the processing text is used.
                    centerStatusIcon.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
                    rechargeStatusIcon.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
                    failureLayout.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
                    visicText.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
                    goNextText.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
                    statusText.setText(status == 2 ? "您本次提现的金额已全部退还至9K钱包" : "3个工作日内到账，处理中");
                    // Grey for status 2, the evaluation colour for any other status.
                    statusText.setTextColor(getResources().getColor(status == 2 ? R.color.defTextGray666 : R.color.evaluation));
                    // The creation time is converted to milliseconds before it is formatted for
                    // display.
                    String time = DateUtil.formatYear(DateUtil.toMillis(detailBean.getCreateTime()));
                    // Appending an empty string turns the amount into a String, so the
                    // CharSequence form of setText is used.
                    withdrawNumText.setText(detailBean.getAmount() + "");
                    accountNumText.setText(detailBean.getAccountSummary());
                    rechargeTimeText.setText(time);
                    failureText.setText(detailBean.getRemark());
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
        switch (v.getId()) {
            case R.id.tv_go_next:
                //提现
                MyApp.stackInstance().finishTopActivities(2, true);
                break;
            case R.id.tv_contact_customer_service:
                // The phone permission is requested at click time; the service call starts only in
                // onGranted, and a denial does nothing.
                PermissionUtil.getItem(this).addPermission(Manifest.permission.CALL_PHONE).setCallback(new PermissionUtil.Callback() {
                    @Override
                    public void onGranted(String[] permission) {
                        ServicePhoneHelper.create().start(UnWithdrawDetailActivity.this);
                    }

                    @Override
                    public void onDenied(String[] permission) {

                    }
                }).request();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_un_detail;
    }

    @Override
    public String getBarTitle() {
        return "提现详情";
    }

    @Override
    public void onRightClick() {

    }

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
}
