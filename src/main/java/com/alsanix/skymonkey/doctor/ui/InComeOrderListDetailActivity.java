/*
 * Shows the detail of one income bill. initViews reads the bill number from the intent and
 * relabels a layout whose ids are named for withdraw and recharge, so the labels read as income.
 * initData sends the bill number to the server under a loading dialog, then fills in the amount,
 * time, type and a status icon and text from the response. The customer-service link asks for the
 * phone permission and starts the service call only when it is granted.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;
import com.alsanix.skymonkey.doctor.base.ServicePhoneHelper;
import com.alsanix.skymonkey.doctor.bean.InComeOrderListDetailRequestBean;
import com.alsanix.skymonkey.doctor.bean.RewardAndIncomeBillResponseBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.utils.DateUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;

/**
 * 收入详情
 */
public class InComeOrderListDetailActivity extends BasePubBarActivity {

    private TextView nextButton, contactServiceView;

    private ImageView statusImage, rechargeStatusImage;
    private TextView withdrawNumText, amountText,
            accountNumText, timeText, failureText;
    private RelativeLayout failureLayout;
    private TextView visicText;
    private TextView statusText;
    private String billNo;
    private TextView titleText,billNoLabel;

    @Override
    public void initViews() {
        super.initViews();
        // The extra "billNo" is both the request key at 430 and the number shown at 440; if a
        // caller omits it, both get null.
        billNo = getIntent().getStringExtra("billNo");
        statusImage = (ImageView) findViewById(R.id.iv_center_statu);
        rechargeStatusImage = (ImageView) findViewById(R.id.iv_recharge_statu);
        withdrawNumText = (TextView) findViewById(R.id.tv_withdraw_num);
        accountNumText = (TextView) findViewById(R.id.tv_recharge_account_num);
        timeText = (TextView) findViewById(R.id.tv_recharge_time_num);
        failureText = (TextView) findViewById(R.id.tv_recharge_failure);
        contactServiceView = (TextView) findViewById(R.id.tv_contact_customer_service);
        nextButton = (TextView) findViewById(R.id.tv_go_next);
        failureLayout = (RelativeLayout) findViewById(R.id.rl_failure);
        visicText = (TextView) findViewById(R.id.tv_visic);
        statusText = (TextView) findViewById(R.id.tv_text);
        amountText = (TextView) findViewById(R.id.tv_right_first);
        titleText=(TextView) findViewById(R.id.tv_recharge_text_v2);
        // The layout's ids carry withdraw and recharge names, so each static label is rewritten
        // here to its income meaning, for example the failure-hint label becoming income type.
        titleText.setText("收入金额");
        billNoLabel=(TextView) findViewById(R.id.tv2);
        billNoLabel.setText("收入单号");
        TextView tv_withdraw_account= (TextView)findViewById(R.id.tv_withdraw_account);
        tv_withdraw_account.setText("到账方式");
        TextView tv_2= (TextView)findViewById(R.id.tv_withdraw_time);
        tv_2.setText("收入时间");
        TextView tv_failure_hint= (TextView)findViewById(R.id.tv_failure_hint);
        tv_failure_hint.setText("收入类型");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        nextButton.setOnClickListener(this);
        // onClick handles only the customer-service id.
        contactServiceView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The dialog is dismissed on both the success and failure paths, so it never outlives the
        // request.
        LoadingUtils.showLoading(this,"请稍候...");
        InComeOrderListDetailRequestBean bean=new InComeOrderListDetailRequestBean();
        bean.setIncomeBillNo(billNo);
        HttpUtil.getInstance().post2(this, "https://api.service.example/account/v1/predeposit/income/detail", bean, new OnStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    // Dismissed before parsing, so a parse error caught below does not leave the
                    // dialog up.
                    LoadingUtils.dismissLoading();
                    RewardAndIncomeBillResponseBean mydata = GsonUtil.fromJson2(s, RewardAndIncomeBillResponseBean.class);
                    updateStatus(mydata);
                    // createTime is turned into display text by DateUtil.parseGmtDateTime before
                    // it is shown.
                    String time= DateUtil.parseGmtDateTime(mydata.getCreateTime());
                    // Joining with an empty string turns the amount into text, so setText gets a
                    // CharSequence whatever the numeric type is.
                    amountText.setText("" + mydata.getAmount());
                    withdrawNumText.setText(billNo);
                    // The account text is a fixed label, not read from the response.
                    accountNumText.setText("示例钱包");
                    timeText.setText(time);
                    // The view once used for failure text now holds the bill's business type,
                    // matching the label rewritten at 416.
                    failureText.setText(mydata.getBizType());
                } catch (Exception e) {
                    // Errors are only printed; the fields keep their layout defaults.
                    e.printStackTrace();
                }
            }
            private int status;
            private void updateStatus(RewardAndIncomeBillResponseBean mydata) {
                status = mydata.getStatus();
                // Status 0 shows the in-progress icon with a waiting message, and status 1 shows
                // the success icon with income received; any other value leaves the icon and text
                // as laid out.
                switch (status) {
                    case 0:
                        statusImage.setImageResource(R.drawable.s_center__rz_ing);
                        statusText.setText("您尚未提交诊断建议，等待中");
                        statusText.setTextColor(getResources().getColor(R.color.evaluation));
                        break;
                    case 1:
                        statusImage.setImageResource(R.drawable.s_center__rz_success);
                        statusText.setText("收入已到账");
                        statusText.setTextColor(getResources().getColor(R.color.colorBlueDef));
                        break;

                }
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
            }
        });
    }

    /**
     * 界面点击事件的处理放这里
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contact_customer_service:
                // The call starts only after CALL_PHONE is granted; a denial does nothing, so the
                // user stays on this screen.
                PermissionUtil.getItem(this)
                        .addPermission(Manifest.permission.CALL_PHONE)
                        .setCallback(new PermissionUtil.Callback() {
                            @Override
                            public void onGranted(String[] grantedPermissions) {
                                ServicePhoneHelper.create().start(InComeOrderListDetailActivity.this);
                            }

                            @Override
                            public void onDenied(String[] deniedPermissions) {

                            }
                        }).request();
                break;
        }
    }

    /*********************************************子类去覆写的方法*Start*********************************************/


    /**
     * 设置布局内容
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_income_list_detail;
    }

    /**
     * 右侧图标的设置 R.drawaable.*
     */
    @Override
    public int getRightIconRes() {
        return 0;
    }

    /**
     * 右侧图标是否显示 有需要就覆写就ok
     */
    @Override
    public boolean hasRightIcon() {
        return false;
    }

    /**
     * 右侧图标的点击
     */
    @Override
    public void onRightClick() {

    }

    @Override
    public String getBarTitle() {
        return "收入详情";
    }


    @Override
    public boolean getBindTokenStatu() {
        return true;
    }
}
