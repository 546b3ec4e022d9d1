/*
 * Sets the qiNiuArchiveUploadPresenter field of an AddDiseaseActivity from a Provider held by the
 * injector. create and the constructor only store the provider. injectMembers asks the provider
 * for a value and hands it to the static injectQiNiuArchiveUploadPresenter, which does the
 * assignment.
 */
package com.alsanix.skymonkey.doctor.ui;

import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.QiNiuArchiveUploadPresenter;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class AddDiseaseActivity_MembersInjector implements MembersInjector<AddDiseaseActivity> {
  private final Provider<QiNiuArchiveUploadPresenter> presenterProvider;

  public AddDiseaseActivity_MembersInjector(Provider<QiNiuArchiveUploadPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AddDiseaseActivity> create(Provider<QiNiuArchiveUploadPresenter> presenterProvider) {
    return new AddDiseaseActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AddDiseaseActivity instance) {
    // Calls the provider on every injection, so each activity gets whatever that provider returns
    // at that moment.
    injectQiNiuArchiveUploadPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.alsanix.skymonkey.doctor.ui.AddDiseaseActivity.qiNiuArchiveUploadPresenter")
  public static void injectQiNiuArchiveUploadPresenter(AddDiseaseActivity instance,
      QiNiuArchiveUploadPresenter qiNiuArchiveUploadPresenter) {
    // A direct field write, which is why the target field is public.
    instance.qiNiuArchiveUploadPresenter = qiNiuArchiveUploadPresenter;
  }
}
