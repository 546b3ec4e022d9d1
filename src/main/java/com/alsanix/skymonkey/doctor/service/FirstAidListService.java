/*
 * Declares a form-encoded Retrofit POST for the first-aid message list. It sends the Authorization
 * header and one data field as a string, and emits the parsed FirstAidListBean through an RxJava
 * Observable.
 */
package com.alsanix.skymonkey.doctor.service;

import com.alsanix.skymonkey.doctor.bean.FirstAidListBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface FirstAidListService {
    String BASE_URL = "http://192.168.2.124:9805/";

    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("jkapi/v1/emergencyHelp/getMessageList")
    Observable<FirstAidListBean> getMessageList(@Header("Authorization") String authorization, @Field("data") String map);
}
