/*
 * Phone-number entry step of doctor sign-up. The number is typed through a library number keyboard
 * while the system IME is suppressed, and the text watcher enables submit and the clear icon only
 * while text is present. Submitting validates the number and posts a register-code request;
 * success opens MessageAuthActivity with the number under phoneKey, while parsed error replies
 * choose between an already-registered dialog, a too-frequent notice and a toast. initViews must
 * run before initListeners and onKeyDown, since both use the views and keyboardUtil it creates.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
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

import cn.jpush.android.api.JPushInterface;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.SmsSendRegisterRequestBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.PhoneUtil;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

import java.lang.reflect.Method;

public class RegisterActivity extends BaseActivity implements TextWatcher {

    /**
     * Extra key used both to read a prefilled number from the incoming intent and to pass the
     * submitted number on to MessageAuthActivity.
     */
    public static final String phoneKey = "phone";

    private EditText phoneInput;
    private TextView goRegView;
    private TextView cancelView;
    private TextView contractView;
    /**
     * Trimmed number captured at submit time; the request callbacks read this field rather than
     * the input, so they see the value from the latest tap.
     */
    private String phoneNumber;
    private LinearLayout rootLayout;
    private ScrollView scrollView;
    /**
     * Created in onTokenFailed during initViews; onKeyDown null-checks it before use.
     */
    private KeyboardUtil keyboardUtil;
    private boolean requesting;
    private ImageView deleteView;
    private String loginName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initViews() {
        // Kept so initData can later put this value into the field in place of the phone extra.
        loginName= getIntent().getStringExtra("loginname");
        rootLayout = (LinearLayout) findViewById(R.id.activity_register);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        phoneInput = (EditText) findViewById(R.id.et_phone);
        goRegView = (TextView) findViewById(R.id.tv_go_reg);
        deleteView = (ImageView) findViewById(R.id.delete_cha);
        cancelView = (TextView) findViewById(R.id.reg_title_cancel);
        contractView = (TextView) findViewById(R.id.register_service_contract);

        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Submit starts disabled and the clear icon hidden; afterTextChanged keeps both in step
        // with the text once the watcher is attached.
        goRegView.setEnabled(false);
        goRegView.setSelected(false);
        deleteView.setVisibility(View.GONE);

        String phoneNum = getIntent().getStringExtra(phoneKey);
        // This setText fires afterTextChanged only if the watcher is already registered, which
        // happens in initListeners; otherwise the disabled state set above remains even when the
        // extra holds a number.
        phoneInput.setText(phoneNum);

        // Must come after rootLayout, scrollView and phoneInput are bound, since the keyboard
        // setup uses all three.
        onTokenFailed();
    }

    @Override
    public void initListeners() {
        goRegView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        contractView.setOnClickListener(this);
        phoneInput.addTextChangedListener(this);
        deleteView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A null or empty login name leaves whatever initViews put in the field; otherwise the
        // caret goes to the end, e.g. index 11 for an 11-character name.
        if (loginName!=null&&loginName.length()>0){
            phoneInput.setText(loginName);
            phoneInput.setSelection(loginName.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_title_cancel:
                startActivity(new Intent(this,LoginActivity.class));
                break;
            case R.id.register_service_contract:
                WebViewActivity.start(this, "MedApp医生服务协议", "https://mobile.medical-app.example/protocol/signed.html");
                break;
            case R.id.tv_go_reg:
                phoneNumber = phoneInput.getText().toString().trim();
                Logger.logError("phone验证手机验证码===", phoneNumber);
                sendRegisterCode();
                break;
            case R.id.delete_cha:
                phoneInput.setText("");
                break;
            default:
                break;
        }
    }


    private void sendRegisterCode() {
        JPushInterface.getRegistrationID(MyApp.mContext);
        // A rejected number shows a single-button dialog with empty handlers and returns before
        // any request or loading indicator.
        if (!PhoneUtil.isMobileNumber(phoneNumber)) {
            DialogHelp.showMessageDialog("请输入正确的手机号", "", "确定", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }
            });
            return;
        }
        requesting = true;
        SmsSendRegisterRequestBean sendRegister = new SmsSendRegisterRequestBean(phoneNumber);
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.medical-app.example/mem/v1/doctor/register-code",
                sendRegister, new OnStringCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LoadingUtils.dismissLoading();
                        Intent intent = new Intent(RegisterActivity.this, MessageAuthActivity.class);
                        intent.putExtra(phoneKey, phoneNumber);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(final Exception e) {
                        LoadingUtils.dismissLoading();
                        final String msg = e.getMessage();
                        Logger.logInfo(this, "[Exception msg]" + msg);
                        HttpErrorBean bean = GsonUtil.fromJson2(msg, HttpErrorBean.class);
                        if (bean != null) {
                            // Already-registered case: confirm opens LoginActivity with the number
                            // under "regisphone"; cancel clears the field, which through
                            // afterTextChanged disables submit and hides the clear icon.
                            if (TextUtils.equals(bean.getErrCode(), "400101")) {
                                DialogHelp.showMessageDialog("手机号已注册", "重新注册", "立即登录", new DialogHelp.DialogHelpListener() {
                                    @Override
                                    public void onConfirm() {
                                        Intent intent=new Intent(RegisterActivity.this,LoginActivity.class);
                                        intent.putExtra("regisphone",phoneNumber);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onCancel() {
                                        phoneInput.setText("");
                                    }
                                });
                            } else if (TextUtils.equals(bean.getErrCode(),"410002")){
                                DialogHelp.showMessageDialog("操作频率过快，请稍候重试", "", "我知道了", new DialogHelp.DialogHelpListener() {
                                    @Override
                                    public void onConfirm() {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }else {
                                UiUtils.showToast(bean.getErrMessage());
                            }
                        }
                    }
                });
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key is handled here; repeats fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (keyboardUtil != null) {
                // With the custom keyboard showing, back only hides the IME, the custom keyboards
                // and their layout; returning without calling super keeps the activity open.
                if (keyboardUtil.isShow) {
                    keyboardUtil.hideSystemKeyboard();
                    keyboardUtil.hideAllKeyboards();
                    keyboardUtil.hideKeyboardLayout();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                // Without a keyboard helper, back opens the login screen but skips super, so the
                // default back handling does not run.
                startActivity(new Intent(this, LoginActivity.class));
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: deleting the last digit leaves the text empty, so submit is disabled and
        // unselected and the clear icon hidden; typing one digit reverses all three.
        boolean isInputEmpty = TextUtils.isEmpty(phoneInput.getText());
        goRegView.setEnabled(!isInputEmpty);
        goRegView.setSelected(!isInputEmpty);
        if (!isInputEmpty) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
    }

    // Attaches the custom number keyboard to the phone input.
    private void onTokenFailed() {
        keyboardUtil = new KeyboardUtil(this, rootLayout, scrollView);
        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {
            @Override
            public void onKeyBoardStateChange(int keyboardState, EditText editText) {
            }
        });
        // Suppresses the system IME before the touch listener is attached, so touching the field
        // does not raise it alongside the custom keyboard.
        disableSoftInput();
        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {
            @Override
            public void onInputFinish(int inputType, EditText editText) {

            }
        });
        phoneInput.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));
    }

    private void disableSoftInput() {
        // Window-level request that the soft keyboard stay hidden when this activity's window
        // gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Class cls = EditText.class;
            Method setShowSoftInputOnFocus;
            // getMethod finds only public methods; where setShowSoftInputOnFocus does not exist it
            // throws, the catch logs the stack trace, and only the window mode above applies.
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            // Called with false so that focusing the phone field does not open the system IME.
            setShowSoftInputOnFocus.invoke(phoneInput, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    private void logEvent(String content, String key) {
    }
}
