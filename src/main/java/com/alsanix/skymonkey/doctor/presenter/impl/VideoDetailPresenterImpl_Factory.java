/*
 * Builds VideoDetailPresenterImpl instances for Dagger. get asks the held Provider for a
 * RetrofitVideoDetailListUtils on each call and hands it to newInstance, which invokes the
 * injected constructor; create wraps a Provider in a new factory.
 */
package com.alsanix.skymonkey.doctor.presenter.impl;

import com.alsanix.skymonkey.doctor.utils.RetrofitVideoDetailListUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoDetailPresenterImpl_Factory implements Factory<VideoDetailPresenterImpl> {
  private final Provider<RetrofitVideoDetailListUtils> provider;

  public VideoDetailPresenterImpl_Factory(Provider<RetrofitVideoDetailListUtils> provider) {
    this.provider = provider;
  }

  @Override
  public VideoDetailPresenterImpl get() {
    // Each get calls provider.get again, so whether presenters share one utility depends on the
    // Provider's own scoping.
    return newInstance(provider.get());
  }

  public static VideoDetailPresenterImpl_Factory create(Provider<RetrofitVideoDetailListUtils> provider) {
    return new VideoDetailPresenterImpl_Factory(provider);
  }

  public static VideoDetailPresenterImpl newInstance(RetrofitVideoDetailListUtils videoUtils) {
    return new VideoDetailPresenterImpl(videoUtils);
  }
}
