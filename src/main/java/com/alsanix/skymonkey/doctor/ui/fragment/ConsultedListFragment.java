/*
 * Shows a paged list of service orders for one status type, fetched from the server, with
 * pull-to-refresh and load-more through a SmartRefreshLayout. initView finds the views, wires both
 * listeners and builds the adapter, and lazyLoad starts the first load by calling autoRefresh.
 * Refresh and load-more both end in initFragment, which requests the page in pageIndex. A
 * successful response replaces the adapter data on page 1 and appends it on later pages. A failure
 * steps the page back and, when nothing is listed, shows a retry view. The server time from the
 * last successful response is kept for the item click handler.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.ConsultRecorderItemAdapter;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.bean.ConsultRecorderResponseBean;
import com.alsanix.skymonkey.doctor.bean.PublicParamPage;
import com.alsanix.skymonkey.doctor.cache.BadgeViewControl;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBackSupportTime;
import com.alsanix.skymonkey.doctor.ui.VideoCancelDetailActivity;
import com.alsanix.skymonkey.doctor.ui.VideoServiceEndDetailActivity;
import com.alsanix.skymonkey.doctor.ui.view.status_view.MultiViewHelper;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ConsultedListFragment extends BasePagerFragment {

    /**
     * Status type, 0 or 1, set by the constructor or restored by setArguments; it picks the tab
     * title, the category sent in each request (statusType + 1) and whether a click records a
     * badge.
     */
    private int statusType = 0;

    /**
     * 1-based page number of the latest request, stepped back when a load-more fails. Refresh
     * resets it to 1, and load-more increments it before requesting.
     */
    private int pageIndex;

    private SmartRefreshLayout refreshLayout;

    private LinearLayout emptyLayout;

    private ConsultRecorderItemAdapter adapter;

    private RecyclerView recyclerView;

    private MultiViewHelper viewHelper;

    /**
     * Server time reported by the most recent successful response, handed to BadgeViewControl when
     * a type-1 item is clicked; it is 0 until the first success.
     */
    private long serverTime;

    /**
     * Used when the system recreates the fragment; statusType then comes back through setArguments
     * from the "statusType" key.
     */
    public ConsultedListFragment(){

    }

    /**
     * A fresh fragment has no arguments yet, so a new Bundle is normally created here; storing the
     * type in it lets a recreated fragment get the same type back.
     */
    public ConsultedListFragment(int type) {
        statusType = type;
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putInt("statusType", type);
        setArguments(args);
    }

    /**
     * Reads "statusType" back whenever arguments are set, keeping the current value when the key
     * is absent.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            statusType = args.getInt("statusType", statusType);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public String getTitle() {
        // Tab title per type; any type other than 0 or 1 gets an empty title.
        switch (statusType) {
            case 0:
                return "完成订单";
            case 1:
                return "失败订单";
            default:
                return "";
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_consulted_list, container, false);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_layout_null);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout);

        viewHelper = new MultiViewHelper(recyclerView);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, and re-enables load-more because an empty
                // later page calls setLoadmoreFinished(true).
                pageIndex = 1;

                refreshLayout.setLoadmoreFinished(false);

                initFragment();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request is sent; onFailure lowers it again, so a
                // failed page 3 is retried as page 3.
                pageIndex++;
                initFragment();
            }
        });
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageIndex == 1) {
            if(refreshLayout != null){
                refreshLayout.isRefreshing();
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void lazyLoad() {
        // Starting with autoRefresh runs the refresh listener, so the first load takes the same
        // page-1 path as a manual refresh.
        refreshLayout.autoRefresh();
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    /**
     * 请求接口
     */
    private void initFragment() {

        PublicParamPage page = new PublicParamPage(pageIndex);
        // The server category is one higher than the local type: type 0 sends 1 and type 1 sends
        // 2.
        page.setStatusCategory(statusType + 1);
        HttpUtil.getInstance().post2(this, "https://api.doctor-app.example/order/v1/service-order/list", page, new OnStringCallBackSupportTime() {
            @Override
            public void onSuccess(String jsonArrayStr, long serviceTime) {

                serverTime = serviceTime;

                viewHelper.showContent();

                // Whichever indicator started this request is stopped, whether it came from
                // refresh or load-more.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }

                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadmore();
                }

                ConsultRecorderResponseBean response;

                try {
                    response = GsonUtil.fromJson2(jsonArrayStr, ConsultRecorderResponseBean.class);

                    // A null or empty result on page 1 hides the list and shows the empty layout;
                    // on a later page it only marks load-more finished, so no further pages are
                    // asked for, and pageIndex is left as it is.
                    if (response == null || response.getData().size() == 0) {
                        if (pageIndex == 1) {
                            refreshLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            refreshLayout.setLoadmoreFinished(true);
                        }

                    } else {

                        // Page 1 replaces the adapter contents, while later pages are appended
                        // after the rows already shown.
                        if (pageIndex == 1) {
                            adapter.setNewData(response.getData());
                        } else {
                            adapter.addData(response.getData());
                        }
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }

                    viewHelper.showContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e, long serviceTime) {

                // Steps back only past page 1, so after a failed refresh pageIndex stays 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }

                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }

                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadmore();
                }

                // The retry view appears only when nothing is listed; a failed load-more over
                // existing rows leaves the list visible. Retry reloads from page 1 through
                // autoRefresh.
                if (adapter == null || adapter.getData().size() == 0) {
                    viewHelper.showDisconnectLarge(new MultiViewHelper.OnDisconnectClickListener() {
                        @Override
                        public void onRetry() {
                            refreshLayout.autoRefresh();
                        }
                    });
                }

            }
        });

    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new ConsultRecorderItemAdapter(getActivity(), null);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (statusType == 1){
                    BadgeViewControl.getInstance().saveBadgeInsert(13,serverTime);
                }
                ConsultRecorderResponseBean.DataBean dataBean = (ConsultRecorderResponseBean.DataBean) adapter.getData().get(position);
                String orderNo = dataBean.getOrderNo();
                int status = dataBean.getStatus();
                int bizType = dataBean.getBizType();
                // The status decides the detail screen: 50 or above opens the service-end screen,
                // also passing whether bizType equals 2, and anything below 50 (for example 49)
                // opens the cancel screen.
                if (status >= 50) {
                    VideoServiceEndDetailActivity.start(getActivity(), orderNo, bizType == 2);
                } else {
                    VideoCancelDetailActivity.start(getActivity(), orderNo);
                }
            }
        });
    }
}
