/*
 * Collects a doctor's certification details (name, ID number, avatar, hospital, department,
 * specialty tags and a special-job flag), prefills them from a server request and submits them in
 * one request. initData attaches the upload presenter and calls loadPhysicianInfo, whose response
 * fills the fields and, for realnameType 0, 1 or 2, locks the name and ID fields until tv_change
 * unlocks them. Hospital, department and tag choices arrive through the @Subscribe methods, which
 * set both the visible text and the codes, address and coordinates that submitInfo later copies
 * into the request. The avatar goes from gallery or camera to compression, then a square crop,
 * then the upload presenter, and onUploadSuccess stores its URL and sets hasImage. Text watchers
 * and upload callbacks call updateNextButton, which enables the next button only when five text
 * views are non-empty and hasImage is true.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.NetworkUtils;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.base.ServicePhoneHelper;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.AddDeptEventBean;
import com.alsanix.skymonkey.doctor.bean.ChildDeptBean;
import com.alsanix.skymonkey.doctor.bean.DbChildDeptBean;
import com.alsanix.skymonkey.doctor.bean.DoctorAuthPhysicianBean;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.IsbindBean;
import com.alsanix.skymonkey.doctor.bean.MapSearchResultEntity;
import com.alsanix.skymonkey.doctor.bean.reqbean.UpLoadInformationRequestBean;
import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.IQiNiuQiUploadContractBase;
import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.QiNiuMemberDataUploadPresenter;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.ui.view.MyRoundImageView;
import com.alsanix.skymonkey.doctor.utils.BitmapCompressUtils;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.EditTextFormatUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.IdCardUtils;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.DefAvatarSize;
import com.alsanix.skymonkey.photopagerlib.utils.PhotoPickerIntent;
import com.umeng.analytics.MobclickAgent;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PhysicianInfoActivity extends BaseActivity implements TextWatcher, IQiNiuQiUploadContractBase.IQiNiuUploadView {
    /**
     * Read once when the instance is built and used as the prefix of the analytics event label
     * sent in initData.
     */
    private String eventLabelPrefix = JKUser.getInstance().getDoctorName();
    /**
     * Request code for the camera capture; openCamera starts with 199 and onActivityResult matches
     * the same literal.
     */
    public static final int REQUEST_CAMERA = 199;
    /**
     * Intent extra key; initViews reads the same literal, and a value of 1 makes back and cancel
     * open MainActivity instead of finishing.
     */
    public static final String EXTRA_TYPE_SOURCE = "extra_type_source";
    /**
     * Request code for the gallery picker; showPhotoDialog and onActivityResult use the literal
     * 10001, which equals this value.
     */
    private static final int REQUEST_PICK_PHOTO = 10001;
    private LinearLayout rootView;
    private TextView idCardLabel;
    private DoctorAuthPhysicianBean physicianBean;
    /**
     * Set from the loaded info. -1 leaves the identity fields editable, while 0, 1 and 2 lock them
     * and also choose which dialog tv_change shows. Until the response arrives it stays 0.
     */
    private int realnameType;
    private TextView specialJobView;
    private ScrollView keyboardScrollView;
    /**
     * Copied from the selected state of specialJobView at submit time and sent with the request.
     */
    private boolean specialJob;
    private MyRoundImageView headerImage;
    private Uri photoUri;
    /**
     * Server URL of the avatar, taken from the loaded info or from a finished upload, and sent as
     * the request's image.
     */
    private String imageUrl;
    /**
     * Crop output file in the external cache dir; every crop receives this same path.
     */
    private String clipOutputPath;
    private QiNiuMemberDataUploadPresenter uploadPresenter;
    /**
     * Second gate of the next button beside the text fields; true only while imageUrl came from
     * the load or from a successful upload.
     */
    private boolean hasImage;
    private int sourceType;
    private File photoFile;
    private String hospitalAddress;
    private String hospitalTitle;
    private String hospitalLat;
    private String hospitalLon;
    private TextView goodAtView;
    private String hospitalName;
    /**
     * Specialty tags from the server or eventGoodTag, handed to BeGoodatActivity and submitted
     * as-is.
     */
    private List<String> goodAtList;
    private TextView cancelView;
    private String deptName;
    /**
     * Absolute path of the photo file created in openCamera, read back when the camera result
     * arrives so the shot can be compressed.
     */
    public String cameraPath;
    /**
     * The clear icon of a field shows only when that field is non-empty and focused; the text
     * watcher updates the empty flags and the focus listeners update the focus flags.
     */
    private boolean nameNotEmpty;
    private boolean nameFocused;
    private RelativeLayout deptLayout;
    private boolean idCardNotEmpty;
    private RelativeLayout headerLayout;
    private ImageView clearNameView;
    private TextView headerHint;
    private String hospitalAreaCode;
    private TextView deptView;
    private ImageView markedWordView;
    private RelativeLayout hospitalLayout;
    private RelativeLayout goodAtLayout;
    private String selectedDeptName;
    private KeyboardUtil keyboardUtil;
    private TextView hospitalView;
    private ImageView clearIdCardView;
    private EditText nameEdit;
    private boolean idCardFocused;
    private EditText idCardEdit;
    private TextView encryptHint;
    private String name;
    private ImageView helpView;
    private String idNo;
    private TextView changeView;
    private TextView nextView;
    private TextView nameLabel;
    /**
     * Department code from the server or a department event, passed to ChooseDeptActivity as the
     * current pick and submitted.
     */
    private String deptCode;
    /**
     * JSON form of the last picked hospital, set in eventHospital and only logged.
     */
    private String hospitalJson;

    // 身份证号只使用自定义键盘，屏蔽系统软键盘
    private void disableSoftInput() {
        // Hides the system keyboard through the window mode first, then turns off show-on-focus
        // for the ID field so only the custom keyboard appears there.
        getWindow().setSoftInputMode(3);
        try {
            // setShowSoftInputOnFocus is looked up by reflection; if the lookup or call throws,
            // the exception is printed and only the window mode applies.
            Method cls = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
            cls.setAccessible(true);
            cls.invoke(this.idCardEdit, new Object[]{false});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUploadFailure(String code, String message) {
        // A failed upload shows the message, clears hasImage and shows the hint again, so next
        // becomes disabled even if an avatar was loaded earlier.
        UiUtils.showToast((CharSequence) ("上传头像失败：" + message));
        LoadingUtils.dismissLoading();
        hasImage = false;
        updateNextButton();
        headerHint.setVisibility(View.VISIBLE);
        headerImage.setVisibility(View.GONE);
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void onUploadSuccess(String url) {
        // Stores the uploaded URL, shows it in the round avatar view, and re-evaluates the next
        // button now that hasImage is true.
        LoadingUtils.dismissLoading();
        imageUrl = url;
        AvatarLoadUtil.loadAvatar(headerImage, imageUrl, DefAvatarSize.SIZE_80, 4);
        hasImage = true;
        updateNextButton();
        headerHint.setVisibility(View.GONE);
        headerImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUploadProgress(int percent) {
    }

    @Override
    public void initViews() {
        // Defaults to 0 when the extra is absent, so back and cancel simply finish.
        this.sourceType = getIntent().getIntExtra("extra_type_source", 0);
        this.rootView = (LinearLayout) findViewById(R.id.activity_physician_info_root_view);
        this.helpView = (ImageView) findViewById(R.id.img_html);
        this.changeView = (TextView) findViewById(R.id.tv_change);
        this.nameLabel = (TextView) findViewById(R.id.tv);
        this.idCardLabel = (TextView) findViewById(R.id.tv1);
        this.headerImage = (MyRoundImageView) findViewById(R.id.img_header);
        this.specialJobView = (TextView) findViewById(R.id.select_tv);
        this.keyboardScrollView = (ScrollView) findViewById(R.id.sv_key_board);
        this.markedWordView = (ImageView) findViewById(R.id.img_marked_word);
        this.deptLayout = (RelativeLayout) findViewById(R.id.physician_info_keshi_name);
        this.goodAtLayout = (RelativeLayout) findViewById(R.id.rel_good_at);
        this.headerLayout = (RelativeLayout) findViewById(R.id.physician_info_header);
        this.hospitalLayout = (RelativeLayout) findViewById(R.id.physician_info_hospitalname);
        this.headerHint = (TextView) findViewById(R.id.physician_info_tv_zhi);
        this.deptView = (TextView) findViewById(R.id.physician_info_tv_keshi);
        this.hospitalView = (TextView) findViewById(R.id.physician_info_tv_hosp);
        this.nameEdit = (EditText) findViewById(R.id.physician_info_ed_name);
        this.idCardEdit = (EditText) findViewById(R.id.physician_info_ed_cardid);
        this.nextView = (TextView) findViewById(R.id.physician_info_tv_next);
        this.goodAtView = (TextView) findViewById(R.id.choose_num);
        this.cancelView = (TextView) findViewById(R.id.reg_title_cancel);
        this.clearNameView = (ImageView) findViewById(R.id.delete_cha);
        this.clearIdCardView = (ImageView) findViewById(R.id.delete_cha1);
        this.encryptHint = (TextView) findViewById(R.id.tv_encrypt);
        // Next starts disabled; updateNextButton turns it on once the fields and the avatar are
        // present.
        this.nextView.setEnabled(false);
        this.nextView.setSelected(false);
        this.clearNameView.setVisibility(View.GONE);
        this.clearIdCardView.setVisibility(View.GONE);
        this.idCardEdit.setEnabled(true);
        // initKeyboard needs rootView, keyboardScrollView and idCardEdit, so it must run after
        // they are found.
        initKeyboard();
        this.headerHint.setVisibility(View.VISIBLE);
        this.headerImage.setVisibility(View.GONE);
        // The crop output sits in the external cache dir under a fixed name.
        this.clipOutputPath = new File(getExternalCacheDir(), "cliped_head_image.jpg").getPath();
    }

    @Override
    public void initListeners() {
        // Every click goes to onClick, which dispatches by view id.
        this.clearNameView.setOnClickListener(this);
        this.clearIdCardView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
        this.goodAtLayout.setOnClickListener(this);
        this.specialJobView.setOnClickListener(this);
        this.deptLayout.setOnClickListener(this);
        this.headerLayout.setOnClickListener(this);
        this.hospitalLayout.setOnClickListener(this);
        this.nextView.setOnClickListener(this);
        this.helpView.setOnClickListener(this);
        this.changeView.setOnClickListener(this);
        // Five text views share afterTextChanged, so text set by code (server load, event results)
        // also re-evaluates the next button and the clear icons.
        this.nameEdit.addTextChangedListener(this);
        this.goodAtView.addTextChangedListener(this);
        this.idCardEdit.addTextChangedListener(this);
        this.deptView.addTextChangedListener(this);
        this.hospitalView.addTextChangedListener(this);
        this.deptView.addTextChangedListener(this);
        // Records focus and shows the name clear icon only when the field is focused and
        // non-empty; afterTextChanged applies the same rule when the text changes.
        this.nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override // android.view.View.OnFocusChangeListener
            public void onFocusChange(View v, boolean hasFocus) {
                PhysicianInfoActivity.this.nameFocused = hasFocus;
                PhysicianInfoActivity.this.clearNameView.setVisibility((hasFocus && PhysicianInfoActivity.this.nameNotEmpty) ? View.VISIBLE : View.GONE);
            }
        });
        // On focus the ID field hides the system keyboard and relies on the custom one; on losing
        // focus the custom keyboard layout is hidden.
        this.idCardEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override // android.view.View.OnFocusChangeListener
            public void onFocusChange(View v, boolean hasFocus) {
                PhysicianInfoActivity.this.idCardFocused = hasFocus;
                if (hasFocus) {
                    PhysicianInfoActivity.this.keyboardUtil.hideSystemKeyboard();
                } else {
                    PhysicianInfoActivity.this.keyboardUtil.hideKeyboardLayout();
                }
                PhysicianInfoActivity.this.clearIdCardView.setVisibility((hasFocus && PhysicianInfoActivity.this.idCardNotEmpty) ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void initData() {
        // The presenter is attached before anything can trigger an upload, since onActivityResult
        // calls upload on it.
        this.uploadPresenter = new QiNiuMemberDataUploadPresenter();
        this.uploadPresenter.attachView(this);
        loadPhysicianInfo();
        // Sends a page-visit analytics event with the doctor's name as the label prefix.
        MobclickAgent.onEvent(this, "WritePhysicianCertificationBasicInfoPage", eventLabelPrefix.concat("医生来到了填写医师认证基本信息页面"));
    }

    @Override
    public void onBackPressed() {
        // Source type 1 opens MainActivity with tab position 4 instead of finishing; any other
        // value finishes. The cancel button follows the same rule.
        if (this.sourceType == 1) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("save_current_tab_position", 4);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Hides every keyboard whenever the screen comes back, for example after the picker, crop
        // or map screens.
        super.onResume();
        this.keyboardUtil.hideAllKeyboards();
    }

    private void initKeyboard() {
        // The keyboard helper works within the root layout and scroll view, and the ID field is
        // registered with it through setOtherEditTexts.
        this.keyboardUtil = new KeyboardUtil(this, this.rootView, this.keyboardScrollView);
        this.keyboardUtil.setOtherEditTexts(new EditText[]{this.idCardEdit});
        this.keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {

            @Override // com.talrelor.library.KeyboardUtil.KeyBoardStateChangeListener
            public void onKeyBoardStateChange(int dropTopLimit, EditText editText) {
            }
        });
        // The system keyboard is suppressed after the custom keyboard is set up.
        disableSoftInput();
        this.keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {

            @Override // com.talrelor.library.KeyboardUtil.InputFinishListener
            public void onInputFinish(int dropBottomLimit, EditText editText) {
                PhysicianInfoActivity.this.idCardEdit.getText().toString();
            }
        });
        // The custom keyboard is attached to the ID field through this touch listener.
        this.idCardEdit.setOnTouchListener(new KeyboardTouchListener(this.keyboardUtil, 4, -1));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Unknown ids fall to default and do nothing; each case returns on its own.
        switch (v.getId()) {
            default:
                return;
            case R.id.select_tv:
                // The special-job box is just the selected state of this view, read in submitInfo.
                this.specialJobView.setSelected(!this.specialJobView.isSelected());
                return;
            case R.id.delete_cha1:
                this.idCardEdit.setText("");
                return;
            case R.id.delete_cha:
                this.nameEdit.setText("");
                return;
            case R.id.physician_info_header:
                // Keyboards close first; the photo dialog opens only after camera and storage
                // permissions are granted, and a denial does nothing.
                this.keyboardUtil.hideAllKeyboards();
                PermissionUtil.getItem(this).addPermission("android.permission.CAMERA").addPermission("android.permission.WRITE_EXTERNAL_STORAGE").addPermission("android.permission.READ_EXTERNAL_STORAGE").setCallback(new PermissionUtil.Callback() {

                    @Override // com.alsanix.skymonkey.doctor.permission.PermissionUtil.Callback
                    public void onGranted(String[] permissions) {
                        PhysicianInfoActivity.this.showPhotoDialog();
                    }

                    @Override // com.alsanix.skymonkey.doctor.permission.PermissionUtil.Callback
                    public void onDenied(String[] permissions) {
                    }
                }).request();
                return;
            case R.id.physician_info_hospitalname:
                this.keyboardUtil.hideAllKeyboards();
                // After location permissions are granted the map search opens; its pick comes back
                // through eventHospital. A denial does nothing.
                PermissionUtil.getItem(this).addPermission("android.permission.ACCESS_COARSE_LOCATION").addPermission("android.permission.ACCESS_FINE_LOCATION").setCallback(new PermissionUtil.Callback() {

                    @Override // com.alsanix.skymonkey.doctor.permission.PermissionUtil.Callback
                    public void onGranted(String[] permissions) {
                        MapSearchActivity.start(PhysicianInfoActivity.this, 1, false);
                    }

                    @Override // com.alsanix.skymonkey.doctor.permission.PermissionUtil.Callback
                    public void onDenied(String[] permissions) {
                    }
                }).request();
                return;
            case R.id.physician_info_keshi_name:
                this.keyboardUtil.hideAllKeyboards();
                // The hospital name currently shown and the current deptCode go to
                // ChooseDeptActivity; a pick comes back through one of the three department event
                // methods.
                this.hospitalName = this.hospitalView.getText().toString();
                ChooseDeptActivity.start(this, this.hospitalName, 1, this.deptCode);
                return;
            case R.id.physician_info_tv_next:
                // The field values are copied into name, idNo, hospitalName and deptName here, and
                // submitInfo reads those copies, so it must run only after this step.
                this.keyboardUtil.hideAllKeyboards();
                this.name = this.nameEdit.getText().toString();
                this.idNo = this.idCardEdit.getText().toString();
                this.hospitalName = this.hospitalView.getText().toString();
                this.deptName = this.deptView.getText().toString();

                // The name is checked before the ID. An invalid name shows a dialog whose confirm
                // clears the name and refocuses it; an invalid ID shows a toast. Submission
                // happens only when both pass.
                if (EditTextFormatUtil.isValidName(this.name)) {
                    if (IdCardUtils.isValidIdCard(this.idNo)) {
                        submitInfo();
                        return;
                    } else {
                        UiUtils.showToast("请输入有效的身份证号~");
                        return;
                    }
                } else {
                    DialogHelp.showMessageDialog(R.string.must_be_chinese_2_6, "", "重新输入", new DialogHelp.DialogHelpListener() {

                        @Override // com.alsanix.skymonkey.doctor.utils.DialogHelp.DialogHelpListener
                        public void onConfirm() {
                            PhysicianInfoActivity.this.nameEdit.setText("");
                            PhysicianInfoActivity.this.nameEdit.requestFocus();
                        }

                        @Override // com.alsanix.skymonkey.doctor.utils.DialogHelp.DialogHelpListener
                        public void onCancel() {
                        }
                    });
                    return;
                }
            case R.id.reg_title_cancel:
                // Same rule as onBackPressed: source type 1 opens MainActivity on tab 4, otherwise
                // the screen finishes.
                if (this.sourceType == 1) {
                    Intent intent2 = new Intent(this, MainActivity.class);
                    intent2.putExtra("save_current_tab_position", 4);
                    startActivity(intent2);
                    return;
                }
                finish();
                return;
            case R.id.tv_change:
                // Type 0 goes to the confirm dialog, whose confirm action reverses each lock applied
                // in loadPhysicianInfo. Types 1 and 2 go to the contact-service dialog.
                if (this.realnameType != 1 && this.realnameType != 2) {
                    if (this.realnameType == 0) {
                        DialogHelp.showMessageDialog("医师认证通过后，更改身份信息将同步至患者版，确定？", "取消", "确认更改", new DialogHelp.DialogHelpListener() {

                            @Override // com.alsanix.skymonkey.doctor.utils.DialogHelp.DialogHelpListener
                            public void onConfirm() {
                                // Clearing both fields fires the watcher, so next becomes disabled
                                // until they are filled again.
                                PhysicianInfoActivity.this.encryptHint.setVisibility(View.VISIBLE);
                                PhysicianInfoActivity.this.markedWordView.setVisibility(View.GONE);
                                PhysicianInfoActivity.this.changeView.setVisibility(View.GONE);
                                PhysicianInfoActivity.this.nameEdit.setText("");
                                PhysicianInfoActivity.this.idCardEdit.setText("");
                                PhysicianInfoActivity.this.idCardEdit.setEnabled(true);
                                PhysicianInfoActivity.this.keyboardUtil.hideKeyboardLayout();
                                PhysicianInfoActivity.this.nameEdit.setFocusableInTouchMode(true);
                                PhysicianInfoActivity.this.nameEdit.setFocusable(true);
                                PhysicianInfoActivity.this.nameEdit.requestFocus();
                                // The ID field briefly takes focus and then loses it, which runs
                                // its focus listener both ways (system keyboard hidden, then
                                // custom layout hidden); focus ends on the name field.
                                PhysicianInfoActivity.this.idCardEdit.setFocusableInTouchMode(true);
                                PhysicianInfoActivity.this.idCardEdit.setFocusable(true);
                                PhysicianInfoActivity.this.idCardEdit.requestFocus();
                                PhysicianInfoActivity.this.idCardEdit.clearFocus();
                                PhysicianInfoActivity.this.nameEdit.requestFocus();
                                // Restores the normal text colour that loadPhysicianInfo replaced
                                // with the locked colour.
                                PhysicianInfoActivity.this.nameEdit.setTextColor(PhysicianInfoActivity.this.getResources().getColor(R.color.defTextGray333));
                                PhysicianInfoActivity.this.idCardEdit.setTextColor(PhysicianInfoActivity.this.getResources().getColor(R.color.defTextGray333));
                                PhysicianInfoActivity.this.nameLabel.setTextColor(PhysicianInfoActivity.this.getResources().getColor(R.color.defTextGray333));
                                PhysicianInfoActivity.this.idCardLabel.setTextColor(PhysicianInfoActivity.this.getResources().getColor(R.color.defTextGray333));
                            }

                            @Override // com.alsanix.skymonkey.doctor.utils.DialogHelp.DialogHelpListener
                            public void onCancel() {
                            }
                        });
                        return;
                    }
                    return;
                }
                DialogHelp.showMessageDialog("您的手机号在患者版已完成高安全等级的实名认证，如需更改身份，请联系客服", "取消", "联系客服", new DialogHelp.DialogHelpListener() {

                    @Override // com.alsanix.skymonkey.doctor.utils.DialogHelp.DialogHelpListener
                    public void onConfirm() {
                        // After the phone permission is granted, the service phone helper starts;
                        // a denial does nothing.
                        PermissionUtil.getItem(PhysicianInfoActivity.this).addPermission("android.permission.CALL_PHONE").setCallback(new PermissionUtil.Callback() {

                            @Override // com.alsanix.skymonkey.doctor.permission.PermissionUtil.Callback
                            public void onGranted(String[] permissions) {
                                ServicePhoneHelper.create().start(PhysicianInfoActivity.this);
                            }

                            @Override // com.alsanix.skymonkey.doctor.permission.PermissionUtil.Callback
                            public void onDenied(String[] permissions) {
                            }
                        }).request();
                    }

                    @Override // com.alsanix.skymonkey.doctor.utils.DialogHelp.DialogHelpListener
                    public void onCancel() {
                    }
                });
                return;
            case R.id.img_html:
                // The help icon opens the certification notes page in the app's web view.
                WebViewActivity.start(this, "实名认证说明", "https://mobile.health-app.example/protocol/certification.html");
                return;
            case R.id.rel_good_at:
                this.keyboardUtil.hideAllKeyboards();
                // The current tag list, which may be null before loading, is passed on; a tag list
                // posted back is applied in eventGoodTag.
                intent = new Intent(this, BeGoodatActivity.class);
                intent.putStringArrayListExtra("goodlist", (ArrayList) this.goodAtList);
                startActivity(intent);
                return;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both flags start true and are cleared below for empty fields. updateNextButton reads the
        // views directly, so calling it before the flags are settled does not change its result.
        this.nameNotEmpty = true;
        this.idCardNotEmpty = true;
        updateNextButton();
        if (TextUtils.isEmpty(this.nameEdit.getText())) {
            this.nameNotEmpty = false;
        }
        if (TextUtils.isEmpty(this.idCardEdit.getText())) {
            this.idCardNotEmpty = false;
        }
        this.clearNameView.setVisibility((this.nameNotEmpty && this.nameFocused) ? View.VISIBLE : View.GONE);
        this.clearIdCardView.setVisibility((this.idCardNotEmpty && this.idCardFocused) ? View.VISIBLE : View.GONE);
        // The encryption hint shows only while the ID field is empty.
        this.encryptHint.setVisibility(this.idCardNotEmpty ? View.GONE : View.VISIBLE);
    }

    public void loadPhysicianInfo() {
        // POSTs with no body; success fills the form, failure only dismisses the loading dialog
        // and leaves the fields empty.
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.health-app.example/mem/v1/doctor/approval/personal-info", null, new OnStringCallBack() {

            @Override // com.alsanix.skymonkey.doctor.listener.OnStringCallBack
            public void onSuccess(String response) {
                try {
                    LoadingUtils.dismissLoading();
                    // Any exception from parsing or filling is printed and swallowed, leaving
                    // whatever fields were already set.
                    PhysicianInfoActivity.this.physicianBean = GsonUtil.fromJson2(response, DoctorAuthPhysicianBean.class);
                    // Each setText here fires afterTextChanged, so the next button is re-evaluated
                    // field by field.
                    PhysicianInfoActivity.this.nameEdit.setText(PhysicianInfoActivity.this.physicianBean.getName());
                    PhysicianInfoActivity.this.idCardEdit.setText(PhysicianInfoActivity.this.physicianBean.getIdNo());
                    PhysicianInfoActivity.this.hospitalView.setText(PhysicianInfoActivity.this.physicianBean.getHospitalName());
                    PhysicianInfoActivity.this.deptView.setText(PhysicianInfoActivity.this.physicianBean.getDeptName());
                    PhysicianInfoActivity.this.deptCode = PhysicianInfoActivity.this.physicianBean.getDeptCode();
                    PhysicianInfoActivity.this.hospitalAddress = PhysicianInfoActivity.this.physicianBean.getHospitalAddress();
                    PhysicianInfoActivity.this.hospitalAreaCode = PhysicianInfoActivity.this.physicianBean.getHospitalAreaCode();
                    PhysicianInfoActivity.this.hospitalLon = PhysicianInfoActivity.this.physicianBean.getHospitalLon();
                    PhysicianInfoActivity.this.hospitalLat = PhysicianInfoActivity.this.physicianBean.getHospitalLat();
                    PhysicianInfoActivity.this.goodAtList = PhysicianInfoActivity.this.physicianBean.getSpecialization();
                    PhysicianInfoActivity.this.imageUrl = PhysicianInfoActivity.this.physicianBean.getImage();
                    // The hint shows when no image URL came back; the avatar view shows otherwise.
                    PhysicianInfoActivity.this.headerHint.setVisibility(TextUtils.isEmpty(PhysicianInfoActivity.this.imageUrl) ? View.VISIBLE : View.GONE);
                    PhysicianInfoActivity.this.headerImage.setVisibility(TextUtils.isEmpty(PhysicianInfoActivity.this.imageUrl) ? View.GONE : View.VISIBLE);
                    AvatarLoadUtil.loadAvatar(PhysicianInfoActivity.this.headerImage, PhysicianInfoActivity.this.imageUrl, DefAvatarSize.SIZE_90, 4);
                    // List.toString() brackets the items, so trimming the first and last
                    // characters leaves the joined tags. For example, [a, b] becomes "a, b" and an
                    // empty list becomes "". Without a list the field keeps its text.
                    if (PhysicianInfoActivity.this.goodAtList != null) {
                        PhysicianInfoActivity.this.goodAtView.setText(PhysicianInfoActivity.this.goodAtList.toString().substring(1, PhysicianInfoActivity.this.goodAtList.toString().length() - 1));
                    }
                    // hasImage is set after the text fields, so this second call is the one that
                    // can enable next for a fully filled form.
                    PhysicianInfoActivity.this.hasImage = !TextUtils.isEmpty(PhysicianInfoActivity.this.imageUrl);
                    PhysicianInfoActivity.this.updateNextButton();
                    PhysicianInfoActivity.this.realnameType = PhysicianInfoActivity.this.physicianBean.getRealnameType();
                    Logger.logError("realnameType", "" + PhysicianInfoActivity.this.realnameType);
                    // -1 keeps the identity fields editable. 0, 1 and 2 lock them, and any other
                    // value leaves them as they were.
                    if (PhysicianInfoActivity.this.realnameType == -1) {
                        PhysicianInfoActivity.this.markedWordView.setVisibility(View.GONE);
                        PhysicianInfoActivity.this.changeView.setVisibility(View.GONE);
                        PhysicianInfoActivity.this.idCardEdit.setEnabled(true);
                    } else if (PhysicianInfoActivity.this.realnameType == 0 || PhysicianInfoActivity.this.realnameType == 1 || PhysicianInfoActivity.this.realnameType == 2) {
                        PhysicianInfoActivity.this.markedWordView.setVisibility(View.VISIBLE);
                        PhysicianInfoActivity.this.encryptHint.setVisibility(View.GONE);
                        // Locked fields lose focusability, the ID field is disabled too, and both
                        // fields and labels take the dimmer colour; the tv_change confirm for type
                        // 0 undoes each of these.
                        PhysicianInfoActivity.this.nameEdit.setFocusable(false);
                        PhysicianInfoActivity.this.nameEdit.setFocusableInTouchMode(false);
                        PhysicianInfoActivity.this.idCardEdit.setFocusable(false);
                        PhysicianInfoActivity.this.idCardEdit.setFocusableInTouchMode(false);
                        PhysicianInfoActivity.this.idCardEdit.setEnabled(false);
                        PhysicianInfoActivity.this.nameEdit.setTextColor(PhysicianInfoActivity.this.getResources().getColor(R.color.defText80333));
                        PhysicianInfoActivity.this.idCardEdit.setTextColor(PhysicianInfoActivity.this.getResources().getColor(R.color.defText80333));
                        PhysicianInfoActivity.this.nameLabel.setTextColor(PhysicianInfoActivity.this.getResources().getColor(R.color.defText80333));
                        PhysicianInfoActivity.this.idCardLabel.setTextColor(PhysicianInfoActivity.this.getResources().getColor(R.color.defText80333));
                        // The marker icon is shown for 2000 ms after loading and then hidden.
                        new Handler().postDelayed(new Runnable() {

                            @Override // java.lang.Runnable
                            public void run() {
                                PhysicianInfoActivity.this.markedWordView.setVisibility(View.GONE);
                            }
                        }, 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override // com.alsanix.skymonkey.doctor.listener.OnStringCallBack
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logError("PhysicianInfoActivity", "resultCode=" + resultCode);
        // Gallery result: the first selected path is compressed and the compressed file is sent to
        // the crop.
        if (resultCode == BaseActivity.RESULT_OK && requestCode == 10001 && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            Logger.logError(this, "【选择图片结果】" + photos);
            String newPath = BitmapCompressUtils.compressFile(photos.get(0), null, 0L, 10);
            Logger.logError("CropDoctorHeadPhotoActi", "newPath=" + newPath);
            startCrop(newPath, this.clipOutputPath);
            Logger.logError("CropDoctorHeadPhotoActi", "mOutputPath=" + this.clipOutputPath);
        }
        // Camera result: the file written to cameraPath in openCamera is compressed and cropped
        // the same way.
        if (resultCode == BaseActivity.RESULT_OK && requestCode == 199) {
            String newPath2 = BitmapCompressUtils.compressFile(this.cameraPath, null, 0L, 10);
            startCrop(newPath2, this.clipOutputPath);
        }
        // A crop result with code 2028 or 2029 uploads the crop output path. The upload is called
        // whether or not the network is connected, but the loading dialog shows only when it is.
        if (resultCode == BaseActivity.RESULT_OK && data != null && (requestCode == 2028 || requestCode == 2029)) {
            String file = ClipImageActivity.ClipOptions.fromIntent(data).getOutputPath();
            Logger.logError("CropDoctorHeadPhotoActi", "mOutputPath=" + file);
            this.uploadPresenter.upload(file);
            if (NetworkUtils.isConnected()) {
                LoadingUtils.showLoading(this, "上传中...");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void startCrop(String selectedPath, String outputPath) {
        // Starts a square (1:1) crop whose result comes back with request code 2028.
        ClipImageActivity.prepare().aspectX(1).aspectY(1).inputPath(selectedPath).outputPath(outputPath).startForResult(this, 2028);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards permission results so the PermissionUtil callbacks in onClick can fire.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Builds the request from the values copied in onClick and from the hospital and department
     * data set by loading or by events.
     */
    public void submitInfo() {
        boolean z;
        if (this.specialJobView.isSelected()) {
            z = true;
        } else {
            z = false;
        }
        this.specialJob = z;
        UpLoadInformationRequestBean upLoadInformationRequestBean = new UpLoadInformationRequestBean();
        upLoadInformationRequestBean.setSpecialization(this.goodAtList);
        upLoadInformationRequestBean.setDeptCode(this.deptCode);
        upLoadInformationRequestBean.setName(this.name);
        upLoadInformationRequestBean.setIdNo(this.idNo);
        upLoadInformationRequestBean.setDeptName(this.deptName);
        upLoadInformationRequestBean.setImage(this.imageUrl);
        upLoadInformationRequestBean.setHospitalName(this.hospitalName);
        upLoadInformationRequestBean.setHospitalAddress(this.hospitalAddress);
        upLoadInformationRequestBean.setHospitalLat(this.hospitalLat);
        upLoadInformationRequestBean.setHospitalLon(this.hospitalLon);
        upLoadInformationRequestBean.setHospitalAreaCode(this.hospitalAreaCode);
        upLoadInformationRequestBean.setSpecialJob(this.specialJob);
        LoadingUtils.showLoading(this, "请稍候...");
        // On success, a bound account opens InfoComplaintActivity with the bound user's image,
        // mobile and the entered name; otherwise EligibyAssessActivity opens and the user is
        // marked logged in. This screen is not finished in either case.
        HttpUtil.getInstance().post2(this, "https://api.health-app.example/mem/v2/doctor/approval/physician-auth-info/submit", upLoadInformationRequestBean, new OnStringCallBack() {

            @Override // com.alsanix.skymonkey.doctor.listener.OnStringCallBack
            public void onSuccess(String s) {
                try {
                    LoadingUtils.dismissLoading();
                    IsbindBean isbindBean = GsonUtil.fromJson2(s, IsbindBean.class);
                    if (isbindBean.isIsBind()) {
                        Intent complaintIntent = new Intent(PhysicianInfoActivity.this, InfoComplaintActivity.class);
                        complaintIntent.putExtra("userimg", isbindBean.getBindUserImage());
                        complaintIntent.putExtra("usermobile", isbindBean.getBindUserMobile());
                        complaintIntent.putExtra("nameD", PhysicianInfoActivity.this.nameEdit.getText().toString());
                        PhysicianInfoActivity.this.startActivity(complaintIntent);
                        return;
                    }
                    Intent intent = new Intent(PhysicianInfoActivity.this, EligibyAssessActivity.class);
                    PhysicianInfoActivity.this.startActivity(intent);
                    JKUser.getInstance().setLoggedIn(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override // com.alsanix.skymonkey.doctor.listener.OnStringCallBack
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                String exc = e.getMessage();
                Logger.logInfo(this, "[Exception sg]" + exc);
                // The exception message is parsed as an error body; if it does not parse to a
                // bean, nothing beyond dismissing the loading dialog happens.
                HttpErrorBean httpErrorBean = GsonUtil.fromJson2(exc, HttpErrorBean.class);
                if (httpErrorBean != null) {
                    Logger.logInfo(this, "[ErrorCode]" + httpErrorBean.getErrCode());
                    // Two codes lead to the titled ID-info dialog below. Code 100491 shows a
                    // dialog whose confirm opens MainActivity on tab 4, and any other code shows
                    // nothing.
                    if (!TextUtils.equals(httpErrorBean.getErrCode(), "100402") && !TextUtils.equals(httpErrorBean.getErrCode(), "900100")) {
                        String errCode = httpErrorBean.getErrCode();
                        if (TextUtils.equals(errCode, "100491")) {
                            DialogHelp.showMessageDialog(R.string.id_not_match_name_count_limit, "", "我知道了", new DialogHelp.DialogHelpListener() {

                                @Override // com.alsanix.skymonkey.doctor.utils.DialogHelp.DialogHelpListener
                                public void onConfirm() {
                                    Intent intent = new Intent(PhysicianInfoActivity.this, MainActivity.class);
                                    intent.putExtra("save_current_tab_position", 4);
                                    PhysicianInfoActivity.this.startActivity(intent);
                                }

                                @Override // com.alsanix.skymonkey.doctor.utils.DialogHelp.DialogHelpListener
                                public void onCancel() {
                                }
                            });
                            return;
                        }
                        return;
                    }
                    DialogHelp.showTitledDialog("联系客服", "我知道了", "身份证信息不正确", "提示：军人、特工、干部等职业会导致身份信息无法查询，如果您是以上职业请返回页面勾选【我是特殊职业】后重试；其他原因请联系客服", new DialogHelp.DialogHelpListener() {

                        @Override // com.alsanix.skymonkey.doctor.utils.DialogHelp.DialogHelpListener
                        public void onConfirm() {
                        }

                        @Override // com.alsanix.skymonkey.doctor.utils.DialogHelp.DialogHelpListener
                        public void onCancel() {
                            // In this dialog the onCancel callback, not onConfirm, starts the
                            // service phone helper.
                            ServicePhoneHelper.create().start(PhysicianInfoActivity.this);
                        }
                    });
                }
            }
        });
    }

    public void updateNextButton() {
        boolean enable;
        // Enabled only if name, ID, hospital, department and tags are all non-empty and hasImage
        // is true. For example, a full form whose avatar upload failed stays disabled.
        if (!TextUtils.isEmpty(this.nameEdit.getText()) && !TextUtils.isEmpty(this.idCardEdit.getText()) && !TextUtils.isEmpty(this.hospitalView.getText()) && !TextUtils.isEmpty(this.deptView.getText()) && !TextUtils.isEmpty(this.goodAtView.getText())) {
            enable = true;
        } else {
            enable = false;
        }
        // Enabled and selected are set together.
        this.nextView.setEnabled(enable && this.hasImage);
        this.nextView.setSelected(enable && this.hasImage);
    }

    public void showPhotoDialog() {
        UiUtils.showBottomPopUp(this, R.color.defTextGray333, "拍照", "从相册选择", "取消", new UiUtils.DialogHelpBottomListener() {

            @Override // com.alsanix.skymonkey.doctor.utils.UiUtils.DialogHelpBottomListener
            public void onTakePhoto() {
                PhysicianInfoActivity.this.openCamera();
            }

            @Override // com.alsanix.skymonkey.doctor.utils.UiUtils.DialogHelpBottomListener
            public void onChoosePhoto() {
                // The picker allows one photo and offers a camera tile. It is started from the
                // current activity on the app's stack with code 10001, and the result reaches that
                // activity's onActivityResult.
                PhotoPickerIntent photoPickerIntent = new PhotoPickerIntent(MyApp.mContext);
                photoPickerIntent.setPhotoCount(1);
                photoPickerIntent.setShowCamera(true);
                MyApp.stackInstance().getCurrentActivity().startActivityForResult(photoPickerIntent, 10001);
            }
        });
    }

    @Subscribe
    public void eventDepartment(ChildDeptBean deptCode) {
        try {
            // The department name and code are both replaced. Setting the text fires the watcher,
            // and a NullPointerException is printed and ignored.
            this.selectedDeptName = deptCode.getName();
            this.deptCode = deptCode.getCode();
            this.deptView.setText(this.selectedDeptName);
            Logger.logError(this, "[eventbus] - > eventDept=   " + this.selectedDeptName);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    @Subscribe
    public void eventDepart(DbChildDeptBean deptCode) {
        try {
            // Same handling as eventDepartment, for the DbChildDeptBean event type.
            this.selectedDeptName = deptCode.getName();
            this.deptCode = deptCode.getCode();
            this.deptView.setText(this.selectedDeptName);
            Logger.logError(this, "[eventbus] - > eventDept=   " + this.selectedDeptName);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    @Subscribe
    public void addEventDepart(AddDeptEventBean deptCode) {
        try {
            // Same handling for AddDeptEventBean, whose name and code come from getText and
            // getTextcode.
            this.selectedDeptName = deptCode.getText();
            this.deptCode = deptCode.getTextcode();
            this.deptView.setText(this.selectedDeptName);
            Logger.logError(this, "[eventbus] - > eventDept=   " + this.selectedDeptName);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void eventHospital(MapSearchResultEntity hospital) {
        try {
            // The title is shown, and the address, area code and coordinates are kept for
            // submission. The coordinates become strings by concatenation, so a longitude of 116.4
            // is stored as "116.4". A NullPointerException leaves any earlier fields already
            // updated.
            this.hospitalJson = hospital.toJson();
            this.hospitalTitle = hospital.title;
            this.hospitalView.setText(this.hospitalTitle);
            this.hospitalAddress = hospital.address;
            this.hospitalAreaCode = hospital.adcode;
            this.hospitalLon = "" + hospital.point.getLongitude();
            this.hospitalLat = "" + hospital.point.getLatitude();
            Logger.logError(this, "[eventbus] - > eventHospital =   " + this.hospitalJson);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void eventGoodTag(List<String> tags) {
        // The posted tags replace the list and are shown joined by the same bracket trimming used
        // in loadPhysicianInfo.
        this.keyboardUtil.hideAllKeyboards();
        this.goodAtList = tags;
        this.goodAtView.setText(this.goodAtList.toString().substring(1, this.goodAtList.toString().length() - 1));
    }

    /**
     * 拍照获取图片
     */
    private void openCamera() {
        // Returns without starting the camera when external storage is not mounted.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        String dir = this.getCameraDir();
        if (dir == null) {
            return;
        }
        // The photo file sits in the external storage root, and an empty file is created when
        // missing.
        this.cameraPath = dir + "/" + createPhotoFileName();
        this.photoFile = new File(this.cameraPath);
        if (!this.photoFile.exists()) {
            try {
                this.photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // From SDK 24 a content URI from FileProvider is used instead of a file URI; the authority
        // must match a provider declared for the app.
        if (Build.VERSION.SDK_INT >= 24) {
            this.photoUri = FileProvider.getUriForFile(this, "com.alsanix.skymonkey.doctor.ui.view.fleprovider", this.photoFile);
        } else {
            this.photoUri = Uri.fromFile(this.photoFile);
        }
        // The camera writes the full image to photoUri; the path is also attached as an extra.
        intent.putExtra("output", this.photoUri);
        intent.putExtra("camera_path", this.cameraPath);
        // A media-scan broadcast for the URI is sent before capture starts.
        MyApp.stackInstance().getCurrentActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", this.photoUri));
        // Started from the current activity on the app's stack with code 199, which
        // onActivityResult uses to find cameraPath.
        MyApp.stackInstance().getCurrentActivity().startActivityForResult(intent, 199);
    }

    /**
     * 获取外部存储根目录
     */
    public String getCameraDir() {
        // Returns the external storage root as a string when the state is mounted, otherwise null.
        File dir = Environment.getExternalStorageState().equals("mounted") ? Environment.getExternalStorageDirectory() : null;
        String root = dir == null ? null : dir.toString();
        return root;
    }

    /**
     * 为相机动态创建文件名
     */
    private String createPhotoFileName() {
        Date curDate = new Date(System.currentTimeMillis());
        // Names look like IMG_ followed by the date and time to the second, plus .jpg; two shots
        // in the same second get the same name, and openCamera then reuses the existing file.
        SimpleDateFormat df = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return df.format(curDate) + ".jpg";
    }

    /**
     * Only afterTextChanged does work for the text watcher.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_physician_info;
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For key code 4 on its first press while the custom keyboard is shown, all keyboards are
        // hidden and super is skipped, so the default handling for that press does not run. Every
        // other key event goes to super.
        if (keyCode != 4 || event.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        if (!this.keyboardUtil.isShow) {
            return super.onKeyDown(keyCode, event);
        }
        this.keyboardUtil.hideSystemKeyboard();
        this.keyboardUtil.hideAllKeyboards();
        this.keyboardUtil.hideKeyboardLayout();
        return false;
    }
}
