/*
 * Feeds the chat ListView from a plain list of EMMessage that callers fill through getData.
 * getView asks the optional custom row provider first. Otherwise it reuses or builds an
 * EaseChatRow for the message's direction. Each row is then set up with the previous message, the
 * click listener and the nick and avatar flags. getMessageView finds the on-screen row of a
 * message so it can be updated in place.
 */
package com.alsanix.easeui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alsanix.easeui.widget.EaseChatMessageList;
import com.alsanix.easeui.widget.chatrow.EaseChatRow;
import com.alsanix.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the chat message list: one EaseChatRow per message, sent and received rows kept
 * apart for reuse.
 */
public class EaseMessageAdapter extends BaseAdapter {
    private final ListView listView;
    /**
     * Handed out live by getData. After changing it, callers must call notifyDataSetChanged.
     */
    private final List<EMMessage> data = new ArrayList<>();
    private EaseChatMessageList.MessageListItemClickListener itemClickListener;
    private EaseCustomChatRowProvider customRowProvider;
    private boolean showUserNick;
    private boolean showAvatar = true;

    public EaseMessageAdapter(ListView listView) {
        this.listView = listView;
    }

    public List<EMMessage> getData() {
        return data;
    }

    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
        // Redraws at once, while setShowUserNick only applies to rows drawn later.
        notifyDataSetChanged();
    }

    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
    }

    public void setItemClickListener(EaseChatMessageList.MessageListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCustomRowProvider(EaseCustomChatRowProvider customRowProvider) {
        this.customRowProvider = customRowProvider;
    }

    /**
     * The row showing this message, or null when it is scrolled out of sight.
     */
    public View getMessageView(EMMessage message) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            // Compares by identity, so only the same EMMessage object matches, not an equal copy.
            if (child instanceof EaseChatRow && ((EaseChatRow) child).getMessage() == message) {
                return child;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when a message is inserted above.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // View type 1 is sent and 0 is received, so the ListView only offers a convertView built
        // for the same direction.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).direct() == EMMessage.Direct.SEND ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = getItem(position);
        // A custom row wins outright, and convertView is then ignored.
        EaseChatRow row = customRowProvider != null ? customRowProvider.getCustomChatRow(message, position, this) : null;
        if (row == null) {
            row = convertView instanceof EaseChatRow ? (EaseChatRow) convertView
                    : new EaseChatRow(parent.getContext(), getItemViewType(position) == 1);
        }
        // The first message gets null as its previous message.
        row.setUpView(message, position > 0 ? getItem(position - 1) : null, itemClickListener, showUserNick, showAvatar);
        return row;
    }
}
