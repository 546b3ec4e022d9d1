/*
 * Lets a user who came back from WeChat authorization without a linked account bind a phone number
 * with an SMS code. start() packs openid and unionid into the intent, initData reads them back,
 * and bindAccount sends them to the bind endpoint with the phone and code. The phone field is
 * copied into shared preferences under "recently_input_mobilephone" whenever it holds a valid
 * mobile number, and onResume refills the field from that key. Requesting a code locks the send
 * button for a 59-second countdown, which onDestroy cancels. A successful bind saves the login
 * data and, when doctor info is present, opens MainActivity on a tab chosen from three auth
 * statuses.
 */
package com.alsanix.skymonkey.doctor.login;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.LoginResponseBean;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.PhoneUtil;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class WeChatLoginBindAccountActivity extends BaseActivity {
    private TextView sendSmsButton;
    private TextView loginButton;
    private TextView cancelButton;
    private EditText phoneInput;
    private EditText codeInput;
    private ImageView imageView;
    private String phone;
    private String smsCode;
    /**
     * Both are read from intent extras in initData and sent unchanged as the openid and unionid
     * params in bindAccount.
     */
    private String openId;
    private String unionId;
    /**
     * Exact code length that bindAccount requires, set to 6 in initData, so a 5- or 7-character
     * code is rejected before any request is sent.
     */
    private int smsCodeLength;
    /**
     * startCountDown replaces this timer on each call, and onDestroy cancels the latest one so its
     * ticks stop updating the button once the screen is gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void initViews() {
        phoneInput = (EditText) findViewById(R.id.et_input_phone_number);
        codeInput = findViewById(R.id.et_input_sms_code);
        sendSmsButton = findViewById(R.id.btn_send_sms);
        loginButton = findViewById(R.id.tv_bind_login);
        cancelButton = findViewById(R.id.tv_cancel);
    }

    @Override
    public void initData() {
        smsCodeLength = 6;
        openId = getIntent().getStringExtra("openid");
        unionId = getIntent().getStringExtra("unionid");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_bind_phone_number;
    }

    /**
     * Returns false, the same value the presenter's inline AccessTokenInterface returns for its
     * WeChat login request.
     */
    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    /**
     * Called by WeChatLoginPresenter when WeChat login fails with code 400109. The extra keys must
     * match the ones initData reads.
     */
    public static void start(Context context, String openid, String unionid) {
        Intent intent = new Intent(context, WeChatLoginBindAccountActivity.class);
        intent.putExtra("openid", openid);
        intent.putExtra("unionid", unionid);
        context.startActivity(intent);
    }

    @Override
    public void initListeners() {
        cancelButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, but only a number that passes PhoneUtil.isMobileNumber is
                // saved, so a half-typed number never overwrites the last stored valid one.
                if (phoneInput.getText() != null) {
                    phone = phoneInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(phone) && PhoneUtil.isMobileNumber(phone)){
                        SharePreferencesFactory.getDefault().putValue("recently_input_mobilephone", phone);
                    }
                }
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps smsCode current while typing, although bindAccount re-reads the field
                // before it validates.
                if (codeInput.getText() != null) {
                    smsCode = codeInput.getText().toString().trim();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the field on every resume, so the last valid number typed here survives leaving
        // and returning. setText also fires the phone watcher, which stores the same value again.
        String recently_phone = (String) SharePreferencesFactory.getDefault().getValue("recently_input_mobilephone", "");
        if (TextUtils.isEmpty(recently_phone)){
            phoneInput.setText("");
        }else {
            phoneInput.setText(recently_phone);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_sms:
                // The send-code button goes to onTokenFailed, which is the method that requests
                // the SMS code.
                onTokenFailed();
                break;
            case R.id.tv_bind_login:
                bindAccount();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Validates the phone, shows a loader and posts the number to getAuthCode. Only a successful
     * response starts the countdown, so a failed request leaves the button tappable for a retry.
     */
    public void onTokenFailed() {
        phone = phoneInput.getText().toString().trim();
        if (!PhoneUtil.isMobileNumber(phone)) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }
        LoadingUtils.showLoading(this, "请稍等...");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // 获取校验短信验证码
        HttpUtil.getInstance().post2(this, "https://api.doctorapp.example/mem/v1/auth/getAuthCode", params, new OnStringCallBack() {
            @Override
            public void onSuccess(String string) {
                // 发送完成
                LoadingUtils.dismissLoading();
                // 开始倒计时
                startCountDown();
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                // The exception message is parsed as a JSON error body. 900100 shows the server's
                // text, 410002 shows the too-fast dialog, and any other code or an unparsable body
                // only closes the loader.
                HttpErrorBean bean = GsonUtil.fromJson2(e.getMessage(), HttpErrorBean.class);
                if (bean != null) {
                    if (TextUtils.equals(bean.getErrCode(), "900100")) {
                        ToastUtil.showToast(bean.getErrMessage());
                    } else if (TextUtils.equals(bean.getErrCode(), "410002")){
                        DialogHelp.showMessageDialog(R.string.oprate_too_fast, "", "我知道了", new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {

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

    public void startCountDown(){
        // The button is disabled before the timer starts, so a tap during the countdown cannot
        // send a second request.
        setSmsButtonEnabled(false);
        sendSmsButton.setTextColor(getResources().getColor(R.color.defTextGray999));
        // Counts 59000 ms in 1000 ms steps. onTick shows whole seconds by integer division, so
        // 45600 ms left shows "45S".
        countDownTimer = new CountDownTimer(59000, 1000){

            @Override
            public void onTick(long l) {
                sendSmsButton.setText(l/1000 +"S");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button is enabled again and its label and blue
                // colour are restored for the next request.
                setSmsButtonEnabled(true);
                sendSmsButton.setText("获取验证码");
                sendSmsButton.setTextColor(getResources().getColor(R.color.colorBlueDef));
            }
        };
        countDownTimer.start();
    }

    /**
     * 设置Sms可点击状态
     * @param enable 是否重新点击
     */
    private void setSmsButtonEnabled(boolean enable) {
        // Selected and enabled are always set to the same value, so the button's drawable state
        // matches whether it can be clicked.
        sendSmsButton.setSelected(enable);
        sendSmsButton.setEnabled(enable);
        Logger.logError("LoginInputSmsCodeActivity", "getSmsBtnClick: " + enable);
    }

    /**
     * Checks the phone, then whether a code is present, then its length, and stops at the first
     * failure with a toast. Only then does it post mobile, smsCode, openid and unionid.
     */
    public void bindAccount() {
        phone = phoneInput.getText().toString().trim();
        smsCode = codeInput.getText().toString().trim();

        if (TextUtils.isEmpty(phone) || !PhoneUtil.isMobileNumber(phone)) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }

        if (codeInput.getText() != null) {
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.showToast("请输入验证码");
                return;
            }

            // With smsCodeLength 6, "12345" stops here with the wrong-code toast, while "123456"
            // goes on to the request.
            if (smsCode.length() != smsCodeLength) {
                ToastUtil.showToast("验证码错误，请重新输入");
                return;
            }
        } else {
            ToastUtil.showToast("请输入验证码");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("smsCode", smsCode);
        params.put("openid", openId);
        params.put("unionid", unionId);

        LoadingUtils.showLoading(this, "请稍候...");

        HttpUtil.getInstance().post2(this, "https://api.doctorapp.example/mem/v1/auth/login/bind/weChat", params, new OnStringCallBack() {
            @Override
            public void onSuccess(String string) {
                try {
                    LoadingUtils.dismissLoading();
                    // A null parse result gives the data-error toast. A bean without doctor info
                    // is still saved, but the user stays on this screen.
                    LoginResponseBean bean = GsonUtil.fromJson2(string, LoginResponseBean.class);
                    if (bean != null) {
                        try {
                            // The login is saved before navigateToMain runs, so it is stored even
                            // when no doctor info follows and no navigation happens.
                            LoginSaveBaseInfoPresenter.getInstance().saveLoginInfo(bean);
                            if (bean.getDoctorInfo() != null) {
                                int physicianAuthStatus = bean.getDoctorInfo().getPhysicianAuthStatus();
                                int titleAuthStatus = bean.getDoctorInfo().getTitleAuthStatus();
                                int profileAuthStatus = bean.getDoctorInfo().getProfileAuthStatus();

                                navigateToMain(physicianAuthStatus, titleAuthStatus, profileAuthStatus);
                                // The analytics event fires only after navigation was started,
                                // under the same event name the presenter uses.
                                MobclickAgent.onEvent(WeChatLoginBindAccountActivity.this, "ThityPartLogin");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast("该用户信息数据异常");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                // 900100 shows the server's text, 500104 shows the wrong-code toast, and any other
                // parsed code shows the network toast. An unparsable body only closes the loader.
                HttpErrorBean bean = GsonUtil.fromJson2(e.getMessage(), HttpErrorBean.class);
                if (bean != null) {
                    if (TextUtils.equals(bean.getErrCode(), "900100")) {
                        ToastUtil.showToast(bean.getErrMessage());
                    } else if (TextUtils.equals(bean.getErrCode(), "500104")) {
                        ToastUtil.showToast("验证码错误，请重新输入");
                    } else {
                        ToastUtil.showToast("网络不稳定，请您稍后再试");
                    }
                }
            }
        });
    }

    /**
     * Picks tab 1 only when all three statuses equal 2. For example, statuses 2, 2, 1 give tab 4.
     * Unlike the presenter's version, this method leaves the current activity open.
     */
    private void navigateToMain(int physicianAuthStatus, int titleAuthStatus, int profileAuthStatus) {
        Intent intent = new Intent(this, MainActivity.class);
        if (physicianAuthStatus == 2 && titleAuthStatus == 2 && profileAuthStatus == 2) {
            intent.putExtra("save_current_tab_position", 1);
        } else {
            intent.putExtra("save_current_tab_position", 4);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only after a code request has succeeded, so it is null if the user
        // never got that far.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }
}
