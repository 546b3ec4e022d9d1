/*
 * Presenter that publishes a post: it hands coordinates, text and an id to a QiNiuPublishModel,
 * relays the model's upload progress, completion and failure to the view, and reports the model's
 * later success or error as publish succeeded or failed. attachView must run first, since it
 * creates the model, registers this presenter as both upload listener and after-upload listener,
 * and then calls the view's onAttach. Without that registration neither kind of result reaches the
 * view.
 */
package com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu;

import androidx.annotation.CallSuper;

import com.alsanix.skymonkey.doctor.ease.main.model.qiniu.QiNiuModel;
import com.alsanix.skymonkey.doctor.ease.main.model.qiniu.QiNiuPublishModel;

import java.util.List;

import javax.inject.Inject;

public class QiNiuPublishUploadPresenter implements QiNiuModel.QNUploadListener, QiNiuPublishModel.DoUploadAfterThingListener, IQiNiuQiPublishUploadContract.IQiNiuUpLoadPresenter {

    /**
     * Assigned in attachView and used by every callback without a null check.
     */
    public IQiNiuQiPublishUploadContract.IQiNiuPublishUploadView view;
    private QiNiuPublishModel model;

    @Inject
    public QiNiuPublishUploadPresenter() {
    }

    @Override
    public void publish(List<Double> location, String text, int uid) {
        // The coordinate list, text and id go to the model as given, together with upload type 0;
        // model is null until attachView runs.
        model.uploadWithLocation(location, text, uid, this.getUploadType());
    }

    @Override
    public int getUploadType() {
        return 0;
    }

    /**
     * Subclasses overriding attachView must call this one, or the model, both listeners and the
     * view are never set.
     */
    @CallSuper
    @Override
    public void attachView(IQiNiuQiPublishUploadContract.IQiNiuPublishUploadView view) {
        // Cast holds only while createModel returns a QiNiuPublishModel.
        this.model = (QiNiuPublishModel) createModel();
        // The same object is registered for both the upload callbacks here and the after-upload
        // callbacks on the next line.
        model.setUploadListener((QiNiuModel.QNUploadListener) this);
        model.setAfterUploadListener((QiNiuPublishModel.DoUploadAfterThingListener) this);
        // The view is stored before onAttach so that any callback fired during onAttach finds it
        // set.
        this.view = view;
        this.view.onAttach();
    }

    @Override
    public void detachView() {

    }

    @Override
    public QiNiuModel createModel() {
        return new QiNiuPublishModel();
    }

    /**
     * Called by the model after the upload step; the content string is not passed on, only the
     * publish outcome.
     */
    @Override
    public void onSuccess(String content) {
        view.onPublishSucceeded();
    }

    /**
     * Any after-upload error becomes a publish failure, and the content is dropped.
     */
    @Override
    public void onError(String content) {
        view.onPublishFailed();
    }

    @Override
    public void onComplete(String error, Object objects) {
        // The model's string is forwarded to the view as the uploaded URL.
        view.onUploadSuccess(error);
    }

    @Override
    public void onFailure(String key, String token, Object objects) {
        // Key becomes the failure code and token the failure message.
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
