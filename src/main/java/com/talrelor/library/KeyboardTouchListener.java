/*
 * Routes touches on an edit text to a KeyboardUtil. Every touch event prepares the keyboard. On
 * finger lift, the touched view is bound with this listener's type and mode when no field or a
 * field with a different id is bound. Otherwise the keyboard is only shown again for it.
 */
package com.talrelor.library;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框点击监听
 *
 */
public class KeyboardTouchListener implements View.OnTouchListener {
    private int keyboardType = 1;
    private int keyboardMode = -1;

    private KeyboardUtil keyboardUtil;


    public KeyboardTouchListener(KeyboardUtil keyboardUtil, int keyboardType, int keyboardMode) {
        this.keyboardUtil = keyboardUtil;
        this.keyboardType = keyboardType;
        this.keyboardMode = keyboardMode;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        Log.d("KeyboardTouchListener", "touch");

        keyboardUtil.prepareKeyboard();

        if (motionEvent.getAction() == motionEvent.ACTION_UP) {
            Log.d("KeyboardTouchListener", "action_up");
            // A different or no edit text is bound yet: bind the touched one with this listener's type and mode
            if (keyboardUtil != null && keyboardUtil.getEditText() != null && view.getId() != keyboardUtil.getEditText().getId()) {
                keyboardUtil.showKeyboardLayout((EditText) view, keyboardType, keyboardMode);
            } else if (keyboardUtil != null && keyboardUtil.getEditText() == null) {
                keyboardUtil.showKeyboardLayout((EditText) view, keyboardType, keyboardMode);
            } else if (keyboardUtil != null){
                // The touched view has the same id as the bound field, so showKeyboard is called
                // without passing type or mode.
                keyboardUtil.showKeyboard((EditText) view);
            }
        }
        // Returning false leaves the event unconsumed, so the view still gets its own touch
        // handling.
        return false;
    }
}
