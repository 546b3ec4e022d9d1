/*
 * Builds the input row in code: a progress bar over a row of voice switch, text field or
 * hold-to-talk label, photo, "+" and send. The text field and the hold-to-talk label share one
 * weighted slot, and the voice switch swaps which one is visible. Clicks go through the inherited
 * inputMenu reference, either to its listener (send, photo, press-to-speak) or to its panel
 * toggles. Recording progress arrives in milliseconds through setVoiceProgress and setVoiceColor,
 * called by EaseChatInputMenu.
 */
package com.alsanix.easeui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Input row: voice/keyboard switch, the text field (or the press-to-speak button), photo, the
 * extend menu switch and send. Above it a bar shows the length of a voice recording.
 */
public class EaseChatPrimaryMenu extends EaseChatPrimaryMenuBase {
    private final EditText editText;
    private final TextView voiceTitle;
    private final Button voiceSwitch;
    private final Button photoButton;
    /**
     * This is package-visible so EaseChatInputMenu.init can show it once extend items exist.
     */
    final Button moreButton;
    private final ProgressBar voiceProgress;

    public EaseChatPrimaryMenu(Context context) {
        this(context, null);
    }

    public EaseChatPrimaryMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        voiceProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The maximum is in milliseconds to match setVoiceProgress.
        voiceProgress.setMax(EaseVoiceRecorderView.MAX_RECORD_SECONDS * 1000);
        voiceProgress.setVisibility(GONE);
        column.addView(voiceProgress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        voiceSwitch = new Button(context);
        voiceSwitch.setText("语音");
        row.addView(voiceSwitch);
        editText = new EditText(context);
        editText.setMaxLines(4);
        // Weight 1 with zero width gives the field all the row's leftover width; voiceTitle uses
        // the same slot while the field is GONE.
        row.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        voiceTitle = new TextView(context);
        voiceTitle.setText("按住说话");
        voiceTitle.setGravity(Gravity.CENTER);
        voiceTitle.setPadding(0, 24, 0, 24);
        voiceTitle.setVisibility(GONE);
        row.addView(voiceTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        photoButton = new Button(context);
        photoButton.setText("图片");
        row.addView(photoButton);
        moreButton = new Button(context);
        moreButton.setText("+");
        moreButton.setVisibility(GONE);
        row.addView(moreButton);
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        row.addView(sendButton);
        // Both minimums are cleared so each button is only as wide as its label and padding.
        for (Button b : new Button[]{voiceSwitch, photoButton, moreButton, sendButton}) {
            b.setMinWidth(0);
            b.setMinimumWidth(0);
        }
        column.addView(row);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        voiceSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label's visibility is the mode flag: a hidden label means the switch is
                // going to voice.
                boolean toVoice = voiceTitle.getVisibility() != VISIBLE;
                voiceTitle.setVisibility(toVoice ? VISIBLE : GONE);
                editText.setVisibility(toVoice ? GONE : VISIBLE);
                voiceSwitch.setText(toVoice ? "键盘" : "语音");
                if (toVoice) {
                    hideKeyboard();
                    // Entering voice mode also closes the extend panel, so the hold-to-talk label
                    // is not left above an open panel.
                    inputMenu.hideExtendMenuContainer();
                } else {
                    showKeyboard();
                }
            }
        });
        voiceTitle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                // Returning false with no listener leaves the touch unconsumed.
                return inputMenu.listener != null && inputMenu.listener.onPressToSpeakBtnTouch(v, event);
            }
        });
        photoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputMenu.listener != null) {
                    inputMenu.listener.onOpenPhotoPicker();
                }
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMenu.toggleExtendMenu();
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Whitespace-only text is ignored, but the untrimmed text is sent. The field is
                // cleared only when a listener exists; otherwise the typed text stays.
                if (!TextUtils.isEmpty(content.trim()) && inputMenu.listener != null) {
                    editText.setText("");
                    inputMenu.listener.onSendMessage(content);
                }
            }
        });
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the field closes the extend panel so the keyboard can take its place.
                inputMenu.hideExtendMenuContainer();
            }
        });
    }

    @Override
    public EditText getEditText() {
        return editText;
    }

    public TextView getVoiceTitle() {
        return voiceTitle;
    }

    /**
     * Leaves text input only: no voice, photo or extend menu.
     */
    public void hideExtraButtons() {
        // These stay hidden until shown again; a later init can still show moreButton if extend
        // items exist.
        voiceSwitch.setVisibility(GONE);
        photoButton.setVisibility(GONE);
        moreButton.setVisibility(GONE);
    }

    void setVoiceProgress(int millis) {
        // Zero or less hides the bar, so a reset also removes it from the row.
        voiceProgress.setVisibility(millis > 0 ? VISIBLE : GONE);
        voiceProgress.setProgress(millis);
    }

    void setVoiceColor(String color) {
        // Tinting needs API 21; the string must be a colour Color.parseColor accepts or it throws.
        voiceProgress.setProgressTintList(ColorStateList.valueOf(Color.parseColor(color)));
    }
}
