/*
 * Dagger component contract that fills the injected members of EaseChatFragment from
 * ChatUploadModule.
 */
package com.alsanix.skymonkey.doctor.ease.main.dagger;

import com.alsanix.easeui.ui.EaseChatFragment;

import dagger.Component;

@Component(modules = ChatUploadModule.class)
public interface ChatUploadComponent {
    void inject(EaseChatFragment chatFragment);
}
