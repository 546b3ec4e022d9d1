/*
 * Builds what FirstAidListFragment needs from two modules. FirstAidHttpModule gives a Retrofit
 * builder and OkHttp client that feed a Retrofit instance, the FirstAidListService made from it
 * and the RetrofitFirstAidListUtils that wraps that service. FirstAidListAdapterModule gives a
 * list adapter. initialize, run once from the constructor, creates every provider in dependency
 * order and wraps each so it computes its value once per component. inject then sets a new
 * presenter over the shared utils, and the shared adapter, on the fragment.
 */
package com.alsanix.skymonkey.doctor.dagger.componet.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.base.MvpBaseFragment_MembersInjector;
import com.alsanix.skymonkey.doctor.dagger.module.fragment.FirstAidListAdapterModule;
import com.alsanix.skymonkey.doctor.dagger.module.fragment.FirstAidListAdapterModule_ProvideAdapterFactory;
import com.alsanix.skymonkey.doctor.dagger.module.http.BaseHttpModule_ProvideClientFactory;
import com.alsanix.skymonkey.doctor.dagger.module.http.BaseHttpModule_ProvideOkHttpBuilderFactory;
import com.alsanix.skymonkey.doctor.dagger.module.http.BaseHttpModule_ProvideRetrofitBuilderFactory;
import com.alsanix.skymonkey.doctor.dagger.module.http.FirstAidHttpModule;
import com.alsanix.skymonkey.doctor.dagger.module.http.FirstAidHttpModule_ProvideFirstAidListRetrofitFactory;
import com.alsanix.skymonkey.doctor.dagger.module.http.FirstAidHttpModule_ProvideFirstAidListServiceFactory;
import com.alsanix.skymonkey.doctor.dagger.module.http.FirstAidHttpModule_ProvideRetrofitFirstAidListUtilsFactory;
import com.alsanix.skymonkey.doctor.presenter.impl.FirstAidListPresenterImpl;
import com.alsanix.skymonkey.doctor.service.FirstAidListService;
import com.alsanix.skymonkey.doctor.ui.fragment.FirstAidListFragment;
import com.alsanix.skymonkey.doctor.utils.RetrofitFirstAidListUtils;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerFirstAidListComponent implements FirstAidListComponent {
  /**
   * Provider fields are assigned only in initialize and each keeps its first result, so one
   * component yields one Retrofit, one service, one utils object and one adapter.
   */
  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  private Provider<Retrofit> provideFirstAidListRetrofitProvider;

  private Provider<FirstAidListService> provideFirstAidListServiceProvider;

  private Provider<RetrofitFirstAidListUtils> provideRetrofitFirstAidListUtilsProvider;

  private Provider<BaseQuickAdapter> provideAdapterProvider;

  private Provider<OkHttpClient.Builder> provideOkHttpBuilderProvider;

  private Provider<OkHttpClient> provideClientProvider;

  /**
   * Reachable only through Builder.build, which fills in any module left unset.
   */
  private DaggerFirstAidListComponent(
      FirstAidHttpModule firstAidHttpModuleParam,
      FirstAidListAdapterModule firstAidListAdapterModuleParam) {
    initialize(firstAidHttpModuleParam, firstAidListAdapterModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for builder().build() with both default modules.
   */
  public static FirstAidListComponent create() {
    return new Builder().build();
  }

  /**
   * Builds a new presenter on each call around the cached utils object.
   */
  private FirstAidListPresenterImpl getFirstAidListPresenterImpl() {
    return new FirstAidListPresenterImpl(provideRetrofitFirstAidListUtilsProvider.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(
      final FirstAidHttpModule firstAidHttpModuleParam,
      final FirstAidListAdapterModule firstAidListAdapterModuleParam) {

    // Assignment order follows the dependencies. Each create call stores the provider passed in,
    // so the OkHttp builder provider must exist before the client provider, and both Retrofit
    // inputs before the Retrofit provider. Passing a still-null field would fail later with a
    // NullPointerException on get.
    this.provideRetrofitBuilderProvider =
        DoubleCheck.provider(
            BaseHttpModule_ProvideRetrofitBuilderFactory.create(firstAidHttpModuleParam));

    this.provideOkHttpBuilderProvider =
        DoubleCheck.provider(
            BaseHttpModule_ProvideOkHttpBuilderFactory.create(firstAidHttpModuleParam));

    this.provideClientProvider =
        DoubleCheck.provider(
            BaseHttpModule_ProvideClientFactory.create(
                firstAidHttpModuleParam, provideOkHttpBuilderProvider));

    this.provideFirstAidListRetrofitProvider =
        DoubleCheck.provider(
            FirstAidHttpModule_ProvideFirstAidListRetrofitFactory.create(
                firstAidHttpModuleParam, provideRetrofitBuilderProvider, provideClientProvider));

    this.provideFirstAidListServiceProvider =
        DoubleCheck.provider(
            FirstAidHttpModule_ProvideFirstAidListServiceFactory.create(
                firstAidHttpModuleParam, provideFirstAidListRetrofitProvider));

    this.provideRetrofitFirstAidListUtilsProvider =
        DoubleCheck.provider(
            FirstAidHttpModule_ProvideRetrofitFirstAidListUtilsFactory.create(
                firstAidHttpModuleParam, provideFirstAidListServiceProvider));

    // The adapter depends on nothing else, so its place at the end is free; it is only created
    // when the first injection asks for it.
    this.provideAdapterProvider =
        DoubleCheck.provider(
            FirstAidListAdapterModule_ProvideAdapterFactory.create(
                firstAidListAdapterModuleParam));
  }

  @Override
  public void inject(FirstAidListFragment firstAidListActivity) {
    injectFirstAidListActivity(firstAidListActivity);
  }

  private FirstAidListFragment injectFirstAidListActivity(
      FirstAidListFragment instance) {
    MvpBaseFragment_MembersInjector.injectPresenter(instance, getFirstAidListPresenterImpl());
    // The adapter provider is cached, so a second fragment injected by the same component gets the
    // same adapter object as the first, while each gets its own presenter.
    MvpBaseFragment_MembersInjector.injectAdapter(instance, provideAdapterProvider.get());
    return instance;
  }

  public static final class Builder {
    private FirstAidHttpModule firstAidHttpModule;

    private FirstAidListAdapterModule firstAidListAdapterModule;

    private Builder() {
    }

    /**
     * Both setters reject null at once through checkNotNull, so build never hands a null module to
     * the component.
     */
    public Builder withHttpModule(FirstAidHttpModule module) {
      this.firstAidHttpModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder withAdapterModule(FirstAidListAdapterModule module) {
      this.firstAidListAdapterModule = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Each module left unset is replaced by a new default one. For example, calling only
     * withAdapterModule still gives a component with a fresh FirstAidHttpModule.
     */
    public FirstAidListComponent build() {
      if (firstAidHttpModule == null) {
        this.firstAidHttpModule = new FirstAidHttpModule();
      }
      if (firstAidListAdapterModule == null) {
        this.firstAidListAdapterModule = new FirstAidListAdapterModule();
      }
      return new DaggerFirstAidListComponent(firstAidHttpModule, firstAidListAdapterModule);
    }
  }
}
