/*
 * Base holder that keeps a view of some IViewBase type and can create an empty IPresenterBase.
 */
package com.alsanix.skymonkey.doctor.ease.main.dagger;

import com.alsanix.skymonkey.doctor.ease.main.presenter.IPresenterBase;
import com.alsanix.skymonkey.doctor.ease.main.view.IViewBase;

public class BasetModule<V extends IViewBase> {
    V view;

    public BasetModule(V view) {
        this.view = view;
    }

    /**
     * Returns a new anonymous implementation on each call, so two callers never share one
     * presenter.
     */
    public IPresenterBase createPresenter() {
        return new IPresenterBase() {
        };
    }

}
