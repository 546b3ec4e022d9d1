package com.alsanix.skymonkey.doctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.SelectDeptSecHotSearchBean;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists hot-search departments. A tap posts the chosen DataBean over EventBus and then finishes
 * activities through MyApp. A null list shows no rows.
 */
public class DeptFragmentAdapter extends RecyclerView.Adapter {
    private List<SelectDeptSecHotSearchBean.DataBean> dataList = null;
    private SelectDeptSecHotSearchBean.DataBean selectedDept;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from inflateHolder, so this cast always holds.
        bindHolder((MyViewholder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public DeptFragmentAdapter(List<SelectDeptSecHotSearchBean.DataBean> dataList) {
        // The caller's list is kept by reference, not copied, so clearData empties that same list.
        this.dataList = dataList;
    }

    public List<SelectDeptSecHotSearchBean.DataBean> getDataList() {
        return dataList;
    }

    public void clearData() {
        if (dataList != null) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    public MyViewholder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_depart_result, parent, false);
        return new MyViewholder(view);
    }


    public void bindHolder(MyViewholder holder, int position) {
        // Guards a null list, although getItemCount already returns 0 for it.
        if (dataList == null) return;
        ViewGroup parent = (ViewGroup) holder.itemView;
        holder.nameView.setText(dataList.get(position).getDepartName());
        final SelectDeptSecHotSearchBean.DataBean item = dataList.get(position);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(item);
                Logger.logError("EventBus.getDefault().post(subdeptBean);==", "text");
                // Runs after the post, so the item has been handed to EventBus before any activity
                // is finished.
                MyApp.stackInstance().finishTopActivities(3, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    public class MyViewholder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public MyViewholder(View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            nameView = ((TextView) itemView.findViewById(R.id.contact_name));
        }
    }
}
