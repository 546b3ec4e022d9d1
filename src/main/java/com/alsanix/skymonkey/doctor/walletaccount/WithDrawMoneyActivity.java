/*
 * Runs the wallet withdrawal screen, from loading the account's limits and bank card through to a
 * password-confirmed withdrawal. requestPreData fills the available amount, minimum, maximum,
 * payment code and card display. afterTextChanged checks each edit against the available amount
 * and enables the submit button, and onClick checks the amount again before submitWithdrawApply
 * runs. The apply response supplies withdrawId and the fee figures that showWithdrawPassword shows
 * in its popup; the popup then encrypts the password and sends the confirmation. The fields hold
 * this state between the network callbacks, so the pre-data request must succeed before submit and
 * the apply request before the popup.
 */
package com.alsanix.skymonkey.doctor.walletaccount;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.BasePubTextHasBackIconBarActivity;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.DefaultCostWayResponseBean;
import com.alsanix.skymonkey.doctor.bean.DefaultCostWayWalletResponseBean;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.WithDrawDetailListSubDataBean;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.ForgetPayPasswordSmsCodeActivity;
import com.alsanix.skymonkey.doctor.ui.SelectRechargeWayActivity;
import com.alsanix.skymonkey.doctor.ui.view.OnPasswordInputFinish;
import com.alsanix.skymonkey.doctor.ui.view.PopEnterPasswordWithDraw;
import com.alsanix.skymonkey.doctor.utils.ArithmeticUtils;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.FileUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.RSAUtils;
import com.alsanix.skymonkey.doctor.utils.ShowImageUtils;
import com.alsanix.skymonkey.doctor.utils.ToastUtils;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the TextWatcher for the amount field and as the click listener for the submit, "all" and
 * card views, so one instance handles every user input on the screen.
 */
public class WithDrawMoneyActivity extends BasePubTextHasBackIconBarActivity implements TextWatcher {
    /**
     * Read once when the activity is constructed and used as the start of the analytics event
     * label in showWithdrawPassword.
     */
    private String eventLabelPrefix = JKUser.getInstance().getDoctorName();
    private TextView cardTypeText;
    private TextView bankNameText;
    private TextView cardTailText;
    private ImageView bankLogo;
    private RelativeLayout rootItem;
    private LinearLayout rootLayout;
    private EditText amountInput;
    private ScrollView scrollView;
    private LinearLayout visicLine;
    private TextView tipText;
    private TextView allButton;
    private TextView rechargeButton;
    private TextView visibilityTip;
    private TextView availableText;
    private Dialog introDialog;
    private KeyboardUtil keyboardUtil;
    /**
     * Set from the pre-data response and again by getDataList when another payment method is
     * posted. It is sent as payCode in the apply request and passed to the selection screen.
     */
    private String paymentCode;
    private String frozenAmount;
    /**
     * Holds the server's string and stays empty until pre-data succeeds; onClick uses that
     * emptiness to decide whether to request pre-data again.
     */
    private String availableAmount;
    private double balance;
    private double inputAmount;
    /**
     * Comes from the apply response and is required by the confirm request, so the password popup
     * only works after a successful apply.
     */
    private String withdrawId;
    /**
     * Holds the current amount as text. afterTextChanged and onClick both rewrite it, and it is
     * sent as txAmt and shown in the popup.
     */
    private String amountText;
    /**
     * Stands in for availableAmount as "0" while that is empty, so BigDecimal always gets a
     * parseable string.
     */
    private String availableOrZero;
    /**
     * These three fee strings come from the apply response and are only displayed in the password
     * popup.
     */
    private String txAmount;
    private String chargeAmount;
    private String taxAmount;
    /**
     * The server's min and max bounds, kept as text and parsed with Double.parseDouble in onClick.
     */
    private String maxAmount;
    private String minAmount;
    /**
     * Holds the parsed confirm response, which is handed to the detail screen after success.
     */
    private WithDrawDetailListSubDataBean withdrawDetail;
    @Override
    public void onBarRightSubTitleClick() {
        WithDrawInfoListActivity.start(this);
    }

    /**
     * Starts the screen without extras, so initViews reads the default 0 for "moneyB" when it is
     * launched this way.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, WithDrawMoneyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_9k_wallet_withdraw_v2;
    }

    @Override
    protected boolean isWhiteStyle() {
        return false;
    }


    /**
     * The submit button starts disabled and unselected; only afterTextChanged turns it on, once
     * the amount is within the available balance.
     */
    @Override
    public void initViews() {
        super.initViews();
        balance = getIntent().getDoubleExtra("moneyB",0);
        rootLayout=findViewById(R.id.relativelayout);
        scrollView = findViewById(R.id.scroll_view);
        bankLogo = findViewById(R.id.iv_bank_logo);
        cardTypeText = findViewById(R.id.tv_bank_card_type);
        tipText = findViewById(R.id.tv_frost_money);
        bankNameText = findViewById(R.id.tv_bank_name);
        cardTailText = findViewById(R.id.tv_bank_card_tail_number);
        rootItem = findViewById(R.id.rl_root_item);
        amountInput = findViewById(R.id.et_input_recharge_amount);
        visicLine = findViewById(R.id.money_visic_line);
        rechargeButton = findViewById(R.id.tv_recharge);
        availableText = findViewById(R.id.money_tv_tx);
        visibilityTip = findViewById(R.id.tv_visic);
        allButton = findViewById(R.id.all_tv);

        visibilityTip.setVisibility(View.GONE);
        visicLine.setVisibility(View.VISIBLE);
        rechargeButton.setSelected(false);
        rechargeButton.setEnabled(false);
    }

    private void initKeyboard() {
        keyboardUtil = new KeyboardUtil(this, rootLayout, scrollView);
        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state, EditText editText) {
            }
        });
        disableSoftInput();


        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {
            @Override
            public void onInputFinish(int state, EditText editText) {
            }
        });
        amountInput.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));

    }

    /**
     * 禁止Edittext弹出软件盘，光标依然正常显示。
     */
    private void disableSoftInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(amountInput, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        amountInput.addTextChangedListener(this);
        rechargeButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        rootItem.setOnClickListener(this);
    }

    @Override
    public void initData() {
        requestPreData();
    }
    /**
     * Loads the pre-data needed before any withdrawal, with the current user id as the only
     * parameter. It runs at startup and again whenever submit is tapped while available, min or
     * max is still empty.
     */
    private void requestPreData() {
        LoadingUtils.showLoading(this, "请稍候...");
        Map<String, String> param = new HashMap<>();
        param.put("customerId", JKUser.getInstance().getUserId());
        HttpUtil.getInstance().post2(this, "https://api.healthcare.example/account/v1/withdraw/apply/user-pre-data", param, new OnStringCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    LoadingUtils.dismissLoading();
                    JSONObject jsonObject = new JSONObject(data);
                    // optString returns "" for a missing key, so a field the response lacks keeps
                    // the submit guard in onClick active and makes the next tap request again.
                    availableAmount = jsonObject.optString("availableAmt");
                    availableText.setText(availableAmount);
                    paymentCode = jsonObject.optString("paymentCode");
                    bankNameText.setText(jsonObject.optString("bankName"));
                    cardTypeText.setText("储蓄卡");
                    String logo = jsonObject.optString("bankIcon");
                    ShowImageUtils.loadImage(logo, bankLogo);
                    String bankCardNoSuffix = jsonObject.optString("bankCardNoSuffix");
                    cardTailText.setText("尾号" + bankCardNoSuffix);
                    minAmount = jsonObject.optString("effectiveAmountMin");
                    maxAmount = jsonObject.optString("effectiveAmountMax");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception ex) {
                // Fields stay empty on failure, so the next submit tap retries this request
                // instead of validating.
                LoadingUtils.dismissLoading();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_tv:
                // Copies the displayed available amount into the input. Setting the text fires
                // afterTextChanged, which re-checks it against the balance.
                String fullMoney = availableText.getText().toString();
                if (fullMoney != null && fullMoney != "" && fullMoney.length() > 0) {
                    amountInput.setText(fullMoney);
                    amountInput.setSelection(fullMoney.length());
                }
                break;
            case R.id.rl_root_item:
                // Opens the payment method list with the current code. The chosen method comes
                // back through the @Subscribe handler getDataList.
                Intent bakcCardList = new Intent(this, SelectRechargeWayActivity.class);
                bakcCardList.putExtra("payCode", paymentCode);
                startActivity(bakcCardList);
                break;
            case R.id.tv_recharge:
                // Without all three bounds the amount cannot be checked, so the tap only
                // re-fetches pre-data.
                if (TextUtils.isEmpty(availableAmount) || TextUtils.isEmpty(minAmount) || TextUtils.isEmpty(maxAmount)) {
                    requestPreData();
                    return;
                }
                amountText = amountInput.getText().toString();
                // A lone "." would make the BigDecimal constructor throw, so it is rejected here
                // with the minimum-amount message, just like an empty field.
                if (TextUtils.isEmpty(amountText) || ".".equals(amountText)) {
                    tipText.setText("提现条件：提现金额不能少于￥".concat(minAmount));
                    return;
                }
                BigDecimal transAmountB = new BigDecimal(amountText);
                inputAmount = transAmountB.doubleValue();

                if (TextUtils.isEmpty(amountText)) {
                    tipText.setText("提现条件：提现金额不能少于￥".concat(minAmount));
                } else if (Double.compare(Double.parseDouble(amountText), Double.parseDouble(availableAmount)) > 0) {
                    tipText.setText("账户余额不足");
                } else if (amountText.indexOf('0') == 0 || Double.compare(Double.parseDouble(amountText), Double.parseDouble(minAmount)) < 0) {
                    tipText.setText("提现条件：提现金额不能少于￥".concat(minAmount));
                } else if (Double.compare(Double.parseDouble(amountText), Double.parseDouble(maxAmount)) > 0) {
                    tipText.setText("提现条件：每人单日享有".concat(maxAmount).concat("元可提现额度"));
                } else {
                    submitWithdrawApply();
                }
                break;
        }
    }
    /**
     * Creates a withdrawal application for amountText on paymentCode. The response gives the
     * amounts and the withdrawId that the password step confirms.
     */
    private void submitWithdrawApply() {
        Map<String, String> param = new HashMap<>();
        param.put("customerId", JKUser.getInstance().getUserId());
        param.put("txAmt", amountText);
        param.put("payCode", paymentCode);
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.healthcare.example/account/v1/withdraw/apply/user", param, new OnStringCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    LoadingUtils.dismissLoading();
                    JSONObject jsonObject = new JSONObject(data);
                    txAmount = jsonObject.optString("txAmt");
                    chargeAmount = jsonObject.optString("chargeAmt");
                    taxAmount = jsonObject.optString("taxAmt");
                    // Unlike optString, getString throws when withdrawId or arrivalAmt is missing,
                    // so onWithdrawReady is then skipped and no popup appears.
                    withdrawId = jsonObject.getString("withdrawId");
                    arrivalAmount = jsonObject.getString("arrivalAmt");

                    onWithdrawReady();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception ex) {
                LoadingUtils.dismissLoading();
                String errMsg = ex.getMessage();
                Logger.logInfo(this, "[Exception msg]" + errMsg);
                // The failure message is parsed as a JSON error body. Only code 110299 has its
                // server message shown in the tip line; other codes leave the screen unchanged
                // apart from the dismissed spinner.
                HttpErrorBean errBean = GsonUtil.fromJson2(errMsg, HttpErrorBean.class);
                if (errBean != null) {
                    if (TextUtils.equals(errBean.getErrCode(), "110299")) {
                        tipText.setText(errBean.getErrMessage());
                    }
                }

            }
        });
    }


    /**
     * Hides any system keyboard before opening the password popup. It is reached after a
     * successful apply, after choosing to re-enter a wrong password, and from the intro dialog's
     * confirm button.
     */
    public void onWithdrawReady() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        showWithdrawPassword(this, rootLayout);
    }


    private void requestWithdrawIndex() {
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.healthcare.example/account/v1/predeposit/withdraw/index", null, new OnStringCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    LoadingUtils.dismissLoading();
                    DefaultCostWayResponseBean bean = GsonUtil.fromJson2(data, DefaultCostWayResponseBean.class);
                    if (bean != null) {
                        paymentCode = bean.getPaymentCode();
                        String logo = bean.getLogo();
                        String availableBalance = bean.getWithdrawableBalance();
                        String bankName = bean.getName();
                        String bankCardNoSuffix = bean.getBankCardTailNo();
                        frozenAmount = bean.getFrozenAmount();
                        availableText.setText(availableBalance);
                        bankNameText.setText(bankName);
                        tipText.setText("冻结金额￥" + frozenAmount);
                        cardTypeText.setText("储蓄卡");
                        cardTailText.setText("尾号" + bankCardNoSuffix);
                        visibilityTip.setText("可提现账户余额不足，余额￥" + availableBalance);
                        ShowImageUtils.loadImage(logo, bankLogo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception ex) {
                LoadingUtils.dismissLoading();
            }
        });
    }


    @Override
    public int getBarRightSubTitleColor() {
        return R.color.color_4a7ff0;
    }

    @Override
    public String getBarRightSubTitle() {
        return "提现记录";
    }

    @Override
    public boolean hasBarRightSubTitle() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press is intercepted. When keyboardUtil is missing, or
        // keyboardUtil.isShow is false, default handling runs; otherwise the event is consumed
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (keyboardUtil != null) {
                if (!keyboardUtil.isShow) {
                    return super.onKeyDown(keyCode, event);
                }
                keyboardUtil.hideSystemKeyboard();
                keyboardUtil.hideAllKeyboards();
                keyboardUtil.hideKeyboardLayout();
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void getDataList(DefaultCostWayWalletResponseBean.PaymentListBean bean) {
        if (bean != null) {
            paymentCode = bean.getCode();
            String logo = bean.getLogo();
            String disabledLogo = bean.getDisabledLogo();
            if (TextUtils.equals(bean.getType(), "00")) {
                String bankName = bean.getName();
                bankNameText.setText(bankName);
                bankNameText.setTextColor(getResources().getColor(R.color.b2b2b2));
                cardTailText.setTextColor(getResources().getColor(R.color.b2b2b2));
                bankNameText.setTextColor(getResources().getColor(R.color.b2b2b2));

                cardTailText.setText("该支付方式不支持当前交易类型");
                ShowImageUtils.loadImage(disabledLogo, bankLogo);
                cardTypeText.setText("");
            } else {
                String bankName = bean.getName();
                bankNameText.setText(bankName);
                cardTypeText.setText("储蓄卡");
                ShowImageUtils.loadImage(logo, bankLogo);
                String bankCardNoSuffix = bean.getBankCardTailNo();
                cardTailText.setText("尾号" + bankCardNoSuffix);

            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(amountInput.getText()) == false && amountInput.getText().toString() != "" && amountInput.length() > 0 && !".".equals(amountInput.getText().toString())) {
            amountText = amountInput.getText().toString();
        } else {
            amountText = "0";
        }
        if (TextUtils.isEmpty(amountInput.getText()) == false) {
            BigDecimal transAmountB = new BigDecimal(amountText);
            int transAmount = transAmountB.intValue();
        }
        // Before pre-data arrives the available amount counts as 0, so any positive amount
        // disables the button and shows insufficient balance.
        if (TextUtils.isEmpty(availableAmount)) {
            availableOrZero = "0";
        } else {
            availableOrZero = availableAmount;
        }
        boolean abled = true;

        BigDecimal curAmountB = new BigDecimal(amountText);
        BigDecimal availAmountB = new BigDecimal(availableOrZero);

        int compareRet = curAmountB.compareTo(availAmountB);
        // 输入的金额超过可提现余额时禁用提现按钮
        if (compareRet > 0) {
            abled = false;
            tipText.setText("账户余额不足");
        } else {
            tipText.setText("");
            // Leading zeros are trimmed only when the amount is within the balance; an
            // over-balance amount keeps its text as typed.
            amountText = trimLeadingZero(amountText);
        }
        rechargeButton.setSelected(abled);
        rechargeButton.setEnabled(abled);
    }

    /**
     * Removes one leading zero unless the next character is '.'. "05" becomes "5", while "0.5" and
     * "0" are unchanged. The setText call fires afterTextChanged again, so "005" takes two passes:
     * first "05", then "5".
     */
    private String trimLeadingZero(String numberString) {
        // 处理0打头的问题
        if (numberString.startsWith("0") && numberString.length() >= 2) {
            String nextString = String.valueOf(numberString.charAt(1));
            if (!".".equals(nextString)) {
                numberString = numberString.substring(1, numberString.length());
                amountInput.setText(numberString);
                amountInput.setSelection(numberString.length());
            }
        }
        return numberString;
    }


    /**
     * Starts the pay-password reset. On success it opens the SMS code screen. Error 410002 shows a
     * message dialog whose buttons do nothing beyond closing it, and any other error is ignored.
     */
    private void forgetPayPassword() {
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.healthcare.example/account/v1/predeposit/pay-password/forget", null, new OnStringCallBack() {
            @Override
            public void onSuccess(String data) {
                LoadingUtils.dismissLoading();
                Intent intent = new Intent(WithDrawMoneyActivity.this, ForgetPayPasswordSmsCodeActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFailure(Exception ex) {
                LoadingUtils.dismissLoading();
                HttpErrorBean errBean = GsonUtil.fromJson2(ex.getMessage(), HttpErrorBean.class);
                if (errBean != null) {
                    if (TextUtils.equals(errBean.getErrCode(), "410002")) {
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


    /**
     * A new popup is built on each showWithdrawPassword call; the nested callbacks and
     * showSuccessAndFinish use whichever one is current.
     */
    public PopEnterPasswordWithDraw passwordPopup;



    private void showVideoIntro() {
        showIntroDialog(this, R.layout.dialog_video_introduce);
    }

    private String arrivalAmount;

    /**
     * Logs an analytics event, builds the password popup with its confirm callback, fills the fee,
     * tax, amount and arrival fields from the apply response, and shows it at the bottom of
     * parentView.
     */
    public void showWithdrawPassword(BaseActivity activity, View parentView) {
        MobclickAgent.onEvent(activity, "Withdraw", eventLabelPrefix.concat("用户进行了完整的提现操作流程"));
        this.activity = activity;
        passwordPopup = new PopEnterPasswordWithDraw(activity, new OnPasswordInputFinish() {
            @Override
            public void onInputFinish(String inputString) {
                // Once the password is entered, the title changes and the cancel icon becomes
                // invisible while the confirm request runs.
                TextView title = passwordPopup.getPasswordDialogView().findViewById(R.id.tv_password_title);
                title.setText("支付密码验证");
                passwordPopup.getPasswordDialogView().getImgCancel().setVisibility(View.INVISIBLE);
                String cipherText = null;
                try {
                    // The password is RSA-encrypted in chunks with the public key read from the
                    // named pem file before it goes into the request.
                    String  publicKeysDER =FileUtil.readString(FileUtil.open("rsa_public_key_two_java.pem"));
                    cipherText = RSAUtils.encryptChunked(inputString,publicKeysDER);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Map<String, String> param = new HashMap<>();
                param.put("customerId", JKUser.getInstance().getUserId());
                param.put("withdrawId", withdrawId);
                param.put("payPassword", cipherText);
                LoadingUtils.showLoading(WithDrawMoneyActivity.this, "请稍候...");
                HttpUtil.getInstance().post2(WithDrawMoneyActivity.this, "https://api.healthcare.example/account/v1/withdraw/confirm/user", param, new OnStringCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            LoadingUtils.dismissLoading();
                            JSONObject jsonObject = new JSONObject(data);
                            withdrawDetail = GsonUtil.fromJson2(data, WithDrawDetailListSubDataBean.class);

                            // Before this call the confirm response is parsed twice: once as a
                            // JSONObject, whose exception is what the catch handles, and once into
                            // withdrawDetail.
                            showSuccessAndFinish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        LoadingUtils.dismissLoading();
                        // The popup is closed before any error dialog. For 110104 the confirm
                        // action starts the password reset and cancel calls onWithdrawReady, which
                        // shows a fresh popup for the same withdrawId.
                        passwordPopup.dismiss();
                        String errMsg = ex.getMessage();
                        Logger.logInfo(this, "[Exception msg]" + errMsg);
                        HttpErrorBean errBean = GsonUtil.fromJson2(errMsg, HttpErrorBean.class);
                        if (errBean != null) {
                            Logger.logInfo(this, "[ErrorCode] " + errBean.getErrCode());
                            if (TextUtils.equals(errBean.getErrCode(), "110104")) {   // 支付密码验证失败
                                DialogHelp.showSimpleDialog("支付密码不正确", "重新输入", "忘记支付密码", new DialogHelp.DialogHelpListener() {
                                    @Override
                                    public void onConfirm() {
                                        forgetPayPassword();
                                    }

                                    @Override
                                    public void onCancel() {
                                        onWithdrawReady();
                                    }
                                });
                            } else if (TextUtils.equals(errBean.getErrCode(), "110105")) {
                                // For 110105 only the reset path is offered; cancelling leaves the
                                // screen with no popup.
                                DialogHelp.showMessageDialog(R.string.check_pay_pwd_error_limit, "取消", "忘记支付密码", new DialogHelp.DialogHelpListener() {
                                    @Override
                                    public void onConfirm() {
                                        forgetPayPassword();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            } else if (TextUtils.equals(errBean.getErrCode(), "110701")) {
                                // For 110701 the tip line shows the daily limit built from
                                // maxAmount; other parsed errors toast the server message, and an
                                // unparseable body shows a generic network toast.
                                tipText.setText("提现条件：每人单日享有".concat(maxAmount).concat("元可提现额度"));
                            } else {
                                ToastUtil.showToast((CharSequence) errBean.getErrMessage());
                            }
                        } else {
                            ToastUtil.showToast("网络错误，请稍候重试");
                        }
                    }
                });
            }
        });
        View view = passwordPopup.getPasswordDialogView().getView();
        TextView tvServiceFee = view.findViewById(R.id.tv_withdraw_service_fee);
        tvServiceFee.setText(chargeAmount);
        TextView textAmount = view.findViewById(R.id.textAmount);
        // Shows the submitted amountText formatted by ArithmeticUtils, next to the server's fee,
        // tax and arrival figures.
        textAmount.setText(ArithmeticUtils.formatAmount(new BigDecimal(amountText)));
        TextView tvTaxFee = view.findViewById(R.id.tv_withdraw_service_rate);
        tvTaxFee.setText(taxAmount);
        TextView withdrawPrice = view.findViewById(R.id.tv_withdraw_price);
        withdrawPrice.setText(arrivalAmount);
        passwordPopup.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The cancel icon only closes the popup. The application created by the apply request
        // stays as it is, so a later submit sends a new apply request.
        passwordPopup.getPasswordDialogView().getImgCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordPopup.dismiss();
            }
        });
    }

    /**
     * Closes the popup at once. After 500 ms it shows the success image toast and opens the detail
     * screen with withdrawDetail; this activity itself stays in the back stack.
     */
    public void showSuccessAndFinish() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showImageToast(WithDrawMoneyActivity.this, R.drawable.iv_toast_submit_uploadcase);
                WithdrawBalanceDetailActivity.start(WithDrawMoneyActivity.this, withdrawDetail);
            }
        }, 500);
        passwordPopup.dismiss();
    }


    /**
     * Builds the dialog only on the first call and caches it, so layoutId and the texts are used
     * only once; later calls just re-apply gravity and animation and show it again.
     */
    public void showIntroDialog(Context context, int layoutId) {
        if (introDialog == null) {
            introDialog = new Dialog(context, R.style.BottomDialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(layoutId, null);
            v.findViewById(R.id.iv_know_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    introDialog.dismiss();

                }
            });


            TextView tvKnow1 = v.findViewById(R.id.tv_kown1);
            // Each line of intro text gets its key phrase highlighted in the alert color; the
            // second line is highlighted twice, for two phrases.
            tvKnow1.setText(UiUtils.highlightMatches("根据国家有关部门规定，每单完成后需等待1个月监督核实以及申报税金，1个月后可随时提现，每笔收取25%税费和管理费", "1个月",R.color.textColor_alert_button_destructive));
            TextView tvKnow3 = v.findViewById(R.id.tv_kown2);
            tvKnow3.setText(UiUtils.highlightMatches(UiUtils.highlightMatches("为了保障您的资金安全，每天可提现1次。每次提现不能超过10000元。", "1次",R.color.textColor_alert_button_destructive), "未满1分钟按1分钟计费。",R.color.textColor_alert_button_destructive));
            TextView tvKnow2 = v.findViewById(R.id.tv_kown3);
            tvKnow2.setText(UiUtils.highlightMatches("根据发卡行每笔转账限额，本次提现可能会分多笔转入您的银行卡，请在提现成功后查询银行账户明细。如有疑问，请致电客服", "多笔",R.color.textColor_alert_button_destructive));


            ImageView ivCheck = v.findViewById(R.id.iv_know_check_box);
            TextView tvConfirm = v.findViewById(R.id.tv_know_confirm);
            ivCheck.setSelected(false);
            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setSelected(!view.isSelected());
                    // Saves the checkbox's new selected state under "need_show_video_intro" on
                    // every toggle, not only when the dialog is confirmed.
                    SharePreferencesFactory.getDefault().putValue("need_show_video_intro", view.isSelected());
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    introDialog.dismiss();
                    // Confirming closes the intro and continues to the password step through
                    // onWithdrawReady.
                    onWithdrawReady();
                }
            });
            introDialog.setContentView(v);
            android.view.WindowManager.LayoutParams params = introDialog.getWindow().getAttributes();
            params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            introDialog.getWindow().setAttributes(params);
        }
        introDialog.getWindow().setGravity(Gravity.BOTTOM);
        introDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        introDialog.setCanceledOnTouchOutside(true);
        introDialog.show();
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public String onTokenFailed() {
        return "提现";
    }

}
