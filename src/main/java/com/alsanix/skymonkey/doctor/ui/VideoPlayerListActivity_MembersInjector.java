/*
 * Injects VideoPlayerListActivity. On each injectMembers call it takes a presenter from the
 * provider and passes it to LoadingBaseActivity_MembersInjector.injectPresenter, which fills the
 * base activity's presenter field; create() is a static factory for the same injector.
 */
package com.alsanix.skymonkey.doctor.ui;

import com.alsanix.skymonkey.doctor.base.LoadingBaseActivity_MembersInjector;
import com.alsanix.skymonkey.doctor.presenter.impl.VideoDetailPresenterImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPlayerListActivity_MembersInjector implements MembersInjector<VideoPlayerListActivity> {
  private final Provider<VideoDetailPresenterImpl> presenterProvider;

  public VideoPlayerListActivity_MembersInjector(Provider<VideoDetailPresenterImpl> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<VideoPlayerListActivity> create(Provider<VideoDetailPresenterImpl> presenterProvider) {
    return new VideoPlayerListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(VideoPlayerListActivity instance) {
    LoadingBaseActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
