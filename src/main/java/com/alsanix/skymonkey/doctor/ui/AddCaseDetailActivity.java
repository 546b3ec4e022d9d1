/*
 * Edits the entries of a case detail shown as a four-column grid, with a title field and a content
 * field for the entry the adapter has selected. The starting entity comes from an intent JSON
 * extra and is handed to AddCaseDetailAdapter. The adapter's events reach this screen through
 * EventBus as Views whose Integer tag picks the action: clear the fields or load the selected
 * entry into them. Save writes the fields back into the selected entry. Complete posts the
 * adapter's built result on EventBus before finishing, and a keyboard-hidden event refreshes the
 * grid once per keyboard session.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.AddCaseDetailAdapter;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.bean.CaseDetailEntity;
import com.alsanix.skymonkey.doctor.manager.InputManager;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.InputSoftStatuHelper;
import com.alsanix.skymonkey.doctor.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddCaseDetailActivity extends BaseActivity implements TextView.OnEditorActionListener, InputSoftStatuHelper.OnSoftKeyboardStateChangedListener {
    /**
     * 清除当前 title content 内容
     */
    public static final int TAG_CLEAR_INPUT = 1;
    /**
     * title content 获取最新数据
     */
    public static final int TAG_LOAD_ITEM = 2;
    /**
     * Handled the same way as TAG_CLEAR_INPUT: both fields are emptied.
     */
    public static final int TAG_RESET_INPUT = 4;
    public static final int TAG_UNUSED = 3;


    /**
     * Key of the JSON extra; when it is missing or empty the adapter is built with a null entity.
     */
    public static final String EXTRA_CASE_DETAIL_JSON = "extra_case_detial_json";

    private RelativeLayout headerLayout;
    public TextView deleteText;
    public TextView completeText;
    private EditText titleEdit;
    private EditText contentEdit;
    public RelativeLayout saveLayout;
    public TextView saveText;
    private RecyclerView caseRecycler;
    private AddCaseDetailAdapter caseAdapter;
    private InputSoftStatuHelper softKeyboardHelper;
    /**
     * Set when the keyboard opens and cleared after the list refresh, so one open and close of the
     * keyboard refreshes the list at most once.
     */
    private boolean keyboardShown;

    @Override
    public void initViews() {
        String json = getIntent().getStringExtra(EXTRA_CASE_DETAIL_JSON);
        CaseDetailEntity entity = TextUtils.isEmpty(json) ? null : GsonUtil.fromJson2(json, CaseDetailEntity.class);
        headerLayout = findViewById(R.id.rl_nav_header_view);
        deleteText = findViewById(R.id.tv_del);
        completeText = findViewById(R.id.tv_complete);
        titleEdit = (EditText) findViewById(R.id.et_title);
        contentEdit = (EditText) findViewById(R.id.et_content);
        saveLayout = (RelativeLayout) findViewById(R.id.rl_save);
        saveText = (TextView) findViewById(R.id.tv_save);
        caseRecycler = findViewById(R.id.rv_add_case);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        caseRecycler.setLayoutManager(gridLayoutManager);
        caseAdapter = new AddCaseDetailAdapter(entity);
        // Keeps up to 20 off-screen item views cached instead of the default small cache.
        caseRecycler.setItemViewCacheSize(20);
        caseRecycler.setAdapter(caseAdapter);
    }

    @Override
    public void initListeners() {
        softKeyboardHelper = new InputSoftStatuHelper(this);
        softKeyboardHelper.addStateListener(this);
        headerLayout.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        completeText.setOnClickListener(this);
        // Both fields send their IME actions to onEditorAction, which uses the field's configured
        // imeOptions rather than the action id it receives.
        titleEdit.setOnEditorActionListener(this);
        contentEdit.setOnEditorActionListener(this);
        saveText.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_case_detail;
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    @Subscribe
    public void eventView(View view) {
        String title = titleEdit.getText().toString();
        String content = contentEdit.getText().toString();
        // The posted view's tag must be an Integer, or an IllegalArgumentException is thrown;
        // integers matching no case are ignored.
        if (!(view.getTag() instanceof Integer)) {
            throw new IllegalArgumentException("v.getTag must is Integer");
        }
        int type = (int) view.getTag();
        switch (type) {
            case TAG_CLEAR_INPUT:
                clearInputs();
                break;
            case TAG_LOAD_ITEM:
                // The result is rebuilt and the entry at the adapter's editing position is cast to
                // CaseDetail; a title equal to the fixed placeholder text is shown as an empty
                // field.
                CaseDetailEntity entity = caseAdapter.buildResult();
                CaseDetailEntity.CaseDetail caseDetail = (CaseDetailEntity.CaseDetail) entity.getDescription().get(caseAdapter.getEditingPosition());
                String detailTitle = caseDetail.getTitle().toString();
                titleEdit.setText(TextUtils.equals(detailTitle, "请编辑~") ? "" : detailTitle);
                contentEdit.setText(caseDetail.getDescription().toString());
                break;
            case TAG_RESET_INPUT:
                clearInputs();
                break;
        }
    }

    public void onTokenFailed() {
        // Hides the input keyboard from both edit fields through InputManager.
        InputManager.getInstance((Context) this).hideKeyboard(titleEdit);
        InputManager.getInstance((Context) this).hideKeyboard(contentEdit);
    }

    @Override
    public void onClick(View view) {
        String title = titleEdit.getText().toString();
        String content = contentEdit.getText().toString();
        // Separate ifs rather than else branches; each clicked view matches only one of them.
        if (view == headerLayout) {
            onTokenFailed();
            finish();
        }
        if (view == deleteText) {
            caseAdapter.deleteDetail();
            onTokenFailed();
            clearInputs();
        }
        if (view == completeText) {
            onTokenFailed();
            // With at most one detail the screen finishes without posting, so a single-entry case
            // sends no result; otherwise the built entity is posted before finishing.
            if (caseAdapter.getDetailCount() <= 1) {
                finish();
            } else {
                EventBus.getDefault().post(caseAdapter.buildResult());
                finish();
            }
        }
        if (view == saveText) {
            // An editing position of -1 means no entry is selected, so save does nothing.
            if (caseAdapter.getEditingPosition() == -1) {
                return;
            }
            caseAdapter.saveDetail(title, content);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Logger.logError(this, "【键盘】event: " + event);
        Logger.logError(this, "【键盘】v.ImeActionId: " + v.getImeActionId());
        Logger.logError(this, "【键盘】actionId: " + actionId);
        Logger.logError(this, "【键盘】v.ImeOptions: " + v.getImeOptions());
        if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
            handleImeAction(v.getImeOptions());
            Logger.logError(this, "【键盘】event: " + event);
        } else {
            handleImeAction(v.getImeOptions());
        }
        // Always returns true, so the field consumes the IME action instead of the default
        // behaviour.
        return true;
    }

    public void clearInputs() {
        titleEdit.setText("");
        contentEdit.setText("");
    }

    /**
     * Only IME_ACTION_NEXT is acted on, moving focus from the title to the content field; any
     * other imeOptions value does nothing.
     */
    private void handleImeAction(int action) {
        switch (action) {
            case EditorInfo.IME_ACTION_NEXT:
                titleEdit.clearFocus();
                contentEdit.requestFocus();
                break;
        }
    }

    @Override
    public void onStateChanged(boolean shown, int keyboardHeight) {
        if (shown) {
            Logger.logError(this, "【展开键盘】keyboardHeight" + keyboardHeight);
            keyboardShown = true;
        }
        // A hide report counts only with a height under 200; for example shown with height 800
        // sets keyboardShown, then hidden with 0 while an entry is selected refreshes the list and
        // resets the flag.
        if (!shown && keyboardHeight < 200) {
            Logger.logError(this, "【隐藏键盘】keyboardHeight" + keyboardHeight);
            if (caseAdapter.getEditingPosition() != -1 && keyboardShown) {
                Logger.logError(this, "[键盘落下更新数据]");
                keyboardShown = false;
                caseAdapter.refreshList();
            }
        }
    }
}
