/*
 * Exposes BaseHttpModule.provideOkHttpBuilder as a Factory. Every get returns what the module
 * returns, and the static helper throws NullPointerException if that is null.
 */
package com.alsanix.skymonkey.doctor.dagger.module.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class BaseHttpModule_ProvideOkHttpBuilderFactory
    implements Factory<OkHttpClient.Builder> {
  private final BaseHttpModule module;

  public BaseHttpModule_ProvideOkHttpBuilderFactory(BaseHttpModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient.Builder get() {
    return provideOkHttpBuilder(module);
  }

  public static BaseHttpModule_ProvideOkHttpBuilderFactory create(BaseHttpModule module) {
    return new BaseHttpModule_ProvideOkHttpBuilderFactory(module);
  }

  /**
   * Each direct call asks the module again, so without a caching provider around it every call
   * yields a new builder.
   */
  public static OkHttpClient.Builder provideOkHttpBuilder(BaseHttpModule module) {
    return Preconditions.checkNotNull(
        module.provideOkHttpBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
