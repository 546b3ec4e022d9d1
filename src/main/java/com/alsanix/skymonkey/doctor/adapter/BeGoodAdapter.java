/*
 * Shows a doctor's "good at" tags as removable chips and keeps a confirm button enabled only while
 * at least one tag remains. Tags are appended through addTag, deleted through each row's delete
 * icon, and read back as plain strings through getTagNames.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.TagGoodBean;

import java.util.ArrayList;
import java.util.List;

public class BeGoodAdapter extends RecyclerView.Adapter {

    private List<TagGoodBean> tagList;
    private List<TagGoodBean> allTags;
    private List<TagGoodBean> selectedTags;
    private TextView confirmButton;

    /**
     * The tag list is the caller's object and is changed in place by addTag and by deletions.
     */
    public BeGoodAdapter(List<TagGoodBean> tagList, TextView confirmButton) {
        this.tagList = tagList;
        this.confirmButton = confirmButton;
    }

    public void resetState() {
    }

    public void addTag(TagGoodBean tag) {
        tagList.add(tag);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tagText;
        private ImageView deleteIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            tagText = (TextView) itemView.findViewById(R.id.tvText);
            deleteIcon = (ImageView) itemView.findViewById(R.id.img_delete);
        }
    }


    public MyViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_physician_good_at, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindTag((MyViewHolder) holder, i);
    }

    public void bindTag(MyViewHolder holder, final int position) {
        if (tagList == null) {
            return;
        }

        // The button state is recomputed on each bind from the current list size.
        if (tagList.size() == 0) {
            confirmButton.setSelected(false);
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setSelected(true);
            confirmButton.setEnabled(true);
        }

        TagGoodBean tagGoodBean = tagList.get(position);
        holder.tagText.setText(tagGoodBean.tag);
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes by the position captured at bind time; notifyDataSetChanged below
                // rebinds every row, so the remaining listeners get fresh positions.
                tagList.remove(position);

                // Checked again here because once the last tag is removed no row is bound, and the
                // bind-time check would never disable the button.
                if (tagList.size() == 0) {
                    confirmButton.setSelected(false);
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setSelected(true);
                    confirmButton.setEnabled(true);
                }
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return tagList == null ? 0 : tagList.size();
    }


    public List<String> getTagNames() {
        List<String> names = new ArrayList<>();

        // Names come out in list order, one per tag.
        for (TagGoodBean tag : tagList) {
            names.add(tag.getTag());
        }
        return names;
    }
}
