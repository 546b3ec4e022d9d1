/*
 * Lets the user pick or take a head photo, crop it to a square, upload it and then submit the
 * uploaded image URL. Tapping the image asks for camera and storage permissions and then opens a
 * bottom dialog that leads either to the camera or to a photo picker. Both results are compressed
 * and sent to ClipImageActivity. The crop result path goes to the upload presenter, whose success
 * callback stores the returned URL in headImageUrl and enables the submit button. Submitting posts
 * that URL, so initData must attach the presenter before any crop result arrives.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.reqbean.DoctorHeaderRequestBean;
import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.IQiNiuQiUploadContractBase;
import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.QiNiuMemberDataUploadPresenter;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.utils.BitmapCompressUtils;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.photopagerlib.utils.PhotoPickerIntent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the view for the upload presenter, which reports back through onUploadSuccess,
 * onUploadFailure and onUploadProgress.
 */
public class UpHeaderImageActivity extends BaseActivity implements IQiNiuQiUploadContractBase.IQiNiuUploadView {
    private ImageView headImageView;
    private TextView skipTextView;
    private TextView submitTextView;
    /**
     * Taken from the "Image" extra and treated as an already uploaded URL, so a caller passing it
     * can submit without a new upload.
     */
    private String initialImagePath;
    private QiNiuMemberDataUploadPresenter uploadPresenter;

    /**
     * The only value submitted; it is set either from the intent extra or from a successful
     * upload, and never cleared.
     */
    private String headImageUrl;

    private static final int REQUEST_PICK_PHOTO = 10001;
    public static final int REQUEST_CAMERA = 199; // 拍照
    private Uri imageUri;
    /**
     * Set in openCamera and read back when the camera result arrives, because the camera writes
     * straight to this file rather than returning data.
     */
    public String cameraImagePath;// 图片路径
    private File cameraFile;
    /**
     * Fixed file in the external cache, so every crop overwrites the previous cropped image.
     */
    private String outputPath;
    private LinearLayout backLayout;


    @Override
    public int getLayoutId() {
        return R.layout.up_header_image;
    }

    @Override
    public void initViews() {
        initialImagePath = getIntent().getStringExtra("Image");
        headImageView = findViewById(R.id.up_head_phone_img);
        skipTextView = findViewById(R.id.jump_over_tv);
        submitTextView = findViewById(R.id.uphead_assess_audit);
        backLayout = findViewById(R.id.back_line);
        // Submit starts disabled so it cannot be pressed before headImageUrl holds a value.
        submitTextView.setEnabled(false);
        submitTextView.setSelected(false);
        outputPath = new File(getExternalCacheDir(), "cliped_head_image.jpg").getPath();

        if (initialImagePath != null) {
           GlideUtils.loadImage(headImageView,initialImagePath);
            headImageUrl = initialImagePath;
            submitTextView.setEnabled(true);
            submitTextView.setSelected(true);
        }
    }

    @Override
    public void initListeners() {
        headImageView.setOnClickListener(this);
        skipTextView.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        uploadPresenter = new QiNiuMemberDataUploadPresenter();
        uploadPresenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jump_over_tv:
                Intent intent = new Intent(UpHeaderImageActivity.this, MainActivity.class);
                // Opens the main screen with tab index 4; this activity is not finished.
                intent.putExtra("save_current_tab_position", 4);
                startActivity(intent);
                break;
            case R.id.uphead_assess_audit:
                submitApproval();
                break;
            case R.id.up_head_phone_img:
                // All three permissions are requested together; onDenied is empty, so a refusal
                // makes the tap do nothing.
                PermissionUtil.getItem(this)
                        .addPermission(Manifest.permission.CAMERA)
                        .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .setCallback(new PermissionUtil.Callback() {
                            @Override
                            public void onGranted(String[] permissions) {
                                showPickPhotoDialog();
                            }

                            @Override
                            public void onDenied(String[] permissions) {
                            }
                        })
                        .request();
                break;
            case R.id.back_line:
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker is limited to one photo, so only the first entry of the returned list is
        // used.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_PHOTO) {
            if (data != null) {
                //选择照片
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                Logger.logError(this, "【选择图片结果】" + selectedPhotos);
                // A compressed copy is cropped instead of the picked original, and the crop writes
                // to outputPath.
                String newPath = BitmapCompressUtils.compressImage(selectedPhotos.get(0), null, 0L, 10);
                Logger.logError("CropDoctorHeadPhotoActi", "newPath=" + newPath);
                cropImage(newPath, outputPath);
                Logger.logError("CropDoctorHeadPhotoActi", "mOutputPath=" + outputPath);

            }
        }

        // The intent data is ignored here because the photo location is already known from
        // cameraImagePath.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA) {
            //拍照成功，做图片压缩处理
            String newPath = BitmapCompressUtils.compressImage(cameraImagePath, null, 0L, 10);
            cropImage(newPath, outputPath);
        }

        // The crop screen reports its output path in the returned intent, and that path is read
        // back rather than relying on outputPath.
        if (resultCode == RESULT_OK && data != null && (requestCode == 2028 || requestCode == 2029)) {
            //clip options
            ClipImageActivity.ClipOptions clipOptions = ClipImageActivity.ClipOptions.fromIntent(data);
            String newPath = clipOptions.getOutputPath();
            Logger.logError("CropDoctorHeadPhotoActi", "mOutputPath=" + newPath);
            // The loading dialog stays up until the presenter calls onUploadSuccess or
            // onUploadFailure, which both dismiss it.
            uploadPresenter.upload(newPath);
            LoadingUtils.showLoading(this, "上传中...");

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Aspect 1 by 1 forces a square crop, and the result comes back through onActivityResult with
     * request code 2028.
     */
    private void cropImage(String inputPath, String outputPath) {
        ClipImageActivity.prepare()
                .aspectX(1)
                .aspectY(1)
                .inputPath(inputPath)
                .outputPath(outputPath)
                .startForResult(UpHeaderImageActivity.this, 2028);
    }

    /**
     * Sends headImageUrl to the server; a failure only hides the loading dialog, so the user stays
     * here and may press submit again.
     */
    private void submitApproval() {
        DoctorHeaderRequestBean bean = new DoctorHeaderRequestBean();
        bean.setImage(headImageUrl);
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.doctor-app.example/mem/v1/doctor/approval/image/submit", bean, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                LoadingUtils.dismissLoading();
                // On success the assessment screen is opened on top, leaving this activity in the
                // back stack.
                Intent intent = new Intent(UpHeaderImageActivity.this, EligibyAssessActivity.class);
                startActivity(intent);

            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
            }
        });
    }

    public void showPickPhotoDialog() {
        UiUtils.showBottomPopUp(this, R.color.defTextGray333, "拍照", "从相册选择", "取消", new UiUtils.DialogHelpBottomListener() {
            @Override
            public void onTakePhoto() {
                openCamera();
            }

            @Override
            public void onChoosePhoto() {
                // The picker allows one photo and offers its own camera entry; it is launched from
                // the current top activity, which is this one while the dialog is shown, so the
                // result returns here with REQUEST_PICK_PHOTO.
                PhotoPickerIntent intent = new PhotoPickerIntent(MyApp.mContext);
                intent.setPhotoCount(1);
                intent.setShowCamera(true);
                MyApp.stackInstance().getCurrentActivity().startActivityForResult(intent, REQUEST_PICK_PHOTO);
            }
        });
    }

    /**
     * Returns without opening the camera when external storage is not mounted.
     */
    private void openCamera() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //文件
        String dir = getSdCardPath();
        if (dir == null) {
            return;
        }
        // The name is "IMG_" plus the date and time to the second and ".jpg", so two photos taken
        // in the same second share a file and the second overwrites the first.
        cameraImagePath = dir + "/" + createImageFileName();
        cameraFile = new File(cameraImagePath);
        if (!cameraFile.exists()) {
            try {
                cameraFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // From Android 7.0 a file URI given to another app throws, so a FileProvider content URI
        // is used there instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //兼容android7.0 使用共享文件的形式
            imageUri = FileProvider.getUriForFile(this, "com.alsanix.skymonkey.doctor.ui.view.fleprovider", cameraFile);
        } else {
            imageUri = Uri.fromFile(cameraFile);
        }
        // The camera app writes the full-size image into this URI, which is why onActivityResult
        // reads cameraImagePath rather than the returned data.
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        takePhotoIntent.putExtra("camera_path", cameraImagePath);

        MyApp.stackInstance().getCurrentActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
        //将拍摄的照片保存在SD卡根目录中
        MyApp.stackInstance().getCurrentActivity().startActivityForResult(takePhotoIntent, REQUEST_CAMERA);
    }

    /**
     * Gives the root of external storage as a string, or null when the storage state is anything
     * other than mounted.
     */
    public String getSdCardPath() {
        boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File sdDir = null;
        if (exist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        }
        return sdDir == null ? null : sdDir.toString();
    }

    private String createImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quotes keep IMG as literal text rather than pattern letters.
        SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");//设置日期格式
        String newName = sdf.format(date) + ".jpg";
        return newName;
    }

    @Override
    public void onUploadSuccess(String url) {
        LoadingUtils.dismissLoading();
        headImageUrl = url;
        GlideUtils.loadImage(headImageView, headImageUrl);
        submitTextView.setEnabled(true);
        submitTextView.setSelected(true);
    }

    @Override
    public void onUploadFailure(String code, String message) {
        LoadingUtils.dismissLoading();
        UiUtils.showToast("上传头像失败");
    }

    @Override
    public void onUploadProgress(int percent) {

    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }
}
