/*
 * Fills a grid of keypad cells from a list of maps, one map per cell, and reads each cell's label
 * from its "name" key. getView inflates a cell once, caches its label view and delete-icon view in
 * a ViewHolder stored as the view's tag, and reuses them when the grid recycles the view. Index 9
 * is a label on a grey background, and index 11 shows the delete icon instead of a label.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;

import java.util.ArrayList;
import java.util.Map;

public class KeyBoardAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Map<String, String>> items;

    public KeyBoardAdapter(Context c, ArrayList<Map<String, String>> items) {
        context = c;
        this.items = items;
    }

    /**
     * 获取选项的数量
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * 获取指定索引的选项
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * 获取指定索引的选项ID
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A recycled convertView already carries its ViewHolder in its tag, so the findViewById
        // lookups run only when a cell is first inflated.
        ViewHolder viewHolder;
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.grid_item_virtual_keyboard, null);
            viewHolder.keyText = (TextView) convertView.findViewById(R.id.btn_keys);
            viewHolder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.imgDelete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Index 9 shows its label like an ordinary key, but on a grey background.
        if(position == 9) {
            viewHolder.deleteLayout.setVisibility(View.INVISIBLE);
            viewHolder.keyText.setVisibility(View.VISIBLE);
            viewHolder.keyText.setText((String) items.get(position).get("name"));
            viewHolder.keyText.setBackgroundColor(Color.parseColor("#e0e0e0"));
        } else if(position == 11) {
            //删除
            viewHolder.keyText.setBackgroundResource(R.drawable.iv_payment_keyboard_down);
            // Index 11 never reads its map, so its "name" value is not displayed; the label is
            // hidden and the delete layout is shown in its place.
            viewHolder.deleteLayout.setVisibility(View.VISIBLE);
            viewHolder.keyText.setVisibility(View.INVISIBLE);
        } else {
            // Every other index shows its "name" value and hides the delete layout, which undoes
            // the state left by a recycled index-11 cell.
            viewHolder.deleteLayout.setVisibility(View.INVISIBLE);
            viewHolder.keyText.setVisibility(View.VISIBLE);
            viewHolder.keyText.setText((String) items.get(position).get("name"));
        }
        return convertView;
    }

    /**
     * Holds the two child views that are looked up once for each inflated cell.
     */
    public final class ViewHolder {
        public TextView keyText;
        public RelativeLayout deleteLayout;
    }
}
