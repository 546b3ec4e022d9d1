/*
 * Holds the HTTP setup shared by the feature modules: singleton bindings for a Retrofit builder,
 * an OkHttp builder and an OkHttp client with timeouts and connection retry set. createRetrofit is
 * the helper that subclasses call with their own base URL.
 */
package com.alsanix.skymonkey.doctor.dagger.module.http;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class BaseHttpModule {

    @Provides
    @Singleton
    Retrofit.Builder provideRetrofitBuilder() {
        return new Retrofit.Builder();
    }

    @Provides
    @Singleton
    OkHttpClient.Builder provideOkHttpBuilder() {
        return new OkHttpClient.Builder();
    }

    @Provides
    @Singleton
    OkHttpClient provideClient(OkHttpClient.Builder builder) {
        builder.connectTimeout(10,TimeUnit.SECONDS);//设置超时时间
        builder.readTimeout(20,TimeUnit.SECONDS);//设置请求超时时间
        builder.writeTimeout(20,TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);//设置出现错误进行重新请求

        return builder.build();
    }

    /**
     * Sets the base URL and client on the given builder, then adds the RxJava call adapter and the
     * Gson converter, so service methods can return RxJava types and bodies are read from JSON. It
     * is not a binding itself.
     */
    protected Retrofit createRetrofit(Retrofit.Builder builder,
                                      OkHttpClient okHttpClient, String baseUrl) {
         return builder.baseUrl(baseUrl).client(okHttpClient).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build();
    }


}
