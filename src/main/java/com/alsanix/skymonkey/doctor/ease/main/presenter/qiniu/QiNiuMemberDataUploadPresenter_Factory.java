/*
 * Dagger factory that builds a new QiNiuMemberDataUploadPresenter for every get call; its single
 * shared instance comes from getInstance.
 */
package com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu;

import dagger.internal.Factory;

public final class QiNiuMemberDataUploadPresenter_Factory
        implements Factory<QiNiuMemberDataUploadPresenter> {
    @Override
    public QiNiuMemberDataUploadPresenter get() {
        return getPresenter();
    }

    public QiNiuMemberDataUploadPresenter getPresenter() {
        return newPresenter();
    }

    public static QiNiuMemberDataUploadPresenter_Factory getInstance() {
        return InstanceHolder.instance;
    }

    public static QiNiuMemberDataUploadPresenter newPresenter() {
        return new QiNiuMemberDataUploadPresenter();
    }

    /**
     * The factory is created on first access to this holder, and the JVM initializes a class once,
     * so getInstance always returns the same object.
     */
    private static final class InstanceHolder {
        private static final QiNiuMemberDataUploadPresenter_Factory instance =
                new QiNiuMemberDataUploadPresenter_Factory();
    }
}
