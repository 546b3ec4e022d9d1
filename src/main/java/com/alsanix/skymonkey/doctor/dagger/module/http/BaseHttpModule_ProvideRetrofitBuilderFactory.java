/*
 * Exposes BaseHttpModule.provideRetrofitBuilder as a Factory. get delegates to the static helper,
 * which rejects a null builder with a NullPointerException.
 */
package com.alsanix.skymonkey.doctor.dagger.module.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class BaseHttpModule_ProvideRetrofitBuilderFactory
    implements Factory<Retrofit.Builder> {
  private final BaseHttpModule module;

  public BaseHttpModule_ProvideRetrofitBuilderFactory(BaseHttpModule module) {
    this.module = module;
  }

  @Override
  public Retrofit.Builder get() {
    return provideRetrofitBuilder(module);
  }

  public static BaseHttpModule_ProvideRetrofitBuilderFactory create(BaseHttpModule module) {
    return new BaseHttpModule_ProvideRetrofitBuilderFactory(module);
  }

  /**
   * Called directly, this gives a new Retrofit.Builder each time, since the module creates one per
   * call; the components keep a single builder by wrapping the factory in DoubleCheck.
   */
  public static Retrofit.Builder provideRetrofitBuilder(BaseHttpModule module) {
    return Preconditions.checkNotNull(
        module.provideRetrofitBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
