/*
 * Retrofit declaration of the video list request.
 */
package com.alsanix.skymonkey.doctor.service;

import com.alsanix.skymonkey.doctor.bean.VideoListBean;

import retrofit2.http.GET;

import rx.Observable;

/**
 * Video list; the Retrofit base url (VideoDetailHttpModule) ends with ".../page/", the path is the
 * page number.
 */
public interface VideoDetailListService {
    /**
     * The relative path "1" always asks for the first page; there is no page parameter.
     */
    @GET("1")
    Observable<VideoListBean> getVideoList();
}
