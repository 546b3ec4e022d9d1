/*
 * Produces RetrofitFirstAidListUtils by fetching the service from serviceProvider and passing it
 * to the module, which wraps it in a new utils object. Nothing is cached here, so the component's
 * DoubleCheck wrapper is what keeps one per component.
 */
package com.alsanix.skymonkey.doctor.dagger.module.http;

import com.alsanix.skymonkey.doctor.service.FirstAidListService;
import com.alsanix.skymonkey.doctor.utils.RetrofitFirstAidListUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirstAidHttpModule_ProvideRetrofitFirstAidListUtilsFactory
    implements Factory<RetrofitFirstAidListUtils> {
  private final FirstAidHttpModule module;

  private final Provider<FirstAidListService> serviceProvider;

  public FirstAidHttpModule_ProvideRetrofitFirstAidListUtilsFactory(
      FirstAidHttpModule module, Provider<FirstAidListService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public RetrofitFirstAidListUtils get() {
    // Pulling the service first runs down the chain: the service needs the Retrofit, and the
    // Retrofit needs the Retrofit builder and the OkHttp client.
    return provideRetrofitFirstAidListUtils(module, serviceProvider.get());
  }

  public static FirstAidHttpModule_ProvideRetrofitFirstAidListUtilsFactory create(
      FirstAidHttpModule module, Provider<FirstAidListService> serviceProvider) {
    return new FirstAidHttpModule_ProvideRetrofitFirstAidListUtilsFactory(module, serviceProvider);
  }

  /**
   * Public route to the module method, which has package access; a null result becomes a
   * NullPointerException.
   */
  public static RetrofitFirstAidListUtils provideRetrofitFirstAidListUtils(
      FirstAidHttpModule module, FirstAidListService service) {
    return Preconditions.checkNotNull(
        module.provideRetrofitFirstAidListUtils(service),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
