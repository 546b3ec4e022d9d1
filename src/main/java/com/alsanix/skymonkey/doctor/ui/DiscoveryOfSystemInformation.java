/*
 * Shows the system-message list fetched in a single request for page 1 with a page size of 100.
 * Each onResume resets the paging fields and calls loadSystemMessages; on success the JSON is
 * parsed, wrapped in a new adapter and attached to the XRecyclerView. On a first load the adapter
 * is built a second time and the method returns, so the refresh and load-more branches run only
 * for a later response with isFirstLoad already false.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.DiscoveryOfSystemInfoAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.bean.DiscoveryOfSystemMsgListBean;
import com.alsanix.skymonkey.doctor.bean.PageWithPageSizeBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;

/**
 * System-message screen; like the other list screens it loads from onResume and binds in the
 * request callback.
 */
public class DiscoveryOfSystemInformation extends BasePubLeftActivity {

    private XRecyclerView recyclerView;

    private int page;
    private DiscoveryOfSystemInfoAdapter adapter;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private boolean isFirstLoad;
    private boolean hasMore;

    /**
     * The request below sets the size with the literal 100 and does not read this field.
     */
    private int pageSize=100;

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public void onBackClick() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_discovery_of_system_info;
    }

    @Override
    public void initViews() {
        super.initViews();
        recyclerView = (XRecyclerView) findViewById(R.id.rxv_discovery_of_system_info);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DiscoveryOfSystemInformation.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Here the status-bar flag is set after the list is configured, unlike the other two
        // screens.
        setTranslucentStatus();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting here makes every return to the screen fetch the list again and replace the
        // adapter.
        isFirstLoad = true;
        page = 1;
        hasMore = true;
        loadSystemMessages();
    }

    private void loadSystemMessages() {
        PageWithPageSizeBean pageWithPageSizeBean = new PageWithPageSizeBean();
        // Page and size are fixed, so repeated calls fetch the same first 100 entries.
        pageWithPageSizeBean.setPage(1);
        pageWithPageSizeBean.setPageSize(100);

        HttpUtil.getInstance().post2(DiscoveryOfSystemInformation.this, "https://api.doctor-service.example/mem/v1/system-msg/list", pageWithPageSizeBean, new OnStringCallBack() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    // No null check follows: a null parse result throws at getData, the exception
                    // is caught below and the list stays unchanged.
                    DiscoveryOfSystemMsgListBean discoveryOfSystemMsgListBean = GsonUtil.fromJson2(result, DiscoveryOfSystemMsgListBean.class);
                    // An adapter is attached on every success, before the first-load check.
                    adapter = new DiscoveryOfSystemInfoAdapter(discoveryOfSystemMsgListBean.getData());

                    recyclerView.setAdapter(adapter);
                    // On the first response the adapter is rebuilt, isFirstLoad is cleared and the
                    // method returns before the flag branches.
                    if (isFirstLoad) {
                        adapter = new DiscoveryOfSystemInfoAdapter(discoveryOfSystemMsgListBean.getData());
                        recyclerView.setAdapter(adapter);
                        isFirstLoad = false;
                        return;
                    }

                    // Refresh clears and refills the adapter; load-more appends; the null check
                    // covers an adapter that was never created.
                    if (isRefreshing) {
                        if (adapter != null) {
                            adapter.clearData();
                            adapter.addData(discoveryOfSystemMsgListBean.getData());
                        }
                        recyclerView.refreshComplete();
                    } else if (isLoadingMore) {
                        if (adapter != null) {
                            adapter.addData(discoveryOfSystemMsgListBean.getData());
                        }
                        recyclerView.loadMoreComplete();
                    }
                } catch (Exception e) {
                    // Errors are printed and swallowed, leaving whatever adapter was last
                    // attached.
                    e.printStackTrace();
                }
            }
        });
    }

    public void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= 19) {//Build.VERSION_CODES.KITKAT
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public String getBarTitle() {
        // Title text shown in the base activity's bar.
        return "系统消息";
    }

}
