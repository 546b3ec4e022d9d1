/*
 * Binds a list of strings to rows by writing each string into the row's label_tv text view; the
 * three constructors pass the layout id and the list straight to BaseQuickAdapter.
 */
package com.alsanix.skymonkey.doctor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;

import java.util.List;

public class LabelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public LabelAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    public LabelAdapter(List<String> data) {
        super(data);
    }

    public LabelAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // BaseQuickAdapter calls this for each row it binds, passing that row's string.
        helper.setText(R.id.label_tv, item);
    }
}
