/*
 * Adds a publish step to the base upload contract: the presenter sends a list of coordinates, some
 * text and an integer id, and the view gets the base upload callbacks plus publish success or
 * failure.
 */
package com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu;

import androidx.annotation.NonNull;

import com.alsanix.skymonkey.doctor.ease.main.model.qiniu.QiNiuModel;
import com.alsanix.skymonkey.doctor.ease.main.presenter.IPresenter;

import java.util.List;

public interface IQiNiuQiPublishUploadContract extends IQiNiuQiUploadContractBase{
    /**
     * This nested type hides the inherited IQiNiuUpLoadPresenter of the base contract when it is
     * named through this interface, and is typed to the publish view.
     */
    interface IQiNiuUpLoadPresenter extends IPresenter<IQiNiuPublishUploadView> {
        @NonNull
        QiNiuModel createModel();
        void publish(List<Double> objects, String content, int latLngid);
        int getUploadType();
    }

    interface IQiNiuPublishUploadView extends IQiNiuUploadView{
        void onPublishSucceeded();
        void onPublishFailed();
    }
}
