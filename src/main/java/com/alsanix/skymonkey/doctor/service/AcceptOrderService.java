/*
 * Declares the Retrofit POST for the emergency-patient enter path. It sends a caller-built
 * RequestBody and emits the reply as a BaseHttpBean wrapping a list of AcceptOrderBean.
 */
package com.alsanix.skymonkey.doctor.service;

import com.alsanix.skymonkey.doctor.bean.AcceptOrderBean;
import com.alsanix.skymonkey.doctor.bean.BaseHttpBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AcceptOrderService {

    /**
     * 到诊
     */
    @POST("srv/v1/doctor/emergency-patient/enter")
    Observable<BaseHttpBean<List<AcceptOrderBean>>> acceptOrder(@Body RequestBody body);
}
