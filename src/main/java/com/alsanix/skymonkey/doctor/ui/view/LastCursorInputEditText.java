/*
 * Custom EditText that keeps the caret at the end of the text or collapses a selected range to its
 * end, checking this on every selection change.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 *guide:可以实现让EditText光标一直停留在输入文本框最后位置。
 */
public class LastCursorInputEditText extends AppCompatEditText {

    public LastCursorInputEditText(Context context) {
        super(context);
    }

    public LastCursorInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastCursorInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // 不可编辑或无焦点时,光标放到文本末尾
        if (!isEnabled() || !hasFocus() || !hasFocusable()) {
            setSelection(getText().length());
        } else {
            // Example: a tap before the first character (selStart 0) moves the caret to the end,
            // and selecting characters 2 to 5 leaves a caret at 5.
            if (selStart == 0) {
                setSelection(getText().length());
            } else {
                setSelection(selEnd);
            }
        }
    }
}
