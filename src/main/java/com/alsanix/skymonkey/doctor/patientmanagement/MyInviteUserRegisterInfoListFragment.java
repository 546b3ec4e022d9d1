/*
 * A pager page that lists the users the doctor has invited, loads ten at a time with pull-up
 * paging, and opens a user's details when a row is tapped. initView finds the views and creates
 * inviteAdapter with no data. initData then registers the load-more and item-click listeners on
 * those objects, so it depends on initView having run first. requestInviteList's callback stores
 * the reply in responseBean and fills or extends the adapter, and load-more reads responseBean to
 * decide whether to ask for the next page. initFragment ends the refresh and load-more indicators
 * on every outcome.
 */
package com.alsanix.skymonkey.doctor.patientmanagement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.InviteUserListAdapter;
import com.alsanix.skymonkey.doctor.adapter.MyInviteUserListAdapter;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.bean.InvitePatientListResponseBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.ScanTwoDimenPatientInfoActivity;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我邀请的 用户注册信息列表
 */

public class MyInviteUserRegisterInfoListFragment extends BasePagerFragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MyInviteUserListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout emptyLayout;

    private TextView descView;
    private InviteUserListAdapter inviteAdapter;
    /**
     * Latest parsed reply; the load-more listener reads its page, pageSize and totalCount.
     */
    private InvitePatientListResponseBean responseBean;
    private List<InvitePatientListResponseBean.DataBean> dataList;

    /**
     * Page to request next; onResume sets it back to 1 and the load-more listener raises it.
     */
    private int page = 1;

    private LinearLayout unusedLayout;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, so the root view takes no layout parameters from the
        // container.
        View view = inflater.inflate(R.layout.fragment_my_invite_user_list, null);
        return view;
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyLayout = rootView.findViewById(R.id.layout_empty_page);
        emptyLayout.setVisibility(View.GONE);
        TextView emptyText = rootView.findViewById(R.id.tv_empty_text);
        // Replaces the empty layout's text with a prompt to share the doctor's QR code.
        emptyText.setText("分享医师二维码，可以邀请更多的人找您问诊");
        descView = rootView.findViewById(R.id.tv_general_desc);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // Starts with no data and is attached to the RecyclerView only once a first page returns
        // rows.
        inviteAdapter = new InviteUserListAdapter(R.layout.item_patient_base_info_list, null);
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The list is requested on every resume, starting again from the first page.
     * page is reset here, so the adapter is reattached and its data replaced.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            page = 1;
            requestInviteList();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {

        // 上拉加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: a reply with page 1, pageSize 10 and totalCount 15 gives 10 < 15, so
                // page 2 is requested. At page 2 it gives 20 >= 15, and only the indicator is
                // ended.
                if (responseBean.getPage() * responseBean.getPageSize() >= responseBean.getTotalCount()) {
                    initFragment();
                } else {
                    // Raised before the call so the request carries the new page, and the
                    // callback's page == 1 test picks the append branch.
                    page += 1;
                    requestInviteList();
                }
            }
        });
        // The listener belongs to the adapter object, so it stays in effect across the setAdapter
        // call that each first-page load makes.
        inviteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's own list, which after load-more holds every page
                // appended so far, not just the latest dataList.
                InvitePatientListResponseBean.DataBean dataBean = (InvitePatientListResponseBean.DataBean) inviteAdapter.getData().get(position);
                ScanTwoDimenPatientInfoActivity.start(getActivity(),dataBean.getUserId(),1);
            }
        });
    }

    /**
     * Ends the refresh and load-more indicators, each only while it is running, so every callback
     * path can call it.
     */
    private void initFragment() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * Rebuilt on each request, so it holds only the latest page and pageSize.
     */
    private Map params;

    private void requestInviteList() {
        params = new HashMap();
        params.put("page", page);
        params.put("pageSize", 10);
        // The loading dialog is shown once per request and dismissed at the start of both
        // callbacks.
        LoadingUtils.showLoading(getActivity(), "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v1/recommend/list", params, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before the try block, so the dialog closes even when parsing throws.
                LoadingUtils.dismissLoading();
                try {
                    initFragment();
                    responseBean = GsonUtil.fromJson2(result, InvitePatientListResponseBean.class);
                    if (responseBean != null ){
                        // totalCount covers all pages, so the text is the same whichever page
                        // arrived.
                        descView.setText("已邀请" + responseBean.getTotalCount() + "名用户");
                        dataList = responseBean.getData();
                        if( dataList != null && dataList.size() != 0 ){
                            // Page 1 attaches the adapter and passes the list as is. Later pages
                            // append it through addData.
                            if (page == 1) {
                                recyclerView.setAdapter(inviteAdapter);
                                inviteAdapter.setNewData(dataList);
                            } else {
                                inviteAdapter.addData((Collection) dataList);
                            }

                            refreshLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        } else{
                            // An empty data list on any page, not only the first, replaces the
                            // list with the empty layout and sets the count to zero.
                            descView.setText("已邀请0名用户");
                            refreshLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        refreshLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any exception from parsing or binding ends here; the list is hidden and a
                    // toast reports the failure.
                    e.printStackTrace();
                    refreshLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    initFragment();
                    ToastUtil.showToast("解析数据失败");
                }
            }

            @Override
            public void onFailure(Exception ex) {
                // A failed request resets the same views, so the list is hidden even when earlier
                // pages had loaded.
                LoadingUtils.dismissLoading();
                refreshLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                initFragment();
                ToastUtil.showToast("服务异常~" + ex.getMessage());
            }
        });
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public String getTitle() {
        return "我邀请的";
    }
}
