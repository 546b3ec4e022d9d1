/*
 * Shows the discovery tab's message list, whose data comes from the shared DiscoverListDataHelper
 * singleton. The fragment registers itself as that helper's listener and redraws through
 * onDataLoaded, onEmpty and onError. A pull to refresh calls onRefresh, which asks the helper to
 * reload. Resuming and becoming visible go through autoRefresh, which hands the refresh layout and
 * this listener to SmartRefreshLayoutFix. Tapping an item opens a screen chosen by the item's
 * numeric type string, marks the item read in the helper and redraws that row.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.DiscoverListAdapter;
import com.alsanix.skymonkey.doctor.base.BaseStateFragment;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.DiscoverListEntity;
import com.alsanix.skymonkey.doctor.cache.DiscoverListDataHelper;
import com.alsanix.skymonkey.doctor.instantmessage.JKImActivity;
import com.alsanix.skymonkey.doctor.socket.SocketLogger;
import com.alsanix.skymonkey.doctor.ui.DiscoveryBalanceChangeListActivity;
import com.alsanix.skymonkey.doctor.ui.DiscoverySystemServiceInfoList;
import com.alsanix.skymonkey.doctor.ui.Helper9KActivity;
import com.alsanix.skymonkey.doctor.ui.UnsuggestListActivity;
import com.alsanix.skymonkey.doctor.ui.view.status_view.MultiViewHelper;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.fix.SmartRefreshLayoutFix;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 发现tab
 */

public class MainDiscoveryFragment extends BaseStateFragment
        implements BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener, DiscoverListDataHelper.DiscoverListDateListener,
        OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    /**
     * Created on the first onDataLoaded, not in initView, so the list gets its layout manager and
     * adapter only once there is data.
     */
    private DiscoverListAdapter adapter;
    private MultiViewHelper multiViewHelper;

    @Override
    public Object initFragment() {
        return R.layout.fragment_main_discovery;
    }

    @Override
    public void initView() {
        initFakeStatusBar();
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyLayout = rootView.findViewById(R.id.ll_empty);
        // Only pull to refresh is offered; the helper's list is reloaded whole rather than paged.
        refreshLayout.setEnableLoadMore(false);
        // Switches the list area between content and the disconnect page shown by onError.
        multiViewHelper = new MultiViewHelper(recyclerView);
        initData2();
    }

    /**
     * 将假状态栏的高度设为状态栏高度
     */
    private void initFakeStatusBar() {
        TextView fakeStatusBar = rootView.findViewById(R.id.fake_status_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fakeStatusBar.getLayoutParams();
        layoutParams.height = UiUtils.getStatusBarHeight();
        fakeStatusBar.setLayoutParams(layoutParams);
    }

    private void initData2() {
        // The listener is set before init and notifyDataChanged, so any callback those trigger
        // already reaches this fragment.
        DiscoverListDataHelper.getInstance().setListener(this);
        DiscoverListDataHelper.getInstance().init();
        DiscoverListDataHelper.getInstance().notifyDataChanged();
    }

    @Override
    public void initData() {
        // Clears the empty layout and asks the helper to reload whenever the user pulls down.
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onDataLoaded(List<DiscoverListEntity.Item> data) {
        // Clears any disconnect page, stops the spinner and swaps the empty layout back for the
        // list before showing the new data.
        multiViewHelper.showContent();
        refreshLayout.finishRefresh();
        emptyLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        // The first delivery builds the layout manager and adapter; later ones only replace the
        // adapter's data.
        if (adapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(manager);
            adapter = new DiscoverListAdapter(data);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else {
            adapter.setNewData(data);
        }
    }

    @Override
    public void onEmpty() {
        // Hides the refresh layout and shows the empty layout instead, after stopping the spinner.
        multiViewHelper.showContent();
        refreshLayout.finishRefresh();
        emptyLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is still null if onResume comes before initView, so nothing is refreshed then.
        if (refreshLayout != null) {
            autoRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    public void autoRefresh() {
        SmartRefreshLayoutFix.applyRefreshListener(refreshLayout,this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints can come before the view exists, so a refresh is started only once
        // refreshLayout has been found.
        if (isVisibleToUser && refreshLayout != null) {
            autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onError() {
        UiUtils.showToast("网络不稳定，请您稍后再试");
        // The disconnect page replaces the list only when there is nothing to show; otherwise the
        // old items stay and only the toast appears.
        if (adapter == null || adapter.getData().size() == 0) {
            multiViewHelper.showDisconnect(new MultiViewHelper.OnDisconnectClickListener() {
                @Override
                public void onRetry() {
                    autoRefresh();
                }
            });
        }
        // Always stops the spinner, whether or not the disconnect page was shown.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view,
                                 int position) {
    }

    @Override
    public void onItemClick(BaseQuickAdapter a, View view, int position) {
        try {
            // Reads from the field adapter rather than the parameter a; a position outside its
            // data is caught below and nothing opens.
            DiscoverListEntity.Item item = adapter.getData().get(position);
            // The type is a string; a non-numeric value throws NumberFormatException, caught
            // below, so the tap does nothing.
            int type = Integer.parseInt(item.getType());
            // Each listed type opens its own screen, for example "3" opens the system service
            // list; other numbers do nothing and the item stays unread.
            switch (type) {
                //IM消息
                case 1:
                    MobclickAgent.onEvent(getActivity(), "DocCommunicateWithPatientUseIM",
                            JKUser.getInstance().getUserId().concat("医生使用IM"));
                    // A service type of 2 opens the chat with the service number attached; any
                    // other value opens the plain group chat.
                    if (item.getServiceType() == 2) {
                        JKImActivity.startWithServiceInfo(getActivity(), item.getImGroupId(), item.getImGroupName(),
                                item.getServiceType(), item.getServiceNo());
                        // Marks the item read in the shared helper, then redraws only that row so
                        // its read state shows at once.
                        DiscoverListDataHelper.getInstance().markRead(item);
                        a.notifyItemChanged(position);
                    } else {
                        JKImActivity.start3(getActivity(), item.getImGroupId(), item.getImGroupName());
                        DiscoverListDataHelper.getInstance().markRead(item);
                        a.notifyItemChanged(position);
                    }
                    SocketLogger.logVideoInfo("VideoServiceConnectHelper", "首页消息-点击加入的RoomId = ".concat(item.getImGroupId()));
                    break;
                //系统服务通知
                case 3:
                    DiscoverySystemServiceInfoList.start(getActivity());
                    DiscoverListDataHelper.getInstance().markRead(item);
                    a.notifyItemChanged(position);
                    break;
                case 4:
                    DiscoveryBalanceChangeListActivity.start(getActivity());
                    DiscoverListDataHelper.getInstance().markRead(item);
                    a.notifyItemChanged(position);
                    break;
                case 5:
                    UnsuggestListActivity.start(getActivity());
                    DiscoverListDataHelper.getInstance().markRead(item);
                    a.notifyItemChanged(position);
                    break;
                case 2:
                    Helper9KActivity.start(getActivity());
                    DiscoverListDataHelper.getInstance().markRead(item);
                    a.notifyItemChanged(position);
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
        // Shows the list area again before reloading, so a refresh started from the empty state
        // has a visible spinner.
        emptyLayout.setVisibility(View.GONE);
        this.refreshLayout.setVisibility(View.VISIBLE);
        DiscoverListDataHelper.getInstance().reloadData();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void lazyLoad() {
    }
}
