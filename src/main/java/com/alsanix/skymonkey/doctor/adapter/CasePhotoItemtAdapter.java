/*
 * Shows case photos as grid cells, with COLUMN_COUNT cells per row. The constructor passes the
 * given addresses to QiNiuRequestHelper and fills photoUrls with the download URLs it returns.
 * updateUrls later replaces that list outright. Each cell loads its image through GlideUtils, and
 * tapping a cell opens PhotoPagerActivity on that photo with the whole list.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.ease.main.manager.QiNiuRequestHelper;
import com.alsanix.skymonkey.doctor.listener.QiNiuDownUrlsCallBack;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.photopagerlib.PhotoPagerActivity;

import java.util.ArrayList;

public class CasePhotoItemtAdapter extends RecyclerView.Adapter {
    /**
     * Cells per row; bindPhoto uses it to spot the last cell of each row and drop that cell's
     * right margin.
     */
    public static final int COLUMN_COUNT = 5;
    /**
     * Holds the converted download URLs. It is filled by the helper callback or by updateUrls, and
     * the same list object is handed to the pager on a tap.
     */
    private ArrayList<String> photoUrls;
    private Context context;

    public CasePhotoItemtAdapter(ArrayList<String> urls, Context context) {
        this.context = context;
        //将七牛储存地址转换为外部访问地址
        if (photoUrls == null) {
            photoUrls = new ArrayList<>();
        } else {
            photoUrls.clear();
        }
        // The list starts empty, so getItemCount reports 0 until onSuccess appends the converted
        // URLs and refreshes the grid; onFailure leaves the list empty.
        QiNiuRequestHelper.requestDownloadUrls(urls, new QiNiuDownUrlsCallBack() {
            @Override
            public void onSuccess(ArrayList<String> urls) {
                photoUrls.addAll(urls);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Replaces the contents rather than appending. With null or empty input the grid is refreshed
     * once and stays empty.
     */
    public void updateUrls(ArrayList<String> urls) {
        Logger.logError("Image", "CasePhotoItemAdapter-updateUrls");
        photoUrls.clear();
        notifyDataSetChanged();
        if (urls == null || urls.size() == 0) return;
        photoUrls.addAll(urls);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((MyViewholder) holder, position);
    }


    public MyViewholder createPhotoViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_case_photo, parent, false);
        return new MyViewholder(v);
    }

    public void bindPhoto(MyViewholder holder, final int position) {
        if (photoUrls == null) return;

        //设置边距
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // A cell whose 1-based position is a multiple of COLUMN_COUNT gets no right margin. With
        // five columns that is positions 4, 9, 14 and so on, so each row ends flush while the
        // other cells keep a 10dp gap.
        params.rightMargin = UiUtils.getDimenPixelSize((position + 1) % COLUMN_COUNT == 0 ? R.dimen.no_dp : R.dimen.dp_10);
        params.topMargin = UiUtils.getDimenPixelSize(R.dimen.dp_10);

        // The position is always below getItemCount, so it indexes photoUrls directly.
        final String url = photoUrls.get(position);
        GlideUtils.loadImageWithLoading(holder.imageView, url);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Intent carries the tapped index and the full photoUrls list, so the pager
                // opens on this photo and can page through the rest. It is started from the
                // activity on top of MyApp's stack, not from the adapter's own context.
                Intent intent = new Intent(MyApp.mContext, PhotoPagerActivity.class);
                intent.putExtra("current_item", position);
                intent.putExtra("show_delete", 1);
                intent.putExtra("visible", "1");
                intent.putStringArrayListExtra("photos", photoUrls);
                MyApp.stackInstance().getCurrentActivity().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return photoUrls == null ? 0 : photoUrls.size();
    }

    /**
     * Looks up the ImageView of item_case_photo once, when the holder is created, so binding does
     * not search the view tree again.
     */
    public class MyViewholder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public MyViewholder(View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            imageView = (ImageView) itemView.findViewById(R.id.iv_case_photo);
        }
    }
}
