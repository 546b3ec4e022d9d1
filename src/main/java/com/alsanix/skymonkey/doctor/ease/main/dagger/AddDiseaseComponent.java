/*
 * Dagger component contract that fills the injected members of AddDiseaseActivity from
 * AddDiseaseModule.
 */
package com.alsanix.skymonkey.doctor.ease.main.dagger;

import com.alsanix.skymonkey.doctor.ui.AddDiseaseActivity;

import dagger.Component;

@Component(modules = AddDiseaseModule.class)
public interface AddDiseaseComponent {
    void inject(AddDiseaseActivity activity);
}
