/*
 * Dagger module holding an UploadCaseMainActivity that supplies a QiNiuArchiveUploadPresenter
 * whenever one is requested.
 */
package com.alsanix.skymonkey.doctor.ease.main.dagger;

import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.QiNiuArchiveUploadPresenter;
import com.alsanix.skymonkey.doctor.ui.UploadCaseMainActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class UpLoadCaseModule {
    UploadCaseMainActivity activity;

    public UpLoadCaseModule(UploadCaseMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Unscoped provider, so every request gets its own presenter; a null result would be rejected
     * by the factory's null check.
     */
    @Provides
    public QiNiuArchiveUploadPresenter provideArchivePresenter() {
        return new QiNiuArchiveUploadPresenter();
    }
}
