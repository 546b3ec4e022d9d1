/*
 * Dagger module tied to an EaseChatFragment that supplies a QiNiuUpLoadImPresenter for each
 * request.
 */
package com.alsanix.skymonkey.doctor.ease.main.dagger;

import com.alsanix.easeui.ui.EaseChatFragment;
import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.QiNiuUpLoadImPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class ChatUploadModule {
    EaseChatFragment fragment;

    public ChatUploadModule(EaseChatFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Unscoped provider: each injection builds a separate presenter, and a null return fails the
     * factory's check.
     */
    @Provides
    public QiNiuUpLoadImPresenter provideImPresenter() {
        return new QiNiuUpLoadImPresenter();
    }
}
