/*
 * EditText whose only change is the input connection handed to the soft keyboard, which is wrapped
 * in mInputConnecttion so keyboard edits pass through that wrapper.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class LimitEditText extends EditText {
    public LimitEditText(Context context) {
        super(context);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {  //输入连接对象
        InputConnection connection = super.onCreateInputConnection(outAttrs);  //输入连接对象  键盘和应用软件间的通讯
        // A new wrapper is built each time the keyboard asks for a connection, with false as its
        // second constructor argument.
        return new mInputConnecttion(connection, false);

    }
}
