/*
 * Draws a horizontal row of checkbox stars whose selected state shows a rating. The constructor
 * reads star count, selected count, edit flag, gradual sizing, star size, margin and background
 * from XML, then createStars builds every child. setCountNum and setCountSelected rebuild the
 * whole row, while setCanEdit and setRatingBackgroundRes patch the existing children. When a tap
 * on a star is released, that star and every star before it are selected, countSelected is updated
 * and the listener is notified.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

public class MyRatingBar extends LinearLayout {
    /**
     * 星星的数量
     */
    private int countNum;
    /**
     * 默认的星星数量
     */
    private int countSelected;
    /**
     * 是否可以编辑
     */
    private boolean canEdit;

    private OnRatingChangeListener ratingChangeListener;
    /**
     * 星星大小
     */
    private float starSize;

    private boolean gradual;

    private int ratingBackgroundRes;


    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);


        // Each styleable index feeds the field it is assigned to. Missing attributes fall back to
        // 5 stars, none selected, not editable, no gradual sizing, and zero size and margin.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MyRatingBar);
        countNum = arr.getInt(4, 5);
        countSelected = arr.getInt(1, 0);
        canEdit = arr.getBoolean(0, false);
        gradual = arr.getBoolean(2, false);
        starSize = arr.getDimension(6, UiUtils.dpToPx(0));
        starMargin = arr.getDimension(3, UiUtils.dpToPx(0));
        ratingBackgroundRes = arr.getResourceId(5, -1);

        createStars();
    }

    private float starMargin;

    //set get
    public int getCountNum() {
        return countNum;
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
        createStars();
    }

    public int getCountSelected() {
        return countSelected;
    }

    /**
     * Values above countNum, or equal to the current count, are ignored; any other value rebuilds
     * every star rather than toggling the selection.
     */
    public void setCountSelected(int countSelected) {
        if (countSelected > countNum) {
            return;
        }
        if (this.countSelected == countSelected) {
            return;
        }
        this.countSelected = countSelected;
        createStars();
    }


    private double scale;

    /***
     * 根据星星的多少，创建星星
     */
    private void createStars() {
        // Clearing first keeps the children indexed 0 to countNum-1, which the touch listener
        // relies on when it casts getChildAt(i).
        removeAllViews();
        for (int i = 0; i < countNum; i++) {
            CheckBox iv = new CheckBox(getContext());
            LinearLayout.LayoutParams lp = null;
            // A zero starSize lets each checkbox size itself from its background.
            if (starSize == 0) {
                lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            } else {
                lp = new LinearLayout.LayoutParams((int) starSize, (int) starSize);
            }
            // Gradual sizing applies only to an odd star count with a fixed size, and stars shrink
            // linearly from the middle outwards. Example with 5 stars of 40 px: gradualTime is 2
            // and gradualNum runs 1,2,3,2,1, so the ratios 1/3, 2/3, 1, 2/3, 1/3 give widths 13,
            // 26, 40, 26, 13.
            if (gradual && countNum % 2 != 0 && starSize != 0) {
                Logger.logError("xxx", lp.width + "");
                int gradualNum = 0;
                int gradualTime = countNum / 2;
                if (i <= countNum / 2) {
                    gradualNum = i + 1;
                } else {
                    gradualNum = countNum - 1 - i + 1;
                }
                float ratio = (float) gradualNum / (gradualTime + 1);
                lp.width = (int) (lp.width * ratio);
                // Height copies the already scaled width, so each star stays square.
                lp.height = (int) (lp.width);
            }

            lp.gravity = Gravity.CENTER_VERTICAL;
            // Outer stars get a margin only on their inner side, so the row has no extra space at
            // its ends; a lone star takes only the right margin.
            if (i == 0 || i == countNum - 1) {
                if (i == 0){
                    lp.rightMargin = (int) starMargin;
                }else if(i == countNum - 1){
                    lp.leftMargin = (int) starMargin;
                }
            } else {
                lp.leftMargin = (int) starMargin;
                lp.rightMargin = (int) starMargin;
            }
            addView(iv, lp);

            // A transparent button drawable hides the checkbox tick so only the background
            // drawable shows, and setSelected drives how it looks.
            iv.setButtonDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            // The -1 attribute default is replaced with the yellow drawable here, so the field
            // keeps that resource for later rebuilds.
            if (ratingBackgroundRes == -1) {
                ratingBackgroundRes = R.drawable.ratingbar_yellow;
            }
            iv.setBackgroundResource(ratingBackgroundRes);
            //设置选中的星星数
            if (i + 1 <= countSelected) {
                iv.setSelected(true);
            }

            // Android does not pass touches on a disabled view to its OnTouchListener, so this
            // flag decides whether taps change the rating.
            iv.setEnabled(canEdit);
            iv.setOnTouchListener(new MyClickListener(i));

        }
    }

    /**
     * 设置星星是否可以编辑
     *
     * @param canEdit 是否可编辑 true 可编辑，false 不可编辑
     */
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
        // Only existing children are updated; stars built later read canEdit in createStars.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(canEdit);
        }
    }

    public void setRatingBackgroundRes(@DrawableRes int resId) {
        ratingBackgroundRes = resId;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(resId);
        }
    }

    public OnRatingChangeListener getOnRatingChangeListener() {
        return ratingChangeListener;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener ratingChangeListener) {
        this.ratingChangeListener = ratingChangeListener;
    }


    /**
     * Holds the star index so a tap can compute the new count as position + 1.
     */
    private class MyClickListener implements OnTouchListener {
        int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Tapping the third star (position 2) sets countSelected to 3, selects children 0
                // to 2 and deselects the rest, without rebuilding any views.
                countSelected = position + 1;
                for (int i = 0; i < countNum; i++) {
                    CheckBox iv = (CheckBox) getChildAt(i);
                    if (i <= position) {
                        iv.setSelected(true);
                    } else if (i > position) {
                        iv.setSelected(false);
                    }
                }
                if (ratingChangeListener != null) {
                    ratingChangeListener.onRatingChanged(countSelected);
                }
            }
            // Returning true consumes every event of the gesture, so the checkbox never toggles
            // its own checked state.
            return true;
        }

    }


    /**
     * Receives the new selected count after a tap; setCountSelected does not call it.
     */
    public interface OnRatingChangeListener {
        void onRatingChanged(int count);

    }

}
