/*
 * Connects a FirstAidListPresenter.View to the first-aid list request. loadData passes the
 * Observable from the injected RetrofitFirstAidListUtils to the execute method inherited from
 * BasePresenter. It passes along a callback that forwards the returned FirstAidListBean to the
 * view.
 */
package com.alsanix.skymonkey.doctor.presenter.impl;

import com.alsanix.skymonkey.doctor.bean.FirstAidListBean;
import com.alsanix.skymonkey.doctor.presenter.BasePresenter;
import com.alsanix.skymonkey.doctor.presenter.FirstAidListPresenter;
import com.alsanix.skymonkey.doctor.utils.Callback;
import com.alsanix.skymonkey.doctor.utils.RetrofitFirstAidListUtils;

import javax.inject.Inject;

public class FirstAidListPresenterImpl extends BasePresenter<FirstAidListPresenter.View> implements FirstAidListPresenter.Presenter {

    private RetrofitFirstAidListUtils firstAidUtils;

    @Inject
    public FirstAidListPresenterImpl(RetrofitFirstAidListUtils firstAidUtils) {
        this.firstAidUtils = firstAidUtils;
    }

    @Override
    public void loadData() {
        // Callback sets the loading state; the result goes to the view.
        execute(firstAidUtils.getFirstAidList(), new Callback<FirstAidListBean>() {
            @Override
            public void onResponse(FirstAidListBean data) {
                // Uses the view field inherited from BasePresenter, so a view must be attached
                // when the response arrives.
                view.showFirstAidList(data);
            }
        });
    }

}
