package com.alsanix.skymonkey.doctor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.DbChildDeptBean;
import com.alsanix.skymonkey.doctor.bean.DeptBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists child departments. A tap posts the DbChildDeptBean over EventBus and then finishes
 * activities through MyApp.
 */
public class DeptResultAdapter extends RecyclerView.Adapter {
    private List<DbChildDeptBean> dataList = null;
    private DeptBean.Dept selectedDept;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from inflateHolder, so this cast always holds.
        bindHolder((MyViewholder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public DeptResultAdapter(List<DbChildDeptBean> dataList) {
        // The list is kept by reference, so clearData and setData change the caller's list.
        this.dataList = dataList;
    }

    public List<DbChildDeptBean> getDataList() {
        return dataList;
    }

    public void clearData() {
        if (dataList != null) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }


    public void setData(List<DbChildDeptBean> mList) {
        // Because the list is cleared first, mList must not be this adapter's own list from
        // getDataList. Otherwise it is emptied before being copied.
        clearData();
        // Null or empty input leaves the adapter empty, and clearData has already refreshed it.
        if (mList == null || mList.size() == 0) return;
        // Needs a non-null list from the constructor. clearData skips a null list, but addAll does
        // not.
        dataList.addAll(mList);
        notifyDataSetChanged();
    }

    public MyViewholder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_depart_result, parent, false);
        return new MyViewholder(view);
    }


    public void bindHolder(MyViewholder holder, int position) {
        if (dataList == null) return;
        ViewGroup parent = (ViewGroup) holder.itemView;
        String departName = dataList.get(position).getName();
        holder.nameView.setText(TextUtils.isEmpty(departName) ? dataList.get(position).getName() : departName);
        final DbChildDeptBean item = dataList.get(position);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(item);
                MyApp.stackInstance().finishTopActivities(2, true);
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
