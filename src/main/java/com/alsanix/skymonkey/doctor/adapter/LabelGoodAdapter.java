/*
 * Binds each string in its list to the label_tv text view of a row, and the constructors hand the
 * layout and data to BaseQuickAdapter unchanged.
 */
package com.alsanix.skymonkey.doctor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;

import java.util.List;

public class LabelGoodAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public LabelGoodAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    public LabelGoodAdapter(List<String> data) {
        super(data);
    }

    public LabelGoodAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Only the text is set, so the row's look comes entirely from the layout passed in.
        helper.setText(R.id.label_tv, item);

    }
}
