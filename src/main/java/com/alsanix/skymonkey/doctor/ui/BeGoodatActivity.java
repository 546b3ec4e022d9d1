/*
 * Lets the user build a list of short specialty tags, shown as chips, then either saves them to
 * the server or hands them back through EventBus. Tags passed in the goodlist extra start the
 * list. Spaces are stripped as the user types, and the add button turns on only once the trimmed,
 * cleaned text has at least two characters. Adding splits the input on the full-width comma and
 * rejects pieces with invalid characters. The "type" extra picks how the screen finishes: 1 posts
 * the tags to the special-update endpoint, and any other value posts them on the default EventBus.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.BeGoodAdapter;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.TagGoodBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.UpdateSpecial;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BeGoodatActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener {


    /**
     * Key for a string list of existing tags. Each one becomes a TagGoodBean created with true.
     */
    public static final String EXTRA_GOOD_LIST ="goodlist";
    private TextView addTagButton;
    private EditText tagEdit;
    private BeGoodAdapter adapter;
    private TextView nextButton;
    /**
     * 列表
     */
    private RecyclerView recyclerView;
    /**
     * 数据列表
     */
    private List<TagGoodBean> tagList;
    private ImageView deleteButton;
    private TagGoodBean  currentTag;
    /**
     * Tag names taken from the adapter on the next-button tap. onTokenFailed sends this field, so
     * it must be set before that call.
     */
    private  List<String>  selectedTags;
    private LinearLayout backLayout;
    /**
     * Read from the "type" extra with a default of 0. Only 1 selects the server update path.
     */
    private  int type;
    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_be_goodat;
    }

    @Override
    public void initViews() {
        addTagButton =findViewById(R.id.btn_add_tag);
        tagEdit = findViewById(R.id.good_tag);
        recyclerView = findViewById(R.id.phy_recy);
        deleteButton =findViewById(R.id.delete_cha);
        nextButton =findViewById(R.id.back_next);
        backLayout =findViewById(R.id.back_line);
        // The add button and the clear icon start off until afterTextChanged sees at least two
        // valid characters.
        addTagButton.setSelected(false);
        addTagButton.setEnabled(false);
        deleteButton.setVisibility(View.GONE);

        tagList = new ArrayList<>();
        Intent intent = getIntent();
         type = intent.getIntExtra("type", 0);

        ArrayList<String> good = intent.getStringArrayListExtra(EXTRA_GOOD_LIST);

        if(good != null) {
            for (String taggood : good) {
                tagList.add(new TagGoodBean(taggood, true));
            }
        }
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(this)
                .setChildGravity(48)
                .setScrollingEnabled(true)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.CENTER;
                    }
                })
                .setOrientation(1)
                .setRowStrategy(1)
                .withLastRow(true)
                .build();

        recyclerView.setLayoutManager(chipsLayoutManager);

        // The adapter receives both the initial tag list and the next button.
        adapter = new BeGoodAdapter(tagList,nextButton);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initData() {



    }

    @Override
    public void initListeners() {
        addTagButton.setOnClickListener(this);
        tagEdit.addTextChangedListener(this);
        deleteButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_tag:
                String trim = tagEdit.getText().toString().trim();
                // The count is checked once, before the input is split, not again for each piece
                // added.
                if (tagList.size() < 10) { //最多输入10个
                    if (!TextUtils.isEmpty(trim)) {
                        // Splits on the full-width comma only. "ab，cd" gives the tags "ab" and
                        // "cd", while an ASCII comma stays inside a single tag.
                        String[] s = trim.split("，");
                        for (int i = 0; i < s.length; i++) {
                            currentTag = new TagGoodBean(s[i], true);
                            if (UiUtils.containsInvalidChar(currentTag.tag)) {
                                UiUtils.showToast("不支持非法字符");
                                // Returning here stops at the first bad piece. Pieces before it in
                                // the same input have already been added.
                                return;
                            }
                            tagEdit.setText(s[i]);
                            adapter.addTag(currentTag);
                            // Each setText call runs the text watcher, so clearing the field also
                            // turns the add button off and hides the clear icon again.
                            tagEdit.setText("");
                        }
                    }
                } else {
                    UiUtils.showToast("最多只能输入十个擅长");
                }

                break;
            case R.id.back_line:
                finish();
                break;
            case R.id.back_next:

                // Both branches require at least one tag. Type 1 saves through the server and
                // closes only on success; other types send the list to subscribers.
                if (type == 1) {
                    if (adapter != null) {
                        selectedTags = adapter.getTagNames();
                        if (selectedTags == null || selectedTags.size() == 0) {
                            UiUtils.showToast("请至少添加一条");
                            return;
                        }
                        onTokenFailed();
                    }
                } else {
                    if (adapter != null) {
                        selectedTags = adapter.getTagNames();
                        if (selectedTags == null || selectedTags.size() == 0) {
                            UiUtils.showToast("请至少添加一条");
                            return;
                        }
                        UpdateSpecial updateSpecial = new UpdateSpecial();
                        updateSpecial.setSpecial(selectedTags);
                        // The event posted is the List<String> itself, so subscribers receive it
                        // under that type.
                        EventBus.getDefault().post(selectedTags);
                        MyApp.stackInstance().finishTopActivities(1, true);
                    }
                }
                break;
            case R.id.delete_cha:
                tagEdit.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Sends selectedTags as the special list. A success response closes the screen; a failure
     * leaves it open with nothing shown.
     */
    private void onTokenFailed() {
        UpdateSpecial updateSpecial = new UpdateSpecial();
        updateSpecial.setSpecial(selectedTags);
        HttpUtil.getInstance().post2(BeGoodatActivity.this, "https://api.clinic.example/mem/v1/doctor/personal-info/special/update", updateSpecial, new OnStringCallBack() {
            @Override
            public void onSuccess(String s) {
                finish();
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Strips spaces as they are typed, so "ab c" becomes "abc". setText fires this watcher
        // again, but the new text has no spaces, so it stops there. The cursor goes to the
        // position where the change began.
        if (s.toString().contains(" ")) {
            String[] str = s.toString().split(" ");
            String str1 = "";
            for (int i = 0; i < str.length; i++) {
                str1 += str[i];
            }
            tagEdit.setText(str1);
            tagEdit.setSelection(start);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String s1 = tagEdit.getText().toString();
        String s2 = removeIllegalChars(s1.trim());
        Logger.logError("BeGoodatActivity","length="+tagEdit.getText().toString().length());
        // Enabled only when the trimmed text, with illegal characters removed, has two or more
        // characters. "a" keeps the button off and "ab" turns it on.
        boolean tab = !TextUtils.isEmpty(s2.toString()) && s2.length() >= 2;
        addTagButton.setEnabled(tab);
        addTagButton.setSelected(tab);
        deleteButton.setVisibility(tab?View.VISIBLE:View.GONE);

    }
    public static String removeIllegalChars(String s) {
        if (!containsIllegalChars(s)) {
            return s;
        }
        StringBuilder builder = null;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (isIllegalChar(c)) {
                continue;
            }
            if (builder == null) {
                builder = new StringBuilder(s.length());
            }
            builder.append(c);
        }
        if (builder == null) {
            return "";
        }
        if (builder.length() == len) {
            return s;
        }
        return builder.toString();
    }
    private static boolean containsIllegalChars(String s) {
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (isIllegalChar(c)) {
                return true;
            }
        }
        return false;
    }
    private static boolean isIllegalChar(char c) {
        // A char counts as illegal unless it is NUL, tab, line feed or carriage return, or lies
        // within 0x20–0xD7FF or 0xE000–0xFFFD. Other control codes, surrogate halves, 0xFFFE and
        // 0xFFFF are therefore removed.
        return c != 0x0 // 空字符
                && c != 0x9 // 制表符
                && c != 0xA // 换行符
                && c != 0xD // 回车符
                && !(c >= 0x20 && c <= 0xD7FF)
                && !(c >= 0xE000 && c <= 0xFFFD)
                && !(c >= 0x10000 && c <= 0x10FFFF);
    }
}
