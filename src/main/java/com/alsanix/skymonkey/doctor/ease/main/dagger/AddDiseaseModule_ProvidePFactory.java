/*
 * Hands out QiNiuArchiveUploadPresenter instances by delegating to
 * AddDiseaseModule.providePresenter. Both get and the instance providePresenter route through the
 * static proxyProvidePresenter. That method calls the module and throws NullPointerException with
 * the shown message if the module returns null.
 */
package com.alsanix.skymonkey.doctor.ease.main.dagger;

import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.QiNiuArchiveUploadPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddDiseaseModule_ProvidePFactory implements Factory<QiNiuArchiveUploadPresenter> {
  private final AddDiseaseModule module;

  public AddDiseaseModule_ProvidePFactory(AddDiseaseModule module) {
    this.module = module;
  }

  @Override
  public QiNiuArchiveUploadPresenter get() {
    return providePresenter();
  }

  public static AddDiseaseModule_ProvidePFactory create(AddDiseaseModule module) {
    return new AddDiseaseModule_ProvidePFactory(module);
  }

  /**
   * DaggerAddDiseaseComponent calls this static entry directly, so injection works without
   * creating a factory object.
   */
  public static QiNiuArchiveUploadPresenter proxyProvidePresenter(AddDiseaseModule instance) {
    return Preconditions.checkNotNull(instance.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public QiNiuArchiveUploadPresenter providePresenter() {
    return proxyProvidePresenter(module);
  }
}
