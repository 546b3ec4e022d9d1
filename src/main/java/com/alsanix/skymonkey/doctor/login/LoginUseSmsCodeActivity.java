/*
 * Drives the SMS-code login screen: the user types a phone number, requests a code, then submits
 * phone and code to the server, with one-key, WeChat and password login offered as other routes.
 * Text watchers keep the phoneNumber and smsCode fields in step with the inputs, and the send and
 * login handlers validate those fields rather than reading the views again. A successful code
 * request starts a 59-second countdown that locks the send button, and a successful login saves
 * the returned data and opens MainActivity on a tab chosen from three auth statuses. The last
 * valid phone number is stored in shared preferences and prefilled by onResume.
 */
package com.alsanix.skymonkey.doctor.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.LoginResponseBean;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.ui.PublicH5Activity;
import com.alsanix.skymonkey.doctor.ui.view.CircleImageView;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.PhoneUtil;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginUseSmsCodeActivity extends BaseActivity {
    /**
     * Prefix for the analytics label sent after a successful login; the event text is appended to
     * it with concat.
     */
    private String analyticsPrefix = "授权登录账号";
    private LinearLayout aKeyLoginLayout;
    private LinearLayout wechatLoginLayout;
    private LinearLayout passwordLoginLayout;
    private TextView protocolTextView;
    private TextView hintTextView;
    private CircleImageView avatarImageView;
    private EditText phoneEditText;
    private ImageView deletePhoneView;
    private EditText smsCodeEditText;
    private TextView sendSmsButton;
    private TextView smsLoginButton;

    /**
     * Updated by the phone watcher on every edit, and again when the send button is tapped; it may
     * hold an invalid or partial number, so each consumer checks it with PhoneUtil first.
     */
    private String phoneNumber;
    /**
     * Null until the code field is first edited; loginWithSmsCode treats null and empty alike
     * through TextUtils.isEmpty.
     */
    private String smsCode;
    /**
     * Kept so onDestroy can cancel a countdown still running; each successful code request
     * replaces it with a new timer.
     */
    private CountDownTimer countDownTimer;

    /**
     * Plain launcher with no extras or flags; the screen needs no input from its caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginUseSmsCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_sms_layout;
    }

    @Override
    public void initViews() {
        protocolTextView = (TextView) findViewById(R.id.tv_protocol);
        aKeyLoginLayout = (LinearLayout) findViewById(R.id.ll_a_key_login);
        wechatLoginLayout = (LinearLayout) findViewById(R.id.ll_wechat_login);
        passwordLoginLayout = (LinearLayout) findViewById(R.id.ll_password_login);
        hintTextView = (TextView) findViewById(R.id.tv_hint_word);
        avatarImageView = (CircleImageView) findViewById(R.id.circle_image_view);
        phoneEditText = (EditText) findViewById(R.id.et_input_phone_number);
        deletePhoneView = (ImageView) findViewById(R.id.iv_delete_phone_number);
        smsCodeEditText = (EditText) findViewById(R.id.et_input_sms_code);
        sendSmsButton = (TextView) findViewById(R.id.tv_send_sms);
        smsLoginButton = (TextView) findViewById(R.id.tv_sms_login);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Read on every resume rather than once, so a number saved while another screen was on
            // top is shown on return; an empty default means no number was stored.
            String phoneNumberInput = (String) SharePreferencesFactory.getDefault().getValue("recently_input_mobilephone", "");
            if (!TextUtils.isEmpty(phoneNumberInput)) {
                // setText fires any attached TextWatcher, so the phone watcher also refreshes
                // phoneNumber from this prefilled value.
                phoneEditText.setText(phoneNumberInput);
                hintTextView.setText("\u6B22\u8FCE\u56DE\u6765");
                String avatar = (String) SharePreferencesFactory.getDefault().getValue("recently_login_headphoto", "");
                if (TextUtils.isEmpty(avatar)) {
                    // Context.getDrawable(int) exists only from API 21, so on older devices the
                    // avatar view keeps whatever the layout gave it.
                    if (Build.VERSION.SDK_INT >= 21) {
                        GlideUtils.loadAvatarWithDrawable(avatarImageView, "", getDrawable(R.drawable.icon_def_avatar_doctor));
                    }
                } else {
                    GlideUtils.loadImage(avatarImageView, avatar);
                }
            } else {
                phoneEditText.setText("");
                hintTextView.setText("9K\u533B\u751F");
                if (Build.VERSION.SDK_INT >= 21) {
                    avatarImageView.setImageDrawable(getDrawable(R.drawable.icon_logo));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        // Every clickable view routes to this activity's onClick, which tells them apart by view
        // id.
        protocolTextView.setOnClickListener(this);
        aKeyLoginLayout.setOnClickListener(this);
        wechatLoginLayout.setOnClickListener(this);
        passwordLoginLayout.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        smsLoginButton.setOnClickListener(this);
        deletePhoneView.setOnClickListener(this);
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (phoneEditText.getText() != null) {
                    phoneNumber = phoneEditText.getText().toString().trim();
                    // Only a number PhoneUtil accepts is saved, so a half-typed number never
                    // overwrites the last valid one; phoneNumber itself still tracks every edit.
                    if (PhoneUtil.isPhoneNumber(phoneNumber)) {
                        SharePreferencesFactory.getDefault().putValue("recently_input_mobilephone", phoneNumber);
                    }
                    return;
                }
                ToastUtil.showToast("\u8BF7\u8F93\u5165\u624B\u673A\u53F7");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each field hides the other field's cursor while it has focus, so only one
                // blinking cursor shows at a time.
                if (hasFocus) {
                    smsCodeEditText.setCursorVisible(false);
                } else {
                    smsCodeEditText.setCursorVisible(true);
                }
                // The clear-number icon is shown only while the phone field has focus.
                deletePhoneView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
        smsCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneEditText.setCursorVisible(false);
                } else {
                    phoneEditText.setCursorVisible(true);
                }
            }
        });
        smsCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (smsCodeEditText.getText() != null) {
                    // Trimmed so leading or trailing spaces do not break the exact six-character
                    // check in loginWithSmsCode.
                    smsCode = smsCodeEditText.getText().toString().trim();
                } else {
                    ToastUtil.showToast("\u8BF7\u8F93\u5165\u9A8C\u8BC1\u7801");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.iv_delete_phone_number:
                phoneEditText.setText("");
                return;
            case R.id.tv_protocol:
                i = new Intent(this, PublicH5Activity.class);
                i.putExtra("extra_type_title", "9K\u533B\u751F\u670D\u52A1\u534F\u8BAE");
                i.putExtra("extra_type_url", "https://mobile.doctorapp.example/protocol/signed.html");
                startActivity(i);
                return;
            case R.id.ll_a_key_login:
                LoginUsePhoneAKeyPresenter.getInstance().startOneKeyLogin(this);
                return;
            case R.id.ll_wechat_login:
                loginWithWeChat();
                return;
            case R.id.ll_password_login:
                // Only the password route finishes this activity; the one-key and WeChat routes
                // leave it on the back stack.
                LoginUsePasswordActivity.start(this);
                finish();
                return;
            case R.id.tv_send_sms:
                if (phoneEditText.getText() != null) {
                    // Re-read here so a number set without a text change still counts;
                    // onTokenFailed then validates it and sends the request.
                    phoneNumber = phoneEditText.getText().toString().trim();
                    onTokenFailed();
                    return;
                }
                ToastUtil.showToast("\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u624B\u673A\u53F7");
                return;
            case R.id.tv_sms_login:
                loginWithSmsCode();
                return;
            default:
                return;
        }
    }

    /**
     * Sends the code request only when phoneNumber passes PhoneUtil; otherwise a toast is shown
     * and no network call is made.
     */
    public void onTokenFailed() {
        if (PhoneUtil.isPhoneNumber(phoneNumber)) {
            requestSmsCode();
        } else {
            ToastUtil.showToast("\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u624B\u673A\u53F7");
        }
    }

    /**
     * Disables and greys the send button first, so a second request cannot be fired while the
     * countdown runs.
     */
    public void startCountDown() {
        setSmsButtonEnabled(false);
        sendSmsButton.setTextColor(getResources().getColor(R.color.defTextGray999));
        // Runs 59,000 ms with a tick every 1,000 ms; onTick uses integer division, so 58,400 ms
        // left shows as "58S". When it finishes, the button is re-enabled and its label and blue
        // colour are restored.
        this.countDownTimer = new CountDownTimer(59000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendSmsButton.setText((millisUntilFinished / 1000) + "S");
            }

            @Override
            public void onFinish() {
                setSmsButtonEnabled(true);
                sendSmsButton.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801");
                sendSmsButton.setTextColor(getResources().getColor(R.color.colorBlueDef));
            }
        };
        this.countDownTimer.start();
    }

    /**
     * Selected and enabled state always change together, so the button's look matches whether it
     * can be tapped; each change is also logged.
     */
    private void setSmsButtonEnabled(boolean isEnable) {
        sendSmsButton.setSelected(isEnable);
        sendSmsButton.setEnabled(isEnable);
        Logger.logError("LoginInputSmsCodeActivity", "getSmsBtnClick: " + isEnable);
    }

    private void requestSmsCode() {
        // The loading dialog is dismissed in both callbacks, so it cannot stay up after the
        // request ends either way.
        LoadingUtils.showLoading(this, "\u8BF7\u7A0D\u7B49...");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNumber);
        HttpUtil.getInstance().postForm(this, "https://api.doctorapp.example/mem/v1/auth/getAuthCode", params, new OnStringCallBack() {
            @Override
            public void onSuccess(String jsonObject) {
                LoadingUtils.dismissLoading();
                // The countdown starts only on success, so a failed request leaves the send button
                // enabled for an immediate retry.
                startCountDown();
            }

            @Override
            public void onFailure(Exception e) {
                Exception exc = e;
                LoadingUtils.dismissLoading();
                String errorMsg = exc.getMessage();
                // The exception message is parsed as an HttpErrorBean; when that yields null, no
                // message is shown and only the loading dialog is closed.
                HttpErrorBean httpErrorBean = GsonUtil.fromJson2(errorMsg, HttpErrorBean.class);
                if (httpErrorBean != null) {
                    // Code 900100 shows the server's own message, 410002 shows a dialog whose
                    // buttons do nothing beyond closing it, and any other code shows a generic
                    // toast.
                    if (TextUtils.equals(httpErrorBean.getErrCode(), "900100")) {
                        ToastUtil.showToast(httpErrorBean.getErrMessage());
                    } else if (TextUtils.equals(httpErrorBean.getErrCode(), "410002")) {
                        DialogHelp.showMessageDialog(R.string.oprate_too_fast, "", "\u6211\u77E5\u9053\u4E86", new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    } else {
                        ToastUtil.showToast("\u7F51\u7EDC\u4E0D\u7A33\u5B9A\uFF0C\u8BF7\u60A8\u7A0D\u540E\u518D\u8BD5");
                    }
                }
            }
        });
    }

    private void loginWithSmsCode() {
        // Checks run in order: phone, then empty code, then length. For example, a valid phone
        // with code "12345" fails the length check and no request is sent.
        if (!PhoneUtil.isPhoneNumber(phoneNumber)) {
            ToastUtil.showToast("\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u624B\u673A\u53F7");
        } else if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.showToast("\u8BF7\u8F93\u5165\u9A8C\u8BC1\u7801");
        } else if (smsCode.length() != 6) {
            ToastUtil.showToast("\u9A8C\u8BC1\u7801\u9519\u8BEF\uFF0C\u8BF7\u91CD\u65B0\u8F93\u5165");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", phoneNumber);
            params.put("smsCode", smsCode);
            LoadingUtils.showLoading(this, "\u8BF7\u7A0D\u7B49...");
            HttpUtil.getInstance().postForm(this, "https://api.doctorapp.example/mem/v1/auth/login/authCode", params, new OnStringCallBack() {
                @Override
                public void onSuccess(String jsonObject) {
                    String s = jsonObject;
                    LoadingUtils.dismissLoading();
                    // A null parse result means the body could not be turned into login data, and
                    // a toast is shown instead of navigating.
                    LoginResponseBean loginResponseBean = GsonUtil.fromJson2(s, LoginResponseBean.class);
                    if (loginResponseBean != null) {
                        try {
                            // Login data is saved before navigation, so MainActivity starts with
                            // it already stored; any exception here is caught and printed, which
                            // also skips navigation.
                            LoginSaveBaseInfoPresenter.getInstance().saveLoginInfo(loginResponseBean);
                            // Without doctor info there is no navigation and no analytics event,
                            // and the screen stays as it is.
                            if (loginResponseBean.getDoctorInfo() != null) {
                                int physicianAuthStatus = loginResponseBean.getDoctorInfo().getPhysicianAuthStatus();
                                int titleAuthStatus = loginResponseBean.getDoctorInfo().getTitleAuthStatus();
                                int profileAuthStatus = loginResponseBean.getDoctorInfo().getProfileAuthStatus();
                                navigateByAuthStatus(physicianAuthStatus, titleAuthStatus, profileAuthStatus);
                                MobclickAgent.onEvent(LoginUseSmsCodeActivity.this, "UsePassWordLogin", LoginUseSmsCodeActivity.this.analyticsPrefix.concat("\u7528\u6237\u4F7F\u7528\u8D26\u6237\u5BC6\u7801\u767B\u5F55\u6210\u529F"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast("\u8BE5\u7528\u6237\u4FE1\u606F\u6570\u636E\u5F02\u5E38");
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    Exception exc = e;
                    LoadingUtils.dismissLoading();
                    String errorMsg = exc.getMessage();
                    HttpErrorBean httpErrorBean = GsonUtil.fromJson2(errorMsg, HttpErrorBean.class);
                    if (httpErrorBean != null) {
                        // Same error parsing as the code request: 900100 shows the server message,
                        // 500104 shows a wrong-code toast, and other codes are passed to
                        // showHttpErrorToast with the raw message.
                        if (TextUtils.equals(httpErrorBean.getErrCode(), "900100")) {
                            ToastUtil.showToast(httpErrorBean.getErrMessage());
                        } else if (TextUtils.equals(httpErrorBean.getErrCode(), "500104")) {
                            ToastUtil.showToast("\u9A8C\u8BC1\u7801\u9519\u8BEF\uFF0C\u8BF7\u91CD\u65B0\u8F93\u5165");
                        } else {
                            ToastUtil.showHttpErrorToast(errorMsg);
                        }
                    }
                }
            });
        }
    }

    private void loginWithWeChat() {
        // Starts authorization on the presenter singleton and then gives it a callback; every tap
        // registers a fresh callback that refers to this activity.
        WeChatLoginPresenter.getInstance().authorize(SHARE_MEDIA.WEIXIN, this);
        WeChatLoginPresenter.getInstance().setCallBack(new WeChatLoginPresenter.onReturnCallBack() {
            @Override
            public void onSuccess() {
                // On success the presenter's stored user info is passed back to its own
                // loginWithWeChat; the loading dialog shown here is not closed anywhere in this
                // class.
                LoadingUtils.showLoading(LoginUseSmsCodeActivity.this, "\u6B63\u5728\u767B\u5F55...");
                Map<String, String> userInfoMap = WeChatLoginPresenter.getInstance().getUserInfo();
                WeChatLoginPresenter.getInstance().loginWithWeChat(LoginUseSmsCodeActivity.this, userInfoMap);
            }

            @Override
            public void onFailure() {
                Toast.makeText(LoginUseSmsCodeActivity.this, "\u5FAE\u4FE1\u767B\u5F55\u6388\u6743\u5931\u8D25", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Tab 1 when all three statuses are 2, otherwise tab 4
    private void navigateByAuthStatus(int auth_Status, int title_Status, int document_Status) {
        // Example: statuses (2, 2, 1) fail the all-equal-to-2 test and open tab 4. This activity
        // is not finished here, so it stays under MainActivity.
        Intent intent = new Intent(this, MainActivity.class);
        if (auth_Status == 2 && title_Status == 2 && document_Status == 2) {
            intent.putExtra("save_current_tab_position", 1);
        } else {
            intent.putExtra("save_current_tab_position", 4);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A CountDownTimer keeps ticking after the activity is gone, so it is cancelled here to
        // stop its callbacks from updating the destroyed screen's button.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // exitAll2 on the app-wide activity stack runs before the default back handling.
        MyApp.stackInstance().exitAll2();
        super.onBackPressed();
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }
}
