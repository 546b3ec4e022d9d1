/*
 * Shows up to five feedback photos in a five-column RecyclerView grid, where an empty string in
 * the list marks the add-photo tile. Tapping a tile's addPhotoView requests camera and storage
 * permissions. Once they are granted, it opens a bottom dialog that either launches the camera
 * into a timestamped file on external storage or opens the photo picker capped at remainingCount.
 * Both results go to the activity on top of the app's stack under REQUEST_CAMERA or
 * REQUEST_CHOOSE_PHOTO. refresh keeps the tile, the list size and remainingCount consistent; init
 * and addPhoto call it after changing urls.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.ui.view.ItemAddCasePhotoLayout;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.photopagerlib.utils.PhotoPickerIntent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 功能：反馈图片适配器
 */
public class AddFeedbackPhotoAdapter extends RecyclerView.Adapter<AddFeedbackPhotoAdapter.ViewHolder>  implements View.OnClickListener {

    private final Activity activity;
    /**
     * Photo paths in grid order, plus the empty-string tile when fewer than five photos exist;
     * when the constructor gets a list, that same list object is used and changed.
     */
    private ArrayList<String> urls;
    /**
     * 占位
     */
    private String placeholder;
    /**
     * Photos still allowed, passed to the picker as its limit.
     */
    public int remainingCount;
    /**
     * True after the tile was taken out by removePlaceholder, false after addPlaceholder put it
     * back.
     */
    public boolean placeholderRemoved;

    /**
     * Request codes for startActivityForResult on the current activity, which receives them in its
     * result callback.
     */
    public static final int REQUEST_CHOOSE_PHOTO = 1;
    public static final int REQUEST_CAMERA = 199;
    /**
     * 每行显示的数量
     */
    public static final int COLUMN_COUNT = 5;
    /**
     * Grid size cap: refresh never leaves more than MAX_PHOTOS + 1 items, and drops the tile once
     * five photos are present.
     */
    public static final int MAX_PHOTOS = 5;
    private File photoFile;
    private Uri photoUri;
    /**
     * Static so the path of the last camera shot can be read when the camera result comes back.
     */
    public static String currentPhotoPath;

    public ArrayList<String> getUrls() {
        return urls;
    }

    public void setRemainingCount(int remainingCount) {
        this.remainingCount = remainingCount;
    }

    public AddFeedbackPhotoAdapter(ArrayList<String> urls, Activity activity) {
        this.activity = activity;
        init(urls);
    }

    private void init(ArrayList<String> initUrl) {
        // 初始化照片地址
        this.urls = initUrl == null ? new ArrayList<String>() : initUrl;
        // Comparisons use String.equals, so any empty string in the list counts as the tile.
        placeholder = "";
        // 添加占位
        addPlaceholder();
        refresh();
    }

    /**
     * 如果没有新增图片按钮，那么添加它
     */
    public void addPlaceholder() {
        if(!urls.contains(placeholder)) {
            placeholderRemoved = false;
            urls.add(placeholder);
        }
    }

    /**
     * 如果有新增图片按钮，那么就移除它
     */
    public void removePlaceholder() {
        if(urls.contains(placeholder)) {
            placeholderRemoved = true;
            urls.remove(placeholder);
        }
    }

    public int getUrlCount() {
        return urls.size();
    }

    /**
     * The tile is moved behind the new photo so it stays last.
     */
    public void addPhoto(String smallUrl) {
        urls.remove(placeholder);
        urls.add(smallUrl);
        urls.add(placeholder);
        refresh();
    }

    /**
     * The given list is copied into urls; when it has exactly 11 entries, its last one is removed
     * from the caller's list first.
     */
    public void setUrls(ArrayList<String> urls) {
        this.urls.clear();
        // With five or more entries, the grid is notified without calling refresh, so the tile and
        // remainingCount are left as they were.
        if(urls.size() >= MAX_PHOTOS) {
            notifyDataSetChanged();
        }
        if(urls.size() == 11)
            urls.remove(urls.size() - 1);
        this.urls.addAll(urls);
        if(urls.size() < MAX_PHOTOS) {
            notifyDataSetChanged();
            refresh();
        }
    }

    /**
     * 4 photos plus the tile give a count of 5, so the tile stays and remainingCount is 1. 5
     * photos plus the tile give 6, which is over 5, so the tile is removed. 5 photos without the
     * tile give 5, so the tile is added, making 6, and the size check below drops it again.
     */
    public void refresh() {
        if(getUrlCount() > MAX_PHOTOS) {
            removePlaceholder();
        } else {
            addPlaceholder();
        }
        updateRemainingCount();
        // Trims a sixth item, which after the steps above is the tile just appended to five
        // photos.
        if(urls.size() == MAX_PHOTOS + 1)
            urls.remove(urls.size() - 1);
        Logger.logError(this, "urls" + urls);
        notifyDataSetChanged();
    }

    private void updateRemainingCount() {
        // Counts entries that are non-null, non-empty and not "0", then subtracts them from
        // MAX_PHOTOS; for example, 3 photos and the tile leave 2.
        remainingCount = MAX_PHOTOS;
        int count = 0;
        for(int i = 0; i < urls.size(); i++) {
            String temp = urls.get(i);
            if(temp != null && !temp.isEmpty() && !temp.equals("0")) {
                count++;
            }
        }
        int tempCount = remainingCount - count;
        if(tempCount > remainingCount) {
            remainingCount = MAX_PHOTOS;
        } else {
            remainingCount = tempCount;
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return urls == null ? 0 : urls.size();
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_case_photo, parent, false);
        AddFeedbackPhotoAdapter.ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    public void bindItem(ViewHolder holder, int position) {
        // Positions above 9 are logged and left unbound.
        if(position > 9) {
            Logger.logError(this, "onBindViewHolder urls.size = " + urls.size());
            return;
        }
        ItemAddCasePhotoLayout item = ((ItemAddCasePhotoLayout) holder.itemView);
        String smallUrl = urls.get(position);
        Logger.logError(this,"【onBindViewHolder】 smallUrl = " + smallUrl);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
        // Every fifth tile, at positions 4 and 9, gets no right margin because (position + 1) % 5
        // is 0 there; the rest get 10 dp.
        layoutParams.rightMargin = UiUtils.getDimenPixelSize(((position + 1) % COLUMN_COUNT) == 0 ? R.dimen.no_dp : R.dimen.dp_10);
        layoutParams.topMargin = UiUtils.getDimenPixelSize(R.dimen.dp_10);

        item.showPhoto(smallUrl);
        // Every tile shares this adapter as its click listener, so any tile opens the same photo
        // dialog.
        item.addPhotoView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog opens only after camera, write-storage and read-storage permissions are all
        // granted; a denial does nothing.
        PermissionUtil.getItem(activity).addPermission(Manifest.permission.CAMERA).addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .setCallback(new PermissionUtil.Callback() {
                    @Override
                    public void onGranted(String[] permission) {
                        showPhotoDialog();
                    }

                    @Override
                    public void onDenied(String[] permission) {

                    }
                }).request();

    }

    /**
     * 显示弹窗
     */
    public  void showPhotoDialog() {
        // Bottom sheet dialog spanning the full width, dimming the screen by 0.3 and not closed by
        // outside taps; its content view is set after show.
        final Dialog dialog = new Dialog(activity, R.style.style_dialog_bottom_pop_up);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.3f;
        // 左右铺满屏幕
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 高度自适应
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.show();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(R.layout.dialog_bottom_pop_up, null);
        TextView takePhoto = view.findViewById(R.id.takePhoto);
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                dialog.dismiss();
            }
        });
        // 选择相册图片
        bindChoosePhotoOption(dialog, view);
        // 取消按钮
        TextView cancleButton = view.findViewById(R.id.choose_photo_cancle);
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Setting the content view directly on the window replaces the dialog's default content
        // with the inflated layout.
        window.setContentView(view);
    }

    /**
     * 绑定相册选择按钮
     */
    private void bindChoosePhotoOption(final Dialog dialog, View view) {
        TextView choosePhoto = view.findViewById(R.id.choosePhoto);
        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickerIntent photoWallIntent = new PhotoPickerIntent(activity);
                // The picker is limited to the photos still allowed, so the grid cannot exceed
                // MAX_PHOTOS through it.
                photoWallIntent.setPhotoCount(remainingCount);
                photoWallIntent.setShowCamera(true);
                // The result goes to whichever activity is on top of the app's stack, not
                // necessarily to the activity field.
                MyApp.stackInstance().getCurrentActivity().startActivityForResult(photoWallIntent, REQUEST_CHOOSE_PHOTO);
                dialog.dismiss();
            }
        });
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String storageDir = getStorageDir();
        // Without mounted external storage, the camera is not started and nothing is reported.
        if(storageDir == null) {
            return;
        }
        currentPhotoPath = storageDir + "/" + createImageFileName();
        photoFile = new File(currentPhotoPath);
        // An empty target file is created first; when a file with the same name exists, it is
        // reused.
        if(!photoFile.exists()) {
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 7.0及以上
            photoUri = FileProvider.getUriForFile(activity, "com.alsanix.skymonkey.doctor.ui.view.fleprovider", photoFile);
        } else {
            photoUri = Uri.fromFile(photoFile);// 7.0 以下版本
        }
        // EXTRA_OUTPUT makes the camera write the full image to photoFile, whose path stays in
        // currentPhotoPath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra("camera_path", currentPhotoPath);
        MyApp.stackInstance().getCurrentActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
        MyApp.stackInstance().getCurrentActivity().startActivityForResult(intent, REQUEST_CAMERA);
    }

    public String getStorageDir() {
        File file = null;
        String state = Environment.getExternalStorageState();
        // Returns the external storage root only while it is mounted; otherwise returns null.
        if(state.equals(Environment.MEDIA_MOUNTED)) {
            file = Environment.getExternalStorageDirectory();
        }
        return file == null ? null : file.toString();
    }

    private String createImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Names look like IMG_ followed by date and time to the second, then jk.jpg, so two shots
        // within the same second get the same name.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String name = format.format(date) + "jk.jpg";
        return name;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


}
