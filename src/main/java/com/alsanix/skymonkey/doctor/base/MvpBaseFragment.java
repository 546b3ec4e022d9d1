/*
 * Lazy-loading fragment base that loads data only once it is both visible and has a view. The
 * visibility hint and onCreateView set separate flags, and both call tryLoadData(), which needs
 * those flags plus firstLoad. The LoadingPage clears firstLoad when it builds its content, so
 * later visibility changes do not repeat injection, view binding or loading. Teardown in onDetach
 * releases the bindings, the subscriptions and the presenter.
 */
package com.alsanix.skymonkey.doctor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.interfaces.LifeSubscription;
import com.alsanix.skymonkey.doctor.interfaces.Stateful;
import com.alsanix.skymonkey.doctor.presenter.BasePresenter;
import com.alsanix.skymonkey.doctor.ui.view.LoadingPage;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * @param <P> P
 */

public abstract class MvpBaseFragment<P extends BasePresenter> extends Fragment implements
        LifeSubscription, Stateful {
    @Inject
    protected P presenter;
    @Inject
    protected BaseQuickAdapter adapter;
    public LoadingPage loadingPage;
    protected View contentView;
    private boolean visibleToUser = false;
    private boolean viewCreated = false;
    /**
     * firstLoad stays true until the page's content view is initialised, and until then
     * tryLoadData() may call loadData() again.
     */
    private boolean firstLoad = true;
    private CompositeSubscription subscriptions;
    private Unbinder unbinder;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The page is built only once per fragment instance and is reused if the view is created
        // again.
        if (loadingPage == null) {
            loadingPage = new LoadingPage(getContext()) {
                @Override protected void initContentView() {
                    if (firstLoad) {
                        // The unqualified contentView is the page's inflated view, and it is
                        // copied into the fragment's own field.
                        MvpBaseFragment.this.contentView = contentView;
                        unbinder = ButterKnife.bind(MvpBaseFragment.this, contentView);
                        MvpBaseFragment.this.initViews();
                        firstLoad = false;
                    }
                }

                @Override protected void loadData() {
                    MvpBaseFragment.this.loadData();
                }

                @Override protected int getLayoutId() {
                    return getLayoutId3();
                }
            };
        }
        // The flag is set before trying, so a hint that arrived earlier can now trigger the load.
        // For example, a true hint alone loads nothing, and a later onCreateView then loads.
        viewCreated = true;
        tryLoadData();
        return loadingPage;
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint is read back through getUserVisibleHint() rather than taken from the parameter.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            onVisibleToUser();
        } else {
            visibleToUser = false;
            onInvisibleToUser();
        }
    }

    @Override public void setLoadingState(int state) {
        loadingPage.state = state;
        loadingPage.updateState();
    }

    /**
     * 用户可见时执行的操作（类似Fragment中的onResume()）
     */
    protected void onVisibleToUser() {
        // Injection and presenter attachment happen here, not in onCreate, so the presenter is
        // absent until the fragment first becomes visible. A null presenter is skipped.
        if (firstLoad) {
            initInjector();
            if (presenter != null) {
                presenter.attachView(this);
            }
        }
        tryLoadData();
    }

    public void tryLoadData() {
        // All three conditions must hold at once.
        if (visibleToUser && viewCreated && firstLoad) {
            loadData();
        }
    }


    /**
     * 用户不可见时执行的操作（类似Fragment中的onPause()）
     */
    protected void onInvisibleToUser() {
    }

    @Override
    public void addSubscription(Subscription s) {
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(s);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (this.subscriptions != null) {
            if (this.subscriptions.hasSubscriptions()) {
                this.subscriptions.unsubscribe();
            }
        }
        // The presenter is detached last, after the subscriptions that might call into it are
        // cancelled.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected abstract int getLayoutId3();

    /**
     * 在这里实现Dagger注入
     */
    protected abstract void initInjector();

    protected abstract void initViews();

    protected abstract void loadData();

}
