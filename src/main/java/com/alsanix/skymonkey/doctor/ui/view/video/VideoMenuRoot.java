/*
 * Builds the bottom button menu of a video call from an inflated layout, with a main panel and a
 * sub-menu panel that openSubMenuButton toggles. The public setters store call state in fields
 * (mic mute, listen mode, channel and local mode, which panel is shown), and each of them calls
 * refreshMenu, which re-derives button selection and panel visibility from those fields. Clicks
 * reach onClick and are forwarded to the single registered MenuItemOnClickListener. Two bubble
 * TextViews are kept centred above their buttons by global-layout listeners, and they truncate or
 * recolour themselves through TextWatchers whenever their text is set.
 */
package com.alsanix.skymonkey.doctor.ui.view.video;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

/**
 * 视频通话中某个连接身份的菜单按钮集合
 * 分为问诊端和医生端
 * 不同身份的按钮颜色不同
 * 按钮分为通话中menu和功能menu两种，通过openSubMenuButton进行切换
 */

public class VideoMenuRoot extends RelativeLayout implements View.OnClickListener {

    /**
     * The message bubble shows at most this many characters plus ELLIPSIS, so its text is never
     * longer than 8 characters.
     */
    public static final int MAX_TEXT_LENGTH = 5;
    public static final String ELLIPSIS = "...";
    /**
     * MODE_DEFAULT and CHANNEL_VIDEO are both 0, so a meModel of 0 means the local camera is
     * treated as on; only CHANNEL_VOICE (1) turns it off in refreshMenu.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int CHANNEL_VOICE = 1;
    public static final int CHANNEL_VIDEO = 0;
    public static final int STATE_ON = 1;
    public static final int STATE_SPEAKER_ON = 1;
    public static final int STATE_WAITING = 2;
    /**
     * These values for currentListen decide the loudspeaker button's enabled and selected states
     * in refreshMenu.
     */
    public static final int LISTEN_BOTH = 1;
    public static final int LISTEN_REMOTE_ONLY = 2;
    public static final int LISTEN_NONE = 3;
    /**
     * Converted once, when the class loads, and used as the bottom margin of every bubble.
     */
    public static final int BOTTOM_MARGIN = UiUtils.dpToPx(6);
    public static final int GREEN_COLOR = Color.parseColor("#2DBF78");
    public static final int BLUE_COLOR = Color.parseColor("#5B98FF");

    private VideoMenuButton downMenuButton, renewButton, openSubMenuButton;// 默认显示的除挂断以外的菜单按钮
    private VideoMenuButton messageButton; // 消息Button
    private VideoMenuButton switchCameraButton, openCameraButton, videoVoiceSwitchButton, videoWindowButton, loudspeakerButton, micButton;// 摄像头、开启摄像头、语音/视频切换、语音/视频大小窗口切换、打开外放和禁麦按钮
    private VideoMenuButton videoVoiceSwitchSubButton, videoWindowSubButton;
    
    private TextView cancelSubMenuText;

    /**
     * channelModel is the call channel set through setChannelModel; meModel is the local mode,
     * which setChannelModel can derive from it or setMeModel can set directly.
     */
    private int channelModel = MODE_DEFAULT;
    private int meModel = MODE_DEFAULT;// 视频，语音
    
    /**
     * 默认显示非通话中的菜单
     * 点击openSubMenuButton显示subMenuRoot，隐藏mainMenuRoot
     */
    private boolean mainMenuShown = true;

    /**
     * 是否开启禁麦
     */
    private boolean micMuted = false;
    
    /**
     * 收到对方消息的动画
     */
    private AlphaAnimation blinkAnimation;
    private ViewGroup rootContainer;
    
    private RelativeLayout mainMenuRoot, subMenuRoot;
    private LinearLayout videoSubMenu, voiceSubMenu;

    /**
     * Chosen in initViews from client and used only to colour the renew bubble text in its
     * TextWatcher; for client 1 the two colours are swapped.
     */
    private int activeColor = 0;
    private int inactiveColor = 0;


    /**
     * Starts as LISTEN_BOTH, so the loudspeaker button is enabled and selected on the first
     * refresh.
     */
    private int currentListen = LISTEN_BOTH;//当前听的是谁

    /**
     * 客户端身份，医生或者问诊人
     */
    private int client;

    private TextView renewBubbleText, messageBubbleText;

    /**
     * 用于获取是医生，还是助理
     */
    private int role;

    /**
     * 当前是否显示TOAST
     */
    public boolean showTips;

    /**
     * client and role are assigned before initViews because initViews reads both to pick colours,
     * hide buttons and place bubbles.
     */
    public VideoMenuRoot(Context context, int client, int role) {
        super(context);
        this.client = client;
        this.role = role;
        initViews();
    }

    public int getMeModel() {
        return meModel;
    }

    /**
     * Rebuilds the whole menu state from the fields, so callers change a field and then call this
     * rather than touching the buttons. A selected micButton means the mic is on. For example,
     * LISTEN_NONE leaves the loudspeaker disabled and unselected. A currentListen value outside
     * the three constants leaves the loudspeaker as it was.
     */
    private void refreshMenu() {

        micButton.setSelected(!micMuted);

        switch (currentListen) {
            case LISTEN_BOTH:
                loudspeakerButton.setEnabled(true);
                loudspeakerButton.setSelected(true);
                break;
            case LISTEN_REMOTE_ONLY:
                loudspeakerButton.setEnabled(true);
                loudspeakerButton.setSelected(false);
                break;
            case LISTEN_NONE:
                loudspeakerButton.setEnabled(false);
                loudspeakerButton.setSelected(false);
                break;
        }

        // Exactly one of the two panels is visible at a time.
        mainMenuRoot.setVisibility(mainMenuShown ? VISIBLE : GONE);
        subMenuRoot.setVisibility(!mainMenuShown ? VISIBLE : GONE);

        // Any channelModel other than CHANNEL_VOICE shows the video sub-menu. The hidden panel is
        // INVISIBLE rather than GONE, so it keeps its layout space.
        if (channelModel != CHANNEL_VOICE) {
            voiceSubMenu.setVisibility(INVISIBLE);
            videoSubMenu.setVisibility(VISIBLE);
            openSubMenuButton.setMenuText("功能");
        } else {
            videoSubMenu.setVisibility(INVISIBLE);
            voiceSubMenu.setVisibility(VISIBLE);
            openSubMenuButton.setMenuText("功能");

        }
        if (meModel != CHANNEL_VOICE) {
            openCameraButton.setSelected(true);
        } else {
            openCameraButton.setSelected(false);
        }
    }

    /**
     * A toast appears only when muting with showTips set; unmuting refreshes silently.
     */
    public void setMicMute(boolean mute) {
        micMuted = mute;
        if (micMuted){
            if (showTips) {
                UiUtils.showToast("关闭麦克风后，对方将听不到您的声音");
            }
        }
        refreshMenu();
    }

    /**
     * The camera-off toast is shown only here; setChannelModel changes meModel without it.
     */
    public void setMeModel(int model) {
        meModel = model;
        if (meModel == CHANNEL_VOICE) {
            if (showTips) {
                UiUtils.showToast("摄像头已关闭，对方将看不见您");
            }
        }
        refreshMenu();
    }

    /**
     * The layout must be inflated before any findViewById call, and every view field must be found
     * before setupBubblePositions, setupListeners and the final refreshMenu, since those use the
     * fields directly.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_menu_root, this);

        mainMenuRoot = (RelativeLayout) findViewById(R.id.main_menu_root);
        subMenuRoot = (RelativeLayout) findViewById(R.id.sub_menu_root);
        videoSubMenu = (LinearLayout) findViewById(R.id.video_sub_menu);
        voiceSubMenu = (LinearLayout) findViewById(R.id.voice_sub_menu);

        downMenuButton = (VideoMenuButton) findViewById(R.id.menu_down);
        renewButton = (VideoMenuButton) findViewById(R.id.menu_renew);
        openSubMenuButton = (VideoMenuButton) findViewById(R.id.menu_open_sub_menu);
        messageButton = (VideoMenuButton) findViewById(R.id.menu_message);
        renewBubbleText = (TextView) findViewById(R.id.bubble_renew);
        messageBubbleText = (TextView) findViewById(R.id.bubble_message);
        messageBubbleText.setVisibility(GONE);

        switchCameraButton = (VideoMenuButton) findViewById(R.id.menu_switch_camera);
        openCameraButton = (VideoMenuButton) findViewById(R.id.menu_open_camera);
        videoVoiceSwitchButton = (VideoMenuButton) findViewById(R.id.menu_video_voice_switch);
        videoWindowButton = (VideoMenuButton) findViewById(R.id.menu_video_window);
        loudspeakerButton = (VideoMenuButton) findViewById(R.id.menu_open_loudspeaker);
        micButton = (VideoMenuButton) findViewById(R.id.menu_open_mic);

        videoVoiceSwitchSubButton = (VideoMenuButton) findViewById(R.id.menu_video_voice_switch1);
        videoWindowSubButton = (VideoMenuButton) findViewById(R.id.menu_video_window1);
        cancelSubMenuText = (TextView) findViewById(R.id.cancel_sub_menu);

        //隐藏或显示的Button
        if (client != 1) {
            activeColor = GREEN_COLOR;//问诊人
            inactiveColor = BLUE_COLOR;
            renewButton.setVisibility(GONE);
            videoVoiceSwitchButton.setVisibility(GONE);
            videoVoiceSwitchSubButton.setVisibility(GONE);
        } else {
            //医生 不一定要显示续费
            renewButton.setVisibility(role == 1 ? VISIBLE : GONE);
            activeColor = BLUE_COLOR;
            inactiveColor = GREEN_COLOR;
            videoVoiceSwitchButton.setVisibility(GONE);
            videoVoiceSwitchSubButton.setVisibility(GONE);
        }

        setupBubblePositions();
        setupListeners();

        refreshMenu();
    }
    /**
     * 设置消息气泡和续费气泡的位置
     */
    private void setupBubblePositions() {
        // The renew bubble centres on the renew button only when that button can be visible
        // (client 1 with role 1); otherwise it centres on openSubMenuButton.
        if (client != 1) {
            //问诊人  底部父布局的最后一个子面板(即功能按钮)
            alignBubbleToButton(renewBubbleText, openSubMenuButton);
        } else {
            //显示续费按钮时，气泡对齐续费按钮
            alignBubbleToButton(renewBubbleText, role == 1 ? renewButton : openSubMenuButton);
        }

        alignBubbleToButton(messageBubbleText, messageButton);
    }


    /**
     * 设置Bubble TextView位置，bubble居中上移对齐
     */
    private void alignBubbleToButton(final View bubble, final VideoMenuButton button) {
        // The target button is stored in the bubble's tag and read back on every layout pass, not
        // captured at setup time.
        bubble.setTag(button);//记录要对齐的按钮
        bubble.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // While the whole menu is GONE, no repositioning is done.
                if (getVisibility() == GONE) {
                    return;
                }

                VideoMenuButton align = (VideoMenuButton) bubble.getTag();

                LayoutParams layoutParams = (LayoutParams) bubble.getLayoutParams();
                int left = align.getLeft();
                int right = align.getRight();
                int width = bubble.getWidth();
                //按钮的宽度
                int width2 = right - left;
                // Centres the bubble over the button. For example, with a button from left 100 to
                // right 180 (width 80) and a bubble width of 40, the margin is 100 + 40 - 20 =
                // 120, so both centres sit at 140.
                int leftMargin = left + width2 / 2 - width / 2;
                // Setting unchanged params would request another layout pass, and so on without end.
                if (layoutParams.leftMargin == leftMargin && layoutParams.bottomMargin == BOTTOM_MARGIN) {
                    return;
                }
                layoutParams.leftMargin = leftMargin;
                layoutParams.bottomMargin = BOTTOM_MARGIN;
                bubble.setLayoutParams(layoutParams);
            }
        });
    }
    private void checkButtonTag(View v){
        if (v.getTag() == null){
        }
    }

    private void setupListeners() {
        downMenuButton.setOnClickListener(this);
        renewButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        renewBubbleText.setOnClickListener(this);
        messageBubbleText.setOnClickListener(this);

        switchCameraButton.setOnClickListener(this);
        openCameraButton.setOnClickListener(this);
        videoVoiceSwitchButton.setOnClickListener(this);
        videoWindowButton.setOnClickListener(this);
        loudspeakerButton.setOnClickListener(this);
        micButton.setOnClickListener(this);

        videoVoiceSwitchSubButton.setOnClickListener(this);
        videoWindowSubButton.setOnClickListener(this);

        // Repeated clicks flip between the panels, while cancelSubMenuText below always returns to
        // the main panel.
        openSubMenuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuShown = !mainMenuShown;
                refreshMenu();

            }
        });

        cancelSubMenuText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mainMenuShown = true;
                refreshMenu();

            }
        });

        // Setting the truncated text calls this watcher again. For example, "abcdefg" (7
        // characters) becomes "abcde..." (8), and on the second call that length-8 text ending in
        // ELLIPSIS returns early, which ends the re-entry. Any 8-character message that already
        // ends in ELLIPSIS is left as it is.
        messageBubbleText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > MAX_TEXT_LENGTH) {
                    //最多显示五个字
                    if (s.length() == MAX_TEXT_LENGTH + ELLIPSIS.length() && s.toString().endsWith(ELLIPSIS)){
                        return;
                    }
                    messageBubbleText.setText(s.subSequence(0, MAX_TEXT_LENGTH) + ELLIPSIS);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Text that splits on ":" into exactly two parts with a two-character second part, such as
        // "12:34", counts as a running clock: it gets the active colour and the label "计时".
        // Something like "1:23:45" gives three parts, so it takes the other branch.
        renewBubbleText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String[] split = s.toString().split(":");
                if (split != null && split.length == 2 && split[1].length() == 2) {
                    renewBubbleText.setTextColor(activeColor);
                    if (client == 1) {
                        renewButton.setSelected(false);
                        renewButton.setEnabled(true);
                    }
                    renewButton.setMenuText("计时");
                } else {
                    // For client 1, the button state changes only when the text contains one of
                    // the two phrases; any other text keeps the previous selected and enabled
                    // state.
                    renewBubbleText.setTextColor(inactiveColor);
                    if (client == 1) {
                        if (s.toString().contains("点击续约")) {
                            //点击续约
                            renewButton.setSelected(true);
                            renewButton.setEnabled(true);
                            renewButton.setMenuText("倒计时");
                        } else if (s.toString().contains("续约确认中")) {
                            renewButton.setSelected(false);
                            renewButton.setEnabled(false);
                            renewButton.setMenuText("倒计时");
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * For client 1, meModel follows the channel: 0 maps to MODE_DEFAULT and any other value maps
     * to CHANNEL_VOICE. Client 2 is always forced to voice. Any other client leaves meModel
     * unchanged.
     */
    public void setChannelModel(int channelModel) {
        this.channelModel = channelModel;
        //对通道和本地模组进行选择
        if (client == 1) {
            if (channelModel == CHANNEL_VOICE){
                if (showTips) {
                    UiUtils.showToast("切换语音模式成功，只能使用语音通话");
                }
            }
            meModel = channelModel == CHANNEL_VIDEO ? MODE_DEFAULT : CHANNEL_VOICE;
        } else if (client == 2) {
            //只能语音
            meModel = CHANNEL_VOICE;
        }
        refreshMenu();
    }

    /**
     * While the sub-menu is shown, the message is dropped and any running blink is stopped; the
     * bubble text is not updated.
     */
    public void showMessageBubble(String message) {
        if (!mainMenuShown) {
            messageBubbleText.clearAnimation();
            return;
        }
        //显示message bubble
        messageBubbleText.clearAnimation();
        messageBubbleText.setText(message);
        //渐显后渐隐，每段2000毫秒
        if (blinkAnimation == null) {
            blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
            blinkAnimation.setDuration(2 * 1000);
            blinkAnimation.setRepeatCount(1);
            blinkAnimation.setRepeatMode(Animation.REVERSE);
            blinkAnimation.setInterpolator(new LinearInterpolator());
            blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    messageBubbleText.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The selected state is left on messageButton only if the menu is still
                    // visible when the blink ends.
                    messageBubbleText.setVisibility(GONE);
                    //闪烁结束后红点，显示选中状态
                    if (getVisibility() == VISIBLE) {
                        messageButton.setSelected(true);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        messageBubbleText.startAnimation(blinkAnimation);
    }

    /**
     * Setting the text runs the renew TextWatcher, which also updates the renew button's colour,
     * label and state.
     */
    public void setRenewBubbleText(CharSequence text) {
        renewBubbleText.setText(text);
    }

    public int getClient() {
        return client;
    }

    public int getChannelModel() {
        return channelModel;
    }

    public int getCurrentListen() {
        return currentListen;
    }

    /**
     * Use one of the LISTEN_ constants; any other value is stored but does not change the
     * loudspeaker button.
     */
    public void setCurrentListen(int currentListen) {
        this.currentListen = currentListen;
        refreshMenu();
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    /**
     * Only hides this view; the menu state is kept and show re-applies it.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * show always returns to the main panel before refreshing, so a sub-menu left open is not
     * shown again.
     */
    public void show() {
        mainMenuShown = true; // 每次显示主面
        setVisibility(View.VISIBLE);
        refreshMenu();
    }

    /**
     * 将VideoMenuRoot 从父布局中移除
     */
    public void removeFromParent() {
        // Does nothing when the view is not attached to a parent.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }



    @Override
    public void onClick(View v) {

        Logger.logError("VideoServiceConnectHelper", "onClick  v = " + v);

        // Each check compares v with the first child of a VideoMenuButton, so the clicked view is
        // that child and v.getParent() is cast back to the button. The checks are independent ifs,
        // not else-ifs. With no listener set, every click is ignored.
        if (v == downMenuButton.getChildAt(0)) {
            Logger.logError("VideoServiceConnectHelper", "downMenuClick");
            if (menuItemClickListener != null) {
                menuItemClickListener.onDownMenuClick(((VideoMenuButton) v.getParent()));
            }
        }

        // A click on the renew bubble reports renewButton itself, since the bubble has no
        // VideoMenuButton parent.
        if (v == renewButton.getChildAt(0) || v == renewBubbleText) {
            if (menuItemClickListener != null) {
                renewBubbleText.clearAnimation();
                menuItemClickListener.onRenewClick(renewButton);
            }
        }

        if (v == messageButton.getChildAt(0) || v == messageBubbleText) {
            if (menuItemClickListener != null) {
                menuItemClickListener.onMessageClick(messageButton);
            }
        }

        if (v == switchCameraButton.getChildAt(0)) {
            if (menuItemClickListener != null) {
                menuItemClickListener.onSwitchCameraClick(((VideoMenuButton) v.getParent()));
            }
        }

        if (v == openCameraButton.getChildAt(0)) {
            if (menuItemClickListener != null) {
                menuItemClickListener.onOpenCameraClick(((VideoMenuButton) v.getParent()));
            }
        }

        // The main-panel and sub-panel copies of a button report through the same callback, each
        // passing its own button.
        if (v == videoVoiceSwitchButton.getChildAt(0) || v == videoVoiceSwitchSubButton.getChildAt(0)) {
            if (menuItemClickListener != null) {
                menuItemClickListener.onVoiceSwitchClick(((VideoMenuButton) v.getParent()));
            }
        }

        if (v == videoWindowButton.getChildAt(0) || v == videoWindowSubButton.getChildAt(0)) {
            if (menuItemClickListener != null) {
                menuItemClickListener.onVideoWindowClick(((VideoMenuButton) v.getParent()));
            }
        }

        if (v == loudspeakerButton.getChildAt(0)) {
            if (menuItemClickListener != null) {
                menuItemClickListener.onLoudspeakerClick(((VideoMenuButton) v.getParent()));
            }
        }

        if (v == micButton.getChildAt(0)) {
            if (menuItemClickListener != null) {
                menuItemClickListener.onMicClick(((VideoMenuButton) v.getParent()));
            }
        }

    }

    /**
     * Returns 0 until the sub-menu has been laid out.
     */
    public int getAllowHeight() {
        return subMenuRoot.getHeight();
    }

    /**
     * Each callback receives the VideoMenuButton that was clicked, so the receiver can change that
     * button's state directly.
     */
    public interface MenuItemOnClickListener {
        void onDownMenuClick(VideoMenuButton downMenu);

        void onRenewClick(VideoMenuButton renewButton);

        void onMessageClick(VideoMenuButton messageButton);

        void onSwitchCameraClick(VideoMenuButton switchCamera);

        void onOpenCameraClick(VideoMenuButton openCamera);

        void onVoiceSwitchClick(VideoMenuButton onVoiceSwitch);

        void onVideoWindowClick(VideoMenuButton videoWindow);

        void onLoudspeakerClick(VideoMenuButton loudspeaker);

        void onMicClick(VideoMenuButton micButton);
    }

    /**
     * Only one listener is held; each call to the setter replaces it, and null turns off
     * forwarding.
     */
    private MenuItemOnClickListener menuItemClickListener;

    public void setMenuItemOnClickListener(MenuItemOnClickListener menuItemClickListener){
        this.menuItemClickListener = menuItemClickListener;
    }

}
