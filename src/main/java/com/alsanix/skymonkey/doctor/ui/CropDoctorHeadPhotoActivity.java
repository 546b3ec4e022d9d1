/*
 * Shows the doctor's current head photo and lets the user replace it by taking a picture or
 * picking one from the gallery. A tap on the right title area asks for camera and storage
 * permissions. A bottom sheet then starts either the camera or the photo picker, and either result
 * is compressed and sent to ClipImageActivity for a square crop under request code 2028. When the
 * crop returns, the cropped file is shown and handed to the upload presenter, and the URL it
 * reports is posted to the server as the new head image. A server reply or an upload failure
 * closes the screen, and outputPath and cameraPath carry file locations between these steps.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.reqbean.UpdateUserHeader;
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

public class CropDoctorHeadPhotoActivity extends BaseActivity implements IQiNiuQiUploadContractBase
        .IQiNiuUploadView, OnStringCallBack {
    /**
     * Request code for the photo picker; its result is compressed and cropped, never uploaded
     * directly.
     */
    private static final int REQUEST_PICK_PHOTO =10001;
    /**
     * Intent extra key shared by start and initViews; both must use the same key or the existing
     * photo URL is lost.
     */
    private static String imageUrlKey = "imageUrl";
    /**
     * Fixed file in the external cache directory where the crop screen writes its result; each new
     * crop replaces the previous one.
     */
    private String outputPath;

    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_right_sub_title)
    RelativeLayout mRlRightSubTitle;
    @BindView(R.id.iv_crop_image)
    ImageView mIvCropImage;
    /**
     * Full path of the file the camera app writes into, set in openCamera and read back when
     * REQUEST_CAMERA returns.
     */
    public String cameraPath;
    private File cameraFile;
    public static final int REQUEST_CAMERA = 199;
    private Uri cameraUri;

    private String imageUrl;

    private QiNiuMemberDataUploadPresenter presenter;

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        mTvTitle.setText("医师头像");
        imageUrl = getIntent().getStringExtra(imageUrlKey);
        // An empty or missing URL leaves the image view as laid out; only a non-empty one is
        // loaded.
        if(!TextUtils.isEmpty(imageUrl)){
            LoadingUtils.showLoading(this,"加载中...");
            Logger.logDebug("UpHeaderActivity","headImageUrl="+imageUrl);
            //裁剪后头像存储路径
            outputPath = new File(getExternalCacheDir(), "cliped_head_image.jpg").getPath();
            GlideUtils.loadImage(mIvCropImage,imageUrl);
            LoadingUtils.dismissLoading();
        }else {
            //裁剪后头像存储路径
            outputPath = new File(getExternalCacheDir(), "cliped_head_image.jpg").getPath();
        }

    }


    @Override
    public void initData() {
        // The presenter must be attached before any crop result arrives, since onActivityResult
        // calls presenter.upload and this activity receives the upload callbacks.
        presenter = new QiNiuMemberDataUploadPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static void start(Context act,String imageUrl){
        Intent intent = new Intent(act,CropDoctorHeadPhotoActivity.class);
        intent.putExtra(imageUrlKey,imageUrl);
        act.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_crop_head_photo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Picker results need both RESULT_OK and a data intent, because the chosen paths travel in
        // the SELECTED_PHOTOS extra.
        if (resultCode == RESULT_OK && null != data ) {
            if(requestCode==REQUEST_PICK_PHOTO){
                ArrayList<String>  dataUrl =data.getStringArrayListExtra("SELECTED_PHOTOS");
                // Only the first selected path is used, and its compressed copy rather than the
                // original is what gets cropped.
                String newPath=BitmapCompressUtils.compressImage(dataUrl.get(0),null,0,10);
                Logger.logDebug("CropDoctorHeadPhotoActi","newPath="+newPath);
                cropImage(newPath,outputPath);
                Logger.logDebug("CropDoctorHeadPhotoActi","mOutputPath="+outputPath);
            }
        }

        // 2028 / 2029: results of the clip screen
        if((resultCode == RESULT_OK) && (data != null) && ((requestCode == 2028) || (requestCode == 2029))) {

            // The crop screen reports its output path inside the returned intent, so the path used
            // below comes from that intent rather than from the outputPath field.
            ClipImageActivity.ClipOptions clipOptions = ClipImageActivity.ClipOptions.fromIntent(data);

            String outPutPaht = clipOptions.getOutputPath();

            Logger.logDebug("CropDoctorHeadPhotoActi","mOutputPath="+outPutPaht);
            // The loading dialog shown a few lines below is dismissed later by onUploadSuccess or
            // onUploadFailure.
            presenter.upload(outPutPaht);

            BitmapFactory.Options bitmapOptions =new BitmapFactory.Options();
            Bitmap  bitmap = BitmapFactory.decodeFile(outPutPaht, bitmapOptions);

            mIvCropImage.setImageBitmap(bitmap);
            LoadingUtils.showLoading(this,"上传中...");
            // Returning here skips super.onActivityResult for crop results; the other branches
            // fall through to it.
            return;
        }else if((resultCode == RESULT_OK) && requestCode == REQUEST_CAMERA ){
            String newPath=BitmapCompressUtils.compressImage(cameraPath,null,0,10);
            // Only the crop result is uploaded, in the 2028 branch above.
            cropImage(newPath,outputPath);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Starts the crop screen with a 1:1 aspect ratio, reading cropImagePath and writing
     * mOutputPath; its result comes back under request code 2028.
     */
    private void cropImage(String cropImagePath,String mOutputPath) {
        ClipImageActivity.prepare()
                .aspectX(1)
                .aspectY(1)
                .inputPath(cropImagePath)
                .outputPath(mOutputPath)
                .startForResult(this, 2028);
    }


    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void onSuccess(String path) {

    }

    @Override
    public void onUploadProgress(int percent) {

    }

    @Override
    public void onUploadSuccess(String qiniuUrl) {
        // The dialog is dismissed here, so no loading indicator is shown while uploadHeader waits
        // for the server.
        LoadingUtils.dismissLoading();
       uploadHeader(qiniuUrl);
    }

    /**
     * Sends the uploaded image URL to the profile endpoint; success and failure both finish the
     * activity, and only success shows a toast.
     */
    private void uploadHeader(String qiniuUrl){
        UpdateUserHeader updateUserHeader = new UpdateUserHeader();
        updateUserHeader.setImage(qiniuUrl);
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v1/doctor/personal-info/image/update", updateUserHeader, new OnStringCallBack() {
            @Override
            public void onSuccess(String json) {
                LoadingUtils.dismissLoading();
                UiUtils.showToast("更新头像成功");
                finish();
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                finish();
            }
        });
    }

    @Override
    public void onUploadFailure(String errorCode, String errorMsg) {
        // An upload failure shows the error message and closes the screen, so the user must reopen
        // it to try again.
        LoadingUtils.dismissLoading();
        UiUtils.showToast((CharSequence) ("上传头像失败"+errorMsg));
        finish();
    }

    @Override
    public void onFailure(Exception e) {

    }

    /**
     * Bound through the generated view binding; the back area closes the screen, and the right
     * title area starts the photo flow once the three permissions are granted.
     */
    @OnClick({R.id.rl_back, R.id.rl_right_sub_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_right_sub_title:
                PermissionUtil.getItem(this)
                        .addPermission(Manifest.permission.CAMERA)
                        .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .setCallback(new PermissionUtil.Callback() {
                            @Override
                            public void onGranted(String[] permissoins) {
                             showPickPhotoDialog();
                            }

                            // When this callback runs nothing happens, so no picker dialog opens.
                            @Override
                            public void onDenied(String[] permissoins) {
                            }
                        }).request();
                break;
        }
    }

    public void showPickPhotoDialog() {
        UiUtils.showBottomPopUp(this, R.color.defTextGray333, "拍照", "从相册选择", "取消",
                new UiUtils.DialogHelpBottomListener() {
                    @Override
                    public void onTakePhoto() {
                        openCamera();
                    }

                    @Override
                    public void onChoosePhoto() {
                        PhotoPickerIntent intent = new PhotoPickerIntent(MyApp.mContext);
                        // The picker is limited to one photo, which is why onActivityResult reads
                        // only index 0.
                        intent.setPhotoCount(1);
                        intent.setShowCamera(true);
                        // The result goes to whichever activity the stack reports as current;
                        // onActivityResult here sees it only when that activity is this one.
                        MyApp.stackInstance().getCurrentActivity().startActivityForResult(intent, REQUEST_PICK_PHOTO);
                    }
                });
    }
    /**
     * Creates an empty file for the capture, then points the camera at it through EXTRA_OUTPUT.
     */
    private void openCamera() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String dir = getExternalDir();
        // When external storage is not mounted there is no directory, and the camera is silently
        // not started.
        if (dir == null) {
            return;
        }
        // cameraPath must be set before the camera starts because the REQUEST_CAMERA branch
        // compresses this path.
        cameraPath = dir + "/" + createFileName();
        cameraFile = new File(cameraPath);
        if (!cameraFile.exists()) {
            try {
                // If creation fails the exception is only printed, and the camera still receives
                // the URI.
                cameraFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // From API 24 a file URI handed to another app throws FileUriExposedException, so a
        // FileProvider content URI is used instead; the authority string must match a provider the
        // app declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(this, "com.alsanix.skymonkey.doctor" +
                    ".ui.view.fleprovider", cameraFile);
        } else {
            cameraUri = Uri.fromFile(cameraFile);
        }
        i.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        i.putExtra("camera_path", cameraPath);
        MyApp.stackInstance().getCurrentActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cameraUri));
        MyApp.stackInstance().getCurrentActivity().startActivityForResult(i, REQUEST_CAMERA);
    }
    /**
     * 获取SD存储卡的根目录
     **/
    public String getExternalDir() {

        File sdcardDir = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            //获取sdcard的根目录
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        return sdcardDir == null ? null : sdcardDir.toString();
    }

    private String createFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The pattern yields IMG_ plus the date and the time to the second, then .jpg; two
        // captures within the same second get the same name, and the existing file is reused.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
}
