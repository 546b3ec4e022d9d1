/*
 * Shows the details of one withdrawal record that the launching screen passes in the Intent, so it
 * makes no network call. start() stores the record under the extra key "DataBean". initViews binds
 * the fields and reads the record back under that same key, and initData fills the views from it,
 * so initData depends on initViews having run first. The three-step timeline (application,
 * processing, result) is restyled according to the record's status string. All filling happens
 * inside one try block, so an exception at any step leaves the later views unset.
 */
package com.alsanix.skymonkey.doctor.walletaccount;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.bean.WithDrawDetailListSubDataBean;
import com.alsanix.skymonkey.doctor.utils.DateUtil;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

/**
 * 描述:   提现明细
 */
public class WithdrawBalanceDetailActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private TextView titleView;

    // 提现明细
    private WithDrawDetailListSubDataBean bean;
    /**
     * Copied from the record in initData and compared case-insensitively against "processing",
     * "success", "failure" and "cancel"; any other value leaves the timeline icons, line colour
     * and step-3 text as the layout defines them.
     */
    private String withdrawStatus;
    private TextView taxesFee;
    private TextView getMoney;
    private TextView withdrawDesc;
    private TextView amount;
    private TextView withdrawAmount;
    private TextView serviceFee;
    private TextView applyTime;
    private TextView accountName;
    private TextView withdrawId;

    // 进度信息
    private TextView stepText1;
    private TextView stepText2;
    private TextView stepText3;
    private TextView stepTime1;
    private TextView stepTime2;
    private TextView stepTime3;
    private ImageView stepIcon1;
    private ImageView stepIcon2;
    private ImageView stepIcon3;
    private View lineView1;
    private View lineView2;

    private String unusedText;
    private String extraText;

    /**
     * Launches this screen for one record; the extra key must match the one initViews reads, or
     * the record arrives as null and initData shows only the title.
     */
    public static void start(Context context, WithDrawDetailListSubDataBean bean) {
        Intent starter = new Intent(context, WithdrawBalanceDetailActivity.class);
        starter.putExtra("DataBean", bean);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_balance_detail;
    }

    @Override
    public void initViews() {
        // The back button and title are looked up inside the included bar layout so that their ids
        // resolve within that bar.
        LinearLayout layout = findViewById(R.id.pub_act_bar);
        backLayout = layout.findViewById(R.id.pub_bar_layout_back);
        titleView = layout.findViewById(R.id.tv_title);

        taxesFee = findViewById(R.id.tv_taxes_fee);
        getMoney = findViewById(R.id.tv_get_money);
        withdrawDesc = findViewById(R.id.tv_explain);
        amount = findViewById(R.id.tv_amount);
        withdrawAmount = findViewById(R.id.tv_withdraw_amount);
        serviceFee = findViewById(R.id.tv_withdraw_service_fee);
        applyTime = findViewById(R.id.tv_apply_withdraw_time);
        accountName = findViewById(R.id.tv_withdraw_account_name);
        withdrawId = findViewById(R.id.tv_withdraw_id);

        // The step views are looked up inside the timeline container; the texts, times, icons and
        // connecting lines are numbered 1 to 3 from the first step to the last.
        RelativeLayout timeLineLayout = findViewById(R.id.rl_time_line);
        stepText1 = timeLineLayout.findViewById(R.id.tv_text_1);
        stepText2 = timeLineLayout.findViewById(R.id.tv_text_2);
        stepText3 = timeLineLayout.findViewById(R.id.tv_text_3);

        stepTime1 = timeLineLayout.findViewById(R.id.tv_time_1);
        stepTime2 = timeLineLayout.findViewById(R.id.tv_time_2);
        stepTime3 = timeLineLayout.findViewById(R.id.tv_time_3);

        stepIcon1 = timeLineLayout.findViewById(R.id.iv1);
        stepIcon2 = timeLineLayout.findViewById(R.id.iv2);
        stepIcon3 = timeLineLayout.findViewById(R.id.iv3);

        lineView1 = timeLineLayout.findViewById(R.id.line_view_1);
        lineView2 = timeLineLayout.findViewById(R.id.line_view_2);

        // Read last, after all views are bound; it is null when the screen is started without the
        // extra, and initData then skips all filling.
        bean = getIntent().getParcelableExtra("DataBean");
    }

    @Override
    public void initListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        titleView.setText("提现详情");

        // 进度信息
        if (bean != null) {
            // A null status string makes equalsIgnoreCase throw here; the catch only prints the
            // trace, so no step text or amount is set after that point.
            try {
                withdrawStatus = bean.getWithdrawStatus();
                // 处理中
                if (withdrawStatus.equalsIgnoreCase("processing")) {
                    stepIcon2.setImageResource(R.drawable.icon_orderinformationdetails_waitpay);
                    stepIcon3.setImageResource(R.drawable.icon_gray_point);

                    lineView2.setBackgroundColor(getResources().getColor(R.color.colora5abad));

                    setViewSize(stepIcon2, 35, 35);

                    stepText1.setTextColor(getResources().getColor(R.color.colora5abad));
                    stepTime1.setTextColor(getResources().getColor(R.color.colora5abad));

                    setTopMargin(stepText2, 40);
                    stepText2.setTextColor(getResources().getColor(R.color.defText323232));
                    stepTime2.setTextColor(getResources().getColor(R.color.colora5abad));

                    setTopMargin(stepText3, 40);
                    stepText3.setTextColor(getResources().getColor(R.color.colora5abad));

                    stepTime3.setTextColor(getResources().getColor(R.color.colora5abad));
                    stepText3.setText("已完成");
                    stepTime3.setText("");
                } else if (withdrawStatus.equalsIgnoreCase("success")) { //成功
                    stepIcon3.setImageResource(R.drawable.icon_orderdetail_completedorder);

                    lineView2.setBackgroundColor(getResources().getColor(R.color.color_4a7ff0));

                    setViewSize(stepIcon3, 35, 35);

                    stepText1.setTextColor(getResources().getColor(R.color.colora5abad));
                    stepTime1.setTextColor(getResources().getColor(R.color.colora5abad));

                    stepText2.setTextColor(getResources().getColor(R.color.colora5abad));
                    stepTime2.setTextColor(getResources().getColor(R.color.colora5abad));

                    setTopMargin(stepText3, 40);
                    stepText3.setTextColor(getResources().getColor(R.color.defText323232));
                    stepTime3.setTextColor(getResources().getColor(R.color.colora5abad));
                    stepText3.setText("已完成");
                    stepTime3.setText(DateUtil.formatDate(bean.getUpdateTime()));
                } else if (withdrawStatus.equalsIgnoreCase("failure") || withdrawStatus.equalsIgnoreCase("cancel")) { // 失败或取消
                    stepIcon3.setImageResource(R.drawable.icon_withdraw_failure);

                    lineView2.setBackgroundColor(getResources().getColor(R.color.color_4a7ff0));

                    setViewSize(stepIcon3, 35, 35);

                    stepText1.setTextColor(getResources().getColor(R.color.colora5abad));
                    stepTime1.setTextColor(getResources().getColor(R.color.colora5abad));

                    stepText2.setTextColor(getResources().getColor(R.color.colora5abad));
                    stepTime2.setTextColor(getResources().getColor(R.color.colora5abad));

                    setTopMargin(stepText3, 40);
                    stepText3.setTextColor(getResources().getColor(R.color.defText323232));
                    stepTime3.setTextColor(getResources().getColor(R.color.colora5abad));
                    stepText3.setText("提现失败");
                    stepTime3.setText(bean.getRemark());
                }

                // Steps 1 and 2 get the same labels for every status; step 1 shows the creation
                // time, and the step-2 time view is hidden.
                stepText1.setText("发起提现申请");
                stepTime1.setText(DateUtil.formatDate(bean.getCreateTime()));

                stepText2.setText("处理中");
                stepTime2.setVisibility(View.GONE);

                taxesFee.setText(bean.getTaxAmt());
                getMoney.setText(bean.getArrivalAmt());
                withdrawDesc.setText(bean.getWithdrawDesc());
                amount.setText(bean.getTxAmt());
                // The top amount and the withdrawal amount rows both show the same transaction
                // amount; the tax, arrival and service-fee rows come from separate fields.
                withdrawAmount.setText(bean.getTxAmt());
                serviceFee.setText(bean.getChargeAmt());
                applyTime.setText(DateUtil.formatDate(bean.getCreateTime()));
                // Joins the bank name, " 尾号" and the card-number suffix; for example, a bank name
                // "Bank" with suffix "1234" gives "Bank 尾号1234". A null bank name throws, and the
                // catch then skips the withdrawal id.
                accountName.setText(bean.getBankName().concat(" 尾号").concat(bean.getBankCardNoSuffix()));
                withdrawId.setText(bean.getWithdrawId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    /**
     * Left empty because the only clickable view, the back button, uses its own listener set in
     * initListeners.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Converts the dp values to pixels and applies them. The cast requires the view's parent to be
     * a LinearLayout; otherwise it throws, and initData's catch ends the filling.
     */
    private void setViewSize(View view, int witdh, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = UiUtils.dpToPx(witdh);
        params.height = UiUtils.dpToPx(height);
        view.setLayoutParams(params);
    }

    /**
     * Changes only the top margin, given in dp, and keeps the other layout params. It has the same
     * LinearLayout-parent requirement as setViewSize.
     */
    private void setTopMargin(View view, int topMargin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = UiUtils.dpToPx(topMargin);
        view.setLayoutParams(params);
    }
}
