/*
 * Produces QiNiuUpLoadImPresenter instances from ChatUploadModule.provideImPresenter. get goes
 * through the instance providePresenter to the static proxyProvideImPresenter. That method calls
 * the module and throws NullPointerException with the shown message when the module returns null.
 */
package com.alsanix.skymonkey.doctor.ease.main.dagger;

import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.QiNiuUpLoadImPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChatUploadModule_ProvidePFactory implements Factory<QiNiuUpLoadImPresenter> {
  private final ChatUploadModule module;

  public ChatUploadModule_ProvidePFactory(ChatUploadModule module) {
    this.module = module;
  }

  @Override
  public QiNiuUpLoadImPresenter get() {
    return providePresenter();
  }

  public static ChatUploadModule_ProvidePFactory create(ChatUploadModule module) {
    return new ChatUploadModule_ProvidePFactory(module);
  }

  /**
   * DaggerChatUploadComponent calls this directly, so it injects without building a factory
   * instance.
   */
  public static QiNiuUpLoadImPresenter proxyProvideImPresenter(ChatUploadModule instance) {
    return Preconditions.checkNotNull(instance.provideImPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public QiNiuUpLoadImPresenter providePresenter() {
    return proxyProvideImPresenter(module);
  }
}
