/*
 * Shows the profile of a patient reached by scanning a QR code and offers actions on that patient.
 * start() puts the patient id and an entry type into the Intent, and initViews turns the type into
 * the canReturnVisit flag. Each onResume posts the id to the patient-info endpoint, caches the
 * returned fields (code, uid, name, age, sex, mobile) and shows or hides views depending on
 * whether real-name status equals 2. Click handlers read those cached fields: a return-visit
 * request that opens an IM chat, case upload (optionally preceded by an intro dialog controlled by
 * a stored preference), or identity verification for unverified patients.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.PatientInfoRequest;
import com.alsanix.skymonkey.doctor.bean.QueryReturnVisitBaseInfoResBean;
import com.alsanix.skymonkey.doctor.bean.ScanTwoDimPinfoV2Bean;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.db.RealmHelper;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.instantmessage.JKImActivity;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.PatientRoundImageView;
import com.alsanix.skymonkey.doctor.utils.AddStarStringUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.DefAvatarSize;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ScanTwoDimenPatientInfoActivity extends BasePubLeftActivity {
    /**
     * Intent extra keys that start() writes and initViews and loadPatientInfo read.
     */
    private static final String PATIENT_ID = "patientId";
    private static final String PATIENT_TYPE = "Type";
    private TextView realNameView;
    private TextView accountView;
    private RelativeLayout sexLayout;
    private RelativeLayout ageLayout;
    private RelativeLayout areaLayout;
    private TextView sexView;
    private TextView ageView;
    private TextView areaView;
    private TextView realNameStatusView;
    private TextView nameTitleView;
    private TextView nameView;
    private TextView bottomView;
    private PatientRoundImageView headImage;
    private Button patientCaseButton;
    /**
     * Entry type from the Intent: 1 and 3 allow a return visit, and 3 also adds patientCode to the
     * return-visit request.
     */
    private int type;
    private Button returnVisitButton;
    private String mobile;
    private RealmHelper realmHelper;
    private Dialog introDialog;
    private boolean canReturnVisit;
    private Button addPatientCaseButton;
    private String avatarUrl;
    private String patientName;
    private int age;
    private int sex;
    /**
     * Stays 0 until patient info loads; goUploadCase treats 0 as incomplete data.
     */
    private long patientCode;
    private RelativeLayout goNameLayout;
    private String patientId;

    private String userCode;
    private String extraText;

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Callers pass the scanned patient id and the entry type that decides whether a return visit
     * is offered.
     */
    public static void start(Context context, String patientId, int type) {
        Intent starter = new Intent(context, ScanTwoDimenPatientInfoActivity.class);
        starter.putExtra(PATIENT_ID, patientId);
        starter.putExtra(PATIENT_TYPE, type);
        context.startActivity(starter);
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }


    @Override
    public void initViews() {
        super.initViews();
        headImage = (PatientRoundImageView) findViewById(R.id.iv_patient_head);
        // nameTitleView and realNameStatusView both bind tv_patient_name, so that view ends up
        // showing the real-name status text set in loadPatientInfo.
        nameTitleView = (TextView) findViewById(R.id.tv_patient_name);
        // addPatientCaseButton and patientCaseButton bind the same id; one receives the click
        // listener and the other has its visibility changed.
        addPatientCaseButton = (Button) findViewById(R.id.tv_add_patient_case);
        sexLayout = (RelativeLayout) findViewById(R.id.rl_patient_sex);
        ageLayout = (RelativeLayout) findViewById(R.id.rl_age);
        areaLayout = (RelativeLayout) findViewById(R.id.rl_area);
        goNameLayout=(RelativeLayout)findViewById(R.id.doctor_go_name);
        patientCaseButton = (Button) findViewById(R.id.tv_add_patient_case);
        nameView = (TextView) findViewById(R.id.patient_name);
        sexView = (TextView) findViewById(R.id.tv_patient_sex);
        ageView = (TextView) findViewById(R.id.tv_patient_age);
        areaView = (TextView) findViewById(R.id.patient_area_tv);
        realNameView = (TextView) findViewById(R.id.patient_real_name);
        accountView = (TextView) findViewById(R.id.patient_account);
        realNameStatusView = (TextView) findViewById(R.id.tv_patient_name);
        bottomView = (TextView) findViewById(R.id.bottom_tv);
        returnVisitButton = (Button) findViewById(R.id.tv_return_visit);
        // A missing extra defaults to type 1, which allows a return visit.
        type = getIntent().getIntExtra(PATIENT_TYPE, 1);
        switch (type) {
            case 1:
                canReturnVisit = true;
                break;
            case 2:
                canReturnVisit = false;
                break;
            case 3:
                canReturnVisit = true;
                break;
            default:
                canReturnVisit = false;
                break;
        }
    }

    @Override
    public void initData() {
        // Created only once; applyReturnVisit uses it to store the return-visit result.
        if (realmHelper == null) {
            realmHelper = new RealmHelper(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initData refreshes the profile every time the screen comes
        // back, for example after returning from identity verification.
        loadPatientInfo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void loadPatientInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            // The id is read again from the Intent on every load and cached for the
            // identity-verification click.
            patientId = intent.getStringExtra(PATIENT_ID);
            Logger.logInfo("扫描传过来的患者ID", patientId);
            LoadingUtils.showLoading(this, "请稍候...");

            PatientInfoRequest patientInfoRequest = new PatientInfoRequest();
            patientInfoRequest.setPatientUid(patientId);

            HttpUtil.getInstance().post2( this, "https://api.doctorapp.example/mem/v1/patient/qr-code/patient-info", patientInfoRequest, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                // Dismissed before parsing, so a parse or view error caught below still clears the
                // loader.
                LoadingUtils.dismissLoading();
                try{
                    ScanTwoDimPinfoV2Bean scanTwoDimPinfoV2Bean = GsonUtil.fromJson2(response, ScanTwoDimPinfoV2Bean.class);
                    // These fields are cached for the click handlers that upload a case, apply for
                    // a return visit or open the chat.
                    avatarUrl=scanTwoDimPinfoV2Bean.getImage();
                    mobile=scanTwoDimPinfoV2Bean.getMobile();
                    patientName=scanTwoDimPinfoV2Bean.getName();
                    age=scanTwoDimPinfoV2Bean.getAge();
                    sex=scanTwoDimPinfoV2Bean.getSex();
                    userCode=scanTwoDimPinfoV2Bean.getPatientUid();
                    patientCode=scanTwoDimPinfoV2Bean.getPatientCode();
                    areaView.setText(scanTwoDimPinfoV2Bean.getLocation());

                    AvatarLoadUtil.loadAvatar(patientName,
                            sex,headImage,avatarUrl,
                            DefAvatarSize.SIZE_120,4);
                    nameView.setText(scanTwoDimPinfoV2Bean.getName());
                    realNameView.setText("真实姓名:"+scanTwoDimPinfoV2Bean.getName());
                    ageView.setText(age+"");
                    // The mobile number is shown masked by AddStarStringUtil.maskMobile.
                    accountView.setText("9K账号："+ AddStarStringUtil.maskMobile(scanTwoDimPinfoV2Bean.getMobile()));

                    // Sex 0 is shown as male; any other value is shown as female.
                    sexView.setText((sex==0)?"男":"女");
                    // Real-name status 2 counts as verified; any other value shows the unverified
                    // text and hides the personal-detail rows.
                    realNameStatusView.setText((scanTwoDimPinfoV2Bean.getRealnameStatus() == 2) ? "已实名" : "未实名");
                    realNameView.setVisibility((scanTwoDimPinfoV2Bean.getRealnameStatus() == 2) ? View.VISIBLE : View.GONE);

                    nameView.setVisibility((scanTwoDimPinfoV2Bean.getRealnameStatus() == 2) ? View.VISIBLE : View.GONE);
                    sexLayout.setVisibility((scanTwoDimPinfoV2Bean.getRealnameStatus() == 2) ? View.VISIBLE : View.GONE);
                    ageLayout.setVisibility((scanTwoDimPinfoV2Bean.getRealnameStatus() == 2) ? View.VISIBLE : View.GONE);
                    // The area row depends only on the location, hidden when it is null or empty
                    // regardless of verification.
                    areaLayout.setVisibility(((scanTwoDimPinfoV2Bean.getLocation() == null) || (scanTwoDimPinfoV2Bean.getLocation().isEmpty())) ? View.GONE: View.VISIBLE);

                    patientCaseButton.setVisibility(((scanTwoDimPinfoV2Bean.getRealnameStatus() == 2) ? View.VISIBLE : View.GONE));
                    // The verification entry is the inverse of the case button: shown only for
                    // unverified patients.
                    goNameLayout.setVisibility(((scanTwoDimPinfoV2Bean.getRealnameStatus() == 2) ? View.GONE : View.VISIBLE));

                    // A return visit needs both a verified patient and a type that allows it, e.g.
                    // a verified patient opened with type 2 still gets no button.
                    if (scanTwoDimPinfoV2Bean.getRealnameStatus() == 2) {
                        if (canReturnVisit) {
                            returnVisitButton.setVisibility(View.VISIBLE);
                        }else {
                            returnVisitButton.setVisibility(View.GONE);
                        }


                    }else {
                        returnVisitButton.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Exception error) {
                LoadingUtils.dismissLoading();
                // Unlike the success path, network failure shows a toast.
                UiUtils.showToast("网络异常，请稍候重试");
            }
        });
        }


}

    @Override
    public void initListeners() {
        super.initListeners();
        addPatientCaseButton.setOnClickListener(this);
        goNameLayout.setOnClickListener(this);
        returnVisitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_return_visit:
                applyReturnVisit();
                break;
            case R.id.tv_add_patient_case:
                // The preference becomes true once the user ticks the checkbox in the intro
                // dialog; then the dialog is skipped and the upload opens directly.
                boolean needShowVideo = (boolean) SharePreferencesFactory.getDefault().getValue("need_show_video", false);
                //是否看过上传指南
                if (needShowVideo) {
                    goUploadCase();
                } else {
                    showIntroDialog();
                }
                break;
            case R.id.doctor_go_name:
                // This is the last case, so no break is needed after it.
                IdentityInfoInAuthNameActivity.launch(this,patientId,mobile);

        }

    }

    private void goUploadCase() {
        try {
            // Code 0 means patient info has not loaded or was missing, so the upload screen is not
            // opened.
            if(patientCode ==0 ){
                UiUtils.showToast("患者信息不全哦");
                return;
            }
            UploadCaseMainActivity.launch(this, patientCode,patientId, patientName, age, sex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showIntroDialog() {
        showDialog(this, R.layout.dialog_show_introduce);
    }

    /**
     * The dialog is built once and reused; later calls only reapply gravity, animation and
     * outside-touch cancelling before showing it.
     */
    public void showDialog(Context context, int layout) {
        if (null == introDialog) {
            introDialog = new Dialog(context, R.style.BottomDialog);
            View dialogView = LayoutInflater.from(context).inflate(layout, null);
            dialogView.findViewById(R.id.iv_know_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    introDialog.dismiss();

                }
            });
            ((TextView) dialogView.findViewById(R.id.tv_kown1)).setText(UiUtils.highlightMatches("上传病历成功后，您将自动成为该患者的接诊医生，只要患者使用这份病历预约医生，您将会收到9K医生APP发来的会诊邀请，每一次会诊您都会得到相应的报酬哦~", "接诊医生", R.color.textColor_alert_button_destructive));
            ((TextView) dialogView.findViewById(R.id.tv_kown2)).setText("提示：越详细的病历资料，患者预约到专家的几率越高，会诊时您与专家交流的几率也就越高!");
            final ImageView checkBox = (ImageView) dialogView.findViewById(R.id.iv_know_check_box);
            TextView knowView = (TextView) dialogView.findViewById(R.id.tv_know_confirm);
            // The checkbox starts unselected when the dialog is built; because the dialog is
            // reused, its state persists between showings.
            checkBox.setSelected(false);
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    checkBox.setSelected(!checkBox.isSelected());
                    // Each toggle writes the preference immediately, so ticking the box and then
                    // closing with the close icon still skips the dialog next time.
                    SharePreferencesFactory.getDefault().putValue("need_show_video", checkBox.isSelected());
                }


            });

            knowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming closes the dialog and continues to the upload, which still checks
                    // patientCode.
                    introDialog.dismiss();
                    goUploadCase();
                }
            });

            introDialog.setContentView(dialogView);
            // The width is stretched to match the screen; together with bottom gravity this makes
            // a bottom sheet.
            WindowManager.LayoutParams layoutParams = introDialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            introDialog.getWindow().setAttributes(layoutParams);
        }
        introDialog.getWindow().setGravity(Gravity.BOTTOM);
        introDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        introDialog.setCanceledOnTouchOutside(true);
        introDialog.show();//显示对话框
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_two_dimen_patient;
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    private void applyReturnVisit() {
        // userCode is the patient uid cached by loadPatientInfo, so it is null if the info has not
        // loaded yet.
        Map map = new HashMap<String, String>();
        map.put("userCode",userCode);
        map.put("doctorCode",JKUser.getInstance().getUserId());
        // Only entry type 3 sends the patient code, converted to a string.
        if(type == 3){
            map.put("patientCode",String.valueOf(patientCode));
        }
        LoadingUtils.showLoading(this,"请稍候...");
        HttpUtil.getInstance().post2( this,"https://api.doctorapp.example/mem/v1/return-visit/apply", map, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                LoadingUtils.dismissLoading();
                // If parsing yields null, nothing else happens besides closing the loader.
                QueryReturnVisitBaseInfoResBean queryReturnVisitResBean = GsonUtil.fromJson2(response, QueryReturnVisitBaseInfoResBean.class);
                if (queryReturnVisitResBean != null) {
                    // The result is stored through realmHelper before the chat opens.
                    realmHelper.saveObject(queryReturnVisitResBean);
                    int id = queryReturnVisitResBean.getServiceType();
                    String serviceNo = queryReturnVisitResBean.getServiceNo();
                    String imRoomId = queryReturnVisitResBean.getImRoomId();
                    // The chat is opened with the room id, patient name, service type and service
                    // number from the response.
                    JKImActivity.startWithServiceInfo(ScanTwoDimenPatientInfoActivity.this, imRoomId,patientName, id, serviceNo);

                }
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                // The failure message is parsed as a JSON error body; a toast appears only when
                // that parsing returns an object.
                HttpErrorBean bean = GsonUtil.fromJson2(e.getMessage(), HttpErrorBean.class);
                if (bean != null) {
                    ToastUtil.showToast(bean.getErrMessage().toString());
                }
            }
        });
    }




    @Override
    public String getBarTitle() {
        return "患者资料";
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }
}
