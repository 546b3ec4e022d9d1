/*
 * Static help screen titled "提问" that shows the support working hours in two colours. Its two rows
 * open the order center or the feedback screen, and the back row closes the activity. Views and
 * click handling are wired through ButterKnife in initViews.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;

public class AskToServiceActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Convenience launcher; the caller's Context starts the activity directly.
     */
    public static void start(Context c) {
        c.startActivity(new Intent(c, AskToServiceActivity.class));
    }
    @BindView(R.id.text_green)
    TextView mTextGreen;
    @BindView(R.id.order_rl)
    RelativeLayout mOrderRl;
    @BindView(R.id.suggestion_rl)
    RelativeLayout mSuggestionRl;
    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ask_service;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        mTvTitle.setText("提问");
        // The first 8 characters, "我们的工作时间:", are blue and characters 8 to 56 are grey. These
        // indices are fixed, so editing the text means updating both setSpan ranges.
        SpannableStringBuilder style = new SpannableStringBuilder("我们的工作时间:周一至周五9点30至18点30(法定节假日除外)。我们会在1个工作日内响应您的问题，请耐心等待~");
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlueDef)), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.defTextGray999)), 8, 56, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextGreen.setText(style);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * A single handler serves all three rows, told apart by view id; each one opens its screen
     * with argument 0.
     */
    @OnClick({R.id.order_rl, R.id.suggestion_rl, R.id.rl_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_rl:
                JKOrderCenterActivity.start(this, 0);
                break;
            case R.id.suggestion_rl:
                FeedBackOrderActivity.start(this,0);
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
