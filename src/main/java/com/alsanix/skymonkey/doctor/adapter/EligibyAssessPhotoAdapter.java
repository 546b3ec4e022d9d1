/*
 * Keeps a caller-owned list of photo URLs for a grid of at most three photos, plus two marker
 * entries: addPlaceholder, which shows the add tile, and "0", which normalizePlaceholder puts
 * first when the list is empty. initPhotoUrls, addPhoto and setPhotoUrls change the list and then
 * call refreshView, which removes or restores the add tile, recounts remainingCount and notifies
 * the RecyclerView. Tapping a photo opens PhotoPagerActivity on the whole list. Tapping the add
 * tile asks for camera and storage permissions, then shows a bottom dialog whose buttons start the
 * camera or a multi-photo picker from the current activity, using the request codes declared
 * below.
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

public class EligibyAssessPhotoAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Entry count above which refreshView removes the add tile; also the column count used to drop
     * the right margin of the last tile in each row.
     */
    private static final int PHOTO_LIMIT = 3;
    /**
     * Upper bound for remainingCount, the number of photos the picker may still return.
     */
    public static final int MAX_PHOTO_COUNT = 3;
    private final Activity activity;
    private File photoFile;
    public QiNiuArchiveUploadPresenter uploadPresenter;
    /**
     * Path of the file made for the latest camera capture, set by launchCamera; being public and
     * static, it can be read without an adapter instance.
     */
    public static String photoPath;
    private Uri photoUri;
    private ArrayList<String> photoUrls;
    private String addPlaceholder;
    /**
     * Set true when removeAddPlaceholder takes the add tile out, and false on each path that puts
     * it back.
     */
    public boolean addButtonHidden;
    /**
     * Recomputed on every refreshView and handed to the picker as its photo limit.
     */
    public int remainingCount;

    public static final int CHOOSE_PHOTO_REQUEST_CODE = 296;
    public static final int CAMERA_REQUEST_CODE = 298;

    /**
     * Returns the live list, marker entries included, not a copy.
     */
    public ArrayList<String> getPhotoUrls() {
        return photoUrls;
    }

    /**
     * The given list is kept, not copied, so the markers added here appear in the caller's list
     * and later edits are shared both ways.
     */
    public EligibyAssessPhotoAdapter(ArrayList<String> photoUrls, Activity activity) {
        this.activity = activity;
        initPhotoUrls(photoUrls);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    private void initPhotoUrls(ArrayList<String> photoUrls) {

        this.photoUrls = photoUrls;
        // Any entry equal to this value is treated as the add tile; contains and remove match it
        // with equals, and remove takes out only the first match.
        addPlaceholder = "";

        addPlaceholderIfMissing();
        refreshView();
    }

    /**
     * Ensures the add tile is in the list. An empty list becomes ["0", addPlaceholder]. A
     * non-empty list without the tile loses its first "0", if it has one, and gets the tile
     * appended at the end.
     */
    private void normalizePlaceholder() {
        if (photoUrls.size() == 0) {
            addButtonHidden = false;
            photoUrls.add("0");
            photoUrls.add(addPlaceholder);
        } else {
            if (!photoUrls.contains(addPlaceholder)) {
                if (photoUrls.contains("0")) {
                    photoUrls.remove("0");
                    addButtonHidden = false;
                    photoUrls.add(addPlaceholder);
                } else {
                    addButtonHidden = false;
                    photoUrls.add(addPlaceholder);
                }
            }
        }
    }

    /**
     * refreshView calls this when the entry count is at or below PHOTO_LIMIT.
     */
    public void addPlaceholderIfMissing() {
        normalizePlaceholder();
        if (!photoUrls.contains(addPlaceholder)) {
            addButtonHidden = false;
            photoUrls.add(addPlaceholder);
        }
    }

    /**
     * Only the first matching entry is removed.
     */
    public void removeAddPlaceholder() {
        if (photoUrls.contains(addPlaceholder)) {
            addButtonHidden = true;
            photoUrls.remove(addPlaceholder);
        }
    }

    public int getPhotoCount() {
        return photoUrls.size();
    }

    /**
     * Example: from ["0", P], addPhoto(u) removes "0" and P, then appends u and P, which gives [u,
     * P]. refreshView then decides whether P stays.
     */
    public void addPhoto(String url) {
        if (photoUrls.contains("0")) {
            photoUrls.remove("0");
        }
        photoUrls.remove(addPlaceholder);
        photoUrls.add(url);
        photoUrls.add(addPlaceholder);
        refreshView();
    }

    /**
     * This list is cleared and notified before it is refilled. A four-entry argument loses its
     * last element first, and that removal changes the caller's list.
     */
    public void setPhotoUrls(ArrayList<String> photoUrls) {
        this.photoUrls.clear();
        notifyDataSetChanged();
        if (photoUrls.size() == 4) {
            photoUrls.remove(photoUrls.size() - 1);
        }
        this.photoUrls.addAll(photoUrls);
        refreshView();
    }

    /**
     * Example: three photos plus the tile make four entries, which is above PHOTO_LIMIT, so the
     * tile is removed and three photos show. Three photos without the tile get the tile appended,
     * and the size check then drops it again. Two photos plus the tile keep it.
     */
    public void refreshView() {
        if (getPhotoCount() > PHOTO_LIMIT) {
            removeAddPlaceholder();
        } else {
            addPlaceholderIfMissing();
        }

        updateRemainingCount();

        if (photoUrls.size() == 4) {
            photoUrls.remove(photoUrls.size() - 1);
        }

        Logger.logError(this, "urls" + photoUrls);
        notifyDataSetChanged();
    }

    /**
     * Counts the entries that are not null, empty or "0" and subtracts that count from
     * MAX_PHOTO_COUNT. Example: [u1, u2] gives 3 - 2 = 1. The count is never negative, so the
     * result is never above MAX_PHOTO_COUNT.
     */
    private void updateRemainingCount() {
        remainingCount = MAX_PHOTO_COUNT;
        int existingPhotoCount = 0;
        for (int i = 0; i < photoUrls.size(); i++) {
            String url = photoUrls.get(i);
            if (url != null && !url.isEmpty() && !url.equals("0")) {
                existingPhotoCount++;
            }
        }
        int calculatedRemaining = MAX_PHOTO_COUNT - existingPhotoCount;
        if (calculatedRemaining > remainingCount) {
            remainingCount = MAX_PHOTO_COUNT;
        } else {
            remainingCount = calculatedRemaining;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * setIsRecyclable(false) keeps RecyclerView from putting this holder into its pool for reuse.
     */
    public ViewHolder createPhotoViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_eligiby_assess_photo, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.setIsRecyclable(false);
        return holder;
    }

    public void bindViewHolder(ViewHolder holder, final int position) {
        // Positions above 5 are logged and left unbound.
        if (position > 5) {
            Logger.logError(EligibyAssessPhotoAdapter.this, "onBindViewHolder urls.size = " + photoUrls.size());
            return;
        }
        final ItemAddCasePhotoLayout itemAddCasePhotoLayout = (ItemAddCasePhotoLayout) holder.itemView;

        final String smallUrl = photoUrls.get(position);
        Logger.logError(EligibyAssessPhotoAdapter.this, "【onBindViewHolder】 smallUrl = " + smallUrl);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemAddCasePhotoLayout.getLayoutParams();
        // Example: positions 2 and 5 give (position + 1) % 3 == 0, so the third tile of each row
        // gets no right margin and every other tile gets dp_15.
        params.rightMargin = UiUtils.getDimenPixelSize((position + 1) % (PHOTO_LIMIT) == 0 ? R.dimen.no_dp : R.dimen.dp_15);

        itemAddCasePhotoLayout.showPhoto(smallUrl);
        itemAddCasePhotoLayout.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                PermissionUtil.getItem(activity).addPermission(Manifest.permission.CAMERA)
                        .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).
                        addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .setCallback(new PermissionUtil.Callback() {
                            @Override
                            public void onGranted(String[] permissions) {
                                // While "0" is in the list there is no real photo to page through,
                                // so nothing opens.
                                if (photoUrls.contains("0")) {
                                    return;
                                }
                                // The activity on top of MyApp's stack starts the pager with
                                // request code 2, passing the tapped position, the delete option
                                // and the full list, markers included.
                                Intent i = new Intent(MyApp.mContext, PhotoPagerActivity.class);
                                i.putExtra("current_item", position);
                                i.putExtra("show_delete", true);
                                i.putStringArrayListExtra("photos", photoUrls);
                                MyApp.stackInstance().getCurrentActivity().startActivityForResult(i, 2);
                            }

                            @Override
                            public void onDenied(String[] permissions) {
                            }
                        })
                        .request();
            }
        });

        // A tap on the add tile goes to this adapter's own onClick.
        itemAddCasePhotoLayout.addPhotoView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return photoUrls == null ? 0 : photoUrls.size();
    }

    @Override
    public void onClick(final View v) {
        // The photo-source dialog is shown only after camera and both storage permissions are
        // granted; a denial does nothing.
        PermissionUtil.getItem(activity).addPermission(Manifest.permission.CAMERA)
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .setCallback(new PermissionUtil.Callback() {
                    @Override
                    public void onGranted(String[] permissions) {
                        showPhotoDialog();
                    }

                    @Override
                    public void onDenied(String[] permissions) {
                    }
                })
                .request();

    }

    /**
     * The window is set up before show(): anchored at the bottom, full width, wrapped height, dim
     * 0.3, and not cancelled by outside touches. Its content view is set only after show().
     */
    public void showPhotoDialog() {
        // 底部弹出拍照框
        final Dialog dialog = new Dialog(activity, R.style.style_dialog_bottom_pop_up);
        dialog.setCanceledOnTouchOutside(false);
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_pop_up, null);
        TextView takePhoto = (TextView) view.findViewById(R.id.takePhoto);
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no storage is mounted, launchCamera returns without starting anything, and
                // the dialog still closes.
                launchCamera();
                dialog.dismiss();
            }
        });


        setupChoosePhotoButton(dialog, view);

        TextView cancle = (TextView) view.findViewById(R.id.choose_photo_cancle);
        // 选择图片结束
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.setContentView(view);
    }

    /**
     * The picker is limited to remainingCount, shows its own camera option, and returns its result
     * to the current activity with CHOOSE_PHOTO_REQUEST_CODE.
     */
    private void setupChoosePhotoButton(final Dialog dialog, View view) {
        final TextView choosePhoto = (TextView) view.findViewById(R.id.choosePhoto);
        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                intent.setPhotoCount(remainingCount);
                intent.setShowCamera(true);
                MyApp.stackInstance().getCurrentActivity().startActivityForResult(intent, CHOOSE_PHOTO_REQUEST_CODE);

                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a timestamped file path on external storage, creates the file, wraps it in a URI that
     * the camera app can write to, and starts the capture with CAMERA_REQUEST_CODE.
     */
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String storagePath = getStoragePath();
        // Without mounted storage it returns before photoPath or photoFile change.
        if (storagePath == null) {
            return;
        }
        photoPath = storagePath + "/" + createPhotoFileName();
        photoFile = new File(photoPath);

        // A failure in createNewFile is only printed, and the capture intent is still sent.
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

        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra("camera_path", photoPath);

        // The media-scan broadcast goes out before the capture starts.
        MyApp.stackInstance().getCurrentActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
        MyApp.stackInstance().getCurrentActivity().startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * When external storage is not mounted, sdcardDir stays null and null is returned.
     */
    public String getStoragePath() {
        String state = Environment.getExternalStorageState();
        File sdcardDir = null;
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            sdcardDir = Environment.getExternalStorageDirectory();
        }

        return sdcardDir == null ? null : sdcardDir.toString();
    }

    /**
     * The name is the literal IMG, then the date and the time to the second, then .jpg. Two
     * captures in the same second get the same name, and the existing file is reused.
     */
    private String createPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String time = dateFormat.format(date) + ".jpg";

        return time;
    }
}
