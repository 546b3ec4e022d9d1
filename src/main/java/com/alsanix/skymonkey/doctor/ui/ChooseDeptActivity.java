/*
 * Lets a user pick a hospital department from a two-level list of major departments and their
 * sub-departments. start stores the preselected code and display mode in static fields, then
 * launches with the hospital name. initData loads a cached last-modified value and posts the
 * hospital name to the department list endpoint; onSuccess merges the response into the local
 * Realm store, rebuilds the major list from Realm and hands it, together with the sub-department
 * RecyclerView, the custom sub-departments and the codes to highlight, to BigChooseDepartAdapter.
 * The search field and add-department row open other screens.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.BigChooseDepartAdapter;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.BigDeptBean;
import com.alsanix.skymonkey.doctor.bean.ChildDeptBean;
import com.alsanix.skymonkey.doctor.bean.ChooseDepatBean;
import com.alsanix.skymonkey.doctor.bean.ChooseDeptRequest;
import com.alsanix.skymonkey.doctor.bean.DbBigDeptBean;
import com.alsanix.skymonkey.doctor.bean.DbChildDeptBean;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.db.RealmHelper;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择科室
 */

public class ChooseDeptActivity extends BaseActivity implements OnStringCallBack {

    private RecyclerView bigDeptRecycler;
    private RecyclerView subDeptRecycler;
    private RelativeLayout addDeptLayout;
    /**
     * Static, so every instance shares whatever the latest start call set; onSuccess reads it to
     * find the entries to highlight.
     */
    private static String selectedDeptCode;
    private List<DbBigDeptBean> bigDeptList;
    private String bigCode;
    private ImageView backButton;
    private EditText searchEdit;
    private String hospitalName;
    /**
     * Also set by start: 0 hides the add-department row and prepends a placeholder entry whose
     * code is empty; any other value shows the row and omits the placeholder.
     */
    private static int selectMode;
    private RealmHelper realmHelper;
    private String lastModified;
    /**
     * Read from preferences at startup and sent with the request; stays null if reading the user
     * id or the preference throws.
     */
    private String cachedLastModified;
    private static final String EXTRA_HOS_NAME = "hos_name";

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_department;
    }

    @Override
    public void initViews() {
        realmHelper = new RealmHelper(this);

        hospitalName = getIntent().getStringExtra(EXTRA_HOS_NAME);
        bigDeptRecycler = findViewById(R.id.rv_big_dept);
        subDeptRecycler = findViewById(R.id.rv_sub_dept);
        addDeptLayout = findViewById(R.id.add_dept_rel);
        backButton = findViewById(R.id.iv_back);
        searchEdit = findViewById(R.id.et_follow_search);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);

        bigDeptRecycler.setLayoutManager(layoutManager1);


        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);

        subDeptRecycler.setLayoutManager(layoutManager2);

        UiUtils.resizeCompoundDrawables(searchEdit);
        if (selectMode == 0) {
            addDeptLayout.setVisibility(View.GONE);
        } else {
            addDeptLayout.setVisibility(View.VISIBLE);
        }


    }

    public RecyclerView getSubDeptRecycler() {
        return subDeptRecycler;
    }

    @Override
    public void initListeners() {
        addDeptLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_dept_rel:
                startActivity(new Intent(this, AddDeptActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.et_follow_search:
                SearchDeptFromKeyWordsActivity.start(this);
                break;
            default:
                break;

        }

    }


    /**
     * Sets the static code and mode before startActivity so they are in place when initViews runs;
     * only the hospital name travels in the intent.
     */
    public static void start(Activity activity, String hosName, int mode,String selectCode) {
        selectedDeptCode = selectCode;
        selectMode = mode;
        Intent intent = new Intent(activity, ChooseDeptActivity.class);
        intent.putExtra(EXTRA_HOS_NAME, hosName);
        activity.startActivity(intent);
    }


    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void initData() {

        try {
            String userId = JKUser.getInstance().getUserId();
            // Keyed per user, so another account's stored value is not reused; an empty string is
            // returned when nothing is stored.
            cachedLastModified = (String) SharePreferencesFactory.getDefault().getValue("user_gmt_dept" + userId, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestDeptList();

    }

    private void requestDeptList() {
        LoadingUtils.showLoading(this, "请稍候...");
        ChooseDeptRequest chooseDeptRequest = new ChooseDeptRequest();
        chooseDeptRequest.setHospitalName(hospitalName);
        // post4 receives this activity as the callback and the cached last-modified value.
        HttpUtil.getInstance().post4(this, "https://api.health-app.example/bdt/v2/department/list", chooseDeptRequest, this, cachedLastModified);


    }

    @Override
    public void onSuccess(final String t) {
        try {
            LoadingUtils.dismissLoading();
            String userId = JKUser.getInstance().getUserId();
            ChooseDepatBean chooseDepatBean = GsonUtil.fromJson2(t, ChooseDepatBean.class);
            lastModified = chooseDepatBean.getLast_Modified();
            // Saved before the data is processed, so the new value is stored even if a later step
            // throws.
            SharePreferencesFactory.getDefault().putValue("user_gmt_dept" + userId, lastModified);
            List<ChooseDepatBean.DataBean> dataBeanList = chooseDepatBean.getData();
            List<DbBigDeptBean> dbBigDeptBeanList = new ArrayList<>();
            List<DbChildDeptBean> dbChildDeptBeanList = new ArrayList<>();
            List<BigDeptBean> bigDeptBeanList = new ArrayList<>();
            List<ChildDeptBean> childDeptBeanList = new ArrayList<>();
            if (dataBeanList != null) {
                // Read once before the loop; if Realm already holds major departments, the
                // response's major list is not stored and the existing rows are kept.
                bigDeptList = realmHelper.queryAll(DbBigDeptBean.class);

                for (int i = 0; i < dataBeanList.size(); i++) {
                    if (bigDeptList == null || bigDeptList.size() == 0) {  //当不存在科室时候才更新
                        DbBigDeptBean dbBigDeptBean = new DbBigDeptBean();

                        dbBigDeptBean.setName(dataBeanList.get(i).getName());
                        dbBigDeptBean.setCode(dataBeanList.get(i).getCode());
                        dbBigDeptBeanList.add(dbBigDeptBean);
                    }

                    if (dataBeanList.get(i) != null && dataBeanList.get(i).getChildren() != null) {
                        for (int j = 0; j < dataBeanList.get(i).getChildren().size(); j++) {
                            // A sub-department is handled only if no row with its code is stored
                            // yet, so repeated responses do not duplicate rows.
                            List<DbChildDeptBean> dbChildDeptBeanQueryResult = realmHelper.queryListEqualToSorted(DbChildDeptBean.class, "code", dataBeanList.get(i).getChildren().get(j).getCode(), false);
                            if ((dbChildDeptBeanQueryResult == null || dbChildDeptBeanQueryResult.size() == 0)) {
                                // Non-custom entries are queued for Realm; custom ones go only
                                // into the in-memory list passed to the adapter and are never
                                // saved, so they are rebuilt from each response.
                                if (!dataBeanList.get(i).getChildren().get(j).isIsCustom()) { //isCustom 是否自定义
                                    DbChildDeptBean dbChildDeptBean = new DbChildDeptBean();

                                    dbChildDeptBean.setName(dataBeanList.get(i).getChildren().get(j).getName());
                                    dbChildDeptBean.setCode(dataBeanList.get(i).getChildren().get(j).getCode());
                                    dbChildDeptBean.setBigCode(dataBeanList.get(i).getCode());
                                    dbChildDeptBeanList.add(dbChildDeptBean);
                                } else {
                                    ChildDeptBean childDeptBean = new ChildDeptBean();

                                    childDeptBean.setName(dataBeanList.get(i).getChildren().get(j).getName());
                                    childDeptBean.setCode(dataBeanList.get(i).getChildren().get(j).getCode());
                                    childDeptBean.setBigCode(dataBeanList.get(i).getCode());
                                    childDeptBeanList.add(childDeptBean);
                                }

                            }

                        }
                    }

                }


                if (bigDeptList == null || bigDeptList.size() == 0) {
                    realmHelper.saveObjectsNow(dbBigDeptBeanList);

                }
                // Saved every time; the list is empty when every sub-department was already
                // stored.
                realmHelper.saveObjectsNow(dbChildDeptBeanList);
            }

            // Re-queried after saving so the list includes rows written just now as well as from
            // earlier responses.
            bigDeptList = realmHelper.queryAll(DbBigDeptBean.class);
            Logger.logError("choosedept",bigDeptList.size()+"====demoBeanList.size()");
            // Looks up stored sub-departments with the preselected code to find which major
            // department they belong to.
            List<DbChildDeptBean> dbChildDeptBeanList2 = realmHelper.queryListEqualToSorted(DbChildDeptBean.class, "code", selectedDeptCode, false);
            bigDeptBeanList.clear();
            // In mode 0 the placeholder is added first, so it sits at position 0 above every
            // stored major department.
            if (selectMode == 0) {
                BigDeptBean bigDeptBean = new BigDeptBean();
                bigDeptBean.setName("科室不限");
                bigDeptBean.setCode("");
                bigDeptBeanList.add(0, bigDeptBean);
            }
            for (int i = 0; i < bigDeptList.size(); i++) {
                BigDeptBean bigDeptBean = new BigDeptBean();
                bigDeptBean.setName(bigDeptList.get(i).getName());
                bigDeptBean.setCode(bigDeptList.get(i).getCode());
                bigDeptBeanList.add(bigDeptBean);
            }

            // If several stored rows match, the last one's bigCode wins. If the query returns an
            // empty list, bigCode keeps the value from an earlier call, which is null the first
            // time. Example: preselected code "A1" stored with bigCode "A" makes bigCode "A".
            if (dbChildDeptBeanList2 != null) {
                for (int i = 0; i < dbChildDeptBeanList2.size(); i++) {
                    if (TextUtils.equals(dbChildDeptBeanList2.get(i).getCode(), selectedDeptCode)) {
                        bigCode = dbChildDeptBeanList2.get(i).getBigCode();
                    }

                }
            } else {
                bigCode = "";
            }
            // Falls back to this response's custom sub-departments when no stored row supplied a
            // major code.
            if (TextUtils.isEmpty(bigCode)) {
                for (int i = 0; i < childDeptBeanList.size(); i++) {
                    if (TextUtils.equals(selectedDeptCode, childDeptBeanList.get(i).getCode())) {
                        bigCode = childDeptBeanList.get(i).getBigCode();
                    }

                }
            }


            // The adapter receives the sub-department RecyclerView along with bigCode and the
            // selected code; the custom list is passed in memory because those entries are not in
            // Realm.
            BigChooseDepartAdapter adapter = new BigChooseDepartAdapter(bigDeptBeanList, subDeptRecycler, childDeptBeanList, bigCode, selectedDeptCode);
            bigDeptRecycler.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Only the loading dialog is closed; both lists stay empty.
        LoadingUtils.dismissLoading();

    }
}
