/*
 * A selectable header item made of a title and an arrow image inflated from top_choose_view. Its
 * first title, arrow background and chosen flag come from the TopChooseItemView XML attributes.
 * open and close then switch both children's selected state together with the chosen flag, and
 * setCanChoose switches the enabled state and restyles the title and arrow. Both child views are
 * looked up in the constructor, so every other method can use them.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

public class TopChooseItemView extends RelativeLayout {

    /**
     * Follows the selected state set by initView, open and close; setChooseed changes only this
     * flag and leaves the children as they are.
     */
    private boolean chosen;
    private ImageView arrowView;
    private TextView titleView;
    private boolean canChoose;


    public boolean isChosen() {
        return chosen;
    }

    public void setChooseed(boolean choosed) {
        this.chosen = choosed;
    }


    public boolean isCanChoose() {
        return canChoose;
    }


    /**
     * Enables or disables this view and swaps the title color and arrow background, taking the
     * resources from the application through Utils.getApp().
     */
    public void setCanChoose(boolean canChoose) {
        this.canChoose = canChoose;
        if (canChoose) {
            setEnabled(true);
            UiUtils.setTextColorFromRes(Utils.getApp(), titleView, R.color.choose_text_color);
            arrowView.setBackground(Utils.getApp().getResources().getDrawable(R.drawable.choose_item_selector));
        } else {
            setEnabled(false);
            arrowView.setBackground(Utils.getApp().getResources().getDrawable(R.drawable.black_down_small));
            UiUtils.setTextColorFromRes(Utils.getApp(), titleView, R.color.color_999999);
        }

    }

    public TopChooseItemView(Context context) {
        this(context, null);
    }

    public TopChooseItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(attrs);
    }


    private void initView(AttributeSet attrs) {
        View view = View.inflate(getContext(), R.layout.top_choose_view, this);
        // Attributes are read by index: 2 is the title text, 0 the arrow background, and 1 the
        // initial chosen flag, which defaults to false.
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TopChooseItemView);
        titleView = (TextView) view.findViewById(R.id.top_tv);
        arrowView = (ImageView) view.findViewById(R.id.top_iv);
        Log.d("TopChooseItemView", String.valueOf(mTypedArray.getString(2)));
        titleView.setText(mTypedArray.getString(2));
        arrowView.setBackground(mTypedArray.getDrawable(0));
        chosen = mTypedArray.getBoolean(1, false);
        if (chosen) {
            arrowView.setSelected(true);
            titleView.setSelected(true);
        } else {
            arrowView.setSelected(false);
            titleView.setSelected(false);
        }
        // Recycled after all values are read; the TypedArray must not be used after this.
        mTypedArray.recycle();
    }

    /**
     * Selecting both children keeps the title and arrow in step; the log shows the arrow's state
     * before the change.
     */
    public void open() {
        Log.d("TopChooseItemView", "open" + arrowView.isSelected());
        arrowView.setSelected(true);
        titleView.setSelected(true);
        chosen = true;
    }

    public void close() {
        Log.d("TopChooseItemView", "close" + arrowView.isSelected());
        arrowView.setSelected(false);
        titleView.setSelected(false);
        chosen = false;

    }

    /**
     * 修改标题
     */
    public void setTitle(String text) {
        // The text passes through UiUtils.abbreviate, so getTitle may return the shortened form
        // rather than the argument.
        titleView.setText(UiUtils.abbreviate(text));
    }


    /**
     * 获取当前显示
     */
    public String getTitle() {
        return (String) titleView.getText();
    }
}
