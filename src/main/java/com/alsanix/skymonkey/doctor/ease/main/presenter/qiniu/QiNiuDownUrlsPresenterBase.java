/*
 * Abstract base for download presenters that stores only a private download view; subclasses
 * supply every contract method.
 */
package com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu;

public abstract class QiNiuDownUrlsPresenterBase implements IQiNiuQiDownUrlsContract.IQiNiuDownPresenter {
    private IQiNiuQiDownUrlsContract.IQiNiuDownView view;

}
