/*
 * Binds district entries from NewCityBean to rows with a name and a check image. The check shows
 * only on the row whose adapter position equals selectedIndex.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.NewCityBean;

import java.util.List;

/**
 * @desc 选择城市
 */
public class SelectCityAdapter extends BaseQuickAdapter<NewCityBean.DistrictListBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first row shows the check until another index is set. Setting it does
     * not refresh any rows, so the caller must notify the adapter.
     */
    private int selectedIndex;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public SelectCityAdapter(int layoutResId, List<NewCityBean.DistrictListBean> data) {
        super(layoutResId, data);
    }

    public SelectCityAdapter(List<NewCityBean.DistrictListBean> data) {
        super(data);
    }

    public SelectCityAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewCityBean.DistrictListBean item) {
        // INVISIBLE rather than GONE keeps the image's space in the row layout whether or not it
        // is checked.
        if (helper.getPosition() == selectedIndex){
            ((ImageView)helper.getView(R.id.right_iv)).setVisibility(View.VISIBLE);
        }else {
            ((ImageView)helper.getView(R.id.right_iv)).setVisibility(View.INVISIBLE);
        }
        helper.setText(R.id.right_tv, item.getName());
    }
}
