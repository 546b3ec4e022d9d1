/*
 * Shows unsettled withdrawal bills page by page, with the same refresh and load-more flow as the
 * income list. The current page goes out in an UnTransactionRequest. The isLoadMore flag and the
 * last parsed bean are shared between the listeners and the response callback. A load-more
 * response is appended to the existing adapter before the empty and end checks run, and any other
 * response builds a new adapter. An exception in the success path is only printed. A failed
 * request shows the empty view plus a disconnect state whose retry reloads. Tapping an item opens
 * the withdrawal detail screen.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.UnIncomeFragmentAdapter;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.bean.UnWithdrawBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.UnTransactionRequest;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.status_view.MultiViewHelper;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.walletaccount.WithdrawOrderListDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 医生提现未结算未体现账单  UnWithdrawFragment
 */
public class UnWithdrawFragment extends BasePagerFragment {
    private LinearLayout contentLayout;
    /**
     * Wraps contentLayout so that showContent and showDisconnect swap what that layout displays.
     */
    private MultiViewHelper multiViewHelper;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    private UnIncomeFragmentAdapter adapter;
    /**
     * 1-based page number copied into each request.
     */
    private int page = 1;
    /**
     * True only between a load-more trigger and the handling of its response. It selects appending
     * over building a new adapter.
     */
    private boolean isLoadMore = false;
    /**
     * Last parsed response. It is null before the first success, and load-more treats null as no
     * more data.
     */
    private UnWithdrawBean bean;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_un_withdraw_layout, null);
    }

    @Override
    public void initView() {
        contentLayout = rootView.findViewById(R.id.ll_content);
        emptyView = rootView.findViewById(2131297360);
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        multiViewHelper = new MultiViewHelper(contentLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Both resets are needed: the request starts again at page 1, and its response
                // builds a fresh adapter.
                page = 1;
                isLoadMore = false;
                initFragment();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: page 2, pageSize 20, totalCount 35 gives 40 ≥ 35. The indicator is
                // stopped and no request is sent.
                if (bean == null || bean.getPage() * bean.getPageSize() >= bean.getTotalCount()) {
                    //已加载完全部数据
                    finishRefresh();

                } else {
                    page++;
                    isLoadMore = true;
                    initFragment();
                }
            }
        });
    }

    private void initFragment() {
        // Only the page is set on the request. The fields are read in the callbacks after the
        // response arrives.
        UnTransactionRequest request = new UnTransactionRequest();
        request.setPage(page);
        HttpUtil.getInstance().post2(UnWithdrawFragment.this, "https://api.clinic.example/account/v1/refund/unfinished-withdraw-bill", request, new OnStringCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    // Restores the content state on every success, which clears a disconnect view
                    // left by an earlier failure.
                    multiViewHelper.showContent();
                    finishRefresh();
                    bean = GsonUtil.fromJson2(data, UnWithdrawBean.class);
                    final List<UnWithdrawBean.DataBean> list = bean.getData();
                    // A load-more response appends this page to the current adapter; any other
                    // response builds a new adapter from this page's list and attaches it.
                    if (isLoadMore && adapter != null) {
                        adapter.addData(list);
                    } else {
                        adapter = new UnIncomeFragmentAdapter(R.layout.item_un_income_layout, list);
                        recyclerView.setAdapter(adapter);
                    }
                    // An empty page hides the refresh layout and shows the empty view. Any
                    // appended items are already in the adapter at this point.
                    if (bean == null || list.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                        return;
                    }
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    if (isLoadMore) {
                        // Cleared before the branches so that later responses build a new adapter
                        // unless load-more is triggered again.
                        isLoadMore = false;
                        // The page was already appended above, so this branch only tells the
                        // adapter that load-more has ended.
                        if (bean.getPage() * bean.getPageSize() >= bean.getTotalCount()) {
                            //已加载完全部数据
                            adapter.loadMoreEnd();
                        } else {
                            // The createTime of the item at index page decides between marking
                            // load-more complete and failed. The items stay appended either way.
                            final String time = list.get(page).getCreateTime();
                            if (time != null) {
                                adapter.loadMoreComplete();
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.loadMoreFail();
                            }

                        }
                    }
                    // Attached again on every success. It uses the adapter passed to the callback
                    // to read the clicked item.
                    adapter.setOnItemClickListener(
                            new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent(getActivity(), WithdrawOrderListDetailActivity.class);
                                    // The bill code is taken from the adapter's item at the
                                    // clicked position. It is passed to the detail screen under
                                    // the key "billon".
                                    intent.putExtra("billon", ((UnWithdrawBean.DataBean) adapter.getItem(position)).getBillCode());
                                    startActivity(intent);
                                }
                            }
                    );
                } catch (Exception e) {
                    // Only the stack trace is printed here. The visibility of the views stays as
                    // it was when the exception was thrown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                try {
                    // On failure the list is hidden even if items were already loaded.
                    finishRefresh();
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    multiViewHelper.showDisconnect(new MultiViewHelper.OnDisconnectClickListener() {
                        @Override
                        public void onRetry() {
                            // Retry resends with the current page and isLoadMore values, so a
                            // failed load-more is retried as a load-more.
                            initFragment();
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Becoming visible always restarts from page 1 with a new adapter, which drops pages
            // added by load-more.
            page = 1;
            isLoadMore = false;
            initFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume resets and reloads the same way. When both this and a visibility change happen,
        // each one sends its own request.
        page = 1;
        isLoadMore = false;
        initFragment();
    }

    @Override
    public void initData() {

    }

    /**
     * Stops whichever indicator is active. When neither is active, nothing happens.
     */
    private void finishRefresh() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public String getTitle() {
        return "提现";
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }
}
