/*
 * Searches the departments stored in the local Realm database by keyword. initData loads every
 * DbChildDeptBean through RealmHelper into deptList and gives the adapter a copy. Each edit of the
 * search box runs filterDepts, which rebuilds matches from deptList, toggles the clear icon and
 * shows an empty-state layout when nothing matches. Any exception while loading or filtering is
 * printed and otherwise swallowed.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.DeptResultAdapter;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.bean.DbChildDeptBean;
import com.alsanix.skymonkey.doctor.db.RealmHelper;
import com.alsanix.skymonkey.doctor.manager.InputManager;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 *
 */
public class SearchDeptFromKeyWordsActivity extends BaseActivity implements TextWatcher {
    private EditText searchEdit;
    private XRecyclerView recyclerView;
    private DeptResultAdapter deptAdapter;
    /**
     * Full department list from the database and the base for every filter pass.
     */
    private ArrayList<DbChildDeptBean> deptList;
    private TextView backButton;
    private ImageView cleanButton;
    /**
     * Shown only when a filter pass yields zero departments.
     */
    private RelativeLayout emptyLayout;
    private RealmHelper realmHelper;

    /**
     * 隐藏键盘
     */
    @Override
    protected void onDestroy() {
        InputManager.getInstance((Context) this).hideKeyboard(searchEdit);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_dept_from_key_words;
    }

    @Override
    public void initViews() {
        // Created here because initData queries the database through it.
        realmHelper = new RealmHelper(this);
        backButton = findViewById(R.id.hot_back);
        cleanButton = findViewById(R.id.iv_clean_key_words);
        cleanButton.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.find_xlr);
        searchEdit = findViewById(R.id.et_follow_search);
        emptyLayout = findViewById(R.id.empty_rl);
        // Hidden at start; filterDepts sets it from the result count.
        emptyLayout.setVisibility(View.GONE);
        UiUtils.resizeCompoundDrawables(searchEdit);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(false);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SearchDeptFromKeyWordsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        cleanButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            // The cast requires queryAll to yield an ArrayList; a failed cast or query lands in
            // the catch and leaves deptList and deptAdapter null.
            deptList = (ArrayList<DbChildDeptBean>) realmHelper.queryAll(DbChildDeptBean.class);
            ArrayList<DbChildDeptBean> datas = new ArrayList<>();
            // Copied so the adapter's list is separate from deptList.
            datas.addAll(deptList);
            deptAdapter = new DeptResultAdapter(datas);
            recyclerView.setAdapter(deptAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hot_back:
                finish();
                break;
            case R.id.iv_clean_key_words:
                // Setting empty text fires onTextChanged, so the full list returns and the clear
                // icon hides.
                searchEdit.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        filterDepts();
    }

    public void filterDepts() {
        try {
            List<DbChildDeptBean> results = new ArrayList<>();
            String keyWords = searchEdit.getText().toString().trim();
            // Trimmed blank input shows all departments; the empty layout then appears only if the
            // database held none.
            if (TextUtils.isEmpty(keyWords)) {
                cleanButton.setVisibility(View.GONE);
                results.addAll(deptList);
            } else {
                cleanButton.setVisibility(View.VISIBLE);
                for (int i = 0; i < deptList.size(); i++) {
                    CharSequence highlightContent = UiUtils.highlightMatches(deptList.get(i).getName(), keyWords, R.color.defTextGray333);
                    // Keeps a department only when highlightMatches returns an object other than
                    // the very name String passed in; an unchanged return counts as no match.
                    if (deptList.get(i).getName() != highlightContent) {
                        // The copy carries name, code and bigCode only; the highlighted text is
                        // computed but not stored on it.
                        DbChildDeptBean deptBean = new DbChildDeptBean();
                        deptBean.setName(deptList.get(i).getName());
                        deptBean.setCode(deptList.get(i).getCode());
                        deptBean.setBigCode(deptList.get(i).getBigCode());
                        results.add(deptBean);
                    }
                }
            }
            // For example, a keyword that matches no department gives an empty results list, so
            // the empty layout shows and the adapter receives that empty list.
            if (results.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
            deptAdapter.setData(results);
        } catch (Exception e) {
            // If deptList or deptAdapter is null after a failed load, the exception is printed
            // here and the visible list stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
