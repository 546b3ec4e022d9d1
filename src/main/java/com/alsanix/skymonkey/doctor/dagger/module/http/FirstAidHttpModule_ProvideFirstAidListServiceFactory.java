/*
 * Produces FirstAidListService by pulling the qualified Retrofit from retrofitProvider and letting
 * the module call retrofit.create for the service interface; a null result ends in a
 * NullPointerException.
 */
package com.alsanix.skymonkey.doctor.dagger.module.http;

import com.alsanix.skymonkey.doctor.service.FirstAidListService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class FirstAidHttpModule_ProvideFirstAidListServiceFactory
    implements Factory<FirstAidListService> {
  private final FirstAidHttpModule module;

  private final Provider<Retrofit> retrofitProvider;

  public FirstAidHttpModule_ProvideFirstAidListServiceFactory(
      FirstAidHttpModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FirstAidListService get() {
    // Without a caching wrapper, each call makes a new service proxy from whatever Retrofit the
    // provider returns.
    return provideFirstAidListService(module, retrofitProvider.get());
  }

  public static FirstAidHttpModule_ProvideFirstAidListServiceFactory create(
      FirstAidHttpModule module, Provider<Retrofit> retrofitProvider) {
    return new FirstAidHttpModule_ProvideFirstAidListServiceFactory(module, retrofitProvider);
  }

  public static FirstAidListService provideFirstAidListService(
      FirstAidHttpModule module, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        module.provideFirstAidListService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
