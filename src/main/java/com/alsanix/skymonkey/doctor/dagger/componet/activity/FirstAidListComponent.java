/*
 * Declares the component that injects FirstAidListFragment, with bindings from the HTTP module and
 * the adapter module; the singleton scope makes each scoped binding one instance per component
 * object.
 */
package com.alsanix.skymonkey.doctor.dagger.componet.activity;

import com.alsanix.skymonkey.doctor.dagger.module.fragment.FirstAidListAdapterModule;
import com.alsanix.skymonkey.doctor.dagger.module.http.FirstAidHttpModule;
import com.alsanix.skymonkey.doctor.ui.fragment.FirstAidListFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {FirstAidHttpModule.class, FirstAidListAdapterModule.class})
public interface FirstAidListComponent {
  void inject(FirstAidListFragment firstAidListFragment);
}
