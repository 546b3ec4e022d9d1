/*
 * Shows the doctor's consultation appointments as a paged list fetched by POST, with
 * pull-to-refresh and load-more through a SmartRefreshLayout. The page counter and the last parsed
 * response are shared between the listeners and initFragment. Refresh resets the page to 1, and
 * load-more advances it only while page × pageSize is below the total. Each successful response
 * either replaces the adapter's data (page 1) or appends to it, then switches between the list and
 * an empty layout. Reloads come from onResume, from the @Subscribe cancel handler, and from
 * becoming visible after an item was opened.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.AppointmentListAdapter;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.bean.PatientConsultationAppointListReponseBean;
import com.alsanix.skymonkey.doctor.bean.eventbusbean.PatientCancelAppointOrderBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.ServiceDetailsPageActivity;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 预约服务的fragment
 */
public class ServiceFragmentV2 extends BasePagerFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * page is the 1-based page sent as "page", and pageSize is sent as "size". Both stay 0 until
     * onResume sets them to 1 and 30.
     */
    private int page, pageSize;
    private AppointmentListAdapter adapter;
    /**
     * The last parsed response. Load-more reads its page, pageSize and totalCount to decide
     * whether another page exists.
     */
    private PatientConsultationAppointListReponseBean response;
    private RelativeLayout emptyLayout;
    /**
     * Set to 1 when an item is opened and back to 0 in onResume. While it is nonzero, becoming
     * visible reloads the list.
     */
    private int needRefresh;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_service_v2, null);
    }

    @Override
    public void initView() {
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        emptyLayout = rootView.findViewById(R.id.empty_rl);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Starts with no data. initFragment fills it on the first successful response.
        adapter = new AppointmentListAdapter(R.layout.item_appoint_list, null);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the response replace the list instead of appending to
                // it.
                page = 1;
                initFragment();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: page 2, pageSize 30, totalCount 55 gives 60 ≥ 55. No request is sent
                // and only the load-more indicator is stopped.
                if (response.getPage() * response.getPageSize() >= response.getTotalCount()) {
                    //已加载完全部数据
                    finishRefresh();
                } else {
                    page++;
                    initFragment();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume reloads by itself, so clearing the flag keeps a following visibility change
        // from sending a second request.
        needRefresh = 0;
        page = 1;
        pageSize = 30;
        initFragment();
        Logger.logError("LifeCycle", "Fragment - onResume");
    }

    public void initFragment() {
        final Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", pageSize);
        // The dialog opened here is dismissed in both callbacks, whether the request succeeds or
        // fails.
        LoadingUtils.showLoading(getActivity(), "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/order/v1/consultation/doctor/list", params, new OnStringCallBack() {
            @Override
            public void onSuccess(String data) {
                LoadingUtils.dismissLoading();
                // Stops whichever indicator started this request before the new data is applied.
                finishRefresh();
                response = GsonUtil.fromJson2(data, PatientConsultationAppointListReponseBean.class);
                if (response != null) {
                    List<PatientConsultationAppointListReponseBean.DataBean> list = response.getData();
                    // An empty page hides the whole refresh layout and shows the empty layout,
                    // whatever the page number.
                    if (list.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                        return;
                    }
                    // Page 1 replaces the adapter's contents, and any later page is appended to
                    // them.
                    if (page == 1) {
                        adapter.setNewData(list);
                    } else {
                        adapter.addData(list);
                    }
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    // The listener is attached again on every successful load. It reads the item
                    // from the fragment's adapter, not from the adapter argument.
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Marks the list as stale so that returning to this tab before the
                            // next resume reloads it.
                            needRefresh = 1;
                            String orderNo = ((PatientConsultationAppointListReponseBean.DataBean)ServiceFragmentV2.this.adapter.getData().get(position)).getOrderNo();
                            ServiceDetailsPageActivity.start(getActivity(), orderNo);
                        }
                    });
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                finishRefresh();
                // On failure the loaded items stay shown. With nothing loaded, the empty layout is
                // shown instead of the list.
                if (adapter.getData().isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Logger.logError("ServiceFragmentV2", "setUserVisibleHint");
            // Reloads only if an item was opened since the last onResume, and keeps the current
            // page value.
            if (needRefresh != 0) {
                initFragment();
            }
        }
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


    /**
     * Runs as an EventBus subscriber. A cancelled appointment reloads the list from page 1.
     */
    @Subscribe
    public void patientCancelAppointOrder(PatientCancelAppointOrderBean bean) {
        page = 1;
        initFragment();
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public String getTitle() {
        return "患者预约";
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void lazyLoad() {

    }
}
