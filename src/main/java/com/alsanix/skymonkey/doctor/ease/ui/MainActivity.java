/*
 * Lists every IM conversation that EMClient holds locally when the screen is created, one row per
 * conversation with its id and message count. A tap opens the chat room screen for that row.
 */
package com.alsanix.skymonkey.doctor.ease.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.alsanix.skymonkey.doctor.ui.ChatRoomJKGJActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM home: the signed-in account's conversations; a tap opens the chat.
 */
public class MainActivity extends AppCompatActivity {
    private final List<EMConversation> conversations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is a snapshot taken in onCreate and is not refreshed while the screen is open.
        conversations.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
        List<String> titles = new ArrayList<>();
        for (EMConversation conversation : conversations) {
            // A conversation with id abc and 12 messages shows as abc  (12).
            titles.add(conversation.conversationId() + "  (" + conversation.getAllMsgCount() + ")");
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Rows and conversations share one order, so the position picks the tapped
            // conversation.
            String conversationId = conversations.get(position).conversationId();
            ChatRoomJKGJActivity.launch(this, conversationId, System.currentTimeMillis(), conversationId);
        });
        setContentView(listView);
    }
}
