/*
 * Lets the user type a department name, then posts it on the EventBus as an AddDeptEventBean with
 * an empty text code and closes screens through the app's activity stack. The confirm button and
 * the clear icon start disabled and hidden, and afterTextChanged switches both on or off after
 * every edit, according to whether the field holds any text.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.AddDeptEventBean;

import org.greenrobot.eventbus.EventBus;

public class AddDeptActivity extends BaseActivity implements TextWatcher {

    private TextView backNextView;
    private TextView cancelView;
    private ImageView deleteImageView;
    private EditText addTextEdit;

    @Override public int getLayoutId() {
        return R.layout.activity_add_dept;
    }

    @Override public void initViews() {
        backNextView = (TextView) findViewById(R.id.back_next);
        cancelView = (TextView) findViewById(R.id.reg_title_cancel);
        deleteImageView = (ImageView) findViewById(R.id.delete_img);
        addTextEdit = (EditText) findViewById(R.id.add_text_ed);
        // The initial state matches an empty field, as afterTextChanged would set it.
        deleteImageView.setVisibility(View.GONE);
        backNextView.setEnabled(false);
        backNextView.setSelected(false);
    }

    @Override public void initListeners() {
        backNextView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        deleteImageView.setOnClickListener(this);
        addTextEdit.addTextChangedListener(this);
    }

    @Override public void initData() {

    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_next:
                // The text is trimmed here but afterTextChanged tests it untrimmed, so input of
                // only spaces enables the button and posts an empty string.
                String text = addTextEdit.getText().toString().trim();
                AddDeptEventBean bean = new AddDeptEventBean();
                bean.setText(text);
                bean.setTextcode("");
                EventBus.getDefault().post(bean);
                // Unlike cancel, which calls finish(), confirming closes screens through the app's
                // activity stack with a count of 2.
                MyApp.stackInstance().finishTopActivities(2,true);
                break;
            case R.id.reg_title_cancel:
                finish();
                break;
            case R.id.delete_img:
                // Clearing the field fires afterTextChanged, which disables the button and hides
                // this icon again.
                addTextEdit.setText("");
                break;
            default:
                break;
        }
    }

    @Override public boolean getBindTokenStatu() {
        return false;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override public void afterTextChanged(Editable s) {
        // Reads the field rather than s, which holds the same content.
        String text = addTextEdit.getText().toString();
        boolean enable = !TextUtils.isEmpty(text);
        backNextView.setSelected(enable);
        backNextView.setEnabled(enable);
        deleteImageView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
}
