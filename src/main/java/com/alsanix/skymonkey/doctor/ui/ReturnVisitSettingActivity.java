/*
 * Return-visit settings screen where only the duration row has a click handler. It opens a dialog
 * built from the video-service price layout, which fillDialogText relabels for a duration in hours
 * with a 24-hour recommendation. Saving accepts only input passing the numeric and positive
 * checks, parsing it to an int before closing the dialog; any other input leaves the dialog open
 * with a toast.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.ui.view.LastCursorInputEditText;
import com.alsanix.skymonkey.doctor.utils.MathUtils;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;

/**
 * 回访设置页宿主
 */

public class ReturnVisitSettingActivity extends BasePubLeftActivity {
    private TextView timeText;
    private TextView wayText;
    private RelativeLayout timeLayout;
    private RelativeLayout wayLayout;
    private TextView settingDescView;

    /**
     * Builds an explicit intent for this screen and starts it from the given context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ReturnVisitSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void initViews() {
        super.initViews();
        timeLayout = (RelativeLayout) findViewById(R.id.rl_return_visit_time);
        wayLayout = (RelativeLayout) findViewById(R.id.rl_return_visit_way);
        wayText = (TextView) findViewById(R.id.tv_return_visit_way);
        timeText = (TextView) findViewById(R.id.tv_return_visit_time);
        settingDescView = ((TextView) findViewById(R.id.tv_setting_description));
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The duration row is the only view registered here, so onClick only needs to match its
        // id.
        timeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_return_visit_time) {
            showTimeDialog();
        }
    }

    /**
     * Rebound each time showTimeDialog inflates a dialog, so they refer to the most recently shown
     * one.
     */
    private TextView recommendLabel;
    private TextView recommendPriceView;
    private TextView dialogDescView;
    private LastCursorInputEditText priceInput;

    private void showTimeDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_set_video_service_price, null);
        // The view is set on the created dialog rather than the builder; AlertDialog accepts
        // setView only before show(), which comes later.
        final AlertDialog dialog = builder.create();
        dialog.setView(view);
        // titleView is not declared in this class, so this reassigns an inherited field to the
        // dialog's title view.
        titleView = (TextView) view.findViewById(R.id.tv_title);
        recommendLabel = (TextView) view.findViewById(R.id.tv_recommend);
        recommendPriceView = (TextView) view.findViewById(R.id.tv_recommend_price);
        dialogDescView = (TextView) view.findViewById(R.id.tv_description);
        priceInput = (LastCursorInputEditText) view.findViewById(R.id.et_video_service_price);
        priceInput.setEnabled(true);
        priceInput.setSelected(true);
        // Needs the four views above bound first, since it writes text into each of them.
        fillDialogText();

        Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button saveBtn = (Button) view.findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            private int value;
            @Override
            public void onClick(View view) {
                // A null editable and empty text, e.g. a cleared field, both end in the same
                // cannot-be-empty toast with the dialog still open.
                if (null == priceInput.getText()) {
                    ToastUtil.showToast("输入的信息不能为空");
                    return;
                }

                String priceStr = priceInput.getText().toString();
                if(TextUtils.isEmpty(priceStr)){
                    ToastUtil.showToast("输入的信息不能为空");
                    return;
                }
                // Example: "24" passes both checks, value becomes 24 and the dialog closes; input
                // failing either check toasts that a positive integer is required and keeps it
                // open.
                if(MathUtils.isNumeric(priceStr) && MathUtils.isPositive(priceStr)){
                    value = Integer.parseInt(priceStr);

                }else{
                    ToastUtil.showToast("输入内容必须为正整数");
                    return;
                }

                dialog.dismiss();
            }
        });
        dialog.show();

        // 控制对话框的样式
        Window window = dialog.getWindow();
        // Set after show(), since the window attributes are applied when the dialog is shown; the
        // dialog is centred and sized to its content.
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void fillDialogText(){
        titleView.setText("回访时长");
        recommendLabel.setText("推荐时长：");
        recommendPriceView.setText("24小时");
        dialogDescView.setText("自定义时长/小时(服务时长不能少于1小时)");
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_return_visit_setting;
    }

    @Override
    public String getBarTitle() {
        return "回访设置";
    }


}
