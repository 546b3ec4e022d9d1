/*
 * Shows map search results as rows with a title and a location line, and tells the rest of the app
 * which row was tapped. Results arrive through the constructor, setEntities or appendEntities.
 * Each bind reads that row's entity. A tap sets MapStatusManager to show only that item and posts
 * the entity on the default EventBus.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.MapSearchResultEntity;
import com.alsanix.skymonkey.doctor.manager.MapStatusManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {
    /**
     * May be null until a list is given; getItemCount treats null as zero rows.
     */
    private List<MapSearchResultEntity> entities = null;

    public SearchResultAdapter(List<MapSearchResultEntity> entities) {
        this.entities = entities;
    }

    /**
     * The first list given is kept by reference. Later calls clear the held list and copy the new
     * items into it, so the later list object itself is not kept.
     */
    public void setEntities(List<MapSearchResultEntity> entities) {
        if (this.entities == null) {
            this.entities = entities;
        } else {
            this.entities.clear();
            notifyDataSetChanged();
            this.entities.addAll(entities);
        }
        notifyDataSetChanged();
    }

    /**
     * A list must already be held: with a null entities field the addAll call throws
     * NullPointerException.
     */
    public void appendEntities(List<MapSearchResultEntity> list) {
        this.entities.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MapSearchResultEntity entity = entities.get(position);
        holder.titleView.setText(entity.title);
        // Shows the city alone when the address is empty or is a short piece of the city name, and
        // "city - address" otherwise. For example, city "武汉市" with address "武汉" (2 chars,
        // contained) shows "武汉市", while address "江汉路8号" gives "武汉市 - 江汉路8号".
        holder.addressView.setText(TextUtils.isEmpty(entity.address)||
                (entity.address.length()<=3&&entity.city.contains(entity.address)) ?
                entity.city : entity.city+" - "+ entity.address);
        // The tag carries the entity, so the click listener can post it using only the view.
        holder.itemView.setTag(entity);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapStatusManager.getInstance().setShowOnlyItem(true);
                EventBus.getDefault().post(v.getTag());
            }
        });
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
