/*
 * Dagger component contract for injecting UploadCaseMainActivity from UpLoadCaseModule.
 */
package com.alsanix.skymonkey.doctor.ease.main.dagger;

import com.alsanix.skymonkey.doctor.ui.UploadCaseMainActivity;

import dagger.Component;

@Component(modules = UpLoadCaseModule.class)
public interface UpLoadCaseMainComponent {
    void inject(UploadCaseMainActivity uploadCaseMainActivity);
}
