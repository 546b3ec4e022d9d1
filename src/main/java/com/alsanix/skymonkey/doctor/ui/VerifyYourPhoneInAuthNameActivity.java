/*
 * Runs the phone-verification step of bank-card real-name authentication. It reads the card
 * number, phone, pid and certification level from the launching Intent, starts a 59-second resend
 * countdown, and takes the SMS code through a custom in-app keyboard. When the code view reports a
 * complete entry, the code is checked against the sms-check endpoint; on success a bean holding
 * only the code is posted on EventBus and the screen closes. Once the countdown ends, the resend
 * label requests a new code and restarts the countdown. Back presses first hide the custom
 * keyboard, then ask whether to abandon authentication and unwind activities by level.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.FourElementsAuthCheckParamBean;
import com.alsanix.skymonkey.doctor.bean.FourElementsAuthSpecialCheckParamBean;
import com.alsanix.skymonkey.doctor.bean.FourElementsCheckSmsCodeParamBean;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.MobileParamBean;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.manager.ActivityStackManager;
import com.alsanix.skymonkey.doctor.ui.view.SBView;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.EditTextFormatUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.KeyBoardUpAndDownUtils;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.ToastUtils;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

/**
 * 实名认证，验证手机号 Activity
 */
public class VerifyYourPhoneInAuthNameActivity extends BaseActivity {

    private LinearLayout cancelLayout;
    private TextView phoneHintText;
    private TextView timerText;
    private SBView codeView;

    /**
     * Raw number from the Intent, possibly with spaces; it is sent as-is when a new code is
     * requested.
     */
    private String phoneNumber;
    /**
     * Space-free copy of phoneNumber, filled in onResume and used both for masking and for the
     * sms-check request.
     */
    private String formattedPhone;
    private String reserveText;
    private String placeholderText;
    private String spareText;

    /**
     * Replaced with a new instance each time onTokenFailed runs.
     */
    private CountDownTimer timer;

    /**
     * Filled by the code view's finish callback just before checkSmsCode runs, so every request
     * below sends the latest entered code.
     */
    private String smsCode;

    private FourElementsAuthCheckParamBean checkParam;

    /**
     * 银行卡号
     */
    private String bankCardNumber;

    /**
     * 扫码获取的pid
     */
    private String pid;

    /**
     * 传值过来的数据，标记该实名认证的等级
     */
    private String certifyLevel;

    /**************************************弹出键盘，监听软键盘******************************************************************************/
    private KeyboardUtil sKeyboardUtil;
    private ScrollView scrollView;
    private LinearLayout messageLayout;

    @Override
    public boolean getBindTokenStatu() {
        // Returns true for the base class.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_input_code;
    }

    @Override
    public void initViews() {
        // messageLayout and scrollView must be found before initKeyboard, because the KeyboardUtil
        // constructor receives them.
        messageLayout = (LinearLayout) findViewById(R.id.activity_message_auth);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        cancelLayout = (LinearLayout) findViewById(R.id.ll_input_code_cancel);
        phoneHintText = (TextView) findViewById(R.id.tv_Sms_send_phoneNuber);
        timerText = (TextView) findViewById(R.id.tv_recive_code_timer);
        codeView = (SBView) findViewById(R.id.verification_code_view);
        // Runs last so that codeView already exists when the keyboard is attached to its EditText.
        initKeyboard();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            bankCardNumber = intent.getStringExtra("auth_bank_card_number");
            phoneNumber = intent.getStringExtra("auth_phone_number");

            // 获取传过来的pid
            pid = intent.getStringExtra("scan_qr_get_pid");
            // 获取当前实名认证的等级
            certifyLevel = intent.getStringExtra("upgrade_certify_level");
        }

        // Starts the first countdown as soon as the screen opens, matching an SMS sent before this
        // screen was launched.
        onTokenFailed();
    }

    /**
     * 自定义键盘
     */
    private void initKeyboard() {
        sKeyboardUtil = new KeyboardUtil(VerifyYourPhoneInAuthNameActivity.this, messageLayout, scrollView);


        sKeyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {//监听键盘开关
            @Override
            public void onKeyBoardStateChange(int y, EditText keyBordEditText) {

            }
        });

        // Opens the custom keyboard on the code field right away; the system keyboard is then
        // suppressed so the two do not appear together.
        sKeyboardUtil.showKeyboardLayout(codeView.getEditText(), 1, -1);
        disableSystemSoftInput();

        // 键盘完成确定按钮回调
        sKeyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {// 键盘中点击确定了事件
            @Override
            public void onInputFinish(int keyCode, EditText keyBoardEditText) {

            }
        });

        // Touching the field reopens the custom keyboard through the library's touch listener.
        codeView.getEditText().setOnTouchListener(new KeyboardTouchListener(sKeyboardUtil, 1, -1));
    }

    /**
     * 禁用系统键盘
     */
    private void disableSystemSoftInput() {
        // 禁止弹出软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // 通过反射关闭获取焦点时弹出系统键盘，只显示自定义键盘
        try {
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus;
            // setShowSoftInputOnFocus is a public EditText method, so getMethod finds it where the
            // platform provides it; if lookup or invocation fails, the exception is printed and
            // only the window flag stays in effect.
            setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setSoftInputShownOnFocus.setAccessible(true);
            setSoftInputShownOnFocus.invoke(codeView.getEditText(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Expects an 11-digit number once spaces are removed, because the mask below takes
        // characters 0–3 and 7–11; for example, 123 4567 8901 becomes 12345678901 and is shown as
        // 123****8901.
        formattedPhone = EditTextFormatUtil.removeSpaces(phoneNumber);
        // Overwritten two lines later by the masked text.
        phoneHintText.setText("验证码已发送到" + formattedPhone);
        String start = formattedPhone.substring(0, 3);
        String end = formattedPhone.substring(7, 11);
        phoneHintText.setText("验证码已发送到" + start + "****" + end);
        // The resend label is re-applied from its selected state every time the screen resumes,
        // so it stays clickable once the countdown has finished.
        setResendEnabled(timerText.isSelected());
    }

    @Override
    public void initListeners() {
        cancelLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        codeView.setOnFinishListener(new SBView.OnFinishListener() {
            @Override
            public void onFinish(String content) {
                smsCode = content;
                checkSmsCode();
            }
        });
        timerText.setOnClickListener(this);
        codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 键盘未弹出时，点击弹出自定义键盘
                if (sKeyboardUtil != null && !sKeyboardUtil.isShow) {
                    sKeyboardUtil.showKeyboardLayout(codeView.getEditText(), 1, -1);
                }
            }
        });

    }


    /**
     * 验证验证码是否正确
     */
    private void checkSmsCode() {
        LoadingUtils.showLoading(VerifyYourPhoneInAuthNameActivity.this, "请稍候...");
        // Sends the space-free phone together with the entered code.
        FourElementsCheckSmsCodeParamBean fourElementsCheckSmsCodeParamBean = new FourElementsCheckSmsCodeParamBean(formattedPhone, smsCode);
        HttpUtil.getInstance().post2(VerifyYourPhoneInAuthNameActivity.this, "https://api.service.example/account/v1/certification/bank-realname/sms-check", fourElementsCheckSmsCodeParamBean, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
                try {
                    // 根据是否选择了特殊职业，发送不同的验证码bean
                    boolean isSpecialJobSelected = (boolean) SharePreferencesFactory.getDefault().getValue("select_special_job_boolean", false);
                    if (isSpecialJobSelected) {
                        FourElementsAuthSpecialCheckParamBean fourElementsAuthSpecialCheckParamBean = new FourElementsAuthSpecialCheckParamBean();
                        fourElementsAuthSpecialCheckParamBean.setSmsCode(smsCode);
                        EventBus.getDefault().post(fourElementsAuthSpecialCheckParamBean);
                    } else {
                        // 封装验证码的bean，然后提供过去
                        checkParam = new FourElementsAuthCheckParamBean();
                        checkParam.setSmsCode(smsCode);
                        EventBus.getDefault().post(checkParam);
                    }
                    // Closes this screen only after the bean is posted, so subscribers have
                    // already received it; an exception in the block skips finish and leaves the
                    // screen open.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                String errorString = e.getMessage();
                // The failure message is parsed as JSON; a null result, or any code other than
                // 500104, only dismisses the loading dialog.
                HttpErrorBean httpErrorBean = GsonUtil.fromJson2(errorString, HttpErrorBean.class);
                if (httpErrorBean != null && TextUtils.equals(httpErrorBean.getErrCode(), "500104")) {
                    // 验证码不正确
                    UiUtils.showToast("验证码不正确,请重新输入");

                    // After a wrong code, the entry is cleared and the keyboard toggled so the
                    // user can type a new code.
                    codeView.clear();
                    KeyBoardUpAndDownUtils.toggleKeyboard();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is intercepted; repeats go straight to the
        // superclass.
        if ((keyCode == event.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // 自定义键盘显示时，返回键先关闭键盘
            if (sKeyboardUtil.isShow) {
                sKeyboardUtil.hideSystemKeyboard();
                sKeyboardUtil.hideAllKeyboards();
                sKeyboardUtil.hideKeyboardLayout();
                // Returns without calling the superclass, so this press only closes the keyboard
                // and does not reach the cancel dialog in onBackPressed.
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 放弃实名认证提示
     */
    private void showCancelDialog() {
        DialogHelp.showMessageDialog(R.string.give_real_name_auth, "取消", "放弃", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                try {
                    String temlevel = certifyLevel;
                    // A null level makes the string switch throw; the outer catch absorbs it and
                    // nothing is finished. Level "3" passes 4 to finishTopActivities and level "4"
                    // passes 5; any other level finishes nothing.
                    switch (temlevel) {
                        case "3":
                            try {
                                ActivityStackManager.getInstance().finishTopActivities(4, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "4":
                            try {
                                ActivityStackManager.getInstance().finishTopActivities(5, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The label is disabled during the countdown, so this branch runs only after onFinish
            // re-enabled it.
            case R.id.tv_recive_code_timer:
                // 如果时间走完后，执行获取验证码的操作
                requestSmsCode();
                break;
            case R.id.ll_input_code_cancel:
                // Confirming this dialog only finishes this screen, unlike the abandon dialog,
                // which unwinds several activities.
                DialogHelp.showMessageDialog(R.string.sms_code_have_delay, "再等一会儿", "返回", new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * 开始接收短信倒计时
     */
    public void onTokenFailed() {
        setResendEnabled(false);
        // Counts down 59 seconds in 1-second ticks; the label shows whole seconds left, so 58,400
        // ms remaining reads as 58.
        timer = new CountDownTimer(59 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerText.setText("接收短信大约需要" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Re-enables the label and switches it to the resend text in the default blue
                // color.
                setResendEnabled(true);
                timerText.setText("重新获取验证码");
                timerText.setTextColor(getResources().getColor(R.color.colorBlueDef));
            }
        };

        timer.start();
    }

    /**
     * 设置重新获取验证码按钮是否可点击
     */
    private void setResendEnabled(boolean isResendEnabled) {
        // The selected state mirrors the enabled state because onResume reads isSelected to
        // restore the enabled flag.
        timerText.setSelected(isResendEnabled);
        timerText.setEnabled(isResendEnabled);
    }


    /**
     * 请求验证码
     */
    private void requestSmsCode() {
        LoadingUtils.showLoading(VerifyYourPhoneInAuthNameActivity.this, "请稍候...");
        // Uses the raw phoneNumber, not the space-free copy used by checkSmsCode.
        MobileParamBean mobileParamBean = new MobileParamBean(phoneNumber);
        HttpUtil.getInstance().post2(VerifyYourPhoneInAuthNameActivity.this, "https://api.service.example/account/v1/certification/bank-realname/sms-code", mobileParamBean, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
                // A successful request restarts the countdown, which disables the resend label
                // again for 59 seconds.
                onTokenFailed();

            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                String data = e.getMessage();
                Logger.logInfo(this, "[Exception msg]" + data);
                HttpErrorBean errorBean = GsonUtil.fromJson2(data, HttpErrorBean.class);
                // Only error code 410002 is shown to the user, as a dialog with a single
                // acknowledge button; other failures just close the loading dialog.
                if (errorBean != null && TextUtils.equals(errorBean.getErrCode(), "410002")) {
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
        });
    }

    /**
     * 提交实名认证
     */
    private void submitRealNameCheck() {
        LoadingUtils.showLoading(VerifyYourPhoneInAuthNameActivity.this, "请稍候...");
        // Unlike the EventBus beans, this request carries pid, card number, raw phone and code
        // together.
        FourElementsAuthCheckParamBean fourElementsAuthCheckParamBean = new FourElementsAuthCheckParamBean(pid, bankCardNumber, phoneNumber, smsCode);
        HttpUtil.getInstance().post2(VerifyYourPhoneInAuthNameActivity.this, "https://api.service.example/account/v1/certification/bank-realname/check", fourElementsAuthCheckParamBean, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
                ToastUtils.showImageToast(VerifyYourPhoneInAuthNameActivity.this, R.drawable.iv_real_name_success);
                // Waits one second so the success image toast is visible before
                // finishTopActivities(3, true) unwinds the stack.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApp.stackInstance().finishTopActivities(3, true);
                    }
                }, 1000);
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                String errorString = e.getMessage();
                HttpErrorBean httpErrorBean = GsonUtil.fromJson2(errorString, HttpErrorBean.class);
                // Reads the error code without a null check, so the parsed error must be non-null
                // here. Code 500104 clears the entry for a retry, while 100499 and 100413 both
                // show the same failure toast.
                if (TextUtils.equals(httpErrorBean.getErrCode(), "500104")) {
                    UiUtils.showToast("验证码不正确,请重新输入");
                    codeView.clear();
                    KeyBoardUpAndDownUtils.toggleKeyboard();
                } else if (TextUtils.equals(httpErrorBean.getErrCode(), "100499") || TextUtils.equals(httpErrorBean.getErrCode(), "100413")) {
                    UiUtils.showToast("实名认证失败");
                }
            }
        });
    }

}
