/*
 * Connects a VideoDetailPresenter.View to the video list request. loadVideos passes the Observable
 * from the injected RetrofitVideoDetailListUtils to the execute method inherited from
 * BasePresenter. It passes along a callback that forwards the returned VideoListBean to the view.
 */
package com.alsanix.skymonkey.doctor.presenter.impl;

import com.alsanix.skymonkey.doctor.bean.VideoListBean;
import com.alsanix.skymonkey.doctor.presenter.BasePresenter;
import com.alsanix.skymonkey.doctor.presenter.VideoDetailPresenter;
import com.alsanix.skymonkey.doctor.utils.Callback;
import com.alsanix.skymonkey.doctor.utils.RetrofitVideoDetailListUtils;

import javax.inject.Inject;

public class VideoDetailPresenterImpl extends BasePresenter<VideoDetailPresenter.View> implements VideoDetailPresenter.Presenter {

    private RetrofitVideoDetailListUtils videoUtils;

    @Inject
    public VideoDetailPresenterImpl(RetrofitVideoDetailListUtils videoUtils) {
        this.videoUtils = videoUtils;
    }

    @Override
    public void loadVideos() {
        // Callback sets the loading state; the result goes to the view.
        execute(videoUtils.getVideoDetailList(), new Callback<VideoListBean>() {
            @Override
            public void onResponse(VideoListBean data) {
                // Uses the view field inherited from BasePresenter, so a view must be attached
                // when the response arrives.
                view.showVideoList(data);
            }
        });
    }
}
