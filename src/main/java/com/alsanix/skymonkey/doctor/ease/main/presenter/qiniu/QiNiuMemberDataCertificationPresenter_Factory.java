/*
 * Dagger factory producing a fresh QiNiuMemberDataCertificationPresenter on every get or
 * newPresenter call, with one shared factory available from getInstance.
 */
package com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu;

import dagger.internal.Factory;

public final class QiNiuMemberDataCertificationPresenter_Factory
        implements Factory<QiNiuMemberDataCertificationPresenter> {
    @Override
    public QiNiuMemberDataCertificationPresenter get() {
        return getPresenter();
    }

    public QiNiuMemberDataCertificationPresenter getPresenter() {
        return newPresenter();
    }

    public static QiNiuMemberDataCertificationPresenter_Factory getInstance() {
        return InstanceHolder.instance;
    }

    public static QiNiuMemberDataCertificationPresenter newPresenter() {
        return new QiNiuMemberDataCertificationPresenter();
    }

    /**
     * Lazy holder: the factory is built on the first getInstance call, and the JVM's once-only
     * class initialization keeps it to one instance.
     */
    private static final class InstanceHolder {
        private static final QiNiuMemberDataCertificationPresenter_Factory instance =
                new QiNiuMemberDataCertificationPresenter_Factory();
    }
}
