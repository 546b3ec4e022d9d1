/*
 * Shows one tab of wallet transaction records as a paged, pull-to-refresh list from the same
 * predeposit list endpoint as the other wallet tabs. initView binds the views and listeners, and
 * onResume, refresh, load-more and retry all call initFragment with the page counter they set.
 * Load-more here always raises the page and asks for it. An empty later page is then rolled back
 * in the success callback. Each non-empty reply either rebuilds the adapter or appends to it, and
 * a tap opens RewardOrderListDetailActivity for that row.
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
import com.alsanix.skymonkey.doctor.adapter.WalletRewardListFragmentAdapter;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.bean.WalletTradeInfoListParam;
import com.alsanix.skymonkey.doctor.bean.WalletTradeInfoListResponse;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.RewardOrderListDetailActivity;
import com.alsanix.skymonkey.doctor.ui.view.status_view.MultiViewHelper;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collection;
import java.util.List;

public class WalletRewardListFragment extends BasePagerFragment implements AccessTokenInterface {
  private RecyclerView recyclerView;
  private WalletRewardListFragmentAdapter adapter;
  /**
   * One-based page sent with each request: reset to 1 by refresh and onResume, raised by
   * load-more, and lowered again when that page comes back empty.
   */
  private int page = 1;
  private boolean loadMore = false;
  private LinearLayout emptyView;
  private SmartRefreshLayout refreshLayout;
  MultiViewHelper statusHelper;
  private LinearLayout contentView;

  @Override
  public View createView(LayoutInflater inflater, ViewGroup container) {
    // Inflated without a parent; the base fragment handles attaching it.
    return inflater.inflate(R.layout.fragment_wallet_reward, null);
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
    // The helper switches the contentView area between the list and a disconnect state.
    statusHelper = new MultiViewHelper(contentView);
    recyclerView = rootView.findViewById(R.id.rv_consume);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(mLayoutManager);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        loadMore = false;
        // Page 1 makes the reply replace the adapter rather than add to it.
        page = 1;
        initFragment();
      }
    });
    refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
      @Override
      public void onLoadmore(RefreshLayout refreshLayout) {
        // No total-count check is made before asking for the next page; the empty-page rollback in
        // initFragment undoes the increment when nothing more exists.
        page++;
        loadMore = true;

        initFragment();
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
    // Each resume reloads page 1, discarding rows appended by earlier load-more calls.
    page = 1;
    initFragment();
  }

  @Override
  public void lazyLoad() {

  }

  @Override
  public String getTitle() {
    return "奖励";
  }

  /**
   * Posts a request for the current page behind a loading dialog; the reply is parsed into a
   * local, so no totals are kept between calls.
   */
  private void initFragment() {
    LoadingUtils.showLoading(getActivity(), "请稍候...");
    // The first argument is 6 here, and it is the only argument that differs among the three
    // wallet list fragments.
    WalletTradeInfoListParam param = new WalletTradeInfoListParam(6, 1, page);
    HttpUtil.getInstance().post2(this, "https://api.doctorapp.example/account/v1/predeposit/list", param, new OnStringCallBack() {
      @Override
      public void onSuccess(String response) {
        try {
          // The dialog, spinners and status view are reset before parsing, so the early returns
          // below leave them idle.
          LoadingUtils.dismissLoading();
          stopRefreshing();
          statusHelper.showContent();
          final WalletTradeInfoListResponse walletTradeInfoListResponse = GsonUtil.fromJson2(response, WalletTradeInfoListResponse.class);
          if (walletTradeInfoListResponse == null) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            return;
          }
          List<WalletTradeInfoListResponse.DataBean> list = walletTradeInfoListResponse.getData();
          // Example: page 3 returns no rows, so page drops back to 2, the list is left as it was,
          // and the next load-more requests page 3 again.
          if (page > 1 && list.size() == 0) {
            page--;
            return;
          }
          // A first page (or a missing adapter) builds a new adapter; later pages are appended to it.
          boolean fresh = page == 1 || adapter == null;
          if (fresh) {
            adapter = new WalletRewardListFragmentAdapter(R.layout.item_wallet_trade_info_list, list);
            recyclerView.setAdapter(adapter);
          }
          // Only page 1 can reach here with an empty list, because empty later pages returned
          // above, so the empty view is shown in place of the list.
          if (walletTradeInfoListResponse == null || list.size() == 0) {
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
            Logger.logError("账户明细-奖励 ：", "show");

            // Reattached on each non-empty reply; the field adapter holds every loaded row, so
            // position maps to the row tapped.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
              @Override
              public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String billon = WalletRewardListFragment.this.adapter.getData().get(position).getBizBillNo();
                Intent intent = new Intent(getActivity(), RewardOrderListDetailActivity.class);
                // The row's bill number is passed under the extra key "billNo".
                intent.putExtra("billNo", billon);
                startActivity(intent);
              }
            });
          }
        } catch (Exception e) {
          // Failures while handling the reply are printed only, after the loading UI has already
          // been cleared.
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(Exception ex) {
        try {
          LoadingUtils.dismissLoading();
          stopRefreshing();
          // The list is hidden and the disconnect state is shown, with a retry that calls
          // initFragment again.
          emptyView.setVisibility(View.VISIBLE);
          refreshLayout.setVisibility(View.GONE);
          statusHelper.showDisconnect(new MultiViewHelper.OnDisconnectClickListener() {
            @Override
            public void onRetry() {

              // The retry reuses the current page, which after a failed load-more still holds the
              // raised number.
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
   * Ends the refresh or load-more animation if one is running; every reply path calls it.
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
