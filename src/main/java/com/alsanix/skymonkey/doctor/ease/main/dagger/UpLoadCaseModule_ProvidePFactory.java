/*
 * Produces QiNiuArchiveUploadPresenter instances from UpLoadCaseModule.provideArchivePresenter.
 * get calls the instance providePresenter, which forwards to the static
 * proxyProvideArchivePresenter. That method throws NullPointerException with the shown message
 * when the module returns null.
 */
package com.alsanix.skymonkey.doctor.ease.main.dagger;

import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.QiNiuArchiveUploadPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpLoadCaseModule_ProvidePFactory implements Factory<QiNiuArchiveUploadPresenter> {
  private final UpLoadCaseModule module;

  public UpLoadCaseModule_ProvidePFactory(UpLoadCaseModule module) {
    this.module = module;
  }

  @Override
  public QiNiuArchiveUploadPresenter get() {
    return providePresenter();
  }

  public static UpLoadCaseModule_ProvidePFactory create(UpLoadCaseModule module) {
    return new UpLoadCaseModule_ProvidePFactory(module);
  }

  /**
   * Static form that takes the module as an argument, so a caller can get a presenter without
   * holding a factory object.
   */
  public static QiNiuArchiveUploadPresenter proxyProvideArchivePresenter(UpLoadCaseModule instance) {
    return Preconditions.checkNotNull(instance.provideArchivePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public QiNiuArchiveUploadPresenter providePresenter() {
    return proxyProvideArchivePresenter(module);
  }
}
