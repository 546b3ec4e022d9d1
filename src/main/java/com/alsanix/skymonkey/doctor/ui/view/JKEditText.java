/*
 * EditText variant that sends keyboard submit actions to a listener or, when none is set, hides
 * the soft keyboard. setType applies preset single-line, input-type and IME settings.
 * setImeOptions is overridden to remember the options it is given. The editor action listener
 * installed in onFinishInflate reacts only to the action that matches those remembered options.
 * isSingleLineMode reads TextView's private single-line flag by reflection.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

@SuppressLint("AppCompatCustomView")
public class JKEditText extends EditText {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_NEXT = 1;
    public static final int TYPE_PASSWORD = 2;

    /**
     * Holds the last value passed to setImeOptions and stays 0 until that is called. While it is
     * 0, only IME_NULL actions (also 0) get past the action filter in the listener.
     */
    private int imeAction;

    private SoftKeyBoardActionListener softKeyBoardActionListener;

    private int type = TYPE_NORMAL;

    public JKEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JKEditText(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initEditorActionListener();

    }

    /**
     * TYPE_NORMAL only records the type and does not undo settings made by earlier calls. Unknown
     * values are ignored and leave type unchanged. TYPE_NEXT sets the search action, so submit
     * fires on the search key.
     */
    public void setType(int type) {
        switch (type) {
            case TYPE_NORMAL:
                this.type = type;
                break;
            case TYPE_NEXT:
                this.type = type;
                setSingleLine(true);
                setInputType(InputType.TYPE_CLASS_TEXT);
                setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                break;
            case TYPE_PASSWORD:
                this.type = type;
                setSingleLine(true);
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            default:
                break;
        }
    }

    public boolean isSingleLineMode() {
        try {
            Class<?> clazz = this.getClass();
            // Walks two levels up from the runtime class, which reaches TextView only when the
            // instance is exactly JKEditText; a deeper subclass lands on a different class. A
            // missing field or an access failure makes the method return false.
            Class<?> superClass = clazz.getSuperclass().getSuperclass();
            Field mSingleLine = superClass.getDeclaredField("mSingleLine");
            mSingleLine.setAccessible(true);
            return (boolean) mSingleLine.get(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initEditorActionListener() {

        setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                event.getAction();
            }

            // 只处理与设置的imeOptions一致的动作
            if ((imeAction & EditorInfo.IME_MASK_ACTION) != actionId) {
                // Example: with IME_ACTION_SEARCH set, the masked imeAction is 3, so a DONE action
                // (6) returns here without notifying the listener.
                return false;
            }

            if (actionId == EditorInfo.IME_NULL ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_SEND ||
                    actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_NONE ||
                    event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {

                if (softKeyBoardActionListener != null) {
                    softKeyBoardActionListener.onSubmit(JKEditText.this, getText().toString());
                } else {

                    // Without a listener, the keyboard is hidden only when the view is focused and
                    // limited to one line.
                    if (getMaxLines() == 1 && JKEditText.this.hasFocus()) {
                        hideKeyboard();
                    }
                }

            }
            // Returning false in every case leaves the default action handling to the framework.
            return false;
        });
    }

    private void hideKeyboard() {
        ((InputMethodManager) getContext().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    public void setImeOptions(int imeOptions) {
        // Recording the options here keeps the listener's action filter in step with the options
        // the view actually uses.
        imeAction = imeOptions;
        super.setImeOptions(imeOptions);
    }

    public void setSoftKeyBoardActionListener(SoftKeyBoardActionListener softKeyBoardActionListener) {
        this.softKeyBoardActionListener = softKeyBoardActionListener;
    }

    public int getType() {
        return type;
    }

    public interface SoftKeyBoardActionListener {

        /**
         * 按下软件盘上的回车、完成或者搜索键
         *
         * @param editText edittext对象
         * @param text     edittext中的文字
         */
        void onSubmit(JKEditText editText, String text);
    }
}
