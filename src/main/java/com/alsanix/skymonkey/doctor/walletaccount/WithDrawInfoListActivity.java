/*
 * Shows the signed-in user's withdrawal records as a paged list. initData sets up the adapter and
 * loads page 1. Pull-to-refresh resets to page 1, and load-more moves to the next page while the
 * last response reports more records. The page, isLoadMore and listBean fields carry state between
 * the refresh listeners and requestWithdrawList's callbacks, so page 1 replaces the adapter's data
 * and later pages are appended. Tapping a row opens that record's detail screen.
 */
package com.alsanix.skymonkey.doctor.walletaccount;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.WithDrawInfoListAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.WalletTradeInfoListResponse;
import com.alsanix.skymonkey.doctor.bean.WithDrawDetailListSubDataBean;
import com.alsanix.skymonkey.doctor.bean.WithDrawInfoListBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class WithDrawInfoListActivity extends BasePubLeftActivity {


    private RecyclerView recyclerView;
    private WithDrawInfoListAdapter adapter;
    private WalletTradeInfoListResponse tradeInfoResponse;

    /**
     * 1-based page number sent with each request. Refresh resets it to 1, load-more adds one, and
     * a failed load-more takes one back.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    /**
     * Last parsed response, null before the first success. Its page, pageSize and totalCount
     * decide whether load-more sends another request.
     */
    private WithDrawInfoListBean listBean;
    /**
     * Tells onFailure whether the failed request was a load-more, which decides whether to roll
     * page back.
     */
    private boolean isLoadMore = false;
    private LinearLayout contentLayout;
    private LinearLayout emptyLayout;

    @Override
    public void onBackClick() {
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WithDrawInfoListActivity.class);
        context.startActivity(intent);
    }


    @Override
    public String getBarTitle() {
        return "提现记录";
    }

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
    public void initViews() {
        super.initViews();
        
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        emptyLayout = (LinearLayout) findViewById(R.id.rl_empty_layout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

        recyclerView = (RecyclerView) findViewById(R.id.list_rv);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);


        // 设置布局管理器（Y轴方向）
        recyclerView.setLayoutManager(manager);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLoadMore = false;
                page = 1;
                requestWithdrawList();
                // finishRefresh runs right after the request is sent, not when it completes, so
                // the indicator stops before the new data arrives.
                finishRefresh();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // For example, page 2 with pageSize 20 and totalCount 35 gives 40 >= 35, so no
                // request is sent; on page 1 the product is 20 < 35, so page 2 is requested.
                if (listBean == null || listBean.getPage() * listBean.getPageSize() >= listBean.getTotalCount()) {
                    finishRefresh();
                    return;
                }
                page += 1;
                isLoadMore = true;
                requestWithdrawList();
                finishRefresh();
            }
        });

    }

    @Override
    public void initData() {
        adapter = new WithDrawInfoListAdapter(R.layout.item_agency_everytime_income_info_list, null);
        recyclerView.setAdapter(adapter);
        
        requestWithdrawList();
        
    }

    /**
     * 提现记录
     */
    private void requestWithdrawList() {
        Map<String, Object> params = new HashMap<>();
        params.put("page",page);
        // A fixed page size of 20 is requested, while the load-more check uses the pageSize the
        // server returns.
        params.put("pageSize",20);
        params.put("customerId", JKUser.getInstance().getUserId());
        HttpUtil.getInstance().post2(this, "https://api.wallet-service.example/account/v1/withdraw/record/paging-query", params, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {

                try {
                    listBean = GsonUtil.fromJson2(result, WithDrawInfoListBean.class);
                    if (listBean!=null && listBean.getData()!=null) {
                        // An empty data list shows the empty layout and hides the refresh layout.
                        if (listBean.getData().size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            // Page 1, from the first load or a refresh, replaces the adapter's
                            // data; later pages append to it.
                            if (page == 1) {
                                adapter.setNewData(listBean.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.addData((Collection) listBean.getData());
                                adapter.notifyDataSetChanged();
                            }

                            // Set again on every non-empty response. It looks up the tapped row in
                            // the activity's adapter field by position and casts it to
                            // WithDrawDetailListSubDataBean for the detail screen.
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                                    if (WithDrawInfoListActivity.this.adapter != null && WithDrawInfoListActivity.this.adapter.getData() != null){
                                        WithdrawBalanceDetailActivity.start(WithDrawInfoListActivity.this, (WithDrawDetailListSubDataBean) WithDrawInfoListActivity.this.adapter.getData().get(position));
                                    }
                                }
                            });
                        }
                    } else {
                        // A null bean or null data, a parse exception and a failed first page or
                        // refresh show the empty layout; a failed load-more keeps the list.
                        emptyLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Rolling back lets the next load-more request the same page again; for example, a
                // failed page 3 sets page to 2, and the next load-more sends 3 again. The list
                // stays visible.
                if (isLoadMore) {
                    page -= 1;
                    return;
                }

                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_info_list;
    }

    /**
     * Stops whichever indicator is active, refresh or load-more; any exception is only printed.
     */
    private void finishRefresh() {
        try {
            if (refreshLayout.isRefreshing()) {//是否在刷新
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {//是否在加载
                refreshLayout.finishLoadmore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getRightIconRes() {
        return 0;
    }
}
