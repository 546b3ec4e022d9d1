/*
 * Hosts the on-screen video consultation room: it attaches the shared video surface, call menu and
 * chat fragment held by the VideoServiceConnectHelper singleton, and routes menu clicks to the RTC
 * engine. It reacts to EventBus posts for new chat messages, call time ticks, poor-network
 * warnings and network-quality changes. Chat is a panel toggled over the video, and it can only
 * open after the IM room has been joined. Almost every entry point first checks
 * VideoServiceConnectHelper.isDestroyed and does nothing once the call is torn down, so callbacks
 * and delayed runnables can arrive after hang-up without touching released state.
 */
package agora.openlive.ui;

import agora.openlive.model.VideoStatusData;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.alsanix.easeui.widget.EaseChatMessageList;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.EaseMessage;
import com.alsanix.skymonkey.doctor.bean.ImHistoryEntity;
import com.alsanix.skymonkey.doctor.bean.SimpleUser;
import com.alsanix.skymonkey.doctor.bean.TipReleaseResourceBean;
import com.alsanix.skymonkey.doctor.bean.VideoRunTimeEntity;
import com.alsanix.skymonkey.doctor.bean.eventbusbean.NetworkQualityChangeBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.ImHistoryReq;
import com.alsanix.skymonkey.doctor.ease.ui.ChatFragment;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.manager.EaseLocalMessageCreateHelper;
import com.alsanix.skymonkey.doctor.manager.InputManager;
import com.alsanix.skymonkey.doctor.manager.JkUsersCacheHelper;
import com.alsanix.skymonkey.doctor.manager.PhoneCallStatusHelper;
import com.alsanix.skymonkey.doctor.socket.SocketHelper;
import com.alsanix.skymonkey.doctor.socket.SocketLogger;
import com.alsanix.skymonkey.doctor.socket.msg.VideoOtherLeaveMsg;
import com.alsanix.skymonkey.doctor.ui.ConsultationAndBookActivity;
import com.alsanix.skymonkey.doctor.ui.view.video.VideoMenuButton;
import com.alsanix.skymonkey.doctor.ui.view.video.VideoMenuRoot;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveRoomActivity extends BaseActivity implements VideoMenuRoot.MenuItemOnClickListener {
    /**
     * True while a poor-network dialog is up, so that further warnings are dropped instead of
     * stacking dialogs; each button handler that resets it lets the next warning through.
     */
    private boolean netDialogShowing;

    private VideoMenuRoot menuRoot;

    private RelativeLayout videoViewRoot;
    private TextView messageCountView;
    private RelativeLayout chatRoot;
    private RelativeLayout chatTitle;
    private RelativeLayout bottomWidget;
    private FrameLayout chatContainer;
    private TextView timeView;
    /**
     * Singleton that owns the call: the RTC engine, the surface layout, the menu, the chat
     * fragment and the IM room state. This activity only borrows those objects, and it sets
     * connectHelper in initUiAndEvent.
     */
    private VideoServiceConnectHelper connectHelper;


    // 暂停前的麦克风静音状态
    private boolean micMutedBeforePause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.agore_activity_live_room);
        // These flags let the call screen appear over the lock screen, turn the display on and
        // keep it on for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initUiAndEvent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Back is swallowed without calling super, so the activity never finishes on back; the call is
     * left through hang-up or the small-window action.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 主动点击挂断
     *
     * @param v
     */
    public void onClickClose(View v) {
        // A second tap after teardown would send the leave or end message twice, so this returns
        // early.
        if (VideoServiceConnectHelper.isDestroyed) {
            return;
        }
        // With a null view nothing is sent, and the call only tears down through destroy. The
        // menu hang-up always passes its button.
        if (v != null) {
            // 主动点击挂断
            if (connectHelper.isOtherDoctor()) { // 当前参与者是第三方医生
                Logger.logError("video_log_tag", "第三方医生主动点击挂断");
                // A third-party doctor only announces their own leave, with the channel id parsed
                // to a long; the call itself is not marked as ended.
                SocketHelper.getInstance().send(new VideoOtherLeaveMsg("第三方医生主动点击挂断", Long.parseLong(connectHelper.getChannelId())));
            } else { // 主动点击挂断
                // For the main doctor the service is flagged as ended before the end message, with
                // code 6, is sent. Both paths then fall through to destroy.
                connectHelper.setServiceEnd(true);
                connectHelper.sendConDownMsg("专家主动点击挂断", 6);
                Logger.logError("video_log_tag", "医生主动点击视频挂断按钮");
            }
        }
        connectHelper.destroy();
    }

    @Override
    protected void initUiAndEvent() {
        // If the call was already destroyed, for example when a stale intent relaunches the room,
        // the activity closes at once and no views or fields are set up.
        if (VideoServiceConnectHelper.isDestroyed) {
            finish();
            return;
        }
        SocketLogger.logVideoInfo("VideoServiceConnectHelper", "initUIandEvent()");
        // The activity registers itself with the helper so that helper-side events can reach
        // getMenuRoot, updateMessageCount and the other public methods here.
        connectHelper = VideoServiceConnectHelper.getInstance();
        connectHelper.setLiveRoomActivity(this);
        videoViewRoot = (RelativeLayout) findViewById(R.id.video_view_root);
        final RelativeLayout menuContainer = (RelativeLayout) findViewById(R.id.video_menu_container);


        // The menu view belongs to the helper and outlives this activity, so it is attached to
        // this layout's container rather than inflated here; refreshMenu detaches it again.
        menuRoot = connectHelper.getVideoMenuRoot();
        menuRoot.setMenuItemOnClickListener(this);
        if (connectHelper.isOtherDoctor()) {
            // A joining third-party doctor waits one second before the mode is chosen, so the
            // remote first frame or the lack of remote video has time to show up.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (VideoServiceConnectHelper.isDestroyed) {
                        return;
                    }
                    // Once a remote frame has arrived, the room is in video mode (channel model 0)
                    // and the local preview is shown.
                    if (connectHelper.isRemoteFirstFrameReceived()) {
                        connectHelper.showLocalVideo();
                        menuRoot.setChannelModel(0);
                        menuRoot.setMeModel(0);
                        SocketLogger.logVideoInfo("VideoServiceConnectHelper", "视频模式");
                    } else {
                        String toUid = connectHelper.getPartInDoctorUid();

                        SurfaceRootLayout surfaceRootLayout = connectHelper.getSurfaceRootLayout();
                        // When there is no remote video, the room switches to voice mode (channel
                        // model 1) and the surface entry for the joined doctor's uid, parsed to an
                        // int, is updated with a fixed status.
                        if (surfaceRootLayout.isNoRemoteVideo()) {
                            // 语音模式
                            menuRoot.setChannelModel(1);
                            menuRoot.setMeModel(1);
                            VideoStatusData data = new VideoStatusData(Integer.parseInt(toUid), null, null, 2, 0, 2);
                            surfaceRootLayout.updateUserData(data);
                            SocketLogger.logVideoInfo("VideoServiceConnectHelper", "语音模式");
                        } else {
                            menuRoot.setChannelModel(0);
                            menuRoot.setMeModel(0);
                            SocketLogger.logVideoInfo("VideoServiceConnectHelper", "视频模式");
                        }
                    }
                    // Window mode is turned off before the menu is added, so the surface fills
                    // this screen again instead of staying as a floating window.
                    VideoServiceConnectHelper.getInstance().getSurfaceRootLayout().disableWindowMode();
                    menuContainer.addView(menuRoot);
                }
            }, 1000);
        } else {
            // The main doctor skips the delay and always starts in video mode, with both the
            // channel and local models set to 0.
            VideoServiceConnectHelper.getInstance().getSurfaceRootLayout().disableWindowMode();
            menuContainer.addView(menuRoot);
            menuRoot.setChannelModel(0);
            menuRoot.setMeModel(0);
            SocketLogger.logVideoInfo("VideoServiceConnectHelper", "视频模式");
        }

        chatContainer = (FrameLayout) findViewById(R.id.fl_chat_container);
        chatRoot = (RelativeLayout) findViewById(R.id.rl_chat_root);
        chatRoot.setVisibility(View.GONE);
        messageCountView = (TextView) findViewById(R.id.tv_message_count);
        chatTitle = (RelativeLayout) findViewById(R.id.chat_title);
        bottomWidget = (RelativeLayout) findViewById(R.id.rl_bootom_widget);
        timeView = (TextView) findViewById(R.id.tv_time);
        timeView.setVisibility(View.GONE);
        setupChatTitleClick();
        adjustChatHeight();
        // The chat fragment is only attached when the IM room is already joined; otherwise
        // toggleChat attaches it later, on the first open after the join.
        if (connectHelper.checkImRoomJoined()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_chat_container, connectHelper.getChatFragment()).commit();
        }


    }

    private void adjustChatHeight() {
        // The height is sized on the first global layout, once real view sizes exist, and the
        // listener removes itself so this runs only once.
        chatRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                chatRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) timeView.getLayoutParams();
                // 间隔一个小的距离
                int otherSpace =SurfaceRootLayout.SMALL_VIEW_HEIGHT*2;
                // Panel height = screen height − 2 × SMALL_VIEW_HEIGHT − the time view height. For
                // example, with a 1920 px screen, a 300 px small view and a 60 px time view: 1920
                // − 600 − 60 = 1260 px.
                int allSpaceHeight = UiUtils.getScreenHeight() - otherSpace;
                ViewGroup.LayoutParams rootLayoutParam = chatRoot.getLayoutParams();
                rootLayoutParam.height = allSpaceHeight - timeView.getHeight();
                chatRoot.setLayoutParams(rootLayoutParam);
            }
        });
    }

    @Override
    protected void refreshMenu() {
        // Detaches the shared menu from this activity's container, so that another screen can add
        // it to its own layout.
        menuRoot.removeFromParent();
    }

    private void setupChatTitleClick() {
        chatTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectHelper.getChatFragment() == null) {
                    return;
                }
                // The soft keyboard is hidden before the panel collapses, so it doesn't stay up
                // over the full-screen video.
                EditText inputView = connectHelper.getChatFragment().inputMenu.getPrimaryMenu().getEditText();
                if (inputView.hasFocus()) {
                    InputManager.getInstance(inputView.getContext()).hideKeyboard(inputView);
                }
                toggleChat();
            }
        });
    }

    public void openSmallVideo(View view) {
        if (VideoServiceConnectHelper.isDestroyed) {
            return;
        }
        // Leaves the room for the consultation screen with the current call type; the call keeps
        // running in the helper and can be shown again later.
        ConsultationAndBookActivity.startReread(this, VideoServiceConnectHelper.callType);
    }

    public void openMessage(View view) {
        toggleChat();
        // Records an analytics event tagged with the doctor's userId each time the chat is opened
        // or closed from this button.
        MobclickAgent.onEvent(this, "DocCommunicateWithPatientUseIM", userId.concat("医生在视频中使用IM"));
    }

    /**
     * Closes the chat only when it is showing, hiding the keyboard first. It goes through
     * toggleChat, so the video animates back to full size.
     */
    public void hideChat() {
        if (chatRoot.getVisibility() == View.VISIBLE) {
            EditText inputView = connectHelper.getChatFragment().inputMenu.getPrimaryMenu().getEditText();
            if (inputView.hasFocus()) {
                InputManager.getInstance(inputView.getContext()).hideKeyboard(inputView);
            }
            toggleChat();
        }
    }

    /**
     * Set when the user asks for chat before the IM room is joined; isChatOpenPending exposes it
     * so the request can be replayed later.
     */
    private boolean pendingChatOpen;

    public boolean isChatOpenPending() {
        return pendingChatOpen;
    }

    public void toggleChat() {
        try {
            if (VideoServiceConnectHelper.isDestroyed) {
                return;
            }
            // In window mode the surface is floating outside this layout, so chat cannot be laid
            // out against it and the toggle is ignored.
            if (connectHelper.getSurfaceRootLayout().isWindowMode) {
                return;
            }
            final ChatFragment chatFragment = connectHelper.getChatFragment();
            boolean chatReady = connectHelper.checkImRoomJoined();
            // Not joined yet: the user gets a wait toast and the request is remembered in
            // pendingChatOpen. Nothing else changes.
            if (!chatReady) {
                UiUtils.showToast("请稍候，正在加入聊天...");
                pendingChatOpen = true;
                return;
            }
            // The fragment is added lazily here when initUiAndEvent skipped it because the room
            // was not yet joined.
            if (!chatFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_chat_container, connectHelper.getChatFragment()).commit();
            }
            // A replayed open that finds the panel already visible only clears the flag; flipping
            // visibility here would close the chat the user was waiting for.
            if (pendingChatOpen && chatRoot.getVisibility() == View.VISIBLE) {
                pendingChatOpen = false;
                return;
            }
            pendingChatOpen = false;
            // The panel simply flips between GONE and VISIBLE, and the switch below runs the side
            // effects for the new state.
            chatRoot.setVisibility(chatRoot.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            switch (chatRoot.getVisibility()) {
                case View.VISIBLE:
                    // Opening waits 50 ms before showing the timer, marking the chat as visible,
                    // refreshing messages, shrinking the video to its small layout and loading
                    // server history. It checks for teardown again because the delay can outlive
                    // the call.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (VideoServiceConnectHelper.isDestroyed) {
                                return;
                            }
                            timeView.setVisibility(View.VISIBLE);
                            // 标记当前是沟通状态
                            connectHelper.getChatFragment().setChatHidden(false);
                            connectHelper.getChatFragment().refreshMessages();
                            connectHelper.getSurfaceRootLayout().animateToSmallLayout();
                            showChatTitle(false);
                            menuRoot.show();
                            final EaseChatMessageList messageList = chatFragment.getMessageList();
                            if (messageList != null) {
                                messageList.refresh();
                                loadHistoryMessages(messageList);
                            }

                            //刷新消息数量
                            updateMessageCount();
                        }
                    }, 50);
                    break;
                case View.GONE:
                    // Closing reverses the open: it hides the timer, marks the chat hidden and
                    // animates the video back to full size. Failures are only printed, so the
                    // visibility flip still stands.
                    try {
                        timeView.setVisibility(View.GONE);
                        connectHelper.getChatFragment().setChatHidden(true);
                        connectHelper.getSurfaceRootLayout().animateToFullLayout();
                        menuRoot.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("图文沟通启动异常");
        }
    }


    /**
     * The three create helpers build local messages through EaseLocalMessageCreateHelper with the
     * final flag set to true, so history rows can be put into the list without going through the
     * IM SDK's own store.
     */
    private EMMessage createImageMessage(String remoteUrl, int w, int h) {
        return EaseLocalMessageCreateHelper.createImageMessage(remoteUrl, w, h, true);
    }


    private EMMessage createVoiceMessage(String remoteUrl, int time) {
        return EaseLocalMessageCreateHelper.createVoiceMessage(remoteUrl, time, true);
    }

    private EMMessage createTextMessage(String content) {
        return EaseLocalMessageCreateHelper.createTextMessage(content, true);
    }

    /**
     * 加载历史消息
     */
    private void loadHistoryMessages(final EaseChatMessageList messageList) {

        // Requests page 1 of the history for the current IM room. The response is parsed off the
        // main thread, and the result replaces the list's contents on the UI thread.
        HttpUtil.getInstance().postSimple(new AccessTokenInterface() {
            @Override
            public boolean getBindTokenStatu() {
                return true;
            }
        }, "https://api.telehealth.example/mem/v1/im/messages", new ImHistoryReq(1, null, VideoServiceConnectHelper.getInstance().getImRoomId()), new OnStringCallBack() {
            @Override
            public void onSuccess(final String s) {
                // Parsing runs on a new plain thread. Any exception, such as malformed JSON or a
                // missing ext, is only printed, and the list keeps its refreshed contents.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            final ImHistoryEntity historyEntity = GsonUtil.fromJson2(s, ImHistoryEntity.class);
                            List<SimpleUser> simpleUsers = historyEntity.getMembers();
                            // The member list is cached before the messages are converted,
                            // presumably so that the list can resolve sender names when it
                            // renders.
                            JkUsersCacheHelper.getInstance().putUserList(simpleUsers);
                            final List<EMMessage> emMessageList = new ArrayList<>();
                            List<EaseMessage> easeMessages = historyEntity.getData();
                            if (easeMessages != null) {
                                for (int i = 0; i < easeMessages.size(); i++) {
                                    EMMessage emMessage = null;
                                    EaseMessage easeMessage = easeMessages.get(i);
                                    EaseMessage.Ext ext = easeMessage.getExtFinal();
                                    int type = ext.getType();
                                    // The ext type is compared against the ordinals of
                                    // EMMessage.Type. TXT, VOICE and IMAGE are rebuilt; every
                                    // other type leaves emMessage null, and that row is dropped.
                                    if (type == EMMessage.Type.TXT.ordinal()) {
                                        emMessage = createTextMessage(ext.getContent());
                                    } else if (type == EMMessage.Type.VOICE.ordinal()) {
                                        emMessage = createVoiceMessage(ext.getContent(), ext.getDuration());
                                    } else if (type == EMMessage.Type.IMAGE.ordinal()) {
                                        emMessage = createImageMessage(ext.getContent(), ext.getW(), ext.getH());
                                    }
                                    if (emMessage != null) {
                                        // A row counts as sent when its sender string contains
                                        // this user's userId; otherwise it is shown as received.
                                        // The original id and timestamp are kept, and chatEnv is
                                        // copied over as an attribute.
                                        emMessage.setDirection(easeMessage.getFrom().contains(userId) ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE);
                                        emMessage.setTo(easeMessage.getTo());
                                        emMessage.setFrom(easeMessage.getFrom());
                                        emMessage.setMsgId(easeMessage.getMsgId());
                                        emMessage.setMsgTime(easeMessage.getTimestamp());
                                        emMessage.setAttribute("chatEnv", ext.getChatEnv());
                                        emMessageList.add(emMessage);
                                    }
                                }
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    messageList.setMessages(emMessageList);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

            }

            // On failure nothing is done, so the list keeps whatever the refresh showed.
            @Override
            public void onFailure(Exception e) {

            }
        });
    }


    /**
     * 更新消息数量
     */
    public void updateMessageCount() {
        // The count comes from the message list adapter, so it reflects what is currently loaded,
        // not an unread total.
        if (VideoServiceConnectHelper.isDestroyed) {
            return;
        }
        try {
            VideoServiceConnectHelper connectHelper = VideoServiceConnectHelper.getInstance();
            ChatFragment chatFragment = connectHelper.getChatFragment();
            EaseChatMessageList messageList = chatFragment.getMessageList();
            // The label is only touched while the chat is open; when the chat is closed, the label
            // keeps its last state.
            if (chatRoot.getVisibility() == View.VISIBLE) {
                // With no list or zero rows, the label goes INVISIBLE and keeps its space. With 3
                // rows it reads "3条消息".
                if (messageList == null || messageList.getListView().getAdapter().getCount() == 0) {
                    messageCountView.setVisibility(View.INVISIBLE);
                } else {
                    messageCountView.setVisibility(View.VISIBLE);
                    messageCountView.setText(String.format("%d条消息"
                            , messageList == null ? 0 : messageList.getListView().getAdapter().getCount()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is true when the camera has just been muted. That gives me model 1 and video
     * state 2; false gives me model 0 and video state 1. The local uid's surface entry is then
     * updated to match.
     */
    private void updateLocalVideo(boolean openVideo) {
        menuRoot.setMeModel(openVideo ? 1 : 0);
        connectHelper.getEngineConfig().videoState = openVideo ? 2 : 1;
        VideoStatusData statusData = new VideoStatusData(connectHelper.getEngineConfig().uid, null, null, connectHelper.getEngineConfig().videoState, 0, 0);
        connectHelper.getSurfaceRootLayout().updateUserData(statusData);
        SocketLogger.logVideoInfo(this, "【本地视频】 " + (openVideo ? "关闭" : "开启"));
    }

    /**
     * 电话通话中且麦克风未静音时静音本地音频
     * menuRoot为空时返回
     */
    public void updateMicMute() {
        // Until initUiAndEvent has set the menu there is no mic state to sync, so the call does
        // nothing.
        if (menuRoot == null) {
            return;
        }
        if (PhoneCallStatusHelper.isInPhoneCall(this)) {
            if (!menuRoot.isMicMuted()) {
                // The local audio is muted only during a phone call when the mic is not already
                // muted, and the menu is marked muted only when the engine returns 0.
                if (connectHelper.getRtcEngine().muteLocalAudioStream(true) == 0) {
                    menuRoot.setMicMute(true);
                }
            }
        }
    }

    /**
     * Public flag that is false between onResume's delayed run and onPause; it is read from
     * outside this activity.
     */
    public boolean paused;

    @Override
    protected void onResume() {
        super.onResume();

        // The work is posted so that the surface layout can be re-parented after resume. If
        // another screen is holding the shared surface, it is taken back here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (VideoServiceConnectHelper.isDestroyed) {
                    return;
                }
                if (connectHelper.getSurfaceRootLayout().getParent() != videoViewRoot) {
                    if (connectHelper.getSurfaceRootLayout().getParent() != null) {
                        connectHelper.removeSurfaceRootFromParent();
                    }
                    // Index 0 puts the video surface under the menu and chat views that share this
                    // root.
                    videoViewRoot.addView(connectHelper.getSurfaceRootLayout(), 0);
                }
                paused = false;
                // During a phone call the mic is forced to mute. Otherwise the mute state saved in
                // onPause is re-applied to the engine and mirrored in the menu only if the engine
                // call returns 0.
                if (PhoneCallStatusHelper.isInPhoneCall(LiveRoomActivity.this)) {
                    updateMicMute();
                } else {
                    if (connectHelper.getRtcEngine().muteLocalAudioStream(micMutedBeforePause) == 0) {
                        if (menuRoot != null) {
                            menuRoot.setMicMute(micMutedBeforePause);
                        }
                    }
                }
            }
        }, videoViewRoot == null ? 20 : 0);
        // Posts a TipReleaseResourceBean on EventBus each time this screen resumes.
        EventBus.getDefault().post(new TipReleaseResourceBean());

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the mic state so that onResume can restore it after any phone-call mute made while
        // the screen was away.
        micMutedBeforePause = menuRoot.isMicMuted();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * EventBus delivers new IM messages here on the posting thread, so the bubble update is moved
     * to the UI thread.
     */
    @Subscribe
    public void eventNewMsg(final EMMessage message) {
        if (VideoServiceConnectHelper.isDestroyed) {
            return;
        }
        // 接受新消息
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                message.getIntAttribute("unread_count", -1);
                EMMessageBody messageBody = message.getBody();
                // Text bodies show their text in the menu bubble and image bodies show the fixed
                // "[图片]" label; other body types show nothing.
                if (messageBody instanceof EMTextMessageBody) {
                    String text = ((EMTextMessageBody) messageBody).getMessage();
                    menuRoot.showMessageBubble(text);
                } else if (messageBody instanceof EMImageMessageBody) {
                    menuRoot.showMessageBubble("[图片]");
                }
            }
        });
    }



    public void showChatTitle(boolean show) {
        chatTitle.setVisibility(View.VISIBLE);
        chatTitle.getChildAt(0).setVisibility(View.VISIBLE);
        chatTitle.getChildAt(1).setVisibility(View.VISIBLE);
    }

    /**
     * 关闭摄像头
     */
    @Subscribe
    public void eventShowPoorDialog(LiveRoomActivity liveRoomActivity) {
        // The poor-network flag is shared with showNetworkPoorDialog, so only one warning dialog
        // of either kind is open at a time.
        if (VideoServiceConnectHelper.isDestroyed) {
            return;
        }
        if (netDialogShowing) {
            return;
        }
        netDialogShowing = true;
        DialogHelp.showMessageDialog(R.string.dialog_video_net_poor, "不再提示", "切换到语音", new DialogHelp.DialogHelpListener() {
            @Override
            public void onConfirm() {
                netDialogShowing = false;
                // Confirming mutes the local video stream and switches the menu to camera-off
                // through updateLocalVideo(true), but only if the engine returns 0.
                if (connectHelper.getRtcEngine().muteLocalVideoStream(true) == 0) {
                    updateLocalVideo(true);
                }

            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Subscribe
    public void eventUpdateTime(VideoRunTimeEntity videoRunTimeEntity) {
        if (VideoServiceConnectHelper.isDestroyed) {
            return;
        }
        // Minute and second are formatted with the run_time_ms string resource, and the text is
        // written to both the menu's renew bubble and the chat-panel timer.
        String timeStr = String.format(getResources().getString(R.string.run_time_ms), videoRunTimeEntity.minute, videoRunTimeEntity.second);
        menuRoot.setRenewBubbleText(timeStr);
        timeView.setText(timeStr);
    }

    public VideoMenuRoot getMenuRoot() {
        return menuRoot;
    }

    @Override
    public void onDownMenuClick(VideoMenuButton button) {
        // The menu's hang-up button passes itself as the view, so onClickClose takes the branch
        // that sends the end or leave message.
        onClickClose(button);
    }


    @Override
    public void onMessageClick(VideoMenuButton button) {
        // The message button is deselected before the toggle, so the button doesn't keep a
        // selected look whatever state the chat ends in.
        button.setSelected(false);
        toggleChat();
    }


    @Override
    public void onRenewClick(VideoMenuButton button) {

    }


    @Override
    public void onSwitchCameraClick(VideoMenuButton button) {
        // Swaps between the front and rear cameras on the engine; the menu state is left
        // unchanged.
        connectHelper.getRtcEngine().switchCamera();
    }

    @Override
    public void onOpenCameraClick(VideoMenuButton button) {

        // 语音模式不允许操作摄像头
        if (menuRoot.getChannelModel() != 0) {
            return;
        }
        // Me model 0 means the camera is live, so this mutes the video; model 1 unmutes it. The
        // menu changes only when the engine returns 0. Example: model 0 → mute(true) returns 0 →
        // updateLocalVideo(true) → model 1.
        int currentModel = menuRoot.getMeModel();
        int code = connectHelper.getRtcEngine().muteLocalVideoStream(currentModel == 0);
        // showTips is raised only around this user-driven change and lowered right after, so that
        // programmatic model updates from elsewhere run with it false.
        menuRoot.showTips = true;
        if (code == 0 && currentModel == 0) {
            updateLocalVideo(true);
        } else if (code == 0 && currentModel == 1) {
            updateLocalVideo(false);
        }
        menuRoot.showTips = false;
    }

    @Override
    public void onMicClick(VideoMenuButton button) {
        boolean currentMicMuted = menuRoot.isMicMuted();
        // Mute is flipped against the menu's recorded state, and the menu is updated only when the
        // engine accepts the change.
        int code = connectHelper.getRtcEngine().muteLocalAudioStream(!currentMicMuted);
        if (code == 0) {
            menuRoot.showTips = true;
            menuRoot.setMicMute(!currentMicMuted);
            menuRoot.showTips = false;
        }
    }

    @Override
    public void onLoudspeakerClick(VideoMenuButton button) {
        int current = menuRoot.getCurrentListen();
        // Listen value 2 turns the speakerphone on and becomes 1; value 1 turns it off and becomes
        // 2. Any other value calls the engine with false and leaves the menu unchanged.
        int result = connectHelper.getRtcEngine().setEnableSpeakerphone(current == 2);
        if (result == 0 && current == 2) {
            menuRoot.setCurrentListen(1);
        } else if (result == 0 && current == 1) {
            menuRoot.setCurrentListen(2);
        }
    }


    @Override
    public void onVideoWindowClick(VideoMenuButton button) {
        // The small-window button goes to the same handling as openSmallVideo, including its
        // teardown check.
        openSmallVideo(button);
    }

    @Override
    public void onVoiceSwitchClick(VideoMenuButton button) {
    }

    /**
     * 收到弱网
     */
    public void showNetworkPoorDialog(int change) {
        // The change type picks the dialog. 1 offers voice mode only, 2 offers camera off or voice
        // mode, and 3 offers camera off only. The flag is raised before the switch, so a second
        // warning is dropped until a button resets it.
        if (netDialogShowing) {
            return;
        }

        netDialogShowing = true;
        switch (change) {
            case 1:
                // 显示语音模式
                DialogHelp.showMultiButtonDialog("不再提示", "切换语音模式", ""
                        , "您当前的网络信号较差,建议切换语音模式或更换网络"
                        , "语音模式: 所有人只能使用语音通话", new DialogHelp.MultiDialogHelpListener() {
                            @Override
                            public void onButtonTwo() {
                                // 切换为语音模式
                                netDialogShowing = false;
                                onVoiceSwitchClick(null);

                            }

                            @Override
                            public void onButtonThree() {
                                netDialogShowing = false;

                            }

                            @Override
                            public void onButtonOne() {
                            }
                        });
                break;
            case 2:
                DialogHelp.showMultiButtonDialog("不再提示", "关闭摄像头", "切换语音模式"
                        , "您当前的网络不太稳定,建议关闭摄像头或切换语音模式或更换网络"
                        , "关闭摄像头: 能看见对方, 对方看不见您 \n" + "语音模式: 所有人只能使用语音通话", new DialogHelp.MultiDialogHelpListener() {
                            @Override
                            public void onButtonTwo() {
                                // 关闭摄像头
                                netDialogShowing = false;
                                // The camera is only toggled when it is currently on (model 0),
                                // because onOpenCameraClick flips the state and would otherwise
                                // turn a muted camera back on.
                                if (menuRoot.getMeModel() == 0) {
                                    onOpenCameraClick(null);
                                }
                            }

                            @Override
                            public void onButtonThree() {
                                // 切换为语音模式
                                netDialogShowing = false;
                                onVoiceSwitchClick(null);
                            }

                            @Override
                            public void onButtonOne() {
                            }
                        });
                break;
            case 3:
                // 关闭摄像头
                DialogHelp.showMultiButtonDialog("不再提示", "关闭摄像头", ""
                        , "您当前的网络信号较差,建议切换语音模式或更换网络"
                        , "关闭摄像头: 能看见对方，对方看不见您"
                        , new DialogHelp.MultiDialogHelpListener() {
                            @Override
                            public void onButtonTwo() {
                                // 关闭摄像头
                                netDialogShowing = false;
                                if (menuRoot.getMeModel() == 0) {
                                    onOpenCameraClick(null);
                                }
                            }

                            @Override
                            public void onButtonThree() {
                                netDialogShowing = false;

                            }

                            @Override
                            public void onButtonOne() {
                            }
                        });
                break;
        }
    }

    @Subscribe
    public void eventNetworkQualityChanged(NetworkQualityChangeBean networkQualityChangeBean) {
        if (VideoServiceConnectHelper.isDestroyed) {
            return;
        }
        // The change type from the network-quality event goes straight to the dialog chooser; it
        // is ignored once the call is destroyed.
        showNetworkPoorDialog(networkQualityChangeBean.getChangType());
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }


}
