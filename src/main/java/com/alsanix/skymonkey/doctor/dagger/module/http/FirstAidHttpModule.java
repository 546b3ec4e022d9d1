/*
 * Sets up the first-aid list network objects on top of BaseHttpModule. It binds a Retrofit tagged
 * with the FirstAidListUrl qualifier and pointed at a fixed server, the FirstAidListService
 * created from it, and a RetrofitFirstAidListUtils that wraps the service.
 */
package com.alsanix.skymonkey.doctor.dagger.module.http;

import com.alsanix.skymonkey.doctor.dagger.qualifier.FirstAidListUrl;
import com.alsanix.skymonkey.doctor.service.FirstAidListService;
import com.alsanix.skymonkey.doctor.utils.RetrofitFirstAidListUtils;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@Module
public class FirstAidHttpModule extends BaseHttpModule {

    @FirstAidListUrl
    @Provides
    @Singleton
    Retrofit provideFirstAidListRetrofit(Retrofit.Builder builder, OkHttpClient okHttpClient) {
        return createRetrofit(builder, okHttpClient, "http://192.168.2.124:9805/");
    }

    @Provides
    @Singleton
    FirstAidListService provideFirstAidListService(@FirstAidListUrl Retrofit retrofit) {

        return retrofit.create(FirstAidListService.class);
    }

    @Provides
    @Singleton
    RetrofitFirstAidListUtils provideRetrofitFirstAidListUtils(FirstAidListService firstAidListService) {
        return new RetrofitFirstAidListUtils(firstAidListService);
    }
}
