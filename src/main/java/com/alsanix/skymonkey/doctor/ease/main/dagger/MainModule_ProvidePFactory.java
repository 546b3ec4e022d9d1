/*
 * Supplies QiNiuPublishUploadPresenter instances by delegating to MainModule.provideMainPresenter.
 * get and the instance providePresenter both lead to the static proxyProvidePresenter. That method
 * throws NullPointerException with the shown message if the module returns null.
 */
package com.alsanix.skymonkey.doctor.ease.main.dagger;

import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.QiNiuPublishUploadPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvidePFactory implements Factory<QiNiuPublishUploadPresenter> {
  private final MainModule module;

  public MainModule_ProvidePFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public QiNiuPublishUploadPresenter get() {
    return providePresenter();
  }

  public static MainModule_ProvidePFactory create(MainModule module) {
    return new MainModule_ProvidePFactory(module);
  }

  /**
   * Static entry that needs only a module instance, so callers can obtain a presenter without
   * creating this factory.
   */
  public static QiNiuPublishUploadPresenter proxyProvidePresenter(MainModule instance) {
    return Preconditions.checkNotNull(instance.provideMainPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public QiNiuPublishUploadPresenter providePresenter() {
    return proxyProvidePresenter(module);
  }
}
