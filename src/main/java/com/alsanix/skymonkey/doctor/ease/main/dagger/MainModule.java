/*
 * Dagger module holding a MainActivity that supplies a QiNiuPublishUploadPresenter on each
 * request.
 */
package com.alsanix.skymonkey.doctor.ease.main.dagger;

import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.QiNiuPublishUploadPresenter;
import com.alsanix.skymonkey.doctor.ease.ui.MainActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class MainModule {
    MainActivity activity;

    public MainModule(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Unscoped, so each call yields a separate presenter; returning null would fail the factory's
     * null check.
     */
    @Provides
    public QiNiuPublishUploadPresenter provideMainPresenter() {
        return new QiNiuPublishUploadPresenter();

    }
}
