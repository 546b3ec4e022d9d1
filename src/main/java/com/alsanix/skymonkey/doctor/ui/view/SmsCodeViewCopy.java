/*
 * Shows a row of code cells driven by one hidden EditText. The EditText sits on top of a
 * horizontal row of TextViews, with zero-size text and a transparent background, so taps and the
 * keyboard go to it while its text is copied into the cells. The constructor builds both views,
 * reads the styled attributes, and then registers this view as the text watcher. The cells
 * themselves are built later by a runnable posted to the row, because their size comes from the
 * row's measured width. Every text change reruns updateCode, which fills, clears and re-highlights
 * the cells and, from afterTextChanged only, reports a full code to the finish listener.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.jungly.gridpasswordview.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SmsCodeViewCopy extends RelativeLayout implements TextWatcher {

    /**
     * Fallback mask used when the mask attribute is missing or empty.
     */
    private static final String MASK_CHAR = "●";
    /**
     * MODE_PLAIN shows digits as typed; any other value makes setShowMode mask the cells.
     */
    public static final int MODE_PLAIN = 0;
    public static final int MODE_PASSWORD = 1;
    @ShowMode
    private int showMode;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowMode { }

    /**
     * Set true only by afterTextChanged and reset to false by beforeTextChanged and onTextChanged,
     * so the finish listener is reached only once the Editable holds its final text.
     */
    private boolean inputChanged;

    private final Context context;
    private EditText editText;
    /**
     * Stays null until the posted createCodeViews runs; clear, getCode, clearViews and
     * setShowMode(int) all iterate it.
     */
    private TextView[] codeViews;
    private LinearLayout itemContainer;

    private int codeLength;
    private int textColor;
    private int textSize;
    private int activeBgResId;
    private int inactiveBgResId;
    private String passwordMask;
    /**
     * -1 means unset for both item sizes; a fixed cell size is used only when both are set,
     * otherwise each cell is a square derived from the row width.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Starts at 0, and setDivideWidth replaces the divider only when the value differs.
     */
    private int divideWidth;
    private OnFinishListener finishListener;

    public SmsCodeViewCopy(Context context) {
        this(context, null);
    }

    public SmsCodeViewCopy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run first, because initAttributes uses editText for the length filter and
     * itemContainer through setDivideWidth and setGravity.
     */
    public SmsCodeViewCopy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        initAttributes(attrs);
        bindTextWatcher();
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Only swaps the field: the new EditText is neither added to this layout nor given the watcher
     * or the length filter here.
     */
    public void setEdtCode(EditText editCode) {
        this.editText = editCode;
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SBView);
        // Defaults to 6 cells; the LengthFilter below caps typing at the same count, so updateCode
        // rarely sees longer text.
        codeLength = typedArray.getInt(4, 6);
        editText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(codeLength)
        });
        // A default of -1 marks both item dimensions as unset for createCodeViews.
        itemWidth = typedArray.getDimensionPixelSize(10, -1);
        itemHeight = typedArray.getDimensionPixelSize(3, -1);
        // With a default of 20 px, the divider is set whenever the attribute is absent; it is
        // skipped only when the attribute resolves to -1.
        int divideWidth = typedArray.getDimensionPixelSize(1, 20);
        if (divideWidth != -1) {
            setDivideWidth(divideWidth);
        }
        textColor = typedArray.getColor(7, getResources().getColor(R.color.defTextGray333));
        // Falls back to 75 when the attribute is absent; createCodeViews applies the value through
        // Paint.setTextSize, so it is raw pixels, not sp.
        int textSize = typedArray.getDimensionPixelSize(8, -1);
        if (textSize != -1) {
            this.textSize = textSize;
        } else {
            this.textSize = 75;
        }
        Logger.logError("SBView", "mTextSize:" + this.textSize);
        activeBgResId = typedArray.getResourceId(2, R.drawable.sms_code_bg_green);
        inactiveBgResId = typedArray.getResourceId(9, R.drawable.sms_code_bg_gray);
        passwordMask = typedArray.getString(5);
        if (TextUtils.isEmpty(passwordMask)) {
            passwordMask = MASK_CHAR;
        }
        showMode = typedArray.getInt(6, MODE_PLAIN);
        // Applied to the cell row through the overridden setGravity, not to this layout.
        int gravity = typedArray.getInt(0, -1);
        if (gravity != -1) {
            setGravity(gravity);
        }
        typedArray.recycle();
    }

    private void initViews() {
        // These shared params serve the row; the EditText's params are replaced a few lines below.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemContainer = new LinearLayout(context);
        itemContainer.setLayoutParams(layoutParams);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Together with the transparent GradientDrawable from createDividerDrawable, dividers
        // between cells only give gaps of divideWidth pixels.
        itemContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        addView(itemContainer);

        // Added after the row, so RelativeLayout draws it on top and it receives the touches.
        editText = new EditText(context);
        editText.setLayoutParams(layoutParams);
        editText.setCursorVisible(true);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setTypeface(Typeface.DEFAULT);
        editText.setBackgroundResource(android.R.color.transparent);
        editText.setTextSize(0); //隐藏输入框中的文字
        // Starts at a fixed 350 by 50 dp; createCodeViews later sets its height to the row's
        // measured height.
        editText.setLayoutParams(new ViewGroup.LayoutParams(ConvertUtils.dp2px(350f), ConvertUtils.dp2px(50f)));
        addView(editText);
        // codeLength is still 0 here because attributes are not yet read, but createCodeViews is
        // only posted and reads codeLength when it runs, after the constructor has finished.
        setNumber(codeLength);
    }
    /**
     * Emptying editText fires the watcher, whose updateCode clears the cells and moves the active
     * background to cell 0; the loop then blanks every cell text directly.
     */
    public void clear(){
        editText.setText("");
        for (TextView mTextView : codeViews) {
            mTextView.setText("");
        }

    }
    private void bindTextWatcher() {
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The EditText still holds the old text here, so this redraws the state before the edit.
        inputChanged = false;
        updateCode(editText.getText());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        inputChanged = false;
        updateCode(editText.getText());
    }

    @Override
    public void afterTextChanged(Editable s) {
        inputChanged = true;
        Logger.logError("SBView", "s:" + s);
        updateCode(s);
    }

    /**
     * With codeLength 6: "123" takes the partial branch, writing "3" into cell 2 and clearing
     * cells 3 to 5, then the last loop makes cell 3 active and the rest inactive; "123456" fills
     * all six cells, and since no index equals 6, the last loop leaves every cell inactive.
     */
    private void updateCode(Editable s) {
        // Text longer than codeLength is ignored, leaving the cells as they were.
        if (s.length() > codeLength) {
            return;
        }
        Logger.logError("SBView", "s:" + s);
        String stringCode = s.toString();
        if (stringCode.length() > codeLength) {
            stringCode = s.toString().substring(0, codeLength);
            Logger.logError("SBView", "subString:" + s);
        }
        // Empty text clears every cell, and the closing loop then marks cell 0 active.
        if (stringCode.length() == 0) {
            clearViewsFrom(stringCode.length());
        } else if (stringCode.length() == codeLength) {
            for (int i = codeLength - 1; i >= 0; i--) {
                codeViews[i].setText(s.toString().substring(i ,i+ 1));
            }
            for (int i = 0; i < codeLength; i++) {
                codeViews[i].setBackgroundResource(activeBgResId);
            }
            // Only afterTextChanged sets inputChanged, so the full code is reported once per edit
            // rather than three times.
            if (s.length() == codeViews.length && inputChanged && finishListener != null) {
                finishListener.onFinish(getCode());
            }
        } else {// 未输满时，填入最后一个字符并清空其后的格子
            // Only the newest character is written; earlier cells keep what previous updates put
            // there.
            codeViews[s.length() - 1].setText(s.toString().substring(s.length() - 1,s.length()));
            clearViewsFrom(stringCode.length());
            if (s.length() == codeViews.length && inputChanged && finishListener != null) {
                finishListener.onFinish(getCode());
            }
        }
        // The cell at index equal to the text length, the next one to fill, gets the active
        // background.
        for (int i = 0; i < codeLength; i++) {
            if (i == stringCode.length()) {
                codeViews[i].setBackgroundResource(activeBgResId);
            } else {
                codeViews[i].setBackgroundResource(inactiveBgResId);
            }
        }
    }

    /**
     * Clears every cell whose index is at least index, so 0 clears all cells and 3 keeps cells 0
     * to 2.
     */
    private void clearViewsFrom(int index) {
        for (int i = 0; i < codeViews.length; i++) {
            if (i > index - 1) {
                codeViews[i].setText("");
            }
        }
    }

    private void setCode(String code) {
        if (TextUtils.isEmpty(code)) return;
        for (int i = 0; i < codeViews.length; i++) {
            TextView mTextView = codeViews[i];
            String numText = mTextView.getText().toString();
            if (TextUtils.isEmpty(numText)) {
                mTextView.setText(code);
                mTextView.setBackgroundResource(inactiveBgResId);
                if (i < codeViews.length - 1) {
                    codeViews[i + 1].setBackgroundResource(activeBgResId);
                }
                if (i == codeViews.length - 1 && finishListener != null) {//最后一项
                    finishListener.onFinish(getCode());
                }
                break;
            }
        }
        editText.setText("");
    }

    private void deleteLastCode() {
        for (int i = codeViews.length - 1; i >= 0; i--) {
            TextView mTextView = codeViews[i];
            String numText = mTextView.getText().toString();
            if (!TextUtils.isEmpty(numText)) {
                mTextView.setText("");
                mTextView.setBackgroundResource(activeBgResId);
                if (i < codeViews.length - 1) {
                    codeViews[i + 1].setBackgroundResource(inactiveBgResId);
                }
                break;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Posting defers the rebuild until the row has been measured; each call posts a fresh
        // rebuild, which is how setNumber, setWidth and setHeight take effect.
        itemContainer.post(new Runnable() {
            @Override
            public void run() {
                createCodeViews();
            }
        });
    }

    /**
     * 创建动态生成的code item views
     */
    private void createCodeViews() {
        if (codeLength <= 0) return;
        // For a row 1000 px wide, a divider of 20 and 6 cells: (1000 - 20 * 5) / 6 = 150 px per
        // cell.
        int itemLength = (itemContainer.getMeasuredWidth() - (divideWidth * (codeLength - 1))) / codeLength;
        codeViews = new TextView[codeLength];
        // Clearing the row first keeps a rebuild from appending a second set of cells.
        itemContainer.removeAllViews();
        for (int i = 0; i < codeLength; i++) {
            TextView mTextView = new TextView(context);
            if (itemWidth != -1 && this.itemHeight != -1) {
                mTextView.setWidth(itemWidth);
                mTextView.setHeight(this.itemHeight);
            } else {
                // Without both fixed sizes, each cell is a square itemLength pixels wide and high.
                FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(itemLength, itemLength, Gravity.CENTER_HORIZONTAL);
                mTextView.setLayoutParams(itemParams);
            }
            mTextView.setIncludeFontPadding(false);
            if (textSize != -1) {
                mTextView.getPaint().setTextSize(textSize);
            }
            if (textColor != -1) {
                mTextView.setTextColor(textColor);
            }
            if (activeBgResId != -1 && inactiveBgResId != -1) {//背景
                mTextView.setBackgroundResource((i == 0) ? activeBgResId : inactiveBgResId);
            }
            mTextView.setGravity(Gravity.CENTER);
            // Cells never take focus, so the keyboard input stays on the EditText.
            mTextView.setFocusable(false);

            setShowMode(mTextView);
            codeViews[i] = mTextView;
            itemContainer.addView(mTextView);
        }
        // Posted again so the EditText takes the row's height only after the new cells are laid
        // out.
        itemContainer.post(new Runnable() {
            @Override
            public void run() {
                editText.setHeight(itemContainer.getMeasuredHeight());
            }
        });
    }

    /**
     * Updates the length and the EditText filter together, then reposts the cell rebuild through
     * onFinishInflate.
     */
    public void setNumber(int number) {
        this.codeLength = number;
        editText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(number)
        });
        onFinishInflate();
    }

    /**
     * 设置Column之间分割的宽
     */
    public void setDivideWidth(int width) {
        if (width != divideWidth) {
            this.divideWidth = width;
            // Only the drawable's width matters for a horizontal LinearLayout, which is why
            // createDividerDrawable gives it a height of 0.
            itemContainer.setDividerDrawable(createDividerDrawable(divideWidth));
        }
    }

    private Drawable createDividerDrawable(int width) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(width, 0);
        return drawable;
    }

    /**
     * Sets the width of each cell, not of this view, and rebuilds the cells only when the value
     * changes.
     */
    public void setWidth(int width) {
        if (itemWidth != width) {
            itemWidth = width;
            onFinishInflate();
        }
    }

    /**
     * Sets the height of each cell and rebuilds the cells only when the value changes.
     */
    public void setHeight(int height) {
        if (itemHeight != height) {
            itemHeight = height;
            onFinishInflate();
        }
    }

    /**
     * Reapplies the mode to every existing cell, so it needs the cells to exist already.
     */
    public void setShowMode(@ShowMode int mode) {
        if (showMode != mode) {
            showMode = mode;
            for (TextView mTextView : codeViews) {
                setShowMode(mTextView);
            }
        }
    }

    private void setShowMode(TextView mTextView) {
        if (showMode == MODE_PLAIN) {
            mTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            // Password mode hands passwordMask to MyPasswordTransformationMethod for display of
            // each cell.
            mTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
            mTextView.setTypeface(Typeface.DEFAULT);
            mTextView.setTransformationMethod(new MyPasswordTransformationMethod(passwordMask));
        }
    }

    @Override
    public void setGravity(int gravity) {
        // Guards calls made before initViews has created the row.
        if (itemContainer != null) {
            itemContainer.setGravity(gravity);
        }
    }

    /**
     * Builds the code from the cell texts rather than from the EditText; empty cells add nothing,
     * so a partial entry gives a shorter string.
     */
    public String getCode() {
        StringBuilder codeBuilder = new StringBuilder();
        for (TextView mTextView : codeViews) {
            codeBuilder.append(mTextView.getText().toString());
        }
        return codeBuilder.toString();
    }
    public void clearViews()
    {
        // Blanks only the cells, not the EditText, and moves the active background back to cell 0.
        int i = 0;
        while (true) {
            if (i >= codeViews.length) {
                return;
            }
            TextView textView = codeViews[i];
            textView.setText("");
            textView.setBackgroundResource(i == 0 ? activeBgResId : inactiveBgResId);
            i++;
        }
    }

    /**
     * A null listener turns off finish reports; updateCode checks for null before calling it.
     */
    public void setOnFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface OnFinishListener {
        void onFinish(String code);
    }

}
