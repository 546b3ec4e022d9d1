/*
 * Holds a video detail list service and returns the Observable from its getVideoList call
 * unchanged, adding no headers or parameters.
 */
package com.alsanix.skymonkey.doctor.utils;

import com.alsanix.skymonkey.doctor.bean.VideoListBean;
import com.alsanix.skymonkey.doctor.service.VideoDetailListService;

import rx.Observable;

public class RetrofitVideoDetailListUtils {

	private VideoDetailListService service;
	
	public RetrofitVideoDetailListUtils(VideoDetailListService service) {
		this.service = service;
	}
	
	public Observable<VideoListBean> getVideoDetailList(){

		return service.getVideoList();
	}
}
