/*
 * Shared base for the input row: a subclass supplies the EditText, and this class shows or hides
 * the soft keyboard for it.
 */
package com.alsanix.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * The first row of the chat input: where text is typed.
 */
public abstract class EaseChatPrimaryMenuBase extends RelativeLayout {
    /**
     * EaseChatInputMenu sets this after construction, so it is null inside subclass constructors
     * and must only be used from later callbacks.
     */
    EaseChatInputMenu inputMenu;

    public EaseChatPrimaryMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract EditText getEditText();

    public void showKeyboard() {
        EditText editText = getEditText();
        // The field takes focus first so the keyboard opens for it.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This uses the field's window token, so the keyboard closes even when the field is not
        // focused.
        imm.hideSoftInputFromWindow(getEditText().getWindowToken(), 0);
    }
}
