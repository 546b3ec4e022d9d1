/*
 * Serves as the base for a chat screen tied to an order and a chat room, with subclasses supplying
 * the title, extra-info text and tip visibility and handling the outcome. launch puts the order
 * number, room id and chat environment into the intent, and initViews reads them back.
 * initListeners builds an EaseImHolder that sends text, voice and photos, and joins the room. A
 * successful send sets messageSent and selects the complete button; the complete and back buttons
 * act only while selected and report through onSendStateChanged. On destroy, the messages in the
 * list are imported into the chat manager.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.alsanix.easeui.domain.EaseEmojicon;
import com.alsanix.easeui.model.EaseImHolder;
import com.alsanix.easeui.ui.EaseChatFragment;
import com.alsanix.easeui.widget.EaseChatInputMenu;
import com.alsanix.easeui.widget.EaseChatMessageList;
import com.alsanix.easeui.widget.EaseVoiceRecorderView;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.listener.OnMessage2ServerCallBack;
import com.alsanix.skymonkey.doctor.manager.InputManager;
import com.alsanix.skymonkey.doctor.socket.SocketLogger;
import com.alsanix.skymonkey.doctor.ui.view.status_view.MultiViewHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class EaseLocalImBaseActivity extends BaseActivity {
    public static final int REQUEST_CODE = 100;
    public static final String TAG = "EaseLocalImBaseActivity";
    public static final String EXTRA_ORDER_NO = "extra_orderno";
    public static final String EXTRA_ROOM_ID = "extra_room_id";
    public static final String EXTRA_CHAT_ENV = "extra_chatenv";
    private RelativeLayout backLayout;
    private TextView backText;
    private TextView extraInfoText;
    private TextView completeText;
    private TextView noShowTipText;
    private LinearLayout tipRoot;
    private EaseChatMessageList messageList;
    private EaseChatInputMenu inputMenu;
    private EaseVoiceRecorderView voiceRecorder;
    private EaseImHolder imHolder;
    private ViewGroup msgListRoot;

    private MultiViewHelper multiViewHelper;
    private TextView titleText;
    public String orderNo;
    /**
     * Defaults to 0 when the extra is absent.
     */
    int chatEnv = 0;
    private String roomId;
    /**
     * Becomes true on the first successful send; no shown code sets it back to false.
     */
    private boolean messageSent;

    @Override
    public void initViews() {
        chatEnv = getIntent().getIntExtra(EXTRA_CHAT_ENV, 0);
        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back_layout);
        backText = (TextView) findViewById(R.id.tv_back);
        extraInfoText = (TextView) findViewById(R.id.tv_extra_info);
        completeText = (TextView) findViewById(R.id.tv_complete);
        titleText = (TextView) findViewById(R.id.tv_title);
        messageList = (EaseChatMessageList) findViewById(R.id.message_list);
        // Pull-to-refresh is turned off on the message list.
        messageList.getSwipeRefreshLayout().setEnabled(false);
        messageList.init();
        inputMenu = (EaseChatInputMenu) findViewById(R.id.input_menu);
        // The cast picks the List overload of init when passing null.
        inputMenu.init((List) null);
        voiceRecorder = (EaseVoiceRecorderView) findViewById(R.id.voice_recorder);
        // The recorder is given the input menu it works with.
        voiceRecorder.setInputMenu(inputMenu);

        msgListRoot = (ViewGroup) findViewById(R.id.rl_msglist_root);
        multiViewHelper = new MultiViewHelper(msgListRoot);
        noShowTipText = (TextView) findViewById(R.id.tv_no_show_tip);
        // The subclass hooks run here during initViews, so subclass overrides must be able to
        // answer at this point.
        setExtraInfo(getExtraInfoRes());
        titleText.setText(getTitleText());
        tipRoot = (LinearLayout) findViewById(R.id.ll_tip_root);
        showTip(shouldShowTip());
        // Starts with back selected and complete unselected, so the user can leave but can't
        // complete until a send succeeds.
        setTabSelected(false);
    }

    /**
     * The tip bar and the extra-info text are shown one at a time, never both.
     */
    public void showTip(boolean show){
        tipRoot.setVisibility(show ? View.VISIBLE : View.GONE);
        extraInfoText.setVisibility(!show ? View.VISIBLE : View.GONE);
    }

    public void setExtraInfo(@StringRes int resId) {
        String info = getResources().getString(resId);
        extraInfoText.setText(info);
    }

    /**
     * 设置完成按钮与返回按钮的选中状态
     * @param selected
     */
    public void setTabSelected(final boolean selected) {
        // Posting to the UI thread lets this be called from send callbacks that may run off the
        // main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Exactly one of complete and back is selected at a time; both click handlers
                // treat "selected" as "enabled".
                if (selected) {
                    completeText.setSelected(true);
                    backLayout.setSelected(false);
                    backText.setSelected(false);
                } else {
                    completeText.setSelected(false);
                    backLayout.setSelected(true);
                    backText.setSelected(true);
                }
            }
        });

    }

    /**
     * Closes the extended menu and the soft keyboard, then gives the edit text focus back.
     */
    public void hideKeyboard() {
        inputMenu.hideExtendMenuContainer();
        InputManager.getInstance(this).hideKeyboard(inputMenu.getPrimaryMenu().getEditText());
        inputMenu.getPrimaryMenu().getEditText().requestFocus();
    }

    @Override
    public void initListeners() {
        // The holder is built only once and reused if initListeners runs again. It uses orderNo as
        // the token and roomId as the conversation, and starts with an empty message list.
        if (imHolder == null) {
            imHolder = new EaseImHolder.Builder()
                    .setToken(orderNo)
                    .setConversationId(roomId)
                    .setEnabled(false)
                    .setSendMode(1)
                    .setChatType(2).setChatHelper((EaseChatFragment.EaseChatFragmentHelper) null)
                    .setChatEnv(chatEnv).setChatMessageList(messageList)
                    .setMessageList(new ArrayList<EMMessage>()).build();
            imHolder.setActivity(this);
            imHolder.setCallBack(new OnMessage2ServerCallBack() {

                @Override
                public void onSendSuccess(EaseChatMessageList messageList, EMMessage emMessage, String emMessageJson) {
                    // Set before the post, so a click on complete after the tab switch sees true.
                    messageSent = true;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setTabSelected(true);
                        }
                    });


                }

                @Override
                public void onSendFailed(EaseChatMessageList messageList, EMMessage emMessage) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {


                        }
                    });

                }
            });
        }

        // Joins the room only after the holder exists.
        joinChatRoom3();

        messageList.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While a voice recording is active, touches on the list don't hide the keyboard.
                // Returning false in both branches leaves the touch to the list, so it still
                // scrolls.
                if (EaseVoiceRecorderView.recordingActive) {
                    return false;
                }
                hideKeyboard();
                return false;
            }
        });

        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onSendMessage(String content) {
                hideKeyboard();
                if (imHolder != null) {
                    imHolder.sendText(content);
                }
            }

            /**
             * 录音start监听
             */
            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // The recorder handles the press. When recording finishes, it sends the voice file
                // through the holder and hides itself.
                return voiceRecorder.onVoiceTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

                    @Override
                    public void onRecordFinished(String voiceFilePath, int voiceTimeLength) {
                        if (imHolder != null) {
                            imHolder.sendVoice(voiceFilePath, voiceTimeLength);
                        }

                        voiceRecorder.setVisibility(View.GONE);
                    }

                });
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon extendMenuItemClickListener) {

            }

            @Override
            public void onOpenPhotoPicker() {
                if (imHolder != null) {
                    imHolder.openPhotoPicker();
                }
            }

        });
        backLayout.setOnClickListener(this);
        tipRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTip(false);
            }
        });
        completeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View by) {
                // Clicks are ignored until a successful send selects this button.
                if (!completeText.isSelected()) {
                    return;
                }
                // Reports messageSent, which is true once any send has succeeded.
                onSendStateChanged(messageSent);

            }

        });
        noShowTipText.setOnClickListener(this);
    }

    private void joinChatRoom3() {
        // The join result is only logged, and a failure doesn't close or block the screen.
        EMClient.getInstance().chatroomManager().joinChatRoom(roomId, new EMValueCallBack() {
            @Override
            public void onSuccess(final Object o) {
                // Casts the result to EMChatRoom to log its id.
                SocketLogger.logVideoInfo("", String.format("ease room 加入成功  id = %s", ((EMChatRoom) o).getId()));
            }

            @Override
            public void onError(int i, String s) {
                SocketLogger.logVideoInfo("", String.format("ease room 加入失败  code = %d, msg = %s", i, s));
            }
        });
    }

    public abstract void onSendStateChanged(boolean messageSent);

    public abstract String onTokenFailed();

    public abstract String getTargetId();

    public abstract String getChatType();

    public abstract CharSequence getTitleText();

    public abstract boolean shouldShowTip();

    public abstract @StringRes
    int getExtraInfoRes();

    @Override
    public void onClick(View view) {
        if (backLayout == view) {
            // Back only acts while selected, which lasts until the first successful send, and it
            // then reports false.
            if (!backLayout.isSelected()) {
                return;
            }
            onSendStateChanged(false);
        }

        if (noShowTipText == view) {
            // Stores the "no_show_cancel_advisory_tip" flag. Unlike showTip(false), this hides
            // both the tip and the extra-info text.
            SharePreferencesFactory.getDefault().putValue("no_show_cancel_advisory_tip", true);
            tipRoot.setVisibility(View.GONE);
            extraInfoText.setVisibility(View.GONE);
        }

    }

    public static void launch(Context context, String orderNo,
                              String roomId, int chatEnv, Class localImCls) {
        // Compares simple names of the direct superclass only. A class two levels below this one,
        // such as a subclass of a subclass, throws IllegalArgumentException here.
        if (!localImCls.getSuperclass().getSimpleName().equals(EaseLocalImBaseActivity.class.getSimpleName())) {
            throw new IllegalArgumentException(localImCls.getSuperclass().getSimpleName() +
                    "必须继承" + EaseLocalImBaseActivity.class.getSimpleName());
        }
        Intent intent = new Intent(context, localImCls);
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_CHAT_ENV, chatEnv);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imHolder != null) {
            // Forwards results so the holder can handle screens it started.
            imHolder.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Hands the list's messages to the chat manager's importMessages before super.onDestroy
        // tears the activity down.
        List<EMMessage> emMessages = messageList.getMessages();
        EMClient.getInstance().chatManager().importMessages(emMessages);
        super.onDestroy();
    }

    /**
     * 屏蔽系统返回键
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void initData() {

    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ease_local_im;
    }
}
