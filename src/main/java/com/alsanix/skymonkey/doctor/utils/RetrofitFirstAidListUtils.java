/*
 * Fetches the first-aid list through the Retrofit service, sending the current user's token as a
 * Bearer credential together with a fixed JSON body.
 */
package com.alsanix.skymonkey.doctor.utils;

import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.FirstAidListBean;
import com.alsanix.skymonkey.doctor.service.FirstAidListService;

import rx.Observable;

public class RetrofitFirstAidListUtils {

	private FirstAidListService service;
	
	public RetrofitFirstAidListUtils(FirstAidListService service) {
		this.service = service;
	}
	
	public Observable<FirstAidListBean> getFirstAidList(){

		// The JSON argument is a constant, so every call sends the same uid whoever is logged in.
		return service.getMessageList("Bearer " + JKUser.getInstance().getToken(), "{\"uid\":10000008}");
	}
}
