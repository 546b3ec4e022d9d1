/*
 * Implements MainComponent without keeping any MainModule. build needs no module, addModule only
 * null-checks its argument and keeps nothing, and create is shorthand for builder().build().
 * inject assigns no members on the activity.
 */
package com.alsanix.skymonkey.doctor.ease.main.dagger;

import com.alsanix.skymonkey.doctor.ease.ui.MainActivity;

import dagger.internal.Preconditions;

public final class DaggerMainComponent implements MainComponent {
  private DaggerMainComponent() {

  }

  public static Builder builder() {
    return new Builder();
  }

  public static MainComponent create() {
    return new Builder().build();
  }

  @Override
  public void inject(MainActivity activity) {
  }

  public static final class Builder {
    private Builder() {
    }

    @Deprecated
    public Builder addModule(MainModule module) {
      Preconditions.checkNotNull(module);
      return this;
    }

    public MainComponent build() {
      return new DaggerMainComponent();
    }
  }
}
