/*
 * Masks a password field by wrapping the shown text in a sequence whose every character is the
 * first character of the mask string. Its length follows the real text, so cursor and layout still
 * line up with what was typed.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class MyPasswordTransformationMethod extends PasswordTransformationMethod {
     String mask;

    public MyPasswordTransformationMethod(String mask) {
        this.mask = mask;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordCharSequence(source);
    }

    private class PasswordCharSequence implements CharSequence {
        private CharSequence source;

        public PasswordCharSequence(CharSequence source) {
            this.source = source;
        }

        public int length() {
            return source.length();
        }

        public char charAt(int i) {
            // Every index returns the same char, so mask must hold at least one character.
            return mask.charAt(0);
        }

        public CharSequence subSequence(int arg0, int arg1) {
            return source.subSequence(arg0, arg1);
        }
    }
}
