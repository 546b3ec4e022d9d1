/*
 * Builds a number pad lazily on the first show, appends it to the given root layout, and routes
 * key taps into whichever EditText showKeyboard bound last. Showing binds the field, applies the
 * keyboard type that decides whether the X key types, makes the pad visible and tells the state
 * listener. Hiding reports only the change from shown to hidden. The 完成 key hides the pad and
 * passes the type and field to the finish listener, while the digit and 删除 keys edit the bound
 * field's selection in place.
 */
package com.talrelor.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 安全键盘: a key pad added at the bottom of the screen's root layout that types into the bound
 * EditText, so the system input method never sees what is typed. Type 1 is the number pad, type 4
 * (ID card) adds the "X" key.
 */
public class KeyboardUtil {
    public static final int KEYBOARD_SHOW = 1;
    public static final int KEYBOARD_HIDE = 2;
    public static final int INPUT_TYPE_ID_CARD = 4;

    /**
     * True from showKeyboard until hideKeyboardLayout; the hide notice is sent only while it is
     * true.
     */
    public boolean isShow;

    private final Activity activity;
    private final LinearLayout rootView;
    private final ScrollView scrollView;
    private LinearLayout keyboardLayout;
    private LinearLayout keysView;
    private TextView idCardKey;
    /**
     * The field that key taps go to; null before the first show, and taps do nothing then.
     */
    private EditText editText;
    /**
     * Defaults to the plain number pad; only INPUT_TYPE_ID_CARD enables the X key.
     */
    private int keyboardType = 1;
    private KeyBoardStateChangeListener keyBoardStateChangeListener;
    private InputFinishListener inputFinishListener;

    public KeyboardUtil(Activity activity, LinearLayout rootView, ScrollView scrollView) {
        this.activity = activity;
        this.rootView = rootView;
        this.scrollView = scrollView;
    }

    public void setKeyBoardStateChangeListener(KeyBoardStateChangeListener listener) {
        this.keyBoardStateChangeListener = listener;
    }

    public void setInputFinishListener(InputFinishListener listener) {
        this.inputFinishListener = listener;
    }

    /**
     * Fields typed with the system keyboard: touching one closes the safe keyboard.
     */
    public void setOtherEditTexts(EditText... editTexts) {
        for (EditText other : editTexts) {
            // Replaces any touch listener the field already had.
            other.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        hideKeyboardLayout();
                    }
                    // Returning false lets the touch go on to the field, so it still gains focus
                    // and opens the system keyboard.
                    return false;
                }
            });
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Builds the key pad on first use and keeps the system keyboard closed.
     */
    public void prepareKeyboard() {
        // Built once and added at the end of rootView; later calls only close the system keyboard
        // again.
        if (keyboardLayout == null) {
            keyboardLayout = createKeyboardLayout();
            keyboardLayout.setVisibility(View.GONE);
            rootView.addView(keyboardLayout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        hideSystemKeyboard();
    }

    /**
     * Binds editText with the keyboard type and shows the pad; scrollTo (when not -1) is the y the
     * scroll view moves to.
     */
    public void showKeyboardLayout(EditText editText, int keyboardType, final int scrollTo) {
        this.keyboardType = keyboardType;
        showKeyboard(editText);
        // The scroll is posted to the scroll view instead of done at once; any negative value, not
        // just -1, skips it.
        if (scrollTo >= 0) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, scrollTo);
                }
            });
        }
    }

    public void showKeyboard(EditText editText) {
        // Must come first, because idCardKey and keysView are null until the pad is built.
        prepareKeyboard();
        this.editText = editText;
        editText.requestFocus();
        // For other types the X key gets empty text and is disabled; should a tap still arrive,
        // its empty label types nothing in onKeyClick.
        idCardKey.setText(keyboardType == INPUT_TYPE_ID_CARD ? "X" : "");
        idCardKey.setEnabled(keyboardType == INPUT_TYPE_ID_CARD);
        // Brings the key grid back after hideAllKeyboards.
        keysView.setVisibility(View.VISIBLE);
        keyboardLayout.setVisibility(View.VISIBLE);
        isShow = true;
        if (keyBoardStateChangeListener != null) {
            keyBoardStateChangeListener.onKeyBoardStateChange(KEYBOARD_SHOW, editText);
        }
    }

    public void hideSystemKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the root layout's window, so it closes whatever system keyboard that window has
            // open.
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    public void hideAllKeyboards() {
        // Hides only the key grid; the 完成 row stays visible and isShow is unchanged.
        if (keysView != null) {
            keysView.setVisibility(View.GONE);
        }
    }

    public void hideKeyboardLayout() {
        if (keyboardLayout != null) {
            keyboardLayout.setVisibility(View.GONE);
        }
        // Guarded so that a second hide, or one before any show, sends no notice.
        if (isShow) {
            isShow = false;
            if (keyBoardStateChangeListener != null) {
                keyBoardStateChangeListener.onKeyBoardStateChange(KEYBOARD_HIDE, editText);
            }
        }
    }

    private LinearLayout createKeyboardLayout() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#D2D5DB"));
        // The 完成 key sits above the grid, right-aligned on a transparent background.
        TextView doneKey = createKey("完成");
        doneKey.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        doneKey.setBackgroundColor(Color.TRANSPARENT);
        layout.addView(doneKey);
        keysView = new LinearLayout(activity);
        keysView.setOrientation(LinearLayout.VERTICAL);
        // Four rows of three; the X key is kept as idCardKey and the delete key is the last cell.
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"X", "0", "删除"}};
        for (String[] row : rows) {
            LinearLayout rowView = new LinearLayout(activity);
            for (String label : row) {
                TextView key = createKey(label);
                if ("X".equals(label)) {
                    idCardKey = key;
                }
                // Zero width with weight 1 gives the three keys in a row equal widths.
                rowView.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            keysView.addView(rowView);
        }
        layout.addView(keysView);
        return layout;
    }

    private TextView createKey(final String label) {
        TextView key = new TextView(activity);
        key.setText(label);
        // The size is in sp, and the padding is in pixels.
        key.setTextSize(20);
        key.setGravity(Gravity.CENTER);
        key.setPadding(24, 24, 24, 24);
        key.setBackgroundColor(Color.WHITE);
        key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the label from the view at tap time, so the X key's cleared text reaches
                // onKeyClick as empty.
                onKeyClick(((TextView) v).getText().toString());
            }
        });
        return key;
    }

    private void onKeyClick(String label) {
        if (editText == null) {
            return;
        }
        if ("完成".equals(label)) {
            hideKeyboardLayout();
            if (inputFinishListener != null) {
                inputFinishListener.onInputFinish(keyboardType, editText);
            }
            return;
        }
        Editable text = editText.getText();
        // The two ends are put in order because the selection start can come after the end when
        // text was selected backwards.
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        // With no selection both ends are -1, so input goes to the end of the text.
        if (start < 0) {
            start = end = text.length();
        }
        if ("删除".equals(label)) {
            // With text 123 and the caret at 1, delete removes index 0 and leaves 23; a selected
            // range such as 0 to 2 is removed whole, leaving 3.
            if (end > start) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if (!label.isEmpty()) {
            // Replaces the selected range, or inserts at the caret when start equals end.
            text.replace(start, end, label);
        }
    }

    public interface KeyBoardStateChangeListener {
        /**
         * state is KEYBOARD_SHOW or KEYBOARD_HIDE, and editText is the field bound at that moment.
         */
        void onKeyBoardStateChange(int state, EditText editText);
    }

    public interface InputFinishListener {
        /**
         * Called after the pad is hidden, with the type the field was shown with.
         */
        void onInputFinish(int keyboardType, EditText editText);
    }
}
