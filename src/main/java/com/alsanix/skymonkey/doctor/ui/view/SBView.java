/*
 * Verification-code entry row: a zero-size, cursorless numeric EditText receives the typed digits
 * while a horizontal row of TextView boxes shows them one per box. The constructor builds the
 * container and hidden field, reads layout attributes, then registers this view as the field's
 * TextWatcher. Building the boxes is deferred: setNumber, setWidth and setHeight call
 * onFinishInflate, which posts buildBoxes so it runs once the container has a measured width.
 * afterTextChanged then mirrors each change into the boxes, moves the highlight background to the
 * next empty box and calls the finish listener when every box is filled.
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

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.jungly.gridpasswordview.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SBView extends RelativeLayout implements TextWatcher {
    /**
     * Fallback mask text used when the layout gives no mask character.
     */
    private static final String MASK_CHAR = "●";
    private EditText inputEdit;
    private final Context context;
    /**
     * 明文模式
     */
    public static final int SHOW_PLAIN = 0;
    /**
     * 密码模式
     */
    public static final int SHOW_PASSWORD = 1;
    /**
     * 布局文件默认总的输入的框框数
     */
    private int codeLength;
    /**
     * Mask text handed to the password transformation; never empty once readAttributes has run.
     */
    private String maskChar;
    /**
     * SHOW_PLAIN or SHOW_PASSWORD; applied to each box by the private setShowMode.
     */
    private int showMode;
    /**
     * 输入框居中显容器
     */
    private LinearLayout boxContainer;

    /**
     * 下一个输入框高亮
     */
    private int currentBg;

    /**
     * 未输入的框框背景色
     */
    private int inactiveBg;

    /**
     * 输入框的数组
     */
    private TextView[] boxViews;

    /**
     * 输入框布局参数
     */
    private int boxWidth;
    /**
     * boxWidth and boxHeight are -1 when unset; buildBoxes uses them only when both are set.
     */
    private int boxHeight;

    /**
     * 输入框字大小
     */
    private int textSize;

    /**
     * 输入框间距
     */
    private int dividerWidth;

    public SBView(Context context) {
        this(context, null);
    }

    public SBView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initViews must create boxContainer and inputEdit before readAttributes calls
     * setNumber and setDivideWidth on them, and the watcher is attached last.
     */
    public SBView(Context c, AttributeSet attrs, int defStyleAttr) {
        super(c, attrs, defStyleAttr);
        context = c;
        initViews();
        //读取布局属性
        readAttributes(attrs);
        //添加事件
        addListeners();

    }

    public EditText getEditText() {
        return inputEdit;
    }

    /**
     * Only replaces the field; the new EditText is not added to this layout and gets no text
     * watcher from this view.
     */
    public void setEdtCode(EditText edtCode) {
        this.inputEdit = edtCode;
    }

    private void readAttributes(AttributeSet attrs) {
        // Attributes are read by index from the SBView styleable; a value missing from the layout
        // takes the default given in its call, for example 6 boxes and a 20-pixel divider.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SBView);

        setNumber(ta.getInt(4, 6));
        boxWidth = ta.getDimensionPixelSize(10, -1);

        boxHeight = ta.getDimensionPixelSize(3, -1);

        int boxMargin = ta.getDimensionPixelSize(1, 20);
        if (boxMargin != -1) {
            setDivideWidth(boxMargin);
        }

        textColor = ta.getColor(7, getResources().getColor(R.color.defTextGray333));

        // -1 means no size was set, so boxes get 75 pixels, applied later through each box's
        // paint.
        int textSizeByDp = ta.getDimensionPixelSize(8, -1);
        if (textSizeByDp != -1) {
            textSize = textSizeByDp;
        } else {
            textSize = 75;
        }
        Logger.logError("SBView", "mTextSize:" + textSize);
        currentBg = ta.getResourceId(2, R.drawable.sms_code_bg_green);
        inactiveBg = ta.getResourceId(9, R.drawable.sms_code_bg_gray);
        maskChar = ta.getString(5);
        if (TextUtils.isEmpty(maskChar)) {
            maskChar = MASK_CHAR;
        }
        showMode = ta.getInt(6, SHOW_PLAIN);
        int gravity = ta.getInt(0, -1);
        if (gravity != -1) {
            setGravity(gravity);
        }
        ta.recycle();
    }

    private void initViews() {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boxContainer = new LinearLayout(context);
        boxContainer.setLayoutParams(params);
        boxContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Middle dividers draw the drawable from setDivideWidth between boxes, which is how box
        // spacing is produced.
        boxContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        addView(boxContainer);
        inputEdit = new EditText(context);
        inputEdit.setLayoutParams(params);
        inputEdit.setCursorVisible(false);
        inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputEdit.setTypeface(Typeface.DEFAULT);
        inputEdit.setBackgroundResource(android.R.color.transparent);
        // Zero text size, transparent background, no cursor and the 0x0 params below keep the real
        // input field invisible; it only collects digits that the boxes then show.
        inputEdit.setTextSize(0f);
        ViewGroup.LayoutParams rp = new ViewGroup.LayoutParams(0, 0);
        inputEdit.setLayoutParams(rp);
        addView(inputEdit);
        // codeLength is still 0 here, so this sets a zero-length filter and posts a build that
        // returns early; readAttributes sets the real count next.
        setNumber(codeLength);
    }

    /**
     * 清空EditText和已输入的密码
     */
    public void clear() {
        // Emptying the field fires afterTextChanged, which clears the boxes and highlights the
        // first; the loop then clears the box text again.
        this.inputEdit.setText("");
        for (TextView view : boxViews) {
            view.setText("");
        }
    }

    private void addListeners() {
        inputEdit.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger.logError("SBView", "s:" + s);
        // The length filter set by setNumber normally keeps the text within codeLength.
        if (s.length() > codeLength) {
            return;
        }
        Logger.logError("SBView", "s:" + s);
        String s1 = s.toString();
        if (s1.length() > codeLength) {

            s1 = s1.toString().substring(0, codeLength);
            Logger.logError("SBView", "subString:" + s);

        }
        // For length n, box n-1 shows the last character and every box from n on is cleared, so
        // typing fills the next box and deleting empties the trailing one. Example with 6 boxes:
        // "123" puts "3" in box 2 and clears boxes 3 to 5; deleting to "12" rewrites box 1 and
        // clears box 2 onward.
        if (s1.length() == 0) {
            clearBoxesFrom(s1.length());
        } else {
            boxViews[s1.length() - 1].setText(s1.toString().substring(s1.length() - 1, s1.length()));
            clearBoxesFrom(s1.length());
            // Fires when the text fills every box, passing the concatenated box text.
            if (s1.length() == boxViews.length && finishListener != null) {
                finishListener.onFinish(getCode());
            }
        }

        // Box n is the next empty box and gets the highlight; when all boxes are full, n equals
        // codeLength, so no box is highlighted.
        for (int i = 0; i < codeLength; i++) {
            if (i == s1.length()) {
                boxViews[i].setBackgroundResource(currentBg);
            } else {
                boxViews[i].setBackgroundResource(inactiveBg);
            }
        }
    }

    /**
     * Clears every box whose index is at least start; start 0 clears all.
     */
    private void clearBoxesFrom(int start) {
        for (int i = 0; i < boxViews.length; i++) {
            if (i > start - 1) {
                boxViews[i].setText("");
            }
        }
    }

    /**
     * 显示验证码
     * @param code
     */
    private void setCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        for (int i = 0; i < boxViews.length; i++) {
            /* Find the first empty box and put the value into it */
            TextView boxView = boxViews[i];
            String s = boxView.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                continue;
            }
            boxView.setText(code);
            boxView.setBackgroundResource(inactiveBg);
            if (i < boxViews.length - 1) {
                boxViews[i + 1].setBackgroundResource(currentBg);
            }
            if (i == boxViews.length - 1 && finishListener != null) {
                finishListener.onFinish(getCode());
            }
            break;
        }
        inputEdit.setText("");
    }


    /**
     * 删除最后一个已输入的字符,并把高亮移回该框
     */
    private void deleteLastDigit() {
        for (int i = boxViews.length - 1; i >= 0; i--) {
            final TextView boxView = boxViews[i];
            String s = boxView.getText().toString();
            if (TextUtils.isEmpty(s)) {
                continue;
            }

            boxView.setText("");
            boxView.setBackgroundResource(currentBg);
            if (i < boxViews.length - 1) {
                boxViews[i + 1].setBackgroundResource(inactiveBg);
            }
            break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        boxContainer.post(new Runnable() {
            @Override
            public void run() {
                buildBoxes();
            }
        });
    }

    /**
     * 输入验证码框框布置
     */
    private void buildBoxes() {
        // Covers the constructor's early call while codeLength is still 0.
        if (codeLength <= 0) {
            return;
        }
        int boxParentWidth = boxContainer.getMeasuredWidth();

        // Auto size divides the width left after codeLength-1 dividers evenly. Example: width 600,
        // divider 20 and 6 boxes give (600-100)/6 = 83 pixels per side, with integer division
        // dropping the remainder.
        int mBoxWidth = (boxParentWidth - dividerWidth * (codeLength - 1)) / codeLength;
        boxViews = new TextView[codeLength];
        boxContainer.removeAllViews();
        for (int i = 0; i < codeLength; i++) {
            final TextView tv = new TextView(context);
            // The explicit size is used only when both width and height were set; otherwise each
            // box is a square of the computed side.
            if (boxWidth != -1 && boxHeight != -1) {
                tv.setWidth(boxWidth);
                tv.setHeight(boxHeight);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mBoxWidth,
                        mBoxWidth, 1);
                tv.setLayoutParams(params);
            }
            if (textSize != -1) {
                tv.getPaint().setTextSize(textSize);
            }
            if (textColor != -1) {
                tv.setTextColor(textColor);
            }
            if (currentBg != -1 && inactiveBg != -1) {
                int bgId;
                // The first box starts highlighted as the next one to fill.
                if (i == 0) {
                    bgId = currentBg;
                } else {
                    bgId = inactiveBg;
                }
                tv.setBackgroundResource(bgId);
            }

            tv.setIncludeFontPadding(false);
            tv.setGravity(Gravity.CENTER);
            tv.setFocusable(false);
            setShowMode(tv);

            boxViews[i] = tv;
            boxContainer.addView(tv);
        }
        // Posted again so the hidden field's height is set after the new boxes have been measured.
        boxContainer.post(new Runnable() {
            @Override
            public void run() {
                inputEdit.setHeight(boxContainer.getMeasuredHeight());
            }
        });
    }


    /**
     * 动态设置验证码的位数
     * @param codeLength
     */
    public void setNumber(int codeLength) {
        // The new length filter replaces any existing filters on inputEdit and caps the typed text
        // at the box count; the rebuild is then posted.
        this.codeLength = codeLength;
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(codeLength);
        inputEdit.setFilters(filters);

        onFinishInflate();
    }

    public void setDivideWidth(int dividerWidth) {
        if (dividerWidth != this.dividerWidth) {
            this.dividerWidth = dividerWidth;
            // The divider is an empty shape whose only size is its width, so box spacing equals
            // dividerWidth; an unchanged value is skipped.
            boxContainer.setDividerDrawable(createDivider(dividerWidth));
        }
    }

    /**
     * Box text color; buildBoxes treats -1 as unset.
     */
    private int textColor;

    private Drawable createDivider(int width) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(width, 0);
        return drawable;
    }

    public void setWidth(int width) {
        // Rebuilds only on a real change; takes effect only if the height is also set.
        if (boxWidth != width) {
            this.boxWidth = width;
            onFinishInflate();
        }
    }

    public void setHeight(int height) {
        if (boxHeight != height) {
            this.boxHeight = height;
            onFinishInflate();
        }
    }


    /**
     * 设置显示模式
     * @param showMode 显示模式:
     *                 <ul>
     *                 <li>{@link #SHOW_PLAIN }: 明文</li>
     *                 <li>{@link #SHOW_PASSWORD }: 密码</li>
     *                 </ul>
     */
    public void setShowMode(@ShowMode int showMode) {
        // Reapplies the transformation to every existing box, and only when the mode changes.
        if (this.showMode != showMode) {
            this.showMode = showMode;
            for (TextView view : boxViews) {
                setShowMode(view);
            }
        }
    }

    private void setShowMode(TextView textView) {
        // Plain mode shows the digits as entered; any other value takes the password branch, which
        // passes maskChar to MyPasswordTransformationMethod.
        if (this.showMode == SHOW_PLAIN) {
            textView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            textView.setInputType(InputType.TYPE_CLASS_NUMBER);
            textView.setTypeface(Typeface.DEFAULT);
            textView.setTransformationMethod(new MyPasswordTransformationMethod(maskChar));
        }

    }

    @Override
    public void setGravity(int gravity) {
        // boxContainer is null until initViews runs, so earlier calls are ignored; the gravity
        // goes to the box row, not to this RelativeLayout.
        if (boxContainer != null) {
            boxContainer.setGravity(gravity);
        }
    }

    /**
     * 获取所有的输入数据
     * @return
     */
    public String getCode() {
        // Joins the box texts in order; empty boxes add nothing, so partial input gives a shorter
        // string.
        StringBuilder sb = new StringBuilder();
        for (TextView view : boxViews) {
            sb.append(view.getText().toString());
        }
        return sb.toString();
    }


    /**
     * 重置盒子 - 空空如也
     */
    public void resetBoxes() {

        // Resets box text and highlights only; unlike clear, it leaves the hidden EditText's text
        // as it is.
        for (int i = 0; i < boxViews.length; i++) {
            final TextView boxView = boxViews[i];
            boxView.setText("");
            boxView.setBackgroundResource(i == 0 ? currentBg : inactiveBg);
        }
    }

    private OnFinishListener finishListener;

    /**
     * 验证码输入完成监听器
     */
    public interface OnFinishListener {
        /**
         * Receives the full code once the last box is filled.
         */
        void onFinish(String code);
    }


    /**
     * Source-only marker on setShowMode's parameter; it is not kept in class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowMode {

    }

    public void setOnFinishListener(OnFinishListener l) {
        // Replaces any earlier listener; passing null stops notifications, since callers check for
        // null.
        finishListener = l;
    }
}
