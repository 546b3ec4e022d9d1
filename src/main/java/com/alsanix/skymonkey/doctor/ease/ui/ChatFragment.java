/*
 * Extends EaseChatFragment and acts as its own helper: it stamps outgoing messages with the
 * signed-in doctor's profile, and during a video it reuses the static chatMessages list as the
 * forwarded messages. Its public methods let the video screen set the video state, hide or show
 * the chat, and refresh the list.
 */
package com.alsanix.skymonkey.doctor.ease.ui;

import android.os.Bundle;
import android.view.View;

import com.alsanix.easeui.domain.EaseUser;
import com.alsanix.easeui.ui.EaseChatFragment;
import com.alsanix.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.alsanix.skymonkey.doctor.ease.EaseHelper;
import com.alsanix.skymonkey.doctor.manager.EaseLocalMessageCreateHelper;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * The app's chat screen: every message sent carries the doctor's name and avatar. In a video the
 * chat room's messages are kept in chatMessages for as long as the video lasts, and the chat
 * panel can be hidden and shown again.
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {
    /**
     * The messages of the video's chat room; set to a new list for each video.
     */
    public static List<EMMessage> chatMessages;

    /**
     * The input area, shown only while the chat may be written to.
     */
    public View inputView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The helper is set before the base class's setup runs.
        setChatFragmentHelper(this);
        // getArguments must not be null; the saved room messages are reused only when the fragment
        // is in a video and the list exists.
        if (getArguments().getBoolean("extra_is_in_video", false) && chatMessages != null) {
            forwardMessages = chatMessages;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // inputView is filled only after the base view setup has run.
        inputView = inputMenu;
    }

    public void setInVideo(boolean inVideo) {
        isInVideo = inVideo;
    }

    public void setChatHidden(boolean hidden) {
        onVisibilityChanged(!hidden);
    }

    public void refreshMessages() {
        // Refreshing is skipped until the message list is ready, so an early call does nothing.
        if (isMessageListReady) {
            messageList.refreshSelectLast();
        }
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // Each outgoing message carries the nickname and avatar of the shared profile at send
        // time.
        EaseUser user = EaseHelper.getInstance().getUserProfileManager().getCurrentUserInfo();
        EaseLocalMessageCreateHelper.setUserProfile(message, user.getNickname(), user.getAvatar());
    }

    @Override
    public void onSendLimitReached() {
        // Once the send limit is reached, the input is removed and a hint says this consultation's
        // messages are used up.
        inputMenu.setVisibility(View.GONE);
        showHintText("本次问诊的消息条数已用完");
    }

    @Override
    public void onTextInput(String content) {
    }

    @Override
    public void onChatDetailsClick() {
    }

    @Override
    public void onTextChanged(String content) {
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public boolean onMessageBubbleLongClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageViewClick(View view, EMMessage message) {
    }

    @Override
    public EaseCustomChatRowProvider getCustomChatRowProvider() {
        return null;
    }

    @Override
    public void onChatEnd() {
    }
}
