/*
 * Drives a two-level department picker: this adapter lists top-level departments and, whenever one
 * is selected, filters a SubChooseDepartAdapter on a second RecyclerView by that department's
 * code. The initial selection is made inside getItemCount, guarded by one-shot flags, either on
 * the first department or on the one matching a given code. Later selections come from row clicks,
 * which move the select flag from the previous department to the new one and redraw.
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
import com.alsanix.skymonkey.doctor.bean.BigDeptBean;
import com.alsanix.skymonkey.doctor.bean.ChildDeptBean;

import java.util.List;

public class BigChooseDepartAdapter extends RecyclerView.Adapter {

    private List<BigDeptBean> deptList = null;
    /**
     * Department currently marked selected; compared by reference, not by code.
     */
    private BigDeptBean selectedDept;
    private SubChooseDepartAdapter subAdapter;
    private RecyclerView subRecyclerView;
    /**
     * True until the first department has been auto-selected when no code was supplied.
     */
    private boolean firstSelectPending = true;
    /**
     * True until the department matching selectedCode has been auto-selected.
     */
    private boolean codeSelectPending = true;
    private String selectedCode;
    private List<ChildDeptBean> childDepts;
    private String defaultChildCode;

    public BigChooseDepartAdapter(List<BigDeptBean> deptList, RecyclerView subRecyclerView, List<ChildDeptBean> childDepts, String selectedCode, String defaultChildCode) {

        this.selectedCode = selectedCode;
        this.defaultChildCode = defaultChildCode;
        this.childDepts = childDepts;
        this.deptList = deptList;
        this.subRecyclerView = subRecyclerView;

        // Built in the constructor so subAdapter already exists when the first getItemCount call
        // filters it.
        setupSubAdapter();
    }

    private void setupSubAdapter() {
        subAdapter = new SubChooseDepartAdapter(childDepts);
        subRecyclerView.setAdapter(subAdapter);
    }

    public List<BigDeptBean> getDeptList() {
        return deptList;
    }

    public void clearDepts() {
        if (deptList != null) {
            deptList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView deptName;
        private ImageView selectIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            deptName = (TextView) itemView.findViewById(R.id.item_tv_depname);
            selectIcon = (ImageView) itemView.findViewById(R.id.img_select);
        }
    }


    public MyViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemone_choose_department, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindDept((MyViewHolder) holder, i);
    }


    public BigDeptBean getSelectedDept() {
        return selectedDept;
    }

    public void bindDept(final MyViewHolder holder, int position) {
        final BigDeptBean dept = deptList.get(position);
        final ViewGroup itemView = (ViewGroup) holder.itemView;
        holder.selectIcon.setVisibility(dept.isSelect() ? View.VISIBLE : View.GONE);
        holder.deptName.setText(dept.getName());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previous selection's flag is cleared first; clicking the department that is
                // already selected stops right after that, without a redraw or a new filter.
                if (selectedDept != null) {
                    selectedDept.setSelect(false);
                }

                if (selectedDept == dept) {
                    return;
                }

                dept.setSelect(true);
                selectedDept = dept;
                notifyDataSetChanged();
                // The child list is filtered with an empty child code, so a click never carries a
                // preselected child.
                subAdapter.filterDepartments(dept.getCode(), "");
            }
        });
    }


    @Override
    public int getItemCount() {
        // RecyclerView calls this repeatedly, so the pending flags make the automatic selection
        // happen only once.
        int count = 0;

        for (int i = 0; i < deptList.size(); i++) {
            final BigDeptBean dept = deptList.get(i);
            // Without a code, index 0 is selected; example: with departments A and B, the first
            // call selects A and filters children by A's code with an empty child code.
            if (TextUtils.isEmpty(selectedCode)) {
                if (i == 0 && firstSelectPending) {
                    firstSelectPending = false;

                    if (selectedDept != null) {
                        selectedDept.setSelect(false);
                    }

                    if (selectedDept == dept) {
                        continue;
                    }

                    dept.setSelect(true);
                    selectedDept = dept;
                    subAdapter.filterDepartments(dept.getCode(), "");
                }
            } else {
                // With a code, the first department whose code matches is selected and the
                // children are filtered with defaultChildCode, so a child can be preselected.
                if (TextUtils.equals(deptList.get(i).getCode(), selectedCode) && codeSelectPending) {
                    codeSelectPending = false;

                    if (selectedDept != null) {
                        selectedDept.setSelect(false);
                    }

                    if (selectedDept == dept) {
                        continue;
                    }

                    dept.setSelect(true);
                    selectedDept = dept;
                    subAdapter.filterDepartments(dept.getCode(), defaultChildCode);
                }
            }
        }

        return deptList != null ? deptList.size() : count;
    }
}
