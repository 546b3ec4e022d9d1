/*
 * Lists the users the doctor has invited, ten per page, and fetches the next page when the user
 * pulls up. requestInviteList posts the current page number. Its callback stores the parsed reply
 * in responseBean, then either fills inviteAdapter or shows the empty layout. The load-more
 * listener compares that reply's page, pageSize and totalCount to decide whether to request page +
 * 1 or only stop the loading indicator. page and responseBean are the state shared by the listener
 * and the callback, so each check reads whatever the latest reply left there.
 */
package com.alsanix.skymonkey.doctor.patientmanagement;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.InviteUserListAdapter;
import com.alsanix.skymonkey.doctor.adapter.MyInviteUserListAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.bean.InvitePatientListResponseBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我邀请的
 */
@Deprecated
public class MyInviteUserListActivity extends BasePubLeftActivity {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MyInviteUserListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout emptyLayout;

    private TextView descView;
    private InviteUserListAdapter inviteAdapter;
    private InvitePatientListResponseBean responseBean;
    /**
     * Rows of the latest page only; the accumulated list lives inside inviteAdapter.
     */
    private List<InvitePatientListResponseBean.DataBean> dataList;

    /**
     * One-based page number sent with each request; only the load-more listener raises it, and
     * nothing in this class lowers it.
     */
    private int page = 1;

    private LinearLayout unusedLayout;

    @Override
    public void onRightClick() {

    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Starts the screen with a plain intent and no extras; the list is fetched from the server.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyInviteUserListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public String getBarTitle() {
        return "我邀请的";
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_invite_user_list;
    }

    @Override
    public void initViews() {
        super.initViews();
        recyclerView = findViewById(R.id.recyclerView);
        emptyLayout = findViewById(R.id.layout_empty_page);
        emptyLayout.setVisibility(View.GONE);
        descView = findViewById(R.id.tv_general_desc);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Created with no data and not yet attached; it goes onto the RecyclerView only when the
        // first page returns rows.
        inviteAdapter = new InviteUserListAdapter(R.layout.item_patient_base_info_list,null);
    }

    @Override
    public void initData() {
        // Requests the first page, since page starts at 1.
        requestInviteList();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // 上拉加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Stops when the rows the server reports as sent cover totalCount, using the
                // values from the last parsed reply. Example: page 2 with pageSize 10 and
                // totalCount 20 gives 20 >= 20, so loading stops. With totalCount 25 it gives 20 <
                // 25, so page 3 is requested.
                if (responseBean.getPage() * responseBean.getPageSize() >= responseBean.getTotalCount()) {
                    stopRefreshAndLoad();
                } else {
                    // page is raised before the request, so requestInviteList sends the new value
                    // and the callback's page == 1 test takes the append branch.
                    page += 1;
                    requestInviteList();
                }
            }
        });
    }

    /**
     * Each finish call runs only while its indicator is active, so every callback path can call
     * this whether or not anything is running.
     */
    private void stopRefreshAndLoad() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * Rebuilt for each request, so it holds only the parameters of the most recent one.
     */
    private  Map params;


    private void requestInviteList() {
        params = new HashMap();
        params.put("page", page);
        params.put("pageSize", 10);
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v1/recommend/list", params,new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The indicator is stopped first, so it ends even if parsing below throws.
                    stopRefreshAndLoad();
                    responseBean = GsonUtil.fromJson2(result,InvitePatientListResponseBean.class);
                    if(responseBean != null ){
                        // The server's totalCount spans all pages, so the text does not depend on
                        // how many rows have been loaded.
                        descView.setText("已邀请" + responseBean.getTotalCount() + "名用户");
                        dataList =  responseBean.getData();
                        if( dataList != null && dataList.size() != 0 ){
                            // Page 1 attaches the adapter and passes the list as is. Later pages
                            // append it through addData.
                            if (page == 1) {
                                recyclerView.setAdapter(inviteAdapter);
                                inviteAdapter.setNewData(dataList);
                            } else {
                                inviteAdapter.addData((Collection) dataList);
                            }

                            refreshLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        } else{
                            // An empty data list on any page, not only the first, replaces the
                            // list with the empty layout and sets the count text to zero.
                            descView.setText("已邀请0名用户");
                            refreshLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        refreshLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from binding the rows lands here and is shown
                    // as the empty page with a toast.
                    e.printStackTrace();
                    refreshLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    stopRefreshAndLoad();
                    ToastUtil.showToast("解析数据失败");
                }
            }

            @Override
            public void onFailure(Exception ex) {
                // Whichever page was requested, failure hides the list and shows the empty layout.
                LoadingUtils.dismissLoading();
                refreshLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                stopRefreshAndLoad();
                ToastUtil.showToast("服务异常~" + ex.getMessage());
            }
        });
    }
}
