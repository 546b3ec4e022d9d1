/*
 * Implements UpLoadCaseMainComponent without keeping any UpLoadCaseModule. build requires no
 * module, and addModule only rejects null and then discards its argument. create equals
 * builder().build(), and inject assigns no members on the activity.
 */
package com.alsanix.skymonkey.doctor.ease.main.dagger;

import com.alsanix.skymonkey.doctor.ui.UploadCaseMainActivity;

import dagger.internal.Preconditions;

public final class DaggerUpLoadCaseMainComponent implements UpLoadCaseMainComponent {
  private DaggerUpLoadCaseMainComponent() {

  }

  public static Builder builder() {
    return new Builder();
  }

  public static UpLoadCaseMainComponent create() {
    return new Builder().build();
  }

  @Override
  public void inject(UploadCaseMainActivity activity) {
  }

  public static final class Builder {
    private Builder() {
    }

    @Deprecated
    public Builder addModule(UpLoadCaseModule module) {
      Preconditions.checkNotNull(module);
      return this;
    }

    public UpLoadCaseMainComponent build() {
      return new DaggerUpLoadCaseMainComponent();
    }
  }
}
