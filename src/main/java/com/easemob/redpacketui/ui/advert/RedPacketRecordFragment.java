/*
 * Shows a paged list of red packet records under a header and loads further pages as the user
 * scrolls to the end. The first page is requested with type 20 at setup, and later pages with type
 * 30 from the scroll listener. pageIndex, offset, PAGE_SIZE and pageCount are shared between the
 * scroll listener and the presenter callbacks. A placeholder row marks a page in flight, and every
 * failure path removes it and rolls the counters back.
 */
package com.easemob.redpacketui.ui.advert;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.RPRecordContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.RPRecordPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.adapter.RecordListAdapter;
import com.easemob.redpacketui.netstatus.NetworkStatusUtil;
import com.easemob.redpacketui.recyclerview.widget.LinearLayoutManager;
import com.easemob.redpacketui.recyclerview.widget.RecyclerView;
import com.easemob.redpacketui.ui.activity.RPRecordActivity;
import com.easemob.redpacketui.ui.base.BaseFragment2;
import com.easemob.redpacketui.utils.PageCountCalculator;

import java.util.ArrayList;

public class RedPacketRecordFragment extends BaseFragment2 implements RPRecordContract.View {
    private RecordListAdapter adapter;
    /**
     * Set while a page request is in flight, so the scroll listener cannot start a second one.
     */
    private boolean isLoadingMore;
    private LinearLayoutManager layoutManager;
    private String userAvatar;
    private String userName;
    private int pageIndex = 1;
    private int offset = 0;
    /**
     * Starts at 12 and is then replaced by the page length the server reports.
     */
    private int PAGE_SIZE = 12;

    /**
     * Stays 0 until the first page arrives, so no extra page is requested before that.
     */
    private int pageCount = 0;

    public static RedPacketRecordFragment newInstance(String userName, String userAvatar) {
        RedPacketRecordFragment fragment = new RedPacketRecordFragment();
        Bundle args = new Bundle();
        args.putString("user_name", userName);
        args.putString("user_avatar", userAvatar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_record_fragment;
    }

    @Override
    public IBasePresenter getPresenter() {
        return createPresenter();
    }

    public RPRecordContract.Presenter<RPRecordContract.View> createPresenter() {
        return new RPRecordPresenter(1);
    }

    @Override
    public void refreshListData(ArrayList<RedPacketInfo> list, RedPacketInfo header, PageInfo pageInfo) {
        hideLoading();
        if (getActivity() != null) {
            ((RPRecordActivity) getActivity()).hideLoading();
        }
        this.adapter.setHeader(header);
        this.adapter.addData(list);
        PAGE_SIZE = pageInfo.length;
        offset = pageInfo.offset;
        this.pageCount = PageCountCalculator.getInstance().getPageCount(header.totalCount);
    }

    @Override
    public void addMoreListData(ArrayList<RedPacketInfo> list, PageInfo pageInfo) {
        PAGE_SIZE = pageInfo.length;
        offset = pageInfo.offset;
        if (isLoadingMore) {
            this.adapter.removeItem(this.adapter.getItemCount() - 1);
        }
        this.adapter.addData(list);
        isLoadingMore = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userName = getArguments().getString("user_name");
            userAvatar = getArguments().getString("user_avatar");
        }
    }

    @Override
    public void onLoadError(String loadingType, String message) {
        hideLoading();
        if (getActivity() != null) {
            ((RPRecordActivity) getActivity()).hideLoading();
        }
        if (isLoadingMore) {
            adapter.removeItem(adapter.getItemCount() - 1);
            isLoadingMore = false;
            pageIndex--;
            offset -= 12;
        }
        // A first-page failure shows an error view whose retry asks again for type 20 with the
        // current offset and size, and it shows a toast only for the no-network message; other
        // failure types show a toast for any non-empty message.
        if (loadingType.equals(String.valueOf(20))) {
            showErrorView(true, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((RPRecordActivity) getActivity()).showLoading();
                    ((RPRecordContract.Presenter) presenter).getRecordList(20, offset, PAGE_SIZE);
                }
            });
            if (!TextUtils.equals(getString(R.string.error_not_net_connect), message)) {
                return;
            }
        } else if (TextUtils.isEmpty(message)) {
            return;
        }
        showToast(message);
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {

        RecyclerView recordList = (RecyclerView) view.findViewById(R.id.record_list);
        recordList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        adapter = new RecordListAdapter(context, userName, userAvatar);
        recordList.setLayoutManager(layoutManager);
        recordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // load the next page once the last item is reached by a vertical scroll
                if (!isLoadingMore && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1 && (dy * dy) > (dx * dx) && pageIndex < pageCount) {
                    // The placeholder row (itemType 2) and the flag are set before the request, so
                    // repeated scroll events cannot trigger another load.
                    pageIndex++;
                    offset += 12;
                    RedPacketInfo loading = new RedPacketInfo();
                    loading.itemType = 2;
                    adapter.addItem(loading);
                    isLoadingMore = true;
                    if (NetworkStatusUtil.isNetworkAvailable(context)) {
                        ((RPRecordContract.Presenter) presenter).getRecordList(30, offset, PAGE_SIZE);
                    } else {
                        showToast(getString(R.string.no_network_connected));
                        // Offline, the row, flag, pageIndex and offset are all undone.
                        adapter.removeItem(adapter.getItemCount() - 1);
                        isLoadingMore = false;
                        pageIndex--;
                        offset -= 12;
                    }
                }
            }
        });
        recordList.setAdapter(adapter);
        ((RPRecordContract.Presenter) presenter).getRecordList(20, offset, PAGE_SIZE);
        showLoading();
    }
}
