/*
 * Supplies the VideoDetailListService to Dagger by taking a Retrofit from the injected provider
 * and passing it to the module's provideVideoDetailListService. get() goes through provideService
 * to the static proxy, so each route runs the same non-null check and throws rather than injecting
 * null.
 */
package com.alsanix.skymonkey.doctor.dagger.module.http;

import com.alsanix.skymonkey.doctor.service.VideoDetailListService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class VideoDetailHttpModule_ProvideVideoDetailListServiceFactory implements Factory {
    private final VideoDetailHttpModule module;
    private final Provider<Retrofit> retrofitProvider;

    @Override
    public Object get() {
        return provideService();
    }

    public VideoDetailHttpModule_ProvideVideoDetailListServiceFactory(VideoDetailHttpModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public VideoDetailListService provideService() {
        // The Retrofit is fetched at call time, not when the factory is built, so the factory can
        // exist before its Retrofit is created.
        return proxyProvideService(this.module, this.retrofitProvider.get());
    }

    public static VideoDetailHttpModule_ProvideVideoDetailListServiceFactory create(VideoDetailHttpModule module, Provider<Retrofit> retrofitProvider) {
        return new VideoDetailHttpModule_ProvideVideoDetailListServiceFactory(module, retrofitProvider);
    }

    public static VideoDetailListService proxyProvideService(VideoDetailHttpModule module, Retrofit retrofit) {
        return Preconditions.checkNotNull(module.provideVideoDetailListService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
