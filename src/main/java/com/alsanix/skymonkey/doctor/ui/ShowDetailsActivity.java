/*
 * Shows one completed balance transaction, built entirely from intent extras with no network call.
 * initViews reads the extras and binds the views, and initData fills them, with payment mode and
 * status as fixed text.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;

public class ShowDetailsActivity extends BasePubBarActivity {

    private TextView amountText;
    private TextView beginTimeText;
    private TextView businessIdText;
    private TextView orderNoText;
    private TextView paymentModeText;
    private TextView paymentModeText2;
    private TextView payStatusText;
    private String orderNo;
    private String date;
    private String sign;
    private String amount;
    private String type;

    @Override
    public void initViews() {
        super.initViews();
        Intent intent = getIntent();
        // All five extras are read here for initData to display. A missing extra is null.
        orderNo = intent.getStringExtra("orderNO");
        date = intent.getStringExtra("date");
        sign = intent.getStringExtra("sign");
        amount = intent.getStringExtra("amount");
        type = intent.getStringExtra("type");
        amountText = findViewById(R.id.show_details_amount);
        beginTimeText = findViewById(R.id.show_details_begintime);
        businessIdText = findViewById(R.id.show_details_businessid);
        orderNoText = findViewById(R.id.show_details_orderno);
        paymentModeText = findViewById(R.id.show_details_paymentmode);
        paymentModeText2 = findViewById(R.id.show_details_paymentmode2);
        payStatusText = findViewById(R.id.show_details_paystatus);
    }

    @Override
    public void initData() {

        paymentModeText2.setText("余额");
        paymentModeText.setText("余额");
        payStatusText.setText("交易完成");
        // Sign and amount are joined with a space; for example, sign "+" and amount "50.00" give
        // "+ 50.00".
        amountText.setText(sign + " " + amount);
        orderNoText.setText(orderNo);
        beginTimeText.setText(date);
        // The type selects the business label: video, voice and aid each map to a consultation
        // label. Any other value leaves the field as the layout set it.
        if (type.equals("video")) {
            businessIdText.setText("咨询 - 专家视频");
        } else if (type.equals("voice")) {
            businessIdText.setText("咨询 - 专家电话");
        } else if (type.equals("aid")) {
            businessIdText.setText("咨询 - 突发急救");
        } else if (type.equals("voice")) {
            businessIdText.setText("提现");
        }

    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public String getBarTitle() {
        return "收支详情";
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.show_details;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {

    }
}
