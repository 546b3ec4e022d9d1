/*
 * Feeds a RecyclerView with red packet records, every row a plain padded TextView of one view
 * type. An optional header object sits at adapter position 0 and pushes each list item down by
 * one. getItemCount, removeItem and onBindViewHolder therefore all convert between adapter
 * positions and list indexes with the same header check. setHeader and addData redraw the whole
 * list, while addItem announces only the new last row.
 */
package com.easemob.redpacketui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easemob.redpacketsdk.bean.RedPacketInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The red packet records: a header with the user and the totals, then one row per packet; an
 * item of type 2 is the "loading more" row.
 */
public class RecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Compared with RedPacketInfo.itemType; such an item is drawn as centered loading text instead
     * of a record.
     */
    private static final int TYPE_LOADING = 2;

    private final Context context;
    private final String userName;
    private final List<RedPacketInfo> items = new ArrayList<>();
    /**
     * Null until setHeader is called; while it is null, adapter positions equal list indexes.
     */
    private RedPacketInfo header;

    public RecordListAdapter(Context context, String userName, String userAvatar) {
        this.context = context;
        this.userName = userName;
    }

    public void setHeader(RedPacketInfo header) {
        this.header = header;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<RedPacketInfo> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addItem(RedPacketInfo item) {
        items.add(item);
        // getItemCount already includes the new item, so this is the position of the last row with
        // or without a header; e.g. a header plus 3 items gives position 3.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * position counts the header
     */
    public void removeItem(int position) {
        // With a header, adapter position 3 maps to list index 2, and position 0 (the header
        // itself) maps to -1, which the range check below ignores, as it does any out-of-range
        // position.
        int index = header != null ? position - 1 : position;
        if (index >= 0 && index < items.size()) {
            items.remove(index);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + (header != null ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setPadding(32, 24, 32, 24);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        if (header != null && position == 0) {
            view.setGravity(Gravity.CENTER);
            view.setText(userName + "\n共" + header.totalCount + "个红包");
            return;
        }
        RedPacketInfo item = items.get(header != null ? position - 1 : position);
        if (item.itemType == TYPE_LOADING) {
            view.setGravity(Gravity.CENTER);
            view.setText("加载中…");
            return;
        }
        view.setGravity(Gravity.START);
        // A record shows the sender's nickname when there is one, else the receiver's; the amount
        // prefers myAmount over the packet's total.
        String who = item.fromNickName != null ? item.fromNickName : item.toNickName;
        view.setText(who + "    ￥" + (item.myAmount != null ? item.myAmount : item.redPacketAmount) + "\n" + item.date);
    }
}
