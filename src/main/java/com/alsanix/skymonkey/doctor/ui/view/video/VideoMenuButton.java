/*
 * Compound menu button made of an icon and a text label, configured from XML attributes. The
 * constructor reads and checks the attributes into fields; onFinishInflate then inflates the
 * video_menu layout into this RelativeLayout and applies icon, icon size, text, text size, top
 * margin and horizontal alignment. Enabled, selected and pressed states are copied onto the icon
 * and the text, while click listeners go to the label's LinearLayout parent rather than to this
 * view. The child views exist only after onFinishInflate has run, so methods that touch them
 * depend on it.
 */
package com.alsanix.skymonkey.doctor.ui.view.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsanix.skymonkey.doctor.R;

public class VideoMenuButton extends RelativeLayout {

    private String menuText;
    private int iconResId;
    private float textSize;
    private boolean textBold;
    /**
     * 文字与图标上部的距离
     */
    private int textTopMargin;
    /**
     * 图标大小
     */
    private int iconSize;


    public VideoMenuButton(Context context) {
        this(context, null);
    }

    public VideoMenuButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Attributes are read here, before the children exist, and are applied later in initView.
     */
    public VideoMenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private ImageView iconView;
    private TextView textView;

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_menu, this);

        iconView = ((ImageView) findViewById(R.id.video_menu_icon));
        textView = ((TextView) findViewById(R.id.video_menu_text));
        iconView.setImageResource(iconResId);
        // An iconSize of 0, the value when the attribute is absent, keeps the layout's own icon
        // dimensions.
        if (iconSize != 0) {
            ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
            iconParams.width = iconParams.height = iconSize;
            iconView.setLayoutParams(iconParams);
        }
        // Null or empty text keeps whatever text the layout defines.
        setMenuText(menuText);
        // getDimension has already converted textSize to pixels, so COMPLEX_UNIT_PX keeps it from
        // being scaled a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTypeface(textBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) textView.getLayoutParams();
        // Only the top margin is replaced; the other margins come from the layout.
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, textTopMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        textView.setLayoutParams(marginLayoutParams);

        // Alignment is applied to the LinearLayout that holds the text, positioning it within this
        // RelativeLayout. Values other than left and right fall through to centring.
        LayoutParams layoutMenu = (LayoutParams) ((LinearLayout) textView.getParent()).getLayoutParams();
        switch (alignment) {
            case ALIGN_LEFT:
                layoutMenu.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case ALIGN_RIGHT:
                layoutMenu.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case ALIGN_CENTER:
            default:
                layoutMenu.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
        }
        ((LinearLayout) textView.getParent()).setLayoutParams(layoutMenu);
    }

    /**
     * One of the ALIGN constants read from XML, ALIGN_CENTER when absent.
     */
    private int alignment;
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_RIGHT = 3;

    private void readAttributes(AttributeSet attrs) {
        // Attributes are read by raw index into the styleable array, so these indexes must match
        // the declared order of videoMenuButtonAttrs.
        TypedArray typedAttrs = getContext().getApplicationContext().obtainStyledAttributes(attrs, R.styleable.videoMenuButtonAttrs);
        menuText = typedAttrs.getString(4);
        iconResId = typedAttrs.getResourceId(2, -1);
        textTopMargin = (int) typedAttrs.getDimension(1, 0);
        iconSize = (int) typedAttrs.getDimension(0, 0);
        textSize = typedAttrs.getDimension(6, -1);
        textBold = typedAttrs.getBoolean(5, false);
        alignment = typedAttrs.getInteger(3, ALIGN_CENTER);
        // -1 marks an absent value; the icon resource and the text size are required, and a
        // missing one fails construction with IllegalArgumentException.
        if (iconResId == -1 || textSize == -1) {
            throw new IllegalArgumentException("必须在xml设置图标资源id和菜单文本大小");
        }

        typedAttrs.recycle();
    }

    /**
     * Null or empty text is ignored, so this method cannot clear the label.
     */
    public void setMenuText(String menuText) {
        if (!TextUtils.isEmpty(menuText)) {
            textView.setText(menuText);
        }
    }

    /**
     * Copies the state onto both children so that they follow the container.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        iconView.setEnabled(enabled);
        textView.setEnabled(enabled);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        iconView.setSelected(selected);
        textView.setSelected(selected);
    }

    /**
     * Updates selection and label together; null text keeps the current label.
     */
    public void setSelected(boolean selected, String menuText) {
        setSelected(selected);
        setMenuText(menuText);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        iconView.setPressed(pressed);
        textView.setPressed(pressed);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        ((LinearLayout) textView.getParent()).setOnClickListener(l);
    }
}
