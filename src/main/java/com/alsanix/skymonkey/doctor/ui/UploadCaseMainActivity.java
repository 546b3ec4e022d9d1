/*
 * Collects and submits a medical case record that a doctor files for a patient. Patient fields
 * arrive as intent extras, and the doctor profile is fetched from the server at start. Hospital
 * and department can later be replaced by EventBus events. Photos go through the UploadFileHelper
 * singleton, whose callbacks (onUploadAllSuccess, onUploadFailed) update shared state:
 * selectedPhotoPaths, failCount and totalPhotoCount. Pressing next snapshots the form, validates
 * it, caps the photo list at 50 and posts the case; on success the user is sent to MainActivity.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.UpCasePhotoAdapter;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.AddDeptEventBean;
import com.alsanix.skymonkey.doctor.bean.ChildDeptBean;
import com.alsanix.skymonkey.doctor.bean.DbChildDeptBean;
import com.alsanix.skymonkey.doctor.bean.MapSearchResultEntity;
import com.alsanix.skymonkey.doctor.bean.UploadDoctorProfileBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.CaseUploadRequestBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.listener.QiNiuUploadAllSuccessListener;
import com.alsanix.skymonkey.doctor.manager.UploadFileHelper;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.ToastUtils;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.limxing.library.AlertView;
import com.limxing.library.OnConfirmeListener;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the text watcher for both text fields, as the upload listener registered in initViews,
 * and as the date picker's confirm listener, whose result() receives the chosen date. The onClick
 * override serves the views registered with this in initListeners.
 */
public class UploadCaseMainActivity extends BaseActivity implements TextWatcher, QiNiuUploadAllSuccessListener, OnConfirmeListener {
    private TextView hospitalText;
    private TextView deptText;
    private TextView doctorNameText;
    private LinearLayout backLayout;
    private TextView patientNameText;
    private TextView patientSexText;
    private TextView ageText;
    private TextView treatDateText;
    private AlertView datePicker;
    private RecyclerView photoRecycler;
    private RelativeLayout dateLayout;
    private RelativeLayout hospitalLayout;
    private RelativeLayout deptLayout;
    private UpCasePhotoAdapter photoAdapter;
    private LinearLayout photoSectionLayout;
    private LinearLayout illnessOneLine;
    private TextView nextButton;
    private EditText symptomEdit;
    private EditText diagnoseEdit;
    /**
     * Snapshots of the trimmed field text, taken at click time in onClick and read by
     * validateInput and submitCase.
     */
    private String symptomText;
    private String diagnoseText;

    private String hospitalName;
    private String deptName;
    /**
     * Patient fields come from the launch intent; a missing int or long extra defaults to 0.
     */
    private int patientAge;
    private int patientSex;
    private long patientCode;
    /**
     * Date text read from treatDateText on submit, expected in yyyy-MM-dd form.
     */
    private String treatTime;
    /**
     * Today's date formatted once in initDate; it is the upper bound in validateInput and the
     * picker's starting date.
     */
    private String todayText;
    private String memberCode;
    private String doctorName;
    /**
     * Set by the profile response or by any department event; whichever arrives last wins.
     */
    private String deptCode;
    private String doctorUid;
    private String departNameInput;
    private String patientName;
    /**
     * Midnight-based millisecond values of the chosen and current day, compared in validateInput.
     */
    private long treatTimeMillis;
    private long todayMillis;
    private ArrayList<String> photoList;
    /**
     * Size of the most recent upload batch, used in the progress text and in the all-succeeded
     * check.
     */
    private int totalPhotoCount;
    /**
     * Photo list that submitCase sends: replaced wholesale by a SELECT_PHOTOS result and appended
     * with every URL passed to onUploadAllSuccess.
     */
    private ArrayList<String> selectedPhotoPaths;
    /**
     * Incremented once per onUploadFailed call and zeroed before each batch starts.
     */
    private int failCount;

    // intro hints
    private ImageView introImage;
    /**
     * Becomes true when the hint is hidden, so showIntroIfNeeded shows it at most once per
     * activity instance.
     */
    private boolean introDismissed;

    /**
     * Total photo count at which the intro hint appears after a fully successful upload.
     */
    private static final int AUTO_HINT_PHOTO_COUNT = 5;
    /**
     * Maximum number of photo paths included in one case submission.
     */
    private static final int MAX_PHOTO_COUNT = 50;
    /**
     * Request code whose result replaces the photo list instead of uploading new photos.
     */
    public static final int SELECT_PHOTOS = 3;


    /**
     * Only the displayed hospital text changes here; onClick reads it back as hospitalName. A null
     * event throws in toJson, which the catch block logs, leaving the view untouched.
     */
    @Subscribe
    public void eventHospital(MapSearchResultEntity mapSearchEntity) {
        try {
            String eventAddress = mapSearchEntity.toJson();
            hospitalText.setText(mapSearchEntity.title);
            Logger.logDebug(this, "[eventbus] - > eventAddress =   " + eventAddress);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets both the department name and its code, so the submitted code matches the displayed
     * name. A null event is caught and logged.
     */
    @Subscribe
    public void eventDepartment(ChildDeptBean childDeptBean) {
        try {
            deptName = childDeptBean.getName();
            deptCode = childDeptBean.getCode();
            deptText.setText(deptName);
            Logger.logDebug(this, "[eventbus] - > eventDept=   " + deptName);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same handling as eventDepartment, for a different event type.
     */
    @Subscribe
    public void eventDepart(DbChildDeptBean childDeptBean) {
        try {
            deptName = childDeptBean.getName();
            deptCode = childDeptBean.getCode();
            deptText.setText(deptName);
            Logger.logDebug(this, "[eventbus] - > eventDept=   " + deptName);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same handling, for a department added by hand, whose code comes from getTextcode.
     */
    @Subscribe
    public void addEventDepart(AddDeptEventBean addDeptEventBean) {
        try {
            deptName = addDeptEventBean.getText();
            deptCode = addDeptEventBean.getTextcode();
            deptText.setText(deptName);
            Logger.logDebug(this, "[eventbus] - > eventDept=   " + deptName);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private static final String EXTRA_PATIENT_NAME = "put_patient_name";
    private static final String EXTRA_PATIENT_AGE = "put_patient_age";
    private static final String EXTRA_PATIENT_SEX = "put_patient_sex";
    private static final String EXTRA_PATIENT_CODE = "put_patient_code";
    private static final String EXTRA_PATIENT_UID = "put_patient_uid";

    /**
     * Packs the patient fields under the keys that loadIntentExtras reads back.
     */
    public static void launch(Context context, long code, String uid, String name, int age, int sex) {
        Intent intent = new Intent(context, UploadCaseMainActivity.class);
        intent.putExtra(EXTRA_PATIENT_NAME, name);
        intent.putExtra(EXTRA_PATIENT_AGE, age);
        intent.putExtra(EXTRA_PATIENT_SEX, sex);
        intent.putExtra(EXTRA_PATIENT_CODE, code);
        intent.putExtra(EXTRA_PATIENT_UID, uid);
        context.startActivity(intent);
    }

    /**
     * Must run after the findViewById calls in initViews, because it writes into ageText,
     * patientNameText and patientSexText. Sex 0 maps to the first label and any other value to the
     * second; a missing age shows as "0".
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        patientName = intent.getStringExtra(EXTRA_PATIENT_NAME);
        patientAge = intent.getIntExtra(EXTRA_PATIENT_AGE, 0);
        patientSex = intent.getIntExtra(EXTRA_PATIENT_SEX, 0);
        patientCode = intent.getLongExtra(EXTRA_PATIENT_CODE, 0);
        memberCode = intent.getStringExtra(EXTRA_PATIENT_UID);

        ageText.setText(patientAge + "");
        patientNameText.setText(patientName);
        patientSexText.setText((patientSex == 0) ? "男" : "女");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_case;
    }

    @Override
    public void initListeners() {
        // Both text fields share this watcher, so any edit in either one re-evaluates the next
        // button and the symptom box height.
        nextButton.setOnClickListener(this);
        symptomEdit.addTextChangedListener(this);
        diagnoseEdit.addTextChangedListener(this);
        dateLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // failCount and both lists are set up before the adapter is built, and the adapter
        // receives photoList itself.
        failCount = 0;

        selectedPhotoPaths = new ArrayList<>();
        photoList = new ArrayList<>();
        photoAdapter = new UpCasePhotoAdapter(photoList, this);
        //  init view references
        dateLayout = (RelativeLayout) findViewById(R.id.upload_date_relative);
        hospitalLayout = (RelativeLayout) findViewById(R.id.uplaod_hos_relative);
        deptLayout = (RelativeLayout) findViewById(R.id.upload_dept_relative);
        doctorNameText = (TextView) findViewById(R.id.doctor_name_upload);
        deptText = (TextView) findViewById(R.id.tv_dept);
        backLayout = (LinearLayout) findViewById(R.id.back_line);
        hospitalText = (TextView) findViewById(R.id.tv_hospital);
        patientNameText = (TextView) findViewById(R.id.tv_name_patient);
        patientSexText = (TextView) findViewById(R.id.tv_patient_sex);
        treatDateText = (TextView) findViewById(R.id.tv_data);
        photoRecycler = (RecyclerView) findViewById(R.id.rv_photo);
        nextButton = (TextView) findViewById(R.id.back_next);

        introImage = (ImageView) findViewById(R.id.iv_introduce);

        symptomEdit = (EditText) findViewById(R.id.tv_illness_one);
        diagnoseEdit = (EditText) findViewById(R.id.tv_illness_two);
        ageText = (TextView) findViewById(R.id.tv_age);
        photoSectionLayout = (LinearLayout) findViewById(R.id.show_hide_line);
        illnessOneLine = (LinearLayout) findViewById(R.id.one_line);

        // The next button starts disabled and is enabled only by updateNextButton once symptom
        // text exists.
        nextButton.setSelected(false);
        nextButton.setEnabled(false);
        photoSectionLayout.setVisibility(View.VISIBLE);
        loadIntentExtras();
        initDate();
        setupPhotoRecycler();
        // Configures the shared upload helper and registers this activity for its callbacks;
        // onDestroy resets the same instance.
        UploadFileHelper.getInstance().setUploadType("archivedata").setUploadListener(this);
    }

    /**
     * init photo RecyclerView
     */
    private void setupPhotoRecycler() {
        // Photos scroll horizontally, and up to 20 off-screen item views are kept cached.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoRecycler.setLayoutManager(linearLayoutManager);
        photoRecycler.setItemViewCacheSize(20);
        photoRecycler.setAdapter(photoAdapter);

        // Returning true for an Enter key event consumes it in the diagnosis field. Callbacks with
        // a null event return false, so default editor handling applies.
        diagnoseEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions may deliver no key event
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Initial date
     */
    private void initDate() {
        // restore the height of symptom text view
        ViewGroup.LayoutParams illnessLayoutParams = illnessOneLine.getLayoutParams();
        // Fixed collapsed height in pixels; afterTextChanged uses the same value while the symptom
        // text is four lines or fewer.
        illnessLayoutParams.height = 310;
        illnessOneLine.setLayoutParams(illnessLayoutParams);

        // set default date to today
        todayText = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        treatDateText.setText(todayText);
    }

    /**
     * Initial data
     */
    @Override
    public void initData() {
        // userName and userId are shown first as fallbacks. A successful profile response
        // overwrites name, department, hospital, uid and department code. A parse error is
        // swallowed, leaving the fallbacks in place, and onFailure restores them.
        doctorNameText.setText(userName);
        doctorUid = userId;
        showLoading();
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v1/doctor/profile", "", new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    UploadDoctorProfileBean beanWithData = GsonUtil.fromJson2(result, UploadDoctorProfileBean.class);
                    doctorNameText.setText(beanWithData.getName());
                    deptText.setText(beanWithData.getDeptName());
                    hospitalText.setText(beanWithData.getHospitalName());
                    doctorUid = beanWithData.getUid();
                    deptCode = beanWithData.getDeptCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Exception e) {
                doctorNameText.setText(userName);
                doctorUid = userId;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both handlers are posted at the same moment, so the hint appears after 2 seconds and
     * disappears 2 seconds later, at the 4-second mark.
     */
    private void showIntroHints() {
        // show intro after 2 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                introImage.setVisibility(View.VISIBLE);
            }
        }, 2000);
        // hide intro after 4 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                introDismissed = true;
                introImage.setVisibility(View.GONE);
            }
        }, 4000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_next:
                // Records an analytics event carrying the doctor's userId and the patient code.
                MobclickAgent.onEvent(this, "DoctorHelpsPatientUploadMedicalRecord", userId.concat("医生给患者" + patientCode).concat("上传了病历"));
                // Hospital, department and doctor name are read from the displayed text, so the
                // latest profile or event value is what gets submitted; deptCode comes from the
                // field instead.
                symptomText = symptomEdit.getText().toString().trim();
                diagnoseText = diagnoseEdit.getText().toString().trim();
                doctorName = doctorNameText.getText().toString().trim();
                departNameInput = deptText.getText().toString().trim();
                hospitalName = hospitalText.getText().toString().trim();
                treatTime = treatDateText.getText().toString().trim();

                // validateInput returns true when the input is rejected, which stops the
                // submission here.
                if (validateInput()) {
                    return;
                }
                // Only the first 50 entries are sent; for example, 60 paths yield a request with
                // indexes 0 to 49. The stored list is left unchanged.
                if (selectedPhotoPaths.size() > MAX_PHOTO_COUNT) {
                    ArrayList<String> maxPhotos = new ArrayList<>();
                    for (int j = 0; j < MAX_PHOTO_COUNT; j++) {
                        maxPhotos.add(selectedPhotoPaths.get(j));
                    }
                    submitCase(maxPhotos);
                } else {
                    submitCase(selectedPhotoPaths);
                }
                break;
            case R.id.upload_date_relative:
                showDatePicker();
                break;
            case R.id.back_line:
                finish();
                break;
        }
    }

    /**
     * Validate user symptomText, diagnose, date input
     */
    private boolean validateInput() {
        if (UiUtils.containsInvalidChar(symptomText) || UiUtils.containsInvalidChar(diagnoseText)) {
            UiUtils.showToast("不支持非法字符");
            return true;
        }
        if (symptomText.length() < 10) {
            DialogHelp.showSimpleDialog("病症描述不能少于10个字", "", "确定", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }
            });
            return true;
        }
        if (TextUtils.isEmpty(diagnoseText)) {
            diagnoseText = "未确诊";
        }

        // Both strings are parsed with the same day-only pattern, so the values are midnights in
        // the default time zone. Choosing today gives equal values and passes; tomorrow is larger
        // and is rejected.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date treatTimeDate = null;
        try {
            treatTimeDate = simpleDateFormat.parse(treatTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        treatTimeMillis = treatTimeDate.getTime();

        SimpleDateFormat sysDtaeFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date todayDate = null;
        try {
            todayDate = sysDtaeFormat.parse(todayText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        todayMillis = todayDate.getTime();

        if (treatTimeMillis > todayMillis) {
            DialogHelp.showSimpleDialog("日期不能超过今天", "", "确定", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }
            });
            return true;
        }
        return false;
    }

    /**
     * The picker always opens at today's date, taken from todayText, rather than at the date
     * currently chosen. Each part is formatted and parsed as an int, so a month of "07" becomes 7.
     */
    private void showDatePicker() {
        Date d;
        try {
            d = new SimpleDateFormat("yyyy-MM-dd").parse(todayText);
        } catch (ParseException e) {
            e.printStackTrace();
            d = null;
        }
        SimpleDateFormat year = new SimpleDateFormat("yyyy");
        SimpleDateFormat mouth = new SimpleDateFormat("MM");
        SimpleDateFormat day = new SimpleDateFormat("dd");

        int y = Integer.parseInt(year.format(d));
        int m = Integer.parseInt(mouth.format(d));
        int daye = Integer.parseInt(day.format(d));

        // The activity is passed both as the context and as the confirm listener; the chosen date
        // comes back through result().
        datePicker = new AlertView("选择日期", this, 1991, 2100, this, y, m, daye);
        datePicker.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (datePicker != null) {
                if (!datePicker.isShowing()) {
                    finish();
                    return super.onKeyDown(keyCode, event);
                }
                datePicker.dismiss();
            } else {
                finish();
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.logDebug(this, "RESULT_OK" + (resultCode == RESULT_OK) + " requestCode" + requestCode);

        // The progress dialog starts at 1 of n and is shown only when NetworkUtils.isConnected() returns
        // true.
        if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            totalPhotoCount = selectedPhotos.size();

            Logger.logDebug(this, "【选择图片结果】" + selectedPhotos);
            // Zeroing failCount before compressAndUpload means onUploadFailed counts only this
            // batch.
            failCount = 0;
            UploadFileHelper.getInstance().compressAndUpload(selectedPhotos);
            if (NetworkUtils.isConnected()) {
                LoadingUtils.showProgressDialog(this, "正在上传" + "(1/" + totalPhotoCount + ")");
            }
        }
        if (resultCode == RESULT_OK && requestCode == SELECT_PHOTOS) {
            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // The returned list replaces the stored paths, the adapter contents and the helper's
            // paths together, so all three stay in step.
            selectedPhotoPaths = selectedPhotos;
            photoAdapter.setPhotos(selectedPhotos);
            if (selectedPhotos.size() == 0 || selectedPhotos == null) {
                photoSectionLayout.setVisibility(View.VISIBLE);
            }
            UploadFileHelper.getInstance().replacePaths(selectedPhotos);
        }
        // from take a photo page
        if (resultCode == RESULT_OK && requestCode == 199) {
            ArrayList<String> oneShootPhoto = new ArrayList<>();
            oneShootPhoto.add(UpCasePhotoAdapter.cameraPath);
            failCount = 0;
            UploadFileHelper.getInstance().compressAndUpload(oneShootPhoto);
            // A camera result is a batch of one, so the progress text reads 1 of 1.
            totalPhotoCount = oneShootPhoto.size();
            if (NetworkUtils.isConnected()) {
                LoadingUtils.showProgressDialog(this, "正在上传" + "(1/" + totalPhotoCount + ")");
            }
        }
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared helper that initViews configured with this activity as its listener.
        UploadFileHelper.getInstance().resetInstance();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // update button status
        updateNextButton();
        boolean show_extra = true;
        if (symptomEdit.getLineCount() > 4) {
            show_extra = false;
        } else {
            show_extra = true;
        }
        if (show_extra == false) {
            ViewGroup.LayoutParams show = illnessOneLine.getLayoutParams();
            show.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            illnessOneLine.setLayoutParams(show);
        } else {
            ViewGroup.LayoutParams hide = illnessOneLine.getLayoutParams();
            hide.height = 310;
            illnessOneLine.setLayoutParams(hide);
        }
    }

    private void updateNextButton() {
        // The check uses the untrimmed text, so whitespace alone enables the button; validateInput
        // then rejects it on trimmed length.
        boolean isSelect = TextUtils.isEmpty(symptomEdit.getText()) ? false : true;
        nextButton.setSelected(isSelect);
        nextButton.setEnabled(isSelect);
    }

    @Override
    public void result(String date) {
        // The picker's string is shown as is and later parsed with yyyy-MM-dd in validateInput.
        treatDateText.setText(date);
    }

    @Override
    public void onUploadProgress(String result, int position) {
    }

    @Override
    public void onUploadAllSuccess(ArrayList<String> urls) {
        LoadingUtils.dismissLoading();
        LoadingUtils.dismissDialog();
        for (int i = 0; i < urls.size(); i++) {
            photoAdapter.addPhoto(urls.get(i));
            selectedPhotoPaths.add(urls.get(i));
        }
        if (urls != null && urls.size() > 0) {
            photoSectionLayout.setVisibility(View.GONE);
        }
        // failCount is set to zero before each upload starts, so the summary counts the current
        // batch only.
        if (failCount == 0 && totalPhotoCount != 0) {
            ToastUtils.showIconToast(this, R.drawable.success_right, "成功上传(" + urls.size() + "/" + urls.size() + ")");
            LoadingUtils.dismissLoading();
            showIntroIfNeeded();
        } else {
            DialogHelp.showSimpleDialog("成功上传" + urls.size() + "张,失败" + failCount + "张", "", "确定", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }
            });
        }
        Logger.logDebug("UploadCaseNewMainActivi", "urls" + selectedPhotoPaths.toString());
        photoRecycler.smoothScrollToPosition(photoAdapter.getPhotoCount());
    }

    /**
     * The count is cumulative, not per batch: uploading 3 photos and then 2 reaches the threshold
     * of 5 on the second batch.
     */
    private void showIntroIfNeeded() {
        if (introDismissed) return;
        if (photoAdapter == null) return;
        if (selectedPhotoPaths.size() >= AUTO_HINT_PHOTO_COUNT) {
            showIntroHints();
        }
    }

    private void submitCase(ArrayList<String> paths) {
        // A non-cancelable loader blocks the screen until the request finishes.
        LoadingUtils.showNonCancelableLoading(this, true);
        CaseUploadRequestBean caseUploadRequestBean = new CaseUploadRequestBean();
        caseUploadRequestBean.setPatientCode(patientCode);
        caseUploadRequestBean.setDoctorName(doctorName);
        caseUploadRequestBean.setDepartName(departNameInput);
        caseUploadRequestBean.setDepartCode(deptCode);
        caseUploadRequestBean.setMemberCode(memberCode);
        caseUploadRequestBean.setHospitalName(hospitalName);
        caseUploadRequestBean.setDoctorUid(doctorUid);
        caseUploadRequestBean.setTreatTime(treatTime);
        caseUploadRequestBean.setImageList(paths);
        caseUploadRequestBean.setSymptom(symptomText);
        caseUploadRequestBean.setDiagnose(diagnoseText);
        // Every field comes from the snapshot taken in onClick and validateInput, including the
        // default diagnosis label when none was entered.
        caseUploadRequestBean.setApp(1);

        HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v2/case/upload", caseUploadRequestBean, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                // On success, the activity opens MainActivity and finishes itself.
                LoadingUtils.dismissLoading();
                ToastUtils.showImageToast(MyApp.mContext, R.drawable.iv_toast_submit_uploadcase);
                Intent goMain = new Intent(UploadCaseMainActivity.this, MainActivity.class);
                startActivity(goMain);
                finish();
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
            }
        });
    }

    @Override
    public void onUploadFailed() {
        Logger.logDebug("UploadCaseNewMainActivi", "faild");
        failCount++;
        LoadingUtils.dismissLoading();
    }
}
