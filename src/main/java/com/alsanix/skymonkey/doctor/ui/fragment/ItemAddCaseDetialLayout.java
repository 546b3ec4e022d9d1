/*
 * Lays out one case-detail slot that shows either an add icon, for an empty entry, or a numbered
 * title. onFinishInflate looks up the child views, so the view must come from a layout containing
 * those ids before bindDetail or setSelected is called.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.CaseDetailEntity;
import com.alsanix.skymonkey.doctor.utils.Logger;

/**
 * <b>包名：</b>com.alsanix.skymonkey.doctor.ui.fragment<br>
 */
public class ItemAddCaseDetialLayout extends FrameLayout {

    private TextView positionText, detailText;

    public LinearLayout detailLayout;

    public ImageView addIcon;

    /**
     * Makes the child lookup happen only on the first onFinishInflate call.
     */
    private boolean isInitViewed = true;

    public ItemAddCaseDetialLayout(Context context) {
        this(context, null);
    }

    public ItemAddCaseDetialLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ItemAddCaseDetialLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInitViewed) {
            isInitViewed = false;
            detailLayout = findViewById(R.id.ll_item_detail);
            positionText = findViewById(R.id.tv_item_position);
            detailText = findViewById(R.id.tv_item_detail);
            addIcon = findViewById(R.id.iv_add_detail);
        }
    }

    public void bindDetail(int position, CaseDetailEntity.CaseDetail detailEntity) {
        // Resets to the empty state first, so a reused view never keeps an old title when the new
        // entry has neither a title nor a description.
        detailLayout.setVisibility(GONE);
        addIcon.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(detailEntity.getDescription()) && TextUtils.isEmpty(detailEntity.getTitle())) {
            return;
        }

        detailLayout.setVisibility(VISIBLE);
        addIcon.setVisibility(GONE);
        // Positions are zero-based and shown one-based, so position 0 is displayed as "1".
        positionText.setText("" + (position + 1));
        detailText.setText(detailEntity.getTitle());
    }

    @Override
    public void setSelected(boolean selected) {
        // Passes the selected state down to the number, container and title, so their selector
        // drawables change together.
        super.setSelected(selected);
        Logger.logError(this, "【setSelected】");
        positionText.setSelected(selected);
        detailLayout.setSelected(selected);
        detailText.setSelected(selected);
    }

}
