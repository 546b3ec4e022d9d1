/*
 * Shared upload contract: the presenter builds a QiNiuModel, starts an upload from one string and
 * reports an integer upload type, while the view receives progress, the resulting URL, or a code
 * and message on failure.
 */
package com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu;

import androidx.annotation.NonNull;

import com.alsanix.skymonkey.doctor.ease.main.model.qiniu.QiNiuModel;
import com.alsanix.skymonkey.doctor.ease.main.presenter.IPresenter;
import com.alsanix.skymonkey.doctor.ease.main.view.IView;

public interface IQiNiuQiUploadContractBase {
    interface IQiNiuUpLoadPresenter extends IPresenter<IQiNiuUploadView> {
        @NonNull
        QiNiuModel createModel();

        void upload(String objects);

        int getUploadType();
    }

    interface IQiNiuUploadView extends IView {
        /**
         * Percent is passed on unchanged from the model's progress callback.
         */
        void onUploadProgress(int percent);

        void onUploadSuccess(String url);

        void onUploadFailure(String code, String message);
    }

}
