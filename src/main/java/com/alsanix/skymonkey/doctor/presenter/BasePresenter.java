/*
 * Holds the view a presenter drives and sends its Observable requests through HttpUtils, tied to
 * that view's lifecycle. attachView must run before execute or checkEmpty, since both use the
 * view. detachView drops the view and tells the last callback to detach its stateful reference.
 */
package com.alsanix.skymonkey.doctor.presenter;

import com.alsanix.skymonkey.doctor.interfaces.BaseView;
import com.alsanix.skymonkey.doctor.interfaces.LifeSubscription;
import com.alsanix.skymonkey.doctor.interfaces.Stateful;
import com.alsanix.skymonkey.doctor.utils.Callback;
import com.alsanix.skymonkey.doctor.utils.HttpUtils;

import java.util.List;

import rx.Observable;

public class BasePresenter<T extends BaseView> {
    protected T view;
    private Callback callback;
    public void attachView(LifeSubscription lifeSubscription){
        // Unchecked cast: the subscriber passed in must also be a T view.
        this.view= (T) lifeSubscription;
    }

    protected <T> void execute(Observable<T> observable,Callback<T> callback){
        // Only the most recent callback is kept, so detachView reaches just that one.
        this.callback=callback;
        HttpUtils.execute((LifeSubscription) this.view,observable,callback);
    }

    public void checkEmpty(List list){
        // Only an empty list on a Stateful view changes the loading state; anything else is left
        // alone.
        if (list.size()==0){
            if (view instanceof Stateful){
                ((Stateful)view).setLoadingState(2);
            }

        }
    }
    public void detachView() {
        if (view!=null){
            view = null;
        }
        if (callback!=null){
            callback.detachStateful();
        }
    }
}
