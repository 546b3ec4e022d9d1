/*
 * Runs the doctor login screen: it collects a phone number and password, keeps the login button
 * enabled only while both fields hold text, and drives a custom numeric keypad for the phone field
 * in place of the system keyboard. doLogin encrypts the password with an RSA public key read from
 * a file, checks the phone format and posts the request with this activity as both token interface
 * and callback. On success, onSuccess saves tokens, auth statuses and the phone to preferences and
 * the JKUser singleton, may pull patient data using timestamps kept in Realm, opens MainActivity
 * and finishes. On failure, onFailure parses the error JSON and can offer a register or
 * password-recovery dialog. phoneNumber and password must be read from the fields before doLogin
 * runs, and pendingLogin, set in doLogin, gates what onSuccess does.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.LoginInfoEntity;
import com.alsanix.skymonkey.doctor.bean.LoginStatusEntity;
import com.alsanix.skymonkey.doctor.bean.PatientDataResponse;
import com.alsanix.skymonkey.doctor.bean.realmbean.Modify;
import com.alsanix.skymonkey.doctor.bean.realmbean.SinceBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.BasicPatientDataReq;
import com.alsanix.skymonkey.doctor.bean.reqbean.LoginRequestBean;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.db.RealmHelper;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.manager.JpushManager;
import com.alsanix.skymonkey.doctor.socket.SocketHelper;
import com.alsanix.skymonkey.doctor.utils.BeanCopyUtils;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.FileUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.InputSoftStatuHelper;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.PhoneUtil;
import com.alsanix.skymonkey.doctor.utils.RSAUtils;
import com.umeng.analytics.MobclickAgent;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the login response through its own onSuccess and onFailure as the OnStringCallBack passed
 * to post2.
 */
@Deprecated
public class LoginActivity extends BaseActivity implements OnStringCallBack {
    private LinearLayout rootLayout;
    private ImageView clearPhoneButton;
    private ImageView clearPasswordButton;
    private EditText phoneEditText;
    private PasteNoCopyEditText passwordEditText;
    private TextView loginButton;
    private TextView registerTextView;
    //登陆的账号
    private String phoneNumber;
    //登陆的密码
    private String password;
    private TextView passwordToggleView;
    private TextView forgetPasswordTextView;
    /**
     * Created in initKeyboard, which initViews calls before setupSoftKeyboardListener, and
     * dereferenced by the keyboard, focus, click and back-key listeners, so it must exist before
     * any of them fire.
     */
    private KeyboardUtil keyboardUtil;
    private ScrollView scrollView;
    /**
     * Set by doLogin only when the password is non-empty and cleared by onSuccess, so a login
     * response is processed only while this is true.
     */
    private boolean pendingLogin;
    /**
     * These four flags are combined so a clear button shows only when its field both has text and
     * has focus; the text watchers update the text flags and the focus listeners update the focus
     * flags.
     */
    private boolean phoneHasText;
    private boolean passwordHasText;
    private boolean phoneFocused;
    private boolean passwordFocused;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.activity_login);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        registerTextView = (TextView) findViewById(R.id.tv_open_reg);
        forgetPasswordTextView = (TextView) findViewById(R.id.tv_open_forget);
        clearPhoneButton = (ImageView) findViewById(R.id.delete_cha);
        clearPasswordButton = (ImageView) findViewById(R.id.delete_cha1);
        phoneEditText = (EditText) findViewById(R.id.et_phone);
        passwordEditText = (PasteNoCopyEditText) findViewById(R.id.et_psw);
        loginButton = (TextView) findViewById(R.id.tv_go_login);
        registerTextView = (TextView) findViewById(R.id.tv_open_reg);
        passwordToggleView = (TextView) findViewById(R.id.login_eye);
        // Limits the phone field to digits; typing mostly comes from the custom keypad opened by
        // the touch listener set in initKeyboard.
        phoneEditText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        // Starts disabled and unselected; updateButtonState turns both on once both fields hold
        // text.
        loginButton.setEnabled(false);
        loginButton.setSelected(false);
        clearPhoneButton.setVisibility(View.GONE);
        clearPasswordButton.setVisibility(View.GONE);
        initServerTip();
        // Must run before setupSoftKeyboardListener, whose callback dereferences keyboardUtil.
        initKeyboard();
        setupSoftKeyboardListener();
        // The focus listeners toggle cursors so that only the focused field shows one; the
        // password field starts hidden because the phone field is the expected first input.
        passwordEditText.setCursorVisible(false);
    }

    private void setupSoftKeyboardListener() {
        // Keeps the system keyboard and the custom keypad from showing together. When the system
        // keyboard appears, the keypad layout is hidden. When it disappears, the keypad returns
        // only if the phone field still has focus, with the same arguments (1, -1) as the phone
        // field's touch listener. If the keypad is then showing, the system soft input is hidden.
        new InputSoftStatuHelper(this).addStateListener(new InputSoftStatuHelper.OnSoftKeyboardStateChangedListener() {
            @Override
            public void onStateChanged(boolean hasShown, int height) {
                if (hasShown) {
                    keyboardUtil.hideKeyboardLayout();
                } else {
                    if (!phoneEditText.hasFocus()) {
                        keyboardUtil.hideKeyboardLayout();
                    } else {
                        keyboardUtil.showKeyboardLayout(phoneEditText, 1, -1);
                    }
                }
                if (keyboardUtil.isShow) {
                    KeyboardUtils.hideSoftInput(LoginActivity.this);
                }
            }
        });
        // Returning true consumes every touch that reaches the scroll view itself, so it does not
        // scroll in response to drags.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    private void initKeyboard() {
        keyboardUtil = new KeyboardUtil(LoginActivity.this, rootLayout, scrollView);
        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state, EditText editText) {

            }
        });
        // Runs before the phone field gets its touch listener, so tapping the field opens only the
        // custom keypad.
        disableSoftInputOnFocus();
        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {
            @Override
            public void onInputFinish(int state, EditText editText) {

            }
        });
        // Touching the phone field shows the custom keypad with the same arguments (1, -1) used
        // when the system keyboard closes.
        phoneEditText.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1)
        );
    }

    private void disableSoftInputOnFocus() {
        // Keeps the window from showing the soft input when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Class<EditText> editTextClass = EditText.class;
            // setShowSoftInputOnFocus is a public TextView method only from Android API 21; on
            // older versions getMethod throws, the exception is printed, and the phone field keeps
            // its default soft-input behaviour.
            Method method = editTextClass.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(phoneEditText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this one instead of the
        // intent that first started the screen.
        setIntent(intent);
        //获取注册后传递过来的手机号
        String string = intent.getStringExtra("regisphone");
        Logger.logDebug("tag", string + "传过来的值");
        // A null or empty extra leaves the field unchanged. For an 11-digit number,
        // setSelection(11) puts the cursor after the last digit.
        if (string != null && string.length() > 0) {
            phoneEditText.setText("" + string);
            //光标移动到末尾
            phoneEditText.setSelection(string.length());
        }
    }

    //监听
    @Override
    public void initListeners() {
        // All six views route their clicks to onClick below, which switches on the view id.
        registerTextView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordTextView.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        passwordToggleView.setOnClickListener(this);
        // Runs after every change, including setText from initData, onNewIntent and the clear
        // button, so the button and clear-icon state always follow the field.
        phoneEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });
        // Gaining focus hides the system keyboard so only the custom keypad is used for the phone.
        // Losing focus hides the keypad layout. The two fields swap cursor visibility so only the
        // focused one shows a cursor.
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                phoneFocused = b;
                if (b) {
                    keyboardUtil.hideSystemKeyboard();
                    passwordEditText.setCursorVisible(false);
                } else {
                    keyboardUtil.hideKeyboardLayout();
                    passwordEditText.setCursorVisible(true);
                }
                // The clear button shows only if the field is focused and already holds text.
                clearPhoneButton.setVisibility(b && phoneHasText ? View.VISIBLE : View.GONE);
            }
        });
        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                passwordFocused = b;
                if (b) {
                    phoneEditText.setCursorVisible(false);
                } else {
                    phoneEditText.setCursorVisible(true);
                }
                clearPasswordButton.setVisibility(b && passwordHasText ? View.VISIBLE : View.GONE);
            }
        });
        // Treats any of these IME actions, or an Enter key-down (keyEvent is null for plain IME
        // actions), as submit. Login runs only when both trimmed values are non-empty, so a
        // password of only spaces does nothing. Returning false leaves the action unconsumed, so
        // the IME's default handling still runs.
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_NONE
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    phoneNumber = phoneEditText.getText().toString().trim();
                    password = passwordEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(password)) {
                        doLogin();
                    }
                }
                //Return true if you have consumed the action, else false.
                return false;
            }
        });
    }

    private void updateButtonState() {
        // Uses the untrimmed text, so a field holding only spaces still enables the button, while
        // the click path trims before doLogin.
        boolean buttonEnabled = !TextUtils.isEmpty(phoneEditText.getText()) && !TextUtils.isEmpty(passwordEditText.getText());
        phoneHasText = !TextUtils.isEmpty(phoneEditText.getText());
        passwordHasText = !TextUtils.isEmpty(passwordEditText.getText());
        clearPhoneButton.setVisibility(phoneHasText && phoneFocused ? View.VISIBLE : View.GONE);
        clearPasswordButton.setVisibility(passwordHasText && passwordFocused ? View.VISIBLE : View.GONE);
        loginButton.setEnabled(buttonEnabled);
        // The selected state is set together with enabled so both follow the same condition.
        loginButton.setSelected(buttonEnabled);
    }

    //初始化界面
    @Override
    public void initData() {
        try {
            //获取用户最近一次输入的手机号码,判断是否为空
            String lastedMobilePhoneNumber = (String) SharePreferencesFactory.getDefault().getValue("recently_input_mobilephone", "");
            //如果手机号码不为空则将其显示在输入框中
            if (!TextUtils.isEmpty(lastedMobilePhoneNumber)) {
                phoneEditText.setText(lastedMobilePhoneNumber);
            } else {
                phoneEditText.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Calls exitAll2 on the app's activity stack before the default back handling.
        MyApp.stackInstance().exitAll2();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of Back is handled; auto-repeats fall through to super. If the
        // custom keypad is up, all keyboards and the keypad layout are hidden and false is
        // returned without calling super, so this press only closes the keypad. Otherwise exitAll2
        // runs and the key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (keyboardUtil.isShow) {
                keyboardUtil.hideSystemKeyboard();
                keyboardUtil.hideAllKeyboards();
                keyboardUtil.hideKeyboardLayout();
                return false;
            } else {
                MyApp.stackInstance().exitAll2();
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_cha:
                phoneEditText.setText("");
                break;
            case R.id.delete_cha1:
                passwordEditText.setText("");
                break;
            case R.id.login_eye:
                // Flips the toggle and picks the transformation from the new state: the first tap
                // goes from unselected to selected and shows the password as plain text, and the
                // next tap masks it again.
                passwordToggleView.setSelected(!passwordToggleView.isSelected());
                passwordEditText.setTransformationMethod(passwordToggleView.isSelected()
                        ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                break;
            case R.id.tv_go_login:
                //根据用户名和密码去登录
                long loginStart = System.currentTimeMillis();
                // doLogin reads these two fields, so they must be set first. No emptiness check is
                // needed here because the button is enabled only while both fields hold text.
                phoneNumber = phoneEditText.getText().toString().trim();
                password = passwordEditText.getText().toString().trim();
                keyboardUtil.hideKeyboardLayout();
                doLogin();
                Logger.logInfo("耗时 点击登录", (System.currentTimeMillis() - loginStart) + "ms");
                break;
            case R.id.tv_open_forget:
                keyboardUtil.hideKeyboardLayout();
                ForgetLoginPwdActivity.start(LoginActivity.this);
                break;
            case R.id.tv_open_reg:
                // Passes the untrimmed phone text to the registration screen under "loginname".
                String phone = phoneEditText.getText().toString();
                keyboardUtil.hideKeyboardLayout();
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra("loginname", phone);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Encrypts first; if reading the key file or encrypting throws, result becomes null and the
     * request is built with that null value. An invalid phone shows a dialog and returns before
     * any request or loading indicator. The loading dialog shown here is dismissed in onSuccess or
     * onFailure.
     */
    private void doLogin() {
        String result;// 接收返回结果
        try {
            // 将明文用公钥加密并返回
            result = RSAUtils.encryptChunked(password, FileUtil.readFile(FileUtil.getFilePath("rsa_public_key_two_java.pem")));
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        // 检查输入的手机号格式
        if (!PhoneUtil.isMobileNumber(phoneNumber)) {//手机号输入不合法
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
        // password is never null here because both callers assign it from a trimmed string.
        if (password.length() > 0) {
            // 标记接下来要处理登录事件
            pendingLogin = true;
        }
        // 构造登录请求参数
        LoginRequestBean loginInfo = new LoginRequestBean(phoneNumber, result);
        // 显示正在登录动画
        LoadingUtils.showLoading(this, "请稍候...");
        // The first argument is this activity as AccessTokenInterface, whose getBindTokenStatu
        // returns false; the last argument makes the response arrive in this activity's onSuccess
        // or onFailure.
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v1/doctor/login", loginInfo, this);
    }

    //登录返回数据
    @Override
    public void onSuccess(String data) {
        try {
            long analysisStart = System.currentTimeMillis();
            // Dismissed before anything else so the loading dialog closes even if parsing below
            // throws.
            LoadingUtils.dismissLoading();
            clearRealmCache();
            Logger.logInfo("耗时1", (System.currentTimeMillis() - analysisStart) + "ms");
            // -1 is the default when no id is stored, and in that case the patient-data request is
            // skipped. The id is read from preferences before any field of this response is saved.
            int userIds = (int) SharePreferencesFactory.getDefault().getValue("user_id", -1);
            if (userIds != -1) {
                //拉取基本信息
                requestPatientData();
            }
            Logger.logInfo("耗时2", (System.currentTimeMillis() - analysisStart) + "ms");
            //检测是否pendingLogin，符合则准备后续处理逻辑
            if (pendingLogin) {
                // Cleared before parsing so a second callback for the same attempt is ignored.
                pendingLogin = false;
                // A null parse result leaves the screen open with nothing saved. A null user or
                // token object throws, and the outer catch prints it and the screen stays open.
                LoginInfoEntity loginInfoEntity = GsonUtil.fromJson2(data, LoginInfoEntity.class);
                if (loginInfoEntity != null) {
                    // 如果是返回正确登录信息
                    LoginInfoEntity.UserDataBean userData = loginInfoEntity.getUserData();
                    int setPassword = userData.getSetPassword();
                    String doctorMobilePhoneNumber = userData.getPhone();
                    String access_Token = loginInfoEntity.getTokenData().getAccess_token();
                    String refresh_Token = loginInfoEntity.getTokenData().getRefresh_token();
                    int physicainAuthStatus = loginInfoEntity.getUserData().getPhysicianAuthStatus();
                    int titleAuthStatus = loginInfoEntity.getUserData().getTitleAuthStatus();
                    int profileAuthStatus = loginInfoEntity.getUserData().getProfileAuthStatus();

                    // The same three statuses are passed to jumpToMain to choose the starting tab.
                    SharePreferencesFactory.getDefault().putValue("physician_auth_status", physicainAuthStatus);
                    SharePreferencesFactory.getDefault().putValue("doctor_positonaltitle_auth_status", titleAuthStatus);
                    SharePreferencesFactory.getDefault().putValue("doctor_profile_auth_status", profileAuthStatus);

                    // Stores the server's phone number so initData pre-fills it the next time this
                    // screen opens.
                    SharePreferencesFactory.getDefault().putValue("recently_input_mobilephone", doctorMobilePhoneNumber);
                    JKUser.getInstance().setUserId(userData.getCode());//userData.getCode() 就是 userId
                    JKUser.getInstance().setDoctorMobile(doctorMobilePhoneNumber);
                    JKUser.getInstance().setToken(access_Token);
                    JKUser.getInstance().setTokenRefresh(refresh_Token);
                    // Marking the user logged in before finish matters because onDestroy calls
                    // exitAll2 only when the user is not logged in.
                    JKUser.getInstance().setLoggedIn(true);
                    SharePreferencesFactory.getDefault().putValue("user_set_password_v2", setPassword);
                    // The access token timeout is recorded as the current time, and the token is
                    // then set a second time.
                    JKUser.getInstance().setAccessTokenTimeOut(System.currentTimeMillis());
                    JKUser.getInstance().setToken(access_Token);

                    Logger.logInfo("耗时3", (System.currentTimeMillis() - analysisStart) + "ms");
                    new LoginStatusEntity().setLogin(true);
                    //将用户信息更新给主页显示
                    EventBus.getDefault().post(loginInfoEntity);
                    Logger.logInfo("耗时4", (System.currentTimeMillis() - analysisStart) + "ms");
                    //重新启动socket
                    SocketHelper.getInstance().restartSocket("用户主动登录");
                    Logger.logInfo("耗时5", (System.currentTimeMillis() - analysisStart) + "ms");
                    //跳转主页
                    jumpToMain(physicainAuthStatus, titleAuthStatus, profileAuthStatus);
                    //极光推送：重新设置标签别名和注册
                    JpushManager.refreshPushRegistration();
                    //统计：账户密码登录事件
                    MobclickAgent.onEvent(this, "UsePassWordLogin", "授权登录账号".concat("用户使用账户密码登录成功"));

                    // Finishing after starting MainActivity removes the login screen from the back
                    // stack.
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearRealmCache() {
        // Deletes this fixed path only if it exists; it is not derived from the running app's own
        // files directory.
        String pathName = "/data/data/com.alsanix.skymonkey.patient/files/realm";
        if (FileUtils.isFileExists(pathName)) {
            FileUtils.deleteFile(pathName);
        }
    }

    /**
     * Starts MainActivity on tab 1 only when all three statuses equal 2. For example, (2, 2, 2)
     * gives 1 and (2, 2, 1) gives 4.
     */
    private void jumpToMain(int physicianAuthStatus, int titleAuthStatus, int profileAuthStatus) {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        if (physicianAuthStatus == 2 && titleAuthStatus == 2 && profileAuthStatus == 2) {
            intent.putExtra("save_current_tab_position", 1);
        } else {
            intent.putExtra("save_current_tab_position", 4);
        }
        startActivity(intent);
    }

    @Override
    public void onFailure(Exception mErrorMessage) {
        // The error message is expected to hold the server's error JSON. If it does not parse,
        // only the loading dialog is dismissed and no message is shown.
        LoadingUtils.dismissLoading();

        String errMsg = mErrorMessage.getMessage();
        Logger.logDebug(this, "[Exception msg]" + errMsg);
        HttpErrorBean httpErrorBean = GsonUtil.fromJson2(errMsg, HttpErrorBean.class);

        if (httpErrorBean != null) {
            Logger.logDebug(this, "[ErrorCode] " + httpErrorBean.getErrCode());
            // Only these two error codes get a dialog; any other code produces no message. Both
            // dialogs pass the trimmed phone from the last attempt under "loginname".
            if (TextUtils.equals(httpErrorBean.getErrCode(), "400102")) {
                DialogHelp.showMessageDialog("该手机号尚未注册9K医生", "重新输入", "立即注册", new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                        intent.putExtra("loginname", phoneNumber);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            if (TextUtils.equals(httpErrorBean.getErrCode(), "400106")) {
                DialogHelp.showMessageDialog("手机号或密码不正确", "重新输入", "找回密码", new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {
                        // Opens password recovery with the phone that was just rejected.
                        Intent intent = new Intent(LoginActivity.this, ForgetLoginPwdActivity.class);
                        intent.putExtra("loginname", phoneNumber);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After a successful login JKUser is already marked logged in, so finishing that way skips
        // exitAll2; leaving the screen any other way runs it.
        if (!(JKUser.getInstance().isLoggedIn())) {
            MyApp.stackInstance().exitAll2();
        }
    }

    /**
     * 服务器环境提示，默认隐藏
     */
    private void initServerTip() {
        TextView stView = (TextView) findViewById(R.id.switch_server);
        // The view is hidden here and nothing else in this class shows it, so the text set next
        // stays invisible.
        stView.setVisibility(View.GONE);
        stView.setText("注意:测试环境");
    }

    private void requestPatientData() {
        BasicPatientDataReq basicPatientDataReq = new BasicPatientDataReq();
        RealmList<SinceBean> sinceBeanRealmList = buildSinceList();
        // When no timestamps are stored, a single entry with type 0 and timestamp 0 is sent in
        // place of an empty list.
        if (sinceBeanRealmList == null || sinceBeanRealmList.size() == 0) {
            RealmList<SinceBean> since = new RealmList<>();
            SinceBean sinceBean = new SinceBean();
            sinceBean.setType(0);
            sinceBean.setTimestamp(0L);
            since.add(sinceBean);
            basicPatientDataReq.setSince(since);
        } else {
            basicPatientDataReq.setSince(sinceBeanRealmList);
        }
        Logger.logDebug("MainActivity", "basicPatientDataReq:" + basicPatientDataReq.getSince().toString());
        // Unlike the login call, this AccessTokenInterface returns true from getBindTokenStatu.
        HttpUtil.getInstance().post2(new AccessTokenInterface() {
            @Override
            public boolean getBindTokenStatu() {
                return true;
            }
        }, "https://api.clinic.example/mem/v1/member/doctor-data", basicPatientDataReq, new OnStringCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    // A null response or null data throws inside the try; the catch prints it and
                    // logs the message, and nothing is stored.
                    PatientDataResponse response = GsonUtil.fromJson2(data, PatientDataResponse.class);
                    Logger.logDebug("MainActivity", "basicPatientData:" + response.getData().toString());
                    // Saves the response's modify records with RealmHelper, which buildSinceList
                    // also uses to read Modify rows by type.
                    new RealmHelper(LoginActivity.this).saveObjects(response.getModify());
                    Logger.logDebug("MainActivity", BeanCopyUtils.copyAndSave(response.getData()).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logDebug("LoginActivity", e.getMessage());
                }
            }

            @Override
            public void onFailure(Exception mErrorMessage) {
                Logger.logDebug("MainActivity", "Exception:" + mErrorMessage.getMessage());
            }
        });

    }

    /**
     * Checks eight type values in a fixed order: 1001, 1002, 1003, 1007 and 2001 to 2004. For each
     * type that has Modify rows, the first row's type and timestamp are copied into a fresh
     * SinceBean. Types with no rows are left out, so if only 1001 and 2002 are stored the list has
     * two entries. If a query throws, the list built so far is returned.
     */
    private RealmList<SinceBean> buildSinceList() {
        RealmList<SinceBean> sinceBeanRealmList = null;
        try {
            sinceBeanRealmList = new RealmList<>();
            RealmHelper realmHelper = new RealmHelper(this);
            List<? extends RealmObject> queryData = realmHelper.queryListEqualToInt(Modify.class, "type", 1001);
            SinceBean sinceBean = new SinceBean();
            if (queryData.size() != 0) {
                sinceBean.setType(((Modify) queryData.get(0)).getType());
                sinceBean.setTimestamp(((Modify) queryData.get(0)).getTimestamp());
                sinceBeanRealmList.add(sinceBean);
            }
            queryData = realmHelper.queryListEqualToInt(Modify.class, "type", 1002);
            sinceBean = new SinceBean();
            if (queryData.size() != 0) {
                sinceBean.setType(((Modify) queryData.get(0)).getType());
                sinceBean.setTimestamp(((Modify) queryData.get(0)).getTimestamp());
                sinceBeanRealmList.add(sinceBean);
            }
            queryData = realmHelper.queryListEqualToInt(Modify.class, "type", 1003);
            sinceBean = new SinceBean();
            if (queryData.size() != 0) {
                sinceBean.setType(((Modify) queryData.get(0)).getType());
                sinceBean.setTimestamp(((Modify) queryData.get(0)).getTimestamp());
                sinceBeanRealmList.add(sinceBean);
            }
            queryData = realmHelper.queryListEqualToInt(Modify.class, "type", 1007);
            sinceBean = new SinceBean();
            if (queryData.size() != 0) {
                sinceBean.setType(((Modify) queryData.get(0)).getType());
                sinceBean.setTimestamp(((Modify) queryData.get(0)).getTimestamp());
                sinceBeanRealmList.add(sinceBean);
            }
            queryData = realmHelper.queryListEqualToInt(Modify.class, "type", 2001);
            sinceBean = new SinceBean();
            if (queryData.size() != 0) {
                sinceBean.setType(((Modify) queryData.get(0)).getType());
                sinceBean.setTimestamp(((Modify) queryData.get(0)).getTimestamp());
                sinceBeanRealmList.add(sinceBean);
            }
            queryData = realmHelper.queryListEqualToInt(Modify.class, "type", 2002);
            sinceBean = new SinceBean();
            if (queryData.size() != 0) {
                sinceBean.setType(((Modify) queryData.get(0)).getType());
                sinceBean.setTimestamp(((Modify) queryData.get(0)).getTimestamp());
                sinceBeanRealmList.add(sinceBean);
            }

            queryData = realmHelper.queryListEqualToInt(Modify.class, "type", 2003);
            sinceBean = new SinceBean();
            if (queryData.size() != 0) {
                sinceBean.setType(((Modify) queryData.get(0)).getType());
                sinceBean.setTimestamp(((Modify) queryData.get(0)).getTimestamp());
                sinceBeanRealmList.add(sinceBean);
            }

            queryData = realmHelper.queryListEqualToInt(Modify.class, "type", 2004);
            sinceBean = new SinceBean();
            if (queryData.size() != 0) {
                sinceBean.setType(((Modify) queryData.get(0)).getType());
                sinceBean.setTimestamp(((Modify) queryData.get(0)).getTimestamp());
                sinceBeanRealmList.add(sinceBean);
            }
            Logger.logDebug("MainActivity", "list:" + sinceBeanRealmList.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sinceBeanRealmList;
    }

    /**
     * Returns false for the login request, which passes this activity as its AccessTokenInterface.
     */
    @Override
    public boolean getBindTokenStatu() {
        return false;
    }
}
