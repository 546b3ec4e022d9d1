/*
 * Shows one tab of wallet transaction records as a paged, pull-to-refresh list loaded from the
 * predeposit list endpoint. initView binds the views and installs refresh and load-more listeners.
 * onResume, refresh, load-more and retry each set the page counter and call initFragment, which
 * posts the request. The success callback stores the parsed reply in the response field, where the
 * load-more listener later reads its totals to decide whether another page exists. Page 1 rebuilds
 * the adapter, later pages are appended, and tapping a row opens WithdrawOrderListDetailActivity
 * with that row's bill number.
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
import com.alsanix.skymonkey.doctor.adapter.WalletWithDrawListFragmentAdapter;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.bean.WalletTradeInfoListParam;
import com.alsanix.skymonkey.doctor.bean.WalletTradeInfoListResponse;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.status_view.MultiViewHelper;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.walletaccount.WithdrawOrderListDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collection;
import java.util.List;

public class WalletWithdrawListFragment extends BasePagerFragment {
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Wraps contentView so that area can show either the list or a disconnect state with a retry.
     */
    MultiViewHelper statusHelper;
    private WalletWithDrawListFragmentAdapter adapter;
    /**
     * Latest parsed reply; null until the first request succeeds, and the load-more listener reads
     * its page, page size and total count.
     */
    private WalletTradeInfoListResponse response;
    /**
     * One-based page for the next request; refresh and onResume set it to 1, load-more raises it,
     * and an empty later page lowers it back.
     */
    private int page = 1;
    private boolean loadMore = false;
    private LinearLayout contentView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent; attaching the view is left to the base fragment.
        return inflater.inflate(R.layout.fragment_wallet_consumpt, null);
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        contentView = rootView.findViewById(R.id.ll_content);
        emptyView = rootView.findViewById(R.id.emptyLinearLayout);
        refreshLayout = rootView.findViewById(R.id.refresh_content_srl);
        // The helper is created over contentView, so contentView must be looked up before it.
        statusHelper = new MultiViewHelper(contentView);
        recyclerView = rootView.findViewById(R.id.rv_consume);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the reply replace the adapter instead of appending.
                page = 1;
                loadMore = false;
                initFragment();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // all pages already loaded
                if (response.getPage() * response.getPageSize() >= response.getTotalCount()) {
                    // Example: page 1 with page size 20 and total 15 gives 20 >= 15, so the
                    // spinner just stops; with total 45 it gives 20 < 45, so page 2 is fetched.
                    stopRefreshing();
                } else {
                    page++;
                    loadMore = true;
                    initFragment();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the first page, so rows appended by earlier load-more calls are
        // replaced.
        page = 1;
        initFragment();
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public String getTitle() {
        return "提现";
    }

    /**
     * Shows a loading dialog and posts the request for the current page; both callbacks dismiss
     * the dialog before doing anything else.
     */
    private void initFragment() {
        LoadingUtils.showLoading(getActivity(), "请稍候...");
        // Only the first argument differs among the three wallet list fragments in this package (2
        // here); the third is the page counter.
        WalletTradeInfoListParam param = new WalletTradeInfoListParam(2, 1, page);
        HttpUtil.getInstance().post2(this, "https://api.doctorapp.example/account/v1/predeposit/list", param, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The dialog, status view and spinners are cleared first, so each early return
                    // below leaves the screen idle.
                    LoadingUtils.dismissLoading();
                    statusHelper.showContent();
                    stopRefreshing();
                    // Kept in the field so the next load-more compares against this reply's page
                    // and totals.
                    WalletWithdrawListFragment.this.response = GsonUtil.fromJson2(response, WalletTradeInfoListResponse.class);
                    // A reply that parses to null is shown as the empty view.
                    if (WalletWithdrawListFragment.this.response == null) {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                        return;
                    }
                    List<WalletTradeInfoListResponse.DataBean> list = WalletWithdrawListFragment.this.response.getData();
                    // A later page with no rows restores the previous page number and keeps the
                    // rows on screen, so a new load-more requests the same page again.
                    if (page > 1 && list.size() == 0) {
                        page--;
                        return;
                    }
                    // The first page builds a new adapter and replaces the previous one; later
                    // pages are appended to the current adapter.
                    boolean fresh = page == 1 || adapter == null;
                    if (fresh) {
                        adapter = new WalletWithDrawListFragmentAdapter(R.layout.item_wallet_trade_info_list, list);
                        recyclerView.setAdapter(adapter);
                    }
                    // An empty list gets here only for page 1, since empty later pages returned
                    // above, so the empty view takes the list's place.
                    if (WalletWithdrawListFragment.this.response == null || list.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        // A fresh adapter takes the list as its data; an existing one appends it.
                        if (fresh) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData((Collection) list);
                        }
                        emptyView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        Logger.logError("账户明细-提现 ：", "show");

                        // Installed again on each non-empty reply; it looks rows up in the field
                        // adapter, which holds every loaded page.
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                String billon = WalletWithdrawListFragment.this.adapter.getData().get(position).getBizBillNo();
                                Intent intent = new Intent(getActivity(), WithdrawOrderListDetailActivity.class);
                                // The detail screen gets the bill number under the extra key
                                // "billon".
                                intent.putExtra("billon", billon);
                                startActivity(intent);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions while handling the reply are only printed; the loading UI is
                    // already cleared by then.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception ex) {
                try {
                    LoadingUtils.dismissLoading();
                    stopRefreshing();
                    // On failure the list is hidden, and the disconnect view offers a retry that
                    // reloads.
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    statusHelper.showDisconnect(new MultiViewHelper.OnDisconnectClickListener() {
                        @Override
                        public void onRetry() {

                            // Retry sends the current page again, which after a failed load-more
                            // is still the raised number.
                            initFragment();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Stops the refresh or load-more spinner if either is active; used by both callbacks and by
     * load-more when no page is left.
     */
    private void stopRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
    }
}
