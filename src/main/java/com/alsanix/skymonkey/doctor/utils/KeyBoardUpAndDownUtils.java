/*
 * Static helpers that show, hide or toggle the soft keyboard through the InputMethodManager taken
 * from MyApp.mContext, so that context has to be set before any call. The two delayed variants
 * schedule their work 300 ms later on a new Timer per call. Those tasks run on the Timer's own
 * background thread, not the main thread.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alsanix.skymonkey.doctor.base.MyApp;

import java.util.Timer;
import java.util.TimerTask;

public class KeyBoardUpAndDownUtils {

    //键盘开关
    public static void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) MyApp.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With show flags 0, toggleSoftInput shows a hidden keyboard. HIDE_NOT_ALWAYS means it
        // hides a visible one unless it was shown with SHOW_FORCED.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //显示或隐藏键盘
    public static void toggleKeyboardVisibility() {
        InputMethodManager imm = (InputMethodManager) MyApp.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Same call and flags as toggleKeyboard, so both behave identically.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void focusEditText(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // No InputMethodManager call here; the window's soft input mode asks the system to show
        // the keyboard when the window has focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) MyApp.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, even if the user leaves
        // the view.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) MyApp.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view has to be attached to a window so it has a token; the hide request targets that
        // window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    public static void showKeyboardDelayed(EditText et) {
        // Focus is requested first so the delayed showSoftInput below targets a view that already
        // holds focus.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();

        Timer timer = new Timer();
        // The task runs 300 ms later on the Timer thread, after the focus request above has had
        // time to take effect.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) MyApp.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, 0);
            }
        }, 300);

    }

    public static void toggleKeyboardDelayed() {

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toggleKeyboard();
            }
        }, 300);

    }


}
