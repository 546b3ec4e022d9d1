/*
 * Holds invited-user records for a list whose rows show only what the given layout inflates,
 * because convert binds nothing from the item.
 */
package com.alsanix.skymonkey.doctor.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsanix.skymonkey.doctor.bean.MyInviteUserResponseBean;

import java.util.List;

public class MyInviteUserListAdapter extends BaseQuickAdapter<MyInviteUserResponseBean.DataBean, BaseViewHolder> {



    public MyInviteUserListAdapter(int layoutResId, @Nullable List<MyInviteUserResponseBean.DataBean> data) {
        super(layoutResId, data);


    }




    @Override
    protected void convert(BaseViewHolder helper, MyInviteUserResponseBean.DataBean item) {
    }
}
