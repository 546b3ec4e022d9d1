/*
 * Runtime-retained qualifier annotation that keeps bindings marked with it apart from others of
 * the same type.
 */
package com.alsanix.skymonkey.doctor.dagger.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface FirstAidListUrl {
}
