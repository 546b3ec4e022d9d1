/*
 * Lets the user pick a department from a server-supplied list with a letter index, and reports it
 * over EventBus when the sure button is tapped. initData posts a DeptListReq whose includeNop flag
 * comes from the nopItem string extra, and on success builds a ContactAdapter from the returned
 * departments. The adapter stays null until then, so the letter index and the sure button check it
 * before use.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.ContactAdapter;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.bean.Contact;
import com.alsanix.skymonkey.doctor.bean.DeptBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.DeptListReq;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.LetterView;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectDeptActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LetterView letterView;
    private ContactAdapter adapter;
    private EditText searchEdit;
    private View backButton;
    private TextView sureButton;
    private List<DeptBean.Dept> deptList;
    /**
     * Raw string extra; only the exact text false turns the request flag off.
     */
    private String nopItem;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_dept;
    }

    @Override
    public void initViews() {
        nopItem = getIntent().getStringExtra("nopItem");
        searchEdit = findViewById(R.id.et_follow_search);
        UiUtils.resizeCompoundDrawables(searchEdit);
        recyclerView = findViewById(R.id.rxv_fragment_discovery);
        letterView = findViewById(R.id.letter_view);
        sureButton = findViewById(R.id.tv_sure);
        backButton = findViewById(R.id.iv_back);
        // Kept as a field so the letter callbacks can scroll it.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        letterView.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void onLetter(String character) {
                if (adapter != null) {
                    // Scrolls so the entry at the index findPosition gives for the tapped letter
                    // sits at the top.
                    layoutManager.scrollToPositionWithOffset(adapter.findPosition(character), 0);
                }
            }

            @Override
            public void onDelete() {
                if (adapter != null) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    @Override
    public void initListeners() {
        // All three views route to onClick below; the search box tap is matched there but does
        // nothing.
        searchEdit.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        DeptListReq deptListReq = new DeptListReq();
        // TextUtils.equals accepts null and is case-sensitive, so a missing extra or text such as
        // "False" keeps the flag true.
        if (TextUtils.equals(nopItem, "false")) {
            deptListReq.setIncludeNopItem(false);
        } else {
            deptListReq.setIncludeNopItem(true);
        }
        HttpUtil.getInstance().post2(this, "https://api.doctor-app.example/bdt/v1/department/list", deptListReq, new OnStringCallBack() {
            @Override
            public void onSuccess(String data) {
                // Dismisses loading on both the success and the failure path.
                dismissLoading();
                try {
                    DeptBean deptBean = GsonUtil.fromJson2(data, DeptBean.class);
                    // A parse failure goes to the catch and leaves adapter null, so later taps on
                    // sure do nothing.
                    deptList = deptBean.getData();
                    adapter = new ContactAdapter(SelectDeptActivity.this, deptList);
                    recyclerView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                dismissLoading();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                // With no adapter the tap is ignored and the screen stays open.
                if (adapter != null) {
                    Contact currentSelBean = adapter.getSelectedContact();
                    Logger.logError(SelectDeptActivity.this, "currentSelBean" + currentSelBean);
                    if (currentSelBean != null) {
                        // Builds a new Dept from the selected Contact's code and name; subscribers
                        // for DeptBean.Dept receive it.
                        DeptBean.Dept dept = new DeptBean.Dept();
                        dept.setDepartCode(currentSelBean.getCode());
                        dept.setDepartName(currentSelBean.getmName());
                        EventBus.getDefault().post(dept);
                        Logger.logError(SelectDeptActivity.this, "[city] " + GsonUtil.toJson2(dept));
                    }
                    // Closes whether or not a contact was selected.
                    finish();
                }
                break;
            case R.id.et_follow_search:
                break;
            default:
                break;
        }
    }
}
