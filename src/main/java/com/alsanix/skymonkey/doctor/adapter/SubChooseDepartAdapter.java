/*
 * Lists the sub-departments under one parent department code and lets the user pick one. The pick
 * is posted on the default EventBus and the current activity is closed. filterDepartments must run
 * first to fill displayDepts. It combines rows from the local Realm database with matching entries
 * from the constructor's list. The department whose code equals the given selection code is
 * pre-marked on its first bind, and selectedDept tracks the current pick across binds and clicks.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.ChildDeptBean;
import com.alsanix.skymonkey.doctor.bean.DbChildDeptBean;
import com.alsanix.skymonkey.doctor.db.RealmHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubChooseDepartAdapter extends RecyclerView.Adapter<SubChooseDepartAdapter.MyViewHolder> {
    /**
     * allDepts is the constructor's list and is only read. displayDepts holds fresh copies built
     * by filterDepartments and backs every row.
     */
    private List<ChildDeptBean> allDepts, displayDepts = null;
    private ChildDeptBean selectedDept;
    /**
     * The code of the department to pre-select, compared with each row's code during binding.
     */
    private String selectedCode;

    RealmHelper realmHelper = new RealmHelper(Utils.getApp());

    public ChildDeptBean getSelectedDept() {
        return selectedDept;
    }

    private List<DbChildDeptBean> dbDepts;
    /**
     * Becomes false after the first auto-selection and is never reset. So only one pre-selection
     * happens per adapter instance, even across later filterDepartments calls.
     */
    private boolean firstBind = true;

    public SubChooseDepartAdapter(List<ChildDeptBean> depts) {
        allDepts = depts;
        displayDepts = new ArrayList<>();
    }

    /**
     * childPostion is stored as the pre-selection code; code is the parent code used to find the
     * child rows.
     */
    public void filterDepartments(String code, String childPostion) {
        selectedCode = childPostion;
        if (!TextUtils.isEmpty(code)) {
            // Database rows whose bigCode equals code; the result is also kept in dbDepts.
            dbDepts = realmHelper.queryListEqualToSorted(DbChildDeptBean.class, "bigCode", code, false);
            // Copies name, code and bigCode into new beans, so selection flags set on displayed
            // rows stay off the database objects and allDepts.
            List<ChildDeptBean> subset = new ArrayList<>();
            for (int a = 0; a < dbDepts.size(); a++) {
                ChildDeptBean dept = new ChildDeptBean();
                dept.setName(dbDepts.get(a).getName());
                dept.setCode(dbDepts.get(a).getCode());
                dept.setBigCode(dbDepts.get(a).getBigCode());
                subset.add(dept);
            }
            // Matching constructor entries are added after the database rows; the two sources are
            // joined without merging.
            if (allDepts != null && allDepts.size() != 0) {
                for (int i = 0; i < allDepts.size(); i++) {
                    if (TextUtils.equals(code, allDepts.get(i).getBigCode())) {
                        ChildDeptBean dept = new ChildDeptBean();
                        dept.setName(allDepts.get(i).getName());
                        dept.setCode(allDepts.get(i).getCode());
                        dept.setBigCode(allDepts.get(i).getBigCode());
                        subset.add(dept);
                    }
                }
            }
            // Replaces the displayed rows in place, so displayDepts stays the same list object.
            if (displayDepts != null) {
                displayDepts.clear();
                notifyDataSetChanged();
                displayDepts.addAll(subset);
                notifyDataSetChanged();
            }
        } else {
            // An empty code gives a single "科室不限" row with an empty code. For example, a selection
            // code of "" then pre-selects that row on its first bind, since TextUtils.equals("",
            // "") is true.
            List<ChildDeptBean> list = new ArrayList<>();
            ChildDeptBean dept = new ChildDeptBean();
            dept.setName("科室不限");
            dept.setCode("");
            dept.setBigCode(code);
            list.add(dept);
            if (displayDepts != null) {
                displayDepts.clear();
                notifyDataSetChanged();
                displayDepts.addAll(list);
                notifyDataSetChanged();
            } else {
                displayDepts.addAll(list);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemtwo_choose_department, parent, false);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ChildDeptBean dept = displayDepts.get(position);
        ViewGroup group = (ViewGroup) holder.itemView;

        // TextUtils.equals treats two nulls as equal, so a row with a null code matches a null
        // selection code.
        boolean startMatch = TextUtils.equals(dept.getCode(), selectedCode);
        if (startMatch && firstBind) {
            firstBind = false;
            if (selectedDept != null)
                selectedDept.setSelect(false);
            if (selectedDept == dept)
                return;
            dept.setSelect(true);
            selectedDept = dept;
        }
        holder.nameView.setText(dept.getName());
        // Set on every bind because holders are reused for other rows.
        holder.selectImage.setVisibility(dept.isSelect() ? View.VISIBLE : View.GONE);

        // Both paths post the tapped department and finish the current activity. Tapping the
        // already-selected row skips the flag update and the refresh.
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedDept != null)
                    selectedDept.setSelect(false);
                if (selectedDept == dept) {
                    EventBus.getDefault().post(dept);
                    MyApp.stackInstance().finishCurrentActivity();
                    return;
                }
                dept.setSelect(true);
                selectedDept = dept;
                notifyDataSetChanged();
                EventBus.getDefault().post(dept);
                MyApp.stackInstance().finishCurrentActivity();
            }
        });
    }

    @Override
    public int getItemCount() {
        return displayDepts == null ? 0 : displayDepts.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView selectImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            nameView = (TextView) itemView.findViewById(R.id.item_tv_subname);
            selectImage = (ImageView) itemView.findViewById(R.id.select_img);
        }
    }
}
