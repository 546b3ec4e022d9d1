/*
 * Holds the hold-to-speak status image and a progress bar for recording length, and the owner
 * switches between the normal, move-up-to-cancel and release-to-cancel looks through the three
 * state setters. Touches on the status image are passed to a ChatInputMenuListener set from
 * outside. The child views are looked up in onFinishInflate, so the setters may be called only
 * after inflation.
 */
package com.alsanix.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alsanix.skymonkey.doctor.R;

public class VoiceLayout extends LinearLayout {
    public ImageView statusImage;
    private ProgressBar lengthProgressBar;
    private EaseChatInputMenu.ChatInputMenuListener menuListener;

    public VoiceLayout(Context context) {
        this(context, null);
    }

    public VoiceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public VoiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        // The null check makes the view lookup and the touch listener setup happen only once,
        // while the reset to the normal state below runs on every call.
        if (lengthProgressBar == null) {
            lengthProgressBar = (ProgressBar) findViewById(R.id.pb_voice_len);
            statusImage = (ImageView) findViewById(R.id.iv_voice_status);
            // The default maximum of 60000 lines up with the recorder view, which passes ticks
            // times 100 and reaches 60000 after 600 ticks; setVoiceMaxLen can replace it.
            lengthProgressBar.setMax(60000);
            statusImage.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (menuListener != null) {
                        return menuListener.onPressToSpeakBtnTouch(v, event);
                    }
                    // Without a listener the touch is not consumed, so this view gets no further
                    // move or up events for that gesture.
                    return false;
                }
            });
        }
        setNormalState();
    }

    public void setVoiceMaxLen(int max) {
        lengthProgressBar.setMax(max);
    }

    public void setVoiceProgress(int progress) {
        lengthProgressBar.setProgress(progress);
    }

    public void setNormalState() {
        setVoiceProgress(0);
        statusImage.setImageResource(R.drawable.ease_voice_nor);
        lengthProgressBar.setProgressDrawable(getResources().getDrawable(
                R.drawable.shape_progressbar_keep));
    }

    public void setUpToCancelState() {
        statusImage.setImageResource(R.drawable.ease_voice_up_to_cancle);
        lengthProgressBar.setProgressDrawable(getResources().getDrawable(
                R.drawable.shape_progressbar_keep));
    }

    public void setReleaseToCancelState() {
        statusImage.setImageResource(R.drawable.ease_voice_release_cancle);
        // Only the release-to-cancel state switches the bar to the stop drawable; the other two
        // states use the keep drawable.
        lengthProgressBar.setProgressDrawable(getResources().getDrawable(
                R.drawable.shape_progressbar_stop));
    }

    public void setChatInputMenuListener(
            EaseChatInputMenu.ChatInputMenuListener menuListener) {
        this.menuListener = menuListener;
    }

}
