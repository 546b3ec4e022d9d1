/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk.presenter): a presenter bound to its view. */
package com.easemob.redpacketsdk.presenter;

public interface IBasePresenter<V> {
    void attach(boolean isViewAttached, V view);

    void detach(boolean isDestroy);
}
