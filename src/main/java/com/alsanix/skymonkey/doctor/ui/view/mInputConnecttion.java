/*
 * Input connection wrapper that filters committed text before it reaches the wrapped connection;
 * all other calls pass straight through.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * Input connection of LimitEditText: text containing emoji is not committed, everything else
 * passes through to the field.
 */
public class mInputConnecttion extends InputConnectionWrapper {

    public mInputConnecttion(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        if (containsEmoji(text)) {
            // Returning false refuses the whole commit, so one matching character drops the entire
            // text, not just that character.
            return false;
        }
        return super.commitText(text, newCursorPosition);
    }

    private static boolean containsEmoji(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            int type = Character.getType(text.charAt(i));
            // A surrogate half is any UTF-16 unit of a character outside the Basic Multilingual
            // Plane. OTHER_SYMBOL is Unicode category So. Both kinds are rejected, emoji or not.
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return true;
            }
        }
        return false;
    }
}
