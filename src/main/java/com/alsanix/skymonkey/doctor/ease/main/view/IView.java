/*
 * Optional lifecycle hooks with empty default bodies, so a view overrides only those it uses.
 */
package com.alsanix.skymonkey.doctor.ease.main.view;

/**
 * MVP的视图; the presenter calls these hooks around its work, a view overrides the ones it needs.
 */
public interface IView extends IViewBase {

    default void onAttach() {
    }

    default void onDetach() {
    }

    default void onUploadStart() {
    }
}
