/*
 * Runs a bottom-anchored, full-width rating dialog that moves between four looks: editable,
 * already rated, submitting and completed. The caller configures it through the chained setters,
 * then calls show(). The first show triggers onCreate, which inflates the layout, finds the views
 * and applies the evaluated flag and stored count, so those setters and setSubmitListener only
 * take effect if called before that first show. Afterwards the host switches looks with
 * showLoading, showCompleteDelayed, showEditable or showEvaluatedWithCount. The rating bar reports
 * taps back through onRatingChanged, which updates the label and selectedCount.
 */
package com.alsanix.skymonkey.doctor.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseManagerStackActivity;
import com.alsanix.skymonkey.doctor.ui.view.MyRatingBar;

/**
 * 评价dialog
 */
public class EvaluationDialog extends Dialog implements View.OnClickListener, MyRatingBar.OnRatingChangeListener {

    private ImageView closeButton;
    private TextView titleView;
    private TextView submitButton;
    private View contentView;
    private RelativeLayout evaluationLayout;
    private MyRatingBar ratingBar;
    private TextView otherText;
    private ImageView submittingView;
    private ImageView completeImage;
    private RotateAnimation loadingAnimation;
    private BaseManagerStackActivity activity;
    private String remark;
    /**
     * Handler for the submit button, supplied by the host; the dialog itself does not react to
     * submit taps.
     */
    private View.OnClickListener submitListener;
    private boolean evaluated;
    private int selectedCount;

    public int getSelectedCount() {
        return selectedCount;
    }

    public EvaluationDialog(@NonNull BaseManagerStackActivity context) {
        this(context, -1);
    }

    public EvaluationDialog(@NonNull BaseManagerStackActivity context, @StyleRes int themeResId) {
        super(context, themeResId);
        activity = context;
    }

    public EvaluationDialog setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public EvaluationDialog setSubmitListener(View.OnClickListener submitListener) {
        this.submitListener = submitListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_evaluation_submit, null);
        findViews();
        bindListeners();
    }

    @Override
    public void show() {
        // Window size, gravity and dim are set before super.show(): the window takes the display's
        // full width at the bottom, with 30% dim behind it.
        WindowManager windowManager = getWindow().getWindowManager();
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(windowManager.getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setDimAmount(.3f);
        super.show();
        // The content view is attached only after super.show() because contentView is inflated in
        // onCreate, which the first show() triggers; before that it is null.
        getWindow().setContentView(contentView);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        ratingBar.setOnRatingChangeListener(this);
        // Without a submit listener at onCreate time, the submit button gets no click handler at
        // all.
        if (submitListener == null) {
            return;
        }
        submitButton.setOnClickListener(submitListener);
    }

    private void findViews() {
        closeButton = contentView.findViewById(R.id.iv_close);
        titleView = contentView.findViewById(R.id.tv_title);
        submitButton = contentView.findViewById(R.id.tv_submit);
        evaluationLayout = contentView.findViewById(R.id.rl_evaluation);
        ratingBar = contentView.findViewById(R.id.rating_evaluation);
        otherText = contentView.findViewById(R.id.tv_other);
        otherText.setText("请评分");
        submittingView = contentView.findViewById(R.id.pb_submitting);
        completeImage = contentView.findViewById(R.id.iv_submit_complete);
        initAnimation();
        // Restores a prior rating: onRatingChanged fills the label and stars from selectedCount
        // before the read-only look is applied.
        if (evaluated) {
            onRatingChanged(selectedCount);
            showEvaluated();
        } else {
            showEditable();
        }
    }

    private void initAnimation() {
        // Rotates from 0 to 360 degrees around the view's center (0.5, 0.5 relative to itself)
        // over 500 ms.
        loadingAnimation = new RotateAnimation(0f, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setRepeatMode(Animation.RESTART);
        loadingAnimation.setDuration(500);
    }

    /**
     * 进入可评价状态
     */
    public void showEditable() {
        submittingView.clearAnimation();
        ratingBar.setCanEdit(true);
        ratingBar.setRatingBackgroundRes(R.drawable.ratingbar_yellow);
        titleView.setText("评价");
        submitButton.setEnabled(true);
        submitButton.setText("提交");
        submitButton.setTextColor(activity.getResources().getColor(R.color.evaluation));
        otherText.setTextColor(activity.getResources().getColor(R.color.evaluation));
        submitButton.setVisibility(View.VISIBLE);
        evaluationLayout.setVisibility(View.VISIBLE);
        submittingView.setVisibility(View.GONE);
        completeImage.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        setCancelable(true);
    }

    /**
     * 进入已评价状态
     */
    private void showEvaluated() {
        submittingView.clearAnimation();
        ratingBar.setCanEdit(false);
        ratingBar.setRatingBackgroundRes(R.drawable.ratingbar_blue);
        titleView.setText("已评价");
        otherText.setTextColor(activity.getResources().getColor(R.color.colorBlueDef));
        submitButton.setVisibility(View.GONE);
        evaluationLayout.setVisibility(View.VISIBLE);
        submittingView.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        completeImage.setVisibility(View.GONE);
        setCancelable(true);
    }

    /**
     * 进入提交中状态
     */
    public void showLoading() {
        submittingView.startAnimation(loadingAnimation);
        titleView.setText("评价");
        submitButton.setVisibility(View.GONE);
        evaluationLayout.setVisibility(View.GONE);
        submittingView.setVisibility(View.VISIBLE);
        completeImage.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        // Cancel is blocked during submission so back or outside taps cannot close the dialog
        // mid-request; showCompleteDelayed and showEditable turn it back on.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 延时显示为完成状态
     */
    public void showCompleteDelayed() {
        // Posted through titleView so it runs on the UI thread one second later, keeping the
        // spinner up for about that long before the completed look replaces it.
        titleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                submittingView.clearAnimation();
                titleView.setText("评价");
                submitButton.setEnabled(false);
                submitButton.setText("评价完成");
                submitButton.setTextColor(activity.getResources().getColor(R.color.defTextGray999));
                submitButton.setVisibility(View.VISIBLE);
                evaluationLayout.setVisibility(View.GONE);
                submittingView.setVisibility(View.GONE);
                completeImage.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                setCancelable(true);
                setCanceledOnTouchOutside(true);
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener; the submit button uses
        // submitListener.
        if (v == closeButton) {
            dismiss();
        }
    }

    @Override
    public void onRatingChanged(int count) {
        // Example: count 4 sets the label to 比较满意 and selects four stars. Counts outside 1 to 5
        // leave the label text as it was but are still passed to the bar and stored.
        switch (count) {
            case 1:
                otherText.setText("非常不满意");
                break;
            case 2:
                otherText.setText("不满意");
                break;
            case 3:
                otherText.setText("一般");
                break;
            case 4:
                otherText.setText("比较满意");
                break;
            case 5:
                otherText.setText("非常满意");
                break;
        }
        ratingBar.setCountSelected(count);
        selectedCount = count;
    }

    /**
     * Only stores the count and switches to the read-only look; the stars and label are not
     * redrawn here, so they show whatever onRatingChanged last set.
     */
    public void showEvaluatedWithCount(int selectedCount) {
        setSelectedCount(selectedCount);
        showEvaluated();

    }

    public boolean getEvaluated() {
        return evaluated;
    }

    /**
     * Read only in findViews, so it must be set before the first show to affect the initial look.
     */
    public EvaluationDialog setEvaluated(boolean evaluated) {
        this.evaluated = evaluated;
        return this;
    }

    public EvaluationDialog setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
        return this;
    }
}
