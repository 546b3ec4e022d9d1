/*
 * Pairs a presenter that downloads one or more named objects with a view that is told only whether
 * the download succeeded or failed.
 */
package com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu;

import com.alsanix.skymonkey.doctor.ease.main.presenter.IPresenter;
import com.alsanix.skymonkey.doctor.ease.main.view.IView;

public interface IQiNiuQiDownUrlsContract{
    interface IQiNiuDownPresenter extends IPresenter<IQiNiuDownView>{
        /**
         * Varargs, so a caller may pass no names, one name or an array of them.
         */
        void downloadUrls(String... objects);
    }

    interface IQiNiuDownView extends IView {
        void onDownloadSucceeded();
        void onDownloadFailed();
    }
}
