/*
 * Message list with pull-to-refresh and a history prompt pinned over its top. It works in one of
 * two modes. With a bound EMConversation, every refresh replaces the adapter's data with the
 * conversation's stored messages. Without one, the adapter's list is the only source and the
 * add/append/set methods edit it directly. All redraws and scroll jumps are posted to the view's
 * message queue. They therefore run on the UI thread in the order they were posted, after the data
 * they follow.
 */
package com.alsanix.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alsanix.easeui.adapter.EaseMessageAdapter;
import com.alsanix.easeui.utils.EaseCommonUtils;
import com.alsanix.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * The list of a chat's messages, oldest at the top. After init(conversationId, chatType, ...) it
 * shows the messages of that conversation as stored by the IM client; otherwise it shows the
 * messages handed to it (history from the server, a video chat room's messages).
 */
public class EaseChatMessageList extends RelativeLayout {
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final ListView listView;
    private final TextView openHistoryView;
    private final EaseMessageAdapter messageAdapter;
    /**
     * When non-null, refresh overwrites the adapter data from this conversation, so edits to
     * getMessages() are lost on the next refresh.
     */
    private EMConversation conversation;
    private String conversationId;
    /**
     * These are the codes EaseCommonUtils.getConversationType reads: 1 is a group, 2 a chat room,
     * anything else a single chat.
     */
    private int chatType;

    public EaseChatMessageList(Context context) {
        this(context, null);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        listView.setDivider(null);
        // In NORMAL transcript mode the list follows new rows only while the user is already at
        // the bottom.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        swipeRefreshLayout.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        openHistoryView = new TextView(context);
        openHistoryView.setText("查看更多历史消息");
        openHistoryView.setTextColor(Color.parseColor("#5B98FF"));
        openHistoryView.setGravity(Gravity.CENTER);
        openHistoryView.setPadding(0, 20, 0, 20);
        // The prompt starts hidden; callers reach it through getTvOpenHistory to show it and wire
        // its clicks.
        openHistoryView.setVisibility(GONE);
        LayoutParams historyParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // It is added after the refresh layout, so it draws over the list's top rows.
        historyParams.addRule(ALIGN_PARENT_TOP);
        addView(openHistoryView, historyParams);
        messageAdapter = new EaseMessageAdapter(listView);
        listView.setAdapter(messageAdapter);
    }

    /**
     * Shows the stored conversation and follows it on refresh.
     */
    public void init(String conversationId, int chatType, EaseCustomChatRowProvider customChatRowProvider) {
        this.conversationId = conversationId;
        this.chatType = chatType;
        messageAdapter.setCustomRowProvider(customChatRowProvider);
        // init must come after setItemClickListener or setShowUserNick if those should affect the
        // first draw, since reload posts the first refresh.
        reload();
    }

    /**
     * Shows only the messages handed to the list.
     */
    public void init() {
        // Adapter data is kept, so messages handed in earlier stay shown.
        conversation = null;
        refresh();
    }

    /**
     * Fetches the conversation from the IM client again and shows its messages.
     */
    public void reload() {
        // With no id (after setMessages or the no-argument init), any conversation already bound
        // is kept and only a redraw happens.
        if (conversationId != null) {
            conversation = EMClient.getInstance().chatManager().getConversation(conversationId,
                    EaseCommonUtils.getConversationType(chatType), true);
        }
        refreshSelectLast();
    }

    /**
     * Redraws the list; a conversation's messages are read again first. Safe from any thread.
     */
    public void refresh() {
        // Both the data swap and notifyDataSetChanged run inside one posted runnable, so the
        // adapter never sees a half-updated list.
        post(new Runnable() {
            @Override
            public void run() {
                if (conversation != null) {
                    List<EMMessage> stored = conversation.getAllMessages();
                    messageAdapter.getData().clear();
                    messageAdapter.getData().addAll(stored);
                }
                messageAdapter.notifyDataSetChanged();
            }
        });
    }

    public void refreshSelectLast() {
        refresh();
        // This is posted after refresh's runnable, so it selects the last row of the new data.
        post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(messageAdapter.getCount() - 1);
            }
        });
    }

    public void refreshSeekTo(int position) {
        refresh();
        // seekTo posts after refresh, so the position refers to the refreshed rows.
        seekTo(position);
    }

    public void seekTo(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(position);
            }
        });
    }

    public List<EMMessage> getMessages() {
        return messageAdapter.getData();
    }

    public EMMessage getItem(int position) {
        return messageAdapter.getItem(position);
    }

    /**
     * Shows these messages instead (null shows none).
     */
    public void setMessages(List<EMMessage> messages) {
        conversation = null;
        // The id is cleared as well, so a later reload() cannot rebind the conversation and
        // replace these messages.
        conversationId = null;
        messageAdapter.getData().clear();
        if (messages != null) {
            messageAdapter.getData().addAll(messages);
        }
        refreshSelectLast();
    }

    /**
     * Adds a new message at the bottom.
     */
    public void addMessage(EMMessage message) {
        // With a conversation bound, the message is not added here; the posted refresh re-reads
        // the conversation's stored messages instead.
        if (conversation == null) {
            messageAdapter.getData().add(message);
        }
        refreshSelectLast();
    }

    /**
     * Adds older messages above the ones shown.
     */
    public void addMessages(List<EMMessage> messages) {
        // Index 0 keeps the older batch above the current rows in the given order, and no scroll
        // is posted.
        messageAdapter.getData().addAll(0, messages);
        refresh();
    }

    /**
     * Adds messages at the bottom.
     */
    public void appendMessages(List<EMMessage> messages) {
        messageAdapter.getData().addAll(messages);
        refreshSelectLast();
    }

    /**
     * Redraws after a message's status or content changed.
     */
    public void updateMessage(EMMessage message) {
        // Every row is redrawn; the message argument is not used to pick one.
        refresh();
    }

    public ListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public TextView getTvOpenHistory() {
        return openHistoryView;
    }

    public EaseMessageAdapter getMessageAdapter() {
        return messageAdapter;
    }

    public void setShowUserNick(boolean showUserNick) {
        messageAdapter.setShowUserNick(showUserNick);
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        messageAdapter.setItemClickListener(listener);
    }

    public interface MessageListItemClickListener {
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(View view, EMMessage message);

        void onResendClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);
    }
}
