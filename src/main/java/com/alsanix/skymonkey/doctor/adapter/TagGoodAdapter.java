/*
 * Shows a list of physician tag texts, one TextView per TagGoodBean, reading each tag by position
 * from the list given at construction.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.TagGoodBean;

import java.util.List;

public class TagGoodAdapter extends RecyclerView.Adapter<TagGoodAdapter.MyViewHolder> {
    /**
     * Held by reference; the adapter does not notify itself when the caller changes this list.
     */
    private List<TagGoodBean> tags;

    public TagGoodAdapter(List<TagGoodBean> tags) {
        this.tags = tags;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_physician_tag_good, parent, false);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tagView.setText(tags.get(position).getTag());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return tags == null ? 0 : tags.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tagView;

        public MyViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            tagView = (TextView) itemView.findViewById(R.id.tvText);
        }
    }
}
