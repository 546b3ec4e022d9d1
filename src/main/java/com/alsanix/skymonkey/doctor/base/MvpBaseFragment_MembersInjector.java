/*
 * Puts a presenter and a list adapter into an MvpBaseFragment. Two providers are stored, and each
 * injectMembers() call asks each provider for a value and writes it directly into the matching
 * field.
 */
package com.alsanix.skymonkey.doctor.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.presenter.BasePresenter;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MvpBaseFragment_MembersInjector<P extends BasePresenter>
implements MembersInjector<MvpBaseFragment<P>> {
  private final Provider<P> presenterProvider;
  private final Provider<BaseQuickAdapter> adapterProvider;

  public MvpBaseFragment_MembersInjector(Provider<P> presenterProvider, Provider<BaseQuickAdapter> adapterProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
  }

  public static <P extends BasePresenter> MembersInjector<MvpBaseFragment<P>> create(Provider<P> presenterProvider, Provider<BaseQuickAdapter> adapterProvider) {
    // Static factory equivalent to the constructor, typed as the MembersInjector interface.
    return new MvpBaseFragment_MembersInjector<P>(presenterProvider, adapterProvider);
  }

  @Override
  public void injectMembers(MvpBaseFragment<P> instance) {
    // The presenter is set before the adapter. Neither value is checked for null before it is
    // assigned.
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
  }

  @InjectedFieldSignature("com.alsanix.skymonkey.doctor.base.MvpBaseFragment.mPresenter")
  public static <P extends BasePresenter> void injectPresenter(MvpBaseFragment<P> instance, P presenter) {
    instance.presenter = presenter;
  }

  @InjectedFieldSignature("com.alsanix.skymonkey.doctor.base.MvpBaseFragment.mAdapter")
  public static <P extends BasePresenter> void injectAdapter(MvpBaseFragment<P> instance, BaseQuickAdapter adapter) {
    // The adapter field is assigned here, and nothing else in the fragment base reads it.
    instance.adapter = adapter;
  }
}
