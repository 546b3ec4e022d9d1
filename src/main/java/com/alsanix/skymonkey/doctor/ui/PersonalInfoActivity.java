/*
 * Lets a doctor edit a free-text field of honours and medical achievements and submit it. start
 * passes the current text in as an extra, and initViews pre-fills the editor and the length
 * counter from it. The TextWatcher callbacks keep the counter, the submit button state and the
 * modified flag in step with each edit. Both the submit button and the unsaved-changes prompt on
 * back first copy the trimmed text into achievementsText, then run validateInput. Only when
 * validation passes do they call onTokenFailed, which posts the text and closes the page on
 * success.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.bean.reqbean.PersonalRequestBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

/**
 * 完善个人信息页
 */
public class PersonalInfoActivity extends BaseActivity implements TextWatcher {

    private static final String EXTRA_PERSONAL_TEXT = "personal_text";


    private EditText editText;
    private TextView submitButton;
    private TextView countText;
    /**
     * Trimmed snapshot of the editor, taken right before validation; validateInput and
     * onTokenFailed both read this field, so it must be assigned before either is called.
     */
    private String achievementsText;
    /**
     * Text the page opened with; afterTextChanged compares against it so that editing back to the
     * exact original clears the modified flag.
     */
    private String originalText;
    /**
     * True while the editor differs from originalText; decides whether back asks for confirmation
     * or simply finishes.
     */
    private boolean modified;
    private LinearLayout backLine;

    /**
     * Opens the page pre-filled with text; passing null leaves the editor empty and submit
     * disabled.
     */
    public static void start(Activity activity , String text){
        Intent intent = new Intent(activity , PersonalInfoActivity.class);
        intent.putExtra(EXTRA_PERSONAL_TEXT , text);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_layout;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void initViews() {
        originalText = getIntent().getStringExtra(EXTRA_PERSONAL_TEXT);
        editText = (EditText) findViewById(R.id.ed_personal);
        backLine = (LinearLayout) findViewById(R.id.back_line);
        submitButton = findViewById(R.id.tv_submit);
        countText = findViewById(R.id.tv_sum);

        // A null extra is passed to setText as is. Only the non-null branch moves the cursor and
        // fills the counter, e.g. a 35-character text shows 35/240 with the cursor after the last
        // character. An empty but non-null string also takes the first branch and enables submit.
        editText.setText(originalText);
        if (originalText != null){
            submitButton.setSelected(true);
            submitButton.setEnabled(true);
            editText.setSelection(originalText.length());
            countText.setText(originalText.length() + "/240");
        } else {
            submitButton.setSelected(false);
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void initListeners() {
        editText.addTextChangedListener(this);
        backLine.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event comes from an IME action button and returns false, leaving default
                // handling in place; only a real Enter key press is consumed.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER; //禁止键盘回车
            }
        });

    }

    @Override
    public void initData() {

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_line:
                // With unsaved edits a prompt appears: onConfirm runs the same validate-then-post
                // path as the submit button, and onCancel leaves without posting.
                if (modified)
                    DialogHelp.showMessageDialog("您有修改的信息尚未提交，确定放弃修改吗？", "放弃修改", "提交并返回", new DialogHelp.DialogHelpListener() {
                        @Override
                        public void onConfirm() {
                            achievementsText = editText.getText().toString().trim();
                            if (validateInput()) {
                                // Validation has already shown its message, so the page stays open
                                // for correction.
                                return;
                            }
                            onTokenFailed();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
                else
                    finish();
                break;
            case R.id.tv_submit:
                    achievementsText = editText.getText().toString().trim();
                    if (validateInput()) return;
                    onTokenFailed();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when the input is rejected, after telling the user why; callers stop on true.
     * The length test runs on the trimmed text, so "   abc   " counts as 3 characters and fails
     * the 10-character minimum. The invalid-character check runs only once the length passes.
     */
    private boolean validateInput() {
        if (achievementsText.length() < 10) {
            // Both handlers are empty, so the dialog only informs.
            DialogHelp.showMessageDialog("个人荣誉、医学成果不能少于10个字", "", "我知道了", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }
            });
            return true;
        }
        if (UiUtils.containsInvalidChar(achievementsText)) {
            UiUtils.showToast("不支持非法字符");
            return true;
        }
        return false;
    }


    /**
     * Wraps achievementsText in a PersonalRequestBean and posts it; a success response finishes
     * the page, while a failure leaves it open with no message.
     */
    public void onTokenFailed() {
        PersonalRequestBean personalRequestBean = new PersonalRequestBean();
        personalRequestBean.setAcademicAchievements(achievementsText);

        HttpUtil.getInstance().post2(PersonalInfoActivity.this,
                "https://api.medapp.example/mem/v1/doctor/personal-info/academic-achievements/update",
                personalRequestBean, new OnStringCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        finish();
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, so the counter always shows the full current length, e.g. 12/240
        // after typing twelve characters.
        countText.setText(s.length() + "/240");
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Set first and cleared below, so the flag ends true unless the raw, untrimmed text equals
        // originalText exactly.
        modified = true;
        // Submit is enabled whenever any text is present, even whitespace; the length rule is
        // enforced only on submit.
        submitButton.setSelected(!TextUtils.isEmpty(editText.getText()));
        submitButton.setEnabled(!TextUtils.isEmpty(editText.getText()));
        if (TextUtils.equals(editText.getText().toString(), originalText))
            modified = false;
    }

}
