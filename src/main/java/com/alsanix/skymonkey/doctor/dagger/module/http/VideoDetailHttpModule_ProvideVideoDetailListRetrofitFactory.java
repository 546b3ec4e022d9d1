/*
 * Supplies a Retrofit instance to Dagger. Each get() pulls a Retrofit.Builder and an OkHttpClient
 * from the two injected providers and passes them to the module's provideVideoDetailListRetrofit.
 * The static create and proxy methods let component code build the factory or call the module
 * directly, and every path ends in the same null check, so a null result from the module throws
 * instead of being injected.
 */
package com.alsanix.skymonkey.doctor.dagger.module.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class VideoDetailHttpModule_ProvideVideoDetailListRetrofitFactory implements Factory {
    private final VideoDetailHttpModule module;
    private final Provider<Retrofit.Builder> builderProvider;
    private final Provider<OkHttpClient> clientProvider;

    @Override
    public Object get() {
        return provideRetrofit();
    }

    public VideoDetailHttpModule_ProvideVideoDetailListRetrofitFactory(VideoDetailHttpModule module, Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
        this.clientProvider = clientProvider;
    }

    public Retrofit provideRetrofit() {
        // Both providers are asked on every call rather than at construction, so whether each call
        // gets a shared builder and client depends on how those providers are scoped.
        return proxyProvideRetrofit(this.module, this.builderProvider.get(), this.clientProvider.get());
    }

    public static VideoDetailHttpModule_ProvideVideoDetailListRetrofitFactory create(VideoDetailHttpModule module, Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider) {
        return new VideoDetailHttpModule_ProvideVideoDetailListRetrofitFactory(module, builderProvider, clientProvider);
    }

    public static Retrofit proxyProvideRetrofit(VideoDetailHttpModule module, Retrofit.Builder builder, OkHttpClient client) {
        return Preconditions.checkNotNull(module.provideVideoDetailListRetrofit(builder, client), "Cannot return null from a non-@Nullable @Provides method");
    }
}
