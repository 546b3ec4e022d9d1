/*
 * Builds a top bar with a back control, a title and an optional right-hand text, all found inside
 * the inflated layout, and styles it from the subclass's isWhiteStyle() choice. initViews()
 * locates and colours the views and fills in the texts that the abstract hooks return.
 * initListeners() then wires the back control to finish() and the right-hand text to
 * onBarRightSubTitleClick(). Both methods are CallSuper, and the listeners use fields that
 * initViews() assigns, so initViews() must run first.
 */
package com.alsanix.skymonkey.doctor.base;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.utils.Logger;

/**
 * @description 顶部栏的布局为“[图标]文字.............................”
 */
public abstract class BasePubTextHasBackIconBarActivity extends BaseActivity {
    public ViewGroup actionBar;
    public RelativeLayout backLayout;
    public TextView titleView;
    public RelativeLayout rightSubTitleLayout;
    private TextView rightSubTitleView;
    private TextView backText;
    private ImageView backIcon;
    protected abstract boolean isWhiteStyle();
    @Override
    @CallSuper
    public void initViews() {
        actionBar = (ViewGroup) findViewById(R.id.pub_act_bar);
        // Views are found by child position. The bar's first child must be a RelativeLayout whose
        // children 0 and 1 are an ImageView and a TextView, or these casts throw
        // ClassCastException.
        backLayout = (RelativeLayout) actionBar.getChildAt(0);
        backIcon = (ImageView) backLayout.getChildAt(0);
        backText = (TextView) backLayout.getChildAt(1);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightSubTitleLayout = (RelativeLayout) findViewById(R.id.rl_right_sub_title);

        rightSubTitleView = (TextView) rightSubTitleLayout.getChildAt(0);
        // When isWhiteStyle() is true, the bar is colorBlueDef with a white icon and white texts.
        // When it is false, the bar is transparent, the back control is blue and the title uses
        // actionbar_text.
        actionBar.setBackgroundColor(isWhiteStyle() ? getResources().getColor(R.color.colorBlueDef) : getResources().getColor(R.color.transparent));
        backIcon.setImageResource(isWhiteStyle() ? R.drawable.iv_back_white : R.drawable.iv_back_blue);
        backText.setTextColor(isWhiteStyle() ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorBlueDef));
        titleView.setTextColor(isWhiteStyle() ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.actionbar_text));
        rightSubTitleView.setTextColor(isWhiteStyle() ? getResources().getColor(R.color.colorWhite) :getResources().getColor(R.color.colorBlueDef));
        // The title's first text is whatever onTokenFailed() returns. setBarTitle() can replace it
        // later.
        titleView.setText(onTokenFailed());

        // getBarRightSubTitle() is only consulted when hasBarRightSubTitle() is true. In that case
        // a null or zero-length result throws, and the screen fails during setup.
        if (hasBarRightSubTitle()) {
            if (TextUtils.isEmpty(getBarRightSubTitle())) {
                throw new IllegalArgumentException("the setBarRightSubTitle() can't return null or \" \"");
            }
            ((TextView) rightSubTitleLayout.getChildAt(0)).setText(getBarRightSubTitle());
            // A colour resource of 0 falls back to defTextGray999. The next line then forces white
            // in white style, so the subclass colour only shows in the non-white style.
            rightSubTitleView.setTextColor(getResources().getColor(getBarRightSubTitleColor()== 0 ? R.color.defTextGray999: getBarRightSubTitleColor()));
            rightSubTitleView.setTextColor(isWhiteStyle() ? getResources().getColor(R.color.colorWhite) : rightSubTitleView.getCurrentTextColor() ) ;
        }
        // INVISIBLE keeps the layout's space in the bar. The layout itself still receives the
        // click listener set in initListeners().
        rightSubTitleLayout.getChildAt(0).setVisibility(!hasBarRightSubTitle() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Passing true hides the icon with GONE, which frees its space. Passing false shows it.
     */
    public void setBackIconHidden(boolean hasBackIcon) {
        backIcon.setVisibility(hasBackIcon ? View.GONE : View.VISIBLE);
    }

    @Override
    @CallSuper
    public void initListeners() {
        Logger.logError(this, "==============initListener()");
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightSubTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarRightSubTitleClick();
            }
        });
    }

    public void setBarBackgroundColor(@ColorRes int bgColor) {
        actionBar.setBackgroundColor(getResources().getColor(bgColor));
    }

    public void setBarTitle(@Nullable String title) {
        // A null or empty title clears the text instead of passing null to the view.
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    /**
     * 是否需要右上角文本
     */
    public abstract boolean hasBarRightSubTitle();

    public abstract String getBarRightSubTitle();

    public abstract String onTokenFailed();

    @ColorRes
    public abstract int getBarRightSubTitleColor();

    /**
     * 右上角文本被点击
     */
    public abstract void onBarRightSubTitleClick();

}
