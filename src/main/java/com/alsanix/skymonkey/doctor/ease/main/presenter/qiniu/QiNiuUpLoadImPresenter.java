/*
 * Sends files through a QiNiuImModel and relays every model event, with the caller's extra Object,
 * to the attached view. The class also implements the view interface itself, so its onSuccess,
 * onError, onComplete, onFailure and onProgress methods are the listener entry points the model
 * calls, and each forwards to the stored view. attachView creates the model and registers this
 * object as both upload listener and down listener before storing the view; detachView clears the
 * view, after which events are dropped. Unlike the other presenters here it has no injectable
 * constructor.
 */
package com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu;

import androidx.annotation.NonNull;

import com.alsanix.skymonkey.doctor.ease.main.model.qiniu.QiNiuImModel;
import com.alsanix.skymonkey.doctor.ease.main.model.qiniu.QiNiuModel;

import java.util.List;

public class QiNiuUpLoadImPresenter implements QiNiuImModel.DownListener, QiNiuModel.QNUploadListener,
        IQiNiuQiUploadImContract.IQiNiuUpLoadImPresenter, IQiNiuQiUploadImContract.IQiNiuUploadImView {

    /**
     * Null before attachView and after detachView; each callback checks it.
     */
    private IQiNiuQiUploadImContract.IQiNiuUploadImView view;
    private QiNiuImModel model;

    @Override
    public void uploadFile(String filePath, Object objects) {
        // The extra Object goes to the model and comes back in the callbacks; model is null until
        // attachView runs, so calling this first throws NullPointerException.
        model.uploadToDefaultBucket(filePath, this.getUploadType(), objects);
    }

    @NonNull
    @Override
    public QiNiuModel createModel() {
        return new QiNiuImModel();
    }

    @Override
    public int getUploadType() {
        return 0;
    }

    @Override
    public void attachView(IQiNiuQiUploadImContract.IQiNiuUploadImView view) {
        // Holds only while createModel returns a QiNiuImModel.
        this.model = (QiNiuImModel) createModel();
        model.setUploadListener((QiNiuModel.QNUploadListener) this);
        model.setDownListener((QiNiuImModel.DownListener) this);

        // The parameter type already matches, so this rejects only a null view, because instanceof
        // is false for null. The check comes after the model and listeners are set, so a rejected
        // call still replaces the model.
        if (!(view instanceof IQiNiuQiUploadImContract.IQiNiuUploadImView)) {
            throw new IllegalArgumentException("view not IQiNiuQiUploadImContract.IQiNiuUploadImView");
        }
        this.view = view;
    }

    @Override
    public void detachView() {
        // Later model events are ignored instead of reaching a view that has gone.
        this.view = null;
    }

    @Override
    public void onSuccess(List<String> urls, Object objects) {
        // Reading the field once into a local means a detachView between the null check and the
        // call cannot turn into a NullPointerException.
        IQiNiuQiUploadImContract.IQiNiuUploadImView view = this.view;
        if (view == null) return;
        view.onSuccess(urls, objects);
    }

    @Override
    public void onError(String erorr, Object objects) {
        // Same local-copy pattern as onSuccess; the error text and Object pass through unchanged.
        IQiNiuQiUploadImContract.IQiNiuUploadImView view = this.view;
        if (view == null) return;
        view.onError(erorr, objects);
    }

    @Override
    public void onComplete(String url, Object objects) {
        // Forwards the single URL with the caller's Object, or does nothing when detached.
        IQiNiuQiUploadImContract.IQiNiuUploadImView view = this.view;
        if (view == null) return;
        view.onComplete(url, objects);
    }

    @Override
    public void onFailure(String key, String token, Object objects) {
        // Read once, so detachView cannot null it between check and call.
        IQiNiuQiUploadImContract.IQiNiuUploadImView view = this.view;
        if (view == null) return;

        view.onFailure(key, token, objects);
    }


    @Override
    public void onProgress(int percent, Object objects) {
        // Progress events after detachView are dropped without error.
        IQiNiuQiUploadImContract.IQiNiuUploadImView view = this.view;
        if (view == null) return;
        view.onProgress(percent, objects);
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

    /**
     * Required by the view interface this class also implements; nothing happens on attach.
     */
    @Override
    public void onAttach() {

    }
}
