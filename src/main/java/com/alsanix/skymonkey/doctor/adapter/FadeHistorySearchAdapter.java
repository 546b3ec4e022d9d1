/*
 * Lists saved search-history strings. Tapping a row posts an AdapterToHotBean with that row's text
 * on the default EventBus. Tapping a row's remove icon clears the history stored through
 * HistroyDao, empties the shared list and stores it under FadeHotSearchActivity.historyListKey.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.db.HistroyDao;
import com.alsanix.skymonkey.doctor.ui.FadeHotSearchActivity;
import com.alsanix.skymonkey.doctor.utils.ACache;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FadeHistorySearchAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so the clear on removal also empties the caller's list.
     */
    private ArrayList<String> items;

    private Context context;
    public FadeHistorySearchAdapter(ArrayList<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MyViewholder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHistoryViewHolder(parent, viewType);
    }

    /**
     * Finds the text and the remove icon once per holder, so binding only sets data and listeners.
     */
    public class MyViewholder extends RecyclerView.ViewHolder{
        private TextView infoText;
        private ImageView removeIcon;
        public MyViewholder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            infoText = (TextView) itemView.findViewById(R.id.search_tv_info);
            removeIcon = (ImageView) itemView.findViewById(R.id.search_icon_remove);
        }
    }
    public MyViewholder createHistoryViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_search_recording, parent, false);
        MyViewholder holder = new MyViewholder(view);

        return holder;
    }

    public void bindViewHolder(MyViewholder myHolder, final int position) {
        myHolder.infoText.setText(items.get(position));
        myHolder.removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HistroyDao(context).clearUsers();
                // The remove icon clears the whole list, not just this row, and the saved copy
                // that the search screen lists on its next opening.
                items.clear();
                // The now-empty list overwrites whatever ACache held under this key.
                ACache.get(context).put(FadeHotSearchActivity.historyListKey, items);
                notifyDataSetChanged();
            }
        });

        ((ViewGroup) myHolder.itemView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is read again at tap time to pick the row's
                // text.
                Logger.logError("name=", items.get(position));

                EventBus.getDefault().post(new AdapterToHotBean(items.get(position)));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }
}
