/*
 * Supplies the first-aid list adapter, bound as BaseQuickAdapter and starting from an empty
 * ArrayList of items, one per component because of the singleton scope.
 */
package com.alsanix.skymonkey.doctor.dagger.module.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.adapter.FirstAidListAdapter;

import dagger.Module;
import dagger.Provides;

import java.util.ArrayList;

import javax.inject.Singleton;

@Module
public class FirstAidListAdapterModule {
    @Provides
    @Singleton
    public BaseQuickAdapter provideAdapter(){
        return new FirstAidListAdapter(new ArrayList<>());
    }
}
