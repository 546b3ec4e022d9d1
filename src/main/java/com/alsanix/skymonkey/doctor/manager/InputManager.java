/*
 * Shared wrapper around the system InputMethodManager that shows, hides or toggles the soft
 * keyboard for an EditText or for an activity's focused view.
 */
package com.alsanix.skymonkey.doctor.manager;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputManager {

    public static InputManager instance;

     private Context appContext;
    private InputMethodManager inputMethodManager;

    private InputManager(Context context) {
        // The application context is kept; the service itself is taken from the context passed in.
        appContext = context.getApplicationContext();
        inputMethodManager = (InputMethodManager) context.getSystemService(appContext.INPUT_METHOD_SERVICE);
    }

    /**
     * Only the context given on the first call is used; later arguments are ignored.
     */
    public static  InputManager getInstance(Context context) {
        if (instance == null){
            instance = new InputManager(context);
        }
        return instance;
    }

    /**
     * 弹出键盘
     *
     * @param inputTxt
     */
    public void  showKeyboard(EditText inputTxt) {
        // A null field or one already focused is left alone, so the keyboard is not forced up
        // again.
        if (null == inputTxt || inputTxt.hasFocus()) {
            return;
        }
        inputTxt.setFocusable(true);
        inputTxt.setFocusableInTouchMode(true);
        inputTxt.requestFocus();
        // Focus is requested first so the SHOW_FORCED request below targets this field.
        inputMethodManager.showSoftInputFromInputMethod(inputTxt.getWindowToken(), 0);
        inputMethodManager.showSoftInput(inputTxt, inputMethodManager.SHOW_FORCED);
    }

    /**
     * 关闭 键盘
     *
     * @param inputTxt
     */
    public void hideKeyboard(EditText inputTxt) {
        // Does nothing unless this field holds focus; clearing focus before hiding keeps a later
        // showKeyboard call from returning early.
        if (inputTxt.hasFocus()) {
            inputTxt.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(inputTxt.getWindowToken(), 0);
        }
    }
    public boolean isKeyboardActive(){
      return   inputMethodManager.isActive();

    }
    /**
     * Runs only while isActive reports true; SHOW_FORCED is passed as both flags.
     */
    public void  toggleKeyboard(){
       if (inputMethodManager.isActive()) {
           inputMethodManager.toggleSoftInput(inputMethodManager.SHOW_FORCED,inputMethodManager.SHOW_FORCED);
       }
    }

    public void hideKeyboardInActivity(Activity activity){
        if (inputMethodManager.isActive()) {
            // Returns when the activity has no focused view, since its window token is needed to
            // hide the keyboard.
            if (activity.getCurrentFocus() == null) return;
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), inputMethodManager.SHOW_FORCED);
        }

    }


}
