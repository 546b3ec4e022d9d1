/*
 * Runs a search screen that prefills an input box from intent extras, loads hot keywords from a
 * remote service into a flow layout of clickable tags, and shows a search history list read from
 * ACache under historyListKey. Searching by enter key, search button, tag click or a history event
 * updates that list, saves it back to ACache, posts a SearchResultBean with the box text on
 * EventBus and finishes with the fade animation. Back press and the iv icon also post the box text
 * and finish, but leave the list alone. Enter-key searches are also written to a SQLite "user"
 * table, which existsInHistory checks and clearHistory empties. initViews must run before
 * initListeners and initData, since both use the views it looks up.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.AdapterToHotBean;
import com.alsanix.skymonkey.doctor.adapter.FadeHistorySearchAdapter;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.SearchResultBean;
import com.alsanix.skymonkey.doctor.bean.HistroySearchBean;
import com.alsanix.skymonkey.doctor.bean.HotDepartBean;
import com.alsanix.skymonkey.doctor.bean.HotKeyWordsBean;
import com.alsanix.skymonkey.doctor.bean.SendToHot;
import com.alsanix.skymonkey.doctor.db.HistroyDao;
import com.alsanix.skymonkey.doctor.db.MyHelperOpen;
import com.alsanix.skymonkey.doctor.db.User;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.XCFlowLayout;
import com.alsanix.skymonkey.doctor.utils.ACache;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FadeHotSearchActivity extends BaseActivity {
    /**
     * Intent extra key for the hospital name, set by launch; when present, initViews adds the name
     * to the title and swaps the input hint.
     */
    private static final String whichHospitalExtra = "iswhichhospital";
    public static final int colorRed = R.color.RedColor;
    /**
     * Read in initViews with STYLE_THIRD as the default; onTokenFailed maps style 1 to keyword
     * types [1], 2 to [2] and 3 to [1, 2].
     */
    public static final String searchStyleExtra = "searchstyle";
    public static final int STYLE_FIRST = 1;
    public static final int STYLE_SECOND = 2;
    public static final int STYLE_THIRD = 3;
    private TextView hotSearchButton;
    private TextView clearSearchButton;
    private EditText searchEditText;
    private XRecyclerView historyList;
    /**
     * Most recent search first. initViews replaces this initial list with the cached object, so it
     * is null when nothing has been cached yet.
     */
    private ArrayList<String> historyValueList = new ArrayList<>();
    private FadeHistorySearchAdapter historyAdapter;
    private XCFlowLayout flowLayout;
    private MyHelperOpen dbHelper;
    private SQLiteDatabase db;
    /**
     * Built when the activity object is constructed; insertUser is called only from the enter-key
     * path.
     */
    private HistroyDao histroyDao = new HistroyDao(this);
    private ArrayList<User> mUsers;
    private TextView textView11;
    private String keywords;
    private ACache mACache;
    public static final String historyListKey = "hisotrylist";
    private ArrayList<HistroySearchBean> histroySearchBeans;
    private int iSClickHistoryNumber;
    private List<String> keywords1;
    /**
     * Set when the hot-keyword response is parsed; until then it is null, and a doSearch on an
     * empty box throws inside its try block and ends in the catch without posting or finishing.
     */
    private HotKeyWordsBean hotKeyWordsBean;

    /**
     * 输入框X图标
     */
    private ImageView iv_delete_iv;
    private ImageView iv;
    private int style;
    private String hospitalName;

    /**
     * Hides the clear icon again each time the screen returns to the foreground with an empty box;
     * any exception, such as a view field not yet set, is only printed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //如果edittext为空隐藏X图标
        try {
            if (TextUtils.isEmpty(searchEditText.getText())) {
                iv_delete_iv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_department;
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    @Override
    public void initViews() {
        mACache = ACache.get(this);
        textView11 = (TextView) findViewById(R.id.textView11);
        iv_delete_iv = (ImageView) findViewById(R.id.delete_iv);

        // Text handed over by the caller; a null or empty value leaves the box blank, so the clear
        // icon starts hidden and the search button disabled.
        keywords = getIntent().getStringExtra("tofadehotcontent");
        style = getIntent().getIntExtra(searchStyleExtra, STYLE_THIRD);
        hospitalName = getIntent().getStringExtra(whichHospitalExtra);
        Logger.logError("FadeHotSearchActivity11", hospitalName);
        Logger.logError("FadeHotSearchActivity11", keywords);

        searchEditText = (EditText) findViewById(R.id.et_follow_search);
        if (keywords != null) {
            if (!TextUtils.isEmpty(keywords)) {
                searchEditText.setText("" + keywords);
            }
        }

        hotSearchButton = (TextView) findViewById(R.id.hot_search);
        clearSearchButton = (TextView) findViewById(R.id.clear_search);
        historyList = (XRecyclerView) findViewById(R.id.history_xrl);
        flowLayout = (XCFlowLayout) findViewById(R.id.flowlayout_pj);

        iv = (ImageView) findViewById(R.id.iv);
        //有搜索内容时显示清空图标并启用搜索按钮
        if (!TextUtils.isEmpty(keywords)) {
            iv_delete_iv.setVisibility(View.VISIBLE);
            hotSearchButton.setEnabled(true);
        } else {
            // INVISIBLE keeps the icon's space here, while afterTextChanged and onResume use GONE.
            iv_delete_iv.setVisibility(View.INVISIBLE);
            hotSearchButton.setEnabled(false);
        }
        // Returns the current text, even when empty, without touching the history list.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //通过EventBus发送输入框内容
                EventBus.getDefault().post(new SearchResultBean(searchEditText.getText() + ""));
                finish();
                overridePendingTransition(R.anim.hot_fade_in, R.anim.hot_fade_out);
            }
        });
//标题与搜索框占位符设置
        Logger.logError("FadeHotSearch", hospitalName);
        // TextUtils.isEmpty treats null and "" alike, so a launch without a hospital name gets the
        // plain title and keeps the layout's own hint.
        if (TextUtils.isEmpty(hospitalName)) {
            Logger.logError("FadeHotSearchActivity", "热门搜索");
            textView11.setText("热门搜索");
        } else {
            Logger.logError("FadeHotSearchActivity", "热门搜索(" + hospitalName + ")");
            textView11.setText("热门搜索(" + hospitalName + ")");
            searchEditText.setHint("输入科室、医生，搜索本院医生");
        }
        //输入框清空图标点击事件
        iv_delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEditText.setText("");
            }
        });

        UiUtils.resizeCompoundDrawables((TextView) searchEditText);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyList.setLayoutManager(layoutManager);//设置历史记录为垂直方向的线性布局

        dbHelper = new MyHelperOpen(this);
        // The cast assumes the cached object is an ArrayList of String; when nothing is cached
        // this yields null and the adapter is built with a null list.
        historyValueList = (ArrayList<String>) mACache.getAsObject(historyListKey);
        if (historyValueList != null) {
            Logger.logError("FadeHotSearchActivity", historyValueList.toString());
        }
        historyAdapter = new FadeHistorySearchAdapter(historyValueList, this);
        historyAdapter.notifyDataSetChanged();
        historyList.setAdapter(historyAdapter);


    }

    @Override
    public void onBackPressed() {
        // Posts after the default back handling so the caller still gets the box text when leaving
        // this way.
        super.onBackPressed();
        //通过EventBus发送输入框内容
        EventBus.getDefault().post(new SearchResultBean(searchEditText.getText() + ""));
        finish();
        overridePendingTransition(R.anim.hot_fade_in, R.anim.hot_fade_out);
    }

    @Override
    public void initListeners() {
        hotSearchButton.setOnClickListener(this);
        clearSearchButton.setOnClickListener(this);
        historyList.setPullRefreshEnabled(false);//设置历史记录不能刷新
        // Replaces any filters the EditText already had with the single space filter.
        searchEditText.setFilters(new InputFilter[]{spaceFilter});//过滤空格输入

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("FadeHotSearchActivity", "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("FadeHotSearchActivity", "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d("FadeHotSearchActivity", "afterTextChanged");

                // Runs after every change, including setText from code, so the cursor always ends
                // up after the last character.
                searchEditText.setSelection(editable.length());//设置光标默认位置
                // The search button is enabled exactly when the box has text, so its click path in
                // onClick never sees an empty box unless the text is only whitespace.
                if (TextUtils.isEmpty(editable)) {
                    hotSearchButton.setEnabled(false);
                    iv_delete_iv.setVisibility(View.GONE);
                } else {
                    hotSearchButton.setEnabled(true);
                    iv_delete_iv.setVisibility(View.VISIBLE);
                }
            }
        });

/**
 * 软件盘监听回车时执行
 */
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @TargetApi(Build.VERSION_CODES.CUPCAKE)
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                //键盘弹起时监听是否是回车
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //点击回车，自动收起键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus()
                                            .getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    // The insert is skipped for an empty term or one that already has a row in the
                    // table, so the table gets each distinct term once.
                    if (existsInHistory(searchEditText.getText().toString().trim()) || TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    } else {
                        histroyDao.insertUser(searchEditText.getText().toString().trim());//保存到历史记录
                        refreshHistoryAdapter();
                    }
                    keywords = searchEditText.getText().toString().trim();//搜索内容
                    // An empty box does not search here, so the hot-keyword fallback in doSearch
                    // is not reached from this path.
                    if (!TextUtils.isEmpty(searchEditText.getText())) {
                        doSearch();
                    }
                }
                // Returning false lets the EditText run its own handling of the key as well.
                return false;
            }

        });
    }


    @Override
    public void initData() {
        // Starts the hot-keyword request as soon as data loading begins.
        onTokenFailed();
    }


    @Override
    public void onClick(View view) {
        // Dispatches clicks for the two TextViews registered in initListeners.
        switch (view.getId()) {
            case R.id.hot_search://跳转搜索结果页
                keywords = searchEditText.getText().toString().trim();//搜索内容
                doSearch();
                break;
            // Clears both the table and the cached list, then rebuilds the history adapter.
            case R.id.clear_search://清除所有搜索记录，重新刷新adapter
                clearHistory();
                refreshHistoryAdapter();
                break;
        }
    }

    /**
     * Posts the box text, moves it to the front of historyValueList or inserts it there, saves the
     * list to ACache and finishes. An empty box first takes the first hot keyword. Example: with
     * [a, b, c], searching c removes index 2 and reinserts it, giving [c, a, b], and the second
     * block then adds nothing because c is present.
     */
    private void doSearch() {
        try {
            if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                keywords = hotKeyWordsBean.getHotKeywords().get(0) + "";
                searchEditText.setText(keywords);
            }
            Log.d("FadeHotSearchActivity", "2etFollowSearch.getText():" + searchEditText.getText());
            EventBus.getDefault().post(new SearchResultBean(searchEditText.getText() + ""));
            if (historyValueList != null) {
                if (historyValueList.contains(searchEditText.getText() + "")) {
                    for (int i = 0; i < historyValueList.size(); i++) {
                        if (historyValueList.get(i).equals(searchEditText.getText() + "")) {
                            historyValueList.remove(i);
                            Logger.logError("FadeHotSearchActivity", "remove");
                            historyValueList.add(0, searchEditText.getText() + "");
                        }
                    }
                }

            }
            if (historyValueList != null) {
                if(!TextUtils.isEmpty(searchEditText.getText() + "")){
                    if(!historyValueList.contains(searchEditText.getText() + "")) {
                        // Caps the list at ten: with [a..j] a new term k drops the last entry j
                        // and gives [k, a, ..., i].
                        if (historyValueList.size() < 10) {
                            historyValueList.add(0, searchEditText.getText() + "");
                            Log.d("FadeHotSearchActivity", "mHistroyValueList:0" + historyValueList.toString());
                        } else {
                            historyValueList.remove(historyValueList.size() - 1);
                            historyValueList.add(0, searchEditText.getText() + "");
                            Log.d("FadeHotSearchActivity", "mHistroyValueList:10" + historyValueList.toString());
                        }
                    }
                }
            } else {
                // First search with no cached list starts a new one holding just this term.
                historyValueList = new ArrayList<>();
                historyValueList.add(0, searchEditText.getText() + "");
            }
            // Saved before finishing so the next launch reads the updated list in initViews.
            mACache.put(historyListKey, historyValueList);

            finish();
            overridePendingTransition(R.anim.hot_fade_in, R.anim.hot_fade_out);
            // finish only schedules teardown, so the adapter is still rebuilt on this instance
            // afterwards.
            historyAdapter = new FadeHistorySearchAdapter(historyValueList, this);
            historyAdapter.notifyDataSetChanged();
            historyList.setAdapter(historyAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshHistoryAdapter() {
        // Stores the table rows in mUsers; the adapter itself is built from historyValueList.
        mUsers = histroyDao.queryAllUsers();
        historyAdapter = new FadeHistorySearchAdapter(historyValueList, this);
        historyAdapter.notifyDataSetChanged();
        historyList.setAdapter(historyAdapter);
    }


    /**
     * Builds the request body {"keywordTypes": [...]} from style and posts it; a style outside 1
     * to 3 sends an empty list. STYLE_SECOND also sets its own hint.
     */
    public void onTokenFailed() {
        // The loading dialog from BaseActivity cannot be cancelled by the user; both callbacks
        // dismiss it.
        loadingDialog.setCancelable(false);
        final List<Integer> keywordTypes = new ArrayList<>();
        switch (style) {
            case STYLE_FIRST:
                keywordTypes.add(1);
                break;
            case STYLE_SECOND:
                searchEditText.setHint("输入医院");
                keywordTypes.add(2);
                break;
            case STYLE_THIRD:
                keywordTypes.add(1);
                keywordTypes.add(2);
                break;

        }
        Map<String, Object> map = new HashMap<>();
        map.put("keywordTypes", keywordTypes);
        Logger.logError("FadeHotSearchActivity11", "map:" + map);
        HttpUtil.getInstance().post2(this, "https://api.search.example/search/v1/keywords/hot", map, new OnStringCallBack() {
            private List<HotDepartBean.DataBean> departData;

            @Override
            public void onSuccess(String completeTaskV2) {
                dismissLoadingDialog();
                // Copies the keywords into an array; a null or empty list leaves arr null, so
                // fillFlowLayout returns early and no tags are shown.
                hotKeyWordsBean = GsonUtil.fromJson2(completeTaskV2, HotKeyWordsBean.class);
                keywords1 = hotKeyWordsBean.getHotKeywords();
                String[] arr = null;
                if (keywords1 != null && keywords1.size() != 0) {
                    arr = new String[keywords1.size()];
                    for (int i = 0; i < keywords1.size(); i++) {
                        arr[i] = keywords1.get(i);
                    }
                }
                // 绘制热门搜索
                fillFlowLayout(flowLayout, 3, arr,
                        12.0f, R.color.defTextGray333,//TextColor
                        R.drawable.shape_bg_search,//itemBackgroundRes
                        R.dimen.def_text_size_10,
                        R.dimen.def_text_size_6,
                        R.dimen.def_text_size_11, R.dimen.def_text_size_15);

            }

            @Override
            public void onFailure(Exception e) {
                // On failure only the dialog is dismissed; no tags appear and hotKeyWordsBean
                // stays null.
                dismissLoadingDialog();

            }


        });

    }

    /**
     * Overrides a BaseActivity method. It removes existing children first, so calling it again
     * replaces every tag, and a null or empty array leaves the layout untouched. One
     * MarginLayoutParams instance is shared by every tag, and each tag click puts its text in the
     * box and runs doSearch, which finishes the screen.
     */
    @Override
    public void fillFlowLayout(final XCFlowLayout flowLayout, int maxLine, @Nullable String[] tagContents,

                               final float itemTextSize, @ColorRes final int textColorRes,
                               @DrawableRes final int backgroundRes,
                               @DimenRes final int paddingHRes, @DimenRes final int paddingVRes,
                               final int marginRightRes, @DimenRes final int marginBottomRes) {
        if (tagContents == null || tagContents.length == 0) {
            return;
        }
        flowLayout.setMaxLine(maxLine);//设置行数
        flowLayout.removeAllViews();
        // 添加flowLayout的child
        int itemSize = tagContents.length;
        // Tags wrap their text; only the right and bottom margins are set, taken from dimension
        // resources.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        marginLayoutParams.rightMargin = UiUtils.getDimenPixelSize(marginRightRes);
        marginLayoutParams.bottomMargin = UiUtils.getDimenPixelSize(marginBottomRes);
        for (int i = 0; i < itemSize; i++) {
            final TextView textView = new TextView(this);
            textView.setPadding(UiUtils.getDimenPixelSize(paddingHRes), UiUtils.getDimenPixelSize(paddingVRes),
                    UiUtils.getDimenPixelSize(paddingHRes), UiUtils.getDimenPixelSize(paddingVRes));
            textView.setText(tagContents[i]);
            // setTextSize with one argument reads the value as scaled pixels.
            textView.setTextSize(itemTextSize);
            textView.setGravity(Gravity.CENTER);//设置居中
            textView.setTextColor(getResources().getColor(textColorRes));
            textView.setBackgroundResource(backgroundRes);//设置背景
            textView.setOnClickListener(new View.OnClickListener() {
                public String tex;//点击的标签内容

                @Override
                public void onClick(View view) {
                    tex = ((TextView) view).getText().toString();//取出点击的标签内容
                    searchEditText.setText(tex);//给输入框赋值内容
                    Log.d("FadeHotSearchActivity", "1etFollowSearch.getText():" + searchEditText.getText());
                    doSearch();
                }

            });
            // The first tag's height sets the flow layout's height. The height is the layout's top
            // and bottom margins, plus maxLine times (tag height + bottom margin), plus maxLine
            // times dp_2. For example, margins 8+8, a 30px tag, a 15px bottom margin, dp_2 = 4px
            // and maxLine 3 give 16 + 45*3 + 3*4 = 163px. The flow layout's params must be
            // MarginLayoutParams or the cast throws. The listener is never removed, so it runs
            // again on each layout pass; it asks for a new layout only when the height changes.
            if (i == 0) {
                //按首个标签的高度设置流式布局的高度
                textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewGroup.LayoutParams flowLayoutLayoutparams = flowLayout.getLayoutParams();
                        ViewGroup.MarginLayoutParams flowLayoutLayoutParams = (ViewGroup.MarginLayoutParams) flowLayout.getLayoutParams();
                        int flowLayoutMarginTB = flowLayoutLayoutParams.topMargin + flowLayoutLayoutParams.bottomMargin;
                        int childViewHeight = textView.getHeight()
                                + UiUtils.getDimenPixelSize(marginBottomRes);
                        int height = flowLayoutMarginTB + childViewHeight * maxLine
                                + maxLine * UiUtils.getDimenPixelSize(R.dimen.dp_2);
                        if (flowLayoutLayoutparams.height != height) {
                            flowLayoutLayoutparams.height = height;
                            flowLayout.requestLayout();
                        }
                    }
                });
            }

            // Adds each tag with the shared margins, in array order.
            flowLayout.addView(textView, marginLayoutParams);
        }

    }

    /**
     * Looks for an exact name match in the "user" table; moveToNext on a fresh cursor is true only
     * when at least one row matched.
     */
    private boolean existsInHistory(String name) {
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select id as _id,name from user where name =?",
                new String[]{name});
        return cursor.moveToNext();
    }

    /**
     * @说明：清空历史记录
     */
    private void clearHistory() {
        db = dbHelper.getWritableDatabase();
        db.execSQL("delete from user");
        db.close();
        if (historyValueList != null) {
            historyValueList.clear();
            mACache.put(historyListKey, historyValueList);
        }
    }

    /**
     * @说明：接收SendToHot事件，把内容填入输入框
     */
    @Subscribe
    public void eventGetKeyWord(SendToHot sendToHot) {
        searchEditText.setText(sendToHot.getSendToHotContent());
        Logger.logError("eventGetKeyWord", sendToHot.getSendToHotContent());
    }

    /**
     * @param hot adapter中传过来的输入框内容
     * @说明：接受
     */
    @Subscribe
    public void eventReciver(final AdapterToHotBean hot) {
        //1秒之后再更新历史记录
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Log.d("FadeHotSearchActivity", hot.getValue());
                // An existing entry is moved to the front, as in doSearch.
                if (historyValueList != null && historyValueList.contains(hot.getValue())) {
                    for (int i = 0; i < historyValueList.size(); i++) {
                        if (historyValueList.get(i).equals(hot.getValue())) {
                            historyValueList.remove(i);
                            Logger.logError("FadeHotSearchActivity", "remove");
                            historyValueList.add(0, hot.getValue());
                        }
                    }
                }
                Logger.logError("FadeHotSearchActivity", "mHistroyValueList:" + historyValueList);
                if (historyValueList != null) {
                    if(!TextUtils.isEmpty(hot.getValue())){
                        if (!historyValueList.contains(hot.getValue())) {
                            // When the list already holds ten or more entries this removes index 0
                            // before inserting at the front: with [a..j] and value k the result is
                            // [k, b, ..., j].
                            if (historyValueList.size() < 10) {
                                historyValueList.add(0, hot.getValue());
                                Log.d("FadeHotSearchActivity", "mHistroyValueList:0" + historyValueList.toString());
                            } else {
                                historyValueList.remove(0);
                                historyValueList.add(0, hot.getValue());
                                Log.d("FadeHotSearchActivity", "mHistroyValueList:10" + historyValueList.toString());

                            }
                        }
                    }
                } else {
                    // With no cached list a new one is started holding only this value.
                    historyValueList = new ArrayList<>();
                    historyValueList.add(0, hot.getValue());
                }

                mACache.put(historyListKey, historyValueList);

                historyAdapter = new FadeHistorySearchAdapter(historyValueList, FadeHotSearchActivity.this);
                historyList.setAdapter(historyAdapter);
                historyAdapter.notifyDataSetChanged();
            }
        }, 1000);
        // Setting the text also runs the watcher, so the button and clear icon follow the new
        // value before the post.
        searchEditText.setText(hot.getValue() + "");
        //通过EventBus发送输入框内容
        EventBus.getDefault().post(new SearchResultBean(searchEditText.getText() + ""));
        finish();
        overridePendingTransition(R.anim.hot_fade_in, R.anim.hot_fade_out);
    }


    /**
     * Drops input only when the inserted text equals a single space; longer inserts that contain
     * spaces, such as pasted text, pass through, and returning null keeps the input unchanged.
     */
    private InputFilter spaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            if (source.equals(" ")) return "";
            return null;
        }
    };

    /**
     * Sets only the hospital extra, so the launched screen uses STYLE_THIRD and starts with no
     * prefilled keywords.
     */
    public static void launch(Context from, String hospitalName) {
        Intent intent = new Intent(from, FadeHotSearchActivity.class);
        intent.putExtra(whichHospitalExtra, hospitalName);
        from.startActivity(intent);
    }
}
