/*
 * Puts a presenter into a LoadingBaseActivity. The constructor keeps a Provider, and each
 * injectMembers() call asks that provider for a value and writes it straight into the activity's
 * presenter field.
 */
package com.alsanix.skymonkey.doctor.base;

import com.alsanix.skymonkey.doctor.presenter.BasePresenter;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class LoadingBaseActivity_MembersInjector<T extends BasePresenter>
implements MembersInjector<LoadingBaseActivity<T>> {
  private final Provider<T> presenterProvider;

  public LoadingBaseActivity_MembersInjector(Provider<T> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory equivalent to the constructor, typed as the MembersInjector interface.
   */
  public static <T extends BasePresenter> MembersInjector<LoadingBaseActivity<T>> create(Provider<T> presenterProvider) {
    return new LoadingBaseActivity_MembersInjector<T>(presenterProvider);
  }

  @Override
  public void injectMembers(LoadingBaseActivity<T> instance) {
    // get() is called on every injection, so whether instances are shared depends on the
    // provider's binding.
    injectPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.alsanix.skymonkey.doctor.base.LoadingBaseActivity.mPresenter")
  public static <T extends BasePresenter> void injectPresenter(LoadingBaseActivity<T> instance, T presenter) {
    instance.presenter = presenter;
  }
}
