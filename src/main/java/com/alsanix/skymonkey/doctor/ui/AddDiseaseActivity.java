/*
 * Collects a clinic visit for a case and sends it to the server. The visit includes two diagnosis
 * texts edited in one shared overlay, a hospital picked from a map search, a department, a visit
 * date and photos. illnessValues holds both diagnosis texts under constant keys that also tag
 * their rows, and currentItemKey picks the entry the overlay reads and saveIllnessInput writes.
 * Photos from onActivityResult go to the adapter and to selectedPhotoPaths. Submitting uploads
 * each photo through the injected presenter, gathers the returned keys in uploadedUrls and calls
 * submitClinicInfo once the counts match. The hospital and department arrive as EventBus events.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.AddIllnessUpLoadPhotoAdapter;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.bean.ChildDeptBean;
import com.alsanix.skymonkey.doctor.bean.MapSearchResultEntity;
import com.alsanix.skymonkey.doctor.bean.reqbean.ClinicInfoSubmit;
import com.alsanix.skymonkey.doctor.ease.main.dagger.AddDiseaseModule;
import com.alsanix.skymonkey.doctor.ease.main.dagger.DaggerAddDiseaseComponent;
import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.IQiNiuQiUploadContractBase;
import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.QiNiuArchiveUploadPresenter;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.utils.BitmapCompressUtils;
import com.alsanix.skymonkey.doctor.utils.DateUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.limxing.library.OnConfirmeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

/**
 * 添加疾病
 */
public class AddDiseaseActivity extends BaseActivity implements TextWatcher,
        IQiNiuQiUploadContractBase.IQiNiuUploadView, OnConfirmeListener {

    /**
     * Request code whose result replaces the whole photo selection in onActivityResult; it has the
     * same value as REQUEST_PICK_PHOTOS, so both name the same branch.
     */
    public static final int REQUEST_ALBUM = 2;
    /**
     * Map key in illnessValues and tag of the first row; showIllnessEditor splits it at '#' into
     * the overlay title (before) and input hint (after), so it needs at least one '#' or titles[1]
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final String DIAGNOSIS_SUGGESTION_KEY = "诊断建议#填写疾病的诊断建议，此项必填";
    /**
     * Same role as DIAGNOSIS_SUGGESTION_KEY for the second row; its saved value is submitted as
     * confirmedDiagnosis.
     */
    public static final String CONFIRMED_DIAGNOSIS_KEY = "确诊疾病#填写疾病的确诊结果，如果没有确诊，请填写初步诊断";
    /**
     * Number of columns in the photo grid.
     */
    private static final int SPAN_COUNT = 5;
    public static final int REQUEST_PICK_PHOTOS = 2;
    /**
     * Filled in by the component built in onTokenFailed, which has to run before any upload uses
     * it.
     */
    @Inject public QiNiuArchiveUploadPresenter qiNiuArchiveUploadPresenter;
    /**
     * List handed to the adapter when it is built, so it is created in initViews before the
     * adapter.
     */
    private ArrayList<String> photoPaths;
    /**
     * Local paths queued for upload; their count decides when onUploadSuccess submits.
     */
    private ArrayList<String> selectedPhotoPaths;
    /**
     * Keys reported by successful uploads; cleared at the start of each submit and sent with the
     * request.
     */
    private ArrayList<String> uploadedUrls;
    private AddIllnessUpLoadPhotoAdapter photoAdapter;

    private LinearLayout backLayout;
    private LinearLayout illnessOneLayout;
    private LinearLayout illnessTwoLayout;

    private ImageView closeImg;
    private ImageView deleteImg1;
    private ImageView deleteImg2;
    private ImageView hintImg;

    private TextView tvIllnessOne;
    private TextView tvIllnessTwo;
    private TextView tvIllnessTitle;
    private TextView tvSave;
    private EditText edSymptom;

    private TextView hintQuery;

    private RecyclerView photoRecycler;

    private RelativeLayout nextRootLayout;
    private TextView tvData;
    private TextView tvHospitalName;
    private TextView tvHospital;
    private TextView tvDept;

    /**
     * Saved text for each diagnosis row under the two constant keys; both start as empty strings
     * so lookups for those keys never return null.
     */
    private Map<String, String> illnessValues;

    private TextView tvSubmit;

    /**
     * Set only by eventDepartment; submission is refused while it is empty.
     */
    private String deptName;

    /**
     * This is the key of the row last opened in the editor or cleared by its delete icon. It stays
     * set after the editor closes, and saveIllnessInput always writes to it.
     */
    String currentItemKey;

    private int photoLimit;

    private String caseCode;

    /**
     * Set by eventHospital and passed to ChooseDeptActivity, so the department picker receives
     * null until a hospital has been picked.
     */
    private String hospitalName;

    private String visitDate;
    private String diagnosisSuggestion;
    private String confirmedDiagnosis;
    private String draftText;
    private String draftValue;


    @Override public int getLayoutId() {
        return R.layout.activity_add_illness;
    }

    @Override public void initViews() {

        // Must exist before the adapter below is created, because the adapter receives this list.
        photoPaths = new ArrayList<>();

        initIllnessMap();

        // Injects the upload presenter and attaches this activity as its view before any upload
        // can start.
        onTokenFailed();

        tvIllnessOne = (TextView) findViewById(R.id.tv_illness_one);
        // Each row's tag is its map key; saveIllnessInput compares currentItemKey against these
        // tags to decide which row to refresh.
        tvIllnessOne.setTag(DIAGNOSIS_SUGGESTION_KEY);
        tvIllnessTwo = (TextView) findViewById(R.id.tv_illness_two);
        tvIllnessTwo.setTag(CONFIRMED_DIAGNOSIS_KEY);
        illnessTwoLayout = (LinearLayout) findViewById(R.id.ilness_two);
        illnessOneLayout = (LinearLayout) findViewById(R.id.ilness_one);
        hintImg = (ImageView) findViewById(R.id.hint_img);
        hintQuery = (TextView) findViewById(R.id.hint_query);
        tvHospital = (TextView) findViewById(R.id.tv_hospital);


        closeImg = (ImageView) findViewById(R.id.close_img);
        tvSave = (TextView) findViewById(R.id.tv_save);
        nextRootLayout = (RelativeLayout) findViewById(R.id.rl_next_root);
        tvIllnessTitle = (TextView) findViewById(R.id.tv_illness_title);

        tvData = (TextView) findViewById(R.id.tv_data);
        // Uses the same id as tvHospital, so both fields refer to one view.
        tvHospitalName = (TextView) findViewById(R.id.tv_hospital);
        tvDept = (TextView) findViewById(R.id.tv_dept);

        deleteImg1 = (ImageView) findViewById(R.id.delete_img1);
        deleteImg2 = (ImageView) findViewById(R.id.delete_img2);

        edSymptom = (EditText) findViewById(R.id.ed_symptom);
        backLayout = (LinearLayout) findViewById(R.id.back_linearlayout);

        photoRecycler = (RecyclerView) findViewById(R.id.rv_photo);

        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        photoRecycler.setLayoutManager(layoutManager);
        // Keeps up to 20 offscreen photo item views without rebinding them.
        photoRecycler.setItemViewCacheSize(20);

        photoAdapter = new AddIllnessUpLoadPhotoAdapter(photoPaths, this);
        photoRecycler.setAdapter(photoAdapter);

        // Starting state: editor overlay hidden, save disabled until the editor holds text, both
        // delete icons hidden while the rows are empty, hint text hidden.
        nextRootLayout.setVisibility(View.GONE);
        tvSave.setEnabled(false);
        tvSave.setSelected(false);
        deleteImg1.setVisibility(View.GONE);
        deleteImg2.setVisibility(View.GONE);
        hintQuery.setVisibility(View.GONE);

        tvSubmit = (TextView) findViewById(R.id.tv_submit);
    }

    private void onTokenFailed() {
        // Builds the component with a module bound to this activity and fills the @Inject field.
        DaggerAddDiseaseComponent.builder().addDiseaseModule(new AddDiseaseModule(this)).build().inject(this);
        qiNiuArchiveUploadPresenter.attachView(this);
    }

    private void initIllnessMap() {
        illnessValues = new HashMap<>();
        illnessValues.put(DIAGNOSIS_SUGGESTION_KEY, "");
        illnessValues.put(CONFIRMED_DIAGNOSIS_KEY, "");
    }

    @Override public void initListeners() {
        backLayout.setOnClickListener(this);
        illnessTwoLayout.setOnClickListener(this);
        illnessOneLayout.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        nextRootLayout.setOnClickListener(this);
        tvHospital.setOnClickListener(this);
        tvData.setOnClickListener(this);
        tvDept.setOnClickListener(this);
        // All three text views share one watcher; afterTextChanged recomputes every dependent
        // control, so it does not matter which view changed.
        edSymptom.addTextChangedListener(this);
        tvIllnessOne.addTextChangedListener(this);
        tvIllnessTwo.addTextChangedListener(this);
        deleteImg1.setOnClickListener(this);
        deleteImg2.setOnClickListener(this);
        hintImg.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override public void initData() {
        Intent data = getIntent();
        if (data != null) {
            caseCode = data.getStringExtra("case_code");
        }
        // The visit date defaults to today. result later changes only the shown text, not
        // visitDate.
        visitDate = DateUtil.formatDate(System.currentTimeMillis());
        tvData.setText(visitDate);

        // Created here rather than in initViews; onActivityResult and uploadPhotos add to and
        // clear these lists.
        selectedPhotoPaths = new ArrayList<>();
        uploadedUrls = new ArrayList<>();
    }

    @Override public boolean getBindTokenStatu() {
        return true;
    }

    private void showIllnessEditor() {
        // currentItemKey must be set first; the saved text for that key fills the editor, and its
        // key supplies the title and hint.
        String value = illnessValues.get(currentItemKey);
        String[] titles = currentItemKey.split("#");
        String title = titles[0];
        String hint = titles[1];
        tvIllnessTitle.setText(title);
        edSymptom.setHint(hint);
        // Setting the saved text fires afterTextChanged, which enables save when the text is
        // non-empty.
        edSymptom.setText(value);
        nextRootLayout.setVisibility(View.VISIBLE);
        // Places the cursor after the existing text.
        edSymptom.setSelection(edSymptom.getText().toString().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_linearlayout:
                finish();
                break;
            case R.id.ilness_one:
                currentItemKey = DIAGNOSIS_SUGGESTION_KEY;
                showIllnessEditor();
                break;
            case R.id.ilness_two:
                currentItemKey = CONFIRMED_DIAGNOSIS_KEY;
                showIllnessEditor();
                break;
            case R.id.close_img:
                // Closing hides the overlay without writing its text to illnessValues.
                nextRootLayout.setVisibility(View.GONE);
                hideSoftInput2();
                break;
            case R.id.tv_save:
                // Saves before hiding so the trimmed editor text reaches the row and the map.
                saveIllnessInput();
                nextRootLayout.setVisibility(View.GONE);
                hideSoftInput2();
                break;
            case R.id.tv_hospital:
                // Requests both location permissions; the map search opens only when they are
                // granted, and a denial leaves the screen unchanged.
                PermissionUtil.getItem(this)
                        .addPermission("android.permission.ACCESS_COARSE_LOCATION")
                        .addPermission("android.permission.ACCESS_FINE_LOCATION").setCallback(new PermissionUtil.Callback() {
                    @Override
                    public void onGranted(String[] cancelPermissions) {
                        MapSearchActivity.start(AddDiseaseActivity.this, 1, false);
                    }

                    @Override
                    public void onDenied(String[] cancelPermission) {
                    }
                }).request();
                break;
            case R.id.delete_img1:
                currentItemKey = DIAGNOSIS_SUGGESTION_KEY;
                tvIllnessOne.setText("");
                // Clearing the editor before saveIllnessInput makes it store an empty string for
                // this key, so reopening the row shows nothing.
                edSymptom.setText("");
                saveIllnessInput();
                break;
            case R.id.delete_img2:
                currentItemKey = CONFIRMED_DIAGNOSIS_KEY;
                tvIllnessTwo.setText("");
                edSymptom.setText("");
                saveIllnessInput();
                break;
            case R.id.hint_img:
                // Toggles the hint text on each tap, using the icon's selected state as the flag.
                hintImg.setSelected(!hintImg.isSelected());
                hintQuery.setVisibility(hintImg.isSelected() ? View.VISIBLE : View.GONE);
                break;
            case R.id.tv_submit:
                uploadPhotos();
                break;
            case R.id.tv_dept:
                // hospitalName may still be null here if no hospital event has arrived.
                ChooseDeptActivity.start(this, hospitalName, 0, null);
                break;

            default:
                break;
        }
    }

    private void uploadPhotos() {
        LoadingUtils.showLoading(AddDiseaseActivity.this, "上传中...");
        // Drops keys from an earlier attempt so the count check in onUploadSuccess starts from
        // zero.
        uploadedUrls.clear();
        // Nothing to upload, so no upload callback will trigger the submit
        if (selectedPhotoPaths.isEmpty()) {
            LoadingUtils.dismissLoading();
            submitClinicInfo();
            return;
        }
        // Starts every upload at once; they finish asynchronously, and onUploadSuccess counts each
        // success.
        for (int i = 0; i < selectedPhotoPaths.size(); i++) {
            qiNiuArchiveUploadPresenter.upload(selectedPhotoPaths.get(i));
            Logger.logInfo("UploadPhotoToQiNiu", i + "");
        }
    }

    private void saveIllnessInput() {
        // Stores trimmed text, so input of only spaces is saved as an empty string.
        String text = edSymptom.getText().toString().trim();
        illnessValues.put(currentItemKey, text);

        String oneKey = (String) tvIllnessOne.getTag();
        String twoKey = (String) tvIllnessTwo.getTag();
        // Writing the row text fires afterTextChanged, which shows or hides that row's delete
        // icon.
        if (oneKey.equals(currentItemKey)) {
            tvIllnessOne.setText(illnessValues.get(currentItemKey));
        } else if (twoKey.equals(currentItemKey)) {
            tvIllnessTwo.setText(illnessValues.get(currentItemKey));
        }
    }

    private void hideSoftInput2() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than only hiding it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each returned path is compressed and appended to both the adapter and the upload queue,
        // adding to any earlier picks.
        if (resultCode == Activity.RESULT_OK && requestCode == 298) {
            if (data != null) {
                ArrayList<String> selectPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                Logger.logError(this, "【选择图片结果】" + selectPhotos);
                for (int i = 0; i < selectPhotos.size(); i++) {
                    String path = selectPhotos.get(i);
                    String photoPath = BitmapCompressUtils.compressFile(path, null, 0, 10);
                    photoAdapter.addPhoto(photoPath);
                    selectedPhotoPaths.add(photoPath);
                }
            }
        }
        // This replaces the adapter's list and the upload queue with the returned selection.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ALBUM && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (photos != null) {
                photoAdapter.replacePhotos(photos);
                selectedPhotoPaths.clear();
                selectedPhotoPaths.addAll(photos);
            }
        }
        // Compresses the file at the adapter's static cameraPath and appends it like one picked
        // photo.
        if (resultCode == Activity.RESULT_OK && requestCode == 299) {
            String photoPath = BitmapCompressUtils.compressFile(
                    AddIllnessUpLoadPhotoAdapter.cameraPath, null, 0, 10);
            photoAdapter.addPhoto(photoPath);
            selectedPhotoPaths.add(photoPath);
        }
    }

    @Subscribe public void eventHospital(MapSearchResultEntity entity) {
        try {
            // toJson is only used for the log line; a null entity throws here before the view or
            // hospitalName change, so the catch leaves both as they were.
            String hospital = entity.toJson();
            tvHospitalName.setText(entity.title);
            hospitalName = entity.title;
            Logger.logError(this, "[eventbus] - > eventAddress =   " + hospital);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Subscribe public void eventDepartment(ChildDeptBean dept) {
        // The department name that is shown and later submitted.
        deptName = dept.getName();
        tvDept.setText(deptName);
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override public void afterTextChanged(Editable s) {
        // Reads all three views directly instead of s, since any of them may have fired this
        // callback.
        boolean illness = !TextUtils.isEmpty(edSymptom.getText());
        boolean illnessOne = !TextUtils.isEmpty(tvIllnessOne.getText());
        boolean illnessTwo = !TextUtils.isEmpty(tvIllnessTwo.getText());
        // Save is enabled whenever the editor holds any characters, spaces included.
        tvSave.setEnabled(illness);
        tvSave.setSelected(illness);
        deleteImg1.setVisibility(illnessOne ? View.VISIBLE : View.GONE);
        deleteImg2.setVisibility(illnessTwo ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onUploadProgress(int percent) {
    }

    @Override
    public void result(String date) {
        tvData.setText(date);
    }

    @Override
    public void onUploadFailure(String url, String filePath) {
        // The failed file adds no key, so uploadedUrls cannot reach the size of selectedPhotoPaths
        // in this attempt and nothing is submitted; a new submit tap clears the partial keys and
        // retries all photos.
        Logger.logInfo("uploadFaild", "UploadFaild");
        LoadingUtils.dismissLoading();
        UiUtils.showToast("UploadFaild");
    }

    @Override public void onUploadSuccess(String formKey) {
        Logger.logInfo("七牛云", formKey);
        // With three photos, the third success makes both sizes 3 and triggers the submit; keys
        // are stored in the order the uploads finish, not the order the photos were picked.
        uploadedUrls.add(formKey);
        // Submit once every selected photo has been uploaded
        if (uploadedUrls.size() == selectedPhotoPaths.size()) {
            LoadingUtils.dismissLoading();
            submitClinicInfo();
        }
    }

    private void submitClinicInfo() {
        // Reads the saved map values rather than the row views, so only text saved through the
        // overlay or delete icons counts.
        diagnosisSuggestion = illnessValues.get(DIAGNOSIS_SUGGESTION_KEY);
        confirmedDiagnosis = illnessValues.get(CONFIRMED_DIAGNOSIS_KEY);
        // Case code, department, both diagnoses, hospital and visit date must be non-empty;
        // otherwise a toast asks for complete input and nothing is sent.
        if (TextUtils.isEmpty(caseCode) || TextUtils.isEmpty(deptName)
                || TextUtils.isEmpty(confirmedDiagnosis) ||
                TextUtils.isEmpty(hospitalName) || TextUtils.isEmpty(
                diagnosisSuggestion) || TextUtils.isEmpty(visitDate)
                || uploadedUrls.size() < 0) {
            UiUtils.showToast("请填写完整。");
        } else {
            // Constructor order: case code, department, confirmed diagnosis, hospital, diagnosis
            // suggestion, visit date, upload keys.
            ClinicInfoSubmit requestBean =
                    new ClinicInfoSubmit(caseCode, deptName, confirmedDiagnosis,
                            hospitalName, diagnosisSuggestion, visitDate, uploadedUrls);
            HttpUtil.getInstance().post2(this, "https://api.clinic-app.example/mem/v1/doctor/patient/clinic-info", requestBean,
                    new OnStringCallBack() {
                        @Override
                        public void onFailure(Exception e) {
                            // A failed request is logged and its exception text is shown in a
                            // toast.
                            Logger.logInfo("AddDiseaseActivity", "Error" + e);
                            UiUtils.showToast(e.toString());
                        }

                        @Override public void onSuccess(String s) {

                        }
                    });
        }
    }
}
