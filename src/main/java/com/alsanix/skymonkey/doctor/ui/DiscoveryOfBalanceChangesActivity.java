/*
 * Shows the account's balance-change log in a vertical XRecyclerView under the base activity's
 * title bar. Each onResume resets the paging fields and posts one request; the success callback
 * parses the JSON with GsonUtil and, on a first load, wraps the returned list in a new adapter.
 * The refresh and load-more branches depend on isRefreshing and isLoadingMore, which no code in
 * this class sets, so only the first-load path adds rows here.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.DiscoveryOfBalanceChangeAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.bean.DiscoveryOfBalanceChangeResponseBean;
import com.alsanix.skymonkey.doctor.bean.DiscoveryOfCommentToMeRequestInterfaceBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;

/**
 * Balance-change list screen; data arrives only through loadBalanceChanges, started from onResume.
 */
public class DiscoveryOfBalanceChangesActivity extends BasePubLeftActivity {

    private XRecyclerView recyclerView;
    private DiscoveryOfBalanceChangeAdapter adapter;
    /**
     * Together with isLoadingMore, selects in onSuccess whether new data replaces the list or is
     * appended.
     */
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private int page;
    /**
     * Reset to true on every onResume and never cleared here, so each successful response builds a
     * fresh adapter.
     */
    private boolean isFirstLoad;
    private boolean hasMore;

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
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
        return R.layout.activity_discovery_of_balance_change;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Runs before the list is looked up so the status-bar flag is in place when the layout
        // first draws.
        setTranslucentStatus();
        recyclerView = (XRecyclerView) findViewById(R.id.rxv_discovery_of_banlance_change);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DiscoveryOfBalanceChangesActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here makes returning to the screen reload from scratch instead of keeping an
        // older adapter.
        isFirstLoad = true;
        page = 1;
        hasMore = true;
        loadBalanceChanges();
    }

    private void loadBalanceChanges() {
        // The page value sent is the literal "1"; the page field is not read when building this
        // request.
        DiscoveryOfCommentToMeRequestInterfaceBean bean = new DiscoveryOfCommentToMeRequestInterfaceBean("1");
        HttpUtil.getInstance().post2(DiscoveryOfBalanceChangesActivity.this, "https://api.doctor-service.example/account/v1/predeposit/log", bean, new OnStringCallBack() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    DiscoveryOfBalanceChangeResponseBean discoveryOfBalanceChangeResponseBean = GsonUtil.fromJson2(result, DiscoveryOfBalanceChangeResponseBean.class);

                    // A response that parses to null stops further paging and leaves the current
                    // adapter and list untouched.
                    if (discoveryOfBalanceChangeResponseBean == null) {
                        hasMore = false;
                        return;
                    }

                    if (isFirstLoad) {
                        adapter = new DiscoveryOfBalanceChangeAdapter(discoveryOfBalanceChangeResponseBean.getData());
                        recyclerView.setAdapter(adapter);
                    }

                    // A refresh clears the adapter then refills it; a load-more only appends. Both
                    // check the adapter for null because it exists only after a first load has
                    // succeeded.
                    if (isRefreshing) {
                        if (adapter != null) {
                            adapter.clearData();
                            adapter.addData(discoveryOfBalanceChangeResponseBean.getData());
                        }
                        recyclerView.refreshComplete();
                    } else if (isLoadingMore) {
                        if (adapter != null) {
                            adapter.addData(discoveryOfBalanceChangeResponseBean.getData());
                        }
                        recyclerView.loadMoreComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS lets the window draw beneath the status bar.
        if (Build.VERSION.SDK_INT >= 19) {//Build.VERSION_CODES.KITKAT
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public String getBarTitle() {
        // Title text shown in the base activity's bar.
        return "余额变动";
    }
}
