/*
 * Builds a six-box numeric code entry entirely in code: a 1×1 transparent EditText holds the real
 * text and six weighted TextViews mirror it. Every edit passes through afterTextChanged, which
 * redraws the boxes from the field. It then tells the listener the new text and, once six digits
 * are in, the finished input. Clicking the row focuses the hidden field and asks for the keyboard,
 * because the field itself is too small to tap. passwordVisible only changes how refreshCells
 * draws each digit.
 */
package com.easemob.redpacketui.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six boxes for a numeric pay password or SMS code, typed through a hidden field; the listener
 * hears each change and the complete input.
 */
public class GridPasswordView extends LinearLayout {
    private static final int LENGTH = 6;

    private final EditText inputView;
    private final TextView[] cells = new TextView[LENGTH];
    private boolean passwordVisible;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inputView = new EditText(context);
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter caps the text at six characters, so onInputFinish fires each time the sixth
        // digit arrives.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // One pixel in size and alpha 0 keep the field present and focusable but unseen; the boxes
        // are what the user sees.
        inputView.setLayoutParams(new LayoutParams(1, 1));
        inputView.setAlpha(0);
        addView(inputView);
        for (int i = 0; i < LENGTH; i++) {
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            cells[i].setTextColor(Color.BLACK);
            cells[i].setBackgroundColor(Color.parseColor("#F2F2F2"));
            // Zero width with weight 1 shares the row equally among the six boxes.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(2, 2, 2, 2);
            addView(cells[i], params);
        }
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshCells();
                if (listener != null) {
                    listener.onTextChanged(s.toString());
                    // Runs only when a listener is set; clearPassword also passes through here and
                    // reports an empty string.
                    if (s.length() == LENGTH) {
                        listener.onInputFinish(s.toString());
                    }
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                forceInputViewGetFocus();
            }
        });
    }

    private void refreshCells() {
        String text = inputView.getText().toString();
        for (int i = 0; i < LENGTH; i++) {
            // Box i shows the i-th digit, or a dot when passwordVisible is false, if the text is
            // that long, and is empty otherwise; e.g. text "12" fills boxes 0 and 1 only.
            cells[i].setText(i < text.length() ? (passwordVisible ? String.valueOf(text.charAt(i)) : "●") : "");
        }
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public void setPasswordVisibility(boolean visible) {
        passwordVisible = visible;
        refreshCells();
    }

    /**
     * Focuses the input and opens the keyboard.
     */
    public void forceInputViewGetFocus() {
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the keyboard attaches to the hidden field; SHOW_IMPLICIT
        // asks for it without forcing it.
        imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
    }

    public void clearPassword() {
        inputView.setText("");
    }

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
