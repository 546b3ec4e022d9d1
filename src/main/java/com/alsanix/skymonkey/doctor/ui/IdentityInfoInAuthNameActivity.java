/*
 * Runs a real-name check for the patient identified by the launching pid: it collects a name and
 * an ID card number, checks their format locally, then posts them to the server and routes the
 * result to dialogs or follow-up screens. The two text watchers keep trimmed copies of the inputs
 * in fields. Those copies drive the delete icons and the next button, and onClick and
 * verifyRealName later read the same fields. The ID field uses a custom on-screen keyboard from
 * KeyboardUtil, and several listeners keep it and the system keyboard from being visible together.
 * launch must supply the extras that initData reads back.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.bean.CheckIdMatchNameRequestBean;
import com.alsanix.skymonkey.doctor.bean.CheckIdMatchNameResponseBean;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.EditTextFormatUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.IdCardUtils;
import com.alsanix.skymonkey.doctor.utils.InputSoftStatuHelper;
import com.alsanix.skymonkey.doctor.utils.KeyBoardUpAndDownUtils;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.ToastUtils;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

public class IdentityInfoInAuthNameActivity extends BasePubLeftActivity {

    private EditText realNameEdit;
    private EditText idCardEdit;

    /**
     * Trimmed copies of the two inputs, refreshed on every edit by the text watchers and read by
     * updateNextButton, onClick and the request; both stay null until the first edit.
     */
    private String realName;
    private String idCardNumber;

    private ImageView nameDeleteIcon;
    private ImageView idCardDeleteIcon;

    private ImageView specialJobIcon;
    /**
     * Mirrors the selected state of specialJobIcon; it is also written to shared preferences and
     * sent with the request.
     */
    private boolean specialJob = false;

    private TextView nextButton;
    private KeyboardUtil keyboardUtil;

    /**
     * Only used to set the button's initial enabled state; later changes go through
     * updateNextButton.
     */
    private boolean nextEnabled;
    /**
     * Focus flags kept by the focus listeners so the text watchers can decide whether a delete
     * icon should show; gaining or losing focus on one field clears the other's flag.
     */
    private boolean nameFocused;
    private boolean idCardFocused;
    private LinearLayout rootView;
    private ScrollView nestScrollView;

    /**
     * Read from the launch intent in initData and passed both to the validation request and to the
     * follow-up screen.
     */
    private String pid;

    private String phoneNumber;

    private TextView userPhoneText;

    private TextView encryptHintText;

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_identity_information;
    }

    @Override
    public String getBarTitle() {
        return "实名认证";
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    /**
     * 启动实名认证页面
     *
     * @param context     上下文环境
     * @param pid         患者pid
     * @param phoneNumber 手机号
     */
    public static void launch(Context context, String pid, String phoneNumber) {
        Intent intent = new Intent(context, IdentityInfoInAuthNameActivity.class);
        intent.putExtra("scan_qr_get_pid", pid);
        intent.putExtra("patient_phone_number", phoneNumber);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        super.initViews();
        realNameEdit = (EditText) findViewById(R.id.et_real_name_auth_name);
        nameDeleteIcon = (ImageView) findViewById(R.id.iv_delete_name);
        idCardEdit = (EditText) findViewById(R.id.et_id_card);
        idCardDeleteIcon = (ImageView) findViewById(R.id.iv_id_card_delete);
        nextButton = (TextView) findViewById(R.id.tv_identity_info_next);
        rootView = (LinearLayout) findViewById(R.id.root_view);
        nestScrollView = (ScrollView) findViewById(R.id.nest_sv);
        userPhoneText = (TextView) findViewById(R.id.tv_user_phone);
        encryptHintText = (TextView) findViewById(R.id.tv_encrypt_hint);
        specialJobIcon = (ImageView) findViewById(R.id.iv_special_job);
        // The custom keyboard must be built here, before the soft-keyboard listener below and
        // initListeners use keyboardUtil.
        setupKeyboard();

        // Keeps one keyboard at a time. When the system keyboard appears, the custom layout is
        // hidden. When the system keyboard closes, the custom layout returns only if the ID field
        // still has focus. If the custom layout ends up showing, the system keyboard is hidden
        // again.
        new InputSoftStatuHelper(this).addStateListener(new InputSoftStatuHelper.OnSoftKeyboardStateChangedListener() {
            @Override
            public void onStateChanged(boolean isShow, int softHeight) {
                if (isShow) {
                    keyboardUtil.hideKeyboardLayout();
                } else {
                    if (idCardEdit.hasFocus()) {
                        keyboardUtil.showKeyboardLayout(idCardEdit, 4, -1);
                    } else {
                        keyboardUtil.hideKeyboardLayout();
                    }
                }
                if (keyboardUtil.isShow) {
                    KeyboardUtils.hideSoftInput(IdentityInfoInAuthNameActivity.this);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Starts with the next button disabled; it becomes usable only once both fields hold text.
        nextEnabled = false;
        nameFocused = false;
        idCardFocused = false;
        // 初始化按钮状态
        nextButton.setEnabled(nextEnabled);
        nextButton.setSelected(false);
        try {
            pid = getIntent().getStringExtra("scan_qr_get_pid");
            phoneNumber = getIntent().getStringExtra("patient_phone_number");
            userPhoneText.setText(phoneNumber);
            // Resets the stored special-job choice to false so it matches the icon, which starts
            // unselected, until the user taps the icon.
            SharePreferencesFactory.getDefault().putValue("select_special_job_boolean", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getIntent();
        // 隐藏系统键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    @Override
    public void initListeners() {
        super.initListeners();
        realNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on the name field clears the ID flag, so only the focused field's delete
                // icon reacts to later edits.
                nameFocused = hasFocus;
                idCardFocused = false;
                if (hasFocus && !TextUtils.isEmpty(realName)) {
                    nameDeleteIcon.setVisibility(View.VISIBLE);
                } else {
                    nameDeleteIcon.setVisibility(View.INVISIBLE);
                }
            }
        });

        realNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // realName is captured before any emoji removal. Deleting from the Editable inside
                // afterTextChanged triggers this watcher again, and that second run stores the
                // cleaned, trimmed text.
                realName = realNameEdit.getText().toString().trim();
                //不能输入表情符号
                int lastPosition =realNameEdit.getSelectionStart() - 1;
                if (lastPosition > 0) {
                    if (UiUtils.isInvalidXmlChar(editable.charAt(lastPosition))) {
                        realNameEdit.getText().delete(editable.length() - 2,editable.length());
                        UiUtils.showToast("不支持输入表情符号");
                    }
                }
                // Whatever the content, the button is re-evaluated. Only emptiness matters here;
                // format checks wait for the next tap.
                if (!TextUtils.isEmpty(realName)) {
                    if (nameFocused) {
                        nameDeleteIcon.setVisibility(View.VISIBLE);
                    } else {
                        nameDeleteIcon.setVisibility(View.INVISIBLE);
                    }
                    updateNextButton();
                } else {
                    nameDeleteIcon.setVisibility(View.INVISIBLE);
                    updateNextButton();
                }
            }
        });

        nameDeleteIcon.setOnClickListener(this);

        idCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty (or whitespace-only) ID shows the encrypt hint and hides the delete
                // icon; any content hides the hint.
                idCardNumber = idCardEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(idCardNumber)) {
                    if (idCardFocused) {
                        idCardDeleteIcon.setVisibility(View.VISIBLE);
                    } else {
                        idCardDeleteIcon.setVisibility(View.INVISIBLE);
                    }
                    encryptHintText.setVisibility(View.GONE);
                    updateNextButton();
                    if (IdCardUtils.isValidIdCard(idCardNumber)) {
                        updateNextButton();
                    }
                } else {
                    idCardDeleteIcon.setVisibility(View.INVISIBLE);
                    encryptHintText.setVisibility(View.VISIBLE);
                    updateNextButton();
                }
            }
        });

        idCardEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus hides the system keyboard so the custom one attached by the touch
                // listener in setupKeyboard can be used; losing focus removes the custom layout.
                idCardFocused = hasFocus;
                nameFocused = false;
                if (hasFocus) {
                    keyboardUtil.hideSystemKeyboard();
                } else {
                    keyboardUtil.hideKeyboardLayout();
                }
                if (hasFocus && !TextUtils.isEmpty(idCardNumber)) {
                    idCardDeleteIcon.setVisibility(View.VISIBLE);
                } else {
                    idCardDeleteIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
        idCardDeleteIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        specialJobIcon.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the custom keyboard open, the first back press only closes the keyboards. Returning
        // false without calling super means the press is not tracked, so the activity does not go
        // back. A repeated or later press falls through to normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (keyboardUtil.isShow) {
                keyboardUtil.hideSystemKeyboard();
                keyboardUtil.hideAllKeyboards();
                keyboardUtil.hideKeyboardLayout();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Attaches the custom keyboard to rootView and nestScrollView. The name field is registered as
     * an "other" editor, and the touch listener opens the keyboard for the ID field. The two state
     * callbacks are left empty.
     */
    private void setupKeyboard() {
        keyboardUtil = new KeyboardUtil(this, rootView, nestScrollView);
        keyboardUtil.setOtherEditTexts(new EditText[]{realNameEdit});
        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state, EditText editor) {

            }
        });
        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {
            @Override
            public void onInputFinish(int state, EditText editor) {

            }
        });
        idCardEdit.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 4, -1));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete_name:
                // Clearing the text fires the watcher, which resets realName, hides the icon and
                // disables the next button.
                realNameEdit.setText("");
                break;
            case R.id.iv_id_card_delete:
                idCardEdit.setText("");
                break;
            case R.id.iv_special_job:
                // Toggles the icon and stores the new state in the field and in preferences; the
                // request reads the field.
                specialJobIcon.setSelected(!specialJobIcon.isSelected());
                specialJob = specialJobIcon.isSelected();
                SharePreferencesFactory.getDefault().putValue("select_special_job_boolean", specialJob);
                break;
            case R.id.tv_identity_info_next:
                // Validation order: name format first, then the ID card check, and only when both
                // pass is the server contacted. An invalid name shows a dialog that clears both
                // fields and moves focus back to the name.
                boolean isValidName = EditTextFormatUtil.isValidName(realName);
                if (isValidName) {
                    boolean isValidId = IdCardUtils.isValidIdCard(idCardNumber);
                    if (!isValidId) {
                        UiUtils.showToast("请输入有效的身份证号~");
                    } else {
                        verifyRealName();
                    }
                } else {
                    DialogHelp.showMessageDialog(R.string.must_be_chinese_2_6, "", "重新输入", new DialogHelp.DialogHelpListener() {
                        @Override
                        public void onConfirm() {
                            idCardEdit.setText("");
                            realNameEdit.setText("");
                            idCardEdit.clearFocus();
                            realNameEdit.requestFocus();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * A loading indicator covers the request; both callbacks dismiss it first.
     */
    private void verifyRealName() {
        LoadingUtils.showLoading(this, "请稍候...");
        // The request carries the pid from the intent, the trimmed inputs and the current
        // special-job choice.
        CheckIdMatchNameRequestBean bean = new CheckIdMatchNameRequestBean(pid, realName, idCardNumber, specialJob);
        HttpUtil.getInstance().post2(this, "https://api.service.example/account/v1/certification/realname/validate", bean, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    LoadingUtils.dismissLoading();
                    CheckIdMatchNameResponseBean responseBean = GsonUtil.fromJson2(response, CheckIdMatchNameResponseBean.class);
                    // An unparseable or empty response leaves the screen as it is, with no
                    // message.
                    if (responseBean == null) {
                        return;
                    }
                    // If the ID is already bound to another account, the custom keyboard is hidden
                    // and a dialog names that account's mobile; confirming closes this screen.
                    boolean isBind = responseBean.getIsBind();
                    if (isBind) {
                        keyboardUtil.hideKeyboardLayout();
                        DialogHelp.showStaticTitledDialog("",
                                "我知道了", "实名认证失败",
                                "检测到该身份证信息已经被手机号("
                                        + responseBean.getBindUserMobile() + ")绑定，请通知患者登录示例App患者版，按照提示完成实名认证",
                                new DialogHelp.DialogHelpListener() {
                                    @Override
                                    public void onConfirm() {
                                        finish();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    } else {
                        // With the special-job box ticked, the user goes straight to the auth
                        // center. Otherwise a dialog offers a choice: its confirm callback closes
                        // this screen and its cancel callback opens the same auth center. In both
                        // paths this screen stays open beneath the center.
                        if (specialJob) {
                            VerifiedYouNameCenterOrAppealsActivity.startAuthCenterWithDetails(IdentityInfoInAuthNameActivity.this,
                                    "center", pid, realName, idCardNumber);
                        } else {
                            DialogHelp.showMessageDialog(R.string.low_level_auth_real_name, "提升安全等级", "知道了，继续", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    finish();
                                }

                                @Override
                                public void onCancel() {
                                    try {
                                        VerifiedYouNameCenterOrAppealsActivity.startAuthCenterWithDetails(
                                                IdentityInfoInAuthNameActivity.this, "center", pid, realName,
                                                idCardNumber);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                // The exception message is expected to hold the server's JSON error body; if it
                // cannot be parsed, only the loading dismissal happens.
                HttpErrorBean httpErrorBean = GsonUtil.fromJson2(e.getMessage(), HttpErrorBean.class);
                if (httpErrorBean != null) {
                    // This group of codes shows the mismatch dialog. Its confirm clears both
                    // fields, refocuses the name and toggles the keyboard after a delay.
                    if (TextUtils.equals(httpErrorBean.getErrCode(), "100404")
                            ||TextUtils.equals(httpErrorBean.getErrCode(), "100407")
                            || TextUtils.equals(httpErrorBean.getErrCode(), "100401") ||
                            TextUtils.equals(httpErrorBean.getErrCode(), "100411") ||
                            TextUtils.equals(httpErrorBean.getErrCode(), "100414") ||
                            TextUtils.equals(httpErrorBean.getErrCode(), "100415")||
                            TextUtils.equals(httpErrorBean.getErrCode(), "900100")) {
                        DialogHelp.showMessageDialog(R.string.id_not_match_name,
                                "", "重新输入", new DialogHelp.DialogHelpListener() {
                                    @Override
                                    public void onConfirm() {
                                        idCardEdit.setText("");
                                        realNameEdit.setText("");
                                        idCardEdit.clearFocus();
                                        realNameEdit.requestFocus();
                                        KeyBoardUpAndDownUtils.toggleKeyboardDelayed();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    } else if (TextUtils.equals(httpErrorBean.getErrCode(), "100499")) {
                        //不一致
                        DialogHelp.showMessageDialog(R.string.id_not_match_name,
                                "", "重新输入", new DialogHelp.DialogHelpListener() {
                                    @Override
                                    public void onConfirm() {
                                        idCardEdit.setText("");
                                        realNameEdit.setText("");
                                        idCardEdit.clearFocus();
                                        realNameEdit.requestFocus();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    } else if (TextUtils.equals(httpErrorBean.getErrCode(), "100409")
                            || TextUtils.equals(httpErrorBean.getErrCode(), "100491") ||
                            TextUtils.equals(httpErrorBean.getErrCode(), "410002") ) {
                        //次数限制
                        DialogHelp.showMessageDialog(R.string.id_not_match_name_count_limit,
                                "", "我知道了", new DialogHelp.DialogHelpListener() {
                                    @Override
                                    public void onConfirm() {
                                        finish();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    } else if (TextUtils.equals(httpErrorBean.getErrCode(), "900322")){
                        DialogHelp.showSimpleDialog("实名认证服务不可用,请稍候重试",
                                "", "我知道了", new DialogHelp.DialogHelpListener() {
                                    @Override
                                    public void onConfirm() {
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    } else if (TextUtils.equals(httpErrorBean.getErrCode(), "100410")) {
                        Intent intent = new Intent(IdentityInfoInAuthNameActivity.this, VerifiedUserInfoPromptV2Activity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other parsed error code falls back to the network-exception image
                        // toast.
                        ToastUtils.showImageToast(IdentityInfoInAuthNameActivity.this, R.drawable.iv_toast_network_exception);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Enables and selects the button together, based only on both trimmed fields being non-empty.
     * Example: a name of "  " trims to empty, so the button stays off even with an ID entered.
     */
    private void updateNextButton() {
        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCardNumber)) {
            nextButton.setSelected(true);
            nextButton.setEnabled(true);
        } else {
            nextButton.setSelected(false);
            nextButton.setEnabled(false);
        }
    }
}
