/*
 * Adapts VideoDetailHttpModule.provideRetrofitVideoDetailListUtils to a Factory. get asks
 * serviceProvider for the service, passes it to the module and returns the new utils object,
 * throwing NullPointerException if the module returned null.
 */
package com.alsanix.skymonkey.doctor.dagger.module.http;

import com.alsanix.skymonkey.doctor.service.VideoDetailListService;
import com.alsanix.skymonkey.doctor.utils.RetrofitVideoDetailListUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoDetailHttpModule_ProvideRetrofitVideoDetailListUtilsFactory
    implements Factory<RetrofitVideoDetailListUtils> {
  private final VideoDetailHttpModule module;

  private final Provider<VideoDetailListService> serviceProvider;

  public VideoDetailHttpModule_ProvideRetrofitVideoDetailListUtilsFactory(
      VideoDetailHttpModule module, Provider<VideoDetailListService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public RetrofitVideoDetailListUtils get() {
    // Nothing is cached at this level: every call builds a new utils object, so
    // DaggerVideoDetailComponent wraps this factory in DoubleCheck to keep one per component.
    return provideRetrofitVideoDetailListUtils(module, serviceProvider.get());
  }

  public static VideoDetailHttpModule_ProvideRetrofitVideoDetailListUtilsFactory create(
      VideoDetailHttpModule module, Provider<VideoDetailListService> serviceProvider) {
    return new VideoDetailHttpModule_ProvideRetrofitVideoDetailListUtilsFactory(
        module, serviceProvider);
  }

  /**
   * Public static route to the module method, which has package access, usable without a factory
   * instance.
   */
  public static RetrofitVideoDetailListUtils provideRetrofitVideoDetailListUtils(
      VideoDetailHttpModule module, VideoDetailListService service) {
    return Preconditions.checkNotNull(
        module.provideRetrofitVideoDetailListUtils(service),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
