/*
 * Vertical strip of 27 clickable cells, A to Z followed by #, used as a side index. Each cell
 * reports its letter through CharacterClickListener, then highlights itself and resets the others.
 * After inflation the strip resizes itself to fit its cells exactly.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SideBar 右侧的字母导航, 从上至下 A,B,C,D,E...Z,#
 */

public class LetterView extends LinearLayout {
    /**
     * Null until setCharacterListener is called; while it is null, clicks neither report a letter
     * nor change the highlight.
     */
    private CharacterClickListener listener;
    private Context context;
    /**
     * Every cell built by addLetters, kept so a click can reset the highlight on all of them.
     */
    private List<TextView> letterViews;

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        letterViews = new ArrayList<>();

        addLetters();
    }

    private void addLetters() {
        // Char arithmetic walks 'A' through 'Z' for 26 cells, and the # cell after the loop makes
        // 27.
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            TextView view = createLetterView(letter + "");
            addView(view);
            letterViews.add(view);
        }
        // 最后是井号
        TextView view = createLetterView("#");
        addView(view);
        letterViews.add(view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 高度设为所有字母高度之和,宽度与单个字母相同
        post(new Runnable() {
            @Override
            public void run() {
                int gridHeight = getChildCount() * getChildAt(0).getLayoutParams().height;
                Logger.logError(this, " ======= totalHeight " + gridHeight);
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = gridHeight;
                layoutParams.width = getChildAt(0).getLayoutParams().width;
                setLayoutParams(layoutParams);
            }
        });
    }

    private TextView createLetterView(final String letter) {
        // Every cell is the same fixed 15 dp square, which lets the sizing in onFinishInflate read
        // only the first child.
        LayoutParams params = new LayoutParams(UiUtils.dpToPx(15),
                UiUtils.dpToPx(15));
        TextView view = new TextView(context);
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
        view.setClickable(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(12));
        view.setTextColor(getResources().getColor(R.color.defTextGray666));
        view.setText(letter);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLetter(letter);
                    //设置选中同时,未选中的就要恢复原状.
                    for (TextView view : letterViews) {
                        view.setBackgroundColor(getResources().getColor(R.color.transparent));
                        view.setTextColor(getResources().getColor(R.color.defTextGray666));
                    }
                    v.setBackgroundColor(getResources().getColor(R.color.colorBlue));
                    ((TextView) v).setTextColor(getResources().getColor(R.color.colorWhite));
                }
            }
        });
        return view;
    }

    private ImageView createDeleteView() {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1);
        ImageView view = new ImageView(context);
        view.setLayoutParams(params);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });
        return view;
    }

    public void setCharacterListener(CharacterClickListener listener) {
        this.listener = listener;
    }

    /**
     * onLetter receives a one-character string, one of A to Z or #.
     */
    public interface CharacterClickListener {
        void onLetter(String letter);

        void onDelete();
    }
}
