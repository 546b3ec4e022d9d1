/*
 * Turns a list of patients into an alphabetic list that mixes letter headers with patient rows,
 * for use with a letter index. buildIndex gives each patient a unique pinyin key, sorts the keys
 * with ContactComparator, and inserts a header the first time a new initial letter, or "#" for
 * non-letters, appears. The RecyclerView reads indexItems; getItemViewType returns each item's
 * stored type so that onCreateViewHolder picks the header or the contact layout. findPosition maps
 * a tapped index letter to its header's position, and tapping a patient row opens that patient's
 * info screen.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.AlphabeticIndexFollowMePatientListBean;
import com.alsanix.skymonkey.doctor.bean.FollowMePatientsListResponseBean;
import com.alsanix.skymonkey.doctor.ui.ScanTwoDimenPatientInfoActivity;
import com.alsanix.skymonkey.doctor.ui.view.ContactComparator;
import com.alsanix.skymonkey.doctor.utils.AddStarStringUtil;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.DefAvatarSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class FollowMePatientListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public enum ITEM_TYPE {
        ITEM_TYPE_CHARACTER,    // 字母item
        ITEM_TYPE_CONTACT       // 联系人item
    }

    private Context context;
    private LayoutInflater inflater;
    private List<FollowMePatientsListResponseBean.DataBean> patients;
    /**
     * Letters, plus possibly "#", that already have a header row, in the order they were added.
     */
    private List<String> indexLetters;     // 索引表
    /**
     * The rows the adapter shows; a header row stores its letter as the patient name and holds
     * null as its data.
     */
    private List<AlphabeticIndexFollowMePatientListBean> indexItems;           // 联系人item（主要数据）+ 字母item
    /**
     * Unique pinyin keys, one per patient; they link each patient's name and data during
     * buildIndex.
     */
    private List<String> nameKeys;

    public FollowMePatientListAdapter(Context context, List<FollowMePatientsListResponseBean.DataBean> patients) {
        super();

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.patients = patients;
        buildIndex();
    }

    /**
     * 创建索引
     */
    private void buildIndex() {
        // Rebuilds all three lists, so each call starts from empty.
        nameKeys = new ArrayList<>();
        indexLetters = new ArrayList<>();
        indexItems = new ArrayList<>();

        Map<String, String> nameKeyValue = new HashMap<>();
        Map<String, FollowMePatientsListResponseBean.DataBean> nameKeyContactData = new HashMap<>();

        // With a null patient list, the lists stay empty and getItemCount returns 0.
        if (patients == null) {
            return;
        }
        Log.d("PatientManagerAdapter", patients.toString());

        for (int i = 0; i < patients.size(); i++) {
            String userNickName = patients.get(i).getNickName();
            FollowMePatientsListResponseBean.DataBean contactData = patients.get(i);


            // A patient without a nickname is listed under the masked phone number.
            if (TextUtils.isEmpty(userNickName)) {
                userNickName = AddStarStringUtil.maskPhone(contactData.getPhone());
            }
            String nameKey = UiUtils.toPinyin(userNickName);
            if (!nameKeys.contains(nameKey)) {
                nameKeys.add(nameKey);
            } else {
                // Random(1000) has a fixed seed, so each pass appends the same number. Example: a
                // second "li" becomes "li"+n, and a third becomes "li"+n+n.
                do {
                    nameKey += new Random(1000).nextInt();
                } while (nameKeys.contains(nameKey));
                nameKeys.add(nameKey);
            }

            nameKeyValue.put(nameKey, userNickName);
            nameKeyContactData.put(nameKey, contactData);
        }

        // 对nameKey进行排序
        Collections.sort(nameKeys, new ContactComparator());

        for (int i = 0; i < nameKeys.size(); i++) {
            String nameKey = nameKeys.get(i);
            String name = nameKeyValue.get(nameKey);

            FollowMePatientsListResponseBean.DataBean contactData = nameKeyContactData.get(nameKey);

            // The header letter is the first character of the key, upper-cased.
            String character = nameKey.charAt(0) + "";
            character = character.toUpperCase(Locale.ENGLISH);
            if (!indexLetters.contains(character)) {
                // For a one-character string, hashCode equals the character's code, so this tests
                // for A to Z. All other initials share one "#" header, added at the first such key
                // in sorted order.
                if (character.hashCode() >= "A".hashCode() && character.hashCode() <= "Z".hashCode()) {
                    indexLetters.add(character);
                    indexItems.add(new AlphabeticIndexFollowMePatientListBean(character, ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal(), null));
                } else if (!indexLetters.contains("#")) {
                    indexLetters.add("#");
                    indexItems.add(new AlphabeticIndexFollowMePatientListBean("#", ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal(), null));
                }
            }
            // Each patient row follows the header of its letter, because the keys were sorted
            // first.
            indexItems.add(new AlphabeticIndexFollowMePatientListBean(name, ITEM_TYPE.ITEM_TYPE_CONTACT.ordinal(), contactData));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types are the enum ordinals: 0 for a header, 1 for a patient.
        if (viewType == ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal()) {
            return new CharacterHolder(inflater.inflate(R.layout.item_character, parent, false));
        } else {
            return new ContactHolder(inflater.inflate(R.layout.item_patient_base_info_list, parent, false));
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CharacterHolder) {
            ((CharacterHolder) holder).letterView.setText(indexItems.get(position).getPatientName());
        } else if (holder instanceof ContactHolder) {
            AlphabeticIndexFollowMePatientListBean item = indexItems.get(position);
            ContactHolder contactHolder = (ContactHolder) holder;
            //设置头像

            contactHolder.nameView.setText(item.getPatientName());
            // Shows the age followed by the 岁 suffix.
            contactHolder.ageView.setText(String.valueOf(item.getmDateBean().getAge()).concat("岁"));
            // Names of 8 or more characters pass an empty name to loadAvatar; shorter names pass
            // the name itself.
            if (item.getPatientName().length() >= 8) {
                AvatarLoadUtil.loadAvatar("", item.getmDateBean().getSex(),
                        contactHolder.avatarView, item.getmDateBean().getImage(), DefAvatarSize.SIZE_120, 4);
            } else {
                AvatarLoadUtil.loadAvatar(item.getPatientName(), item.getmDateBean().getSex(),
                        contactHolder.avatarView, item.getmDateBean().getImage(), DefAvatarSize.SIZE_120, 4);
            }
            //设置性别
            if (item.getmDateBean().getSex() == 0) {
                // Sex 0 shows the man icon; any other value shows the woman icon.
                contactHolder.genderView.setImageResource(R.drawable.icon_man);
            } else {
                contactHolder.genderView.setImageResource(R.drawable.icon_woman);
            }
            //设置事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the patient info screen with the row's userCode and the value 1, then
                    // refreshes the whole list.
                    ScanTwoDimenPatientInfoActivity.start(context, ((AlphabeticIndexFollowMePatientListBean) indexItems.get(position)).getmDateBean().getUserCode(), 1);

                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The stored ordinal ties each row to the layout chosen in onCreateViewHolder.
        return indexItems.get(position).getmType();
    }

    @Override
    public int getItemCount() {
        return indexItems == null ? 0 : indexItems.size();
    }

    /**
     * 查找索引字符
     */
    public int findPosition(String character) {
        // Returns the first row whose name equals the letter, which is its header because the
        // header is added before that letter's patients. Returns -1 when the letter has no header.
        if (indexLetters.contains(character)) {
            for (int i = 0; i < indexItems.size(); i++) {
                if (indexItems.get(i).getPatientName().equals(character)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 字母 holder
     */
    public class CharacterHolder extends RecyclerView.ViewHolder {
        TextView letterView;

        CharacterHolder(View itemView) {
            super(itemView);
            letterView = (TextView) itemView.findViewById(R.id.character);
        }
    }

    /**
     * 联系人 holder
     */
    public class ContactHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView ageView;
        ImageView avatarView;
        ImageView genderView;

        ContactHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.contact_name);
            ageView = (TextView) itemView.findViewById(R.id.patient_age);
            avatarView = (ImageView) itemView.findViewById(R.id.profile_picture);
            genderView = (ImageView) itemView.findViewById(R.id.icon_gender);
        }
    }
}
