/*
 * Sets up the video detail network objects on top of BaseHttpModule. It binds a Retrofit tagged
 * VideoDetailListUrl with a fixed base URL, the VideoDetailListService created from it, and the
 * RetrofitVideoDetailListUtils that wraps the service.
 */
package com.alsanix.skymonkey.doctor.dagger.module.http;

import com.alsanix.skymonkey.doctor.dagger.qualifier.VideoDetailListUrl;
import com.alsanix.skymonkey.doctor.service.VideoDetailListService;
import com.alsanix.skymonkey.doctor.utils.RetrofitVideoDetailListUtils;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@Module
public class VideoDetailHttpModule extends BaseHttpModule {

    @VideoDetailListUrl
    @Provides
    @Singleton
    Retrofit provideVideoDetailListRetrofit(Retrofit.Builder builder, OkHttpClient okHttpClient) {
        // Retrofit rejects a base URL whose path does not end in a slash, and this constant ends
        // in one; service method paths are resolved relative to it.
        return createRetrofit(builder, okHttpClient,
                " http://gank.io/api/search/query/listview/category/%E4%BC%91%E6%81%AF%E8%A7%86%E9%A2%91/count/10/page/");
    }

    @Provides
    @Singleton
    VideoDetailListService provideVideoDetailListService(@VideoDetailListUrl Retrofit retrofit) {

        return retrofit.create(VideoDetailListService.class);
    }

    @Provides
    @Singleton
    RetrofitVideoDetailListUtils provideRetrofitVideoDetailListUtils(VideoDetailListService videoDetailListService) {
        return new RetrofitVideoDetailListUtils(videoDetailListService);
    }
}
