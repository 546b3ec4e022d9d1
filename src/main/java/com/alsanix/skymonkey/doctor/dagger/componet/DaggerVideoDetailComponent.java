/*
 * Builds everything VideoPlayerListActivity needs from one VideoDetailHttpModule, as a chain of
 * providers. A Retrofit builder and an OkHttp client feed a Retrofit instance, which gives the
 * list service, which gives the RetrofitVideoDetailListUtils. initialize runs once from the
 * constructor and creates every provider, each wrapped so it builds its value at most once per
 * component. inject then gives the activity a new VideoDetailPresenterImpl built on that shared
 * utils object.
 */
package com.alsanix.skymonkey.doctor.dagger.componet;

import com.alsanix.skymonkey.doctor.base.LoadingBaseActivity_MembersInjector;
import com.alsanix.skymonkey.doctor.dagger.module.http.BaseHttpModule_ProvideClientFactory;
import com.alsanix.skymonkey.doctor.dagger.module.http.BaseHttpModule_ProvideOkHttpBuilderFactory;
import com.alsanix.skymonkey.doctor.dagger.module.http.BaseHttpModule_ProvideRetrofitBuilderFactory;
import com.alsanix.skymonkey.doctor.dagger.module.http.VideoDetailHttpModule;
import com.alsanix.skymonkey.doctor.dagger.module.http.VideoDetailHttpModule_ProvideRetrofitVideoDetailListUtilsFactory;
import com.alsanix.skymonkey.doctor.dagger.module.http.VideoDetailHttpModule_ProvideVideoDetailListRetrofitFactory;
import com.alsanix.skymonkey.doctor.dagger.module.http.VideoDetailHttpModule_ProvideVideoDetailListServiceFactory;
import com.alsanix.skymonkey.doctor.presenter.impl.VideoDetailPresenterImpl;
import com.alsanix.skymonkey.doctor.service.VideoDetailListService;
import com.alsanix.skymonkey.doctor.ui.VideoPlayerListActivity;
import com.alsanix.skymonkey.doctor.utils.RetrofitVideoDetailListUtils;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerVideoDetailComponent implements VideoDetailComponent {
  /**
   * Each provider field is set once by initialize and keeps its first value, so every later get on
   * the same component returns that same object.
   */
  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  private Provider<Retrofit> provideVideoDetailListRetrofitProvider;

  private Provider<VideoDetailListService> provideVideoDetailListServiceProvider;

  private Provider<RetrofitVideoDetailListUtils> provideRetrofitVideoDetailListUtilsProvider;

  private Provider<OkHttpClient.Builder> provideOkHttpBuilderProvider;

  private Provider<OkHttpClient> provideClientProvider;

  /**
   * Private: instances come only from Builder.build, which makes sure a non-null module is passed.
   */
  private DaggerVideoDetailComponent(VideoDetailHttpModule videoDetailHttpModuleParam) {
    initialize(videoDetailHttpModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same as builder().build() with no module set, so a default VideoDetailHttpModule is used.
   */
  public static VideoDetailComponent create() {
    return new Builder().build();
  }

  /**
   * A new presenter is made on each call, but the utils passed in is the cached one, so all
   * presenters from one component share it and the network objects behind it.
   */
  private VideoDetailPresenterImpl getVideoDetailPresenterImpl() {
    return new VideoDetailPresenterImpl(provideRetrofitVideoDetailListUtilsProvider.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final VideoDetailHttpModule videoDetailHttpModuleParam) {

    // Order matters: each factory stores the provider reference it is given, so a provider must be
    // assigned before it is passed on. A field passed while still null would make the later get
    // fail with a NullPointerException.
    this.provideRetrofitBuilderProvider =
        DoubleCheck.provider(
            BaseHttpModule_ProvideRetrofitBuilderFactory.create(videoDetailHttpModuleParam));

    this.provideOkHttpBuilderProvider =
        DoubleCheck.provider(
            BaseHttpModule_ProvideOkHttpBuilderFactory.create(videoDetailHttpModuleParam));

    // The client provider is given the cached OkHttp builder, so provideClient applies its
    // timeouts to a single builder once.
    this.provideClientProvider =
        DoubleCheck.provider(
            BaseHttpModule_ProvideClientFactory.create(
                videoDetailHttpModuleParam, provideOkHttpBuilderProvider));

    this.provideVideoDetailListRetrofitProvider =
        DoubleCheck.provider(
            VideoDetailHttpModule_ProvideVideoDetailListRetrofitFactory.create(
                videoDetailHttpModuleParam, provideRetrofitBuilderProvider, provideClientProvider));

    this.provideVideoDetailListServiceProvider =
        DoubleCheck.provider(
            VideoDetailHttpModule_ProvideVideoDetailListServiceFactory.create(
                videoDetailHttpModuleParam, provideVideoDetailListRetrofitProvider));

    // End of the chain: asking for the utils pulls the service, which pulls the Retrofit, which
    // pulls the Retrofit builder and client, each built only when first needed.
    this.provideRetrofitVideoDetailListUtilsProvider =
        DoubleCheck.provider(
            VideoDetailHttpModule_ProvideRetrofitVideoDetailListUtilsFactory.create(
                videoDetailHttpModuleParam, provideVideoDetailListServiceProvider));
  }

  @Override
  public void inject(VideoPlayerListActivity videoListActivity) {
    injectVideoPlayerListActivity(videoListActivity);
  }

  private VideoPlayerListActivity injectVideoPlayerListActivity(
      VideoPlayerListActivity instance) {
    // Sets only the activity's presenter, through the LoadingBaseActivity injector.
    LoadingBaseActivity_MembersInjector.injectPresenter(instance, getVideoDetailPresenterImpl());
    return instance;
  }

  public static final class Builder {
    private VideoDetailHttpModule videoDetailHttpModule;

    private Builder() {}

    public Builder videoDetailHttpModule(VideoDetailHttpModule module) {
      this.videoDetailHttpModule = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * A missing module is replaced by a default one. videoDetailHttpModule rejects null, so the component
     * never receives a null module.
     */
    public VideoDetailComponent build() {
      if (videoDetailHttpModule == null) {
        this.videoDetailHttpModule = new VideoDetailHttpModule();
      }
      return new DaggerVideoDetailComponent(videoDetailHttpModule);
    }
  }
}
