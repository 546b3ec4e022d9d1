/*
 * Shows a paged list of balance change records fetched from the account log endpoint, topped by a
 * header with the last time from the first response. onResume and pull-to-refresh load page 1 and
 * replace the list, while load-more increments page and appends. Every request goes through
 * loadData, which handles the loading dialog and the refresh indicators. It also switches between
 * the list, the empty layout and the disconnect view. Tapping a row opens a detail screen chosen
 * by the row's business category.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.MyDiscoveryBalanceChangeListAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.bean.DiscoveryBalaceChangeResponseBean;
import com.alsanix.skymonkey.doctor.bean.PublicParamPageWithTimeBean;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.db.RealmHelper;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.status_view.MultiViewHelper;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.time.MessageDateUtils;
import com.alsanix.skymonkey.doctor.walletaccount.WithdrawDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Date;
import java.util.List;

/**
 * 余额变动列表
 */
public class DiscoveryBalanceChangeListActivity extends BasePubLeftActivity {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Next page to request, starting at 1; load-more increments it before the request, and nothing
     * rolls it back when that request fails.
     */
    private int page = 1;
    private boolean isLoadMore = false;
    private LinearLayout emptyLayout;

    private RealmHelper realmHelper;
    private MyDiscoveryBalanceChangeListAdapter adapter;
    /**
     * Last parsed response; createTimeHeader reads its last time, so it must be assigned before
     * the header is built.
     */
    private DiscoveryBalaceChangeResponseBean responseBean;
    private LinearLayout contentLayout;
    MultiViewHelper viewHelper;


    @Override
    public int getLayoutId() {
        return R.layout.activity_discovery_balance_change_list;
    }

    @Override
    public String getBarTitle() {
        return "余额变动";
    }

    @Override
    public void onBackClick() {
        finish();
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
    public void onRightClick() {

    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public void initViews() {
        super.initViews();
        refreshLayout=  findViewById(R.id.rl_content);
        contentLayout = findViewById(R.id.ll_content);
        // MultiViewHelper switches contentLayout between the real content and a disconnect view
        // with a retry action.
        viewHelper = new MultiViewHelper(contentLayout);
        recyclerView = findViewById(R.id.rv_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        emptyLayout = findViewById(R.id.ll_discovery_null_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, which makes loadData replace the adapter data
                // instead of appending.
                page = 1;
                isLoadMore = false;
                loadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: with pages 1 and 2 shown, page becomes 3 and loadData appends page 3 to
                // the existing rows.
                page++;
                isLoadMore = true;
                loadData();
            }
        });
    }

    private void loadData() {
        LoadingUtils.showLoading(this, "请稍候...");
        long receiveSysInfoTime = (long) SharePreferencesFactory.getDefault().getValue("discovery_systemserviceinfo_list_time", 0L);

        PublicParamPageWithTimeBean pageWithTimeBean = new PublicParamPageWithTimeBean();
        pageWithTimeBean.setPage(page);
        // Start time 0 is sent on every request; only the page number varies between calls.
        pageWithTimeBean.setStartTime(0L);
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/account/v1/predeposit/log", pageWithTimeBean, new OnStringCallBack() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
            public void onSuccess(String json) {
                LoadingUtils.dismissLoading();
                // Stops whichever indicator started this request, refresh or load-more, before the
                // list changes.
                finishRefreshing();
                viewHelper.showContent();
                responseBean = GsonUtil.fromJson2(json, DiscoveryBalaceChangeResponseBean.class);
                List<DiscoveryBalaceChangeResponseBean.DataBean> data = responseBean.getData();
                // The adapter and its header are created only on the first successful response;
                // later responses replace or extend its data.
                if (adapter == null){
                    adapter = new MyDiscoveryBalanceChangeListAdapter(data,R.layout.item_balance_change);
                    // The header is built right after responseBean is assigned, so it shows the
                    // last time of the first response and is not updated later.
                    adapter.addHeaderView(createTimeHeader());
                    // Keeps the header visible even when the list is empty.
                    adapter.setHeaderAndEmpty(true);
                    recyclerView.setAdapter(adapter);
                } else if (page == 1) {
                    adapter.setNewData(data);
                } else if (data != null) {
                    adapter.addData(data);
                }
                //正常显示数据
                if (data != null) {
                    // The empty layout appears only when the adapter holds no rows in total; a
                    // load-more page with no rows keeps the list visible.
                    if (adapter.getData().size() == 0) {
                        refreshLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        // The listener is set again on every non-empty load, and it reads the
                        // tapped row from the activity's adapter by position.
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                int bizCategory = ((DiscoveryBalaceChangeResponseBean.DataBean) DiscoveryBalanceChangeListActivity.this.adapter.getData().get(position)).getBizCategory();
                                // Categories 1, 2 and 6 open income, withdrawal and reward details
                                // with the row's bill number; any other category ignores the tap.
                                switch (bizCategory) {
                                    case 1:     //收入
                                        String billNo = ((DiscoveryBalaceChangeResponseBean.DataBean) DiscoveryBalanceChangeListActivity.this.adapter.getData().get(position)).getBizBillNo();
                                        Intent intent = new Intent(DiscoveryBalanceChangeListActivity.this, InComeOrderListDetailActivity.class);
                                        intent.putExtra("billNo", billNo);
                                        startActivity(intent);
                                        break;
                                    case 2:   //提现
                                        String billon = ((DiscoveryBalaceChangeResponseBean.DataBean) DiscoveryBalanceChangeListActivity.this.adapter.getData().get(position)).getBizBillNo();
                                        Intent intent1 = new Intent(DiscoveryBalanceChangeListActivity.this, WithdrawDetailActivity.class);
                                        // The withdrawal screen gets the bill number under the key
                                        // billon, while the other two screens get it under billNo.
                                        intent1.putExtra("billon", billon);
                                        startActivity(intent1);
                                        break;
                                    case 6:   //打赏
                                        String billNoPay = ((DiscoveryBalaceChangeResponseBean.DataBean) DiscoveryBalanceChangeListActivity.this.adapter.getData().get(position)).getBizBillNo();
                                        Intent intentPay = new Intent(DiscoveryBalanceChangeListActivity.this, RewardOrderListDetailActivity.class);
                                        intentPay.putExtra("billNo", billNoPay);
                                        startActivity(intentPay);
                                        break;
                                }
                            }
                        });
                    }
                } else {
                    // A response with no data list shows the empty layout even when rows from
                    // earlier pages are still in the adapter.
                    refreshLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Exception ex) {
                // Any exception while switching to the disconnect view is caught and printed, so
                // it does not propagate out of the callback.
                try {
                    LoadingUtils.dismissLoading();
                    finishRefreshing();
                    viewHelper.showDisconnect(new MultiViewHelper.OnDisconnectClickListener() {
                        @Override
                        public void onRetry() {
                            // Retry reuses the current page; after a failed load-more from page 2,
                            // page is already 3, so the retry requests page 3 again.
                            loadData();
                        }
                    });

                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }

            }
        });
    }


    /**
     * Inflates the time header and fills it from responseBean; if responseBean is null or
     * formatting fails, the exception is printed and the header comes back with its text unset.
     */
    private View createTimeHeader() {
        View headerView = getLayoutInflater().inflate(R.layout.item_time_header, null);
        String formatTime = "";
        try {
            Date receiveTime = new Date(responseBean.getLastTime());
            formatTime = MessageDateUtils.formatMessageTime(receiveTime);
            TextView timeTextView = headerView.findViewById(R.id.tv_receive_sys_info_time);
            timeTextView.setText(formatTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headerView;
    }

    @Override
    public void initData() {
        realmHelper = new RealmHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen reloads page 1 and replaces the list, so rows added by earlier
        // load-mores are dropped back to the first page.
        page = 1;
        loadData();
    }


    // Ends a running refresh and a running load-more
    private void finishRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()){
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * Starts the screen with no extras; onResume issues the first request.
     */
    public static void start(Activity from){
        Intent i = new Intent(from,DiscoveryBalanceChangeListActivity.class);
        from.startActivity(i);
    }
}
