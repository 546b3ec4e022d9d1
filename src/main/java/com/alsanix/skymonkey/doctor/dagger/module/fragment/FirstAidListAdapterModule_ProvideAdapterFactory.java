/*
 * Turns FirstAidListAdapterModule.provideAdapter into a Factory. get calls the module each time
 * and keeps nothing itself, and a null result is rejected with a NullPointerException carrying the
 * message below.
 */
package com.alsanix.skymonkey.doctor.dagger.module.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirstAidListAdapterModule_ProvideAdapterFactory implements Factory<BaseQuickAdapter> {
  private final FirstAidListAdapterModule module;

  public FirstAidListAdapterModule_ProvideAdapterFactory(FirstAidListAdapterModule module) {
    this.module = module;
  }

  @Override
  public BaseQuickAdapter get() {
    return provideAdapter(module);
  }

  public static FirstAidListAdapterModule_ProvideAdapterFactory create(FirstAidListAdapterModule module) {
    return new FirstAidListAdapterModule_ProvideAdapterFactory(module);
  }

  /**
   * Static, so code holding a module can get an adapter without making a factory object.
   */
  public static BaseQuickAdapter provideAdapter(FirstAidListAdapterModule module) {
    return Preconditions.checkNotNull(
        module.provideAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
