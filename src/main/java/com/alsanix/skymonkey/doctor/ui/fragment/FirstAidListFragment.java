/*
 * Shows first-aid items in a two-column staggered grid with swipe refresh and load-more.
 * initInjector uses a Dagger component to supply the presenter and the adapter. The presenter
 * sends its result to showFirstAidList, which saves the items through RealmHelper and appends
 * every stored DataBean row to the adapter. Refresh and load-more request nothing new; both
 * re-show the list last received in dataList.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.FirstAidListAdapter;
import com.alsanix.skymonkey.doctor.base.MvpBaseFragment;
import com.alsanix.skymonkey.doctor.bean.DataBean;
import com.alsanix.skymonkey.doctor.bean.FirstAidListBean;
import com.alsanix.skymonkey.doctor.dagger.componet.activity.DaggerFirstAidListComponent;
import com.alsanix.skymonkey.doctor.db.RealmHelper;
import com.alsanix.skymonkey.doctor.presenter.FirstAidListPresenter;
import com.alsanix.skymonkey.doctor.presenter.impl.FirstAidListPresenterImpl;
import com.alsanix.skymonkey.doctor.ui.VideoPlayerListActivity;

import java.util.Collection;
import java.util.List;

public class FirstAidListFragment extends MvpBaseFragment<FirstAidListPresenterImpl> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, FirstAidListPresenter.View {
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;

    @BindView(R.id.empty_rl)
   RelativeLayout emptyRl;

    /**
     * List from the last showFirstAidList call; refresh and load-more both reset the adapter to
     * it.
     */
    private List<DataBean> dataList;

    /**
     * Delay in milliseconds (1000) before a refresh resets the list and stops the spinner.
     */
    private int refreshDelay = 1000;


    @Override
    protected int getLayoutId3() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void initViews() {
        mRecycleView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecycleView.setAdapter(adapter);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        adapter.setOnLoadMoreListener(this, mRecycleView);
        // Load-more is asked for once the list is scrolled to within 4 items of its end.
        adapter.setPreLoadNumber(4);
        ((FirstAidListAdapter)adapter).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the icon view of the clicked row and passes it to the player activity
                // along with the activity.
                ImageView imageView = (ImageView) FirstAidListFragment.this.adapter.getViewByPosition(position, R.id.aid_user_icon);
                VideoPlayerListActivity.start(getActivity(), imageView);
            }
        });
        // The screen starts with the empty layout shown and the swipe layout hidden.
        emptyRl.setVisibility(View.VISIBLE);
        mSwipeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initInjector() {
        DaggerFirstAidListComponent.create().inject(this);
    }

    @Override
    public void onLoadMoreRequested() {
        mSwipeLayout.setEnabled(true);
        adapter.loadMoreEnd(true);
        adapter.setNewData(dataList);
        adapter.loadMoreComplete();
        adapter.loadMoreEnd();
    }

    @Override
    public void showFirstAidList(FirstAidListBean firstAidListBean) {
        /**
         * 请求到数据
         */
        dataList = firstAidListBean.getData();
        // The presenter is given the list before the size check, so it also sees an empty result.
        presenter.checkEmpty(dataList);
        if(dataList.size()!=0){
            // 持久化后从数据库重新读取列表
            RealmHelper realmHelper = new RealmHelper(getActivity());
            realmHelper.saveObjectsAndTrimDefault(dataList, DataBean.class);
            adapter.addData((Collection) realmHelper.queryAll(DataBean.class));
            DataBean del = (DataBean) realmHelper.queryFirstCopy(DataBean.class);
        }
    }

    @Override
    public void onRefresh() {
        // Load-more stays off while a refresh is pending, so the two cannot overlap; it is turned
        // back on when the delayed reset runs.
        adapter.setEnableLoadMore(false);

        // The Handler posts to the looper of the thread that called onRefresh, and the reset runs
        // after refreshDelay milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setNewData(dataList);
                mSwipeLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
            }
        }, refreshDelay);
    }
}
