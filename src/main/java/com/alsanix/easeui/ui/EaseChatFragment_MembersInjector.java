/*
 * Hands an EaseChatFragment its QiNiuUpLoadImPresenter through dagger's MembersInjector contract.
 * injectMembers pulls one presenter from the provider and passes it to the static injectPresenter,
 * which writes it straight into the fragment's field.
 */
package com.alsanix.easeui.ui;

import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.QiNiuUpLoadImPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the IM upload presenter into an EaseChatFragment.
 */
public final class EaseChatFragment_MembersInjector implements MembersInjector<EaseChatFragment> {
  private final Provider<QiNiuUpLoadImPresenter> presenterProvider;

  public EaseChatFragment_MembersInjector(Provider<QiNiuUpLoadImPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(EaseChatFragment instance) {
    // A new get() runs on every injection, so the provider's scope decides whether fragments share
    // one presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(EaseChatFragment instance, QiNiuUpLoadImPresenter presenter) {
    // The field is written directly, so qiNiuUploadPresenter must stay visible to this package.
    instance.qiNiuUploadPresenter = presenter;
  }
}
