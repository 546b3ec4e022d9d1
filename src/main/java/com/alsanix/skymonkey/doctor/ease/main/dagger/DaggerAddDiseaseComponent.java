/*
 * Implements AddDiseaseComponent. The Builder must receive a non-null AddDiseaseModule before
 * build is called. After that, inject sets the activity's presenter through
 * AddDiseaseActivity_MembersInjector. Each inject call asks the module for a new presenter, so
 * repeated injection replaces the earlier one.
 */
package com.alsanix.skymonkey.doctor.ease.main.dagger;

import com.alsanix.skymonkey.doctor.ui.AddDiseaseActivity;
import com.alsanix.skymonkey.doctor.ui.AddDiseaseActivity_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerAddDiseaseComponent implements AddDiseaseComponent {
  private final AddDiseaseModule module;

  private DaggerAddDiseaseComponent(AddDiseaseModule module) {

    this.module = module;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(AddDiseaseActivity activity) {
    injectActivity(activity);
  }

  /**
   * Returns the same instance it receives. The presenter comes from the static factory proxy on
   * each call rather than from a cached field.
   */
  private AddDiseaseActivity injectActivity(AddDiseaseActivity instance) {
    AddDiseaseActivity_MembersInjector.injectQiNiuArchiveUploadPresenter(instance, AddDiseaseModule_ProvidePFactory.proxyProvidePresenter(module));
    return instance;
  }

  public static final class Builder {
    private AddDiseaseModule module;

    private Builder() {
    }

    public Builder addDiseaseModule(AddDiseaseModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Throws IllegalStateException if addDiseaseModule was never called, so the module is always
     * present once the component exists.
     */
    public AddDiseaseComponent build() {
      Preconditions.checkBuilderRequirement(module, AddDiseaseModule.class);
      return new DaggerAddDiseaseComponent(module);
    }
  }
}
