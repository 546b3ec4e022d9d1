/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk.presenter): keeps the attached view. */
package com.easemob.redpacketsdk.presenter;

public abstract class BasePresenter<V> implements IBasePresenter<V> {
    /** Error code the stand-in reports: red-packet payments are not available (nothing is ever paid). */
    protected static final int ERROR_NOT_PAID = -1;
    protected static final String MESSAGE_NOT_PAID = "红包支付暂不可用";

    protected V mView;

    @Override
    public void attach(boolean isViewAttached, V view) {
        mView = view;
    }

    @Override
    public void detach(boolean isDestroy) {
        mView = null;
    }
}
