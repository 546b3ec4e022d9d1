/*
 * Collects a bank card number and phone number for real-name bank verification, typed on a custom
 * numeric keyboard, then asks the backend for an SMS code and opens
 * VerifyYourPhoneInAuthNameActivity with the identity data. Text watchers keep bankCardNumber and
 * phoneNumber current, and those fields drive the Next button and the click-time checks. When an
 * SMS code later arrives through one of the two EventBus subscribers, a pending flag is set and
 * onResume runs the matching verification request. On success, activities are finished according
 * to the upgrade level; on failure, the server error code picks a dialog.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.bean.FourElementsAuthCheckParamBean;
import com.alsanix.skymonkey.doctor.bean.FourElementsAuthSpecialCheckParamBean;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.MobileParamBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.manager.ActivityStackManager;
import com.alsanix.skymonkey.doctor.utils.BankCardShowFormatUtil;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.PhoneUtil;
import com.alsanix.skymonkey.doctor.utils.ToastUtils;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.Subscribe;

/**
 * @Description： <p>  UseBankCardInfoCheckInAuthRealNameActivity-->银行卡信息==>填写银行卡相关信息 </>
 * *<p>卡号与手机号输入框采用自定义数字键盘</>
 */
public class UseBankCardInfoCheckInAuthRealNameActivity extends BasePubLeftActivity {

    /**
     * Read from the "scan_qr_get_pid" intent extra on each resume, sent with both verification
     * requests, and forwarded to the SMS verification screen.
     */
    private String patientUid;

    /**
     * The name, ID number and level are refilled from intent extras on every onResume; phoneNumber
     * (trimmed) and bankCardNumber (spaces removed) are written only by the text watchers and read
     * by validation and requests.
     */
    private String authName, idNumber, upgradeCertifyLevel, phoneNumber, bankCardNumber;
    private LinearLayout rootLayout;
    private EditText phoneInput;
    private EditText cardNumInput;
    private TextView nextButton;
    private TextView bindCardName, encryptHint;
    private TextView helpView;
    private ImageView cardholderDescIcon;
    private ImageView cardNumDeleteIcon;
    private ImageView extraIcon;
    /**
     * Chooses VISIBLE or INVISIBLE for cardholderDescIcon while the phone field has text; both
     * focus listeners reset it to false.
     */
    private boolean phoneIconShown;
    private KeyboardUtil keyboardUtil;
    /**
     * Only used by initData, so the Next button starts disabled.
     */
    private boolean nextEnabled;
    /**
     * Written by the focus listeners and read in cardNumWatcher, so the delete icon appears only
     * when the field has focus and text.
     */
    private boolean cardNumFocused;
    /**
     * Set by the EventBus subscribers and consumed once in onResume; each is cleared before its
     * request so a later resume does not resend it.
     */
    private boolean pendingCheck, pendingSpecialCheck;
    /**
     * Both parameter beans are created in initData; the subscribers store the SMS code on them,
     * and the check methods fill in the remaining fields just before posting.
     */
    private FourElementsAuthCheckParamBean checkParam;
    private FourElementsAuthSpecialCheckParamBean specialCheckParam;
    private ScrollView scrollView;
    private boolean unusedFlag;


    /**
     * @Description： <p> 开启一个Activity--><  银行卡描述  --> </>
     */
    @Override
    public void onRightClick() {
        BankCardDescriptionActivity.start(this);
    }


    /**
     * @Description： <p> 销毁Activity--><  银行卡认证  --> </>
     */
    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Confirming passes 3 to ActivityStackManager.finishTopActivities; cancelling does nothing.
     */
    private void showGiveRealNameDialog() {
        DialogHelp.showMessageDialog(R.string.give_real_name_auth, "取消", "确定", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                ActivityStackManager.getInstance().finishTopActivities(3, true);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * @Description： <p> 初始化布局Views与自定义数字键盘 </>
     */
    @Override
    public void initViews() {
        // The base setup runs first, then the views are looked up; initKeyboard comes last because
        // KeyboardUtil and the touch listeners need rootLayout, scrollView and both inputs to be
        // non-null.
        super.initViews();
        rootLayout = (LinearLayout) findViewById(R.id.linearlayout);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        cardholderDescIcon = (ImageView) findViewById(R.id.iv_add_bank_card_cardholder_description);
        cardNumInput = (EditText) findViewById(R.id.tv_real_name_auth_card_id);
        cardNumDeleteIcon = (ImageView) findViewById(R.id.icon_add_bank_card_delete_cardnum);
        phoneInput = (EditText) findViewById(R.id.et_real_name_auth_phone);
        nextButton = (TextView) findViewById(R.id.tv_bank_info_next);
        bindCardName = (TextView) findViewById(R.id.tv_bind_card_name);
        encryptHint = (TextView) findViewById(R.id.tv_encrypt_hint);
        initKeyboard();
    }

    /**
     * @Description： <p> 为自定义数字键盘联动操作 </>
     */
    private void initKeyboard() {
        // KeyboardUtil receives the root layout and the scroll view. The state-change and
        // input-finish listeners below are empty, so nothing in this screen reacts to those
        // events.
        keyboardUtil = new KeyboardUtil(this, rootLayout, scrollView);
        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state, EditText editText) {
            }
        });
        // Both inputs are attached with the arguments 1 and -1, the same values used by every
        // other showKeyboardLayout call and KeyboardTouchListener in this class.
        keyboardUtil.showKeyboardLayout(phoneInput, 1, -1);
        keyboardUtil.showKeyboardLayout(cardNumInput, 1, -1);

        // Runs after the custom keyboard is attached, so the system keyboard is suppressed before
        // either field can take focus.
        disableSystemKeyboard();

        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {
            @Override
            public void onInputFinish(int keyboardType, EditText editText) {
            }
        });

        // Taps on either field go through KeyboardTouchListener, so touching a field opens the
        // custom keyboard instead of the system one.
        cardNumInput.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));
        phoneInput.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));
    }

    /**
     * @Description： <p> 禁止系统软键盘 采用自定义数字键盘<p/>
     */
    private void disableSystemKeyboard() {
        // The window-level flag hides the system soft input. The reflective call to
        // setShowSoftInputOnFocus(false) stops focus alone from raising it; on platform versions
        // without that method, the exception is printed and the screen continues.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Method method = EditText.class.getMethod(
                    "setShowSoftInputOnFocus",
                    boolean.class);
            method.setAccessible(true);
            method.invoke(cardNumInput, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description： <p> 初始化Next按钮状态与核验参数 </>
     */
    @Override
    public void initData() {
        // Next starts disabled and unselected; updateNextButtonState changes it only once both
        // fields have text.
        nextEnabled = false;
        cardNumFocused = false;
        phoneIconShown = false;
        nextButton.setEnabled(nextEnabled);
        nextButton.setSelected(false);
        specialCheckParam = new FourElementsAuthSpecialCheckParamBean();
        checkParam = new FourElementsAuthCheckParamBean();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are reread on every resume, and this happens before the pending checks run, so
        // patientUid, authName and idNumber are set when the parameter beans are filled.
        Intent intent = getIntent();
        if (null != intent) {
            authName = intent.getStringExtra("auth_id_name");
            idNumber = intent.getStringExtra("auth_id_number");
            upgradeCertifyLevel = intent.getStringExtra("upgrade_certify_level");
            patientUid = intent.getStringExtra("scan_qr_get_pid");
        }
        // The cardholder name label shows the name passed in the intent; it is not editable on
        // this screen.
        bindCardName.setText(authName);
        if (pendingCheck) {
            pendingCheck = false;
            requestCheck();
        }
        if (pendingSpecialCheck) {
            pendingSpecialCheck = false;
            checkFourElements();
        }
    }


    /**
     * @Description： <p> 核验四要素（身份证号、姓名、手机号、银行卡号）与短信验证码 </>
     */
    private void checkFourElements() {
        //核验认证
        LoadingUtils.showLoading(this, "请稍候...");
        // Sends all five fields together with the SMS code already stored by
        // verifyFourElementsSpecialUrl. The loading dialog shown above is dismissed in both
        // callbacks: success shows a toast and calls navigateAfterAuth, failure goes to
        // handleCheckError. An exception while building or sending is printed, and the loading
        // dialog stays up.
        try {
            specialCheckParam.setPatientUid(patientUid);
            specialCheckParam.setIdCard(idNumber);
            specialCheckParam.setName(authName);
            specialCheckParam.setMobile(phoneNumber);
            specialCheckParam.setBankCardNo(bankCardNumber);

            HttpUtil.getInstance().post2(this, "https://api.clinic.example/account/v1/certification/bank-realname/check-four-element", specialCheckParam, new OnStringCallBack() {
                @Override
                public void onSuccess(String transObj) {
                    LoadingUtils.dismissLoading();
                    ToastUtils.showToast(UseBankCardInfoCheckInAuthRealNameActivity.this, R.drawable.iv_real_name_success);
                    navigateAfterAuth();
                }

                @Override
                public void onFailure(Exception errorMsg) {
                    LoadingUtils.dismissLoading();
                    handleCheckError(errorMsg);
                }
            });

        } catch (Exception e) {
            // Only exceptions thrown while building or posting are caught here; failures inside
            // the callbacks are not.
            e.printStackTrace();
        }

    }

    /**
     * @Description： <p> 核验手机号、银行卡号与短信验证码 </>
     */
    private void requestCheck() {
        //参数添加 对接口进行验证
        LoadingUtils.showLoading(this, "请稍候...");

        // Unlike checkFourElements, this request carries only the patient uid, mobile and card
        // number, plus the SMS code set earlier by verifyFourElementsUrl. The name and ID number
        // are not sent.
        checkParam.setPatientUid(patientUid);
        checkParam.setMobile(phoneNumber);
        checkParam.setBankCardNo(bankCardNumber);
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/account/v1/certification/bank-realname/check", checkParam, new OnStringCallBack() {
            @Override
            public void onSuccess(String transObj) {
                LoadingUtils.dismissLoading();
                ToastUtils.showToast(UseBankCardInfoCheckInAuthRealNameActivity.this, R.drawable.iv_real_name_success);
                navigateAfterAuth();
            }

            @Override
            public void onFailure(Exception errorMsg) {
                LoadingUtils.dismissLoading();
                handleCheckError(errorMsg);
            }
        });
    }

    /**
     * @Description： <p> 注册控件事件触发与监听 </>
     * * <p> 图标展示、键盘依赖和Next操作 </>
     */
    @Override
    public void initListeners() {
        // The icons and the Next button register this activity as their click listener, and
        // onClick dispatches by view id.
        super.initListeners();
        cardholderDescIcon.setOnClickListener(this);
        cardNumDeleteIcon.setOnClickListener(this);
        cardNumInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on the card field shows the delete icon only if a card number has already
                // been typed; losing focus always hides it.
                cardNumFocused = hasFocus;
                phoneIconShown = false;
                if (hasFocus && (!TextUtils.isEmpty(bankCardNumber)))
                    cardNumDeleteIcon.setVisibility(View.VISIBLE);
                else
                    cardNumDeleteIcon.setVisibility(View.INVISIBLE);
            }
        });

        cardNumInput.addTextChangedListener(cardNumWatcher);

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                cardNumFocused = hasFocus;
                phoneIconShown = false;
                if (hasFocus && (!TextUtils.isEmpty(bankCardNumber)))
                    cardNumDeleteIcon.setVisibility(View.VISIBLE);
                else
                    cardNumDeleteIcon.setVisibility(View.INVISIBLE);
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The phone is trimmed before storing. Both branches recompute the Next state, and
                // an empty phone hides the description icon with GONE rather than INVISIBLE.
                phoneNumber = phoneInput.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    if (phoneIconShown)
                        cardholderDescIcon.setVisibility(View.VISIBLE);
                    else
                        cardholderDescIcon.setVisibility(View.INVISIBLE);
                    updateNextButtonState();
                } else {
                    updateNextButtonState();
                    cardholderDescIcon.setVisibility(View.GONE);
                }
            }
        });

        nextButton.setOnClickListener(this);
    }

    /**
     * @param v v
     * @Description： <p> 重写 OnClickListener，对Next/银行卡描述/卡号信息删除触发点击监听事件 </>
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id: the delete icon clears the card field, the description icon
        // clears the phone field, and Next validates the input and then requests the SMS code.
        switch (v.getId()) {
            case R.id.icon_add_bank_card_delete_cardnum:
                cardNumInput.setText("");
                break;
            case R.id.iv_add_bank_card_cardholder_description:
                phoneInput.setText("");
                break;
            case R.id.tv_bank_info_next:
                // 手机号码 && 卡号信息
                if (TextUtils.isEmpty(bankCardNumber) || bankCardNumber.length() <= 13) {
                    DialogHelp.showMessageDialog(R.string.bank_card_number_error, "", "重新输入", new DialogHelp.DialogHelpListener() {
                        @Override
                        public void onConfirm() {
                            phoneInput.setText("");
                            cardNumInput.setText("");
                            cardNumInput.requestFocus();
                            keyboardUtil.showKeyboardLayout(cardNumInput, 1, -1);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    // Returning here keeps requestSmsCode from running when the card number fails
                    // the check.
                    return;
                } else if (!PhoneUtil.isPhoneNumber(phoneNumber)) {
                    DialogHelp.showMessageDialog(R.string.input_correct_phone_number, "", "重新输入", new DialogHelp.DialogHelpListener() {
                        @Override
                        public void onConfirm() {
                            phoneInput.setText("");
                            cardNumInput.setText("");
                            cardNumInput.requestFocus();
                            keyboardUtil.showKeyboardLayout(cardNumInput, 1, -1);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    return;
                }
                // Reached only when both checks pass; the request uses the trimmed phoneNumber.
                requestSmsCode();
                break;
        }
    }

    /**
     * @Description： <p> 发送短信验证码，成功后进入 VerifyYourPhoneInAuthNameActivity </>
     */
    private void requestSmsCode() {
        //叫业务后台发送短信验证码--> code
        LoadingUtils.showLoading(this, "请稍候...");
        // On success, opens the verification screen with the phone, card number, name, ID number,
        // patient uid and level. The phone extra is the raw field text, not the trimmed
        // phoneNumber. On failure, the exception message is parsed as JSON into HttpErrorBean;
        // only errCode "410002" shows a dialog, and other failures just dismiss the loading
        // dialog.
        MobileParamBean param = new MobileParamBean(phoneNumber);
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/account/v1/certification/bank-realname/sms-code", param, new OnStringCallBack() {

            @Override
            public void onSuccess(String transObj) {
                try {
                    LoadingUtils.dismissLoading();
                    Intent intent = new Intent(UseBankCardInfoCheckInAuthRealNameActivity.this, VerifyYourPhoneInAuthNameActivity.class);
                    intent.putExtra("auth_phone_number", phoneInput.getText().toString());
                    intent.putExtra("auth_bank_card_number", bankCardNumber);
                    intent.putExtra("auth_id_name", authName);
                    intent.putExtra("auth_id_number", idNumber);
                    intent.putExtra("scan_qr_get_pid", patientUid);
                    intent.putExtra("upgrade_certify_level", upgradeCertifyLevel);
                    Logger.logInfo("UseBankCardInfoCheckInAuthRealNameActivityTurn", "tagFrom:" + upgradeCertifyLevel);

                    // This screen is not finished, so it stays on the stack and can receive the
                    // SMS-code events and resume afterwards.
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Exception errorMsg) {
                LoadingUtils.dismissLoading();
                String msg = errorMsg.getMessage();
                Logger.logDebug(this, "[Exception msg]" + msg);
                // An unparseable message gives null here, and the null check skips the dialog.
                HttpErrorBean httpErrorBean = GsonUtil.fromJson2(msg, HttpErrorBean.class);
                if (httpErrorBean != null) {
                    String errCode = httpErrorBean.getErrCode();
                    if (TextUtils.equals(errCode, "410002")) {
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
    //对卡号信息触发监听（去空格、格式化输入、联动）

    /**
     * @Description： <p> 核验银行卡输入，注册编辑监听更改状态  </>
     */
    TextWatcher cardNumWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Formatting is delegated to BankCardShowFormatUtil. The watcher passes itself in,
            // which lets the utility work with this same watcher while it rewrites the field text.
            BankCardShowFormatUtil.formatOnTextChanged(cardNumWatcher, cardNumInput, s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Display spaces are removed before storing, so "1234 5678 9012 3456" becomes
            // "1234567890123456" (16 digits), which is the value checked on Next and sent to the
            // server.
            bankCardNumber = cardNumInput.getText().toString().replaceAll(" ", "");
            if (!TextUtils.isEmpty(bankCardNumber)) {
                if (cardNumFocused)
                    cardNumDeleteIcon.setVisibility(View.VISIBLE);
                else
                    cardNumDeleteIcon.setVisibility(View.INVISIBLE);
                // The encrypt hint is visible only while the card field is empty.
                encryptHint.setVisibility(View.GONE);
                updateNextButtonState();
            } else {
                cardNumDeleteIcon.setVisibility(View.INVISIBLE);
                encryptHint.setVisibility(View.VISIBLE);
                updateNextButtonState();
            }
        }
    };

    /**
     * @param dataBean bean
     * @Description： <p>  接收短信验证码，页面恢复时发起核验  </>
     */
    @Subscribe
    public void verifyFourElementsUrl(FourElementsAuthCheckParamBean dataBean) {
        // Only the SMS code is taken from the event. The request is not sent here: onResume sends
        // it once this screen is in the foreground again, with current field values.
        pendingCheck = true;
        String getSmsCode = dataBean.getSmsCode();
        checkParam.setSmsCode(getSmsCode);
    }

    /**
     * @param dataBean bean
     * @Description： <p>  接收短信验证码，页面恢复时发起四要素核验  </>
     */
    @Subscribe
    public void verifyFourElementsSpecialUrl(FourElementsAuthSpecialCheckParamBean dataBean) {
        // Same deferral as verifyFourElementsUrl, but onResume then runs checkFourElements, which
        // also sends the name and ID number.
        pendingSpecialCheck = true;
        String getSpecialSmsCode = dataBean.getSmsCode();
        specialCheckParam.setSmsCode(getSpecialSmsCode);
    }

    /**
     * @param e e
     * @Description： <p>  核验失败 根据错误码在当前Activity提示处理</>
     */
    private void handleCheckError(Exception e) {
        try {
            // The exception message is parsed as JSON into HttpErrorBean, and errCode picks the
            // dialog. Each of "100406", "110409" and "110410" clears both fields and refocuses the
            // card field on confirm; "100408" passes 2 to finishTopActivities; "100409" treats the
            // case like a success and calls navigateAfterAuth; "500104" and "900322" only inform
            // the user. Any other code shows the network toast. Any exception while parsing or
            // branching is printed, and no message is shown.
            HttpErrorBean httpErrorBean = GsonUtil.fromJson2(e.getMessage(), HttpErrorBean.class);
            if (TextUtils.equals(httpErrorBean.getErrCode(), "100406")) {
                DialogHelp.showMessageDialog("银行验证信息不匹配，请核对后重新输入", "", "我知道了", new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {
                        phoneInput.setText("");
                        cardNumInput.setText("");
                        cardNumInput.requestFocus();
                        keyboardUtil.showKeyboardLayout(cardNumInput, 1, -1);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else if (TextUtils.equals(httpErrorBean.getErrCode(), "100408")) {
                DialogHelp.showMessageDialog("您的账户尚未完成身份信息认证", "", "我知道了", new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {
                        ActivityStackManager.getInstance().finishTopActivities(2, true);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else if (TextUtils.equals(httpErrorBean.getErrCode(), "100409")) {
                DialogHelp.showMessageDialog("您的账户已经完成高等级的实名认证，请不要重复认证", "", "我知道了", new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {
                        navigateAfterAuth();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else if (TextUtils.equals(httpErrorBean.getErrCode(), "110409")) {
                DialogHelp.showMessageDialog("您输入的不是银行卡号，请重新输入", "", "重新输入", new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {
                        phoneInput.setText("");
                        cardNumInput.setText("");
                        cardNumInput.requestFocus();
                        keyboardUtil.showKeyboardLayout(cardNumInput, 1, -1);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else if (TextUtils.equals(httpErrorBean.getErrCode(), "110410")) {
                DialogHelp.showMessageDialog("您输入的卡号不正确，请核对后重新输入", "", "重新输入", new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {
                        phoneInput.setText("");
                        cardNumInput.setText("");
                        cardNumInput.requestFocus();
                        keyboardUtil.showKeyboardLayout(cardNumInput, 1, -1);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else if (TextUtils.equals(httpErrorBean.getErrCode(), "500104")) {
                DialogHelp.showMessageDialog("银行短信验证码验证失败，请重新获取银行短信", "", "我知道了", new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else if (TextUtils.equals(httpErrorBean.getErrCode(), "900322")) {
                DialogHelp.showMessageDialog("实名认证服务不可用,请稍后重试", "", "我知道了", new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                ToastUtils.showToast(this, R.drawable.iv_toast_network_exception);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * @Description： <p> 根据认证等级标签关闭页面返回</>
     */
    private void navigateAfterAuth() {
        try {
            //标签返回至前页
            String param = upgradeCertifyLevel;
            // Level "3" passes 3 and level "4" passes 4 to finishTopActivities. Any other value
            // leaves the stack alone, and so does null, because the switch throws and the catch
            // swallows it.
            switch (param) {
                case "3":
                    ActivityStackManager.getInstance().finishTopActivities(3, true);
                    break;
                case "4":
                    ActivityStackManager.getInstance().finishTopActivities(4, true);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description： <p>  根据卡号与手机号是否为空改变Next可操作性 </>
     */
    private void updateNextButtonState() {
        // Enabled and selected always change together. Only emptiness is checked here; card length
        // and phone format are checked in onClick when Next is pressed.
        if (!TextUtils.isEmpty(bankCardNumber) && !TextUtils.isEmpty(phoneNumber)) {
            nextButton.setEnabled(true);
            nextButton.setSelected(true);
        } else {
            nextButton.setEnabled(false);
            nextButton.setSelected(false);
        }
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public boolean getBindTokenStatu() {
        // Always returns true for this screen.
        return true;
    }

    @Override
    public int getRightIconRes() {
        return R.drawable.add_bankcard_subtitle_v2;

    }

    @Override
    public int getLayoutId() {
        // This layout must contain every view id looked up in initViews; a missing id makes
        // findViewById return null, and the later calls fail.
        return R.layout.activity_add_bank_card_info;
    }

    @Override
    public String getBarTitle() {
        return "银行卡认证";
    }

}
