/*
 * Builds a screen showing the logged-in doctor's personal invitation QR code, which can be saved
 * to the photo album or shared. On start the header is filled at once from locally held doctor
 * data. A request to the server then returns fresh doctor details, and showQrCode overwrites the
 * header with them and builds a 1300x1300 QR bitmap from an invitation URL that carries the member
 * code. Save and share both work from the qrContentLayout view rather than the bitmap alone, so
 * whatever the layout shows at click time is what gets saved or shared.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.bean.MyQrCodeDoctorInfoBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.share.ShareChannelInterface;
import com.alsanix.skymonkey.doctor.share.ShareSimplePresenter;
import com.alsanix.skymonkey.doctor.ui.view.MyRoundImageView;
import com.alsanix.skymonkey.doctor.utils.BeanCopyUtils;
import com.alsanix.skymonkey.doctor.utils.EncodingUtils;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.PhotoUtils;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.DefAvatarSize;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;
import com.umeng.socialize.media.UMImage;

public class MyQRActivity extends BaseActivity {

    private LinearLayout titleBarLayout;
    private RelativeLayout backLayout;
    private ImageView qrImage;

    private MyRoundImageView docHeaderImage;
    private MyRoundImageView headerImage;
    private RelativeLayout headerInfoLayout;
    private TextView nameText;
    private TextView titleText;
    private TextView hospitalText;
    private TextView deptText;
    private Button saveButton;
    private Button shareButton;
    private ImageView moreIcon;
    /**
     * Only assigned once the server response has been handled; until then it stays null.
     */
    private Bitmap qrBitmap;
    /**
     * Taken from the server response and placed in the invitation URL as the inviter parameter.
     */
    private String memberCode;
    private String avatarUrl;
    /**
     * Created on the first share and reused for later shares.
     */
    private ShareChannelInterface shareChannel;

    /**
     * The view that saveQrCode renders into a bitmap and that share passes to the share presenter.
     */
    private LinearLayout qrContentLayout;

    /**
     * Replaced by a new empty bean at the start of each request, and then by the parsed response
     * on success.
     */
    private MyQrCodeDoctorInfoBean doctorInfo;
    private String nickName;
    private String hospitalName;
    private String deptName;
    private String levelName;

    @Override
    public int getLayoutId() {
        return R.layout.doctor_person_qrcode_v2;
    }

    @Override
    public void initViews() {
        // Despite the name, this only sets the translucent status bar window flag; it is called
        // first so the flag is in place before the views are bound.
        onTokenFailed();
        titleBarLayout = findViewById(R.id.title_bar_black_option);
        moreIcon = titleBarLayout.findViewById(R.id.icon_photo_more);
        // INVISIBLE rather than GONE keeps the icon's space, so the rest of the title bar does not
        // shift.
        moreIcon.setVisibility(View.INVISIBLE);
        backLayout = titleBarLayout.findViewById(R.id.btn_back);
        qrImage = findViewById(R.id.iv_my_qr);
        headerInfoLayout = findViewById(R.id.qr_doctor_header_info);
        docHeaderImage = headerInfoLayout.findViewById(R.id.iv_doc_header);
        headerImage = findViewById(R.id.img_header);
        nameText = headerInfoLayout.findViewById(R.id.tv_doc_name);
        titleText = headerInfoLayout.findViewById(R.id.tv_doc_title);
        hospitalText = headerInfoLayout.findViewById(R.id.tv_doc_hospital);
        deptText = headerInfoLayout.findViewById(R.id.tv_doc_type);
        qrContentLayout = findViewById(R.id.ll_qrcode_content);
        saveButton = findViewById(R.id.btn_save);
        shareButton = findViewById(R.id.btn_share);
        // Fills the header from locally held data so it is not blank while the server request is
        // running; showQrCode later overwrites the same views.
        fillDoctorInfo();
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void initData() {
        requestDoctorInfo();
    }

    @Override
    public void initListeners() {
        // Save and share go through onClick below, while back has its own listener that just
        // closes the screen.
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                saveQrCode();
                break;
            case R.id.btn_share:
                share();
                break;
            default:
                break;
        }
    }

    /**
     * Posts an empty body to the doctor-info endpoint; the loading dialog shown here is dismissed
     * either in onFailure or at the end of showQrCode.
     */
    private void requestDoctorInfo() {
        doctorInfo = new MyQrCodeDoctorInfoBean();
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this,
                "https://api.clinic-app.example/mem/v1/doctor/qr-code/doctor-info",
                "", new OnStringCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            Logger.logInfo("infoBean", s.toString());
                            // If parsing or showQrCode throws, the exception is only printed, so
                            // the header keeps its locally filled values.
                            doctorInfo = GsonUtil.fromJson2(s, MyQrCodeDoctorInfoBean.class);
                            showQrCode();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // On failure the exception text is shown directly as a toast, and the
                        // locally filled header stays on screen.
                        LoadingUtils.dismissLoading();
                        Logger.logInfo("MyQRActivity", "e:" + e.toString());
                        UiUtils.showToast(e.toString());
                    }
                });
    }

    /**
     * Reads name, title, hospital, department and avatar from BeanCopyUtils.getDoctorData; any
     * exception is printed and ignored, leaving the remaining header views unchanged.
     */
    private void fillDoctorInfo() {

        try {
            String hospitalName = com.alsanix.skymonkey.doctor.utils.BeanCopyUtils.getDoctorData().getHospitalName();
            String name = com.alsanix.skymonkey.doctor.utils.BeanCopyUtils.getDoctorData().getName();
            String deptName = com.alsanix.skymonkey.doctor.utils.BeanCopyUtils.getDoctorData().getDeptName();
            String title = com.alsanix.skymonkey.doctor.utils.BeanCopyUtils.getDoctorData().getTitleName();
            String avaterUrl = com.alsanix.skymonkey.doctor.utils.BeanCopyUtils.getDoctorData().getImage();

            // The title comes from getTitleName here, but showQrCode later replaces it with the
            // server's levelName.
            nameText.setText(UiUtils.abbreviate(name));
            titleText.setText(title);
            hospitalText.setText(hospitalName);
            deptText.setText(deptName);
            AvatarLoadUtil.loadAvatar(docHeaderImage, avaterUrl, DefAvatarSize.SIZE_120, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Copies the response fields into fields and views, builds the QR code and overlay avatar, and
     * only then dismisses loading.
     */
    private void showQrCode() {
        try {
            memberCode = doctorInfo.getMemberCode();
            String json = "http://mobile.clinic-app.example/#/" + "?inviter=" + memberCode + "&channel=app&inviterType=doctor&biz=doctor";
            Log.d("json+++", json);

            avatarUrl = doctorInfo.getImage();
            nickName = doctorInfo.getNickName();
            hospitalName = doctorInfo.getHospitalName();
            deptName = doctorInfo.getDeptName();
            levelName = doctorInfo.getLevelName();

            nameText.setText(UiUtils.abbreviate(nickName));
            titleText.setText(levelName);
            hospitalText.setText(hospitalName);
            deptText.setText(deptName);
            AvatarLoadUtil.loadAvatar(docHeaderImage, avatarUrl, DefAvatarSize.SIZE_120, 4);

            // A square 1300 px bitmap, kept in qrBitmap and shown in qrImage.
            qrBitmap = EncodingUtils.createQrCode(json, 1300, 1300);
            qrImage.setImageBitmap(qrBitmap);
            // The overlay avatar is only made visible once a QR code exists, and it uses the same
            // avatar URL as the header.
            headerImage.setVisibility(View.VISIBLE);
            AvatarLoadUtil.loadAvatar(headerImage, avatarUrl, DefAvatarSize.SIZE_120, 4);
            LoadingUtils.dismissLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FLAG_TRANSLUCENT_STATUS was added in API 19, so older devices skip it.
     */
    public void onTokenFailed() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    /**
     * Passes both the content layout and a UMImage built from a bundled drawable, along with a
     * title and text; which of them ends up shared is decided inside the presenter.
     */
    private void share() {
        if (shareChannel == null){
            shareChannel = new ShareSimplePresenter();
        }
        UMImage umImage = new UMImage(this, R.drawable.t_home_zxing_my);
        shareChannel.shareFromView(qrContentLayout,this,"Acme医生二维码","分享",umImage);
    }

    private void saveQrCode() {
        // Renders qrContentLayout as it currently looks, including the header texts; a null result
        // means there is nothing to save and leads to the toast in the else branch.
        final Bitmap bitmap = PhotoUtils.createBitmapFromView(qrContentLayout);
        if (bitmap != null) {
            // Storage read and write permissions are requested together; saving happens only in
            // onGranted, and a denial silently does nothing.
            PermissionUtil.getItem(this).addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .setCallback(new PermissionUtil.Callback() {
                        @Override
                        public void onGranted(String[] permissions) {
                                // 将二维码图片保存至相册的文件中
                                PhotoUtils.saveBitmapToAlbum(MyQRActivity.this, bitmap);
                                Logger.logInfo("PhotoUtils","11111");
                                // The success toast is shown right after the save call without
                                // checking whether the save succeeded.
                                ToastUtil.showToast("已将二维码保存至相册，可分享给好友");
                        }

                        @Override
                        public void onDenied(String[] permissions) {

                        }
                    }).request();
        } else {
            UiUtils.showToast("还没有可以保存到相册的二维码哦~");
        }
    }

}
