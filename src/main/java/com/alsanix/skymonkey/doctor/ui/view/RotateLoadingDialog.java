/*
 * Modal loading dialog that shows a RotateLoading spinner and a title line, built on the
 * TranDialogStyle theme with the LoaddingAnim window animation. The constructor inflates the
 * layout and finds the spinner and title views, which show, dismiss and setTitle all use
 * afterwards. A showing flag keeps show and dismiss paired, so the spinner is started once per
 * visible period and stopped on every dismiss.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;

public class RotateLoadingDialog extends Dialog {
    private RotateAnimation rotateAnimation;
    private RotateLoading loadingView;

    private TextView titleView;
    private TextView dotsText;
    /**
     * True from show until dismiss; this class sets it itself rather than reading
     * Dialog.isShowing.
     */
    private boolean showing;
    private static final int MSG_REFRESH_DOTS = 1;
    private static final int DOT_INTERVAL_MS = 300;
    private static final char DOT_CHAR = '.';
    private static final int maxDots = 3;

    // cycles the trailing dots of the loading text
    private Handler dotsHandler = new Handler() {
        private int dotCount = 0;
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH_DOTS) {
                StringBuilder sb = new StringBuilder();
                if (dotCount >= maxDots) {
                    dotCount = 0;
                }
                dotCount++;
                for (int i = 0; i < dotCount; i++) {
                    sb.append(DOT_CHAR);
                }
                // update
                dotsText.setText(sb.toString());

                // only schedule next update if still showing
                if (RotateLoadingDialog.this.isShowing()) {
                    sendEmptyMessageDelayed(MSG_REFRESH_DOTS, DOT_INTERVAL_MS);
                } else {
                    // dialog dismissed -> reset state
                    dotCount = 0;
                }
            }
        }
    };

    public RotateLoadingDialog(Context context) {
        super(context, R.style.TranDialogStyle);
        // Runs in the constructor so the view fields are already set when callers use show or
        // setTitle.
        initView();
    }

    private void initView() {
        getWindow().setWindowAnimations(R.style.LoaddingAnim);
        setContentView(R.layout.dialog_rotate_loading_layout);
        loadingView = (RotateLoading) findViewById(R.id.ProgressBar);
        titleView = (TextView) findViewById(R.id.tv_loading_title);
    }

    private void initAnimation() {
        rotateAnimation = new RotateAnimation(0, 360,
                1, 0.5f, 1, 0.5f);
        rotateAnimation.setDuration(680);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        rotateAnimation.setStartTime(-1);
    }

    @Override
    public void show() {
        // A second show while already shown returns here, so the spinner is not restarted.
        if (showing) {
            return;
        }
        showing = true;
        // Non-cancelable, so the back key cannot close it; only dismiss ends it.
        setCancelable(false);
        // start loading view
        loadingView.start();
        super.show();
    }

    @Override
    public void dismiss() {
        showing = false;
        loadingView.stop();
        // Any exception from the framework dismiss is printed and swallowed, after the flag and
        // spinner have already been reset.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Null or empty input falls back to a fixed default text. The text goes to the layout's
        // title view and super.setTitle is not called, so the window title stays unchanged.
        if (TextUtils.isEmpty(title)) {
            titleView.setText("努力加载中");
        } else {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string and goes through the CharSequence overload so the empty-text
        // fallback applies here too.
        setTitle(getContext().getString(titleId));
    }

    public static void dismissSafely(RotateLoadingDialog dialog) {
        // Lets callers pass a dialog reference that was never created.
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }
}
