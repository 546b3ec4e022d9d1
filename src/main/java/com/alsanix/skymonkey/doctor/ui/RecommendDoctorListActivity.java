/*
 * Shows a paged list of recommended doctors fetched from a remote search endpoint, filtered either
 * by city, department, sort order and an optional case code, or by a free-text keyword. Filter
 * changes come from top-bar clicks, a sort panel, and EventBus events posted by the city,
 * department and search screens. Each change resets page to the first page and calls loadDoctors,
 * which rebuilds the list, while a pull-up calls onLoadmore, which bumps page and appends through
 * loadMoreDoctors. The top filter items are disabled while a request runs and re-enabled in its
 * callbacks. loadDoctors dereferences selectedCity and selectedDept without a null check, so
 * initDefaults must have run first.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.RecommendDoctorListAdapter;
import com.alsanix.skymonkey.doctor.adapter.SelectCityAdapter;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.SearchResultBean;
import com.alsanix.skymonkey.doctor.bean.ChildDeptBean;
import com.alsanix.skymonkey.doctor.bean.CityBean;
import com.alsanix.skymonkey.doctor.bean.DbChildDeptBean;
import com.alsanix.skymonkey.doctor.bean.HomePagePreviewBean;
import com.alsanix.skymonkey.doctor.bean.NewCityBean;
import com.alsanix.skymonkey.doctor.bean.RecommendDoctoReqBean;
import com.alsanix.skymonkey.doctor.bean.RecommendDoctortListBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBackSupportTime;
import com.alsanix.skymonkey.doctor.ui.view.DisConnectView;
import com.alsanix.skymonkey.doctor.ui.view.EmptyView;
import com.alsanix.skymonkey.doctor.ui.view.TopChooseItemView;
import com.alsanix.skymonkey.doctor.ui.view.WrapContentLinearLayoutManager;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own load-more listener: onLoadmore increments page and then calls loadMoreDoctors,
 * which undoes the increment when the request is rejected or fails.
 */
public class RecommendDoctorListActivity extends BaseActivity implements OnLoadmoreListener {

    /**
     * Intent extra key under which both start helpers store the diagnosis text.
     */
    private static final String EXTRA_DIAGNOSE = "diagnose";

    private static final String TIP_RECOMMEND_TOP_EXPERTS = "已为您推荐各科室顶级专家";

    private static final String TIP_NO_MATCHING_DOCTOR = "没有符合条件的医生,推荐各科室顶级专家";

    private static final String EXTRA_SYMPTOM = "symptom";

    /**
     * Boolean extra read in initViews with a default of true, so launches through startWithSymptom
     * end up with needToAddBook set to true.
     */
    private static final String EXTRA_NEED_TO_ADD_BOOK = "need_to_add_book";

    private static final String TITLE_NO_CASE_SELECTED = "未选病历";

    /**
     * Also used as the prefix of the text built in showChosenBook.
     */
    private static final String TITLE_CASE_SELECTED = "已选病历";

    /**
     * Public key used to pass the current search text to the hot search screen.
     */
    public static final String EXTRA_FADE_HOT_CONTENT = "tofadehotcontent";

    /**
     * Pages are numbered from 1, and every filter change resets page to this value.
     */
    private static final int FIRST_PAGE = 1;

    private boolean needToAddBook;

    private boolean flag = true;

    /**
     * Total from the last first-page response whose total was nonzero; loadMoreDoctors stops once
     * the adapter holds this many rows.
     */
    private int totalCount;

    /**
     * Current page: incremented before a load-more, decremented when that load-more is rejected or
     * fails, so the next pull asks for the same page again.
     */
    private int page = FIRST_PAGE;

    /**
     * Numeric sort code parsed from the chosen sortOptions entry; 0 is the first option and the
     * default set by initDefaults.
     */
    private int sortType = 0;

    /**
     * Starts null and is set only by the department events; it is passed to the department picker.
     */
    private String deptCode;

    /**
     * Optional case code; when non-empty, a successful filter load shows the no-match prompt, and
     * resetBookSelection clears it to an empty string.
     */
    private String caseCode;

    private RecyclerView rankRecycler;

    private SmartRefreshLayout refreshLayout;

    /**
     * Reuses DistrictListBean as plain name/code pairs for the sort panel; each code must be
     * numeric text because onItemClick parses it with Integer.valueOf.
     */
    List<NewCityBean.DistrictListBean> sortOptions = new ArrayList<>();

    private EmptyView emptyView;

    private DisConnectView disConnectView;

    private View maskView;

    /**
     * Kept in step with the panel by showRankPanel and hideRankPanel, and read by the top_third
     * click to toggle the panel.
     */
    private boolean rankExpanded = false;

    String shortCityName = "";

    /**
     * Truncated in loadDoctors, but the department events overwrite it with the full name.
     */
    String shortDeptName = "";

    //正在使用的相关数据
    private RecommendDoctortListBean listBean;

    private RecommendDoctorListAdapter doctorAdapter;

    private CityBean.City selectedCity;

    private ChildDeptBean selectedDept;

    private TextView matchBookText;

    private EditText searchEdit;

    private RecyclerView recyclerView;

    private ImageView deleteImage;

    private TextView noMatchBookText;

    private TextView chosenBookInfoText;

    private RelativeLayout chosenBookLayout;

    private RelativeLayout backLayout;

    private SelectCityAdapter cityAdapter;

    /**
     * Replaced by each successful first-page response and handed to the new adapter in
     * initDoctorList.
     */
    private List<RecommendDoctortListBean.DataBean> doctorList = new ArrayList<>();

    private TopChooseItemView firstTopItem;

    private TopChooseItemView secondTopItem;

    private TopChooseItemView thirdTopItem;

    private TopChooseItemView bookTopItem;

    private String pendingText;

    private String pendingTextTwo;

    private long timestamp;

    private RelativeLayout headerLayout;

    /**
     * Starts the list without the book flag, so initViews falls back to true for needToAddBook.
     */
    public static void startWithSymptom(Context context, String diagnse, String symptomName) {

        Intent intent = new Intent(context, RecommendDoctorListActivity.class);
        intent.putExtra(EXTRA_DIAGNOSE, diagnse);
        intent.putExtra(EXTRA_SYMPTOM, symptomName);
        context.startActivity(intent);

    }

    /**
     * Same as startWithSymptom, but stores the caller's needToAddBook choice.
     */
    public static void startWithBookOption(Context context, String diagnse, String symptomName,
                                           boolean needToAddBook) {

        Intent intent = new Intent(context, RecommendDoctorListActivity.class);
        intent.putExtra(EXTRA_DIAGNOSE, diagnse);
        intent.putExtra(EXTRA_NEED_TO_ADD_BOOK, needToAddBook);
        intent.putExtra(EXTRA_SYMPTOM, symptomName);
        context.startActivity(intent);

    }

    /**
     * Binds views, then sets the default filters before building the sort panel, so titles and
     * selectedCity/selectedDept exist before any load.
     */
    @Override
    public void initViews() {
        chosenBookInfoText = findViewById(R.id.choosed_book_infor_tv);
        noMatchBookText = findViewById(R.id.tv_donnt_match_book);
        matchBookText = findViewById(R.id.tv_match_book);
        chosenBookLayout = findViewById(R.id.choosed_book_rl);
        backLayout = findViewById(R.id.rl_recommend_toolbar_back);
        searchEdit = findViewById(R.id.et_search);
        deleteImage = findViewById(R.id.delete_iv);
        firstTopItem = findViewById(R.id.top_first);
        secondTopItem = findViewById(R.id.top_second);
        thirdTopItem = findViewById(R.id.top_third);
        bookTopItem = findViewById(R.id.top_choosed_book);
        recyclerView = findViewById(R.id.recycle);
        refreshLayout = findViewById(R.id.smart_refresh);
        maskView = findViewById(R.id.view);
        rankRecycler = findViewById(R.id.rank_recycle);
        emptyView = findViewById(R.id.empty_view);
        disConnectView = findViewById(R.id.disconnect_view);
        // Creates selectedCity and selectedDept; every loadDoctors call needs them when the search
        // box is empty.
        initDefaults();
        initSortOptions();

        // The case filter item and the chosen-case row start hidden.
        bookTopItem.setTitle(TITLE_NO_CASE_SELECTED);
        bookTopItem.setVisibility(View.GONE);
        chosenBookLayout.setVisibility(View.GONE);

        // The clear icon is shown only when the search box already holds text.
        if (TextUtils.isEmpty(searchEdit.getText())) {
            deleteImage.setVisibility(View.GONE);
        } else {
            deleteImage.setVisibility(View.VISIBLE);
        }

        // Any touch on the mask closes the sort panel; returning false leaves the event unconsumed
        // by this listener.
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideRankPanel();

                return false;
            }
        });

        //刷新接口
        disConnectView.setOnRefreshListener(new DisConnectView.onRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新接口
                loadDoctors();

            }
        });
        // Defaults to true when the starter did not set the extra.
        needToAddBook = getIntent().getBooleanExtra(EXTRA_NEED_TO_ADD_BOOK, true);
    }

    /**
     * Fills the sort panel with five name/code options, wires its adapter, and handles a pick by
     * storing the code and reloading.
     */
    private void initSortOptions() {
        sortOptions.add(new NewCityBean.DistrictListBean("不限", "0"));
        sortOptions.add(new NewCityBean.DistrictListBean("专家优先", "2"));
        sortOptions.add(new NewCityBean.DistrictListBean("评分", "4"));
        sortOptions.add(new NewCityBean.DistrictListBean("价格高到低", "7"));
        sortOptions.add(new NewCityBean.DistrictListBean("价格低到高", "8"));

        rankRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this));

        cityAdapter = new SelectCityAdapter(R.layout.item_choose_view, sortOptions);
        rankRecycler.setAdapter(cityAdapter);

        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // For example, picking the entry with code "4" sets sortType to 4, which the next
                // filter request sends.
                sortType = Integer.valueOf(sortOptions.get(position).getCode());
                cityAdapter.setSelectedIndex(position);
                cityAdapter.notifyDataSetChanged();
                thirdTopItem.setTitle(sortOptions.get(position).getName() + "");
                hideRankPanel();
                // A new sort order restarts paging from the first page.
                page = FIRST_PAGE;
                loadDoctors();
            }
        });

    }

    /**
     * The first load uses the defaults from initDefaults: the nationwide city, any department and
     * sort 0.
     */
    @Override
    public void initData() {
        loadDoctors();
    }

    /**
     * Loads one page, page 1 unless the disconnect retry calls it on another page, and on success
     * rebuilds the adapter or shows the empty view; on failure it shows the disconnect view.
     */
    private void loadDoctors() {
        disableTopItems();
        // Example: a 6-character city name keeps its first 3 characters plus "..."; a 10-character
        // department name keeps its first 7.
        if (null != selectedCity && selectedCity.getName().length() > 4) {
            shortCityName = selectedCity.getName().substring(0, 3) + "...";
        }
        if (null != selectedDept && selectedDept.getName().length() > 8) {
            shortDeptName = "" + selectedDept.getName().substring(0, 7);
        }
        RecommendDoctoReqBean req = new RecommendDoctoReqBean();

        // With an empty search box only the filters are sent; with text, only the keyword is sent,
        // so city, department, sort and case are ignored during a keyword search.
        if (TextUtils.isEmpty(searchEdit.getText())) {
            req.setCityCode(selectedCity.getCode());
            req.setDeptCode(selectedDept.getCode());
            req.setSort(sortType);
            req.setCaseCode(caseCode);

        } else {
            req.setKeyword(searchEdit.getText() + "");

        }
        req.setPage(page);
        // The text is trimmed before the check, so " a " counts as one character and shows a
        // too-short toast without a request; empty text passes and loads by filters.
        if ((searchEdit.getText() + "").trim().length() == 1) {
            UiUtils.showToast("搜索关键字太短，请换一个试试");
            refreshLayout.finishRefresh();
            return;
        }

        // The loading indicator is dismissed in both callbacks.
        LoadingUtils.showLoading(this, false);
        HttpUtil.getInstance().post2(this, "https://api.clinic-service.example/search/v2/recommend-doctor/list", req, new OnStringCallBackSupportTime() {
            @Override
            public void onSuccess(String response, long timeStamp) {
                // Filters are re-enabled and the refresh spinner stopped before the response is
                // parsed.
                enableTopItems();
                refreshLayout.finishRefresh();
                LoadingUtils.dismissLoading();

                listBean = GsonUtil.fromJson2(response, RecommendDoctortListBean.class);
                Logger.logDebug("TypesDoctorActivity", "currentList:" + listBean);

                doctorList = listBean.getData();
                // While a keyword is active the search summary replaces the case prompts and the
                // filter items are disabled again, so filters cannot be changed until the search
                // is cleared.
                if (searchEdit.getText().toString().length() > 0) {
                    showSearchResult(true);
                    disableTopItems();
                    noMatchBookText.setVisibility(View.GONE);
                } else {
                    enableTopItems();
                    // A chosen case code shows both the match and no-match prompts; without one
                    // only the match prompt is shown.
                    if (!TextUtils.isEmpty(caseCode)) {
                        noMatchBookText.setVisibility(View.VISIBLE);
                        matchBookText.setVisibility(View.VISIBLE);
                    } else {
                        noMatchBookText.setVisibility(View.GONE);
                        matchBookText.setVisibility(View.VISIBLE);
                    }
                }
                // A nonzero total rebuilds the list through initDoctorList; a zero total shows the
                // empty view and leaves totalCount at its previous value.
                if (listBean.getTotalCount() != 0) {
                    totalCount = listBean.getTotalCount();
                    initDoctorList();
                    emptyView.setVisibility(View.GONE);
                    disConnectView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                } else {
                    disConnectView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception ex, long code) {
                enableTopItems();
                refreshLayout.finishRefresh();
                LoadingUtils.dismissLoading();
                disConnectView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Appends the next page. Example: with 20 rows in the adapter and totalCount 20, it ends the
     * load-more gesture, turns off auto load-more and sends nothing.
     */
    private void loadMoreDoctors() {
        Logger.logDebug("TypesDoctorActivity", "totalCount:" + totalCount);
        Logger.logDebug("TypesDoctorActivity", "mVisitingExpertListAdapter.getData().size():" + doctorAdapter.getData().size());
        if (doctorAdapter.getData().size() >= totalCount) {
            refreshLayout.finishLoadmore();
            refreshLayout.setEnableAutoLoadmore(false);
            return;
        }
        disableTopItems();
        if (null != selectedCity && selectedCity.getName().length() > 4) {
            shortCityName = selectedCity.getName().substring(0, 3) + "...";
        }
        if (null != selectedDept && selectedDept.getName().length() > 8) {
            shortDeptName = "" + selectedDept.getName().substring(0, 7);
        }
        // Unlike loadDoctors, this request always carries the filters and the keyword together.
        RecommendDoctoReqBean req = new RecommendDoctoReqBean();
        req.setCityCode(selectedCity.getCode());
        req.setDeptCode(selectedDept.getCode());
        req.setPage(page);
        req.setKeyword(searchEdit.getText() + "");
        req.setSort(sortType);
        req.setCaseCode(caseCode);

        // A one-character keyword is rejected and page is decremented to undo the increment from
        // onLoadmore.
        if ((searchEdit.getText() + "").trim().length() == 1) {
            UiUtils.showToast((CharSequence) getString(R.string.toast_to_search_word_short));
            page--;
            refreshLayout.finishLoadmore();
            return;
        }

        HttpUtil.getInstance().post2(this, "https://api.clinic-service.example/search/v2/recommend-doctor/list", req, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                enableTopItems();
                refreshLayout.finishLoadmore();
                LoadingUtils.dismissLoading();

                RecommendDoctortListBean currentList = GsonUtil.fromJson2(response, RecommendDoctortListBean.class);
                Logger.logDebug("RecommendDoctorListActivity", "currentList:" + currentList);
                List<RecommendDoctortListBean.DataBean> data = currentList.getData();
                // Non-empty data is appended to the adapter; an empty or null list marks the
                // adapter's load-more as ended.
                if (null != data && data.size() != 0) {
                    doctorAdapter.addData(data);
                } else {
                    doctorAdapter.loadMoreEnd(true);
                }
                // Keeps the filter items disabled while a keyword search is active.
                if (searchEdit.getText().toString().length() > 0) {
                    disableTopItems();
                }

            }

            @Override
            public void onFailure(Exception ex) {
                // Undoing the increment makes the next pull retry the same page.
                page--;
                enableTopItems();
                refreshLayout.finishLoadmore();
                LoadingUtils.dismissLoading();

            }
        });

    }

    /**
     * Runs on every first-page load with a nonzero total: it creates a new layout manager and
     * adapter and registers the refresh and load-more listeners, so pull-to-refresh works only
     * after the first non-empty load.
     */
    private void initDoctorList() {
        Logger.logDebug("TypesDoctorActivity", "initViewWithData");
        //初始化列表展示
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));

        doctorAdapter = new RecommendDoctorListAdapter(R.layout.item_recommend_doctor_list_not_price, doctorList);


        recyclerView.setAdapter(doctorAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Logger.logDebug("TypesDoctorActivity", "onRefresh");
                // A pull-down restarts from the first page.
                page = 1;
                loadDoctors();

            }
        });

        refreshLayout.setOnLoadmoreListener(this);

        doctorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The uid is read from the adapter's current data at the clicked position, which
                // includes any appended pages.
                String doctorUid = doctorAdapter.getData().get(position).getDoctorUid();
                try {
                    HomePagePreviewBean doctorDetail = new HomePagePreviewBean();
                    RecommendDoctortListBean.DataBean
                            bean = doctorAdapter.getData().get(position);
                    doctorDetail.setHospitalName(bean.getHospitalName());
                    doctorDetail.setDeptName(bean.getDepartName());
                    doctorDetail.setImage(bean.getImage());
                    doctorDetail.setName(bean.getName());
                    doctorDetail.setSpecial(bean.getSpecial());
                    doctorDetail.setTitleName(bean.getTitle());
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Opens the doctor's home page for that uid.
                HomePageActivity.launch(
                        RecommendDoctorListActivity.this, 1, doctorUid);

            }
        });

    }

    /**
     * The activity is the click listener for the three filter items, the back button, the clear
     * icon and the search box; onClick dispatches by view id.
     */
    @Override
    public void initListeners() {
        firstTopItem.setOnClickListener(this);
        secondTopItem.setOnClickListener(this);
        thirdTopItem.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //城市选择
            case R.id.top_first:
                // Opens the city picker with the current city name; the chosen city comes back
                // through eventCity.
                SelectCityActivity.start(this, selectedCity.getName());
                hideRankPanel();
                break;

            //科室选择
            case R.id.top_second:
                // Opens the department picker with deptCode; the choice comes back through
                // eventDepartment or eventDepart.
                ChooseDeptActivity.start(this, "", 0, deptCode);
                hideRankPanel();
                break;

            case R.id.rl_recommend_toolbar_back:
                finish();
                break;

            // Clearing the search returns to filter mode and reloads from the first page.
            case R.id.delete_iv:
                deleteImage.setVisibility(View.GONE);
                searchEdit.setText("");
                page = FIRST_PAGE;
                loadDoctors();

                break;

            // The search box does not take input here: a tap logs an analytics event and opens the
            // hot search screen with the current text, whose result arrives through
            // eventGetResult.
            case R.id.et_search:
                MobclickAgent.onEvent(this, "SearchBox_VideoConsult");
                Intent intent = new Intent(this, FadeHotSearchActivity.class);
                intent.putExtra(EXTRA_FADE_HOT_CONTENT, searchEdit.getText() + "");
                startActivity(intent);
                overridePendingTransition(R.anim.hot_fade_in, R.anim.hot_fade_out);

                break;

            //推荐排序
            case R.id.top_third:
                if (rankExpanded) {
                    hideRankPanel();
                } else {
                    showRankPanel();
                }

                break;

            // Drops the chosen case and reloads through resetBookSelection.
            case R.id.tv_donnt_match_book:
                resetBookSelection();
                break;
            default:
                break;
        }
    }

    /**
     * Clears caseCode to an empty string, resets the title and page, and reloads, so the next
     * filter request no longer carries the previous case.
     */
    private void resetBookSelection() {
        bookTopItem.setTitle(TITLE_NO_CASE_SELECTED);
        caseCode = "";
        page = FIRST_PAGE;
        loadDoctors();
        noMatchBookText.setVisibility(View.GONE);
    }

    /**
     * Called before each request; enableTopItems undoes it in the callbacks.
     */
    private void disableTopItems() {
        firstTopItem.setCanChoose(false);
        secondTopItem.setCanChoose(false);
        thirdTopItem.setCanChoose(false);
        bookTopItem.setCanChoose(false);
    }

    private void enableTopItems() {
        firstTopItem.setCanChoose(true);
        secondTopItem.setCanChoose(true);
        thirdTopItem.setCanChoose(true);
        bookTopItem.setCanChoose(true);
    }

    /**
     * Sets the case title and builds the summary as the selected title followed by the shortened
     * text in brackets; if the text is empty after shortening, a fixed fallback label is used.
     */
    private void showChosenBook(String s) {
        bookTopItem.setTitle(TITLE_CASE_SELECTED);
        StringBuffer chosenBookInfo = new StringBuffer();
        s = UiUtils.ellipsize(s, 9);
        if (TextUtils.isEmpty(s)) {
            s = "未确诊";
        }
        chosenBookInfo.append(TITLE_CASE_SELECTED).append("[").append(s).append("]");
        chosenBookInfoText.setText(chosenBookInfo);
    }

    /**
     * Depends on listBean from the current response; picks the case title from caseCode (empty
     * gives the selected title) and hides both case prompts.
     */
    private void showSearchResult(boolean isModifyBookTitle) {
        if (TextUtils.isEmpty(caseCode)) {
            bookTopItem.setTitle(TITLE_CASE_SELECTED);
        } else {
            bookTopItem.setTitle(TITLE_NO_CASE_SELECTED);
        }
        // Example: a match with a total of 12 reports that 12 doctors matched the keyword.
        if (listBean.isIsMatch()) {
            chosenBookInfoText.setText("根据您的搜索关键字,匹配" + listBean.getTotalCount() + "位医生");
        } else {
            chosenBookInfoText.setText("根据您的搜索关键字,没有匹配到医生");
        }
        noMatchBookText.setVisibility(View.GONE);
        matchBookText.setVisibility(View.GONE);
    }

    /**
     * 筛选条件默认值
     */
    private void initDefaults() {
        firstTopItem.setTitle("地区");
        // From here on selectedCity and selectedDept are non-null until an event replaces them.
        selectedCity = new CityBean.City();
        selectedCity.setName("全国");
        selectedCity.setCode("");
        secondTopItem.setTitle("科室不限");
        selectedDept = new ChildDeptBean();
        selectedDept.setCode("");
        selectedDept.setName("科室不限");
        thirdTopItem.setTitle("条件筛选");
        sortType = 0;
    }

    /**
     * Hides the mask and the option list and closes the third top item together, keeping
     * rankExpanded false.
     */
    private void hideRankPanel() {
        maskView.setVisibility(View.GONE);
        thirdTopItem.setChooseed(false);
        thirdTopItem.close();
        rankExpanded = false;
        rankRecycler.setVisibility(View.GONE);

    }

    /**
     * Mirror of hideRankPanel: shows the mask and the options and opens the item.
     */
    private void showRankPanel() {
        maskView.setVisibility(View.VISIBLE);
        thirdTopItem.setChooseed(true);
        thirdTopItem.open();
        rankExpanded = true;
        rankRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * EventBus delivery of a picked city: resets paging, updates the title and reloads; a
     * NullPointerException is caught and printed.
     */
    @Subscribe
    public void eventCity(CityBean.City city) {
        try {
            page = 1;
            selectedCity = city;
            firstTopItem.setTitle(selectedCity.getName());
            loadDoctors();
            Logger.logDebug(this, "[eventbus] - > eventCitythis =   " + selectedCity.getName());
            Logger.logDebug(this, "[eventbus] - > eventCitythis =   " + selectedCity.getCode());

        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Writes the keyword into the box before loadDoctors, so that load runs as a keyword search,
     * or as a filter load when the keyword is empty.
     */
    @Subscribe
    public void eventGetResult(SearchResultBean searchResultBean) {
        Logger.logDebug("TypesHosiptalActivity", "[eventbus]:searchResultBean=" + searchResultBean.getKeyword());
        page = 1;
        searchEdit.setText(searchResultBean.getKeyword());
        loadDoctors();
        if (TextUtils.isEmpty(searchResultBean.getKeyword())) {
            deleteImage.setVisibility(View.GONE);
        } else {
            deleteImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Keeps the picked department for requests and its code for the next picker launch.
     */
    @Subscribe
    public void eventDepartment(ChildDeptBean dept) {
        try {
            page = 1;

            selectedDept = dept;
            shortDeptName = dept.getName();
            deptCode = dept.getCode();
            secondTopItem.setTitle(shortDeptName);
            loadDoctors();
            Logger.logDebug(this, "[eventbus] - > eventDept=   " + shortDeptName);
            Logger.logDebug(this, "[eventbus] - > eventDept=   " + deptCode);

        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Copies the name and code into a new ChildDeptBean so that loadDoctors always reads the same
     * type.
     */
    @Subscribe
    public void eventDepart(DbChildDeptBean dept) {
        try {
            page = 1;

            selectedDept = new ChildDeptBean();
            selectedDept.setName(dept.getName());
            selectedDept.setCode(dept.getCode());

            shortDeptName = dept.getName();
            deptCode = dept.getCode();
            secondTopItem.setTitle(shortDeptName);
            loadDoctors();
            Logger.logDebug(this, "[eventbus] - > eventDept=   " + shortDeptName);

        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend_doctor_list;
    }

    /**
     * The increment happens before the request; loadMoreDoctors decrements page when the request
     * is rejected or fails.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        Logger.logDebug("TypesDoctorActivity", "here");
        page++;
        loadMoreDoctors();
    }
}
