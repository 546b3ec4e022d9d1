package com.alsanix.skymonkey.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.Contact;
import com.alsanix.skymonkey.doctor.bean.DeptBean;
import com.alsanix.skymonkey.doctor.ui.view.ContactComparator;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds a flat list for an index bar: single-letter section headers (or "#"), each followed by
 * its departments. The "科室不限" entry, if present, is pinned first and preselected. Each row's view
 * type is the ITEM_TYPE ordinal stored in its Contact.
 */
public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * item显示类型
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_CHARACTER,
        ITEM_TYPE_CONTACT
    }

    private Context context;
    private LayoutInflater inflater;
    private List<Contact> items;

    private List<DeptBean.Dept> mData;
    private Contact selectedContact;


    private List<String> sectionIndices;
    private List<String> keys;

    public Contact getSelectedContact() {
        return selectedContact;
    }

    public ContactAdapter(Context context, List<DeptBean.Dept> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mData = data;
        build();
    }


    /**
     * 获取科室列表（跳过分组标志）
     */
    public ArrayList<DeptBean.Dept> getDeptList() {
        ArrayList<DeptBean.Dept> mList = new ArrayList<>();
        if (items == null || items.size() == 0) {
            return mList;
        }
        for (Contact contact : items) {
            // Header rows have one-character names ("A" to "Z" or "#"), so this length test drops
            // them. A department whose name is a single character is dropped as well.
            if (contact.getmName().length() > 1) {
                DeptBean.Dept dept = new DeptBean.Dept();
                dept.setDepartCode(contact.getCode());
                dept.setDepartName(contact.getmName());
                mList.add(dept);
            }
        }
        return mList;
    }

    private void build() {

        keys = new ArrayList<>();

        Map<String, String> keyNameMap = new HashMap<>();
        Map<String, String> keyDepartIdMap = new HashMap<>();

        DeptBean.Dept selectDept = null;
        for (int i = 0; i < mData.size(); i++) {
            String departName = mData.get(i).getDepartName();
            String departCode = mData.get(i).getDepartCode();
            // This entry is kept out of the sorted keys and is added back at position 0 after the
            // loop.
            if ("科室不限".equals(departName)) {
                selectDept = mData.get(i);
                continue;
            }
            String key = UiUtils.toPinyin(departName);
            if (!keys.contains(key)) {
                keys.add(key);
            } else {
                // Two names with the same pinyin would share one map slot. The Random has a fixed
                // seed, so every pass appends the same number. The loop ends because the key grows
                // on each pass until it is unused.
                do {
                    key = key + new Random(1000).nextInt();
                } while (keys.contains(key));
                keys.add(key);
            }
            keyNameMap.put(key, departName);
            keyDepartIdMap.put(key, departCode);
        }
        Collections.sort(keys, new ContactComparator());

        items = new ArrayList<>();
        sectionIndices = new ArrayList<>();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String departCode = keyDepartIdMap.get(key);
            String name = keyNameMap.get(key);
            String firstChar = ("" + key.charAt(0)).toUpperCase(Locale.ENGLISH);
            // departCode must be non-null and non-empty. Its first letter becomes the code of a
            // letter header.
            String firstCharForDeptId = ("" + departCode.charAt(0)).toUpperCase(Locale.ENGLISH);
            // 如果没有此开头的item为分组标志
            if (!sectionIndices.contains(firstChar)) {
                //A-Z为字母
                if (firstChar.hashCode() >= "A".hashCode() && firstChar.hashCode() <= "Z".hashCode()) {
                    // For a one-character string hashCode() is its char value, so the test above
                    // admits only 'A' to 'Z'.
                    sectionIndices.add(firstChar);
                    items.add(new Contact(firstChar, ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal(), firstCharForDeptId));
                } else if (!sectionIndices.contains("#")) {
                    //其他则为#
                    sectionIndices.add("#");
                    // All non-letter initials share one "#" header, added only the first time one
                    // appears.
                    items.add(new Contact("#", ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal(), "#"));
                }
            }
            // Each department row is added right after any header its key created.
            items.add(new Contact(name, ITEM_TYPE.ITEM_TYPE_CONTACT.ordinal(), departCode));
        }
        if (selectDept != null) {
            Contact contact = new Contact(selectDept.getDepartName(), ITEM_TYPE.ITEM_TYPE_CONTACT.ordinal(), selectDept.getDepartCode());
            contact.setSelect(true);
            selectedContact = contact;
            // Inserting at 0 shifts every header down one row. findPosition scans items, so it
            // still finds the right row.
            items.add(0, contact);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which is the ordinal stored in each Contact.
        if (viewType == ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal()) {
            View view = inflater.inflate(R.layout.item_character, parent, false);
            return new CharacterHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_contact, parent, false);
            return new ContactHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CharacterHolder) {
            //绑定布局，绑定数据
            ((CharacterHolder) holder).characterView.setText(items.get(position).getmName());
        } else if (holder instanceof ContactHolder) {
            final Contact contact = items.get(position);
            ((ContactHolder) holder).nameView.setText(items.get(position).getmName());
            ((ContactHolder) holder).statusView.setVisibility((items.get(position).isSelect()) ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The contact is posted on every tap, including a repeat tap on the entry
                    // already selected.
                    EventBus.getDefault().post(contact);
                    DeptBean.Dept dept = new DeptBean.Dept();
                    dept.setDepartName(contact.getmName());
                    dept.setDepartCode(contact.getCode());

                    if (selectedContact != null) {
                        selectedContact.setSelect(false);
                    }

                    // The old flag is cleared before this check. A repeat tap on the selected
                    // entry therefore leaves it unflagged and returns without a redraw.
                    if (selectedContact == contact) {
                        return;
                    }
                    contact.setSelect(true);
                    selectedContact = contact;
                    // A whole-list refresh, so both the old and the new row redraw their status
                    // icon.
                    ContactAdapter.this.notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getmType();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 根据section获取位置
     * 如果存在，装载位置，若不存在为-1，这样可以快速定位
     */

    public int findPosition(String sectionIndex) {
        int index = -1;
        // Returns the row of the first item whose name equals sectionIndex, or -1 when no such
        // header exists.
        if (sectionIndices.contains(sectionIndex)) {
            //遍历所有的items
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getmName().equals(sectionIndex)) {
                    return i;
                }
            }
        }
        return index;
    }

    public class ContactHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView statusView;

        ContactHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.contact_name);
            statusView = (ImageView) itemView.findViewById(R.id.img_statu);
        }
    }


    public class CharacterHolder extends RecyclerView.ViewHolder {
        TextView characterView;

        CharacterHolder(View itemView) {
            super(itemView);
            characterView = (TextView) itemView.findViewById(R.id.character);
        }
    }
}
