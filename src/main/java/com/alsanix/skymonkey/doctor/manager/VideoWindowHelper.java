/*
 * Hosts a caller-supplied view in a small draggable system overlay window, and on a short tap
 * hands the video surface back to the activity. The constructor inflates the root layout and
 * attaches its touch handler once. show adds that root to the WindowManager and then puts the view
 * inside it; hide detaches the child and removes the window; release drops the touch handler
 * before hiding. The shown and hidden flags are shared by these calls and the touch listener: show
 * is ignored while shown, hide removes the window only while shown, and touches are ignored once
 * hidden.
 */
package com.alsanix.skymonkey.doctor.manager;

import agora.openlive.ui.LiveRoomActivity;
import agora.openlive.ui.SurfaceRootLayout;
import agora.openlive.ui.VideoServiceConnectHelper;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.socket.SocketLogger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

public class VideoWindowHelper {
    private static final String TAG = "VideoWindowHelper";
    private RelativeLayout rootLayout = null;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Set by show and cleared by hide, so the root window is not added twice or removed when it
     * was never added.
     */
    public Boolean shown = false;
    /**
     * Set by hide; while true the touch listener returns false, so drags and taps on the detached
     * root are not handled.
     */
    public Boolean hidden = false;
    /**
     * Time of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private long lastTouchTime;
    /**
     * False by default, so taps do nothing until setClickEnabled(true) is called.
     */
    private boolean clickEnabled = false;
    private Context context = MyApp.mContext;

    private LiveRoomActivity liveRoomActivity;

    public VideoWindowHelper() {
        initRootView();
    }

    public void setClickEnabled(boolean bool) {
        clickEnabled = bool;
    }

    /**
     * The view is added as a child of the root, so it must not already have a parent, or Android
     * throws IllegalStateException.
     */
    public void show(@NonNull View view) {
        if (shown) {
            SocketLogger.logVideoInfo(TAG, "return cause already shown");
            return;
        }
        hidden = false;
        shown = true;
        SocketLogger.logVideoInfo(TAG, "showWindow");
        showRootView();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The height without the status bar is only logged here; placement below uses the width
        // alone.
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels - UiUtils.getStatusBarHeight();
        SocketLogger.logVideoInfo(TAG, "\n[screenWidth]" + screenWidth + "\n[screenHeight]" + screenHeight);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // Levels after N_MR1, which is Android 8.0 and later, need TYPE_APPLICATION_OVERLAY for
        // app overlays; older levels use TYPE_PHONE.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The window is not focusable, so key input stays with the app below. It is not
        // touch-modal, so touches outside the small window pass through.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.TRANSLUCENT;

        layoutParams.width = SurfaceRootLayout.AVATAR_WIDTH;
        layoutParams.height = SurfaceRootLayout.AVATAR_HEIGHT;
        // Puts the right edge 10dp from the screen edge: a 1080px screen, a 300px avatar and 10dp
        // = 30px give x = 1080 - 300 - 30 = 750. y sits below the status bar, a 44dp band and a
        // 10dp gap.
        layoutParams.x = screenWidth - layoutParams.width - UiUtils.dpToPx(10);
        layoutParams.y = UiUtils.getStatusBarHeight() + UiUtils.dpToPx(44) + UiUtils.dpToPx(10);

        windowManager.addView(rootLayout, layoutParams);
        rootLayout.addView(view);
    }

    public void hideRootView() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }
    }

    public void showRootView() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    //移除系统悬浮窗
    public void hide() {
        // The root is always set to GONE, but the window is removed only while shown, so a second
        // call only re-applies GONE.
        SocketLogger.logVideoInfo(TAG, "hide " + shown + ", " + rootLayout);
        hideRootView();
        if (shown && rootLayout != null) {
            SocketLogger.logVideoInfo(TAG, "hideWindow");
            if (rootLayout.getChildCount() > 1) {
                SocketLogger.logVideoInfo(TAG, "hideWindow  ChildCount > 1");
            }
            // Only a single child is detached; when there are more, they are logged and left in
            // place.
            if (rootLayout.getChildCount() == 1) {
                rootLayout.removeView(rootLayout.getChildAt(0));
            }
            hidden = true;
            shown = false;
            // shown is already false here, so a later show can add the root again.
            windowManager.removeView(rootLayout);
        }
    }

    /**
     * Clearing the listener first means no drag or tap is handled on the root once release starts.
     */
    public void release() {
        if (rootLayout != null) {
            rootLayout.setOnTouchListener(null);
        }
        hide();
    }

    public void setActivity(LiveRoomActivity activity) {
        this.liveRoomActivity = activity;
    }

    private void initRootView() {
        // Inflated with no parent because the root is attached through WindowManager.addView in
        // show.
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.window_video_root, null);
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (hidden) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Centres the window on the finger. A 300x300 window with a raw touch at
                        // (500, 800) gives x = (int)(500 - 150 + 0.5) = 350 and y = 650. The +
                        // 0.5f rounds before the cast truncates.
                        layoutParams.x = (int) (event.getRawX() - layoutParams.width * 0.5f + 0.5f);
                        layoutParams.y = (int) (event.getRawY() - layoutParams.height * 0.5f + 0.5f);
                        // Posted rather than applied inside the callback. The runnable reads
                        // layoutParams when it runs, so it uses the newest position.
                        rootLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                updatePosition(rootLayout, layoutParams.x, layoutParams.y);
                            }
                        });
                        break;
                    case MotionEvent.ACTION_UP:
                        // 短按视为点击
                        if (System.currentTimeMillis() - lastTouchTime < 200L && clickEnabled) {
                            // While the connection helper is not destroyed, the surface is handed
                            // back to the activity; otherwise the window is just removed.
                            if (!VideoServiceConnectHelper.isDestroyed) {
                                VideoServiceConnectHelper.getInstance().surfaceRoot2Activity();
                            } else {
                                hide();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Consuming each event while not hidden keeps the following MOVE and UP events
                // coming to this listener.
                return true;
            }
        });
    }

    /**
     * Clamps x to 0..display width and y to statusBar..(display height - statusBar), stores the
     * result and relayouts the window. With a 60px status bar and a 2000px display, y = 10 becomes
     * 60 and y = 1990 becomes 1940.
     */
    private synchronized void updatePosition(View view, int x, int y) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        int realX = x;
        int realY = y;
        if (x < 0) {
            realX = 0;
        }
        if (y < UiUtils.getStatusBarHeight()) {
            realY = UiUtils.getStatusBarHeight();
        }
        if (realX > metrics.widthPixels) {
            realX = metrics.widthPixels;
        }
        if (realY > metrics.heightPixels - UiUtils.getStatusBarHeight()) {
            realY = metrics.heightPixels - UiUtils.getStatusBarHeight();
        }
        layoutParams.x = realX;
        layoutParams.y = realY;
        windowManager.updateViewLayout(view, layoutParams);
    }


}
