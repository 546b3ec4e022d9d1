/*
 * Runs one chat screen: it reads its settings from the fragment arguments, builds the message list
 * and input menu, and hands every outgoing message to an EaseImHolder. The imHolder is built only
 * in initMessageList, which setUpView or joinChatRoom2 calls, so the send methods, the input-menu
 * callbacks and forwardMessage all depend on that having run first. The fragment registers itself
 * as an EMMessageListener. Incoming messages for this conversation refresh the list and are posted
 * on EventBus, and they carry a running unread count while the fragment is not in the foreground.
 * In video mode, keyboard state from InputSoftStatuHelper and taps on the edit text raise or
 * restore the input menu's bottom padding. The static forwardMessages list is shared by all
 * instances and changes how messages are added to the list.
 */
package com.alsanix.easeui.ui;

import agora.openlive.ui.LiveRoomActivity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMucSharedFile;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.PathUtil;
import com.alsanix.easeui.controller.EaseUI;
import com.alsanix.easeui.domain.EaseEmojicon;
import com.alsanix.easeui.domain.EaseUser;
import com.alsanix.easeui.model.EaseAtMessageHelper;
import com.alsanix.easeui.model.EaseImHolder;
import com.alsanix.easeui.utils.EaseCommonUtils;
import com.alsanix.easeui.utils.EaseUserUtils;
import com.alsanix.easeui.widget.EaseAlertDialog;
import com.alsanix.easeui.widget.EaseChatExtendMenu;
import com.alsanix.easeui.widget.EaseChatInputMenu;
import com.alsanix.easeui.widget.EaseChatMessageList;
import com.alsanix.easeui.widget.EaseChatPrimaryMenu;
import com.alsanix.easeui.widget.EaseChatPrimaryMenuBase;
import com.alsanix.easeui.widget.EaseVoiceRecorderView;
import com.alsanix.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.QueryReturnVisitBaseInfoResBean;
import com.alsanix.skymonkey.doctor.bean.SimpleUser;
import com.alsanix.skymonkey.doctor.db.RealmHelper;
import com.alsanix.skymonkey.doctor.ease.EaseHelper;
import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.QiNiuUpLoadImPresenter;
import com.alsanix.skymonkey.doctor.manager.JkUsersCacheHelper;
import com.alsanix.skymonkey.doctor.socket.SocketLogger;
import com.alsanix.skymonkey.doctor.ui.ImHistoryAvtivity;
import com.alsanix.skymonkey.doctor.ui.view.status_view.MultiViewHelper;
import com.alsanix.skymonkey.doctor.utils.BitmapCompressUtils;
import com.alsanix.skymonkey.doctor.utils.InputSoftStatuHelper;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import io.realm.ObjectChangeSet;
import io.realm.RealmObjectChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * you can new an EaseChatFragment to use or you can inherit it to expand.
 */
public class EaseChatFragment extends EaseBaseFragment implements EMMessageListener, InputSoftStatuHelper.OnSoftKeyboardStateChangedListener {

    /**
     * Counts messages for this conversation that arrive while isInForeground is false;
     * onVisibilityChanged sets it back to 0 on every visibility change.
     */
    private int unreadCount;
    protected static final String LOG_TAG = "EaseChatFragment";
    /**
     * Request codes that onActivityResult matches; only results with RESULT_OK are handled at all.
     */
    protected static final int REQUEST_CODE_MAP = 1;
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;
    private static final int REQUEST_CODE_UPLOAD_IMAGE = 99;

    /**
     * params to fragment
     */
    protected Bundle fragmentArgs;
    /**
     * Chat kind taken from the "chatType" argument: setUpView treats 0 as a single-user chat, 1 as
     * a group, and any other value as a chat room.
     */
    protected int chatType;
    public static final String UNREAD_COUNT_KEY = "unread_count";
    public static final String HIDE_INPUT_MENU_KEY = "hide_input_menu";
    public static final String HIDE_PULL_REFRESH_KEY = "hide_pull_refresh";
    protected String userId;

    public EaseChatMessageList messageList;
    public EaseChatInputMenu inputMenu;
    /**
     * Static, so every instance shares it. When non-null, initMessageList shows these messages
     * instead of the conversation, and incoming messages are added one by one instead of by
     * refreshing. onResume in video mode replaces it with an empty list, and onDestroy sets it to
     * null.
     */
    public static List<EMMessage> forwardMessages;

    protected EaseVoiceRecorderView voiceRecorderView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ListView listView;

    /**
     * Set once initMessageList has finished its setup; it stops a second initialisation and keeps
     * the SDK refresh callbacks from touching the list before it exists.
     */
    public boolean isMessageListReady;
    /**
     * Cleared by the pull-to-refresh handler once a page comes back shorter than pageSize or
     * empty; after that, further pulls only show the no-more-messages toast.
     */
    protected boolean haveMoreData = true;
    protected boolean isLoadingMore;
    private boolean hidePullRefresh;
    private boolean hideInputMenu;
    /**
     * Number of messages the pull-to-refresh handler asks for per page, and the target count
     * loadConversation fills memory up to.
     */
    protected int pageSize = 20;

    protected InputMethodManager inputMethodManager;
    protected ClipboardManager clipboardManager;
    protected EMConversation conversation;
    protected File cameraFile;
    private ViewGroup rootView;
    private ViewGroup msgListRoot;
    protected GroupListener groupListener;
    protected ChatRoomListener chatRoomListener;

    /**
     * Ids passed to registerExtendMenuItem and matched in MyItemClickListener.onClick.
     */
    static final int ITEM_ID_TAKE_PIC = 1;
    static final int ITEM_ID_PICTURE = 2;
    static final int ITEM_ID_LOCATION = 3;

    protected MyItemClickListener itemClickListener;

    protected EMMessage pendingMessage;

    protected Handler handler = new Handler();
    /**
     * Parallel to attachMenuIcons and attachMenuItemIds: registerExtendMenuItems takes element i
     * from all three arrays and loops over attachMenuTitles.length, so the other two must be at
     * least as long.
     */
    protected int[] attachMenuTitles = new int[]{
            R.string.attach_take_pic,
            R.string.attach_picture
    };
    protected int[] attachMenuIcons = new int[]{
            R.drawable.ease_chat_takepic_selector,
            R.drawable.ease_chat_image_selector
    };
    protected int[] attachMenuItemIds = new int[]{
            ITEM_ID_TAKE_PIC,
            ITEM_ID_PICTURE
    };
    public boolean isInVideo;


    /**
     * Layout and send mode taken from the "extra_temp_type" argument, 1 by default. initView hides
     * the extra primary-menu buttons for 2, and updateOpenHistoryVisibility shows the history
     * entry only for 1.
     */
    protected int extraTempType = 1;


    @Inject
    QiNiuUpLoadImPresenter qiNiuUploadPresenter;

    private TextView openHistoryView;
    private TextView extraInfoView;
    private RealmHelper realmHelper;
    /**
     * Read from the arguments; when it equals 2, initMessageList also passes the visit type and
     * returnVisitServiceNo to the imHolder builder.
     */
    private int returnVisitServiceType;
    private int doctorUid;
    private String returnVisitServiceNo;

    /**
     * Passed to the imHolder as its chat environment; it keeps the value 0 throughout this class.
     */
    private int messageSourceType = 0;

    private InputSoftStatuHelper softKeyboardHelper;
    public boolean isKeyboardVisible;
    private boolean isInForeground;
    /**
     * Sentinel meaning the input menu's parent padding has not been captured yet;
     * adjustInputPadding stores the real value on its first call.
     */
    private int originalBottomPadding = -9999;
    private MultiViewHelper multiViewHelper;

    public EaseChatMessageList getMessageList() {
        return messageList;
    }

    /**
     * Created in initMessageList. Each send method below delegates to it, so none of them may run
     * before the message list has been initialised.
     */
    private EaseImHolder imHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Every field the later setup reads is copied from the arguments before the base class's
        // onActivityCreated runs. Missing int keys fall back to their defaults, for example
        // chatType 0 and extra_temp_type 1.
        fragmentArgs = getArguments();
        chatType = fragmentArgs.getInt("chatType", 0);
        extraTempType = fragmentArgs.getInt("extra_temp_type", 1);
        hideInputMenu = fragmentArgs.getBoolean(EaseChatFragment.HIDE_INPUT_MENU_KEY, false);
        hidePullRefresh = fragmentArgs.getBoolean(EaseChatFragment.HIDE_PULL_REFRESH_KEY, false);

        userId = fragmentArgs.getString("userId");
        isInVideo = fragmentArgs.getBoolean("extra_is_in_video", false);
        // With no such argument the value is 0, which makes initMessageList take the builder path
        // without visit information.
        returnVisitServiceType = fragmentArgs.getInt("extra_return_visit_service_type");
        returnVisitServiceNo = fragmentArgs.getString("extra_return_visit_service_no");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {
        // Looks up every view from the inflated ease_fragment_chat layout, so getView() must
        // already be non-null here.
        rootView = (ViewGroup) getView().findViewById(R.id.rl_chat_root);
        msgListRoot = (ViewGroup) getView().findViewById(R.id.rl_msglist_root);
        multiViewHelper = new MultiViewHelper(msgListRoot);
        voiceRecorderView = (EaseVoiceRecorderView) getView().findViewById(R.id.voice_recorder);

        messageList = (EaseChatMessageList) getView().findViewById(R.id.message_list);
        extraInfoView = (TextView) getView().findViewById(R.id.tv_extra_info);
        // Stays hidden until showHint or showHintText makes it visible.
        extraInfoView.setVisibility(View.GONE);
        messageList.setShowUserNick(true);

        listView = messageList.getListView();

        // The listener must exist before registerExtendMenuItems runs, because each registered
        // item keeps the reference it is given.
        itemClickListener = new MyItemClickListener();
        inputMenu = (EaseChatInputMenu) getView().findViewById(R.id.input_menu);
        registerExtendMenuItems();
        // Initialises the menu with a null list argument after the extend items are registered.
        inputMenu.init((List) null);
        inputMenu.setEaseChatFragment(EaseChatFragment.this);
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onSendMessage(String content) {
                // Typed text goes straight to the imHolder; this needs initMessageList to have
                // run, and setUpView does that before the user can type.
                EaseChatFragment.this.imHolder.sendText(content);
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // Touches on the press-to-speak button are handed to the recorder view; when a
                // recording finishes, its file path and length go to sendVoice.
                return voiceRecorderView.onVoiceTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

                    @Override
                    public void onRecordFinished(String voiceFilePath, int voiceTimeLength) {
                        sendVoice(voiceFilePath, voiceTimeLength);
                    }
                });
            }

            @Override
            public void onOpenPhotoPicker() {
                EaseChatFragment.this.imHolder.openPhotoPicker();
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon easeEmojicon) {
                EaseChatFragment.this.sendBigExpression(easeEmojicon.getName(), easeEmojicon.getIdentityCode());
            }
        });
        if (hideInputMenu) {
            inputMenu.setVisibility(View.GONE);
        }

        openHistoryView = messageList.getTvOpenHistory();

        swipeRefreshLayout = messageList.getSwipeRefreshLayout();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        // Pull-to-refresh is turned off when the hide_pull_refresh argument is true.
        swipeRefreshLayout.setEnabled(!hidePullRefresh);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        // Keeps the soft keyboard from opening on its own when the screen appears; it opens only
        // when the edit text is tapped or showKeyboard is called.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        voiceRecorderView.setInputMenu(inputMenu);

        initBaseView();

        // For mode 1, the background colour changes and the extra primary-menu buttons are hidden
        // only in video. Mode 2 always hides those buttons. Any other mode changes nothing here.
        switch (extraTempType) {
            case 1:
                if (isInVideo) {
                    rootView.setBackgroundColor(Color.parseColor("#F6F9FC"));
                    EaseChatPrimaryMenuBase primaryMenu = inputMenu.getPrimaryMenu();
                    if (primaryMenu instanceof EaseChatPrimaryMenu) {
                        ((EaseChatPrimaryMenu) primaryMenu).hideExtraButtons();
                    }
                }
                break;
            case 2:
                EaseChatPrimaryMenuBase primaryMenu = inputMenu.getPrimaryMenu();
                if (primaryMenu instanceof EaseChatPrimaryMenu) {
                    ((EaseChatPrimaryMenu) primaryMenu).hideExtraButtons();
                }
                break;
        }
        // Creates the Realm helper once, so loadReturnVisitInfo returns early only if it is called
        // before initView.
        if (realmHelper == null) {
            realmHelper = new RealmHelper(getActivity());
        }
        // Must follow the lookups above, because the listeners are attached to openHistoryView,
        // listView and the input menu's edit text.
        setupListeners();
    }

    /**
     * Finds the first stored record whose imRoomId equals userId and attaches a one-shot change
     * listener to it. Nothing is assigned at once; on the record's first change, the doctor code
     * is parsed into doctorUid and the service number is copied, and then all listeners on the
     * record are removed. A doctor code such as "123" gives 123, while a code that does not parse
     * is only logged and leaves doctorUid unchanged. The service number is still updated in that
     * case.
     */
    public void loadReturnVisitInfo() {

        try {
            if (realmHelper == null) {
                return;
            }
            QueryReturnVisitBaseInfoResBean returnVisitInfo = (QueryReturnVisitBaseInfoResBean) realmHelper.queryFirst(QueryReturnVisitBaseInfoResBean.class, "imRoomId", userId);
            if (returnVisitInfo != null) {
                returnVisitInfo.addChangeListener(new RealmObjectChangeListener<QueryReturnVisitBaseInfoResBean>() {
                    @Override
                    public void onChange(QueryReturnVisitBaseInfoResBean aBoolean, ObjectChangeSet changeSet) {
                        try {
                            doctorUid = Integer.parseInt(returnVisitInfo.getDoctorCode());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        returnVisitServiceNo = returnVisitInfo.getServiceNo();
                        Logger.logError("im_ease_tag", "EaseChatFragment - doctorUid = " + doctorUid);
                        Logger.logError("im_ease_tag", "EaseChatFragment - returnVisitServieNo = " + returnVisitServiceNo);
                        returnVisitInfo.removeAllChangeListeners();
                    }
                });
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    private void setupListeners() {
        openHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the history screen with the time of the message at index 0 of the list.
                // When the list is empty, get(0) throws, and the catch opens the same screen with
                // a null time instead.
                try {
                    ImHistoryAvtivity.start(getActivity(), userId,
                            Long.valueOf(((EMMessage) messageList.getMessages().get(0)).getMsgTime()));

                } catch (Exception e) {
                    ImHistoryAvtivity.start(getActivity(), userId, null);

                }

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private boolean atTop;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Re-checks the history entry whenever the scroll state changes, so it can appear
                // once the list settles at its top.
                updateOpenHistoryVisibility();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                atTop = firstVisibleItem == 0;
            }
        });

        // Registers this fragment for onStateChanged, which only acts in video mode.
        softKeyboardHelper = new InputSoftStatuHelper(getActivity());
        softKeyboardHelper.addStateListener(EaseChatFragment.this);

        inputMenu.getPrimaryMenu().getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the edit text counts as the keyboard being open. In video mode it also
                // collapses the extend menu the video way and lifts the input menu above the
                // keyboard.
                isKeyboardVisible = true;
                if (isInVideo) {
                    inputMenu.hideExtendMenuContainerInVideo();
                    adjustInputPadding(false);
                } else {
                    inputMenu.hideExtendMenuContainer();
                }
            }
        });
    }

    /**
     * Gets the keyboard height from UiUtils and falls back to half the screen when that reports 0,
     * so a 2000px screen uses 1000. Closing restores the captured original padding. Opening checks
     * the gap between the menu's bottom and the screen's bottom: with its top at 1800 and a height
     * of 120, the bottom is at 1920 and the gap is 80. Because 80 is less than 1000, the padding
     * becomes 1000. A gap of at least the keyboard height leaves the padding alone.
     */
    private void adjustInputPadding(boolean isClose) {
        int keyboardHeight = UiUtils.getKeyboardHeight();
        if (keyboardHeight == 0) {
            keyboardHeight = UiUtils.getScreenHeight() / 2;
        }
        View parent = (View) inputMenu.getParent();
        // Captures the untouched padding exactly once, so later calls can always restore it even
        // after it has been raised.
        if (originalBottomPadding == -9999) {
            originalBottomPadding = parent.getPaddingBottom();
        }

        if (isClose) {
            parent.setPadding(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getPaddingRight(), originalBottomPadding);
        } else {
            int[] loc = new int[2];
            inputMenu.getLocationOnScreen(loc);
            int inputMenuBottomY = loc[1] + inputMenu.getHeight();
            int distToBottom = UiUtils.getScreenHeight() - inputMenuBottomY;
            Logger.logError(this, "输入框整体的底部与屏幕底部的距离" + distToBottom);
            if (distToBottom >= keyboardHeight) {
                return;
            }

            // lift the input menu above the soft keyboard
            if (parent.getPaddingBottom() == originalBottomPadding) {
                parent.setPadding(parent.getPaddingLeft(), parent.getPaddingTop(),
                        parent.getPaddingRight(), keyboardHeight);
            }
        }
    }

    @Override
    protected void setUpView() {

        // The raw userId is the title until a nickname or group name is found.
        titleBar.setTitle(userId);
        if (chatType == 0) { // for chat with single user
            if (EaseUserUtils.getUserInfo(userId) != null) {
                EaseUser user = EaseUserUtils.getUserInfo(userId);
                if (user != null) {
                    titleBar.setTitle(user.getNickname());
                }
            }
            titleBar.setRightImageResource(R.drawable.ease_mm_title_remove);
        } else {
            titleBar.setRightImageResource(R.drawable.ease_to_group_details_normal);
            if (chatType == 1) {  // for chat with group
                EMGroup group = EMClient.getInstance().groupManager().getGroup(userId);
                if (group != null)
                    titleBar.setTitle(group.getGroupName());
                // listen the event that user moved out group or group is dismissed
                groupListener = new GroupListener();
                // Lets the fragment receive group change events; onDestroy removes this listener
                // again.
                EMClient.getInstance().groupManager().addGroupChangeListener(groupListener);
            } else {
                chatRoomListener = new ChatRoomListener();
                EMClient.getInstance().chatroomManager().addChatRoomChangeListener(chatRoomListener);
                // Chat rooms are joined first, and joinChatRoom2 itself loads the conversation and
                // builds the message list, which is why the block below skips chatType 2.
                joinChatRoom2();
            }
        }
        if (chatType != 2) {
            loadConversation();
            initMessageList();
        }

        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitChat();
            }
        });

        // The right title button asks to clear the history in a single chat and opens details for
        // groups and chat rooms.
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatType == 0) {
                    showClearChatDialog();
                } else {
                    openChatDetails();
                }
            }
        });

        setupRefreshListener();

        // When a forward_msg_id argument is present, that message is sent into this chat right
        // away; the imHolder already exists at this point because the list was initialised above.
        String forwardMsgId = getArguments().getString("forward_msg_id");
        if (forwardMsgId != null) {
            // if forward message, will send the message directly
            forwardMessage(forwardMsgId);
        }
    }

    /**
     * Registers one extend-menu item per entry of the parallel arrays, all sharing
     * itemClickListener.
     */
    protected void registerExtendMenuItems() {
        for (int i = 0; i < attachMenuTitles.length; i++) {
            inputMenu.registerExtendMenuItem(attachMenuTitles[i], attachMenuIcons[i], attachMenuItemIds[i], itemClickListener);
        }

    }

    protected void loadConversation() {
        // Passes true as the last argument of getConversation and marks every message as read
        // before deciding how many more to load.
        conversation = EMClient.getInstance().chatManager().getConversation(userId, EaseCommonUtils.getConversationType(chatType), true);
        // make conversation as read
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            final List<EMMessage> msgs = conversation.getAllMessages();
            int msgCount = msgs != null ? msgs.size() : 0;
            // Tops up memory from the database when it holds fewer messages than exist in total
            // and fewer than pageSize. With 5 in memory, 50 in total and a pageSize of 20, it
            // loads 15 older messages, counting from the id of the first message in memory. With
            // none in memory the start id stays null.
            if (msgCount < conversation.getAllMsgCount() && msgCount < pageSize) {
                String msgId = null;
                if (msgs != null && msgs.size() > 0) {
                    msgId = msgs.get(0).getMsgId();
                }
                conversation.loadMoreMsgFromDB(msgId, pageSize - msgCount);
            }
        }
    }


    /**
     * Collapses the extend menu, using the video variant when isInVideo, and then moves focus to
     * the edit text.
     */
    public void focusInput() {
        if (isInVideo) {
            inputMenu.hideExtendMenuContainerInVideo();
        } else {
            inputMenu.hideExtendMenuContainer();
        }
        inputMenu.getPrimaryMenu().getEditText().requestFocus();
    }

    protected void initMessageList() {
        // Runs only once per fragment; joinChatRoom2 and setUpView may both reach it, and the
        // second call returns here.
        if (isMessageListReady) {
            return;
        }
        // A non-null shared forwardMessages list replaces the conversation view: the list is
        // emptied and those messages are appended. Otherwise the list is bound to the conversation
        // with the helper's custom row provider, if there is one.
        if (forwardMessages != null) {
            messageList.setMessages(null);
            messageList.appendMessages(forwardMessages);
        } else {
            messageList.init(userId, chatType,
                    fragmentHelper != null ? fragmentHelper.getCustomChatRowProvider() : null);
        }
        EMClient.getInstance().chatManager().addMessageListener(this);
        onMessageListInit();
        messageList.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a voice recording is active, touches on the list are ignored here, so
                // focus and the keyboard are left as they are.
                if (EaseVoiceRecorderView.recordingActive) {
                    return false;
                }
                focusInput();
                hideSoftInput();
                // Returning false lets the list still handle the touch and scroll normally after
                // the menus are collapsed.
                return false;
            }
        });

        // Marked ready before the imHolder is built.
        isMessageListReady = true;

        // Return-visit chats of type 2 also give the builder the visit type and
        // returnVisitServiceNo. That number comes from the arguments, or from loadReturnVisitInfo
        // if its listener has already fired.
        if (returnVisitServiceType == 2) {
            imHolder = new EaseImHolder.Builder()
                    .setConversationId(userId)
                    .setEnabled(isInVideo)
                    .setSendMode(extraTempType)
                    .setChatType(chatType)
                    .setChatHelper(fragmentHelper)
                    .setChatEnv(messageSourceType)
                    .setChatMessageList(messageList)
                    .setMessageList(forwardMessages)
                    .setVisitType(returnVisitServiceType)
                    .setVisitId(returnVisitServiceNo)
                    .build();

        } else {
            imHolder = new EaseImHolder.Builder()
                    .setConversationId(userId)
                    .setEnabled(isInVideo)
                    .setSendMode(extraTempType)
                    .setChatType(chatType)
                    .setChatHelper(fragmentHelper)
                    .setChatEnv(messageSourceType)
                    .setChatMessageList(messageList)
                    .setMessageList(forwardMessages)
                    .build();

        }
        // Gives the holder a back reference to this fragment after building.
        imHolder.setFragment(EaseChatFragment.this);


    }

    protected void setupRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 600 ms after the pull starts, on a new Handler of the current
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Loads only when the list is at its first row, no load is marked as
                        // running, and more data is expected; otherwise it marks the end and shows
                        // the no-more-messages toast.
                        if (listView.getFirstVisiblePosition() == 0 && !isLoadingMore && haveMoreData) {
                            List<EMMessage> messages = null;
                            try {
                                // Older messages are read from the database only when both
                                // forwardMessages and conversation are non-null; otherwise
                                // messages stays null and the branch below marks the end of data.
                                if (forwardMessages != null && conversation != null) {
                                    if (chatType == 0) {
                                        messages = conversation.loadMoreMsgFromDB(messageList.getItem(0).getMsgId(), pageSize);
                                    } else {
                                        messages = conversation.loadMoreMsgFromDB(messageList.getItem(0).getMsgId(), pageSize);
                                    }
                                }
                            } catch (Exception e1) {
                                swipeRefreshLayout.setRefreshing(false);
                                return;
                            }
                            if (messages != null && messages.size() > 0) {
                                // Seeks to the last of the newly loaded rows. With pageSize 20, a
                                // page of 7 messages seeks to 6 and ends paging, while a full page
                                // of 20 leaves haveMoreData true.
                                messageList.refreshSeekTo(messages.size() - 1);
                                if (messages.size() != pageSize) {
                                    haveMoreData = false;
                                }
                            } else {
                                haveMoreData = false;
                                updateOpenHistoryVisibility();
                            }
                            isLoadingMore = false;
                        } else {
                            haveMoreData = false;
                            updateOpenHistoryVisibility();
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT).show();
                        }
                        // Reached on every path except the exception, so the spinner always stops
                        // otherwise.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 600L);
            }
        });
    }

    /**
     * Shows the history entry only in mode 1, outside video, once paging has ended and the list is
     * scrolled fully to its top. Every other mode hides it.
     */
    private void updateOpenHistoryVisibility() {
        switch (extraTempType) {
            case 2:
                openHistoryView.setVisibility(View.GONE);
                break;
            case 1:
                // only show the history entry once no more local messages can be loaded and the list is at its top
                if (!haveMoreData && !isInVideo && listView.getFirstVisiblePosition() == 0 &&
                        (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() == 0)) {
                    openHistoryView.setVisibility(View.VISIBLE);
                } else {
                    openHistoryView.setVisibility(View.GONE);
                }
                break;
            default:
                openHistoryView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Sends the file that takePhoto created, and only if the camera actually wrote it.
            if (requestCode == REQUEST_CODE_CAMERA) { // capture new image
                if (cameraFile != null && cameraFile.exists()) {
                    sendImage(cameraFile.getAbsolutePath());
                }
            } else if (requestCode == REQUEST_CODE_LOCAL) { // send local image
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        sendImageFromUri(selectedImage);
                    }
                }

            } else if (requestCode == REQUEST_CODE_UPLOAD_IMAGE) {
                Logger.logError(LOG_TAG, "REQUEST_CODE_UPLOAD_IMAGE");
                // Reads the SELECTED_PHOTOS list; each path is first compressed through
                // BitmapCompressUtils, and the path it returns is what gets sent.
                ArrayList<String> selectedPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                for (String path : selectedPaths) {
                    String compressedPath = BitmapCompressUtils.compressFile(path, null, 0L, 10);
                    sendImage(compressedPath);
                }
            } else if (requestCode == REQUEST_CODE_MAP) { // location
                // Coordinates default to 0 when missing, but an empty or missing address stops the
                // send and shows a toast.
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                String locationAddress = data.getStringExtra("address");
                if (locationAddress != null && !locationAddress.equals("")) {
                    sendLocation(latitude, longitude, locationAddress);
                } else {
                    Toast.makeText(getActivity(), R.string.unable_to_get_loaction, Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // In video mode, returning to the foreground reloads the list, selects the last row and
        // swaps the shared forwardMessages for a new empty list.
        if (isInVideo) {
            if (isMessageListReady) {
                messageList.reload();
                messageList.refreshSelectLast();
                forwardMessages = new ArrayList<>();
            }
        }
        // register the event listener when enter the foreground
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static list so a later chat screen starts without forwarded messages.
        forwardMessages = null;

        EMClient.getInstance().chatManager().removeMessageListener(this);

        // Every message in this conversation that is not SUCCESS, such as one still in progress,
        // is set to FAIL and persisted through updateMessage.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId,
                EaseCommonUtils.getConversationType(chatType), true);
        if (conversation != null) {
            List<EMMessage> msgs = conversation.getAllMessages();
            for (int i = 0; i < msgs.size(); i++) {
                EMMessage msg = msgs.get(i);
                if (msg.status() != EMMessage.Status.SUCCESS) {
                    msg.setStatus(EMMessage.Status.FAIL);
                    conversation.updateMessage(msg);
                }
            }
        }
        // Each listener is removed only if setUpView registered it for this chat type.
        if (groupListener != null) {
            EMClient.getInstance().groupManager().removeGroupChangeListener(groupListener);
        }
        if (chatRoomListener != null) {
            EMClient.getInstance().chatroomManager().removeChatRoomListener(chatRoomListener);
        }

        if (chatType == 2 && isInVideo) {

        }

    }

    /**
     * 点击 返回按钮 调用
     */
    public void exitChat() {
        if (isInVideo ? inputMenu.onBackPressedInVideo() : inputMenu.onBackPressed()) {
            if (getActivity() instanceof LiveRoomActivity) {
                ((LiveRoomActivity) getActivity()).toggleChat();
            } else {
                getActivity().finish();
                if (chatType == 1) {
                    EaseAtMessageHelper.get().removeAtMeGroup(userId);
                    EaseAtMessageHelper.get().cleanToAtUserList();
                }
                if (chatType == 2 && isInVideo) {

                }
            }
        }
    }

    /**
     * Starts an asynchronous join of the room named by userId and loads the conversation and
     * message list at once, without waiting for the result. Both callbacks return early once the
     * fragment is detached; an error code of 201 makes EaseHelper log in again.
     */
    protected void joinChatRoom2() {
        EMClient.getInstance().chatroomManager().joinChatRoom(userId, new EMValueCallBack<EMChatRoom>() {

            @Override
            public void onSuccess(EMChatRoom emChatRoom) {
                try {
                    if (isDetached())
                        return;
                    SocketLogger.logVideoInfo("im_ease_tag", " 环信用户加入房间 result 成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final int error, String errorMsg) {
                try {
                    SocketLogger.logVideoInfo("im_ease_tag", String.format(" 环信用户加入ChatRoom失败,ChatRoomID = %s, errCode = %d, msg = %s", userId, error, errorMsg));
                    if (isDetached())
                        return;
                    if (error == 201) {
                        EaseHelper.getInstance().reLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        loadConversation();
        initMessageList();
    }

    /**
     * Posts the toast to the UI thread, so it can be called from a background callback.
     */
    protected void showToast(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Works out which conversation each message belongs to: the recipient for group and chat-room
     * messages, and the sender for single chats. A message matches when that id or its recipient
     * equals userId. Matching messages are shown and posted on EventBus; the rest go to the
     * notifier.
     */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            String username = null;
            // 群组消息
            if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                username = message.getTo();
            } else {
                // 单聊消息
                username = message.getFrom();
            }

            // 如果是当前会话的消息
            if (username.equals(userId) || message.getTo().equals(userId)) {

                String from = message.getFrom();
                // In video mode, a cached sender gets a display name under the attribute key
                // shown, made from user.name plus a suffix chosen by user.type, or the plain name
                // for any other type.
                SimpleUser user = JkUsersCacheHelper.getInstance().getUser(from);
                if (isInVideo && user != null) {
                    Logger.logInfo("okgo", user.toString());
                    String nickName;
                    switch (user.type) {
                        case "00":
                            nickName = user.name + "（患者）";
                            break;
                        case "10":
                            nickName = user.name + "（主诊）";
                            break;
                        case "20":
                            nickName = user.name + "（会诊）";
                            break;
                        default:
                            nickName = user.name;
                            break;
                    }
                    message.setAttribute("nk ", nickName);
                }

                // Foreground messages still update the list and are posted, but they skip the
                // unread counter. Only background messages below increment it and carry it.
                if (isInForeground) {
                    // Without a shared forward list the list refreshes and selects the last row;
                    // with one, the single message is added through a post to the UI thread,
                    // because addMessage changes views.
                    if (forwardMessages == null) {
                        messageList.refreshSelectLast();
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageList.addMessage(message);
                            }
                        });
                    }

                    EventBus.getDefault().post(message);
                    continue;
                }
                if (forwardMessages == null) {
                    messageList.refreshSelectLast();
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageList.addMessage(message);
                        }
                    });
                }
                unreadCount++;
                // Each background message carries the running count. For example, three arrivals
                // are tagged 1, 2 and 3 until onVisibilityChanged resets the count to 0.
                message.setAttribute(UNREAD_COUNT_KEY, unreadCount);
                EventBus.getDefault().post(message);
            } else {
                // 通知新消息
                EaseUI.getInstance().getNotifier().notifyNewMessage(message);
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {

    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        // Read receipts, delivery receipts and message changes each redraw the whole list, but
        // only after initMessageList has run.
        if (isMessageListReady) {
            messageList.refresh();
        }
    }

    @Override
    public void onMessageDelivered(List<EMMessage> message) {
        if (isMessageListReady) {
            messageList.refresh();
        }
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {

        if (isMessageListReady) {
            messageList.refresh();
        }
    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {

    }

    /**
     * on message list init
     */
    protected void onMessageListInit() {
    }


    /**
     * Acts only in video mode. The work is posted to the input menu's queue so it runs after the
     * current event. A closing keyboard restores the original padding; a keyboard that opens is
     * handled by the edit-text tap, which raises it.
     */
    @Override
    public void onStateChanged(boolean isKeyboardOpen, final int softKeyboardHeight) {
        if (isInVideo) {
            inputMenu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isKeyboardVisible = isKeyboardOpen;
                    notifyLiveRoomKeyboard(isKeyboardVisible);
                    if (!isKeyboardOpen) {
                        adjustInputPadding(true);
                    }
                }
            }, 0L);
        }
    }

    /**
     * Tells a hosting LiveRoomActivity whether to show the chat title; any other host is ignored.
     */
    private void notifyLiveRoomKeyboard(boolean isKeyboardVisible) {
        FragmentActivity activity = getActivity();
        if (activity instanceof LiveRoomActivity) {
            ((LiveRoomActivity) activity).showChatTitle(isKeyboardVisible);
        }
    }

    /**
     * On becoming visible it reopens the keyboard if that was last known to be open. Any
     * visibility change resets the unread counter, so background messages start again at 1.
     */
    public void onVisibilityChanged(boolean isShown) {
        if (isShown && isKeyboardVisible) {
            inputMenu.getPrimaryMenu().showKeyboard();
        }
        isInForeground = isShown;
        unreadCount = 0;
    }

    /**
     * insert the mentioned user into the input box of a group chat
     */
    protected void inputAtUsername(String username, boolean autoAddAtSymbol) {
        if (!EMClient.getInstance().getCurrentUser().equals(username) && chatType == 1) {
            EaseAtMessageHelper.get().addAtUser(username);
            EaseUser user = EaseUserUtils.getUserInfo(username);
            if (user != null) {
                username = user.getNickname();
            }
            if (autoAddAtSymbol) {
                inputMenu.insertText("@" + username + " ");
            } else {
                inputMenu.insertText(username + " ");
            }
        }
    }

    protected void mentionUser(String username) {
        inputAtUsername(username, true);
    }

    /**
     * Registered in setUpView for group chats; all of its overrides are empty bodies.
     */
    class GroupListener extends EaseGroupListener {

        @Override
        public void onAnnouncementChanged(String s, String s1) {

        }

        @Override
        public void onGroupDestroyed(String groupId, String groupName) {

        }

        @Override
        public void onMemberExited(String groupId, String member) {

        }

        @Override
        public void onMemberJoined(String groupId, String member) {

        }

        @Override
        public void onSharedFileAdded(String s, EMMucSharedFile emMucSharedFile) {

        }

        @Override
        public void onSharedFileDeleted(String s, String s1) {

        }

        @Override
        public void onUserRemoved(String groupId, String groupName) {

        }
    }


    /**
     * Registered in setUpView for chat rooms; only removal from the room, checked against userId,
     * has an effect.
     */
    class ChatRoomListener extends EaseChatRoomListener {

        @Override
        public void onChatRoomDestroyed(String roomId, String roomName) {

        }

        @Override
        public void onMemberJoined(final String roomId, final String participant) {
            if (roomId.equals(userId)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }

        @Override
        public void onMemberExited(final String roomId, final String roomName, final String participant) {

            if (roomId.equals(userId)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

        }

        @Override
        public void onRemovedFromChatRoom(int reason, final String roomId,
                                          final String roomName, String participant) {

            // Runs on the UI thread and finishes the host activity only if it still exists and is
            // not already finishing.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (roomId.equals(userId)) {
                        Toast.makeText(getActivity(), R.string.quiting_the_chat_room, Toast.LENGTH_LONG).show();
                        Activity ctx = getActivity();
                        if (ctx != null && !ctx.isFinishing()) {
                            ctx.finish();
                        }

                    }
                }
            });
        }

        @Override
        public void onAnnouncementChanged(String s, String s1) {

        }
    }


    class MyItemClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

        @Override
        public void onClick(int itemId, View view) {
            // A helper that returns true from onExtendMenuItemClick takes over the click, and the
            // default handling below is skipped.
            if (fragmentHelper != null) {
                if (fragmentHelper.onExtendMenuItemClick(itemId, view)) {
                    return;
                }
            }
            switch (itemId) {
                case ITEM_ID_TAKE_PIC:
                    takePhoto();
                    break;
                case ITEM_ID_PICTURE:
                    pickPhoto();
                    break;
                // Reached only if ITEM_ID_LOCATION is registered; the default arrays hold only the
                // two photo items.
                case ITEM_ID_LOCATION:
                    startActivityForResult(new Intent(getActivity(), EaseBaiduMapActivity.class), REQUEST_CODE_MAP);
                    break;
            }
        }
    }

    /**
     * capture new image
     */
    protected void takePhoto() {
        if (!EaseCommonUtils.isSdcardExist()) {
            Toast.makeText(getActivity(), R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        // Names the file from the current user id plus the current time in milliseconds and keeps
        // it in cameraFile, which onActivityResult checks.
        cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser()
                + System.currentTimeMillis() + ".jpg");
        //noinspection ResultOfMethodCallIgnored
        cameraFile.getParentFile().mkdirs();
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
                REQUEST_CODE_CAMERA);
    }

    /**
     * select image from local gallery
     */
    protected void pickPhoto() {
        Intent intent;
        // Below API 19 it uses a GET_CONTENT request filtered to images; otherwise it picks from
        // the external image store.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * ask the user whether to clear all messages of this conversation
     */
    protected void showClearChatDialog() {
        String msg = getResources().getString(R.string.Whether_to_empty_all_chats);
        new EaseAlertDialog(getActivity(), null, msg, null, new EaseAlertDialog.AlertDialogUser() {

            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                // Only a confirmed dialog clears the conversation and redraws the list; without a
                // conversation it just redraws.
                if (confirmed) {
                    if (conversation != null) {
                        conversation.clearAllMessages();
                    }
                    messageList.refresh();
                }
            }
        }, true).show();
    }

    /**
     * open the group or chat room details
     */
    protected void openChatDetails() {
        // A group must still be known to the group manager before the helper's details callback
        // runs; chat rooms skip that check, and single chats do nothing here.
        if (chatType == 1) {
            if (EMClient.getInstance().groupManager().getGroup(userId) == null) {
                Toast.makeText(getActivity(), R.string.gorup_not_found, Toast.LENGTH_SHORT).show();
                return;
            }
            if (fragmentHelper != null) {
                fragmentHelper.onChatDetailsClick();
            }
        } else if (chatType == 2) {
            if (fragmentHelper != null) {
                fragmentHelper.onChatDetailsClick();
            }
        }
    }

    /**
     * input some text
     *
     * @param content
     */
    protected void sendText(String content) {
        imHolder.sendText(content);
    }

    private void sendRawText(String content) {
        // Delegates to the holder's group text send rather than sendText.
        imHolder.sendGroupText(content);
    }

    /**
     * send big expression 发送大表情
     *
     * @param content
     */
    protected void sendBigExpression(String content, String identityCode) {
        imHolder.sendCustomMessage(content, identityCode);
    }

    private void handleExpression(EMMessage mMessage, String bigEmot) {
    }

    /**
     * send voice 发送语音
     *
     * @param filePath
     * @param length
     */
    protected void sendVoice(String filePath, int length) {
        imHolder.sendVoice(filePath, length);
    }

    /**
     * send image 发送图片
     *
     * @param imagePath
     */
    protected void sendImage(String imagePath) {
        imHolder.sendImage(imagePath);
    }

    /**
     * send location message 发送地理位置
     *
     * @param latitude
     * @param longitude
     * @param locationAddress
     */
    protected void sendLocation(double latitude, double longitude, String locationAddress) {
        imHolder.sendLocation(latitude, longitude, locationAddress);
    }

    /**
     * send video file 发送视频文件
     *
     * @param videoPath
     * @param thumbPath
     * @param videoLength
     */
    protected void sendVideo(String videoPath, String thumbPath, int videoLength) {
        imHolder.sendVideo(videoPath, thumbPath, videoLength);
    }

    /**
     * send file
     *
     * @param filePath
     */
    protected void sendFile(String filePath) {
        imHolder.sendFile(filePath);
    }

    /**
     * send message
     */
    protected void sendMessage(EMMessage message) {
        // The remaining wrappers each forward to a single imHolder method with the same arguments
        // and add no checks of their own.
        imHolder.sendMessage2(message);
    }

    private void resendMessage(EMMessage message) {
        // Forwards to the holder's sendToServer.
        imHolder.sendToServer(message);
    }

    public void addMessage(EMMessage message) {
        // Forwards to the holder's resendMessage.
        imHolder.resendMessage(message);
    }

    /**
     * send the image behind the given uri
     *
     * @param uri
     */
    protected void sendImageFromUri(Uri uri) {
        // Resolves the URI through the media DATA column when the resolver returns a cursor, and
        // treats a null path or the literal text "null" as not found. With no cursor, the URI's
        // own path is used as a file path and must exist.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(proj[0]);
            String imagePath = cursor.getString(column_index);
            cursor.close();
            if (imagePath == null || imagePath.equals("null")) {
                Toast toast = Toast.makeText(getActivity(), R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImage(imagePath);
        } else {
            File file = new File(uri.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(getActivity(), R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }
            sendImage(file.getAbsolutePath());
        }

    }

    protected void sendFileFromUri(Uri uri) {
        String filePath = null;
        // Content URIs are resolved through the "_data" column and file URIs give their path
        // directly; any other scheme, or a failed lookup, returns without a message.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};
            Cursor cursor = null;

            try {
                cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(getActivity(), R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes, so a 12 MB file is refused with a
        // toast and never sent.
        if (file.length() > 10 * 1024 * 1024) {
            Toast.makeText(getActivity(), R.string.The_file_is_not_greater_than_10_m, Toast.LENGTH_SHORT).show();
            return;
        }

        sendFile(filePath);
    }

    /**
     * Chat fragment inner interface
     */
    public interface EaseChatFragmentHelper {
        /**
         * @param content
         */
        void onTextInput(String content);

        /**
         * enter to chat detail
         */
        void onChatDetailsClick();

        void onTextChanged(String content);

        /**
         * extend menu item click
         *
         * @param itemId
         * @param view
         */
        boolean onExtendMenuItemClick(int itemId, View view);


        /**
         * on chat bubble click
         *
         * @param message
         * @return
         */
        boolean onMessageBubbleClick(EMMessage message);

        /**
         * on chat bubble long click
         *
         * @param message
         * @return
         */
        boolean onMessageBubbleLongClick(EMMessage message);

        /**
         * message item view clicked
         *
         * @param view
         */
        void onMessageViewClick(View view, EMMessage message);

        /**
         * get custom row provider
         *
         * @return null to use default row provider
         */
        EaseCustomChatRowProvider getCustomChatRowProvider();

        void onChatEnd();

        /**
         * set the extension attributes of a message before it is sent
         */
        void onSetMessageAttributes(EMMessage message);

        /**
         * the backend allows no more messages in this chat
         */
        void onSendLimitReached();
    }

    /**
     * May stay null. setChatFragmentHelper must be called before initMessageList for the custom
     * row provider and the imHolder to receive it.
     */
    protected EaseChatFragmentHelper fragmentHelper;

    /**
     * Hide the keyboard under current window.
     */
    protected void hideSoftInput() {
        // Hides the keyboard only when the window's soft input mode is not STATE_HIDDEN and some
        // view holds focus, since the window token comes from that focused view.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getActivity().getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void onChatStart() {

    }

    protected void forwardMessage(String forward_msg_id) {
        // Looks the message up by id in the chat manager; the calls that follow assume it is
        // found.
        EMMessage forwardMsg = EMClient.getInstance().chatManager().getMessage(forward_msg_id);
        EMMessage.Type type = forwardMsg.getType();
        switch (type) {
            case TXT:
                // 处理图片表情
                boolean isBigExpressionMessage = forwardMsg.getBooleanAttribute("em_is_big_expression", false);
                if (isBigExpressionMessage) {
                    String key = ((EMTextMessageBody) forwardMsg.getBody()).getMessage();
                    String attribute = forwardMsg.getStringAttribute("em_expression_id", null);
                    sendBigExpression(key, attribute);
                } else {
                    sendText(((EMTextMessageBody) forwardMsg.getBody()).getMessage());
                }

                break;
            case IMAGE:
                // A missing local image file falls back to the thumbnail path; an image with no
                // local path is skipped, and other types send nothing.
                String filePath = ((EMImageMessageBody) forwardMsg.getBody()).getLocalUrl();
                if (filePath != null) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        // send thumb nail if original image does not exist
                        filePath = ((EMImageMessageBody) forwardMsg.getBody()).thumbnailLocalPath();
                    }
                    sendImage(filePath);
                }
                break;
            default:
                break;
        }

        if (forwardMsg.getChatType() == EMMessage.ChatType.ChatRoom) {

            if (isInVideo) {

            }
        }
    }

    public void showHint(@StringRes int resId) {
        showHintText(getResources().getString(resId));
    }

    /**
     * Shows the extra-info line with the given text; no method here hides it again.
     */
    public void showHintText(String text) {
        extraInfoView.setVisibility(View.VISIBLE);
        extraInfoView.setText(text);
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper helper) {
        this.fragmentHelper = helper;
    }

}
