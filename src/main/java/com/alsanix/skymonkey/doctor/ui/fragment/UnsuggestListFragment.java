/*
 * Shows a server-side list of orders, fetched a page at a time, in a RecyclerView inside a
 * pull-to-refresh layout. Pull-to-refresh sets pageIndex to 1 and load-more increments it, and
 * both then call loadData. loadData posts that page number, then replaces the adapter contents for
 * page 1 or appends them for later pages. lazyLoad starts the first load by triggering a refresh.
 * Tapping a row records its position and opens a chat screen for that order; initFragment later
 * removes the row at that recorded position.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.UnsuggestListAdapter;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.bean.UnsuggestListEntity;
import com.alsanix.skymonkey.doctor.bean.reqbean.UnTransactionRequest;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBackSupportTime;
import com.alsanix.skymonkey.doctor.ui.EaseLocalImBaseActivity;
import com.alsanix.skymonkey.doctor.ui.SuggestionImActivity;
import com.alsanix.skymonkey.doctor.ui.view.status_view.MultiViewHelper;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collection;

/**
 * 诊断建议Fragment
 */

public class UnsuggestListFragment extends BasePagerFragment {
    /**
     * One-based page number sent with each request. It stays 0 until the first refresh sets it to
     * 1.
     */
    private int pageIndex;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private MultiViewHelper multiViewHelper;
    private SmartRefreshLayout refreshLayout;
    private UnsuggestListAdapter adapter;
    /**
     * Written by the item click handler and read by initFragment to know which row to remove.
     */
    private int selectedPosition;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_unsuggest_list, container, false);
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyLayout = rootView.findViewById(R.id.ll_layout_null);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        multiViewHelper = new MultiViewHelper(recyclerView);
        refreshLayout.setOnRefreshListener((new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                UnsuggestListFragment.this.pageIndex = 1;
                // Clears the "no more data" flag that an empty later page sets in loadData, so
                // load-more works again after a refresh.
                refreshLayout.setLoadmoreFinished(false);
                UnsuggestListFragment.this.loadData();
            }
        }));
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                UnsuggestListFragment.this.pageIndex = UnsuggestListFragment.this.pageIndex + 1;
                UnsuggestListFragment.this.loadData();
            }
        });
        // Later pages load only when the user pulls up, not automatically on reaching the end of
        // the list.
        refreshLayout.setEnableAutoLoadmore(false);
        initRecyclerView();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void initData() {

    }


    @Override
    public void lazyLoad() {
        // autoRefresh runs the refresh listener, which resets pageIndex to 1 and calls loadData.
        refreshLayout.autoRefresh();
    }

    /**
     * Requests the page held in pageIndex. The callbacks read pageIndex when the response arrives
     * to decide whether to replace or append, and they stop any running refresh or load-more
     * animation.
     */
    private void loadData() {
        UnTransactionRequest request = new UnTransactionRequest();
        request.setPage(pageIndex);
        HttpUtil.getInstance().post2(this, "https://api.clinic-app.example/order/v1/unsuggest-order/list", request, new OnStringCallBackSupportTime() {
            @Override
            public void onSuccess(String s, long time) {
                multiViewHelper.showContent();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadmore();
                }
                try {
                    UnsuggestListEntity entity = GsonUtil.fromJson2(s, UnsuggestListEntity.class);
                    // Example: page 1 with 3 items replaces the list. Page 1 with 0 items hides
                    // the list and shows the empty layout. Page 3 with 0 items keeps the rows
                    // already shown and marks load-more finished.
                    if (entity != null && entity.getData().size() != 0) {
                        if (pageIndex == 1) {
                        adapter.setNewData(entity.getData());
                        } else {
                            adapter.addData((Collection) entity.getData());
                        }
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else if (pageIndex == 1) {
                        refreshLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        refreshLayout.setLoadmoreFinished(true);
                    }
                    multiViewHelper.showContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Exception e, long time) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadmore();
                }
                // The disconnect view replaces the list only when no rows are shown. If rows are
                // already loaded, a failure just stops the animations. Retry restarts from page 1
                // through autoRefresh.
                if (adapter == null || adapter.getData().size() == 0) {
                    multiViewHelper.showDisconnectLarge(new MultiViewHelper.OnDisconnectClickListener() {
                        @Override
                        public void onRetry() {
                            refreshLayout.autoRefresh();
                        }
                    });
                }
            }
        });
    }

    @Override
    public String getTitle() {
        return "诊断建议";
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no data; the first successful page fills it through setNewData.
        adapter = new UnsuggestListAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedPosition = position;
                // The position indexes the adapter's current data list, which also determines what
                // initFragment removes.
                UnsuggestListEntity.Item item = (UnsuggestListEntity.Item) adapter.getData().get(position);
                String orderNo = item.getOrderNo();
                EaseLocalImBaseActivity.launch(getActivity(),orderNo,item.getRoomId(),2,SuggestionImActivity.class);
            }
        });
    }

    /**
     * Removes the most recently clicked row and animates its removal. If the list has changed so
     * that the position no longer exists, List.remove throws and the exception is only printed.
     */
    public void initFragment() {
        try {
            adapter.getData().remove(selectedPosition);
            adapter.notifyItemRemoved(selectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
