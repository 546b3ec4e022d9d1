/*
 * Uploads archive data through a QiNiuArchiveModel and relays that model's progress, completion
 * and failure events to the attached upload view. attachView must run before upload, because it
 * creates the model and registers this presenter as the model's listener. Every event goes
 * straight to the view field, so a view has to be attached before any upload is started.
 */
package com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu;

import com.alsanix.skymonkey.doctor.ease.main.model.qiniu.QiNiuArchiveModel;
import com.alsanix.skymonkey.doctor.ease.main.model.qiniu.QiNiuModel;

import javax.inject.Inject;

public class QiNiuArchiveUploadPresenter implements QiNiuModel.QNUploadListener, IQiNiuQiUploadContractBase.IQiNiuUpLoadPresenter {

    /**
     * Set by attachView; the callbacks below call it without a null check.
     */
    public IQiNiuQiUploadContractBase.IQiNiuUploadView view;
    private QiNiuArchiveModel model;

    @Inject
    public QiNiuArchiveUploadPresenter() {
    }

    @Override
    public void upload(String objects) {
        // Throws NullPointerException if attachView has not run, since model is still null; upload
        // type is always 0 here.
        model.uploadArchive(objects, this.getUploadType());

    }

    @Override
    public int getUploadType() {
        return 0;
    }

    @Override
    public void attachView(IQiNiuQiUploadContractBase.IQiNiuUploadView view) {
        // The cast holds because createModel returns a QiNiuArchiveModel; a subclass overriding
        // createModel must keep returning that type.
        this.model = (QiNiuArchiveModel) createModel();
        model.setUploadListener(this);
        this.view = view;
    }

    @Override
    public void detachView() {

    }

    @Override
    public QiNiuModel createModel() {
        return new QiNiuArchiveModel();
    }

    @Override
    public void onComplete(String error, Object objects) {
        // The string from the model is handed to the view as the uploaded URL.
        view.onUploadSuccess(error);
    }

    @Override
    public void onFailure(String key, String token, Object objects) {
        // The key becomes the view's failure code and the token its message.
        view.onUploadFailure(key, token);
    }

    @Override
    public void onProgress(int percent, Object objects) {
        view.onUploadProgress(percent);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
