/*
 * Implements ChatUploadComponent. The Builder requires a non-null ChatUploadModule before build.
 * inject then passes a new QiNiuUpLoadImPresenter from that module to
 * EaseChatFragment_MembersInjector.injectPresenter, once per call.
 */
package com.alsanix.skymonkey.doctor.ease.main.dagger;

import com.alsanix.easeui.ui.EaseChatFragment;
import com.alsanix.easeui.ui.EaseChatFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerChatUploadComponent implements ChatUploadComponent {
  private final ChatUploadModule module;

  private DaggerChatUploadComponent(ChatUploadModule module) {

    this.module = module;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(EaseChatFragment chatFragment) {
    injectFragment(chatFragment);
  }

  /**
   * Returns the fragment it received; no presenter is cached, so each call asks the module again.
   */
  private EaseChatFragment injectFragment(EaseChatFragment instance) {
    EaseChatFragment_MembersInjector.injectPresenter(instance, ChatUploadModule_ProvidePFactory.proxyProvideImPresenter(module));
    return instance;
  }

  public static final class Builder {
    private ChatUploadModule module;

    private Builder() {
    }

    public Builder addModule(ChatUploadModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Fails with IllegalStateException when addModule was skipped, which keeps module non-null for
     * injectFragment.
     */
    public ChatUploadComponent build() {
      Preconditions.checkBuilderRequirement(module, ChatUploadModule.class);
      return new DaggerChatUploadComponent(module);
    }
  }
}
