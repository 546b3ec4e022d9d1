/*
 * Shows the doctor level options as a single-choice list. When the row whose level code equals the
 * code passed in is first bound, its bean is marked selected, and only once; each row then shows
 * its check icon from the bean's selected flag. Tapping a row posts that bean on the default
 * EventBus, moves the selection to it, refreshes the list and closes the top activity through
 * MyApp's stack, so the choice reaches other screens as an event.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseManagerStackActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.DoctorLevelListBean;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 患者管理筛选的 职业资格Adapter
 */

public class PhysicanQualificatAdapter extends RecyclerView.Adapter{
    private List<DoctorLevelListBean.DataBean> dataList;
    /**
     * The bean whose selected flag was last set by this adapter. Each selection change clears the
     * old bean's flag first, so moving the selection leaves the previous row unchecked.
     */
    private DoctorLevelListBean.DataBean selectedBean;
    private String selectedCode;
    private BaseManagerStackActivity activity;
    /**
     * Lets the initial selectedCode be applied only once, so rebinding the matching row later does
     * not override a selection made by tapping.
     */
    private boolean pendingSelect=true;

    public DoctorLevelListBean.DataBean getSelectedBean() {
        return selectedBean;
    }

    public PhysicanQualificatAdapter(List<DoctorLevelListBean.DataBean> dataList,String selectedCode, BaseManagerStackActivity activity) {
        this.selectedCode=selectedCode;
        this.dataList = dataList;
        this.activity=activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder myViewholder, int i) {
        bindViewHolder((MyViewholder)myViewholder,i);
    }

    @Override
    public int getItemCount() {
        if (dataList==null){
            return 0;
        }else {
            return dataList.size();
        }
    }

    public MyViewholder createItemHolder(ViewGroup viewGroup, int i) {
        View view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_physican_qualificat,viewGroup,false);
        return new MyViewholder(view);
    }

    public void bindViewHolder(final MyViewholder myViewholder, int i) {
        if (dataList==null){
            return;
        }
        //回显当前选择的职业
        //对应的bean实体
        final DoctorLevelListBean.DataBean item = dataList.get(i);
        // An empty selectedCode means no initial selection is applied.
        if(!TextUtils.isEmpty(selectedCode)&&  TextUtils.equals(dataList.get(i).getLevelCode(),selectedCode)&&pendingSelect){
            pendingSelect=false;
            if(selectedBean != null){
                selectedBean.setSelected(false);
            }
            if(selectedBean == item){
                return;
            }
            item.setSelected(true);
            selectedBean = item;
        }
        //职称名称
        myViewholder.nameView.setText(item.getLevelName());
        // Visibility is read from the bean rather than the holder, so recycled holders show the
        // state of the row they now display.
        myViewholder.statusView.setVisibility(item.isSelected()?View.VISIBLE:View.GONE);
        myViewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean is posted before the selection is updated and the activity is finished.
                EventBus.getDefault().post(item);
                Logger.logError("EventBus.getDefault().post(subdeptBean);==","text");
                if(selectedBean != null){
                    selectedBean.setSelected(false);
                }
                item.setSelected(true);
                selectedBean=item;
                notifyDataSetChanged();
                MyApp.stackInstance().finishTopActivities(1,true);
            }
        });
    }

    class MyViewholder extends RecyclerView.ViewHolder{
        private TextView nameView;//职称名
        private ImageView statusView;//选中状态

        public MyViewholder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            nameView = itemView.findViewById(R.id.item_physican_qualificat_name);
            statusView = itemView.findViewById(R.id.img_status);
        }
    }

}
