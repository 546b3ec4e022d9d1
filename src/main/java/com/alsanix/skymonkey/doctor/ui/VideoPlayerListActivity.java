/*
 * Shows a horizontally paged list of videos loaded by an injected VideoDetailPresenterImpl, inside
 * a HorizontalRefreshLayout that offers a pull action at each end. readIntentData finds the pager
 * and refresh layout and registers on EventBus. initViews dereferences those views, so
 * readIntentData must run before it. Data arrives through showVideoList, which passes the results
 * to the presenter's empty check and then to VideoPagerAdapter. A posted
 * VideoPagerToVideoListEvent closes the screen.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.ViewPager;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.VideoPagerAdapter;
import com.alsanix.skymonkey.doctor.base.LoadingBaseActivity;
import com.alsanix.skymonkey.doctor.bean.ResultsBean;
import com.alsanix.skymonkey.doctor.bean.VideoListBean;
import com.alsanix.skymonkey.doctor.dagger.componet.DaggerVideoDetailComponent;
import com.alsanix.skymonkey.doctor.dagger.module.http.VideoDetailHttpModule;
import com.alsanix.skymonkey.doctor.eventbus.VideoPagerToVideoListEvent;
import com.alsanix.skymonkey.doctor.presenter.VideoDetailPresenter;
import com.alsanix.skymonkey.doctor.presenter.impl.VideoDetailPresenterImpl;
import com.alsanix.skymonkey.doctor.ui.view.HorizontalRefreshLayout;
import com.alsanix.skymonkey.doctor.ui.view.RefreshCallBack;
import com.alsanix.skymonkey.doctor.ui.view.refreshhead.MaterialRefreshHeader;
import com.alsanix.skymonkey.doctor.utils.CommonUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoPlayerListActivity extends LoadingBaseActivity<VideoDetailPresenterImpl> implements VideoDetailPresenter.View, RefreshCallBack {
    private VideoPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private HorizontalRefreshLayout refreshLayout;
    private List<ResultsBean> Results;

    /**
     * Starts with a shared-element transition from the tapped ImageView, matched by the
     * transition-name string resource.
     */
    public static void start(Activity activity, ImageView view) {
        Intent intent = new Intent(activity, VideoPlayerListActivity.class);
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, CommonUtils.getString(R.string.transition_user_img)).toBundle());
    }

    @Override
    protected void loadData() {
        presenter.loadVideos();
    }

    @Override
    protected void initViews() {
        // Refresh mode 2 is set and a MaterialRefreshHeader is installed for each of the header
        // indices 0 and 1. This activity is the callback for both onRefresh and onLoadMore.
        refreshLayout.setEnabled(true);
        refreshLayout.setRefreshMode(2);
        refreshLayout.setRefreshHeader(new MaterialRefreshHeader(0), 0);
        refreshLayout.setRefreshHeader(new MaterialRefreshHeader(1), 1);
        refreshLayout.setRefreshCallback(this);
        pagerAdapter = new VideoPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        refreshLayout.startAutoRefresh(true);
    }


    @Override
    protected void initInjector() {
        // Builds the component with a new VideoDetailHttpModule and injects this activity's
        // presenter.
        DaggerVideoDetailComponent.builder()
                .videoDetailHttpModule(new VideoDetailHttpModule())
                .build()
                .inject(this);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_video_play_list;
    }

    @Override
    protected void readIntentData() {
        viewPager = (ViewPager) findViewById(R.id.video_view_pager);
        refreshLayout = (HorizontalRefreshLayout) findViewById(R.id.hor_refresh_layout);
        EventBus.getDefault().register(this);
    }

    @Override
    public void showVideoList(VideoListBean videoListBean) {
        // The list is kept in a field, checked for emptiness by the presenter, and then handed to
        // the adapter.
        Results = videoListBean.getResults();
        presenter.checkEmpty(Results);
        pagerAdapter.setResults(Results);
    }

    /**
     * Any posted VideoPagerToVideoListEvent finishes this activity; registration happens in
     * readIntentData.
     */
    @Subscribe
    public void onEventMainThread(VideoPagerToVideoListEvent event) {
        finish();
    }

    @Override
    public void onRefresh() {
        // After a 1000 ms delay the adapter is refreshed and a new load is requested. The refresh
        // indicator is closed right after the request is issued, not when showVideoList receives
        // data.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pagerAdapter.refresh();
                presenter.loadVideos();
                refreshLayout.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // Same delayed flow as onRefresh, except that the adapter's reload() is called instead of
        // refresh() before loading.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pagerAdapter.reload();
                presenter.loadVideos();
                refreshLayout.onRefreshComplete();
            }
        }, 1000);
    }
}
