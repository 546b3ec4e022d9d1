/*
 * Collects the user's name and ID card number for the identity step of recovering the payment
 * password, and sends both with the stored mobile number for a real-name check. The name is typed
 * on the system keyboard, while the ID field uses the KeyboardUtil keypad. A listener on
 * InputSoftStatuHelper and the ID field's focus listener keep the system keyboard and the keypad
 * from staying up together. Text watchers copy each field into name and idNumber, toggle the clear
 * buttons according to the focus flags, and enable Next only when both fields are non-empty. Next
 * runs validateInput, and checkIdAndName then posts the check and opens
 * GetBackPayPwdOfInputNewPwdActivity on success.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.CheckIdMatchNameLocalSeachParamBean;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.EditTextFormatUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.IdCardUtils;
import com.alsanix.skymonkey.doctor.utils.InputSoftStatuHelper;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

/**
 * @describe : 找回支付密码 用户认证页面
 */

public class ForgetUserAuthenticationActivity extends BasePubLeftActivity {
    private EditText nameEdit;
    private EditText idCardEdit;
    private TextView nextButton;
    /**
     * Trimmed copies of the two fields, kept current by the text watchers; validateInput and
     * checkIdAndName read these values rather than the views.
     */
    private String name;
    private String idNumber;
    /**
     * Mobile number from JKUser, read once in initData and sent with the real-name check.
     */
    private String userPhone3;

    private LinearLayout rootLayout;
    private KeyboardUtil keyboardUtil;
    private ImageView clearNameButton;
    private ImageView clearIdButton;
    private TextView encryptHint;
    /**
     * Tracks which field has focus. Each focus listener sets its own flag and clears the other,
     * and the text watchers use these flags to decide whether a clear button shows.
     */
    private boolean nameFocused;
    private boolean idFocused;

    /**
     * keyboardRoot and keyboardScroll are bound to the same two view ids as rootLayout and
     * keyboardScrollView; only keyboardRoot and keyboardScroll are passed to KeyboardUtil.
     */
    private LinearLayout keyboardRoot;
    private ScrollView keyboardScroll;
    private ScrollView keyboardScrollView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_authentication;
    }

    @Override
    public String getBarTitle() {
        return "找回支付密码";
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
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBackClick();
    }

    @Override
    public void onBackClick() {
        // Confirm finishes this step; cancel leaves both fields as entered.
        DialogHelp.showMessageDialog("返回将放弃设置支付密码，确定放弃？", "取消", "放弃", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        rootLayout = findViewById(R.id.root_view);
        keyboardScrollView = findViewById(R.id.sv_key_board);
        nameEdit = findViewById(R.id.et_input_name);
        idCardEdit = findViewById(R.id.input_id_number);
        nextButton = findViewById(R.id.tv_get_back_login_pwd_next);
        keyboardRoot = findViewById(R.id.root_view);
        keyboardScroll = findViewById(R.id.sv_key_board);
        clearNameButton = findViewById(R.id.iv_delete_name);
        clearIdButton = findViewById(R.id.iv_id_card_delete);
        encryptHint = findViewById(R.id.tv_encrypt_hint);


        // initKeyboard needs keyboardRoot, keyboardScroll, nameEdit and idCardEdit, which are
        // bound above.
        initKeyboard();

        // When the system keyboard appears, the keypad is hidden. When the system keyboard goes
        // away, the keypad reopens only if the ID field has focus. If the keypad is showing after
        // that, the system keyboard is hidden again, so the two do not stay up together.
        InputSoftStatuHelper inputSoftStatuHelper = new InputSoftStatuHelper(this);
        inputSoftStatuHelper.addStateListener(new InputSoftStatuHelper.OnSoftKeyboardStateChangedListener() {
            @Override
            public void onStateChanged(boolean visible, int height) {
                if (visible) {
                    keyboardUtil.hideKeyboardLayout();
                } else {
                    if (!idCardEdit.hasFocus()) {
                        keyboardUtil.hideKeyboardLayout();
                    } else {
                        keyboardUtil.showKeyboardLayout(idCardEdit, 4, -1);
                    }
                }
                if (keyboardUtil.isShow) {
                    KeyboardUtils.hideSoftInput(ForgetUserAuthenticationActivity.this);
                }
            }
        });
    }

    @Override
    public void initData() {
        userPhone3 = JKUser.getInstance().getDoctorMobile();
        // Both focus flags start false, so neither clear button shows until a field gains focus.
        nameFocused = false;
        idFocused = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Next starts disabled on every resume; only updateNextButtonState, called from the
        // watchers and from the keypad's finish listener, turns it back on.
        nextButton.setEnabled(false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        clearNameButton.setOnClickListener(this);
        clearIdButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Any focus change on the name field also clears idFocused. The clear button shows only
        // while the field is focused and name is non-empty.
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                nameFocused = hasFocus;
                idFocused = false;
                if (hasFocus && !TextUtils.isEmpty(name)) {
                    clearNameButton.setVisibility(View.VISIBLE);
                } else {
                    clearNameButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // name holds the trimmed text, so a field with only spaces counts as empty and
                // keeps Next disabled.
                name = nameEdit.getText().toString().trim();
                //开始对特殊表情字符进行判断
                int index = nameEdit.getSelectionStart() - 1;
                // The character just before the cursor is tested, and index must be greater than
                // 0, so the first character is never checked. The delete below then removes the
                // last two characters of the whole text, which drops a surrogate-pair emoji typed
                // at the end; editing the text inside afterTextChanged runs this watcher again.
                if (index > 0 && UiUtils.isInvalidXmlChar(s.charAt(index))) {
                    //是特殊字符，进行删除
                    nameEdit.getText().delete(s.length() - 2, s.length());
                    UiUtils.showToast("不支持输入表情符号");
                }
                if (!TextUtils.isEmpty(name)) {
                    if (nameFocused) {
                        clearNameButton.setVisibility(View.VISIBLE);
                    } else {
                        clearNameButton.setVisibility(View.INVISIBLE);
                    }

                } else {
                    clearNameButton.setVisibility(View.INVISIBLE);
                }
                // Runs after any deletion, so Next reflects the final text.
                updateNextButtonState();
            }
        });
        idCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed ID text; the encrypt hint is visible only while this field is empty.
                idNumber = idCardEdit.getText().toString().trim();
                //设置编辑框更改时调用
                if (!TextUtils.isEmpty(idNumber)) {
                    if (idFocused) {
                        clearIdButton.setVisibility(View.VISIBLE);
                    } else {
                        clearIdButton.setVisibility(View.INVISIBLE);
                    }
                    encryptHint.setVisibility(View.GONE);
                    updateNextButtonState();
                    if (IdCardUtils.isValidIdCard(idNumber)) {
                        updateNextButtonState();
                    }
                } else {
                    clearIdButton.setVisibility(View.INVISIBLE);
                    encryptHint.setVisibility(View.VISIBLE);
                    updateNextButtonState();
                }
                updateNextButtonState();
            }
        });
        // When the ID field gains focus, the system keyboard is hidden; when it loses focus, the
        // keypad is hidden. Either way nameFocused is cleared.
        idCardEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                idFocused = hasFocus;
                nameFocused = false;
                if (hasFocus) {
                    keyboardUtil.hideSystemKeyboard();
                } else {
                    keyboardUtil.hideKeyboardLayout();
                }
                if (hasFocus && !TextUtils.isEmpty(idNumber)) {
                    clearIdButton.setVisibility(View.VISIBLE);
                } else {
                    clearIdButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * The clear buttons empty their field with setText, which runs that field's watcher and so
     * disables Next and hides the clear button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete_name:
                nameEdit.setText("");
                break;
            case R.id.iv_id_card_delete:
                idCardEdit.setText("");
                break;
            case R.id.tv_get_back_login_pwd_next:
                validateInput();
                break;
            default:
                break;
        }
    }

    /**
     * The name is checked first with EditTextFormatUtil.isValidName. If it fails, a dialog using
     * R.string.must_be_chinese_2_6 appears, and its confirm empties both fields and moves focus to
     * the name field. The ID is checked with IdCardUtils.isValidIdCard only when the name is
     * valid: an invalid ID gets a toast and no request is sent, and a valid one goes on to
     * checkIdAndName.
     */
    private void validateInput() {
        if (!EditTextFormatUtil.isValidName(name)) {
            DialogHelp.showMessageDialog(R.string.must_be_chinese_2_6, "", "重新输入", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {

                    idCardEdit.setText("");
                    nameEdit.setText("");
                    idCardEdit.clearFocus();
                    nameEdit.requestFocus();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            if (IdCardUtils.isValidIdCard(idNumber)) {
                checkIdAndName();
            } else {
                UiUtils.showToast("请输入有效的身份证号~");
            }
        }

    }

    /**
     * Sends name, idNumber and userPhone3 together in one CheckIdMatchNameLocalSeachParamBean,
     * with a loading dialog that is dismissed in both callbacks. Success opens
     * GetBackPayPwdOfInputNewPwdActivity and finishes this step. On failure the message is logged
     * and parsed as HttpErrorBean. Codes 100412, 900100 and 100408 share a dialog whose confirm
     * clears only the ID field. Code 100491 shows a dialog whose confirm finishes this screen. Any
     * other code, or a message that does not parse, shows nothing more.
     */
    private void checkIdAndName() {
        LoadingUtils.showLoading(this, "请稍候...");
        CheckIdMatchNameLocalSeachParamBean param = new CheckIdMatchNameLocalSeachParamBean(name, idNumber, userPhone3);
        String url = "https://api.app-service.example/account/v1/certification/realname/check";
        HttpUtil.getInstance().post2(this, url, param, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
                Intent intent = new Intent(ForgetUserAuthenticationActivity.this, GetBackPayPwdOfInputNewPwdActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                final String errormsg = e.getMessage();
                Logger.logInfo(this, "[Exception msg]" + errormsg);
                HttpErrorBean bean = GsonUtil.fromJson2(errormsg, HttpErrorBean.class);
                if (bean != null) {
                    if (TextUtils.equals(bean.getErrCode(), "100412")
                            || TextUtils.equals(bean.getErrCode(), "900100")
                            || TextUtils.equals(bean.getErrCode(), "100408")
                    ) {
                        DialogHelp.showMessageDialog(R.string.id_card_number_error, "", "重新输入", new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                                idCardEdit.setText("");
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else if (TextUtils.equals(bean.getErrCode(), "100491")) {
                        DialogHelp.showMessageDialog(R.string.error_count_limit, "", "我知道了", new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first back key-down, the press goes to keyboardUtil when keyboardUtil.isShow is set.
        // Otherwise the confirm dialog shows, and returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (keyboardUtil.isShow) {
                keyboardUtil.hideSystemKeyboard();
                keyboardUtil.hideAllKeyboards();
                keyboardUtil.hideKeyboardLayout();
                return false;
            } else {
                onBackClick();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Only checks that both fields are non-empty. The name rule and ID validity are checked later
     * in validateInput, so an enabled Next can still lead to a dialog or a toast.
     */
    private void updateNextButtonState() {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
            setNextEnabled(false);
        } else {
            setNextEnabled(true);
        }

    }

    /**
     * The selected state mirrors the enabled state, as with the timer text on the SMS-code screen.
     */
    private void setNextEnabled(boolean b) {
        nextButton.setSelected(b);
        nextButton.setEnabled(b);
    }

    private void initKeyboard() {
        // The ID field uses the arguments 4 and -1 both here and in the soft-keyboard listener in
        // initViews; nameEdit is passed to setOtherEditTexts.
        keyboardUtil = new KeyboardUtil(this, keyboardRoot, keyboardScroll);

        keyboardUtil.setOtherEditTexts(new EditText[]{nameEdit});
        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {
            @Override
            public void onKeyBoardStateChange(int keyBoardType, EditText mEditText) {

            }
        });
        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {
            @Override
            public void onInputFinish(int keyBoardGroupType, EditText mEditText) {
                // When the keypad reports input finished, idNumber is refreshed from the untrimmed
                // text before Next is re-evaluated.
                idNumber = idCardEdit.getText().toString();
                updateNextButtonState();
            }
        });

        // Touching the ID field opens the keypad with the same arguments that the soft-keyboard
        // listener uses.
        idCardEdit.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 4, -1));
    }

    @Override
    public void onRightClick() {

    }

}
