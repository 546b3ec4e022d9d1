/*
 * Shows an image tip beside an anchor view inside a borderless, full-screen, undimmed Dialog,
 * following the same flow as the text tip. Callers use chained setters, then call show or
 * showWithStatusBar, which runs updateLayout before creating or reusing the Dialog. updateLayout
 * sizes the image from the dp width and height given to the setters and converts the anchor's
 * screen position into left and top padding on this layout. Taps on the full-screen layer dismiss
 * the tip, while listeners from setOnClickListener go to the image.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.manager.KeyboardHeightGetHelper;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

/**
 * 弹层
 */
public class TipImage extends RelativeLayout {

    private final Activity activity;

    private View anchor;//需要提示的View
    private View arrow;//指向箭头
    private ImageView contentImage;//tip内容
    /**
     * The drawable resource to show; it stays 0 until setImageRes is called.
     */
    private int imageRes;
    private int position = POSITION_BELOW;//显示位置
    private Dialog dialog;
    /**
     * Width and height in dp. updateLayout converts them with UiUtils.dpToPx into the image's
     * layout params, so unset values give a size of 0 px.
     */
    private int imageHeight;
    private int imageWidth;


    public TipImage(Activity activity) {
        super(activity);
        this.activity = activity;
        init();
    }


    /**
     * 初始化内容
     */
    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.tip_image, this);
        // The dismiss listener below goes through super, because the overridden setOnClickListener
        // forwards to the image; this keeps it on the full-screen layer.
        contentImage = (ImageView) findViewById(R.id.tip_content);
        // 点击任意地方关闭
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * 显示的位置
     *
     * @param position 显示的位置
     * @return 实例
     */
    public TipImage setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * 锚View
     *
     * @param anchorView 锚View
     * @return 实例
     */
    public TipImage setAnchor(View anchorView) {
        this.anchor = anchorView;
        return this;
    }

    /**
     * 箭头View
     *
     * @param arrowView 箭头View
     * @return 实例
     */
    public TipImage setArrow(View arrowView) {
        this.arrow = arrowView;
        return this;
    }


    public void show() {
        // Chooses the status-bar adjustment from whether KeyboardHeightGetHelper reports the
        // activity window as not full screen.
        showWithStatusBar(KeyboardHeightGetHelper.isWindowNotFullScreen(activity));
    }



    /**
     * 根据传入参数设置是否显示状态栏
     */
    public void showWithStatusBar(boolean showStatusBarHeight) {


        // 如果该控件显示直接返回
        if (isShowing()) {
            return;
        }

        // 此时更新控件位置和相关显示内容
        updateLayout(showStatusBarHeight);

        // updateLayout has already used the anchor, so setAnchor must be called before showing;
        // the Dialog is created once and reused.
        if (dialog == null) {
            dialog = new Dialog(activity);
        }

        // These window settings make the window cover the screen from its top-left corner with no
        // background, so the padding alone places the image.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        dialog.getWindow().setBackgroundDrawable(null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        dialog.getWindow().setLayout(lp.width, lp.height);
        dialog.getWindow().setDimAmount(0);
        dialog.show();
        dialog.setContentView(TipImage.this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }


    /**
     * 关闭提示
     */
    public void dismiss() {

        // This does nothing when the tip was never shown.
        if (isShowing()) {

            dialog.dismiss();

        }
    }

    /**
     * Caller listeners go to the image only, and the layer keeps its dismiss listener.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // contentImage is set in init, so listeners set before the first show are kept.
        if (contentImage != null) {
            contentImage.setOnClickListener(l);
        }

    }

    public static final int POSITION_ABOVE = 1;// 在上方显示
    public static final int POSITION_BELOW = 2;// 在下方显示
    public static final int POSITION_LEFT = 3;// 在左方显示
    public static final int POSITION_RIGHT = 4;// 在右方显示

    /**
     * A drawable resource id, applied again on every show.
     */
    public TipImage setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public TipImage setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
        return this;
    }

    public TipImage setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
        return this;
    }

    /**
     * 根据是否显示状态栏调整控件位置
     */
    private void updateLayout(boolean showStatusBarHeight) {
        // Works from layout params rather than a measure pass, because the image's pixel size is
        // fixed here; every position below uses these pixel values.
        contentImage = (ImageView) findViewById(R.id.tip_content);
        contentImage.setImageResource(imageRes);
        ViewGroup.LayoutParams layoutParams = contentImage.getLayoutParams();
        layoutParams.height = UiUtils.dpToPx(imageHeight);
        layoutParams.width = UiUtils.dpToPx(imageWidth);
        contentImage.setLayoutParams(layoutParams);
        int location[] = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorX = location[0];
        int anchorY = location[1];
        int offsetx = UiUtils.dpToPx(29);
        // Same default as the text tip: the left edge sits offsetx to the left of the anchor's
        // horizontal centre.
        int x = anchorX - offsetx + anchor.getWidth() / 2;

        // Unlike the text tip, the right padding is always 0, and the status bar height is
        // subtracted from y when showStatusBarHeight is true.
        int y = 0;
        // Any other value leaves y at 0.
        switch (position) {
            case POSITION_ABOVE:
                // Puts the image's bottom on the anchor's top; anchorY 600 and a 150 px image give
                // y = 450.
                y = anchorY - layoutParams.height;
                break;

            case POSITION_BELOW:
                // Uses the anchor's measured height.
                y = anchorY + anchor.getHeight();
                break;

            case POSITION_LEFT:
                // The image, after its left margin, ends at the anchor's left edge.
                x = anchorX - layoutParams.width - ((MarginLayoutParams) layoutParams).leftMargin;
                // Centres the image vertically on the anchor; a 90 px anchor with a 150 px image
                // gives y = anchorY - 30.
                y = anchorY + (anchor.getHeight() - layoutParams.height) / 2;
                break;

            case POSITION_RIGHT:
                // Starts at the anchor's right edge and uses the same vertical centring as
                // POSITION_LEFT.
                x = anchorX + anchor.getWidth();
                y = anchorY + (anchor.getHeight() - layoutParams.height) / 2;
                break;
        }

        // 如果设置了显示算高度
        setPadding(x, showStatusBarHeight ? y - UiUtils.getStatusBarHeight() : y, 0, 0);
    }

    /**
     * 是否显示中
     */
    public boolean isShowing() {
        // Returns false before the first show, and afterwards the reused Dialog's state.
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }


}
