/*
 * Shows the list of doctor titles for the user to pick from. initData posts a request for the
 * list, and the activity is its own OnStringCallBack. onSuccess parses the reply into
 * DoctorLevelListBean and installs a PhysicanQualificatAdapter built from the data, the codeTitle
 * extra and this activity. isInitData ensures the adapter is created only for the first reply.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.PhysicanQualificatAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;
import com.alsanix.skymonkey.doctor.bean.DoctorLevelListBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.List;

//医生资格的类选择
public class PhysicanQualificatActivity extends BasePubBarActivity implements
        XRecyclerView.LoadingListener, OnStringCallBack
{
    private XRecyclerView recyclerView;
    /**
     * Set in initData and cleared once the adapter is installed, so a later reply on this callback
     * would not replace the list.
     */
    private boolean isInitData;
    private PhysicanQualificatAdapter adapter;
    private String codeTitle ;

    @Override
    public int getLayoutId() {
        return R.layout.activity_physican_qualificat;
    }

    @Override
    public String getBarTitle() {
        return "选择职称";
    }

    @Override
    public void initViews() {
        super.initViews();
        // Read once and handed to the adapter unchanged.
        codeTitle = getIntent().getStringExtra("codeTitle");
        recyclerView =  (XRecyclerView)findViewById(R.id.physican_qualificat_xrl);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //禁止加载更多和刷新
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void initData() {
        isInitData = true;
        requestDoctorTitleList();
    }

    private void requestDoctorTitleList()
    {
        // The loading dialog is dismissed in both onSuccess and onFailure.
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(PhysicanQualificatActivity.this, "https://api.medapp.example/bdt/v1/doctor-title/list","",this);
    }

    @Override
    public void onSuccess(String result)
    {
        LoadingUtils.dismissLoading();
        // Any exception during parsing or adapter setup is caught here and printed; the loading
        // dialog is already dismissed and the list stays empty.
        try {
            DoctorLevelListBean physicanQualificatBean = GsonUtil.fromJson2(result, DoctorLevelListBean.class);
            if (physicanQualificatBean == null) {
                Logger.logError("physicanQualificatBean====", "physicanQualificatBean[为null]");
            }
            List<DoctorLevelListBean.DataBean> doctorLevelLists = physicanQualificatBean.getData();
            if (isInitData) {
                Logger.logError(this, "isInitData");
                adapter = new PhysicanQualificatAdapter(doctorLevelLists , codeTitle,this);
                recyclerView.setAdapter(adapter);
                isInitData = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception ex)
    {
        LoadingUtils.dismissLoading();
        // Request failures show a network-error toast; no retry is offered, because pull refresh
        // is disabled.
        UiUtils.showToast("网络异常");
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public void onRightClick()
    {

    }

    @Override
    public boolean getBindTokenStatu()
    {
        return true;
    }

    /**
     * Empty because pull refresh and load more are both turned off in initViews.
     */
    @Override
    public void onRefresh()
    {

    }

    @Override
    public void onLoadMore()
    {

    }

    @Override
    public void onClick(View v)
    {

    }
}
