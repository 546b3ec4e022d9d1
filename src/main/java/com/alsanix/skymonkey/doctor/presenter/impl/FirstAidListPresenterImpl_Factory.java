/*
 * Builds FirstAidListPresenterImpl instances for Dagger. get asks the held Provider for a
 * RetrofitFirstAidListUtils on each call and hands it to newInstance, which invokes the injected
 * constructor; create wraps a Provider in a new factory.
 */
package com.alsanix.skymonkey.doctor.presenter.impl;

import com.alsanix.skymonkey.doctor.utils.RetrofitFirstAidListUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirstAidListPresenterImpl_Factory implements Factory<FirstAidListPresenterImpl> {
  private final Provider<RetrofitFirstAidListUtils> provider;

  public FirstAidListPresenterImpl_Factory(Provider<RetrofitFirstAidListUtils> provider) {
    this.provider = provider;
  }

  @Override
  public FirstAidListPresenterImpl get() {
    // Each get calls provider.get again, so whether presenters share one utility depends on the
    // Provider's own scoping.
    return newInstance(provider.get());
  }

  public static FirstAidListPresenterImpl_Factory create(Provider<RetrofitFirstAidListUtils> provider) {
    return new FirstAidListPresenterImpl_Factory(provider);
  }

  public static FirstAidListPresenterImpl newInstance(RetrofitFirstAidListUtils firstAidUtils) {
    return new FirstAidListPresenterImpl(firstAidUtils);
  }
}
