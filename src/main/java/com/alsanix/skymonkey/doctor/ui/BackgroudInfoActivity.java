/*
 * Edits a doctor's professional background text, pre-filled from an intent extra, and submits it
 * to the biography update endpoint, closing when the server reports success. As the user types, a
 * counter shows the length out of 240 and the submit button is enabled whenever the box is
 * non-empty, while textChanged records whether the text differs from the original. Submission
 * trims the text into s and validates it before posting. Backing out with unsaved changes offers
 * to discard or to submit first.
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
import com.alsanix.skymonkey.doctor.bean.reqbean.PersonalInfoBiogrphyRequestBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

/**
 * 专业背景与从业资历
 */

public class BackgroudInfoActivity extends BaseActivity implements TextWatcher {
    private static final String BACKGROUND_TEXT_KEY = "background_text";
    private EditText editText;
    private LinearLayout backLine;
    private TextView submitView;
    private TextView countView;
    /**
     * True only while the editor text differs from originalText, which decides whether back shows
     * the discard prompt.
     */
    private boolean textChanged;
    private String originalText;
    /**
     * Trimmed text captured just before validation; validateInput and submitBiography both read
     * it, so it must be set before either is called.
     */
    private String s;

    /**
     * 启动方法
     */
    public static void start(Activity context, String s) {
        Intent intent = new Intent(context, BackgroudInfoActivity.class);
        intent.putExtra(BACKGROUND_TEXT_KEY, s);
        context.startActivity(intent);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // May be null when no extra was passed; submit then starts disabled and the counter keeps
        // its layout text.
        originalText = getIntent().getStringExtra(BACKGROUND_TEXT_KEY);
        editText = (EditText) findViewById(R.id.tv_background);
        backLine = (LinearLayout) findViewById(R.id.back_line);
        submitView = (TextView) findViewById(R.id.tv_submit);
        countView = (TextView) findViewById(R.id.tv_sum);
        editText.setText(originalText);
        if (originalText != null) {
            submitView.setSelected(true);
            submitView.setEnabled(true);
            // Places the cursor after the existing text; for a 35-character original the counter
            // reads 35/240, and 240 appears only in this label text.
            editText.setSelection(originalText.length());
            countView.setText(originalText.length() + "/240");
        } else {
            submitView.setSelected(false);
            submitView.setEnabled(false);
        }

    }

    @Override
    public void initListeners() {
        editText.addTextChangedListener(this);
        backLine.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // 屏蔽回车键
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter key events are consumed so the text gets no line breaks; IME actions
                // arrive with a null event and fall through to default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    public void submitBiography() {
        // On failure nothing happens and the screen stays open with the edited text.
        PersonalInfoBiogrphyRequestBean personalInfoBiogrphyRequestBean = new PersonalInfoBiogrphyRequestBean(s);

        HttpUtil.getInstance().post2(this, "https://api.healthapp.example/mem/v1/doctor/personal-info/biography/update", personalInfoBiogrphyRequestBean, new OnStringCallBack() {
            @Override
            public void onSuccess(String string) {
                BackgroudInfoActivity.this.finish();
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_background_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_line:
                if (textChanged) {
                    DialogHelp.showSimpleDialog("您有修改的信息尚未提交，确定放弃修改吗？", "放弃修改", "提交并返回", new DialogHelp.DialogHelpListener() {
                        @Override
                        public void onConfirm() {
                            // The confirm button submits instead of leaving: on invalid input the
                            // screen stays, on success submitBiography closes it.
                            s = editText.getText().toString().trim();
                            if (validateInput()) return;
                            submitBiography();
                        }

                        @Override
                        public void onCancel() {
                            BackgroudInfoActivity.this.finish();
                        }
                    });
                } else {
                    finish();
                }
                break;
            case R.id.tv_submit:
                s = editText.getText().toString().trim();
                //校验输入格式
                if (validateInput()) return;

                submitBiography();
                break;

        }
    }

    /**
     * 校验输入格式
     *
     * @return 输入不合法时返回true
     */
    private boolean validateInput() {
        // Length is checked on the trimmed text, for example "  abcdefgh  " trims to 8 characters
        // and is rejected; the invalid-character check runs only after the length passes.
        if (s.length() < 10) {
            DialogHelp.showSimpleDialog("专业背景、从业资历不能少于10个字", "", "我知道了", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }
            });
            return true;
        }
        // 包含非法字符
        if (UiUtils.containsInvalidChar(s)) {
            UiUtils.showToast("不支持非法字符");
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts the raw text including spaces, so it can be higher than the length validation
        // sees after trimming.
        countView.setText(s.length() + "/240");
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Submit follows emptiness alone, while textChanged falls back to false when the text
        // equals the original again, so typing and then undoing lets back exit without a prompt.
        // With a null original, clearing the box still leaves textChanged true.
        textChanged = true;
        boolean hasChanged = !TextUtils.isEmpty(editText.getText());
        submitView.setSelected(hasChanged);
        submitView.setEnabled(hasChanged);
        if (TextUtils.equals(editText.getText().toString(), originalText)) {
            textChanged = false;
        }
    }
}
