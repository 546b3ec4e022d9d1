/*
 * Injects a FirstAidListFragment: injectMembers takes one presenter and one adapter from its two
 * providers and stores them on the fragment through the static setters of
 * MvpBaseFragment_MembersInjector. Each call asks each provider once, so whether a fragment gets a
 * shared or a new instance depends on the provider.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.base.MvpBaseFragment_MembersInjector;
import com.alsanix.skymonkey.doctor.presenter.impl.FirstAidListPresenterImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirstAidListFragment_MembersInjector implements MembersInjector<FirstAidListFragment> {
  private final Provider<FirstAidListPresenterImpl> presenterProvider;

  private final Provider<BaseQuickAdapter> adapterProvider;

  public FirstAidListFragment_MembersInjector(Provider<FirstAidListPresenterImpl> presenterProvider, Provider<BaseQuickAdapter> adapterProvider) {  
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<FirstAidListFragment> create(Provider<FirstAidListPresenterImpl> presenterProvider, Provider<BaseQuickAdapter> adapterProvider) {  
      return new FirstAidListFragment_MembersInjector(presenterProvider, adapterProvider);
  }

  @Override
  public void injectMembers(FirstAidListFragment instance) {  
    // The presenter is set before the adapter, each from a single get() call on its provider.
    MvpBaseFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
      MvpBaseFragment_MembersInjector.injectAdapter(instance, adapterProvider.get());
  }
}
