/*
 * Factory for the qualified first-aid Retrofit. get pulls a Retrofit builder and then an OkHttp
 * client from its two providers and hands both to the module, which adds the base URL and
 * converters and builds. Nothing is cached here; the component wraps this factory in DoubleCheck.
 */
package com.alsanix.skymonkey.doctor.dagger.module.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class FirstAidHttpModule_ProvideFirstAidListRetrofitFactory
    implements Factory<Retrofit> {
  private final FirstAidHttpModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public FirstAidHttpModule_ProvideFirstAidListRetrofitFactory(
      FirstAidHttpModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return provideFirstAidListRetrofit(module, builderProvider.get(), clientProvider.get());
  }

  public static FirstAidHttpModule_ProvideFirstAidListRetrofitFactory create(
      FirstAidHttpModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> clientProvider) {
    return new FirstAidHttpModule_ProvideFirstAidListRetrofitFactory(
        module, builderProvider, clientProvider);
  }

  /**
   * The module method has package access, so this public static helper is how code outside the
   * package reaches it; a null Retrofit becomes a NullPointerException with the message below.
   */
  public static Retrofit provideFirstAidListRetrofit(
      FirstAidHttpModule module, Retrofit.Builder builder, OkHttpClient client) {
    return Preconditions.checkNotNull(
        module.provideFirstAidListRetrofit(builder, client),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
