/*
 * Turns a list of patient records into an alphabetically indexed RecyclerView. The constructor
 * runs buildIndex once: it derives a unique pinyin sort key per patient, sorts the keys with
 * ContactComparator, and flattens them into items, one list where a letter header row comes before
 * the first patient of each initial. getItemViewType returns each row's stored type ordinal, so
 * onCreateViewHolder and onBindViewHolder choose a CharacterHolder or a ContactHolder.
 * indexLetters is filled alongside items, which lets getPositionOfName map a sidebar letter to its
 * header row. Tapping a patient row opens the patient info screen for that patient's user code.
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
import com.alsanix.skymonkey.doctor.bean.AlphabeticIndexPatientManagerListBean;
import com.alsanix.skymonkey.doctor.bean.PatientManagerListResponseBean;
import com.alsanix.skymonkey.doctor.ui.ScanTwoDimenPatientInfoActivity;
import com.alsanix.skymonkey.doctor.ui.view.ContactComparator;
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

/**
 * 患者管理列表Adapter
 */

public class PatientManagerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Flattened display rows in order: header rows carry the letter and a null record, patient
     * rows carry the display name and the patient record.
     */
    private List<AlphabeticIndexPatientManagerListBean> items;
    /**
     * Header letters already emitted, in sorted order; '#' is the shared header for every key
     * whose first character is not A to Z.
     */
    private List<String> indexLetters;
    /**
     * One unique pinyin key per patient; inside buildIndex these keys link each patient's display
     * name and record through two local maps.
     */
    private List<String> sortKeys;
    private Context context;
    //患者管理列表数据源
    private List<PatientManagerListResponseBean.DataBean> dataList;
    private AlphabeticIndexPatientManagerListBean currentItem;

    public AlphabeticIndexPatientManagerListBean getCurrentItem() {
        return currentItem;
    }

    //Holder的类型枚举
    public enum ITEM_TYPE {
        //字母分类
        ITEM_TYPE_CHARACTER,
        //联系人
        ITEM_TYPE_CONTACT
    }


    /**
     * The index is built only here, from the dataList reference passed in, so later changes to
     * that list do not reach items.
     */
    public PatientManagerListAdapter(Context context, List<PatientManagerListResponseBean.DataBean> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        buildIndex();
    }

    /**
     * The three lists are created before the null check, so a null dataList still leaves the
     * adapter with zero rows rather than null lists.
     */
    private void buildIndex() {
        sortKeys = new ArrayList<>();//排序用的key，由姓名拼音生成，重复时追加随机数
        indexLetters = new ArrayList<>();//字母索引
        items = new ArrayList<>();
        // Both maps are keyed by the sort key, which is why duplicate keys are made unique first:
        // a repeated key would overwrite the earlier patient's name and record.
        Map<String, String> map = new HashMap<>();//key为排序key，value为患者姓名
        Map<String, PatientManagerListResponseBean.DataBean> Contentmap = new HashMap<>();
        if (dataList==null){
            return;
        }
        Log.d("PatientManagerAdapter",dataList.toString());

        //构造Item中的内容，以及每条内容对应的key
        for (int i = 0; i < dataList.size(); i++) {
            String name = dataList.get(i).getNickName();//患者姓名
            PatientManagerListResponseBean.DataBean item=dataList.get(i);
            //昵称为空时使用用户编码
            if (TextUtils.isEmpty(name)){
                name=item.getUserCode();
            }
            //将姓名转换成拼音
            String pinyin = UiUtils.toPinyin(name);
            if (!sortKeys.contains(pinyin)) {
                sortKeys.add(pinyin);
            } else {
                //若包含这个拼音，就追加随机数直到生成唯一的key
                do {
                    pinyin = pinyin + new Random(1000L).nextInt();
                } while (sortKeys.contains(pinyin));
                sortKeys.add(pinyin);
            }
            map.put(pinyin, name);
            Contentmap.put(pinyin,item);
        }
        //将联系人的key值排序
        Collections.sort(sortKeys, new ContactComparator());

        //构造头字母
        for (int i = 0; i < sortKeys.size(); i++) {
            String contactName = map.get(sortKeys.get(i));//拿联系人姓名
            PatientManagerListResponseBean.DataBean contactDataBean=Contentmap.get(sortKeys.get(i));
            String key = sortKeys.get(i);//拿key
            // Example: key zhangsan gives Z, while a key starting with a digit keeps that digit,
            // which fails the A to Z test below and goes under '#'.
            String character = (key.charAt(0) + "").toUpperCase(Locale.ENGLISH);//拿key的首字母
            if (!indexLetters.contains(character)) {
                // For a one-character string, hashCode equals the char value, so this checks that
                // the character lies between 'A' and 'Z'.
                if (character.hashCode()>="A".hashCode()&&character.hashCode()<="Z".hashCode()){
                    indexLetters.add(character);
                    AlphabeticIndexPatientManagerListBean item1 = new AlphabeticIndexPatientManagerListBean(
                            character,
                            ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal(),null
                    );
                    items.add(item1);
                }else{
                    // Every non-letter initial shares a single '#' header, which is added only
                    // before the first such key in sorted order.
                    if (!indexLetters.contains("#")){
                        indexLetters.add("#");
                        AlphabeticIndexPatientManagerListBean item1 = new AlphabeticIndexPatientManagerListBean(
                                "#",
                                ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal(),null
                        );
                        items.add(item1);
                    }
                }
            }
            //联系人数据
            AlphabeticIndexPatientManagerListBean item2 = new AlphabeticIndexPatientManagerListBean(
                    contactName,
                    ITEM_TYPE.ITEM_TYPE_CONTACT.ordinal(),contactDataBean
            );
            // Each patient row is appended right after its header, or after the previous patient
            // with the same initial, so row order follows the sorted keys.
            items.add(item2);
        }

    }


    @Override
    public int getItemViewType(int position) {
        // Returns the ITEM_TYPE ordinal stored in the row, which onCreateViewHolder compares
        // against the header ordinal.
        return items.get(position).getmType();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the header ordinal gets the patient row layout.
        if (viewType == ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal()) {
            return new CharacterHolder(inflater.inflate(R.layout.item_character, parent, false));
        } else {
            return new ContactHolder(inflater.inflate(R.layout.item_manager_patient_list, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CharacterHolder) {//头holder
            ((CharacterHolder) holder).characterView.setText(items.get(position).getPatientName());
        } else if (holder instanceof ContactHolder) {//患者NameHolder
            // Patient rows always hold a non-null record, because buildIndex attaches the record
            // only to ITEM_TYPE_CONTACT rows.
            AlphabeticIndexPatientManagerListBean item = items.get(position);
            //姓名
            ((ContactHolder) holder).nameView.setText(item.getPatientName());
            //年龄
            ((ContactHolder) holder).ageView.setText(String.valueOf(item.getmDateBean().getAge()).concat("岁"));
            //头像
            if (item.getPatientName().length()>=8){
                if (TextUtils.isEmpty(item.getmDateBean().getImage())) {
                    AvatarLoadUtil.loadAvatar("", item.getmDateBean().getSex(), ((ContactHolder) holder)
                            .avatarView, "", DefAvatarSize.SIZE_120, 4);
                } else {
                    AvatarLoadUtil.loadAvatar("", item.getmDateBean().getSex(), ((ContactHolder) holder)
                            .avatarView, item.getmDateBean().getImage(), DefAvatarSize.SIZE_120, 4);

                }
            }else{
                if (TextUtils.isEmpty(item.getmDateBean().getImage())) {
                    AvatarLoadUtil.loadAvatar(item.getPatientName(), item.getmDateBean().getSex(), ((ContactHolder) holder)
                            .avatarView, "", DefAvatarSize.SIZE_120, 4);
                } else {
                    AvatarLoadUtil.loadAvatar(item.getPatientName(), item.getmDateBean().getSex(), ((ContactHolder) holder)
                            .avatarView, item.getmDateBean().getImage(), DefAvatarSize.SIZE_120, 4);

                }
            }

            //性别
            if (item.getmDateBean().getSex()==0){
                //男
                ((ContactHolder) holder).genderView.setImageResource(R.drawable.icon_man);
            }else{
                //女
                ((ContactHolder) holder).genderView.setImageResource(R.drawable.icon_woman);
            }
            //点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //患者点击事件，跳转患者信息界面
                    ScanTwoDimenPatientInfoActivity.start(context,items.get(position).getmDateBean().getUserCode(),3);
                    // Rebinds every row after the info screen has been started.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public class CharacterHolder extends RecyclerView.ViewHolder {
        TextView characterView;

        CharacterHolder(View itemView) {
            super(itemView);
            characterView = (TextView) itemView.findViewById(R.id.character);
        }
    }

    public class ContactHolder extends RecyclerView.ViewHolder {
        TextView nameView, ageView;//姓名，年龄
        ImageView avatarView, genderView;//头像，性别
        private final TextView returnVisitButton;

        ContactHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.contact_name);
            ageView = (TextView) itemView.findViewById(R.id.patient_age);
            avatarView = (ImageView) itemView.findViewById(R.id.profile_picture);
            genderView = (ImageView) itemView.findViewById(R.id.icon_gender);

            returnVisitButton = itemView.findViewById(R.id.tv_return_visit_button);

        }
    }

    /**
     * Returns the index of the header row whose text equals the letter, or -1 when that letter has
     * no header. Checking indexLetters first skips the scan for absent letters. Headers come
     * before their patients, so the scan stops at the header even if a patient's name equals the
     * letter.
     */
    public int getPositionOfName(String character) {
        int position = -1;

        if (indexLetters.contains(character)) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getPatientName().equals(character)) {
                    position = i;
                    break;
                }
            }
        }

        return position;
    }

    // Click Listener

    public void setClickListener(PatientManagerAdapterClickListener mClickListener) {
        this.clickListener = mClickListener;
    }

    private PatientManagerAdapterClickListener clickListener;


    public interface PatientManagerAdapterClickListener {

        void onClick2();


    }
}
