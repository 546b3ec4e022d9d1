/*
 * Runs a withdrawal to a hand-typed bank card: the user picks a bank, enters a card number and an
 * amount, then confirms with a payment password. loadPreData stores the available balance and the
 * amount limits as strings, and afterTextChanged and onClick compare the amount against them. A
 * tap that passes all checks calls submitWithdraw, whose reply sets withdrawId and the fee fields
 * before the password popup appears. The popup encrypts the password and sends it with that
 * withdrawId; success opens the withdrawal detail screen.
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
 * The activity also serves as the TextWatcher of the amount field. Clicks on the views registered
 * in initListeners arrive in onClick, which overrides the base class handler.
 */
public class WithDrawMoneyNoBindCardActivity  extends BasePubTextHasBackIconBarActivity implements TextWatcher {
    /**
     * Read once when the activity object is built; showPayPasswordPopup appends it to the
     * analytics label.
     */
    private String pageName = JKUser.getInstance().getDoctorName();

    private LinearLayout keyboardRoot;
    private ScrollView scrollView;
    private RelativeLayout bankNameLayout;
    private TextView bankNameText;

    private EditText bankCardInput;
    private TextView nameText;
    private TextView cardPhoneText;
    private TextView cardTypeText;
    private TextView tipText;
    private ImageView bankLogo;
    private TextView bankNameLabel;
    private TextView cardTailText;
    private RelativeLayout rootItem;
    private EditText amountInput;
    private LinearLayout visicLine;
    private TextView rechargeButton;
    private TextView balanceText;
    private TextView allButton;
    private KeyboardUtil keyboardUtil;
    /**
     * Sent to the server as bankCode. It is set by onActivityResult after the bank picker, by
     * getDataList events and by loadDefaultWay.
     */
    private String bankCode;
    /**
     * Card number without spaces, refreshed by cardNumberWatcher before and after every edit;
     * submitWithdraw sends it as bankCardNo.
     */
    private String bankCardNumber;
    private String bankName;
    /**
     * Amount as text. afterTextChanged writes "0" for empty or "." input and onClick rereads the
     * raw field; submitWithdraw and the popup use whatever value is left here.
     */
    private String amountText;
    private Dialog introDialog;
    /**
     * Holds availableAmount, or "0" while loadPreData has not filled it, so the balance check in
     * afterTextChanged has a value before the balance arrives.
     */
    private String amountOrZero;

    /**
     * Starts the screen with no extras, so initViews reads moneyB as its default 0.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WithDrawMoneyNoBindCardActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_9k_wallet_withdraw_no_bind_card;
    }

    @Override
    protected boolean isWhiteStyle() {
        return false;
    }

    @Override
    public boolean hasBarRightSubTitle() {
        return true;
    }

    @Override
    public String getBarRightSubTitle() {
        return "提现记录";
    }

    /**
     * The right-hand bar title opens the withdrawal record list.
     */
    @Override
    public void onBarRightSubTitleClick() {
        WithDrawInfoListActivity.start(this);
    }

    @Override
    public int getBarRightSubTitleColor() {
        return R.color.color_4a7ff0;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public String onTokenFailed() {
        return "提现";
    }

    @Override
    public void initViews() {
        super.initViews();
        // A missing moneyB extra gives 0.
        initialMoney = getIntent().getDoubleExtra("moneyB", 0);
        keyboardRoot = findViewById(R.id.relativelayout);
        scrollView = findViewById(R.id.scroll_view);
        bankNameLayout = findViewById(R.id.rl_bank_name);
        bankNameText = findViewById(R.id.tv_select_bank_name);
        bankCardInput = findViewById(R.id.et_input_bank_card);
        nameText = findViewById(R.id.tv_card_people_name);
        cardPhoneText = findViewById(R.id.tv_card_bind_phone);
        bankLogo = findViewById(R.id.iv_bank_logo);
        cardTypeText = findViewById(R.id.tv_bank_card_type);
        tipText = findViewById(R.id.tv_frost_money);
        bankNameLabel = findViewById(R.id.tv_bank_name);
        cardTailText = findViewById(R.id.tv_bank_card_tail_number);
        rootItem = findViewById(R.id.rl_root_item);
        amountInput = findViewById(R.id.et_input_recharge_amount);
        visicLine = findViewById(R.id.money_visic_line);
        rechargeButton = findViewById(R.id.tv_recharge);
        balanceText = findViewById(R.id.money_tv_tx);
        visicText = findViewById(R.id.tv_visic);
        allButton = findViewById(R.id.all_tv);
        // 默认隐藏
        visicText.setVisibility(View.GONE);
        visicLine.setVisibility(View.VISIBLE);
        rechargeButton.setSelected(false);
        rechargeButton.setEnabled(false);
    }



    /**
     * Binds the library keyboard to the amount field and shows it on touch. It must run after
     * initViews because it uses keyboardRoot, scrollView and amountInput. Both listeners do
     * nothing. Until this runs keyboardUtil is null, a case onKeyDown checks for.
     */
    private void initKeyboard() {
        keyboardUtil = new KeyboardUtil(this, keyboardRoot, scrollView);

        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {
            @Override
            public void onKeyBoardStateChange(int i, EditText editText) {
            }
        });

        disableSystemKeyboard();

        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {
            @Override
            public void onInputFinish(int i, EditText editText) {
            }
        });

        amountInput.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));
    }

    /**
     * Keeps the system keyboard away. The window mode hides it, and the reflective call turns off
     * setShowSoftInputOnFocus on the amount field so focus alone does not raise it. If the method
     * cannot be found or called, the exception is printed and setup goes on with only the window
     * mode applied.
     */
    private void disableSystemKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(amountInput, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initData() {
        // Empty strings make the bank and card checks in onClick fail until the user picks a bank
        // and types a card number.
        bankCode = "";
        bankCardNumber = "";
        bankName = "";
        if (!TextUtils.isEmpty(JKUser.getInstance().getDoctorName())) {
            nameText.setText(JKUser.getInstance().getDoctorName());
        }
        if (!TextUtils.isEmpty(JKUser.getInstance().getDoctorMobile())) {
            cardPhoneText.setText(JKUser.getInstance().getDoctorMobile());
        }

        loadPreData();

    }
    private String availableAmount;
    private String effectiveAmountMin;
    private String effectiveAmountMax;
    /**
     * Posts the customer id, then stores the available balance (also shown in balanceText) and the
     * allowed minimum and maximum. optString gives "" for a missing key, which onClick treats as
     * not loaded and answers by calling this again. The loading view is dismissed on success and
     * on failure. On failure or unparsable JSON the fields keep their old values.
     */
    private void loadPreData() {
        LoadingUtils.showLoading(this, "请稍候...");
        final Map map = new HashMap();
        map.put("customerId", JKUser.getInstance().getUserId());
        String httpUrl = "https://api.example/account/v1/withdraw/apply/user-pre-data";
        HttpUtil.getInstance().post2(this, httpUrl, map, new OnStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    LoadingUtils.dismissLoading();
                    JSONObject jsonObject = new JSONObject(s);
                    availableAmount = jsonObject.optString("availableAmt");
                    balanceText.setText(availableAmount);
                    effectiveAmountMin = jsonObject.optString("effectiveAmountMin");
                    effectiveAmountMax = jsonObject.optString("effectiveAmountMax");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception throwable) {
                LoadingUtils.dismissLoading();
            }
        });
    }



    @Override
    public void initListeners() {
        super.initListeners();
        amountInput.addTextChangedListener(this);
        rechargeButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        rootItem.setOnClickListener(this);
        bankNameLayout.setOnClickListener(this);
        // The card input has its own watcher, which groups the digits by four.
        bankCardInput.addTextChangedListener(cardNumberWatcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_tv:
                // 点击全部按钮，将余额赋值到输入框
                String balance = balanceText.getText().toString();
                if (balance != null && balance != "" && balance.length() > 0) {
                    amountInput.setText(balance);
                    amountInput.setSelection(balance.length());
                }
                break;

            case R.id.rl_bank_name:
                // 0x2551 serves as the request code and also as the result code that
                // onActivityResult expects. The current code is passed to the picker.
                Intent intent = new Intent(this, WithDrawSelectBankCardTextInfoActivity.class);
                intent.putExtra("BankCardCode", bankCode);
                startActivityForResult(intent, 0x2551);
                break;

            case R.id.rl_root_item:
                Intent selectWayIntent = new Intent(this, SelectRechargeWayActivity.class);
                selectWayIntent.putExtra("payCode", bankCode);
                startActivity(selectWayIntent);
                break;

            case R.id.tv_recharge:
                // Checks run in this order, and each failure returns early: bank, card number,
                // limits loaded, amount present, then balance, minimum and maximum. Only an amount
                // that passes all of them reaches submitWithdraw.
                if (TextUtils.isEmpty(bankName)) {
                    ToastUtil.showToast("请选择银行");
                    return;
                }
                if (TextUtils.isEmpty(bankCardNumber)) {
                    ToastUtil.showToast("请填写银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(availableAmount) || TextUtils.isEmpty(effectiveAmountMin) || TextUtils.isEmpty(effectiveAmountMax)) {
                    // The limits have not loaded yet, so this reloads them and the user must tap
                    // again.
                    loadPreData();
                    return;
                }

                amountText = amountInput.getText().toString();

                // "." alone is rejected here because BigDecimal cannot parse it.
                if (TextUtils.isEmpty(amountText) || ".".equals(amountText)) {
                    tipText.setText("提现条件：提现金额不能少于￥".concat(effectiveAmountMin));
                    return;
                }

                amountValue = new BigDecimal(amountText).doubleValue();

                if (TextUtils.isEmpty(amountText)) {
                    tipText.setText("提现条件：提现金额不能少于￥".concat(effectiveAmountMin));
                    return;
                }else {
                    // Example: with available "100.00", an amount of "150" gives a positive
                    // compare, so the low-balance message is shown and nothing is sent.
                    if (Double.compare(Double.parseDouble(amountText), Double.parseDouble(availableAmount)) > 0) {
                        tipText.setText("账户余额不足");
                        return;
                    }

                    // Any amount beginning with '0', such as "0.5" or "05", gets the minimum
                    // message whatever the minimum is. Otherwise, with a minimum of "10", an
                    // amount of "9.99" compares below it and is refused.
                    if (amountText.indexOf('0') == 0 || Double.compare(Double.parseDouble(amountText), Double.parseDouble(effectiveAmountMin)) < 0) {
                        tipText.setText("提现条件：提现金额不能少于￥".concat(effectiveAmountMin));
                        return;
                    }
                    // The maximum is inclusive. With a maximum of "10000", an amount of "10000"
                    // compares equal and is submitted, while "10000.01" is refused with the daily
                    // quota message.
                    if (Double.compare(Double.parseDouble(amountText), Double.parseDouble(effectiveAmountMax)) > 0) {
                        tipText.setText("提现条件：每人单日享有"
                                .concat(effectiveAmountMax)
                                .concat("元可提现额度"));
                        return;
                    } else {
                        // 提交申请
                        submitWithdraw();
                    }
                }

                break;
        }
    }

    /**
     * These fields are filled from the submitWithdraw reply and read by showPayPasswordPopup.
     * withdrawId ties the later password confirmation to this application.
     */
    private String txAmt;
    private String chargeAmt;
    private String taxAmt;
    private String arrivalAmt;
    private String withdrawId;

    /**
     * Creates the withdrawal application with the amount, the bank data and the user's mobile and
     * real name. On success it stores the fee breakdown and withdrawId, then opens the password
     * popup. withdrawId and arrivalAmt are read with getString, so if either is missing a
     * JSONException is printed and no popup appears. The other three fields default to "" through
     * optString.
     */
    private void submitWithdraw() {
        final Map map = new HashMap();
        map.put("customerId", JKUser.getInstance().getUserId());
        map.put("txAmt", amountText);
        map.put("bankCode", bankCode);
        map.put("mobile", JKUser.getInstance().getDoctorMobile());
        map.put("realName", JKUser.getInstance().getDoctorName());
        map.put("bankName", bankName);
        map.put("bankCardNo", bankCardNumber);
        LoadingUtils.showLoading(this, "请稍候...");
        String httpUrl = "https://api.example/account/v1/withdraw/apply/user-no-bank-card";
        HttpUtil.getInstance().post2(this, httpUrl, map, new OnStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    LoadingUtils.dismissLoading();
                    JSONObject jsonObject = new JSONObject(s);
                    txAmt = jsonObject.optString("txAmt");
                    chargeAmt = jsonObject.optString("chargeAmt");
                    taxAmt = jsonObject.optString("taxAmt");
                    withdrawId = jsonObject.getString("withdrawId");
                    arrivalAmt = jsonObject.getString("arrivalAmt");

                    hideInputAndShowPopup();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception throwable) {
                LoadingUtils.dismissLoading();
                String errorMsg = throwable.getMessage();
                Logger.logInfo(this, "[Exception msg]" + errorMsg);
                // The exception message is parsed as a JSON error body. Code 110299 puts the
                // server text in the tip line, other codes give a generic toast, and an unparsable
                // message shows nothing.
                HttpErrorBean errorBean = GsonUtil.fromJson2(errorMsg, HttpErrorBean.class);
                if (errorBean != null) {
                    if (TextUtils.equals(errorBean.getErrCode(), "110299")) {
                        tipText.setText(errorBean.getErrMessage());
                    } else {
                        ToastUtil.showToast("服务器异常~");
                    }
                }
            }
        });
    }

    /**
     * Hides any soft keyboard through the decor view's window token before the popup is shown. It
     * is called after a successful application, from the wrong-password dialog and from the intro
     * dialog's confirm button. Each call builds a new popup.
     */
    public void hideInputAndShowPopup() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        showPayPasswordPopup(this, keyboardRoot);
    }

    /**
     * Fetches the default withdrawal method, fills in the card summary, balance and frozen-amount
     * tip, and sets bankCode and frozenAmount. The local bankName hides the field of the same
     * name, so the field keeps its value and onClick's bank check still needs the picker.
     */
    private void loadDefaultWay() {
        LoadingUtils.showLoading(this, "请稍候...");
        String httpUrl = "https://api.example/account/v1/predeposit/withdraw/index";
        HttpUtil.getInstance().post2(this, httpUrl, null, new OnStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    LoadingUtils.dismissLoading();
                    DefaultCostWayResponseBean bean = GsonUtil.fromJson2(s, DefaultCostWayResponseBean.class);
                    if (bean != null) {
                        bankCode = bean.getPaymentCode();
                        String logoUrl = bean.getLogo();
                        String balance = bean.getWithdrawableBalance();
                        String bankName = bean.getName();
                        String tailNumber = bean.getBankCardTailNo();
                        frozenAmount = bean.getFrozenAmount();

                        balanceText.setText(balance);
                        bankNameLabel.setText(bankName);
                        tipText.setText("冻结金额￥" + frozenAmount);
                        cardTypeText.setText("储蓄卡");
                        cardTailText.setText("尾号" + tailNumber);
                        // Text is prepared for visicText, which initViews hid.
                        visicText.setText("可提现账户余额不足，余额￥" + balance);
                        ShowImageUtils.loadImage(logoUrl, bankLogo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception throwable) {
                LoadingUtils.dismissLoading();
            }
        });
    }





    private String frozenAmount;
    private TextView visicText;

    /**
     * The first Back press (repeat count 0) while the library keyboard is open only closes the
     * keyboard and returns without calling super, so the activity stays open. With no keyboard, a
     * hidden keyboard or a repeated press, the base class handles the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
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

    /**
     * Subscriber that receives a chosen payment method through EventBus while this object is
     * registered. bankCode is taken in both branches. Type "00" shows the method greyed out, with
     * its disabled logo and a not-supported line in place of the card tail. Any other type shows
     * it as a savings card with its logo and tail number.
     */
    @Subscribe
    public void getDataList(DefaultCostWayWalletResponseBean.PaymentListBean dataList) {
        if (dataList != null) {
            bankCode = dataList.getCode();
            final String logoUrl = dataList.getLogo();
            final String disabledLogoUrl = dataList.getDisabledLogo();

            if (TextUtils.equals(dataList.getType(), "00")) {
                String bankName = dataList.getName();
                bankNameLabel.setText(bankName);
                bankNameLabel.setTextColor(getResources().getColor(R.color.b2b2b2));
                cardTailText.setTextColor(getResources().getColor(R.color.b2b2b2));
                bankNameLabel.setTextColor(getResources().getColor(R.color.b2b2b2));

                cardTailText.setText("该支付方式不支持当前交易类型");
                ShowImageUtils.loadImage(disabledLogoUrl, bankLogo);
                cardTypeText.setText("");

            } else {
                String bankName = dataList.getName();
                bankNameLabel.setText(bankName);
                cardTypeText.setText("储蓄卡");
                ShowImageUtils.loadImage(logoUrl, bankLogo);
                String tailNumber = dataList.getBankCardTailNo();
                cardTailText.setText("尾号" + tailNumber);
            }
        }
    }

    private double amountValue;
    private double initialMoney;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


    }

    /**
     * Rechecks the amount on every edit. Empty or "." becomes "0", and the amount is compared with
     * the available balance, or with "0" before the balance loads. Example: with a balance of
     * "50", input "60" disables the button and shows the low-balance text. Input "" becomes "0",
     * compares as not greater and leaves the button enabled; onClick then catches the empty case.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if(!TextUtils.isEmpty(amountInput.getText()) && amountInput.getText().toString() != "" && amountInput.getText().length() > 0 && !".".equals(amountInput.getText().toString())){
            amountText = amountInput.getText().toString();
        }else {
            amountText = "0";
        }

        if(!TextUtils.isEmpty(amountInput.getText())){
            new BigDecimal(amountText).intValue();
        }

        boolean isEnabled = true;

        if (TextUtils.isEmpty(availableAmount)) {
            amountOrZero = "0";
        }else {
            amountOrZero = availableAmount;
        }

        if (new BigDecimal(amountText).compareTo(new BigDecimal(amountOrZero)) > 0) {
            isEnabled = false;
            tipText.setText("账户余额不足");
        } else {
            isEnabled = true;
            tipText.setText("");

            //    不能输入两个0
            amountText = trimLeadingZero(amountText);


        }

        rechargeButton.setSelected(isEnabled);
        rechargeButton.setEnabled(isEnabled);

    }

    /**
     * Drops one leading zero when the next character is not '.', writes the result back and moves
     * the cursor to the end. "05" becomes "5", while "0.5" and "0" stay as they are. Because
     * setText fires afterTextChanged again, "005" goes to "05" and then to "5" over two passes;
     * the passes stop once no zero can be dropped.
     */
    private String trimLeadingZero(String text) {
        // 检查字符串开头是否为 "0"
        if (text.startsWith("0")) {

            // 小数点0 为有效位
            if (text.length() >= 2 && !".".equals(String.valueOf(text.charAt(1)))) {
                text = text.substring(1, text.length());
                amountInput.setText(text);
                amountInput.setSelection(text.length());
            }
        }
        return text;
    }


    /**
     * Asks the server to start a payment password reset and, on success, opens the SMS code
     * screen. Error code 410002 shows a too-fast dialog whose buttons do nothing; other errors
     * show nothing.
     */
    private void forgetPayPassword() {
        LoadingUtils.showLoading(this, "请稍候...");
        String httpUrl = "https://api.example/account/v1/predeposit/pay-password/forget";
        HttpUtil.getInstance().post2(this, httpUrl, null, new OnStringCallBack() {
            @Override
            public void onSuccess(String s) {
                LoadingUtils.dismissLoading();
                Intent intent = new Intent(WithDrawMoneyNoBindCardActivity.this, ForgetPayPasswordSmsCodeActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFailure(Exception throwable) {
                LoadingUtils.dismissLoading();
                HttpErrorBean errorBean = GsonUtil.fromJson2(throwable.getMessage(), HttpErrorBean.class);
                if (errorBean != null && TextUtils.equals(errorBean.getErrCode(), "410002")) {
                    DialogHelp.showMessageDialog(R.string.oprate_too_fast, "", "我知道了",
                            new DialogHelp.DialogHelpListener() {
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
     * Shows the intro dialog with the video introduction layout.
     */
    private void showVideoIntro() {
        showIntroDialog(this, R.layout.dialog_video_introduce);
    }


    public PopEnterPasswordWithDraw passwordPopup;

    /**
     * Logs an analytics event, builds the password popup and fills its fee, amount, tax and
     * arrival fields from the values stored by submitWithdraw. It then shows the popup at the
     * bottom of the given view. The amount is formatted from amountText through BigDecimal, so
     * amountText must hold a parsable number here. The completion callback sends the confirmation.
     */
    public void showPayPasswordPopup(BaseActivity mActivity, View viewById) {
        MobclickAgent.onEvent(mActivity, "Withdraw", pageName.concat("用户进行了完整的提现操作流程"));
        this.activity = mActivity;
        passwordPopup = new PopEnterPasswordWithDraw(mActivity,
                new OnPasswordInputFinish() {
                    @Override
                    public void onInputFinish(String passWord) {
                        // Once the password is complete, the title changes and the close icon is
                        // hidden while the request runs.
                        TextView tvPasswordTitle = (TextView) passwordPopup.getPasswordDialogView().findViewById(R.id.tv_password_title);
                        tvPasswordTitle.setText("支付密码验证");
                        passwordPopup.getPasswordDialogView().getImgCancel().setVisibility(View.INVISIBLE);

                        String encryptString = null;
                        try {
                            // The password is RSA-encrypted with the public key read from assets.
                            // If reading or encryption throws, the trace is printed and null is
                            // sent as payPassword.
                            encryptString = RSAUtils.encryptChunked(passWord, FileUtil.readToString(FileUtil.loadAsset("rsa_public_key_two_java.pem")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final Map map = new HashMap();
                        map.put("customerId", JKUser.getInstance().getUserId());
                        map.put("withdrawId", withdrawId);
                        map.put("payPassword", encryptString);
                        LoadingUtils.showLoading(WithDrawMoneyNoBindCardActivity.this, "请稍候...");
                        String httpUrl = "https://api.example/account/v1/withdraw/confirm/user";
                        HttpUtil.getInstance().post2(WithDrawMoneyNoBindCardActivity.this, httpUrl, map, new OnStringCallBack() {
                            @Override
                            public void onSuccess(String s) {
                                try {
                                    LoadingUtils.dismissLoading();
                                    JSONObject jsonObject = new JSONObject(s);
                                    // The response becomes the detail bean that is handed to the
                                    // detail screen.
                                    detailBean = GsonUtil.fromJson2(s, WithDrawDetailListSubDataBean.class);
                                    showSuccessAndOpenDetail();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Exception throwable) {
                                // The popup closes before the error is handled. Code 110104 shows
                                // a dialog whose confirm starts forgetPayPassword and whose cancel
                                // reopens the popup. Code 110105 shows a limit dialog whose
                                // confirm starts the reset. Code 110701 sets the daily quota tip.
                                // Other codes toast the server text, and an unparsable message
                                // gives a generic retry toast.
                                LoadingUtils.dismissLoading();
                                passwordPopup.dismiss();
                                String errorMsg = throwable.getMessage();
                                Logger.logInfo(this, "[Exception msg]" + errorMsg);
                                HttpErrorBean errorBean = GsonUtil.fromJson2(errorMsg, HttpErrorBean.class);
                                if (errorBean != null) {
                                    Logger.logInfo(this, "[ErrorCode] " + errorBean.getErrCode());
                                    if (TextUtils.equals(errorBean.getErrCode(), "110104")) {
                                        DialogHelp.showSimpleDialog("支付密码不正确", "重新输入", "忘记支付密码"
                                                , new DialogHelp.DialogHelpListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        forgetPayPassword();
                                                    }

                                                    @Override
                                                    public void onCancel() {
                                                        hideInputAndShowPopup();
                                                    }
                                                });

                                    } else if (TextUtils.equals(errorBean.getErrCode(), "110105")) {
                                        DialogHelp.showMessageDialog(R.string.check_pay_pwd_error_limit, "取消", "忘记支付密码", new DialogHelp.DialogHelpListener() {
                                            @Override
                                            public void onConfirm() {
                                                forgetPayPassword();
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        });
                                    }else if(TextUtils.equals(errorBean.getErrCode(), "110701")){
                                        tipText.setText("提现条件：每人单日享有"
                                                .concat(effectiveAmountMax)
                                                .concat("元可提现额度"));
                                    }
                                    else {
                                        ToastUtil.showToast(errorBean.getErrMessage());
                                    }
                                } else {
                                    ToastUtil.showToast("访问异常，请稍候重试");
                                }
                            }
                        });
                    }

                });
        // The fee, tax and arrival values are shown exactly as the server returned them.
        TextView tvWithdrawServiceFee = passwordPopup.getPasswordDialogView().getView().findViewById(R.id.tv_withdraw_service_fee);
        tvWithdrawServiceFee.setText(chargeAmt);
        TextView textAmount = passwordPopup.getPasswordDialogView().getView().findViewById(R.id.textAmount);
        textAmount.setText(ArithmeticUtils.format(new BigDecimal(amountText)));
        TextView tvWithdrawServiceRate = passwordPopup.getPasswordDialogView().getView().findViewById(R.id.tv_withdraw_service_rate);
        tvWithdrawServiceRate.setText(taxAmt);
        TextView tvPrice = passwordPopup.getPasswordDialogView().getView().findViewById(R.id.tv_withdraw_price);
        tvPrice.setText(arrivalAmt);
        passwordPopup.showAtLocation(viewById, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The close icon dismisses the popup without sending a confirmation.
        passwordPopup.getPasswordDialogView().getImgCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordPopup.dismiss();
            }
        });
    }

    private WithDrawDetailListSubDataBean detailBean;

    /**
     * Dismisses the popup at once. After 500 ms it shows the success toast image and opens the
     * detail screen with detailBean, on the looper of the thread that called this.
     */
    public void showSuccessAndOpenDetail() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showImageToast(WithDrawMoneyNoBindCardActivity.this, R.drawable.iv_toast_submit_uploadcase);
                WithdrawBalanceDetailActivity.start(WithDrawMoneyNoBindCardActivity.this, detailBean);
            }
        }, 500);
        passwordPopup.dismiss();
    }

    /**
     * Builds the dialog only once and keeps it in introDialog, so later calls reuse it and ignore
     * their layout argument. Gravity, animation and outside-touch cancel are applied on every
     * show. The confirm button closes the dialog and opens the password popup.
     */
    public void showIntroDialog(Context context, int layout) {
        if (introDialog == null) {
            introDialog = new Dialog(context, R.style.BottomDialog);
            View contentV = LayoutInflater.from(context).inflate(layout, null);
            contentV.findViewById(R.id.iv_know_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    introDialog.dismiss();
                }

            });
            TextView kownView1 = contentV.findViewById(R.id.tv_kown1);
            // highlightMatches colours the given phrase inside the sentence; the second text
            // passes through it twice.
            kownView1.setText(UiUtils.highlightMatches("根据国家有关部门规定，每单完成后需等待1个月监督核实以及申报税金，1个月后可随时提现，每笔收取25%税费和管理费", "1个月", R.color.textColor_alert_button_destructive));
            TextView kownView2 = contentV.findViewById(R.id.tv_kown2);
            kownView2.setText(UiUtils.highlightMatches(UiUtils.highlightMatches("为了保障您的资金安全，每天可提现1次。每次提现不能超过10000元。", "1次", R.color.textColor_alert_button_destructive), "未满1分钟按1分钟计费。", R.color.textColor_alert_button_destructive));
            TextView kownView3 = contentV.findViewById(R.id.tv_kown3);
            kownView3.setText(UiUtils.highlightMatches("根据发卡行每笔转账限额，本次提现可能会分多笔转入您的银行卡，请在提现成功后查询银行账户明细。如有疑问，请致电客服", "多笔", R.color.textColor_alert_button_destructive));
            final ImageView checkBox = contentV.findViewById(R.id.iv_know_check_box);
            TextView tvKnow = contentV.findViewById(R.id.tv_know_confirm);
            checkBox.setSelected(false);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBox.setSelected(!checkBox.isSelected());
                    // Each tap flips the box and saves its new state under need_show_video_intro.
                    SharePreferencesFactory.getDefault().putValue("need_show_video_intro", checkBox.isSelected());
                }
            });
            tvKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    introDialog.dismiss();
                    hideInputAndShowPopup();
                }
            });
            introDialog.setContentView(contentV);
            WindowManager.LayoutParams params = introDialog.getWindow().getAttributes();
            // Full-width, content-height window, set once when the dialog is built.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            introDialog.getWindow().setAttributes(params);
        }
        introDialog.getWindow().setGravity(Gravity.BOTTOM);
        introDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        introDialog.setCanceledOnTouchOutside(true);
        introDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 0x2551. bankCode and bankName take whatever the extras hold, even
        // null, but the label changes only for a non-empty name.
        if (requestCode == 0x2551 && resultCode == 0x2551) {
            bankName = data.getStringExtra("BankCardName");
            bankCode = data.getStringExtra("BankCardCode");
            if (!TextUtils.isEmpty(bankName)) {
                bankNameText.setText(bankName);
            }

        }
    }

    /**
     * Formats the card number into groups of four digits separated by spaces while keeping the
     * cursor in place. bankCardNumber is recomputed without spaces before and after every edit.
     */
    TextWatcher cardNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            bankCardNumber = bankCardInput.getText().toString().replaceAll(" ", "");

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s == null) {
                return;
            }
            boolean isChanged = false;
            // The edit is not at the end of the text, so the groups behind it may shift.
            if (start + count < s.length()) {
                isChanged = true;
            }
            boolean isAppended = false;
            //4位后自动添加空格
            if (isChanged == false && ((s.length() > 0 && s.length() % 5 == 0) || s.toString().replace(" ", "").toString().length() >= 5)) {
                isAppended = true;
            }
            if (isChanged || isAppended) {
                String str = s.toString().replace(" ", "");
                int index = 0;
                StringBuilder sb = new StringBuilder();
                // Example: the digits "123456789" give "1234 5678 9".
                while (index < str.length()) {
                    if (index > 0) {
                        sb.append(" ");
                    }
                    if (index + 4 <= str.length()) {
                        sb.append(str.substring(index, index + 4));
                    } else {
                        sb.append(str.substring(index, str.length()));
                    }
                    index += 4;
                }
                //防止循环调用
                bankCardInput.removeTextChangedListener(cardNumberWatcher);
                bankCardInput.setText(sb);
                // After typing at the end, or after inserting more than one character, the cursor
                // goes to the end. It is capped at 24, the length of 20 digits in five groups.
                if (isChanged == false || count > 1) {
                    if (sb.length() > 24) {
                        bankCardInput.setSelection(24);
                    } else {
                        bankCardInput.setSelection(sb.length());
                    }
                } else if (isChanged) {
                    // Deletion: position is where the cursor landed. Example: deleting "5" from
                    // "1234 5678" gives start 5, before 1 and the reformatted text "1234 678", so
                    // position is 4. Since (4+1)%5 is 0, the cursor sits right after "1234".
                    if (count == 0) {
                        int positon = start - before;
                        if ((positon + 1) % 5 == 0) {
                            if (positon <= 0) {
                                bankCardInput.setSelection(0);
                            } else {
                                bankCardInput.setSelection(positon);
                            }
                        } else {
                            positon++;
                            bankCardInput.setSelection(positon > sb.length() ? sb.length() : positon);
                        }
                    } else {
                        // Insertion: when the new end lands on a group boundary, the cursor skips
                        // the added space. Example: typing "9" after "1234" in "1234 5678" gives
                        // start 4, count 1 and the reformatted text "1234 9567 8", so the cursor
                        // goes to 6, just after the 9.
                        if ((start - before + count) % 5 == 0) {
                            int positon = start + count - before + 1;
                            bankCardInput.setSelection(positon >= sb.length() ? sb.length() : positon);
                        } else {
                            bankCardInput.setSelection(start - before + +count);
                        }
                    }
                }
                //重设TextChanged监听
                bankCardInput.addTextChangedListener(cardNumberWatcher);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the formatted field, so bankCardNumber ends as plain digits.
            bankCardNumber = bankCardInput.getText().toString().replaceAll(" ", "");
        }

    };
}
