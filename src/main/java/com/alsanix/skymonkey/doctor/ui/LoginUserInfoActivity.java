/*
 * Runs the identity-check step of password recovery: a real name and ID card number are checked
 * locally and then posted, together with the login name, for a server-side real-name check. On
 * success the login name and SMS code from the launching Intent are forwarded to
 * LoginSetPwdActivity, and on failure the parsed error code picks a dialog or toast. The ID card
 * field uses a custom keyboard from KeyboardUtil. The soft-keyboard callback, the field's focus
 * listener and onKeyDown each hide one keyboard whenever the other appears. afterTextChanged,
 * shared by both fields, enables the next button and toggles the clear icons and the encryption
 * hint.
 */
package com.alsanix.skymonkey.doctor.ui;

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
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.AccountRealnameRequestBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.login.LoginUsePasswordActivity;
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

public class LoginUserInfoActivity extends BasePubLeftActivity implements TextWatcher{
    /**
     * realName and idCard are captured when next is tapped, and submitRealName reads them from
     * these fields.
     */
    private String realName;
    private String idCard;
    private boolean realNameHasText;
    private boolean idCardHasText;
    private EditText realNameEdit;
    private EditText idCardEdit;
    private TextView nextButton;
    /**
     * Both come from the launching Intent, but only loginName is sent here. smsCode is just
     * forwarded to the next screen.
     */
    private String loginName;
    private String smsCode;
    private ImageView clearNameButton;
    private ImageView clearIdCardButton;
    private boolean realNameHasFocus;
    private boolean idCardHasFocus;
    /**
     * Created in initKeyboard during initViews. The soft-keyboard callback and idCardEdit's focus
     * listener use it without a null check, so initKeyboard must run before they fire.
     */
    private KeyboardUtil keyboardUtil;
    private LinearLayout rootLayout;
    private ScrollView scrollView;
    /**
     * Visible exactly while the ID card field is empty.
     */
    private TextView encryptHint;

    @Override
    public String getBarTitle() {
        return "找回登录密码";
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_user_info;
    }

    @Override
    public void onBackClick() {
        // The bar's back and the system back differ only in wording. Both go to
        // LoginUsePasswordActivity and finish this screen on confirm.
        DialogHelp.showMessageDialog("返回将终止本次密码找回，是否返回", "我再想想", "返回", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(LoginUserInfoActivity.this, LoginUsePasswordActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Reached only when onKeyDown hands the back key to super, which it does when the custom
        // keyboard is not showing.
        DialogHelp.showMessageDialog("返回将无法找回登录密码，返回", "取消", "返回", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(LoginUserInfoActivity.this, LoginUsePasswordActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        super.initViews();
        Intent intent = getIntent();
        loginName = intent.getStringExtra("loginname");
        smsCode = intent.getStringExtra("smscode");
        realNameEdit = (EditText)findViewById(R.id.user_authentication_name);
        idCardEdit = (EditText)findViewById(R.id.user_authentication_idcard);
        nextButton = (TextView)findViewById(R.id.user_authentication_next);
        // rootLayout and scrollView must be found before initKeyboard runs, because KeyboardUtil
        // is constructed with them.
        rootLayout = (LinearLayout) findViewById(R.id.activity_login_user);
        scrollView = (ScrollView)findViewById(R.id.scroll_view);
        encryptHint = (TextView)findViewById(R.id.tv_encrypt);
        nextButton.setEnabled(false);
        nextButton.setSelected(false);
        clearNameButton = (ImageView) findViewById(R.id.delete_name);
        clearIdCardButton = (ImageView) findViewById(R.id.delete_id_card);
        clearNameButton.setVisibility(View.GONE);
        clearIdCardButton.setVisibility(View.GONE);
        // Starts visible because the ID card field starts empty.
        encryptHint.setVisibility(View.VISIBLE);
        initKeyboard();
        // Reacts to the system keyboard. When it shows, the custom layout hides. When it hides
        // while idCardEdit has focus, the custom layout opens with the same arguments initKeyboard
        // gives the touch listener.
        new InputSoftStatuHelper(this).addStateListener(new InputSoftStatuHelper.OnSoftKeyboardStateChangedListener() {
            @Override
            public void onStateChanged(boolean isShown, int i) {
                if (isShown) {
                    keyboardUtil.hideKeyboardLayout();
                }else {
                    if (idCardEdit.hasFocus()) {
                        keyboardUtil.showKeyboardLayout(idCardEdit, 4, -1);
                    }else {
                        keyboardUtil.hideKeyboardLayout();
                    }
                }
                // Runs after either branch, so when the custom keyboard has just opened, the
                // system keyboard is closed as well.
                if (keyboardUtil.isShow) {
                    KeyboardUtils.hideSoftInput(LoginUserInfoActivity.this);
                }
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        realNameEdit.addTextChangedListener(this);
        idCardEdit.addTextChangedListener(this);
        nextButton.setOnClickListener(this);
        clearNameButton.setOnClickListener(this);
        clearIdCardButton.setOnClickListener(this);
        realNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same pattern as the ID field below: record focus, then show the clear icon only
                // with text and focus.
                realNameHasFocus = hasFocus;
                clearNameButton.setVisibility(hasFocus&&realNameHasText?View.VISIBLE:View.GONE);
            }
        });
        idCardEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus closes the system keyboard so the custom one, opened by touch, is
                // used. Losing focus closes the custom layout.
                if (hasFocus) {
                    keyboardUtil.hideSystemKeyboard();
                } else {
                    keyboardUtil.hideKeyboardLayout();
                }
                // idCardHasFocus is read again by afterTextChanged.
                idCardHasFocus = hasFocus;
                clearIdCardButton.setVisibility(hasFocus&&idCardHasText?View.VISIBLE:View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_name:
                realNameEdit.setText("");
                break;
            case R.id.delete_id_card:
                idCardEdit.setText("");
                break;
            case R.id.user_authentication_next:
                realName = realNameEdit.getText().toString();
                idCard = idCardEdit.getText().toString();
                Logger.logError("nameu===",realName);
                Logger.logError("idcard===",idCard);
                // The name is checked first. An invalid name shows a dialog that clears both
                // fields and refocuses the name. An invalid ID card only shows a toast and keeps
                // the text. submitRealName runs only when both pass.
                if (!EditTextFormatUtil.isValidName(realName)){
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
                } else if (!IdCardUtils.isValidIdCard(idCard)){
                    UiUtils.showToast("请输入有效的身份证号~");
                } else {
                    submitRealName();
                }
                break;
        }
    }

    public void submitRealName(){
        // smsCode is not part of this request; the body holds only the name, ID card and login
        // name.
        AccountRealnameRequestBean accountRealnameRequestBean = new AccountRealnameRequestBean(realName,idCard,loginName);
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.doctorapp.example/account/v1/certification/realname/check", accountRealnameRequestBean, new OnStringCallBack() {
            @Override
            public void onSuccess(String s) {
                LoadingUtils.dismissLoading();
                // The extras use the same keys this screen read, which LoginSetPwdActivity reads
                // in its own initViews. This activity is not finished, so it stays on the back
                // stack.
                Intent intent = new Intent(LoginUserInfoActivity.this, LoginSetPwdActivity.class);
                intent.putExtra("loginname",loginName);
                intent.putExtra("smscode",smsCode);
                startActivity(intent);

            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                String msg = e.getMessage();
                Logger.logInfo(this, "[Exception msg]" + msg);
                // If the message does not parse to a HttpErrorBean, nothing is shown beyond
                // dismissing the loading indicator.
                HttpErrorBean http = GsonUtil.fromJson2(msg, HttpErrorBean.class);
                if (http != null) {
                    // TextUtils.equals tolerates a null errCode. These three codes share one
                    // dialog whose buttons do nothing, so the entered text stays for correction.
                    if (TextUtils.equals(http.getErrCode(), "100412") || TextUtils.equals(http.getErrCode(), "900100") || TextUtils.equals(http.getErrCode(), "100408")) {
                        DialogHelp.showMessageDialog("身份证信息不正确", "", "重新输入", new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else if (TextUtils.equals(http.getErrCode(), "100491")){
                        DialogHelp.showMessageDialog(R.string.id_not_match_name_count_limit, "", "我知道了", new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(LoginUserInfoActivity.this, LoginUsePasswordActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        UiUtils.showToast("网络错误，请稍候重试");
                    }
                }
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        realNameHasText = true;
        idCardHasText = true;
        // enable requires both fields non-empty and is applied before the text flags are updated.
        boolean enable = !TextUtils.isEmpty(realNameEdit.getText())&&!TextUtils.isEmpty(idCardEdit.getText());
        nextButton.setEnabled(enable);
        nextButton.setSelected(enable);
        if (TextUtils.isEmpty(realNameEdit.getText())){
            realNameHasText = false;
        }
        if (TextUtils.isEmpty(idCardEdit.getText())){
            idCardHasText = false;
        }
        clearNameButton.setVisibility(realNameHasText? View.VISIBLE:View.GONE);
        clearIdCardButton.setVisibility(idCardHasText ? View.VISIBLE : View.GONE);
        // Hides the hint as soon as the ID card field has any text and restores it when the field
        // is emptied.
        encryptHint.setVisibility(idCardHasText?View.GONE:View.VISIBLE);
        // These two lines set the final state, overriding the two text-only lines above. An icon
        // shows only while its field has both text and focus.
        clearNameButton.setVisibility(realNameHasText&&realNameHasFocus?View.VISIBLE:View.GONE);
        clearIdCardButton.setVisibility(idCardHasText&&idCardHasFocus?View.VISIBLE:View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so the system keyboard does not open on its own when the
        // screen returns.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void initKeyboard() {
        // 初始化自定义键盘
        keyboardUtil = new KeyboardUtil(this, rootLayout, scrollView);
        // Only idCardEdit is registered with KeyboardUtil, and the name field keeps the system
        // keyboard.
        keyboardUtil.setOtherEditTexts(idCardEdit);
        // 自定义键盘监听器
        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {
            @Override
            public void onKeyBoardStateChange(int keyBoardState, EditText editText) {

            }
        });
        // 自定义键盘事件监听器
        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {
            @Override
            public void onInputFinish(int where, EditText editText) {
                String value = idCardEdit.getText().toString();
            }
        });
        // 在EditText上设置触摸事件，用于打开键盘
        idCardEdit.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 4, -1));
    }

    /**
     * Only the first back event (repeat count 0) is intercepted. When keyboardUtil.isShow is set, or
     * keyboardUtil is null, super.onKeyDown is skipped, so onBackPressed and its confirmation
     * dialog do not run for that press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (keyboardUtil != null) {
                if (keyboardUtil.isShow) {
                    // All three hide calls run on this press, closing the system keyboard, every
                    // custom keyboard and the keyboard layout together.
                    keyboardUtil.hideSystemKeyboard();
                    keyboardUtil.hideAllKeyboards();
                    keyboardUtil.hideKeyboardLayout();
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
            return false;
        } else {
            // Non-back keys and repeated back events keep the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }
}
