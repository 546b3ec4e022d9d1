/*
 * Lets the user narrow a list of cities handed in by the caller. The full list arrives as a
 * serializable intent extra and initData gives the adapter a copy. Each text change in the search
 * box runs filterCities, which rebuilds the shown list from the untouched cityList. The clear icon
 * is hidden while the box is blank and shown once it holds text; tapping it empties the box, which
 * refilters back to the full list.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.CityResultAdapter;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.bean.CityBean;
import com.alsanix.skymonkey.doctor.manager.InputManager;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 *
 */
public class SearchCityFromKeyWordsActivity extends BaseActivity implements TextWatcher {
    private static final String EXTRA_CITY = "extra_city";

    private EditText searchEdit;
    private XRecyclerView recyclerView;
    private CityResultAdapter resultAdapter;
    /**
     * Unfiltered source list from the intent; filterCities reads it on every edit and does not
     * change it.
     */
    private ArrayList<CityBean.City> cityList;
    private TextView backButton;
    private ImageView cleanButton;

    /**
     * 隐藏键盘
     */
    @Override
    protected void onDestroy() {
        // Hides the soft keyboard tied to the search box before the base class tears the activity
        // down.
        InputManager.getInstance((Context) this).hideKeyboard(searchEdit);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_dept_from_key_words;
    }

    @Override
    public void initViews() {
        backButton = findViewById(R.id.hot_back);
        cleanButton = findViewById(R.id.iv_clean_key_words);
        // Starts hidden because the box starts empty; filterCities toggles it from then on.
        cleanButton.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.find_xlr);
        searchEdit = findViewById(R.id.et_follow_search);
        UiUtils.resizeCompoundDrawables(searchEdit);
        searchEdit.setHint("输入城市名称");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(false);
    }

    public static void start(Activity activity, ArrayList<CityBean.City> cities) {
        Intent intent = new Intent(activity, SearchCityFromKeyWordsActivity.class);
        // The list travels as a Serializable extra, so it must be an ArrayList whose cities can be
        // serialized.
        intent.putExtra(EXTRA_CITY, cities);
        activity.startActivity(intent);
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        cleanButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Expects the extra set by start; if it is absent, cityList is null and addAll below
        // throws.
        cityList = (ArrayList<CityBean.City>) getIntent().getSerializableExtra(EXTRA_CITY);
        // The adapter gets its own list, so cityList stays the full source for later filtering.
        ArrayList<CityBean.City> datas = new ArrayList<>();
        datas.addAll(cityList);
        resultAdapter = new CityResultAdapter(datas);
        recyclerView.setAdapter(resultAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hot_back:
                finish();
                break;
            case R.id.iv_clean_key_words:
                // Emptying the box fires onTextChanged, which restores the full list and hides
                // this icon again.
                searchEdit.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        filterCities();
    }

    public void filterCities() {
        List<CityBean.City> results = new ArrayList<>();
        String keyWords = searchEdit.getText().toString().trim();
        // Blank input after trimming, for example three spaces, counts as no filter and shows
        // every city.
        if (TextUtils.isEmpty(keyWords)) {
            cleanButton.setVisibility(View.GONE);
            results.addAll(cityList);
        } else {
            cleanButton.setVisibility(View.VISIBLE);
            for (int i = 0; i < cityList.size(); i++) {
                CharSequence highlightContent = UiUtils.highlightMatches(cityList.get(i).getName(), keyWords, R.color.defTextGray333);
                // A city is kept only when highlightMatches returns an object other than the very
                // name String it was given; the check is by reference, so an unchanged return
                // drops the city.
                if (cityList.get(i).getName() != highlightContent) {
                    // A copy is built so the highlighted text sits in searchResultName while the
                    // entry in cityList carries no highlight.
                    CityBean.City city = new CityBean.City();
                    city.setName(cityList.get(i).getName());
                    city.setSearchResultName(highlightContent);
                    city.setCode(cityList.get(i).getCode());
                    results.add(city);
                }
            }
        }
        resultAdapter.setResults(results);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
