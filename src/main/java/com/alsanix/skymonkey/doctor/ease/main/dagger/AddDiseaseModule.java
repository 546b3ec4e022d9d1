/*
 * Dagger module built around an AddDiseaseActivity that supplies a QiNiuArchiveUploadPresenter
 * whenever one is requested.
 */
package com.alsanix.skymonkey.doctor.ease.main.dagger;

import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.QiNiuArchiveUploadPresenter;
import com.alsanix.skymonkey.doctor.ui.AddDiseaseActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class AddDiseaseModule {
    AddDiseaseActivity activity;

    public AddDiseaseModule(AddDiseaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Unscoped, so every request builds a new presenter, and a null return would be rejected by
     * the factory's null check.
     */
    @Provides
    public QiNiuArchiveUploadPresenter providePresenter() {
        return new QiNiuArchiveUploadPresenter();
    }
}
