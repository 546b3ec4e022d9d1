/*
 * Generic injection contract over any BasetModule subtype; it carries no Dagger annotation and
 * only fixes the inject signature.
 */
package com.alsanix.skymonkey.doctor.ease.main.dagger;

public interface BaseComponent<M extends BasetModule> {
    void inject(M bindActivity);



}
