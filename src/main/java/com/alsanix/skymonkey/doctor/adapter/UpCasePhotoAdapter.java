/*
 * A RecyclerView adapter for a grid of case photos, backed by a list of photo URLs with a trailing
 * placeholder entry kept while fewer than MAX_PHOTO_COUNT photos are stored. addPhoto, setPhotos
 * and refreshPhotos keep the list within that cap and recompute remainingSlots, which limits how
 * many photos the album picker may return. Tapping a photo opens PhotoPagerActivity. Tapping the
 * add view asks for camera and storage permissions, then opens a bottom dialog to take a picture,
 * pick from the album or read a photo guide. Every screen is started from the current activity in
 * MyApp's stack, so results arrive there under request codes 1, 199 or 3.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.ui.WebViewActivity;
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

public class UpCasePhotoAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    /**
     * Request code for the album picker; the result goes to the current activity, not to this
     * adapter.
     */
    public static final int REQUEST_CHOOSE_PHOTO = 1;
    /**
     * 拍照
     */
    public static final int REQUEST_CAPTURE_PHOTO = 199;


    private Uri cameraUri;
    private File cameraFile;
    /**
     * Static, so the path of the last camera capture can be read anywhere without an adapter
     * instance.
     */
    public static String cameraPath;

    /**
     * Upper bound for remainingSlots: at most five photos per album pick, even when more room is
     * left.
     */
    public static final int DEFAULT_SLOT_COUNT = 5;
    public static final int MAX_PHOTO_COUNT = 30;

    /**
     * Set by updateRemainingSlots or setRemainingSlots and passed to the picker as its photo
     * count.
     */
    public int remainingSlots;

    /**
     * Value of the placeholder entry; every add, remove and contains call finds it by equals.
     */
    private String placeholderUrl;

    /**
     * True only after removePlaceholder has taken the placeholder out; each path that adds the
     * placeholder sets it back to false.
     */
    public boolean addButtonShown;

    /**
     * 图片地址列表
     */
    private ArrayList<String> photoUrls;

    private final Activity activity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    public ArrayList<String> getPhotoUrls() {
        return photoUrls;
    }

    public void setRemainingSlots(int left) {
        remainingSlots = left;
    }

    public UpCasePhotoAdapter(ArrayList<String> urls, Activity activity) {
        this.activity = activity;
        // The caller's list is kept by reference, not copied, so every change the adapter makes
        // also shows in that list.
        this.initUrls(urls);
    }
    private void initUrls(ArrayList<String> urls) {
        photoUrls = urls;
        placeholderUrl = "";
        addPlaceholder();
        refreshPhotos();
    }

    /**
     * For an empty list, inserts the "0" and "1" markers and then the placeholder. For a non-empty
     * list with no placeholder, drops both markers when both are present, then appends the
     * placeholder.
     */
    private void ensurePlaceholder() {
        // 如果photoUrls是空，则插入占位符
        if(photoUrls.size() == 0){
            addButtonShown = false;
            photoUrls.add("0");
            photoUrls.add("1");
            photoUrls.add(placeholderUrl);
        } else if( !photoUrls.contains(placeholderUrl)){  // 如果photoUrls不为空并且不含占位符
            if(photoUrls.contains("0") && photoUrls.contains("1") ){
                photoUrls.remove("0");
                photoUrls.remove("1");
                addButtonShown = false;
                photoUrls.add(placeholderUrl);
            } else {
                addButtonShown = false;
                photoUrls.add(placeholderUrl);
            }
        }
    }

    // 已存图片小于MAX_PHOTO_COUNT的时候加一个占位的addButton
    public void addPlaceholder(){
        if( !photoUrls.contains(placeholderUrl)){    // 如果不包含占位，则加入占位
            addButtonShown = false;
            photoUrls.add(placeholderUrl);
        }

    }

    // 已存图片大于MAX_PHOTO_COUNT的时候把占位移除
    public void removePlaceholder(){
        if( photoUrls.contains(placeholderUrl)){
            addButtonShown = true;
            photoUrls.remove(placeholderUrl);
        }
    }

    public int getPhotoCount(){
        return photoUrls.size();
    }

    /**
     * Keeps the placeholder last: [a, placeholder] plus b becomes [a, b, placeholder] before
     * refreshPhotos trims to the cap. The "0" and "1" markers are removed only when both are
     * present.
     */
    public void addPhoto(String url){
        if(photoUrls.contains("0") && photoUrls.contains("1")){
            photoUrls.remove("0");
            photoUrls.remove("1");
        }
        photoUrls.remove(placeholderUrl);
        photoUrls.add(url);
        photoUrls.add(placeholderUrl);
        refreshPhotos();
    }


    /**
     * Clears photoUrls and notifies first, then copies in photos. A list of exactly 31 entries
     * loses its last one, which also changes the caller's list.
     */
    public void setPhotos(ArrayList<String> photos){
        photoUrls.clear();
        notifyDataSetChanged();
        if( photos.size() == MAX_PHOTO_COUNT + 1){
            photos.remove(photos.size() - 1);
        }
        photoUrls.addAll(photos);
        refreshPhotos();
    }

    public void refreshPhotos() {
        // Traces: 30 photos plus the placeholder make 31, above the cap, so the placeholder goes
        // and 30 remain. 30 photos with no placeholder get one appended, reaching 31, and the trim
        // below removes it again. 29 photos end as 29 plus the placeholder.
        if(getPhotoCount() > MAX_PHOTO_COUNT){
            removePlaceholder();
        } else {
            addPlaceholder();
        }
        updateRemainingSlots();
        if( photoUrls.size() == MAX_PHOTO_COUNT + 1){
            photoUrls.remove(photoUrls.size() - 1);
        }
        Logger.logError(this,"urls"+ photoUrls);
        notifyDataSetChanged();
    }

    /**
     * Counts entries that are non-null, non-empty and not "0" (a "1" marker is counted). It then
     * sets remainingSlots to the smaller of DEFAULT_SLOT_COUNT and MAX_PHOTO_COUNT minus that
     * count: 20 photos give 5, 27 give 3, and 30 give 0.
     */
    private void updateRemainingSlots() {
        remainingSlots = DEFAULT_SLOT_COUNT;

        int count = 0;
        for(int i = 0; i < photoUrls.size(); i++){
            String url = photoUrls.get(i);
            if(url != null && !url.isEmpty() && !url.equals("0")){

                count++;
            }
        }

        if( (MAX_PHOTO_COUNT - count) > remainingSlots){
            remainingSlots = DEFAULT_SLOT_COUNT;
        } else {
            remainingSlots = MAX_PHOTO_COUNT - count;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public UpCasePhotoAdapter.ViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_case_photo,parent,false);
        ViewHolder holder = new ViewHolder(itemView);
        // Holders are kept out of the recycle pool, so a view bound to one position is not reused
        // for another.
        holder.setIsRecyclable(false);
        return holder;
    }

    public void bindViewHolder(UpCasePhotoAdapter.ViewHolder holder, final int position) {
        // Positions from MAX_PHOTO_COUNT onward are not bound; only a log line is written.
        if( position > MAX_PHOTO_COUNT - 1){
            Logger.logError(this,"onBindViewHolder urls.size = "+photoUrls.size());
            return;
        }
        // The root view of item_add_case_photo must be an ItemAddCasePhotoLayout, or this cast
        // throws.
        final ItemAddCasePhotoLayout photoLayout = (ItemAddCasePhotoLayout) holder.itemView;
        String smallUrl = photoUrls.get(position);
        Logger.logError(this,"【onBindViewHolder】 smallUrl = "+smallUrl);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) photoLayout.getLayoutParams();
        // Only position 29, the 30th tile, gets no right margin, since (29 + 1) % 30 is 0; every
        // other position gets dp_10.
        lp.rightMargin = UiUtils.getDimenPixelSize( ((position + 1) % MAX_PHOTO_COUNT == 0 ? R.dimen.no_dp : R.dimen.dp_10 ));
        lp.topMargin = UiUtils.getDimenPixelSize(R.dimen.dp_10);
        photoLayout.showPhoto(smallUrl);

        photoLayout.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera and storage permissions are requested before the pager opens; if they are
                // denied, nothing happens.
                PermissionUtil.getItem(activity)
                        .addPermission(Manifest.permission.CAMERA)
                        .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .setCallback(new PermissionUtil.Callback() {
                            @Override
                            public void onGranted(String[] permissions) {
                                // The pager gets the whole list, placeholder included, and this
                                // row's position; its result comes back to the current activity
                                // under request code 3.
                                Intent intent = new Intent(MyApp.mContext, PhotoPagerActivity.class);
                                // current item
                                intent.putExtra("current_item", position);
                                // show delete
                                intent.putExtra("show_delete", true);
                                // photo urls
                                intent.putStringArrayListExtra("photos", photoUrls);

                                // start activity
                                MyApp.stackInstance().getCurrentActivity().startActivityForResult(intent, 3);
                            }

                            @Override
                            public void onDenied(String[] permissions) {

                            }
                        })
                        .request();
            }
        });
        // The add view uses the adapter itself as its listener, which leads through onClick to the
        // permission request and the picker dialog.
        photoLayout.addPhotoView.setOnClickListener(this);
    }



    @Override
    public int getItemCount() {
        // Counts every entry, including the placeholder and any markers, so each one gets a row.
        return photoUrls == null ? 0 : photoUrls.size();
    }


    @Override
    public void onClick(View v) {
        // The picker dialog opens only once all three permissions are granted.
        PermissionUtil.getItem(activity)
                .addPermission(Manifest.permission.CAMERA)
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .setCallback(new PermissionUtil.Callback() {
                    @Override
                    public void onGranted(String[] permissions) {
                        showPickerDialog();

                    }

                    @Override
                    public void onDenied(String[] permissions) {

                    }
                })
                .request();

    }

    public void showPickerDialog() {
        // A full-width bottom dialog with a 0.3 dim; touching outside does not close it, so only
        // cancel or one of the actions dismisses it.
        Dialog dialog = new Dialog(activity, R.style.style_dialog_bottom_pop_up);

        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // The dialog is shown before its content exists; the inflated view is set on the window at
        // the end of this method.
        dialog.show();

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_pop_info, null);
        TextView camera = view.findViewById(R.id.takePhoto);
        TextView photo = view.findViewById(R.id.choosePhoto);
        TextView cancel = view.findViewById(R.id.choose_photo_cancle);
        // 拍照指南
        LinearLayout takePhotoLine = view.findViewById(R.id.line_info_web);

        // 拍照
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
        });

        // 相册
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                // The album picker may return at most remainingSlots photos, e.g. 3 when 27 are
                // stored.
                intent.setPhotoCount(remainingSlots);
                // 显示相机
                intent.setShowCamera(true);
                MyApp.stackInstance().getCurrentActivity().startActivityForResult(intent, REQUEST_CHOOSE_PHOTO);
                dialog.dismiss();
            }
        });
        // 取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 拍照指南
        takePhotoLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the photo guide page in WebViewActivity, then closes the dialog.
                WebViewActivity.start(activity, "照片资料拍照指南",
                        "https://mobile.photoguide.example/guides/takePhotoes.html");
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        window.setContentView(view);

    }

    /**
     * 拍照
     */
    private void openCamera() {
        // 拍照后保存图片的地址
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String dir = getStorageDir();
        // Without mounted external storage, no file is created and no camera is started.
        if (dir == null) {
            return;
        }
        cameraPath = dir + "/" + createImageName();
        cameraFile = new File(cameraPath);
        // An existing file with the same name, possible for two shots in the same second, is
        // reused as is; a failure to create the file is only printed.
        if (!cameraFile.exists()) {
            try {
                cameraFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // From API 24 a file Uri may not be handed to another app, so a FileProvider content Uri
        // is used; its authority string must match a provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= 24) {
            cameraUri = FileProvider.getUriForFile(activity, "com.alsanix.skymonkey.doctor.ui.view.fleprovider", cameraFile);
        } else {
            cameraUri = Uri.fromFile(cameraFile);
        }
        // The camera app writes the full image to cameraUri; camera_path carries the same file
        // path as a plain string extra.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // 把拍照后图片的地址保存到intent中
        cameraIntent.putExtra("camera_path", cameraPath);
        MyApp.stackInstance().getCurrentActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", cameraUri));
        // The result arrives in the current activity under REQUEST_CAPTURE_PHOTO.
        MyApp.stackInstance().getCurrentActivity().startActivityForResult(cameraIntent, REQUEST_CAPTURE_PHOTO);
    }
    public String getStorageDir() {
        File sdDir = null;
        String isExit = Environment.getExternalStorageState();
        // The external storage root is used only when the storage state is MEDIA_MOUNTED.
        if (isExit.equals(Environment.MEDIA_MOUNTED)) {
            sdDir = Environment.getExternalStorageDirectory();

        }
        // Without mounted external storage sdDir stays null, and null is returned.
        return sdDir == null ? null : sdDir.toString();
    }
    /**
     * 生成图片文件名
     */
    private String createImageName() {
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        // Names are IMG_ followed by the date and time to the second, ending in jk.jpg; a new
        // formatter with the default locale is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return format.format(date) + "jk.jpg";

    }
}
