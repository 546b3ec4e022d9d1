/*
 * Drives a four-column RecyclerView grid of case description entries for the current
 * AddCaseDetailActivity, where the user adds, edits, saves and deletes entries before buildResult
 * produces the entity. The list holds the real entries, a placeholder entry titled
 * EDIT_PLACEHOLDER_TITLE while one is being written, and an empty add tile kept last until the
 * list grows past eight items. editingPosition and selectedLayout track the single selected row.
 * Click handlers, saveDetail, startEditing and deleteDetail change them and then call refreshList,
 * which re-adds the add tile, updates the activity's save, delete and complete buttons, and
 * rebinds every row. Rebinding reselects any row that still carries the placeholder title.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.CaseDetailEntity;
import com.alsanix.skymonkey.doctor.ui.AddCaseDetailActivity;
import com.alsanix.skymonkey.doctor.ui.fragment.ItemAddCaseDetialLayout;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：添加病例详情的适配器
 */

public class AddCaseDetailAdapter extends RecyclerView.Adapter<AddCaseDetailAdapter.ViewHolder> {

    /**
     * 每行显示的条目数
     */
    public static final int COLUMN_COUNT = 4;
    /**
     * 临时占位条目标题
     */
    public static final String EDIT_PLACEHOLDER_TITLE = "请编辑~";
    public boolean modified;
    /**
     * 新增按钮占位
     */
    private CaseDetailEntity.CaseDetail addPlaceholder;
    /**
     * 为-1的时候表示没有选中状态，若不是 -1时，会有一个选中状态。
     */
    private int editingPosition;
    /**
     * 临时标题和占位内容
     */
    private CaseDetailEntity.CaseDetail editPlaceholder;
    /**
     * Rows shown by the grid in display order, changed in place by every action; buildResult
     * strips both placeholders before storing it on entity.
     */
    private List<CaseDetailEntity.CaseDetail> details;
    /**
     * Row view of the current selection, set when the placeholder row is bound or a row is
     * clicked; null until one of those happens.
     */
    private ItemAddCaseDetialLayout selectedLayout;
    /**
     * Case being edited; a new one is created when the constructor gets null.
     */
    private CaseDetailEntity entity = null;
    private AddCaseDetailActivity doctorSelectTypeActivity;
    private List<ItemAddCaseDetialLayout> layouts;
    private ImageView imageView;

    /**
     * A null entity starts a new case holding only an edit placeholder; otherwise the entity's own
     * description list is shown and edited.
     */
    public AddCaseDetailAdapter(CaseDetailEntity entity) {
        // The adapter must be built while AddCaseDetailActivity is on top of the app's activity
        // stack, or this cast fails.
        doctorSelectTypeActivity = (AddCaseDetailActivity) MyApp.stackInstance().getCurrentActivity();
        initData(entity);
    }

    public List<CaseDetailEntity.CaseDetail> getDetails() {
        return details;
    }

    /**
     * 初始化数据
     */
    private void initData(CaseDetailEntity entity) {
        // 选中个-1表示没有选中
        this.editingPosition = -1;
        addPlaceholder = new CaseDetailEntity.CaseDetail("", "");
        editPlaceholder = new CaseDetailEntity.CaseDetail(EDIT_PLACEHOLDER_TITLE, "");
        // 表示第一次进入
        if(entity == null) {
            this.entity = new CaseDetailEntity();
            details = new ArrayList<>();
            // Marks a selection so the first refresh enables save and delete; binding the
            // placeholder row then sets editingPosition to that row's index, 0.
            editingPosition = 1;
            details.add(editPlaceholder);
            // 初始化变量
            this.entity.setDescription(details);
        } else {
            this.entity = entity;
            details = this.entity.getDescription();
        }
        // Enabled only when rows exist; refreshList below recomputes it with the stricter rule in
        // updateButtonStates.
        doctorSelectTypeActivity.completeText.setEnabled(details.size() == 0 ? false : true);
        refreshList();
    }

    /**
     * Appends the add tile when it is absent and drops it once the list holds more than eight
     * items: 7 entries plus the tile make 8 and the tile stays, while 8 entries plus the tile make
     * 9 and the tile is removed.
     */
    public void ensureAddPlaceholder() {
        // 确保有新增病例Item
        if(!details.contains(addPlaceholder)) {
            details.add(addPlaceholder);
        }
        // 如果数量超过8个，那么就移除
        if(details.size() > 8) {
            details.remove(addPlaceholder);
        }
    }

    public void updateButtonStates() {
        // Save and delete work only on a selected row, so both follow editingPosition.
        doctorSelectTypeActivity.saveText.setEnabled(editingPosition != -1);
        doctorSelectTypeActivity.deleteText.setEnabled(editingPosition != -1);

        // Complete stays off when only one row exists, and when the two rows are the edit
        // placeholder followed by the add tile, because then no real entry exists yet.
        boolean enabled = getDetailCount() != 1;
        if(getDetailCount() == 2 && TextUtils.equals(details.get(0).getTitle(), EDIT_PLACEHOLDER_TITLE)) {
            enabled = false;
        }
        doctorSelectTypeActivity.completeText.setEnabled(enabled);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public int getDetailCount() {
        return details.size();
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which happens when the entity's description is null.
        return details == null ? 0 : details.size();
    }

    /**
     * After this call the list lacks the add tile until the next refreshList.
     */
    public CaseDetailEntity buildResult() {
        details.remove(addPlaceholder);
        details.remove(editPlaceholder);
        entity.setDescription(details);
        return entity;
    }

    /**
     * 保存描述
     */
    public void saveDetail(String title, String description) {
        // Saving is refused while the title is still the placeholder text or either field is
        // empty.
        if(TextUtils.equals(EDIT_PLACEHOLDER_TITLE, title)) {
            UiUtils.showToast("请添加一个合适的标题哦~");
            return;
        }
        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(description)) {
            UiUtils.showToast("请完善病历描述哦~");
            return;
        }
        // The selected row is replaced in place: for [A, placeholder, add] with editingPosition 1,
        // removing index 1 and the tile gives [A], inserting at 1 gives [A, New], and re-appending
        // gives [A, New, add].
        if(editingPosition != -1) {
            // 移除的是临时的
            details.remove(getEditingPosition());
            details.remove(addPlaceholder);
            details.add(getEditingPosition(), new CaseDetailEntity.CaseDetail(title, description));
            details.add(addPlaceholder);
            editingPosition = -1;
            selectedLayout.setSelected(false);
        }
        // With a row view available, the refresh runs 200 ms later on that view's message queue;
        // otherwise it runs at once.
        if(selectedLayout == null) {
            refreshList();
        } else {
            selectedLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                }
            }, 200);
        }
        // Reached after every check passes, even when no row was selected: the activity's
        // onTokenFailed runs and its input fields are cleared.
        doctorSelectTypeActivity.onTokenFailed();
        doctorSelectTypeActivity.clearInputs();
    }

    /**
     * Each call makes a fresh placeholder inserted just before the add tile and selects it;
     * buildResult removes only this latest instance.
     */
    public void startEditing() {
        editPlaceholder = new CaseDetailEntity.CaseDetail(EDIT_PLACEHOLDER_TITLE, "");
        details.remove(addPlaceholder);
        details.add(editPlaceholder);
        details.add(addPlaceholder);
        editingPosition = details.indexOf(editPlaceholder);
        refreshList();
    }

    /**
     * Removes whatever row is selected, including an unsaved placeholder, then clears the
     * selection.
     */
    public void deleteDetail() {
        if(editingPosition == -1) {
            UiUtils.showToast("请选择需要删除的描述~");
            return;
        }
        details.remove(getEditingPosition());
        editingPosition = -1;
        if(selectedLayout != null) {
            selectedLayout.setSelected(false);
        }
        refreshList();
    }

    public int getEditingPosition() {
        return editingPosition;
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        // Only logs when a selection is still active; the refresh itself is unchanged.
        if(getEditingPosition() != -1) {
            Logger.logError(this,"【修复】当前选中选中状态");
        }
        ensureAddPlaceholder();
        updateButtonStates();
        notifyDataSetChanged();
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_case_detail, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Holders are never recycled, so each row keeps the view whose selected state and
        // listeners were set on it.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    public void bindItem(ViewHolder holder, int position) {
        CaseDetailEntity.CaseDetail detail = details.get(position);
        ItemAddCaseDetialLayout item = ((ItemAddCaseDetialLayout) holder.itemView);
        RecyclerView.LayoutParams layoutParams = ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams());
        // Four tiles per row: positions 0 to 2 get a 15 dp right margin, and position 3 gives (3 +
        // 1) % 4 = 0, so the last tile in a row gets none.
        int column = (position + 1) % COLUMN_COUNT;
        layoutParams.topMargin = UiUtils.getDimenPixelSize(R.dimen.dp_10);
        layoutParams.rightMargin = UiUtils.getDimenPixelSize(column != 0 ? R.dimen.dp_15 : R.dimen.no_dp);
        holder.itemView.setLayoutParams(layoutParams);
        item.bindDetail(position, detail);

        // A row still titled with the placeholder text is taken as the selection on every bind,
        // which also corrects editingPosition after list changes.
        if(TextUtils.equals(detail.getTitle(), EDIT_PLACEHOLDER_TITLE)) {
            editingPosition = position;
            selectedLayout = item;
            selectedLayout.setSelected(true);
        }
        // Clearing and then setting makes the view go through a real state change even when it was
        // already selected.
        if(editingPosition == position) {
            item.setSelected(false);
            item.setSelected(true);
        }
        // 添加描述的点击监听
        item.addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one entry may be open at a time, so the add tile is blocked while a row is
                // selected.
                if(editingPosition != -1) {
                    UiUtils.showToast("请先保存当前编辑的描述哦~");
                    return;
                }
                startEditing();
            }
        });

        // position is the bind-time index; it stays correct because every list change is followed
        // by notifyDataSetChanged, which rebinds all rows.
        item.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected row deselects it, unless it is an unfinished placeholder.
                if(v.isSelected()) {
                    if(editingPosition == position) {
                        if(TextUtils.equals(details.get(editingPosition).getTitle(), EDIT_PLACEHOLDER_TITLE)) {
                            UiUtils.showToast("请先完善当前的描述哦~");
                            return;
                        }
                        doctorSelectTypeActivity.clearInputs();
                        editingPosition = -1;
                        selectedLayout.setSelected(false);
                        updateButtonStates();
                    }
                } else {
                    // 检查是否有正在编辑中的
                    if(editingPosition != -1) {
                        // The view is unselected but editingPosition still points at it; this case
                        // is handled like a deselect tap.
                        if(editingPosition == position) {
                            if(TextUtils.equals(details.get(editingPosition).getTitle(), EDIT_PLACEHOLDER_TITLE)) {
                                UiUtils.showToast("请先完善当前的描述哦~");
                                return;
                            }
                            editingPosition = -1;
                            selectedLayout.setSelected(false);
                            doctorSelectTypeActivity.clearInputs();
                            updateButtonStates();
                            return;
                        }
                        // Another row is selected, so the tap is refused.
                        UiUtils.showToast("请先保存当前编辑的描述哦~");
                        return;
                    }
                    // 设置选中
                    v.setTag(2);
                    // Selecting a row records it and posts the tapped view, tagged 2, on the
                    // default EventBus so subscribers can react to the choice.
                    selectedLayout = item;
                    editingPosition = position;
                    EventBus.getDefault().post(v);
                    // The view was unselected in this branch, so this always selects it.
                    v.setSelected(!v.isSelected());
                    updateButtonStates();
                }
            }
        });
    }

    /**
     * Plain holder; each row view is an ItemAddCaseDetialLayout, cast in bindItem.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
