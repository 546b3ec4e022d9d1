/*
 * Collects a doctor's profile for review and submits it: a title level chosen on another screen,
 * two free-text fields, and certificate photos uploaded through the shared UploadFileHelper
 * singleton. Three text watchers and the upload callback keep four boolean flags current. Those
 * flags decide the submit button label, whether leaving asks for confirmation, and which follow-up
 * dialog appears before submitting. Photos come back through onActivityResult: gallery and camera
 * results start an upload at once, and REQUEST_SELECT_PHOTO replaces the list. Uploaded URLs land
 * in onUploadAllSuccess and collect in selectedPhotos, which submitPhotos caps at five and posts
 * with the text fields and levelCode.
 */
package com.alsanix.skymonkey.doctor.ui;

import com.alsanix.skymonkey.doctor.base.user.JKUser;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.AddIllnessUpLoadPhotoAdapter;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.DoctorLevelListBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.DoctorDatumRequestBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.listener.QiNiuUploadAllSuccessListener;
import com.alsanix.skymonkey.doctor.manager.UploadFileHelper;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.ToastUtils;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 医生完善资料页面
 *
 */

public class DoctorDatumActivity extends BaseActivity implements TextWatcher,QiNiuUploadAllSuccessListener{
    /**
     * Read once when the activity is built, from the JKUser singleton's doctor name; initData puts
     * it in front of the analytics label.
     */
    private String eventLabelPrefix = JKUser.getInstance().getDoctorName();
    /**
     * A result with this code replaces the photo list instead of uploading, as handled in
     * onActivityResult.
     */
    public static final int REQUEST_SELECT_PHOTO = 2;
    private static final int MAX_UPLOAD_COUNT = 5;
    private RecyclerView photoRecyclerView;
    /**
     * Set true by onUploadAllSuccess and set false only when a REQUEST_SELECT_PHOTO result comes
     * back empty.
     */
    private boolean photosUploaded;
    public String pendingStatus;
    /**
     * The three has-flags are recomputed in afterTextChanged from untrimmed text, so a field of
     * only spaces counts as filled even though its trimmed value is empty and skips validation.
     */
    private boolean hasPersonInfo;
    private boolean hasMedicalInfo;
    private boolean hasTitleLevel;
    private TextView titleNameText;
    private RelativeLayout levelLayout;
    private LinearLayout showHideLine;
    private TextView submitButton;
    private LinearLayout backLine;
    private EditText personInfoEdit;
    private EditText medicalInfoEdit;
    private AddIllnessUpLoadPhotoAdapter photoAdapter;
    /**
     * Photo URLs to submit: upload batches append to it, and a REQUEST_SELECT_PHOTO result
     * replaces it.
     */
    private ArrayList<String> selectedPhotos;
    private ArrayList<String> photoList;
    /**
     * Null until a title event arrives; sent as titleCode and handed to the title picker as
     * "codeTitle".
     */
    private String levelCode;
    /**
     * Both text fields are captured trimmed when submit is clicked; the validators and
     * submitProfile read these copies.
     */
    private String biography;
    private String academicAchievements;
    /**
     * Set by computeScreenHeight to a third of the display height, e.g. 1920 px gives 640.
     */
    private int screenThirdHeight=0;
    private int screenHeight=0;
    /**
     * Size of the current upload batch, used as N in the "(1/N)" progress text and in the upload
     * summary check.
     */
    private int selectedPhotoCount;
    /**
     * Counts onUploadFailed calls for the current batch; reset before each upload starts.
     */
    private int failCount;




    @Override
    public int getLayoutId() {
        return R.layout.activity_doctor_datum;
    }

    @Override
    public void initViews() {
        failCount=0;
        photoList = new ArrayList<>();
        selectedPhotos = new ArrayList<>();
        photoRecyclerView = (RecyclerView) findViewById(R.id.rv_photo);
        showHideLine = (LinearLayout) findViewById(R.id.show_hide_line);
        personInfoEdit = (EditText) findViewById(R.id.person_info_ed);
        medicalInfoEdit = (EditText) findViewById(R.id.medical_info_ed);
        levelLayout = (RelativeLayout) findViewById(R.id.relative_level);
        titleNameText = (TextView) findViewById(R.id.titlt_name_tv);
        backLine = (LinearLayout) findViewById(R.id.back_line);
        submitButton = (TextView) findViewById(R.id.uphead_assess_audit);
        // Thumbnails are laid out five per row, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        photoRecyclerView.setLayoutManager(layoutManager);
        // Keeps up to 20 off-screen item views bound before they go to the shared recycled pool.
        photoRecyclerView.setItemViewCacheSize(20);
        photoAdapter = new AddIllnessUpLoadPhotoAdapter(photoList, this);
        photoRecyclerView.setAdapter(photoAdapter);

        showHideLine.setVisibility(View.VISIBLE);
        submitButton.setEnabled(true);
        submitButton.setSelected(true);
        // Sets the singleton uploader's type and makes this activity its listener; onDestroy
        // resets the singleton.
        UploadFileHelper.getInstance().setUploadType("certification").setUploadListener(this);

    }

    @Override
    public void initListeners() {
        // All three clicks reach onClick, which switches on the view id.
        levelLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backLine.setOnClickListener(this);
        // One watcher serves all three views, and afterTextChanged rereads every field, so it does
        // not matter which view fired. Title text is watched too, so setText from the title event
        // updates hasTitleLevel.
        personInfoEdit.addTextChangedListener(this);
        medicalInfoEdit.addTextChangedListener(this);
        titleNameText.addTextChangedListener(this);
        computeScreenHeight();
        personInfoEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes hardware Enter key events; IME actions, whose event is null, return
                // false and keep their default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }

        });
        medicalInfoEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }

        });

    }

    @Override
    public void initData() {
        //友盟数据统计事件
        MobclickAgent.onEvent(this, "WriteMoreDoctorPhysicianInfo", eventLabelPrefix.concat("医生来到了完善医师信息页面"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 298 is a gallery pick that is uploaded at once. The count and failCount are
        // reset per pick so the summary in onUploadAllSuccess covers only this batch. Nothing is
        // queued and no dialog appears when NetworkUtils.isConnected() is false.
        if (resultCode == RESULT_OK && requestCode == 298&&data!=null) {
            ArrayList<String> uploadSelectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            Logger.logError(this,"【选择图片结果】"+uploadSelectedPhotos);
            selectedPhotoCount=uploadSelectedPhotos.size();
            failCount=0;

            if(NetworkUtils.isConnected()){
                UploadFileHelper.getInstance().addPaths(uploadSelectedPhotos);
                UploadFileHelper.getInstance().startUpload();
                // The progress text starts at "(1/N)", e.g. "(1/3)" for three photos.
                // onUploadProgress is empty, so the text does not advance.
                LoadingUtils.showProgressDialog(this,"正在上传(1/"+selectedPhotoCount+")");
            }  }

            // This result is not uploaded: the returned list replaces the adapter contents,
            // selectedPhotos and the uploader's path list. An empty list shows the placeholder
            // line again and clears photosUploaded.
            if(resultCode==RESULT_OK &&requestCode==REQUEST_SELECT_PHOTO){
                ArrayList<String> obtainResult = data.getStringArrayListExtra("SELECTED_PHOTOS");
                selectedPhotos = obtainResult;
                photoAdapter.replacePhotos(selectedPhotos);
                if (selectedPhotos.size()==0||selectedPhotos==null){
                    showHideLine.setVisibility(View.VISIBLE);
                    photosUploaded = false;

                }
                UploadFileHelper.getInstance().replacePaths(selectedPhotos);


                updateSubmitText();
            }
            // Camera result: the single file path comes from the adapter's static cameraPath, so
            // the batch size is always 1.
            if (resultCode == RESULT_OK && requestCode == 299) {
                ArrayList<String>camera=new ArrayList<>();
                camera.add(AddIllnessUpLoadPhotoAdapter.cameraPath);
                selectedPhotoCount=camera.size();
                failCount=0;

                if(NetworkUtils.isConnected()){
                    UploadFileHelper.getInstance().addPaths(camera);
                    UploadFileHelper.getInstance().startUpload();
                    LoadingUtils.showProgressDialog(this,"正在上传(1/"+selectedPhotoCount+")");
                }
            }


    }
    //添加修改医生职称
    @Subscribe
    public void eventHospitalJop(DoctorLevelListBean.DataBean doctorLevelBean) {
        // EventBus delivers the chosen title here. Setting the text fires afterTextChanged, which
        // sets hasTitleLevel when the name is non-empty.
        Logger.logError(this,"[eventbus] - > doctorLevelBean =   " + doctorLevelBean);
        String levelName = doctorLevelBean.getLevelName();
        titleNameText.setHint("");
        titleNameText.setText(levelName);
        levelCode = doctorLevelBean.getLevelCode();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the uploader singleton that initViews configured with this activity as its
        // listener.
        UploadFileHelper.getInstance().resetInstance();

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.relative_level:
                // 职称
                Intent intent = new Intent(this, PhysicanQualificatActivity.class);
                intent.putExtra("codeTitle",levelCode);
                startActivity(intent);
                break;
            case R.id.back_line:
                // Any entered data prompts before leaving. Here finish() runs from the dialog's
                // onCancel callback, and onConfirm does nothing. With no data the screen closes at
                // once.
                if (photosUploaded || hasMedicalInfo || hasPersonInfo || hasTitleLevel) {
                    DialogHelp.showMessageDialog("您有信息尚未保存，确认放弃修改?", "放弃修改", "取消", new DialogHelp.DialogHelpListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
                break;
            case R.id.uphead_assess_audit:
                // Trimmed here, before checkAndSubmit validates them and submitProfile sends them.
                biography = personInfoEdit.getText().toString().trim();
                academicAchievements = medicalInfoEdit.getText().toString().trim();
                checkAndSubmit();
                break;
        }
    }

    /**
     * If any flag is set, each non-empty text field is validated first, and a failed check stops
     * here after its message. Then a confirmation dialog opens, and its confirm picks a follow-up
     * message from which pairs of data are complete. Every follow-up's confirm calls submitPhotos.
     * With no flag set, validation is skipped and the follow-up is the combined "keep completing"
     * message.
     */
    private void checkAndSubmit() {
        if(hasPersonInfo || photosUploaded || hasMedicalInfo || hasTitleLevel){
            // An empty field is never validated; a validator returning true means it has already
            // shown its message and submitting stops.
            if (biography.length() >0){
                if (validateBiography())
                    return;
            }
            if (academicAchievements.length() >0){
                if (validateAchievements())
                    return;
            }
            DialogHelp.showTitledDialog("返回修改", "确认提交", "提交9K医生认证审核", "我们将以最快的速度为您审核（1个工作日内），审核结果将会以短信的形式发送到您注册的手机，请注意查收~", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                    // The outcome depends on two pairs: title with photos, and biography with
                    // achievements. Both pairs give the status message, only title and photos
                    // gives the "complete your profile" message, only the texts give the "get
                    // title certified" message, and neither gives the combined message. Example:
                    // title, biography and achievements set but no photos; the outer test passes
                    // through the text pair, the inner title-and-photos test fails, and the
                    // title-certification message appears.
                    if ((hasTitleLevel && photosUploaded) || (hasPersonInfo && hasMedicalInfo)) {
                        if (hasTitleLevel && photosUploaded) {
                            if (hasMedicalInfo && hasPersonInfo) {
                                if (hasPersonInfo && photosUploaded && hasMedicalInfo && hasTitleLevel) {
                                    DialogHelp.showStaticTitledDialog("", "我知道了", "提示", "您可以在个人中心查看医师认证状态，或修改医师资料！", new DialogHelp.DialogHelpListener() {
                                        @Override
                                        public void onConfirm() {
                                            submitPhotos();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            } else {
                                DialogHelp.showStaticTitledDialog("", "我知道了", "提示", "您可以在个人中心继续完善医师资料，获得更多患者预约！", new DialogHelp.DialogHelpListener() {
                                    @Override
                                    public void onConfirm() {
                                        submitPhotos();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }


                        } else {
                            DialogHelp.showStaticTitledDialog("", "我知道了", "提示", "您可以在个人中心继续进行职称认证，获得更高咨询收入！", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    submitPhotos();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    } else {

                        DialogHelp.showStaticTitledDialog("", "我知道了", "提示", "您可以在个人中心继续进行职称认证和完善医师资料，获得更多患者预约和获得更高咨询收入！", new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                                submitPhotos();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            // Nothing entered: after the same confirmation, the combined message follows directly
            // and then submits.
            DialogHelp.showTitledDialog("返回修改", "确认提交", "提交9K医生认证审核", "我们将以最快的速度为您审核（1个工作日内），审核结果将会以短信的形式发送到您注册的手机，请注意查收~", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                    DialogHelp.showStaticTitledDialog("", "我知道了", "提示", "您可以在个人中心继续进行职称认证和完善医师资料，获得更多患者预约和获得更高咨询收入！", new DialogHelp.DialogHelpListener() {
                        @Override
                        public void onConfirm() {
                            submitPhotos();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

                @Override
                public void onCancel() {
                }
            });
        }

    }
    /**
     * Sends at most the first five URLs, e.g. seven selected sends indices 0 to 4. Five or fewer
     * sends the list itself.
     */
    private void submitPhotos() {
        if (selectedPhotos.size() > 5) {
            ArrayList<String> uploadPhotos = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                uploadPhotos.add(selectedPhotos.get(i));
            }
            submitProfile(uploadPhotos);
        } else {
            submitProfile(selectedPhotos);
        }

    }

    private void submitProfile(ArrayList<String> photoUrlList) {
        // Shows a loading view the user cannot cancel, then builds the request from the captured
        // text, the photo URLs and levelCode, which may be null.
        LoadingUtils.showNonCancelableLoading(this, true);
        DoctorDatumRequestBean requestBean = new DoctorDatumRequestBean();
        requestBean.setAcademicAchievements(academicAchievements);
        requestBean.setBiography(biography);
        requestBean.setTitleImageList(photoUrlList);
        requestBean.setTitleCode(levelCode);
        HttpUtil.getInstance().post2(this, "https://api.doctor-app.example/mem/v2/doctor/profile/submit", requestBean, new OnStringCallBack() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(String response) {
                // On success the app's activity stack from MyApp.stackInstance() gets exitAll2().
                MyApp.stackInstance().exitAll2();
            }
        });
    }


    private void updateSubmitText() {
        // Label rule: any entered data shows the plain submit label, and none shows the "skip this
        // step" wording.
        if (hasPersonInfo || photosUploaded || hasMedicalInfo || hasTitleLevel) {
            submitButton.setText("提交审核");
        } else {
            submitButton.setText("跳过此步，提交审核");
        }
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    /**
     * Returns true when the text fails and the submit should stop. Fewer than 10 characters shows
     * a dialog, e.g. 8 characters fails. Otherwise text that UiUtils.containsInvalidChar flags
     * shows a toast, and false means it passed.
     */
    private boolean validateBiography() {
        if (biography.length() < 10){
            DialogHelp.showMessageDialog("专业背景、从业资历介绍不能少于10个字", "", "我知道了", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }
            });
            return true;
        }
        if (UiUtils.containsInvalidChar(biography)){
            UiUtils.showToast("不支持非法字符");
            return true;
        }

        return false;
    }

    /**
     * Same rule as validateBiography, with the message for honours and medical achievements.
     */
    private boolean validateAchievements() {
        if (academicAchievements.length() < 10){
            DialogHelp.showMessageDialog("个人荣誉、医学成果不能少于10个字", "", "我知道了", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }
            });
            return true;
        }
        if (UiUtils.containsInvalidChar(academicAchievements)){
            UiUtils.showToast("不支持非法字符");
            return true;
        }
        return false;
    }
    //获取屏幕高度；
    private void computeScreenHeight() {
        // Height of the default display in pixels; only the height and its third are stored.
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        screenHeight = display.getHeight();
        screenThirdHeight = screenHeight/3;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // All three flags come from current text, whichever view changed, so the label stays in
        // step with every field.
        hasTitleLevel = !TextUtils.isEmpty(titleNameText.getText());
        hasPersonInfo = !TextUtils.isEmpty(personInfoEdit.getText());
        hasMedicalInfo = !TextUtils.isEmpty(medicalInfoEdit.getText());
        updateSubmitText();
    }

    @Override
    public void onUploadAllSuccess(final ArrayList<String> photoUrls) {
        // The view updates are posted through handler and not run on the upload callback's own
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingUtils.dismissLoading();
                LoadingUtils.dismissDialog();
                // URLs are appended to both the adapter and selectedPhotos, so several batches add
                // up across picks.
                for (int i = 0; i < photoUrls.size(); i++) {
                    photoAdapter.addPhoto(photoUrls.get(i));
                    selectedPhotos.add(photoUrls.get(i));

                }
                // Hides the placeholder line once at least one URL has arrived.
                if(photoUrls!=null && photoUrls.size()>0){
                    showHideLine.setVisibility(View.GONE);
                }

                // Set even when the batch returned no URLs.
                photosUploaded = true;
                updateSubmitText();
                // A clean batch shows a success toast with URLs over URLs. Otherwise, or when the
                // batch size is 0, a dialog gives both counts. Example: two URLs with failCount 1
                // shows 2 uploaded and 1 failed.
                if(failCount==0 && selectedPhotoCount!=0){
                    ToastUtils.showImageToast(DoctorDatumActivity.this, R.drawable.success_right, "成功上传"+"(" + photoUrls.size() + "/" + photoUrls.size() + ")");
                    LoadingUtils.dismissLoading();
                }else {
                    //提示成功和失败的张数
                    DialogHelp.showMessageDialog("成功上传" + photoUrls.size() + "张,失败" + failCount + "张", "", "确定", new DialogHelp.DialogHelpListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                Logger.logError("UploadCaseNewMainActivi", "urls" + selectedPhotos.toString());
            }
        });
    }

    @Override
    public void onUploadFailed() {
        // Incremented directly in the callback, without going through handler; the summary in
        // onUploadAllSuccess reads it.
        failCount++;
        LoadingUtils.dismissLoading();
        Logger.logError("faildi","failCount=="+failCount);
    }

    @Override
    public void onUploadProgress(String imageUrl, int size) {
    }

}
