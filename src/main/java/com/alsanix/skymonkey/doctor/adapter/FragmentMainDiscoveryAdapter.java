/*
 * Shows a fixed list of twenty discovery rows in a RecyclerView, each with a nine-grid image area
 * and several text views. onCreateViewHolder and onBindViewHolder only cast and forward to
 * createHolder and bindHolder, which inflate item_rxv_fragment_discovery and wire up each row.
 * Every bind resets one shared image list to the first two entries of imageUrls. It then gives the
 * row's NineGridImageView a Glide-backed adapter and attaches click handlers that start one of
 * three screens through MyApp.mContext.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.ui.DiscoveryOfBalanceChangesActivity;
import com.alsanix.skymonkey.doctor.ui.DiscoveryOfCommentToMeActivity;
import com.alsanix.skymonkey.doctor.ui.DiscoveryOfSystemInformation;
import com.alsanix.skymonkey.doctor.ui.view.NineGridImageView;

import java.util.ArrayList;
import java.util.List;

public class FragmentMainDiscoveryAdapter extends RecyclerView.Adapter {
    /**
     * A single list is shared by all rows; bindHolder clears and refills it on each bind, so every
     * row's grid receives the same two entries.
     */
    private List<String> imageList = new ArrayList<>();

    /**
     * Image sources for the grid; bindHolder reads only indexes 0 and 1.
     */
    private String[] imageUrls = new String[]{
            "https://pic4.zhimg.com/02685b7a5f2d8cbf74e1fd1ae61d563b_xll.jpg",
            "https://pic4.zhimg.com/fc04224598878080115ba387846eabc3_xll.jpg",
            "https://pic3.zhimg.com/d1750bd47b514ad62af9497bbe5bb17e_xll.jpg",
            "https://pic4.zhimg.com/da52c865cb6a472c3624a78490d9a3b7_xll.jpg",
            "https://pic3.zhimg.com/0c149770fc2e16f4a89e6fc479272946_xll.jpg",
            "https://pic1.zhimg.com/76903410e4831571e19a10f39717988c_xll.png",
            "https://pic3.zhimg.com/33c6cf59163b3f17ca0c091a5c0d9272_xll.jpg",
            "https://pic4.zhimg.com/52e093cbf96fd0d027136baf9b5cdcb3_xll.png",
            "https://pic3.zhimg.com/f6dc1c1cecd7ba8f4c61c7c31847773e_xll.jpg",
    };
    private Activity activity;

    public FragmentMainDiscoveryAdapter(Activity activity){
        Activity current = this.activity;
    }

    @Override
    public int getItemCount() {
        // The count is fixed and independent of any data, so RecyclerView always lays out twenty
        // rows.
        return 20;
    }

    public MyViewHolder createHolder(ViewGroup viewGroup, int i){
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed so the layout params of the XML root still apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rxv_fragment_discovery, viewGroup, false);
        return new MyViewHolder(view);
    }

    public void bindHolder(MyViewHolder myViewHolder, int i){
        // Tapping the grid starts DiscoveryOfBalanceChangesActivity, the name view starts
        // DiscoveryOfSystemInformation, and the summary view starts
        // DiscoveryOfCommentToMeActivity; the listeners are replaced on every bind.
        myViewHolder.chatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyApp.mContext, DiscoveryOfBalanceChangesActivity.class);
                // The launch goes through MyApp.mContext rather than an Activity; starting an
                // activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
                // flag keeps the call valid whichever kind of context it holds.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.mContext.startActivity(intent);
            }
        });
        myViewHolder.chatName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyApp.mContext, DiscoveryOfSystemInformation.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.mContext.startActivity(intent);
            }
        });
        myViewHolder.chatSimple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyApp.mContext, DiscoveryOfCommentToMeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.mContext.startActivity(intent);
            }
        });
        // Clearing before the loop keeps the list at exactly two entries, however many times rows
        // are bound.
        imageList.clear();
        for (int temp = 0; temp < 2; temp++) {
            imageList.add(imageUrls[temp]);
        }
        // A new grid adapter is built on every bind: loadImage fetches each URL with Glide and
        // shows ic_launcher until the image arrives, while createImageView keeps the base
        // implementation.
        NineGridImageViewAdapter<String> nineGridImageViewAdapter = new NineGridImageViewAdapter<String>() {
            @Override
            public void loadImage(Context context, ImageView imageView, String url) {
                Glide.with(context)
                        .load(url)
                        .placeholder(R.drawable.ic_launcher)
                        .into(imageView);
            }

            @Override
            public ImageView createImageView(Context context) {
                return super.createImageView(context);
            }
        };
        myViewHolder.chatIcon.setAdapter(nineGridImageViewAdapter);
        myViewHolder.chatIcon.setImagesData(imageList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder, the only source of holders here, always returns a
        // MyViewHolder.
        bindHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    /**
     * An inner holder that looks up the row's views once at construction, so later binds reuse the
     * cached references instead of calling findViewById again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private NineGridImageView chatIcon;
        private TextView messageCount, chatName, lastChatTime, chatSimple, leftTime, timeUnit;

        public MyViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            chatIcon = itemView.findViewById(R.id.iv_discovery_chat_icon);
            messageCount = itemView.findViewById(R.id.tv_discovery_message_count);
            chatName = itemView.findViewById(R.id.tv_discovery_chat_name);
            lastChatTime = itemView.findViewById(R.id.tv_discovery_last_chat_time);
            chatSimple = itemView.findViewById(R.id.tv_discovery_chat_simple);
            leftTime = itemView.findViewById(R.id.tv_discovery_left_time);
            timeUnit = itemView.findViewById(R.id.tv_discovery_time_unit);
        }
    }

}
