/*
 * Declares the injection entry point for VideoPlayerListActivity, with its bindings taken from
 * VideoDetailHttpModule and scoped as one instance per component.
 */
package com.alsanix.skymonkey.doctor.dagger.componet;

import com.alsanix.skymonkey.doctor.dagger.module.http.VideoDetailHttpModule;
import com.alsanix.skymonkey.doctor.ui.VideoPlayerListActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = VideoDetailHttpModule.class)
public interface VideoDetailComponent {
    void inject(VideoPlayerListActivity videoPlayerListActivity);
}
