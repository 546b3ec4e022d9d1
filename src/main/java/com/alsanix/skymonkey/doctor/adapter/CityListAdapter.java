/*
 * Builds an alphabetical city picker. Each city name is turned into a pinyin key, the keys are
 * sorted with ContactComparator, and one list is built that interleaves letter headers and city
 * rows. A city with an empty code is pulled out and pinned at position 0. That same list drives
 * view types, binding and findPosition, which jumps to a header. Selection is kept as a flag on
 * each Contact plus the selectedContact reference, so the two have to be switched together.
 * Tapping a city moves the selection and notifies the registered callback.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.CityBean;
import com.alsanix.skymonkey.doctor.bean.Contact;
import com.alsanix.skymonkey.doctor.ui.view.ContactComparator;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private CityListAdapter.ItemCallBackInterface callback;
    private List<CityBean.City> cities;
    /**
     * Flat display list of header rows and city rows in sorted order; positions in the
     * RecyclerView are indexes into it.
     */
    private List<Contact> items;
    /**
     * Header labels already added: uppercase letters, plus "#" for keys that do not start with
     * A–Z.
     */
    private List<String> sectionLetters;
    private List<String> sortedKeys;
    private Context context;
    /**
     * Currently selected city row, or the pinned city right after buildIndex; getSelectedContact
     * exposes it to the screen.
     */
    private Contact selectedContact;
    private String keyword;
    /**
     * One-shot flags: the default selection, and the keyword match, are each applied only on the
     * first bind that qualifies.
     */
    private boolean firstSelectPending = true;
    private boolean searchSelectPending = true;

    public Contact getSelectedContact() {
        return selectedContact;
    }

    /**
     * The index is built once here, so later changes to the passed list are not reflected.
     */
    public CityListAdapter(Context context, List<CityBean.City> list, String keyword) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.cities = list;
        this.keyword = keyword;
        buildIndex();
    }

    /**
     * Keeps only entries whose name is longer than one character, which drops the single-letter
     * headers and "#". Each one is copied into a new City with its name and code.
     */
    public ArrayList<CityBean.City> getCities() {
        ArrayList<CityBean.City> list = new ArrayList<>();
        if (items == null || items.size() == 0) {
            return list;
        }
        for (Contact contact : items) {
            if (contact.getmName().length() > 1) {
                CityBean.City city = new CityBean.City();
                city.setCode(contact.getCode());
                city.setName(contact.getmName());
                list.add(city);
            }
        }
        return list;
    }

    /**
     * The ordinal is stored as the Contact type and reused as the RecyclerView view type.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_CHARACTER,
        ITEM_TYPE_CONTACT
    }

    public class ContactHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView statusView;

        ContactHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.contact_name);
            statusView = (ImageView) view.findViewById(R.id.img_statu);
        }
    }

    public class CharacterHolder extends RecyclerView.ViewHolder {
        TextView letterView;

        CharacterHolder(View view) {
            super(view);
            letterView = (TextView) view.findViewById(R.id.character);
        }
    }


    private void buildIndex() {
        //所有拼音集合
        sortedKeys = new ArrayList<>();
        //拼音 -> 城市名Map
        Map<String, String> mapName = new HashMap<>();
        //拼音 -> 城市code Map
        Map<String, String> mapCode = new HashMap<>();
        Log.d("CityListAdapter", cities.toString());
        CityBean.City hotCity = null;
        for (int i = 0; i < cities.size(); i++) {
            String cityName = cities.get(i).getName();
            String cityCode = cities.get(i).getCode();
            // A city with an empty code is kept aside as the pinned entry and left out of the
            // sorted index; if several qualify, the last one wins.
            if ("".equals(cityCode)) {
                hotCity = cities.get(i);
                continue;
            }
            String pinyin = UiUtils.toPinyin(cityName);
            //检验该城市名拼音是否已存在
            if (!sortedKeys.contains(pinyin)) {
                sortedKeys.add(pinyin);
            } else {
                //如果存在,则需要特别处理!! 直到拼音不重复
                do {
                    // Two cities with the same pinyin would overwrite each other in the maps. The
                    // key is lengthened with a number from a Random seeded with 1000 until it is
                    // unused, and the suffix sorts after the shared letters.
                    pinyin += new Random(1000L).nextInt();
                } while (sortedKeys.contains(pinyin));
                sortedKeys.add(pinyin);
            }
            mapName.put(pinyin, cityName);
            mapCode.put(pinyin, cityCode);
        }

        //使用自定义比较器
        Collections.sort(sortedKeys, new ContactComparator());

        // Walks the sorted keys and emits a header the first time a new initial appears, then the
        // city row itself.
        items = new ArrayList<>();
        sectionLetters = new ArrayList<>();
        for (int i = 0; i < sortedKeys.size(); i++) {
            //获取城市拼音(全拼)
            String key = sortedKeys.get(i);
            //获取code
            String code = mapCode.get(key);
            //根据拼音去Map中获取对应城市名
            String cityName = mapName.get(key);
            //获取拼音首字母和code首字母
            String firstCharacter = "" + key.charAt(0);
            // The code is non-empty here, because empty codes were skipped above; its first
            // character, uppercased, becomes the header row's code.
            String codeCharacter = "" + code.charAt(0);
            //检查相应的items是否添加过该首字母
            firstCharacter = firstCharacter.toUpperCase(Locale.ENGLISH);
            codeCharacter = codeCharacter.toUpperCase(Locale.ENGLISH);
            // For a one-character string hashCode equals the char value, so this compares the
            // initial with A–Z. A key starting with a digit shares a single "#" header, added only
            // once.
            if (!sectionLetters.contains(firstCharacter)) {
                //若是以数字符号引导
                if ((firstCharacter.hashCode() < "A".hashCode())
                        || firstCharacter.hashCode() > "Z".hashCode()) {
                    if (!sectionLetters.contains("#")) {
                        sectionLetters.add("#");
                        items.add(new Contact("#",
                                ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal(), "#"));
                    }
                } else {
                    sectionLetters.add(firstCharacter);
                    items.add(new Contact(firstCharacter,
                            ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal(), codeCharacter));
                }
            }
            //类型为CONTENT的数据
            items.add(new Contact(cityName, ITEM_TYPE.ITEM_TYPE_CONTACT.ordinal(), code));
        }
        // The pinned city goes in front of every header and becomes the initial selection, though
        // its flag is not set until a bind selects it.
        if (hotCity != null) {
            selectedContact = new Contact(
                    hotCity.getName(), ITEM_TYPE.ITEM_TYPE_CONTACT.ordinal(), hotCity.getCode());
            items.add(0, selectedContact);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // View type 0 (ITEM_TYPE_CHARACTER) inflates the header layout; every other type gets a
        // city row.
        if (i == ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal()) {
            return new CharacterHolder(inflater.inflate(R.layout.item_character, viewGroup, false));
        }
        return new ContactHolder(inflater.inflate(R.layout.item_contact, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof CharacterHolder) {
            ((CharacterHolder) viewHolder).letterView.setText(items.get(i).getmName());
        } else if (viewHolder instanceof ContactHolder) {
            //获取该项Contact
            final Contact item = items.get(i);
            final ContactHolder holder = (ContactHolder) viewHolder;
            //设置ContactHolder中TextView的文字
            holder.nameView.setText(items.get(i).getmName());
            //如果执行的是设置默认城市操作
            if (TextUtils.isEmpty(keyword)) {
                //默认选择第一项
                if (i == 0 && firstSelectPending) {
                    firstSelectPending = false;
                    // The flag moves from the old selection to this row, so only one row is
                    // marked. Because this happens during binding, it takes effect only once the
                    // matching row is first bound.
                    if (selectedContact != null) {
                        selectedContact.setSelect(false);
                    }
                    item.setSelect(true);
                    selectedContact = item;
                }
            } else {
                if (TextUtils.equals(item.getmName(), keyword)
                        && searchSelectPending) {
                    // In search mode the first bound row whose name equals the keyword becomes
                    // selected; "全国" skips the same-item check.
                    searchSelectPending = false;
                    if (keyword.equals("全国")) {
                        if (selectedContact != null) {
                            selectedContact.setSelect(false);
                        }
                        item.setSelect(true);
                        selectedContact = item;
                    } else {
                        if (selectedContact != null) {
                            selectedContact.setSelect(false);
                        }
                        if (selectedContact == item) {
                            return;
                        }
                        item.setSelect(true);
                        selectedContact = item;
                    }
                }
            }
            //设置按钮点亮状态
            holder.statusView.setVisibility(
                    items.get(i).isSelect() ? View.VISIBLE : View.GONE);
            //点击Item事件
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //用于封装选中城市的名字和code
                    CityBean.City selectCity = new CityBean.City();
                    selectCity.setName(item.getmName());
                    selectCity.setCode(item.getCode());
                    //取消原来选中的城市的选中效果
                    if (selectedContact != null) {
                        selectedContact.setSelect(false);
                    }
                    //如果第二次选择的城市与当前选择是同一个，则不作任何改变
                    if (selectedContact == item) {
                        // Tapping the already selected row clears its flag and returns before
                        // notifyDataSetChanged and the callback, so no callback fires.
                        return;
                    }
                    //开启新的点击点选中状态
                    item.setSelect(true);
                    //重新定位选择城市
                    selectedContact = item;
                    // A full refresh is needed because both the old row and the new row change
                    // their status icon.
                    notifyDataSetChanged();
                    //回调
                    callback.onItemSelected();
                }
            });
        }
    }

    /**
     * Must be set before the first tap on a city, as the click handler calls it without a null
     * check.
     */
    public void setCallback(ItemCallBackInterface callback) {
        this.callback = callback;
    }

    public interface ItemCallBackInterface {
        void onItemSelected();
    }

    /**
     * Header rows and city rows are told apart by the type stored in each Contact.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getmType();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the index of the header whose name equals the given letter, or -1 if there is no
     * such section. The letter must match the stored form: uppercase, or "#".
     */
    public int findPosition(String searchPrefix) {
        int position = -1;
        //判断是否存在该字母索引
        if (sectionLetters.contains(searchPrefix)) {
            //找到第一个传递的字母(就是A啊B啊C啊这种)
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getmName().equals(searchPrefix)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }
}
