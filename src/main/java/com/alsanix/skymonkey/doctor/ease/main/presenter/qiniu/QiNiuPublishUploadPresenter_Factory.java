/*
 * Dagger factory that returns a new QiNiuPublishUploadPresenter on every get call; getInstance
 * gives the one shared factory.
 */
package com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu;

import dagger.internal.Factory;

public final class QiNiuPublishUploadPresenter_Factory
        implements Factory<QiNiuPublishUploadPresenter> {
    @Override
    public QiNiuPublishUploadPresenter get() {
        return getPresenter();
    }

    public QiNiuPublishUploadPresenter getPresenter() {
        return newPresenter();
    }

    public static QiNiuPublishUploadPresenter_Factory getInstance() {
        return InstanceHolder.instance;
    }

    public static QiNiuPublishUploadPresenter newPresenter() {
        return new QiNiuPublishUploadPresenter();
    }

    /**
     * Lazy holder: the JVM builds the factory on first use of this class and only once.
     */
    private static final class InstanceHolder {
        private static final QiNiuPublishUploadPresenter_Factory instance =
                new QiNiuPublishUploadPresenter_Factory();
    }
}
