/*
 * Backs a grid of up to five case photos plus an add tile, keeping the caller's list of photo
 * paths with a placeholder entry that marks where the add tile sits. Each change (initUrls,
 * addPhoto, replacePhotos) ends in refreshPhotoState, which decides whether the placeholder stays,
 * recomputes remainingCount and redraws the grid. Tapping a photo opens a pager over the same
 * list, while tapping the add tile asks for camera and storage permissions and then shows a bottom
 * dialog to shoot or pick photos. The camera, picker and pager are all started from MyApp's
 * current activity, so their results arrive in that activity rather than in this adapter.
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

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.QiNiuArchiveUploadPresenter;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.ui.view.ItemAddCasePhotoLayout;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.photopagerlib.PhotoPagerActivity;
import com.alsanix.skymonkey.photopagerlib.utils.PhotoPickerIntent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AddIllnessUpLoadPhotoAdapter extends RecyclerView.Adapter<AddIllnessUpLoadPhotoAdapter.ViewHolder> implements View.OnClickListener {
    //拍照
    public static final int REQUEST_TAKE_PHOTO = 299;
    //从相册中选择图片
    public static final int REQUEST_CHOOSE_PHOTO = 298;
    /**
     * The caller's list itself, not a copy, so the caller sees every placeholder insert or removal
     * made here.
     */
    private ArrayList<String> photoUrls;
    public static final int DEFAULT_PHOTO_COUNT = 5;
    public static final int MAX_PHOTO_COUNT = 5;
    /**
     * Number of photos the gallery picker may still return; rewritten by updateRemainingCount on
     * each refresh.
     */
    public int remainingCount = DEFAULT_PHOTO_COUNT;
    private final Activity activity;
    private Uri photoUri;
    private File photoFile;
    /**
     * Static, so the path of the last capture can be read outside this instance after the camera
     * returns.
     */
    public static String cameraPath;
    /**
     * True only while the add placeholder has been taken out of the list because the grid is full.
     */
    public boolean placeholderRemoved;
    public QiNiuArchiveUploadPresenter uploadPresenter;
    /**
     * Sentinel entry for the add tile; it is set before any placeholder is inserted, so every
     * contains/remove check compares against the same value.
     */
    private String addPlaceholder;


    public ArrayList<String> getPhotoUrls() {
        return photoUrls;
    }


    public AddIllnessUpLoadPhotoAdapter(ArrayList<String> photoUrls, Activity activity) {
        this.activity = activity;
        initUrls(photoUrls);
    }

    public void setRemainingCount(int remainingCount) {
        this.remainingCount = remainingCount;
    }

    /**
     * 初始化
     */
    private void initUrls(ArrayList<String> photoUrls) {
        // Adopts the caller's list, then appends the add tile and runs a refresh so the counts and
        // the view match the initial photos.
        this.photoUrls = photoUrls;
        addPlaceholder = "";
        addPlaceholder();
        refreshPhotoState();
    }

    /**
     * 刷新+（加号）图标
     */

    private void addPlaceholderIfNeeded() {
        // An empty list is seeded with the "0" and "1" markers plus the placeholder; a non-empty
        // list without a placeholder loses both markers (when both are present) and gets the
        // placeholder appended.
        if (photoUrls.size() == 0) {
            placeholderRemoved = false;

            photoUrls.add("0");
            photoUrls.add("1");
            photoUrls.add(addPlaceholder);
        } else {
            if (!photoUrls.contains(addPlaceholder)) {
                if (photoUrls.contains("0") && photoUrls.contains("1")) {
                    photoUrls.remove("0");
                    photoUrls.remove("1");
                    placeholderRemoved = false;
                    photoUrls.add(addPlaceholder);
                } else {
                    placeholderRemoved = false;
                    photoUrls.add(addPlaceholder);
                }
            }
        }
    }


    public void addPlaceholder() {
        if (!photoUrls.contains(addPlaceholder)) {
            placeholderRemoved = false;
            photoUrls.add(addPlaceholder);
        }
    }

    public void removePlaceholder() {
        if (photoUrls.contains(addPlaceholder)) {
            placeholderRemoved = true;
            photoUrls.remove(addPlaceholder);
        }
    }

    public int getPhotoCount() {
        return photoUrls.size();
    }

    /**
     * The markers are dropped, then the placeholder is removed and re-added after the new path so
     * the add tile always stays last.
     */
    public void addPhoto(String path) {
        if (photoUrls.contains("0") && photoUrls.contains("1")) {
            photoUrls.remove("0");
            photoUrls.remove("1");
        }
        photoUrls.remove(addPlaceholder);
        photoUrls.add(path);
        photoUrls.add(addPlaceholder);
        refreshPhotoState();
    }

    /**
     * Clears and notifies first so the grid empties before the new contents arrive.
     */
    public void replacePhotos(ArrayList<String> urls) {
        photoUrls.clear();
        notifyDataSetChanged();

        // A six-entry input loses its last entry, which shrinks the caller's own list, keeping at
        // most five entries before refresh adds or removes the placeholder.
        if (urls.size() == 6) {
            urls.remove(urls.size() - 1);
        }

        photoUrls.addAll(urls);
        refreshPhotoState();
    }

    public void refreshPhotoState() {
        // Five photos plus the placeholder give six entries, more than MAX_PHOTO_COUNT, so the
        // placeholder is removed and the add tile hidden; four photos plus the placeholder give
        // five, so it stays.
        if (getPhotoCount() > MAX_PHOTO_COUNT) {
            removePlaceholder();
        } else {
            addPlaceholder();
        }
        updateRemainingCount();
        // Covers a list holding six photos and no placeholder, where removePlaceholder had nothing
        // to take out; the last photo is dropped.
        if (photoUrls.size() == 6) {
            photoUrls.remove(photoUrls.size() - 1);
        }
        Logger.logError(this, "urls" + photoUrls);
        notifyDataSetChanged();
    }

    private void updateRemainingCount() {
        remainingCount = DEFAULT_PHOTO_COUNT;

        int urlCount = 0;

        // Null, empty and "0" entries are skipped, so the placeholder and the "0" marker do not
        // count as photos.
        for (int i = 0; i < photoUrls.size(); i++) {
            String url = photoUrls.get(i);
            if (url != null && !url.isEmpty() && !url.equals("0")) {
                urlCount++;
            }
        }

        // Example: three photos and the placeholder give urlCount 3, so remainingCount becomes 5 -
        // 3 = 2.
        int tempValue = DEFAULT_PHOTO_COUNT - urlCount;

        if (tempValue > remainingCount) {
            remainingCount = DEFAULT_PHOTO_COUNT;
        } else {
            remainingCount = tempValue;
        }
    }

    @NonNull
    @Override
    public AddIllnessUpLoadPhotoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull AddIllnessUpLoadPhotoAdapter.ViewHolder holder, int position) {
        bindPhotoItem(holder, position);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_case_photo, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Holders are marked non-recyclable, so RecyclerView does not reuse one item view for
        // another position.
        holder.setIsRecyclable(false);
        return holder;
    }

    public void bindPhotoItem(ViewHolder holder, final int position) {
        // Positions above 9 are only logged and left unbound.
        if (position > 9) {
            Logger.logError(this, "onBindViewHolder urls.size = " + photoUrls.size());
            return;
        }
        final ItemAddCasePhotoLayout itemView = (ItemAddCasePhotoLayout) holder.itemView;
        String smallUrl = photoUrls.get(position);
        Logger.logError(this, "【onBindViewHolder】 smallUrl = " + smallUrl);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // (position + 1) % 5 == 0 holds for positions 4 and 9, so every fifth tile gets no right
        // margin.
        params.rightMargin = UiUtils.getDimenPixelSize((position + 1) % 5 == 0 ? R.dimen.no_dp : R.dimen.dp_10);
        params.topMargin = UiUtils.getDimenPixelSize(R.dimen.dp_10);

        itemView.showPhoto(smallUrl);
        itemView.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission check runs on every tap; nothing happens when the request is
                // denied.
                PermissionUtil.getItem(activity)
                        .addPermission(Manifest.permission.CAMERA)
                        .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .setCallback(new PermissionUtil.Callback() {
                            @Override
                            public void onGranted(String[] permissions) {
                                //预览
                                Intent intent = new Intent(MyApp.mContext, PhotoPagerActivity.class);
                                    /* 当前预览的图片id */
                                intent.putExtra("current_item", position);
                                intent.putExtra("show_delete", true);
                                /* 要预览的图片 */
                                intent.putStringArrayListExtra("photos", photoUrls);
                                // The pager gets the whole list, placeholder included, plus the
                                // tapped index, and its result goes to the current activity under
                                // request code 2.
                                MyApp.stackInstance().getCurrentActivity().startActivityForResult(intent, 2);
                            }

                            @Override
                            public void onDenied(String[] permissions) {
                            }
                        })
                        .request();

            }
        });
        // The add tile is routed to this adapter's onClick, which leads to the photo source
        // dialog.
        itemView.addPhotoView.setOnClickListener(this);
    }


    @Override
    public int getItemCount() {
        return photoUrls == null ? 0 : photoUrls.size();
    }

    @Override
    public void onClick(View view) {
        PermissionUtil.getItem(activity)
                .addPermission(Manifest.permission.CAMERA)
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .setCallback(new PermissionUtil.Callback() {
                    @Override
                    public void onGranted(String[] permissions) {
                        showPhotoPickerDialog();
                    }

                    @Override
                    public void onDenied(String[] permissions) {
                    }
                })
                .request();
    }

    public void showPhotoPickerDialog() {
        //拍照选择
        final Dialog dialog = new Dialog(activity, R.style.style_dialog_bottom_pop_up);
        dialog.setCanceledOnTouchOutside(false);
        // 获取Dialog的窗口
        Window window = dialog.getWindow();
        // The window is pinned to the bottom, stretched to full width with a 0.3 dim, and the
        // content view is attached only after show().
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 获取窗口参数
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_pop_up, null);
        TextView takePhoto = (TextView) dialogView.findViewById(R.id.takePhoto);     //拍照
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera is started before the dialog is dismissed.
                takePhoto();
                dialog.dismiss();
            }
        });
        //从相册中选择图片
        setupChoosePhotoButton(dialog, dialogView);
        TextView cancle = (TextView) dialogView.findViewById(R.id.choose_photo_cancle);    //取消
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // 设置dialog的内容，最后设置给Window窗口
        window.setContentView(dialogView);
    }

    private void setupChoosePhotoButton(Dialog dialog, View dialogView) {
        TextView choosePhoto = (TextView) dialogView.findViewById(R.id.choosePhoto);     //从相册中选择图片
        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoPickerIntent pickerIntent = new PhotoPickerIntent(activity);
                // The picker is capped at remainingCount, so photos already in the grid reduce how
                // many more can be picked.
                pickerIntent.setPhotoCount(remainingCount);
                pickerIntent.setMultiSelect(true);
                MyApp.stackInstance().getCurrentActivity().startActivityForResult(pickerIntent, REQUEST_CHOOSE_PHOTO);
                dialog.dismiss();
            }
        });
    }

    private void takePhoto() {
        // Without mounted external storage there is nowhere to write the capture, so the method
        // returns silently.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);     //拍照保存
        // The capture file sits at the root of external storage under a timestamped name from
        // createImageFileName.
        cameraPath = getExternalStorageDir() + "/" + createImageFileName();
        photoFile = new File(cameraPath);
        // A failed createNewFile is only printed, and the camera is launched anyway with the same
        // target.
        if (!photoFile.exists()) {
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= 24) {
            photoUri = FileProvider.getUriForFile(activity, "com.alsanix.skymonkey.doctor.ui.view.fleprovider", photoFile);
        } else {
            photoUri = Uri.fromFile(photoFile);
        }
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        takePhotoIntent.putExtra("camera_path", cameraPath);
        // The media scan broadcast goes out before the camera writes the file, while it is still
        // empty.
        MyApp.stackInstance().getCurrentActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", photoUri));
        MyApp.stackInstance().getCurrentActivity().startActivityForResult(takePhotoIntent, REQUEST_TAKE_PHOTO);
    }

    public String getExternalStorageDir() {
        File mediaStorageDir = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            mediaStorageDir = Environment.getExternalStorageDirectory();
        }
        // Depends on mounted storage, since mediaStorageDir stays null otherwise; takePhoto checks
        // that before calling here.
        return mediaStorageDir.toString();
    }

    private String createImageFileName() {
        long s = System.currentTimeMillis();
        Date date = new Date(s);
        // Gives "IMG_" plus yyyyMMdd_HHmmss, then ".jpg"; two captures in the same second map to
        // the same file, which is reused because it already exists.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String timeStamp = format.format(date);
        return timeStamp + ".jpg";
    }

}
