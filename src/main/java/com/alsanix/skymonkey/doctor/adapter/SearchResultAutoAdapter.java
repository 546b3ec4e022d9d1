/*
 * Lists map search results for picking a hospital, tracks one selected row, and posts each new
 * selection on the default EventBus. The constructor and setEntities both run adjustHeader. It may
 * drop a leading non-medical result and insert a shared placeholder row, depending on
 * MapStatusManager state and the hosting MapSearchActivity. While binding with nothing selected,
 * the first row bound becomes the selection. So getSelectedEntity depends on rows having been
 * bound.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.MapSearchResultEntity;
import com.alsanix.skymonkey.doctor.manager.MapStatusManager;
import com.alsanix.skymonkey.doctor.ui.MapSearchActivity;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchResultAutoAdapter extends RecyclerView.Adapter<SearchResultAutoAdapter.ViewHolder> {
    private List<MapSearchResultEntity> entities = null;
    /**
     * placeholderEntity is one shared instance, and it is recognised everywhere by reference (==),
     * not by its fields.
     */
    private MapSearchResultEntity selectedEntity, placeholderEntity = new MapSearchResultEntity("医院不限", "", "", "", "", null);
    private int selectedPosition = 0;
    private View selectedView;
    private boolean replaceMode;
    private final MapSearchActivity activity;

    public SearchResultAutoAdapter(List<MapSearchResultEntity> entities) {
        this.entities = entities;
        replaceMode = true;
        // Must be created while a MapSearchActivity is the current activity on the app stack; any
        // other activity type makes this cast throw ClassCastException.
        activity = (MapSearchActivity) MyApp.stackInstance().getCurrentActivity();
        adjustHeader();
    }

    private void adjustHeader() {
        // drop a leading result that does not look like a medical facility
        if (activity.getLocationStopped() || MapStatusManager.getInstance().getSearchType() == 1) {
            if (entities != null && entities.size() > 0) {
                String title = entities.get(0).title;
                // Only the first entry is checked, and it stays if its title contains any of the
                // five keywords. The placeholder's own title contains the first keyword, so this
                // check never drops it.
                if (!title.contains("医院") && !title.contains("诊所") && !title.contains("中医") && !title.contains("门诊") && !title.contains("卫生"))
                    entities.remove(0);
            }
        }
        // For example, with search type 1 and the map ready, ["Some Mall", "X医院"] becomes
        // [placeholder, "X医院"].
        if (MapStatusManager.getInstance().getSearchType() == 1 && MapStatusManager.getInstance().isMapReady()) {
            entities.add(0, placeholderEntity);
        }
    }

    /**
     * Clears the current selection and appends the new results to the held list rather than
     * replacing it. It then reruns adjustHeader on the combined list before refreshing.
     */
    public void setEntities(List<MapSearchResultEntity> entities) {
        replaceMode = true;
        selectedEntity = null;
        if (this.entities == null) {
            this.entities = entities;
        } else {
            this.entities.addAll(entities);
        }
        adjustHeader();
        notifyDataSetChanged();
    }

    /**
     * A null list on either side makes this do nothing; appended items get no header adjustment.
     */
    public void appendEntities(List<MapSearchResultEntity> list) {
        replaceMode = false;
        if (entities != null && list != null) {
            entities.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the held list in place and leaves the selected entity reference as it was.
     */
    public void clearEntities() {
        replaceMode = true;
        if (entities != null) {
            entities.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_auto, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ViewGroup group = (ViewGroup) holder.itemView;
        // The item layout's first child is the selection indicator; the click handler relies on
        // the same child index.
        View selectImage = group.getChildAt(0);
        final MapSearchResultEntity entity = entities.get(position);
        Logger.logError(this, "【item MapSearchResultEntity】" + entity.toJson());

        holder.titleView.setText(entity.title);
        holder.addressView.setText(TextUtils.isEmpty(entity.address) ||
                (entity.address.length() <= 3 && entity.city.contains(entity.address)) ?
                entity.city : entity.city + " - " + entity.address);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares by reference with the entity at the captured position, so tapping the
                // current selection posts nothing.
                if (selectedEntity == entities.get(position))
                    return;
                // Hides the previous row's indicator and clears its flag before the tapped row is
                // marked.
                if (selectedEntity != null) {
                    selectedView.setVisibility(View.GONE);
                    selectedEntity.isSelect = false;
                }
                ViewGroup vg = (ViewGroup) v;
                View view = vg.getChildAt(0);
                view.setVisibility(View.VISIBLE);
                selectedEntity = entity;
                selectedEntity.isSelect = true;
                selectedPosition = position;
                selectedView = view;
                EventBus.getDefault().post(selectedEntity);
            }
        });

        // With no selection, binding fills one. The placeholder is selected quietly, with no
        // event. Any other row is selected by a simulated tap, which also posts it on the
        // EventBus.
        if (selectedEntity == null) {
            if (entities.get(position) == placeholderEntity) {
                replaceMode = false;
                selectedPosition = position;
                selectedEntity = entity;
                selectedView = selectImage;
                selectedEntity.isSelect = true;
            } else {
                holder.itemView.callOnClick();
            }
        }

        if(MapStatusManager.getInstance().getSearchType() != 1&& position == 0) {
            holder.addressView.setVisibility(View.GONE);
        } else {
            holder.addressView.setVisibility(View.VISIBLE);
        }
        // Set again on every bind because holders are reused for rows with different selection
        // states.
        selectImage.setVisibility(entity.isSelect?View.VISIBLE:View.GONE);
        // This last call decides whether the address line shows: only the placeholder hides it,
        // whatever the search-type check above set.
        holder.addressView.setVisibility(entity == placeholderEntity ?View.GONE:View.VISIBLE);
    }

    public MapSearchResultEntity getSelectedEntity() {
        return selectedEntity;
    }

    /**
     * Only the reference is cleared; the entity's isSelect flag stays set, and the next bind
     * auto-selects a row again.
     */
    public void clearSelection() {
        selectedEntity = null;
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, addressView;

        public ViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            titleView = (TextView) itemView.findViewById(R.id.tv_search_title);
            addressView = (TextView) itemView.findViewById(R.id.tv_search_address);
        }
    }
}
