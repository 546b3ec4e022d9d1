/*
 * Manages a grid of up to five case photos plus an add tile, and launches the camera, the gallery
 * picker or the photo pager for them. photoPaths holds the paths, with the empty string as a
 * marker entry for the add tile. Every mutation ends in refresh, which adds or drops that marker,
 * recomputes remainingCount and notifies the RecyclerView. Tapping the add tile requests the
 * camera and storage permissions, then shows a bottom dialog whose choices call launchCamera or
 * open the picker. Results go to MyApp's current activity with PICK_PHOTO_REQUEST_CODE,
 * CAMERA_REQUEST_CODE or 3.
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
import com.alsanix.skymonkey.photopagerlib.PhotoPagerActivity;
import com.alsanix.skymonkey.photopagerlib.utils.PhotoPickerIntent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class JKOrderPhotoAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public static final int MAX_PHOTO_COUNT = 5;

    //最大限制图片数目
    public static final int MAX_PHOTO_LIMIT = 5;
    /**
     * The number of photos that can still be added, MAX_PHOTO_COUNT minus the real paths counted
     * by updateRemainingCount; it is passed to the picker as its selection limit.
     */
    public int remainingCount;
    public static final int PICK_PHOTO_REQUEST_CODE = 1;
    public static final int CAMERA_REQUEST_CODE = 199;
    private ArrayList<String> photoPaths;
    /**
     * The add-tile marker, set to the empty string in initData; contains and remove match it with
     * equals.
     */
    private String addPlaceholder;
    private final Activity activity;
    public boolean placeholderRemoved;
    /**
     * Static and public, so the path of the last camera capture stays readable outside this
     * adapter after the camera returns.
     */
    public static String cameraImagePath;
    private File cameraFile;
    private Uri cameraUri;

    /**
     * Returns the live list, including the marker when present, so callers see and can change the
     * adapter's data.
     */
    public ArrayList<String> getPhotoPaths() {
        return photoPaths;
    }


    public void setRemainingCount(int n) {
        remainingCount = n;
    }

    public JKOrderPhotoAdapter(ArrayList<String> photoPaths, Activity activity) {
        this.activity = activity;
        initData(photoPaths);
    }

    private void initData(ArrayList<String> photoPaths) {
        // The caller's list is stored, not copied, so later changes by the adapter also appear in
        // it; null starts a new empty list.
        this.photoPaths = photoPaths == null ? new ArrayList<>() : photoPaths;
        this.addPlaceholder = "";
        addPlaceholderIfNeeded();
        refresh();
    }


    public void addPlaceholderIfNeeded() {
        if (!photoPaths.contains(addPlaceholder)) {
            placeholderRemoved = false;
            photoPaths.add(addPlaceholder);
        }
    }

    public void removePlaceholder() {
        if (photoPaths.contains(addPlaceholder)) {
            placeholderRemoved = true;
            photoPaths.remove(addPlaceholder);
        }
    }

    public int getPhotoCount() {
        return photoPaths.size();
    }

    /**
     * Removing the marker and adding it back keeps it last, after the new photo; for example [a,
     * ""] becomes [a, b, ""].
     */
    public void addPhoto(String url) {
        photoPaths.remove(addPlaceholder);
        photoPaths.add(url);
        photoPaths.add(addPlaceholder);
        refresh();
    }

    public void setPhotos(ArrayList<String> selectedPhotos) {
        photoPaths.clear();
        notifyDataSetChanged();
        // selectedPhotos may lack the marker; refresh appends it when the list then has five or
        // fewer entries.
        photoPaths.addAll(selectedPhotos);
        refresh();
    }

    public void refresh() {
        // With four photos plus the marker the size is 5, so the marker stays. With five photos
        // plus the marker the size is 6, more than MAX_PHOTO_COUNT, so the marker is removed and
        // no add tile shows.
        if (getPhotoCount() > MAX_PHOTO_COUNT) {
            removePlaceholder();
        } else {
            addPlaceholderIfNeeded();
        }
        updateRemainingCount();
        // Trims a six-entry list to five by dropping its last entry: five photos that just got the
        // marker lose it again, and six photos with no marker lose the sixth. remainingCount was
        // computed before this trim.
        if(photoPaths.size()==(MAX_PHOTO_LIMIT+1)){
            photoPaths.remove(photoPaths.size()-1);
        }
        notifyDataSetChanged();
    }

    private void updateRemainingCount() {
        // The field is set to MAX_PHOTO_COUNT only to serve as the bound in the comparison below;
        // the local remainingCount shadows it.
        remainingCount = MAX_PHOTO_COUNT;
        int convenientRemainingCount = 0;
        for (int i = 0; i < photoPaths.size(); i++) {
            String path = photoPaths.get(i);
            // Null, empty (the marker) and "0" entries are not counted as photos; for example
            // ["a", "b", ""] counts 2, which leaves 3 remaining.
            if (path != null && !path.isEmpty() && !path.equals("0")) {
                convenientRemainingCount++;
            }
        }
        int remainingCount = MAX_PHOTO_COUNT - convenientRemainingCount;
        // The count is never negative, so the local value cannot exceed MAX_PHOTO_COUNT, and the
        // field ends up as MAX_PHOTO_COUNT minus the counted photos.
        if (remainingCount > this.remainingCount) {
            this.remainingCount = MAX_PHOTO_COUNT;
        } else {
            this.remainingCount = remainingCount;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    public ViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_case_photo, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Holders marked non-recyclable are not put back into the pool, so no photo or listener
        // state is carried from one position to another.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindPhotoViewHolder((ViewHolder) viewHolder, position);
    }

    public void bindPhotoViewHolder(ViewHolder viewHolder, int position) {
        // The root of item_add_case_photo must be an ItemAddCasePhotoLayout, or this cast throws.
        ItemAddCasePhotoLayout layout = (ItemAddCasePhotoLayout) viewHolder.itemView;
        String smallUrl = photoPaths.get(position);

        Logger.logError(this, "【onBindViewHolder】 smallUrl = " + smallUrl);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        // Every fifth position (4, 9, ...) gets no right margin, because (position + 1) % 5 is 0
        // there; all other positions get dp_10.
        lp.rightMargin = UiUtils.getDimenPixelSize((position + 1) % 5 == 0 ? R.dimen.no_dp : R.dimen.dp_10);
        lp.topMargin = UiUtils.getDimenPixelSize(R.dimen.dp_10);
        layout.showPhoto(smallUrl);
        layout.addPhotoView.setOnClickListener(this);
        layout.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PermissionUtil.getItem(activity).addPermission(Manifest.permission.CAMERA).addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).
                        addPermission(Manifest.permission.READ_EXTERNAL_STORAGE).setCallback(new PermissionUtil.Callback() {
                    @Override
                    public void onGranted(String[] permissions) {
                        // The pager opens at the tapped position with deletion enabled and
                        // receives the current list, marker included when present; its result goes
                        // to the current activity with request code 3.
                        Intent intent = new Intent(MyApp.mContext, PhotoPagerActivity.class);
                        intent.putExtra("current_item", position);
                        intent.putExtra("show_delete", true);
                        intent.putStringArrayListExtra("photos", photoPaths);
                        MyApp.stackInstance().getCurrentActivity().startActivityForResult(intent, 3);

                    }

                    @Override
                    public void onDenied(String[] permissions) {

                    }
                }).request();


            }
        });

    }

    @Override
    public int getItemCount() {
        return photoPaths == null ? 0 : photoPaths.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(final View view) {
        // The camera permission and both storage permissions must be granted before the dialog
        // appears; on denial nothing happens.
        PermissionUtil.getItem(activity).addPermission(Manifest.permission.CAMERA).addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).
                addPermission(Manifest.permission.READ_EXTERNAL_STORAGE).setCallback(new PermissionUtil.Callback() {
            @Override
            public void onGranted(String[] permissions) {

                showPhotoDialog();

            }

            @Override
            public void onDenied(String[] permissions) {

            }
        }).request();


    }


    public void showPhotoDialog() {
        Dialog dialog = new Dialog(activity, R.style.style_dialog_bottom_pop_up);
        //点击其他地方不返回
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        //设置dialog出现的位置
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        //设置窗外透明级别
        attributes.dimAmount = 0.3f;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the full width and takes
        // its content's height.
        attributes.width = -1;
        attributes.height = -2;
        window.setAttributes(attributes);
        dialog.show();
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_pop_up, null);
        TextView takePhoto = inflate.findViewById(R.id.takePhoto);
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchCamera();
                dialog.dismiss();
            }
        });
        setupChoosePhoto(dialog, inflate);
        TextView choose_photo_cancle = inflate.findViewById(R.id.choose_photo_cancle);
        choose_photo_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The content view is attached after show(), once its three options (take photo, choose
        // photo, cancel) are wired.
        window.setContentView(inflate);
    }

    //选择相册
    private void setupChoosePhoto(Dialog dialog, View inflate) {
        TextView choosePhoto = inflate.findViewById(R.id.choosePhoto);
        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                // The picker's limit is remainingCount, the number of free slots left after the
                // last refresh.
                intent.setPhotoCount(remainingCount);
                intent.setShowCamera(true);
                MyApp.stackInstance().getCurrentActivity().startActivityForResult(intent, PICK_PHOTO_REQUEST_CODE);
                dialog.dismiss();
            }
        });
    }

    //打开相机
    private void launchCamera() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String dir = getStorageDir();
        // When external storage is not mounted, the method returns without any feedback and the
        // camera is not opened.
        if (dir == null) {
            return;
        }
        cameraImagePath = dir + "/" + createImageFileName();
        cameraFile = new File(cameraImagePath);
        if (!cameraFile.exists()) {
            try {
                // The empty file is created before the capture; a failure here is only printed,
                // and the camera is still launched with this path.
                cameraFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(activity, "com.alsanix.skymonkey.doctor.ui.view.fleprovider", cameraFile);
        } else {
            cameraUri = Uri.fromFile(cameraFile);
        }
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intentFromCapture.putExtra("camera_path", cameraImagePath);
        MyApp.stackInstance().getCurrentActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cameraUri));
        MyApp.stackInstance().getCurrentActivity().startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
    }

    public String getStorageDir() {
        File storageDir = null;
        // "mounted" is the value of Environment.MEDIA_MOUNTED; in any other state null is returned
        // and launchCamera stops.
        if (Environment.getExternalStorageState().equals("mounted")) {
            storageDir = Environment.getExternalStorageDirectory();
        }
        return storageDir == null ? null : storageDir.toString();
    }

    private String createImageFileName() {
        Date dt = new Date(System.currentTimeMillis());
        // The name has one-second resolution: 'IMG_', then date and time digits, then "jk.jpg".
        // Two captures in the same second share one file, because createNewFile is skipped when
        // the file already exists.
        SimpleDateFormat sim = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return sim.format(dt) + "jk" + ".jpg";
    }

}
