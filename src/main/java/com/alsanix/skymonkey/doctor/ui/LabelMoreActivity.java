/*
 * Shows the list of strings passed in the "label" intent extra as wrapped chips and closes when
 * the close icon is tapped. Views and adapter are built in initViews, the listener is attached in
 * initListeners, and initData does nothing. getBindTokenStatu returns false for this screen.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.LabelGoodAdapter;
import com.alsanix.skymonkey.doctor.base.BaseActivity;

import java.util.List;

/**
 * 专长更多页面
 */

public class LabelMoreActivity extends BaseActivity {
    private RecyclerView mRvLabel;
    private ImageView mIvClose;

    private List<String> labels;

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    @Override
    public void initViews() {
        labels = getIntent().getStringArrayListExtra("label");
        mRvLabel = (RecyclerView) findViewById(R.id.label_recycle);
        mIvClose = findViewById(R.id.img_close);
        // ChipsLayoutManager flows the items left to right and wraps them onto new rows, so each
        // label is sized to its text.
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(LabelMoreActivity.this).build();
        mRvLabel.setLayoutManager(chipsLayoutManager);
        LabelGoodAdapter labelGoodAdapter = new LabelGoodAdapter(R.layout.item_label_good_at_more, labels);
        mRvLabel.setAdapter(labelGoodAdapter);


    }

    @Override
    public void initListeners() {
        // The activity is the click listener, and onClick reacts only to the close icon's id.
        mIvClose.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_label_more;
    }

    @Override
    public void initData() {


    }


}
