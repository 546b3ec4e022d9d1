/*
 * Lifecycle contract for a presenter: a view of type V is given through attachView and released
 * through detachView, and the screen's create, resume, pause and destroy events are passed in.
 */
package com.alsanix.skymonkey.doctor.ease.main.presenter;

import com.alsanix.skymonkey.doctor.ease.main.view.IView;

public interface IPresenter<V extends IView> extends IPresenterBase {

    void onCreate();

    void attachView(V view);

    void onDestroy();

    void onResume();

    void onPause();

    void detachView();

}
