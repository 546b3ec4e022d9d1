/*
 * Shows a text tip beside an anchor view inside a borderless, full-screen, undimmed Dialog owned
 * by the activity. Callers set it up through chained setters, then call show or showWithStatusBar.
 * updateLayout reads the anchor's on-screen position and turns it into padding on this layout, so
 * the inflated text lands next to the anchor. The Dialog is created on the first show and reused
 * afterwards, and isShowing guards both show and dismiss. Taps on the full-screen layer dismiss
 * the tip, while listeners passed to setOnClickListener go to the text instead.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.manager.KeyboardHeightGetHelper;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

/**
 * 弹层
 *
 */
public class Tip extends RelativeLayout {

    /**
     * Used to create the Dialog and to ask KeyboardHeightGetHelper whether the window is full
     * screen.
     */
    private final Activity activity;

    private View anchor;//需要提示的View
    private View arrow;//指向箭头
    private TextView contentView;//tip内容
    private String content;//tip提示信息
    /**
     * A color resource id, resolved through getResources().getColor in updateLayout, not a color
     * value.
     */
    private int textColor = R.color.colorWhite;//文本颜色
    private int backgroundRes = R.drawable.tip_bg;//背景资源
    private int position = POSITION_BELOW;//显示位置

    /**
     * Null until the first show, then kept so that later shows reuse the same window.
     */
    private Dialog dialog;


    public Tip(Activity activity) {
        super(activity);
        this.activity = activity;
        init();
    }


    /**
     * 初始化内容
     */
    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.tip, this);
        // The dismiss listener below goes through super, because this class overrides
        // setOnClickListener to forward to the text; it therefore sits on the full-screen layer
        // itself.
        contentView = (TextView) findViewById(R.id.tip_content);
        // 点击任意地方关闭
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置提示内容
     *
     * @param content
     *            提示内容
     * @return 实例
     */
    public Tip setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * 显示的位置
     *
     * @param position
     *            显示的位置
     * @return 实例
     */
    public Tip setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * 锚View
     *
     * @param anchorView
     *            锚View
     * @return 实例
     */
    public Tip setAnchor(View anchorView) {
        this.anchor = anchorView;
        return this;
    }

    /**
     * 箭头View
     *
     * @param arrowView
     *            箭头View
     * @return 实例
     */
    public Tip setArrow(View arrowView) {
        this.arrow = arrowView;
        return this;
    }

    /**
     * 设置提示框内容的颜色
     *
     * @param textColor
     *            提示框内容的颜色
     * @return 实例
     */
    public Tip setTextColor(@ColorRes int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * 设置提示框的背景
     *
     * @param backgroundRes
     *            提示框的背景
     * @return 实例
     */
    public Tip setBackgroundRes(@DrawableRes int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }


    /**
     * Chooses the status-bar adjustment from whether KeyboardHeightGetHelper reports the activity
     * window as not full screen.
     */
    public void show() {
        showWithStatusBar(KeyboardHeightGetHelper.isWindowNotFullScreen(activity));
    }





    /**
     * 根据传入参数设置是否显示状态栏
     */
    public void showWithStatusBar(boolean showStatusBarHeight) {


        // 如果该控件显示直接返回
        if (isShowing()) {
            // Returning here keeps a visible tip from being laid out or shown a second time.
            return;
        }

        // 此时更新控件位置和相关显示内容
        updateLayout(showStatusBarHeight);

        // Layout runs before the Dialog exists, so setAnchor must have been called by now; a null
        // anchor fails inside updateLayout before any window is made.
        if (dialog == null) {
            dialog = new Dialog(activity);
        }

        // Zero decor padding, top-left gravity, no window background and a MATCH_PARENT size make
        // the window cover the screen from its top-left corner, so the padding set in updateLayout
        // maps directly to a position.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        dialog.getWindow().setBackgroundDrawable(null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        dialog.getWindow().setLayout(lp.width, lp.height);
        // No dimming, so the activity stays fully visible behind the transparent layer.
        dialog.getWindow().setDimAmount(0);
        dialog.show();
        // The same Tip instance becomes the content on every show, and it is set after show.
        dialog.setContentView(Tip.this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }


    /**
     * 关闭提示
     */
    public void dismiss() {

        // A tip that was never shown has no Dialog, and isShowing returns false for it, so dismiss
        // does nothing then.
        if (isShowing()) {

            dialog.dismiss();

        }
    }

    /**
     * Caller listeners land only on the text view, and the layer's own dismiss listener set in
     * init stays in place.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // contentView is looked up in init, so a listener set before the first show is kept.
        if (contentView != null) {
            contentView.setOnClickListener(l);
        }

    }

    /**
     * Values accepted by setPosition and read by the switch in updateLayout.
     */
    public static final int POSITION_ABOVE = 1;// 在上方显示
    public static final int POSITION_BELOW = 2;// 在下方显示
    public static final int POSITION_LEFT = 3;// 在左方显示
    public static final int POSITION_RIGHT = 4;// 在右方显示


    /**
     * Positions the text through this layout's padding: x becomes the left padding, y the top
     * padding, and right is the right padding (used only for POSITION_LEFT). When
     * showStatusBarHeight is true, UiUtils.getStatusBarHeight() is subtracted from y.
     */
    private void updateLayout(boolean showStatusBarHeight) {
        contentView = (TextView) findViewById(R.id.tip_content);
        // A missing content is replaced by a fixed placeholder string that is stored in the field,
        // so it also stays for later shows.
        if (content == null) {
            content = "content() 请先设置内容啊啊啊啊啊啊啊啊啊啊啊啊啊";
        }
        contentView.setTextColor(getResources().getColor(textColor));
        contentView.setBackgroundResource(backgroundRes);
        contentView.setText(content);
        int location[] = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorX = location[0];
        int anchorY = location[1];
        int offsetx = UiUtils.dpToPx(29);
        // By default the left edge sits offsetx to the left of the anchor's horizontal centre. For
        // example, anchorX 100, anchor width 200 and an offsetx of 87 px give x = 100 - 87 + 100 =
        // 113. ABOVE and BELOW keep this x.
        int x = anchorX - offsetx + anchor.getWidth() / 2;

        int y = 0;
        int right = 0;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Unknown values leave y at 0. The text may not have been laid out yet, so its size comes
        // from measuring it at the width it will get.
        switch (position) {
            case POSITION_ABOVE:
                // Measured at exactly the width left between x and the screen's right edge, so the
                // height matches how the text will wrap. For example, anchorY 500 and a measured
                // height of 120 give y = 380, which puts the text's bottom on the anchor's top.
                contentView.measure(MeasureSpec.makeMeasureSpec(screenWidth - x, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                y = anchorY - contentView.getMeasuredHeight();
                break;

            case POSITION_BELOW:
                // Uses the anchor's measured height, so wrap and match heights work too.
                y = anchorY + anchor.getHeight();
                break;

            case POSITION_LEFT:
                // The text keeps its own width and ends at the anchor's left edge.
                contentView.measure(MeasureSpec.makeMeasureSpec(anchorX, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                x = anchorX - contentView.getMeasuredWidth();
                // The right padding stops the layout area at the anchor's left edge; a 1080 px
                // screen with anchorX 700 gives right = 380.
                right = screenWidth - anchorX;
                // Centres the text vertically on the anchor; an anchor height of 60 and a text
                // height of 100 give y = anchorY - 20.
                y = anchorY + (anchor.getHeight() - contentView.getMeasuredHeight()) / 2;
                break;

            case POSITION_RIGHT:
                // Starts at the anchor's right edge, and the text is measured to fill exactly the
                // remaining screen width.
                x = anchorX + anchor.getWidth();
                contentView.measure(MeasureSpec.makeMeasureSpec(screenWidth - x, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                y = anchorY + (anchor.getHeight() - contentView.getMeasuredHeight()) / 2;
                break;
        }

        // 如果设置了显示算高度
        setPadding(x, showStatusBarHeight ? y - UiUtils.getStatusBarHeight() : y, right, 0);
    }

    /**
     * Returns false before the first show, and afterwards whatever the reused Dialog reports.
     */
    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }


}
