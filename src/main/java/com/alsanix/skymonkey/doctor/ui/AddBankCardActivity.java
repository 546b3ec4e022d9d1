/*
 * Collects a bank card number through a custom on-screen keyboard and submits it, together with
 * the user's nickname, to open online card payment. Each resume empties the card field and reloads
 * the nickname. The text watcher keeps cardNumber in step with the field, switches the clear icon
 * and the hint, and enables the next button only while both cardNumber and userName2 are
 * non-empty. Pressing next runs a local card check and then bindBankCard. On success that call
 * opens HtmlUnionpayActivity with the returned page and card number; on failure it turns the
 * server error code into a dialog.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.BindBankCardParamBean;
import com.alsanix.skymonkey.doctor.bean.HtmlBean;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.BankCardCheckUtil;
import com.alsanix.skymonkey.doctor.utils.BankCardShowFormatUtil;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.EditTextFormatUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.umeng.analytics.MobclickAgent;
import com.talrelor.library.KeyboardTouchListener;
import com.talrelor.library.KeyboardUtil;

import java.lang.reflect.Method;

public class AddBankCardActivity extends BasePubBarActivity {
    /**
     * Read once from the JKUser singleton when the activity object is built, not on resume; it is
     * only used as part of the analytics event label after a successful bind.
     */
    private String doctorName = JKUser.getInstance().getDoctorName();

    private EditText cardNumberEdit;
    private TextView hintText;
    private ImageView clearIcon;
    /**
     * Set by the watcher on every text change from the field's trimmed text, and read both by the
     * local validity check and by the bind request, so it always matches what the field shows.
     */
    private String cardNumber;
    /**
     * Reloaded from JKUser on every resume; an empty nickname keeps the submit button disabled
     * whatever card number is typed.
     */
    private String userName2;
    private TextView nextButton;
    private TextView nameText;
    private LinearLayout rootLayout;
    private ScrollView scrollView;
    private RelativeLayout alphaLayout;
    private KeyboardUtil keyboardUtil;
    private TextView encryptHint;
    private TextView lookText;

    @Override
    public String getBarTitle() {
        return "开通银联在线支付";
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();
        rootLayout = (LinearLayout) findViewById(R.id.activity_add_bank_card);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        alphaLayout = (RelativeLayout) findViewById(R.id.relative_alpha);
        nextButton = (TextView) findViewById(R.id.tv_add_bank_card_next);
        cardNumberEdit = (EditText) findViewById(R.id.tv_real_name_auth_number);
        nameText = (TextView) findViewById(R.id.tv_real_name_auth_name);
        clearIcon = (ImageView) findViewById(R.id.add_bank_clear_away);
        // Starts disabled so nothing can be submitted before the watcher has seen any input.
        nextButton.setEnabled(false);
        hintText = (TextView) findViewById(R.id.hint_text);
        encryptHint = (TextView) findViewById(R.id.tv_encrypt_hint);
        lookText = (TextView) findViewById(R.id.tv_look);
        // Must run after the card field and the root and scroll views are found, because the
        // keyboard helper is built from them and attached to the card field.
        initKeyboard();
        // initKeyboard has just asked the helper to show its keyboard layout, so if it is showing
        // it is hidden again and the screen opens closed until the field is touched.
        if (keyboardUtil.isShow) {
            keyboardUtil.hideSystemKeyboard();
            keyboardUtil.hideAllKeyboards();
            keyboardUtil.hideKeyboardLayout();
        }
    }

    private void initKeyboard() {
        keyboardUtil = new KeyboardUtil(this, rootLayout, scrollView);
        keyboardUtil.setKeyBoardStateChangeListener(new KeyboardUtil.KeyBoardStateChangeListener() {
            @Override
            public void onKeyBoardStateChange(int type, EditText editText) {
            }
        });
        // Attaches the custom keyboard to the card field with the same two arguments that the
        // touch listener below receives, so the keyboard shown here and the one reopened by a
        // touch are set up alike.
        keyboardUtil.showKeyboardLayout(cardNumberEdit, 1, -1);
        // Done after the keyboard is attached so that focusing the card field brings up only the
        // custom keyboard.
        disableSoftInputOnFocus();
        keyboardUtil.setInputFinishListener(new KeyboardUtil.InputFinishListener() {
            @Override
            public void onInputFinish(int type, EditText editText) {
            }
        });
        // Touching the card field reopens the custom keyboard through the helper.
        cardNumberEdit.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));

    }

    // Keeps the system keyboard from showing so that only the custom keyboard is used
    private void disableSoftInputOnFocus() {
        // The window mode hides the system keyboard when the screen opens; the reflective call
        // below also stops the EditText from raising it on focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Class<EditText> cls = EditText.class;
        Method method;
        try {
            // Looked up by reflection, so if the method cannot be found or invoked the exception
            // is only printed and the window mode is the sole guard.
            method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(cardNumberEdit, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The next button, the clear icon and the description link all share this activity as
        // listener and are routed by id in onClick.
        nextButton.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        lookText.setOnClickListener(this);
        cardNumberEdit.addTextChangedListener(cardNumberWatcher);
    }

    @Override
    public int getRightIconRes() {
        return R.drawable.img_explain_doctor;
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, not auto-repeats, is handled here; the other keys and
        // repeated presses go straight to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (keyboardUtil.isShow) {
                //隐藏键盘
                keyboardUtil.hideSystemKeyboard();
                keyboardUtil.hideAllKeyboards();
                keyboardUtil.hideKeyboardLayout();
                // While the custom keyboard is up, back closes the keyboard only and returns
                // without calling the base class, so the activity stays open.
                return false;
            } else {
                // With no keyboard showing, back finishes the activity before the base class also
                // sees the key.
                finish();
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the field runs the watcher, which empties cardNumber, so returning from the
        // payment page or a dialog always starts with no number.
        cardNumberEdit.setText("");
        userName2 = JKUser.getInstance().getNickName();
        nameText.setText(userName2);
        hintText.setText(userName2);
        // Disables submit outright, since the watcher ran during the clear with the previous
        // nickname still in userName2.
        setSubmitEnabled(false);
    }

    /**
     * Kept in a field so the watcher can hand itself to the formatting helper on each change.
     */
    TextWatcher cardNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Formatting is left to the helper, which gets the watcher, the field and the raw
            // change range.
            BankCardShowFormatUtil.formatOnTextChanged(cardNumberWatcher, cardNumberEdit, s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Read back from the field after formatting, so cardNumber holds exactly what
            // validation and the request will use.
            cardNumber = EditTextFormatUtil.getTrimmedText(cardNumberEdit);
            // An empty number hides the clear icon and shows the encryption hint; any text
            // reverses both.
            if (TextUtils.isEmpty(cardNumber)) {
                clearIcon.setVisibility(View.GONE);
                encryptHint.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.VISIBLE);
                encryptHint.setVisibility(View.GONE);
            }
            updateSubmitState();
        }
    };

    private void updateSubmitState() {
        // Both values must be non-empty: for example a 16-digit number with an empty nickname
        // still leaves the button disabled.
        if (!TextUtils.isEmpty(userName2) && !TextUtils.isEmpty(cardNumber)) {
            setSubmitEnabled(true);
        } else {
            setSubmitEnabled(false);
        }
    }

    private void setSubmitEnabled(boolean b) {
        // Selected and enabled are always set together so the button's look matches whether it can
        // be clicked.
        nextButton.setSelected(b);
        nextButton.setEnabled(b);

    }

    /**
     * Shows a loading dialog, then posts the nickname and card number; each callback dismisses the
     * loading dialog before doing anything else.
     */
    public void bindBankCard() {
        LoadingUtils.showLoading(this, "请稍等...");
        BindBankCardParamBean paramBean = new BindBankCardParamBean(userName2, cardNumber);
        HttpUtil.getInstance().post2(this, "https://api.example/account/v1/bank-card/bind",
                paramBean, new OnStringCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            // Dismissed first so the loading dialog closes even if parsing below
                            // throws and ends in the catch.
                            LoadingUtils.dismissLoading();
                            MobclickAgent.onEvent(AddBankCardActivity.this, "AddBankCard", doctorName.concat("医生正在绑定银行卡"));
                            // The success body is parsed as JSON into an HtmlBean; its page
                            // content and card number go to the payment screen as the "html" and
                            // "bank_card_num" extras.
                            HtmlBean htmlBean = GsonUtil.fromJson2(s, HtmlBean.class);
                            String html = htmlBean.getHtmlDate();
                            String bankCardNo = htmlBean.getBankCardNo();
                            Intent toHtmlUnionpay = new Intent(AddBankCardActivity.this, HtmlUnionpayActivity.class);
                            toHtmlUnionpay.putExtra("html", html);
                            toHtmlUnionpay.putExtra("bank_card_num", bankCardNo);
                            // This activity is not finished, so backing out of the payment screen
                            // returns here, where onResume clears the field again.
                            startActivity(toHtmlUnionpay);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LoadingUtils.dismissLoading();
                        // The failure's message text is parsed as a JSON error body, and its error
                        // code chooses which dialog is shown.
                        HttpErrorBean errorBean = GsonUtil.fromJson2(e.getMessage(), HttpErrorBean.class);
                        // The first two codes show dialogs built from string resources; the later
                        // codes build their text inline. In all but one branch, confirming clears
                        // the card field so the user starts entry again.
                        if (TextUtils.equals(errorBean.getErrCode(),"110409")){
                            DialogHelp.showMessageDialog(R.string.not_bank_card_number, "", "重新输入", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    cardNumberEdit.setText("");
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }else if (TextUtils.equals(errorBean.getErrCode(),"110410")){
                            DialogHelp.showMessageDialog(R.string.not_bank_card_correct, "", "重新输入", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    cardNumberEdit.setText("");
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }else if (TextUtils.equals(errorBean.getErrCode(),"110411")){
                            // The server message is inserted when present and a fixed default
                            // otherwise; an errMessage of "X" gives "暂不支持X,请使用储蓄卡".
                            DialogHelp.showSimpleDialog("暂不支持"+(TextUtils.isEmpty(errorBean.getErrMessage())? "非储蓄卡" : errorBean.getErrMessage())+",请使用储蓄卡", "", "重新输入", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    cardNumberEdit.setText("");
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }else if (TextUtils.equals(errorBean.getErrCode(),"110412")){
                            // The one branch whose confirm opens the card description screen
                            // instead of clearing the field; an empty errMessage again falls back
                            // to fixed text.
                            DialogHelp.showSimpleDialog("暂不支持"+(TextUtils.isEmpty(errorBean.getErrMessage())? "该银行" : errorBean.getErrMessage())+"的储蓄卡，请查看银联支付说明", "取消", "银联支付说明", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    BankCardDescriptionActivity.start(AddBankCardActivity.this);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }else if (TextUtils.equals(errorBean.getErrCode(),"110413")){
                            DialogHelp.showSimpleDialog("银行卡信息无法验证，请联系发卡行或使用其他银行卡", "", "重新输入", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    cardNumberEdit.setText("");
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }else if (TextUtils.equals(errorBean.getErrCode(),"110414")){
                            // Here the confirm button carries the text "取消", and confirming still
                            // clears the field like the other branches.
                            DialogHelp.showSimpleDialog("银行卡信息验证超时,请稍候重试", "", "取消", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    cardNumberEdit.setText("");
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }else if (TextUtils.equals(errorBean.getErrCode(),"110415")){
                            DialogHelp.showSimpleDialog("银行卡验证信息不匹配，请核对后重新开通", "", "重新输入", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    cardNumberEdit.setText("");
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }else if (TextUtils.equals(errorBean.getErrCode(),"110416")){
                            DialogHelp.showSimpleDialog("卡状态验证不通过，请联系发卡行或使用其他银行卡", "", "重新输入", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    cardNumberEdit.setText("");
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }else if (TextUtils.equals(errorBean.getErrCode(),"110417")){
                            DialogHelp.showSimpleDialog("银行状态验证不通过，请联系发卡行或使用其他银行卡", "", "重新输入", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    cardNumberEdit.setText("");
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }else if (TextUtils.equals(errorBean.getErrCode(),"110418")){
                            DialogHelp.showSimpleDialog("不支持该银行卡，请联系发卡行或使用其他银行卡", "", "重新输入", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    cardNumberEdit.setText("");
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }else if (TextUtils.equals(errorBean.getErrCode(),"110419")){
                            DialogHelp.showSimpleDialog("该银行卡已开通银联支付，无需重复开通", "", "重新输入", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    cardNumberEdit.setText("");
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }else {
                            // Any code not matched above, including an empty or unexpected one,
                            // gets this generic dialog.
                            DialogHelp.showSimpleDialog("银行卡服务不可用，请稍后重试", "", "重新输入", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    cardNumberEdit.setText("");
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_bank_card_next:
                onSubmitClick();
                break;
            case R.id.add_bank_clear_away:
                // Clearing runs the watcher, which hides the clear icon, shows the hint and
                // disables submit.
                cardNumberEdit.setText("");
                break;
            case R.id.tv_look:
                BankCardDescriptionActivity.start(this);
                break;
        }
    }

    private void onSubmitClick() {
        // The stored number is checked locally first, so an invalid number never reaches the
        // server; the dialog's confirm clears the field for new entry.
        if (BankCardCheckUtil.isValid(cardNumber)) {
            bindBankCard();
        }else {
            DialogHelp.showMessageDialog(R.string.input_right_bankcard_num, "", "重新输入", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                    cardNumberEdit.setText("");
                }
                @Override
                public void onCancel() {

                }
            });
        }


    }
}
