/*
 * Lists nicknames in a plain ListView: an "everyone" entry first, followed by the members passed
 * in. Tapping a row returns RESULT_OK with the chosen RPUserBean, hands back the incoming member
 * list unchanged, and finishes the page.
 */
package com.easemob.redpacketui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.easemob.redpacketsdk.bean.RPUserBean;
import com.easemob.redpacketui.R;

import java.util.ArrayList;

/**
 * Picks who may open a group red packet: everybody, or one of the "group_members". Returns the
 * pick as "group_member" together with the list.
 */
public class RPGroupMemberActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<RPUserBean> members = new ArrayList<>();
        // Only the nickname is set on this entry, so a caller that receives it gets an RPUserBean
        // with no other fields filled in by this code.
        RPUserBean all = new RPUserBean();
        all.userNickname = getString(R.string.tv_all_person);
        members.add(all);
        ArrayList<RPUserBean> groupMembers = getIntent().getParcelableArrayListExtra("group_members");
        if (groupMembers != null) {
            // Without the extra, the list holds only the everyone entry, and the result carries a
            // null member list.
            members.addAll(groupMembers);
        }
        ArrayList<String> names = new ArrayList<>();
        for (RPUserBean member : members) {
            names.add(member.userNickname);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            // ListView positions match members indexes because names was built from members in the
            // same order.
            data.putExtra("group_member", members.get(position));
            data.putParcelableArrayListExtra("group_members", groupMembers);
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(listView);
    }
}
