/*
 * Base activity that injects and attaches a presenter, then drives its content through a
 * LoadingPage. onCreate runs in a fixed order: the parent sets the layout, the subclass reads its
 * intent, injects the presenter, and the presenter is attached to this activity. The LoadingPage
 * callbacks then route view binding, initViews() and data loading back to the subclass, and
 * setLoadingState() pushes state changes into the page.
 */
package com.alsanix.skymonkey.doctor.base;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alsanix.skymonkey.doctor.interfaces.Stateful;
import com.alsanix.skymonkey.doctor.presenter.BasePresenter;
import com.alsanix.skymonkey.doctor.ui.view.LoadingPage;

import javax.inject.Inject;

public abstract class LoadingBaseActivity<T extends BasePresenter> extends MvpBaseActivity
        implements Stateful {
    @Inject
    protected T presenter;
    protected LoadingPage loadingPage;
    private Unbinder unbinder;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentData();
        // initInjector() must assign the presenter here, because the next line dereferences it
        // with no null check.
        initInjector();
        presenter.attachView(this);
        if (loadingPage == null) {
            loadingPage = new LoadingPage(this) {
                @Override protected void initContentView() {
                    // contentView is the page's own inflated view. ButterKnife binds the
                    // activity's fields to it, and the Unbinder is kept for onDestroy.
                    unbinder = ButterKnife.bind(LoadingBaseActivity.this, contentView);
                    LoadingBaseActivity.this.initViews();
                }

                @Override protected void loadData() {
                    // The qualifier routes the call to the activity's loadData(). An unqualified
                    // call would resolve to the anonymous page's own loadData() and recurse.
                    LoadingBaseActivity.this.loadData();
                }

                @Override protected int getLayoutId() {
                    return getLayoutId2();
                }
            };
        }
        // The first load is started immediately after creation, with no visibility or view check.
        loadData();
    }

    protected abstract void readIntentData();

    @Override protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * 在这里实现Dagger注入
     */
    protected abstract void initInjector();

    protected abstract void initViews();

    protected abstract void loadData();

    @Override public void setLoadingState(int state) {
        // The state is written before updateState() so that the page refreshes with the new value.
        loadingPage.state = state;
        loadingPage.updateState();
    }


}
