/*
 * Wraps BaseHttpModule.provideClient as a Factory. get first asks okHttpBuilderProvider for a
 * builder, then passes it to the module, which configures and builds the client; a null client
 * raises a NullPointerException.
 */
package com.alsanix.skymonkey.doctor.dagger.module.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class BaseHttpModule_ProvideClientFactory implements Factory<OkHttpClient> {
  private final BaseHttpModule module;

  private final Provider<OkHttpClient.Builder> okHttpBuilderProvider;

  public BaseHttpModule_ProvideClientFactory(
      BaseHttpModule module, Provider<OkHttpClient.Builder> okHttpBuilderProvider) {
    this.module = module;
    this.okHttpBuilderProvider = okHttpBuilderProvider;
  }

  @Override
  public OkHttpClient get() {
    // Nothing is cached here. In the components both the builder provider and this factory are
    // wrapped in DoubleCheck, so the builder is configured and built once per component.
    return provideClient(module, okHttpBuilderProvider.get());
  }

  public static BaseHttpModule_ProvideClientFactory create(
      BaseHttpModule module, Provider<OkHttpClient.Builder> okHttpBuilderProvider) {
    return new BaseHttpModule_ProvideClientFactory(module, okHttpBuilderProvider);
  }

  public static OkHttpClient provideClient(BaseHttpModule module, OkHttpClient.Builder builder) {
    return Preconditions.checkNotNull(
        module.provideClient(builder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
