/*
 * Lays out a row of single-character EditText boxes for entering a verification code and reports
 * the result through OnFinishListener. The constructor reads sizes, color, count and input type
 * from XML attributes, then builds the boxes with one shared TextWatcher and one shared key
 * listener. Typing in a box moves focus to the next box, and delete in a later box clears and
 * focuses the previous one. Every text change re-checks whether the code is complete; when it is,
 * the listener is called and the keyboard hidden. onMeasure and onLayout place the boxes left to
 * right with itemMargin spacing.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.utils.KeyBoardUpAndDownUtils;

/**
 * 验证码输入控件
 *
 */
public class VerificationCodeView extends ViewGroup {

    private static String TYPE_TEXT = "text";
    private static String TYPE_PASSWORD = "password";
    private static String TYPE_NUMBER = "number";

    /**
     * Holds only the last box created by addEditTexts; the rest of the code reads boxes through
     * getChildAt.
     */
    private EditText editText;
    private String inputType = TYPE_NUMBER;
    private int itemBackgroundRes = R.drawable.bg_edittext_verificationcode;
    private int textColor = Color.BLACK;
    /**
     * These defaults are overwritten in the constructor, and a missing dimension attribute gives 0
     * there, not the value set here.
     */
    private int itemCount = 4;
    private int itemWidth = 50;
    private int itemHeight = 50;
    private int itemMargin = 10;
    private int textSize = 40;
    private OnFinishListener finishListener;


    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeView);
        inputType = typedArray.getString(4);
        itemBackgroundRes = typedArray.getResourceId(3,
                R.drawable.bg_edittext_verificationcode);
        textColor = typedArray.getColor(5, Color.BLACK);
        itemCount = typedArray.getInt(7, 4);
        itemWidth = (int) typedArray.getDimension(2, 0);
        itemHeight = (int) typedArray.getDimension(0, 0);
        itemMargin = (int) typedArray.getDimension(1, 0);
        textSize = (int) typedArray.getDimension(6, 0);
        // Boxes are built only after every attribute is read, since addEditTexts uses all of them.
        setupListeners();
    }

    /**
     * Passes the first box to KeyBoardUpAndDownUtils.focusEditText, so at least one box must
     * exist.
     */
    public void bindKeyboard(Activity activity) {
        EditText view = (EditText) getChildAt(0);
        KeyBoardUpAndDownUtils.focusEditText(activity, view);
    }

    /**
     * 动态设置EditText
     */
    public void setupListeners() {
        // Each call builds another itemCount boxes, added after any that already exist.
        addEditTexts(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The check runs before focus moves, so the character that completes the code is
                // typed while its box still has focus, and hideKeyboard can find that box.
                checkComplete();
                for (int i = 0; i < VerificationCodeView.this.getChildCount(); i++) {
                    if (VerificationCodeView.this.getChildAt(i).isFocused()) {
                        // The last box keeps focus, and an emptied box does not move focus
                        // forward.
                        if (i < VerificationCodeView.this.getChildCount() - 1) {
                            if (!((EditText) VerificationCodeView.this.getChildAt(i)).getText().toString().equals("")) {
                                VerificationCodeView.this.getChildAt(i + 1).requestFocus();
                                break;
                            }
                        }
                    }
                }
            }
        }, new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Handles only key-down of delete: in a box after the first, the previous box is
                // emptied and focused. Every branch returns false, so the key still goes on to the
                // box's own handling.
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    for (int i = 0; i < VerificationCodeView.this.getChildCount(); i++) {
                        if (VerificationCodeView.this.getChildAt(i).isFocused()) {
                            if (i == 0) {
                                return false;
                            } else {
                                ((EditText) VerificationCodeView.this.getChildAt(i - 1)).setText("");
                                VerificationCodeView.this.getChildAt(i - 1).requestFocus();
                                return false;
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * 批量添加EditText
     */
    private void addEditTexts(TextWatcher watcher, OnKeyListener keyListener) {
        // All boxes share the watcher and key listener, which find the active box by focus rather
        // than by index.
        for (int i = 0; i < itemCount; i++) {
            editText = new EditText(getContext());
            editText.addTextChangedListener(watcher);
            editText.setTextColor(textColor);
            editText.getPaint().setTextSize(textSize);
            editText.setBackgroundResource(itemBackgroundRes);
            // LengthFilter(1) holds each box to one character, which the focus-advance logic
            // relies on.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            editText.setGravity(Gravity.CENTER);
            editText.setCursorVisible(false);
            // inputType must be one of "text", "number" or "password" to set an input type; any
            // other string keeps the EditText's own default.
            if (inputType.equals(TYPE_TEXT)) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (inputType.equals(TYPE_NUMBER)) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (inputType.equals(TYPE_PASSWORD)) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }

            // measureChild reads only the width and height here. onLayout ignores gravity and the
            // left and right margins, and spaces the boxes with itemMargin itself.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            params.gravity = Gravity.CENTER;
            params.leftMargin = itemMargin;
            params.rightMargin = itemMargin;
            editText.setLayoutParams(params);

            editText.setOnKeyListener(keyListener);
            addView(editText);
        }
    }


    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.finishListener = onFinishListener;
    }

    /**
     * Joins the box texts in order and stops at the first empty box. The listener fires only when
     * the joined text is exactly 6 characters long, such as six filled one-character boxes, and
     * finishListener must be set by then.
     */
    private void checkComplete() {
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            String str = ((EditText) getChildAt(i)).getText().toString();
            if (str.equals("")) {
                return;
            }
            content.append(str);
            if (content.toString().length() == 6) {
                finishListener.onFinish(content.toString());
                hideKeyboard();
            }

        }
    }

    /**
     * Each setText fires the shared watcher, whose completeness check stops at the first empty
     * box, so no callback fires; focus is then cleared.
     */
    public void clear() {
        for (int i = 0; i < getChildCount(); i++) {
            ((EditText) getChildAt(i)).setText("");
        }
        clearFocus2();
    }

    /**
     * Clears focus from the focused box and hides the soft keyboard using that box's window token.
     */
    private void hideKeyboard() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isFocused()) {
                getChildAt(i).clearFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(((EditText) getChildAt(i)).getWindowToken(), 0);
            }
        }
    }



    private void clearFocus2(){
        for (int i = 0; i < VerificationCodeView.this.getChildCount(); i++) {
            if (getChildAt(i).isFocused()) {
                getChildAt(i).clearFocus();
            }
        }
    }


    /**
     * 定完位置和大小
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Boxes sit in one row with their top at itemMargin, and left = i*width +
        // (i+1)*itemMargin. A width of 150 and a margin of 30 give lefts of 30, 210 and 390, with
        // one margin between neighbouring boxes.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            int left = i * width + (i + 1) * itemMargin;
            view.layout(left, itemMargin, left + width, itemMargin + height);
        }
    }


    /**
     * 测量子View
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sizes this group from the incoming specs alone, not from its children.
        // Each box is then measured against its itemWidth by itemHeight params, which give exact
        // sizes, including 0 when an attribute was missing.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 成功回调
     */
    public interface OnFinishListener {
        /**
         * Receives the joined code from checkComplete.
         */
        void onFinish(String content);
    }

}
