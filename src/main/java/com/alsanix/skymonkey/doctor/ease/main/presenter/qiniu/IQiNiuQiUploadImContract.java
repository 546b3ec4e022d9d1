/*
 * Upload contract whose calls carry an extra Object that the presenter passes to the model and
 * gets back with each event, then hands on unchanged in every view callback, so a caller can match
 * each event to the request it started.
 */
package com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu;

import androidx.annotation.NonNull;

import com.alsanix.skymonkey.doctor.ease.main.model.qiniu.QiNiuModel;
import com.alsanix.skymonkey.doctor.ease.main.presenter.IPresenter;
import com.alsanix.skymonkey.doctor.ease.main.view.IView;

import java.util.List;

public interface IQiNiuQiUploadImContract {
    interface IQiNiuUpLoadImPresenter extends IPresenter<IQiNiuUploadImView>{
        /**
         * The first string is the file to send; the second argument does not change the upload and
         * only travels along to the callbacks.
         */
        void uploadFile(String uuid,Object objects);
        @NonNull
        QiNiuModel createModel();
        int getUploadType();
    }
    interface IQiNiuUploadImView extends IView{
        void onProgress(int percent,Object objects);
        void onError(String erorr,Object objects);
        void onFailure(String key, String token,Object objects);
        /**
         * onSuccess carries a list of URLs, while onComplete carries a single URL string.
         */
        void onSuccess(List<String> urls,Object objects);
        void onComplete(String url,Object objects);
    }
}
