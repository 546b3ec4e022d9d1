/*
 * Dagger factory that returns a new QiNiuArchiveUploadPresenter on each get call; one shared
 * factory is reached through getInstance.
 */
package com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu;

import dagger.internal.Factory;

public final class QiNiuArchiveUploadPresenter_Factory
        implements Factory<QiNiuArchiveUploadPresenter> {
    @Override
    public QiNiuArchiveUploadPresenter get() {
        return getPresenter();
    }

    public QiNiuArchiveUploadPresenter getPresenter() {
        return newPresenter();
    }

    public static QiNiuArchiveUploadPresenter_Factory getInstance() {
        return InstanceHolder.instance;
    }

    public static QiNiuArchiveUploadPresenter newPresenter() {
        return new QiNiuArchiveUploadPresenter();
    }

    /**
     * The JVM initializes this holder class only when getInstance first reads it, and class
     * initialization runs once, so there is a single factory, created lazily.
     */
    private static final class InstanceHolder {
        private static final QiNiuArchiveUploadPresenter_Factory instance =
                new QiNiuArchiveUploadPresenter_Factory();
    }
}
