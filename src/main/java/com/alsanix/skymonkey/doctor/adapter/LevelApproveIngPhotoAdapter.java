/*
 * Shows up to five photo thumbnails from a list of image paths and opens a full-screen pager when
 * one is tapped. onCreateViewHolder inflates each cell through inflateViewHolder, and
 * onBindViewHolder loads the photo with GlideUtils and attaches the tap handler through bindPhoto.
 * The adapter keeps a reference to the list, so changes to it appear once the adapter is notified.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;
import com.alsanix.skymonkey.photopagerlib.PhotoPagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 等级认证信息
 */
public class LevelApproveIngPhotoAdapter extends RecyclerView.Adapter {
    private List<String> photos;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a MyViewholder.
        bindPhoto((MyViewholder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public LevelApproveIngPhotoAdapter(List<String> photos) {
        this.photos = photos;
    }


    public MyViewholder inflateViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_level_approve_ing_photo,parent,false);
        return new MyViewholder(view);
    }


    public void bindPhoto(MyViewholder viewholder,int position){
        GlideUtils.loadImageDefault(viewholder.image,photos.get(position));
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built on the application context but started from the current
                // activity on the app's stack.
                Intent intent = new Intent(MyApp.mContext, PhotoPagerActivity.class);
                // The pager gets the tapped index and the whole list, not only the five shown;
                // with seven photos, tapping the third cell opens at index 2 with all seven
                // available.
                intent.putExtra("current_item", position);
                intent.putExtra("show_delete", true);
                intent.putExtra("visible", "1");
                // This cast needs the list given to the constructor to be an ArrayList, or a tap
                // throws a ClassCastException.
                intent.putStringArrayListExtra("photos", (ArrayList<String>) photos);
                MyApp.stackInstance().getCurrentActivity().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // 最多显示5张
        if (photos != null && photos.size() > 5) {
            return 5;
        }
        return photos == null ? 0 : photos.size();
    }

    public class MyViewholder extends RecyclerView.ViewHolder{
        private ImageView image;

        public MyViewholder(View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            image = (ImageView) itemView.findViewById(R.id.level_approve_ing_image);
        }
    }


}
