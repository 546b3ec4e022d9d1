/*
 * Groups the contract for the video explanation screen: the view shows a VideoListBean, and the
 * presenter fetches it with loadVideos.
 */
package com.alsanix.skymonkey.doctor.presenter;

import com.alsanix.skymonkey.doctor.bean.VideoListBean;
import com.alsanix.skymonkey.doctor.interfaces.BaseView;

/**
 * 功能描述:视频讲解
 */

public interface VideoDetailPresenter {
    interface View extends BaseView<VideoListBean> {
        void showVideoList(VideoListBean videoListBean);
    }

    interface Presenter {
        void loadVideos();

    }
}
