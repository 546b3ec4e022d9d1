/*
 * Dagger factory creating a new QiNiuSupportPresenter on each get call, with getInstance giving
 * the one shared factory.
 */
package com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu;

import dagger.internal.Factory;

public final class QiNiuSupportPresenter_Factory
        implements Factory<QiNiuSupportPresenter> {
    @Override
    public QiNiuSupportPresenter get() {
        return getPresenter();
    }

    public QiNiuSupportPresenter getPresenter() {
        return newPresenter();
    }

    public static QiNiuSupportPresenter_Factory getInstance() {
        return InstanceHolder.instance;
    }

    public static QiNiuSupportPresenter newPresenter() {
        return new QiNiuSupportPresenter();
    }

    /**
     * Holder idiom: the factory is built when getInstance first reads this class, and only once.
     */
    private static final class InstanceHolder {
        private static final QiNiuSupportPresenter_Factory instance =
                new QiNiuSupportPresenter_Factory();
    }
}
