/*
 * Shows a city list fetched from the server with a letter index, and reports the chosen city to
 * the rest of the app over EventBus. initData starts loadCities, which posts a CityListReq and, on
 * success, builds CityListAdapter with the incoming selectedCity and wires its item callback to
 * confirmSelection. Until that response arrives the adapter is null, so the letter index, the
 * search box and confirmSelection each check for null first. Tapping the search box hands the
 * adapter's cities to SearchCityFromKeyWordsActivity for keyword filtering.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.CityListAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubSearchTitleActivity;
import com.alsanix.skymonkey.doctor.bean.CityBean;
import com.alsanix.skymonkey.doctor.bean.CityListReq;
import com.alsanix.skymonkey.doctor.bean.Contact;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.LetterView;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectCityActivity extends BasePubSearchTitleActivity {
    /**
     * Intent key for the currently selected city name, which is passed on to CityListAdapter.
     */
    public static final String EXTRA_SELECT_CITY = "select_city";
    /**
     * Intent key for the includeNop flag sent in the request; only startWithInclude sets it.
     */
    public static final String EXTRA_IS_INCLUDE = "isInclude";

    private RecyclerView recyclerView;
    private CityListAdapter adapter;
    private LetterView letterView;
    private List<CityBean.City> cityList;
    private String selectedCity;
    private LinearLayout searchLayout;
    private boolean includeNop;

    @Override
    public void initViews() {
        super.initViews();

        setTitle("选择城市");
        setTitle("输入城市名称");
        searchEdit.setHint("输入城市名称");
        selectedCity = getIntent().getStringExtra(EXTRA_SELECT_CITY);
        // Defaults to true when the extra is missing, as it is after start.
        includeNop = getIntent().getBooleanExtra(EXTRA_IS_INCLUDE, true);
        searchLayout = findViewById(R.id.ll_search_title);
        TextView confirmButton = (TextView) searchLayout.findViewById(R.id.search_confirm);
        // INVISIBLE keeps the confirm control's space in the layout while hiding it; choosing an
        // item confirms instead.
        confirmButton.setVisibility(View.INVISIBLE);
        recyclerView = findViewById(R.id.rxv_fragment_discovery);
        letterView = findViewById(R.id.letter_view);

        // Must run after recyclerView and letterView are found above, since it uses both.
        setupLetterView();
    }

    public static void start(Activity activity, String selectedCity) {
        Intent intent = new Intent(activity, SelectCityActivity.class);
        intent.putExtra(EXTRA_SELECT_CITY, selectedCity);
        activity.startActivity(intent);
    }

    public static void startWithInclude(Activity activity, String selectedCity, boolean isInclude) {
        Intent intent = new Intent(activity, SelectCityActivity.class);
        intent.putExtra(EXTRA_SELECT_CITY, selectedCity);
        intent.putExtra(EXTRA_IS_INCLUDE, isInclude);
        activity.startActivity(intent);
    }

    private void setupLetterView() {
        // The letter callbacks capture this layout manager and scroll it directly.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        letterView.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void onLetter(String character) {
                if (adapter != null) {
                    // Scrolls so the entry at the index findPosition gives for the tapped letter
                    // sits at the top.
                    layoutManager.scrollToPositionWithOffset(adapter.findPosition(character), 0);
                }
            }

            @Override
            public void onDelete() {
                if (adapter != null) {
                    // Returns to the first entry with no offset.
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // Passes the adapter's current cities as the source list for the keyword
                    // search screen; before the response arrives the tap does nothing.
                    SearchCityFromKeyWordsActivity.start(SelectCityActivity.this, adapter.getCities());
                }
            }
        });
    }

    private void loadCities() {
        showLoading();
        CityListReq cityListReq = new CityListReq();
        cityListReq.setParentName("");
        cityListReq.setParentCode("");
        cityListReq.setIsCity(true);
        // The request carries an empty parent name and code, the city flag set, and the includeNop
        // value read in initViews.
        cityListReq.setIncludeNopItem(includeNop);
        HttpUtil.getInstance().post2(this, "https://api.doctor-app.example/bdt/v1/district/list", cityListReq, new OnStringCallBack() {
            @Override
            public void onSuccess(String data) {
                // The loading indicator is dismissed on both the success and the failure path.
                dismissLoading();
                try {
                    CityBean cityBean = GsonUtil.fromJson2(data, CityBean.class);
                    // A parse failure jumps to the catch and leaves adapter null, so the list
                    // stays empty and the null checks elsewhere keep blocking use.
                    cityList = cityBean.getDistrictList();
                    adapter = new CityListAdapter(SelectCityActivity.this, cityList, selectedCity);
                    recyclerView.setAdapter(adapter);
                    adapter.setCallback(new CityListAdapter.ItemCallBackInterface() {
                        @Override
                        public void onItemSelected() {
                            // Selecting an item confirms at once instead of waiting for a confirm
                            // button.
                            confirmSelection();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                dismissLoading();
            }
        });
    }

    @Override
    public void initData() {
        loadCities();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    private void confirmSelection() {
        // Without a loaded list there is nothing to report, and the screen stays open.
        if (adapter == null) {
            return;
        }

        Contact currentSelBean = adapter.getSelectedContact();
        Logger.logError(SelectCityActivity.this, "currentSelBean" + currentSelBean);
        if (currentSelBean != null) {
            // A new City carries only the code and name of the selected Contact; subscribers for
            // CityBean.City receive it.
            CityBean.City city = new CityBean.City();
            city.setCode(currentSelBean.getCode());
            city.setName(currentSelBean.getmName());
            EventBus.getDefault().post(city);
            Logger.logError(SelectCityActivity.this, "[city] " + GsonUtil.toJson2(city));
        }

        // Finishes even when no contact was selected, so the screen can close without posting
        // anything.
        finish();
    }

    @Override
    public void onConfirm() {
        // No action needed
    }

    @Override
    public void onSearch(String keyword) {
        // No action needed
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // No action needed
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_city;
    }
}
