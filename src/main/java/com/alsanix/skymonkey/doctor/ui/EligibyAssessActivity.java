/*
 * Lets a doctor pick photos, upload them through the shared UploadFileHelper, see the results in a
 * three-column grid and submit up to three image entries for qualification review. Picker results
 * arrive in onActivityResult and are routed by request code. Codes 296 and 298 start compression
 * and upload. REQUEST_CODE_SELECT_PHOTOS replaces the photo list directly. The helper reports back
 * through the listener registered in onResume, and those callbacks update failedCount, the adapter
 * and selectedPhotos. The audit button is enabled once more than two photos are held.
 */
package com.alsanix.skymonkey.doctor.ui;

import com.alsanix.skymonkey.doctor.base.user.JKUser;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.EligibyAssessPhotoAdapter;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.reqbean.QualificationImagesRequestBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.listener.QiNiuUploadAllSuccessListener;
import com.alsanix.skymonkey.doctor.manager.UploadFileHelper;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class EligibyAssessActivity extends BaseActivity implements QiNiuUploadAllSuccessListener {
    /**
     * Read once when the activity is constructed; initData uses it as the prefix of the analytics
     * event label.
     */
    private String eventLabelPrefix = JKUser.getInstance().getDoctorName();
    //每行显示的图片数量
    private static final int GRID_SPAN_COUNT = 3;

    /**
     * Counts onUploadFailed calls. It is reset to 0 when a 296 or 298 result starts a new batch,
     * so only that batch's failures are counted, and onUploadAllSuccess reads it to choose between
     * the toast and the summary dialog.
     */
    private int failedCount;
    public int uploadCount;

    public String pageTitle;

    /**
     * Size of the batch passed to compressAndUpload. It is the denominator in the progress text,
     * and a value of 0 sends onUploadAllSuccess to the summary dialog.
     */
    private int selectedCount;

    public static final int REQUEST_CODE_SELECT_PHOTOS = 2;
    private LinearLayout backLayout;

    private EligibyAssessPhotoAdapter photoAdapter;

    private TextView auditButton;
    private TextView jumpButton;
    private RecyclerView photoRecyclerView;
    private ArrayList<String> photoUrls;

    /**
     * Entries the audit button submits. A REQUEST_CODE_SELECT_PHOTOS result replaces the whole
     * list, while onUploadAllSuccess appends to it.
     */
    private ArrayList<String> selectedPhotos;
    @Override
    public int getLayoutId() {
        return R.layout.activity_eligiby_assess;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void initViews() {
        // Both lists are created before the adapter receives photoUrls, so later callbacks find
        // non-null lists.
        photoUrls = new ArrayList<>();
        selectedPhotos = new ArrayList<>();
        auditButton = findViewById(R.id.eligiby_assess_audit);
        jumpButton = findViewById(R.id.eligiby_jump);
        backLayout = findViewById(R.id.eligiby_back);
        photoRecyclerView = findViewById(R.id.rv_photo);
        GridLayoutManager manager = new GridLayoutManager(this, GRID_SPAN_COUNT);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        photoRecyclerView.setLayoutManager(manager);
        photoRecyclerView.setItemViewCacheSize(20);//缓存20条数据
        photoAdapter = new EligibyAssessPhotoAdapter(photoUrls, this);
        photoRecyclerView.setAdapter(photoAdapter);
        // Submission stays disabled until more than two photos are present.
        auditButton.setEnabled(false);
        auditButton.setSelected(false);
    }

    @Override
    public void initListeners() {
        auditButton.setOnClickListener(this);
        jumpButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);

    }

    @Override
    public void initData() {
        MobclickAgent.onEvent(this, "UploadDoctorPracticeCertificatePhotoPage", eventLabelPrefix.concat("医生来到了上传执业证书页面"));
    }

    @Override
    protected void onResume() {
        // Sets the upload type "certification" and makes this activity the helper's listener on
        // every resume, so the success and failure callbacks below reach this screen.
        super.onResume();
        UploadFileHelper.getInstance()
                .setUploadType("certification")
                .setUploadListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 296 compresses and uploads the picker's whole path list as one batch. For
        // example, four photos give selectedCount 4.
        if (resultCode == Activity.RESULT_OK && requestCode == 296 && data != null) {
            //获取选择器返回的数据
            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            Logger.logError(this, "【选择图片结果】" + selectedPhotos);
            selectedCount = selectedPhotos.size();
            failedCount = 0;
            UploadFileHelper.getInstance().compressAndUpload(selectedPhotos); //开始压缩，上传
            Logger.logError("EligibyAssessActivity", selectedCount + "RESULT_OK");
            // The progress dialog starts at 1 of N, e.g. "正在上传(1/4)" for four photos, and is shown
            // only when NetworkUtils.isConnected() returns true.
            if (NetworkUtils.isConnected()) {
                LoadingUtils.showProgressDialog(this, "正在上传(" + "1/" + selectedCount + ")");
            }
        }
        // This result replaces the list held here, the adapter content and the helper's paths with
        // the picker's list. For example, two photos keep the audit button disabled and three
        // enable it.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_PHOTOS) {
            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            this.selectedPhotos = selectedPhotos;
            photoAdapter.setPhotoUrls(selectedPhotos);
            UploadFileHelper.getInstance().replacePaths(selectedPhotos);
            if (selectedPhotos.size() > 2) {
                auditButton.setEnabled(true);
                auditButton.setSelected(true);
            } else {
                auditButton.setEnabled(false);
                auditButton.setSelected(false);
            }
        }

        // Uploads the single path held in the adapter's static photoPath, so selectedCount becomes
        // 1 and the dialog reads "正在上传(1/1)".
        if (resultCode == Activity.RESULT_OK && requestCode == 298) {
            ArrayList<String> tempUrl = new ArrayList<>();
            tempUrl.add(EligibyAssessPhotoAdapter.photoPath);
            failedCount = 0;
            UploadFileHelper.getInstance().compressAndUpload(tempUrl);
            selectedCount = tempUrl.size();
            if (NetworkUtils.isConnected()) {
                LoadingUtils.showProgressDialog(this, "正在上传(" + "1/" + selectedCount + ")");

            }
        }
    }

    /**
     * 提交医生资质
     */
    public void submitQualifications(ArrayList<String> urls) {
        // Posts the URL list in a QualificationImagesRequestBean. On success it opens
        // DoctorDatumActivity without finishing this activity. On failure it shows a message
        // dialog whose listener bodies are empty.
        LoadingUtils.showLoading(this, "请稍候...");
        //调用服务请求
        QualificationImagesRequestBean reqBean = new QualificationImagesRequestBean();
        reqBean.setQualificationImages(urls);
        HttpUtil.getInstance().post2(this, "https://api.example/mem/v1/doctor/approval/qualifications/submit", reqBean, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
                Intent intent = new Intent(EligibyAssessActivity.this, DoctorDatumActivity.class);
                EligibyAssessActivity.this.startActivity(intent);
            }

            @Override
            public void onFailure(Exception ex) {
                LoadingUtils.dismissLoading();
                DialogHelp.showMessageDialog(R.string.dialog_up_failure_picture, "", "我知道了", new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.eligiby_assess_audit:
                //提交审核

                if (selectedPhotos.size() > 3) {
                    // With more than three photos, only indices 0 to 2 are copied and submitted,
                    // so five photos submit three. With three or fewer, selectedPhotos itself is
                    // passed.
                    ArrayList<String> listTemp = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        listTemp.add(selectedPhotos.get(i));
                    }
                    submitQualifications(listTemp);
                } else {
                    submitQualifications(selectedPhotos);
                }


                break;
            case R.id.eligiby_back:
                finish();
                break;
            case R.id.eligiby_jump:
                MyApp.stackInstance().exitAll2();//清除activity栈
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are handed to PermissionUtil together with this activity.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @Override
    public void onUploadProgress(String url, int count) {

    }

    @Override
    public void onUploadAllSuccess(ArrayList<String> urls) {
        // Closes both the loading overlay and the progress dialog before the results are shown.
        LoadingUtils.dismissLoading();
        LoadingUtils.dismissDialog();
        // Each returned URL is added to the adapter and to selectedPhotos, so repeated uploads
        // accumulate rather than replace.
        for (int i = 0; i < urls.size(); i++) {
            photoAdapter.addPhoto(urls.get(i));
            Logger.logError("EligibyAssessActivity", urls.size() + "back");
            selectedPhotos.add(urls.get(i));
        }
        Logger.logError("EligibyAssessActivity", urls.size() + "noback");

        // This method only ever enables the audit button; it has no branch that disables it.
        if (selectedPhotos.size() > 2) {
            auditButton.setEnabled(true);
            auditButton.setSelected(true);
        }
        Logger.logError("ddd+++", failedCount + "===" + selectedCount);
        // The success toast appears only when no failure was recorded for a non-empty batch. For
        // example, four photos with no failures give "成功上传(4/4)". Three returned URLs with one
        // failure instead show "成功上传3张,失败1张".
        if (failedCount == 0 && selectedCount != 0) {
            ToastUtils.showIconToast(this, R.drawable.success_right, "成功上传(" + urls.size() + "/" + urls.size() + ")");
            LoadingUtils.dismissLoading();
        } else {
            DialogHelp.showSimpleDialog("成功上传" + urls.size() + "张," + "失败" + failedCount + "张", "", "确定", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
        Logger.logError("EligibyAssessActivity", "urls" + selectedPhotos.toString());
    }

    @Override
    public void onUploadFailed() {
        // Records the failure and closes the loading overlay. The final tally is reported only
        // later, by onUploadAllSuccess.
        failedCount++;
        LoadingUtils.dismissLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls resetInstance on the shared helper, which onResume pointed at this activity as its
        // listener.
        UploadFileHelper.getInstance().resetInstance();
    }
}
