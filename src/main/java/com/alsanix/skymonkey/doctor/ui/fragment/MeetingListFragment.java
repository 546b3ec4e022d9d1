/*
 * Lists consultation invitations in a RecyclerView inside a SwipeRefreshLayout; tapping an item
 * opens MeetingDetailActivity with that item's order number and patient code. Every load goes
 * through requestMeetingList, whose loading flag allows one request at a time. lazyLoad calls it
 * directly, while pull-to-refresh, onResume when visible and the disconnect retry go through
 * initFragment. MeetingListCallback clears the flag, records the response time in BadgeViewControl
 * and either fills the adapter or shows the empty layout. A failure while the list is still empty
 * shows a disconnect view with a retry action.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.MettingListAdapter;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.bean.MettingBean;
import com.alsanix.skymonkey.doctor.bean.MettingList;
import com.alsanix.skymonkey.doctor.cache.BadgeViewControl;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBackSupportTime;
import com.alsanix.skymonkey.doctor.ui.MeetingDetailActivity;
import com.alsanix.skymonkey.doctor.ui.view.status_view.MultiViewHelper;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;

import java.util.List;

public class MeetingListFragment extends BasePagerFragment {
    Unbinder unbinder;

    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        RefreshListener() {
        }

        @Override
        public void onRefresh() {
            initFragment();
        }
    }

    /**
     * Set just before posting and cleared at the start of both callbacks; while true, further
     * requests are dropped.
     */
    private boolean loading;
    private int pageNo = 1;
    @BindView(R.id.empty_rl) RelativeLayout emptyRl;
    @BindView(R.id.first_aid_rv) RecyclerView mMettingListRv;
    @BindView(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefresh;
    private MettingListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private MultiViewHelper multiViewHelper;
    /**
     * Kept from setUserVisibleHint so onResume refreshes only a visible page.
     */
    private boolean visibleToUser;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_metting_list, container, false);
        // Binding happens here, so the bound views exist before initView and initData use them.
        this.unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void initView() {
        this.multiViewHelper = new MultiViewHelper(this.mMettingListRv);
        this.adapter = new MettingListAdapter(getActivity(), null);
        this.layoutManager = new LinearLayoutManager(getActivity());
        // 1 is LinearLayoutManager.VERTICAL.
        this.layoutManager.setOrientation(1);
        this.mMettingListRv.setLayoutManager(this.layoutManager);
        this.mMettingListRv.setAdapter(this.adapter);
        // showEmptyView(true) hides the list, then the empty layout is hidden too, so both stay
        // hidden until the first response decides which to show.
        showEmptyView(true);
        this.emptyRl.setVisibility(View.GONE);
    }

    @Override
    public String getTitle() {
        return "会诊邀请";
    }

    @Override
    public void initData() {
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                // Position i indexes the adapter's current data, which setNewData replaced on the
                // last successful load.
                MeetingDetailActivity.start(getActivity(), ((MettingBean) MeetingListFragment.this.adapter.getData().get(i)).
                        getOrderNo(), ((MettingBean) MeetingListFragment.this.adapter.getData().get(i)).getPatientCode());
            }
        });
        // With load-more off, each response replaces the whole list.
        this.adapter.setEnableLoadMore(false);


        this.mSwipeRefresh.setOnRefreshListener(new RefreshListener());
    }

    public void initFragment() {
        // While the adapter reports loading, only the refresh spinner is stopped and no request is
        // made.
        if (this.adapter.isLoading()) {
            this.mSwipeRefresh.setRefreshing(false);
            return;
        }
        this.pageNo = 1;
        requestMeetingList();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Unlike initFragment, this neither resets pageNo nor checks the adapter's loading state.
     */
    @Override
    public void lazyLoad() {
        requestMeetingList();
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    class MeetingListCallback implements OnStringCallBackSupportTime {
        MeetingListCallback() {
        }

        @Override
        public void onSuccess(String response, long date) {
            loading = false;
            try {
                // A detached fragment's views may already be unbound, so the response is dropped.
                if (isDetached()) {
                    return;
                }
                mSwipeRefresh.setRefreshing(false);
                BadgeViewControl.getInstance().saveBadgeInsert(11, date);
                MettingList mettingList = GsonUtil.fromJson2(response, MettingList.class);

                // A null parse result, a null list and an empty list all end in the empty layout.
                if (mettingList == null || mettingList.getData() == null || mettingList.getData().size() == 0) {
                    multiViewHelper.showContent();
                    showEmptyView(true);
                    return;
                }
                showEmptyView(false);
                List<MettingBean> datas = mettingList.getData();

                adapter.setNewData(datas);
                multiViewHelper.showContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Exception e, long time) {
            loading = false;
            // A null mSwipeRefresh means the views were unbound, so there is nothing to update.
            if (mSwipeRefresh == null) {
                return;
            }
            showEmptyView(false);
            if (mSwipeRefresh.isRefreshing()) {
                mSwipeRefresh.setRefreshing(false);
            }
            // The disconnect view appears only when there is no data to show; otherwise the
            // previous list stays visible.
            if (adapter == null || adapter.getData().size() == 0) {
                multiViewHelper.showDisconnect(new MultiViewHelper.OnDisconnectClickListener() {
                    @Override
                    public void onRetry() {
                        // The spinner is shown before retrying; initFragment stops it again if the
                        // adapter reports loading.
                        mSwipeRefresh.setRefreshing(true);
                        initFragment();
                    }
                });
            }
        }
    }


    public void requestMeetingList() {
        if (!this.loading) {
            this.loading = true;
            // The request body is null, so every call asks for the same list regardless of pageNo.
            HttpUtil.getInstance().post4(this, "https://api.clinic.example/srv/v2/doctor/consultation/list", null, new MeetingListCallback(), "0");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }

    /**
     * The null checks let callbacks arriving after onDestroyView call this safely; the empty
     * layout and the list are always set to opposite visibility.
     */
    private void showEmptyView(boolean isShow) {
        if (this.emptyRl != null) {
            this.emptyRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (this.mMettingListRv != null) {
            this.mMettingListRv.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null list view means the views are still bound; the spinner is shown before the
        // refresh starts.
        if (this.visibleToUser && this.mMettingListRv != null) {
            this.mSwipeRefresh.setRefreshing(true);
            initFragment();
        }
    }


}
