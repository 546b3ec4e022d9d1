/*
 * Lets the user pick a location from a map. A single AMap location fix fills currentAddress,
 * places a marker on the map and starts a paged nearby POI search, and the results fill the bottom
 * list with the current address added as its first entry. Typing in the keyword box requests input
 * tips that fill the top list, and the soft keyboard state decides which of the two lists is
 * visible. The fields currentAddress, poiQuery, poiSearch, poiResult and pageIndex link the
 * search, load-more and result callbacks, while the MapStatusManager singleton holds the search
 * type and the running and show-only flags. Confirming posts the selected entry on EventBus and
 * finishes, and receiving that same event type can replace the current address and start the
 * search again.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.UploadInfo;
import com.amap.api.services.nearby.UploadInfoCallback;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.SearchResultAdapter;
import com.alsanix.skymonkey.doctor.adapter.SearchResultAutoAdapter;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.bean.MapSearchResultEntity;
import com.alsanix.skymonkey.doctor.manager.InputManager;
import com.alsanix.skymonkey.doctor.manager.MapStatusManager;
import com.alsanix.skymonkey.doctor.ui.view.RotateLoading;
import com.alsanix.skymonkey.doctor.utils.InputSoftStatuHelper;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is the callback target for text edits, location fixes, marker and info-window
 * events, tips, POI results, list load-more and keyboard state; onClick is also routed here
 * because views call setOnClickListener(this), which requires BaseActivity to supply the
 * View.OnClickListener type.
 */
public class MapSearchActivity extends BaseActivity implements TextWatcher, AMapLocationListener, AMap.InfoWindowAdapter,
        AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener,
        LocationSource, Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener, XRecyclerView.LoadingListener,
        InputSoftStatuHelper.OnSoftKeyboardStateChangedListener {

    /**
     * The only message handler4 acts on; onPostCreate posts it 200 ms after creation.
     */
    private static final int MSG_SHOW_RESULTS = 1;

    private AMap aMap;
    private MapSearchResultEntity currentAddress; //当前定位信息
    private MapStatusManager mapStatusManager;

    private String keyword = "";
    private AutoCompleteTextView keyWordInput;
    private TextView completeSearchView;
    private RotateLoading loadingView;
    /**
     * Set just before a programmatic setText so that the next onTextChanged call returns early
     * without requesting tips; that call clears the flag again.
     */
    private boolean skipTextChange;

    private ProgressDialog progressDialog = null;
    /**
     * Zero-based page of the current POI search; 0 means the first page, which decides whether
     * results replace or append and whether the spinner or the load-more footer is finished.
     */
    private int pageIndex = 0;
    /**
     * Last accepted result for the current query; onLoadMore reads its page count and stays idle
     * while this is null.
     */
    private PoiResult poiResult; // poi返回的结果
    /**
     * City from the latest successful fix; onTextChanged uses it as the tip keyword when the input
     * is empty.
     */
    private String currentCity;

    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;

    private SearchResultAdapter searchResultAdapter;
    private SearchResultAutoAdapter autoResultAdapter;

    private XRecyclerView topRecyclerView; //输入联想地址
    private XRecyclerView bottomRecyclerView;//自动搜索列表

    private View backButton,  cleanKeyWordsButton;

    private LocationSource.OnLocationChangedListener locationChangedListener;
    private SupportMapFragment mapFragment;

    /**
     * Set to true in deactivate, and only when the search type is 1.
     */
    private boolean locationStopped;

    /**
     * @param searchType 1 : 定位 | 搜索附近医院
     *                   2 : 搜索周边
     */
    public static void start(Activity activity, int searchType, boolean isFromSettings) {
        // isFromSettings travels under the extra "extra_is_show_only_item" and initViews passes it
        // to setMapReady; searchType defaults to -1 when it is missing.
        Intent intent = new Intent(activity, MapSearchActivity.class);
        intent.putExtra("extra_is_show_only_item", isFromSettings);
        intent.putExtra("search_type", searchType);
        activity.startActivity(intent);
    }

    /**
     * Handler created with no explicit looper, so it runs on the thread that constructs the
     * activity. On MSG_SHOW_RESULTS it acts only if the input still has focus, hiding the keyboard
     * and putting the POI list in front of the tips list; other message codes are ignored.
     */
    private Handler handler4 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != MSG_SHOW_RESULTS)
                return;
            if (keyWordInput.hasFocus()) {
                InputManager.getInstance(MapSearchActivity.this).hideKeyboard(keyWordInput); //强制隐藏输入键盘
                bottomRecyclerView.setVisibility(View.VISIBLE);
                topRecyclerView.setVisibility(View.GONE);
            }
        }
    };

    private InputSoftStatuHelper softKeyboardHelper;

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        softKeyboardHelper = new InputSoftStatuHelper(this);
        softKeyboardHelper.addStateListener(this);

        // The 200 ms delay lets the layout settle first, so that a keyboard opened by the input
        // grabbing focus at start-up is closed and the result list is shown.
        handler4.sendEmptyMessageDelayed(MSG_SHOW_RESULTS, 200);
    }

    @Override
    public void initViews() {
        // aMap stays null until the body below assigns it, so the body runs once and later calls
        // do nothing.
        if (aMap == null) {

            if (handler4 == null)
                handler4 = new Handler();

            loadingView = (RotateLoading) findViewById(R.id.rl_load);

            mapStatusManager = MapStatusManager.getInstance();
            // Both intent extras are copied into the shared MapStatusManager, which the search,
            // filter and deactivate code later reads instead of the intent.
            mapStatusManager.setMapReady(getIntent().getBooleanExtra("extra_is_show_only_item", false));
            mapStatusManager.setSearchType(getIntent().getIntExtra("search_type", -1));
            if (mapStatusManager.getSearchType() == -1 && mapStatusManager.getSearchType() > 2)
                throw new IllegalArgumentException("SearchType == -1  or  > 2   医院1   普通2");
            mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            // The map comes from the fragment declared as R.id.map in the layout; every later map
            // call depends on this being non-null.
            aMap = mapFragment.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);

            keyWordInput = findViewById(R.id.keyWord);
            UiUtils.resizeCompoundDrawables(keyWordInput);
            backButton = findViewById(R.id.fl_top_bar_back);
            completeSearchView = findViewById(R.id.tv_complete_search);
            completeSearchView.setEnabled(false);
            initRecyclerViews();
            cleanKeyWordsButton = findViewById(R.id.iv_clean_key_words);

        }
    }

    /**
     * The top list shows input tips with both pull-refresh and load-more off and starts hidden.
     * The bottom list shows POI results and keeps load-more on, so scrolling to its end calls
     * onLoadMore.
     */
    private void initRecyclerViews() {
        topRecyclerView = findViewById(R.id.rv_search_top);
        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(this);
        searchLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topRecyclerView.setLayoutManager(searchLayoutManager);
        topRecyclerView.setPullRefreshEnabled(false);
        topRecyclerView.setLoadingMoreEnabled(false);
        topRecyclerView.setLoadingListener(this);
        topRecyclerView.setVisibility(View.GONE);

        bottomRecyclerView = findViewById(R.id.rv_search_bottom);
        LinearLayoutManager autoResultLayoutManager = new LinearLayoutManager(this);
        autoResultLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bottomRecyclerView.setLayoutManager(autoResultLayoutManager);
        bottomRecyclerView.setPullRefreshEnabled(false);
        bottomRecyclerView.setLoadingListener(this);
        bottomRecyclerView.setVisibility(View.VISIBLE);
    }

    //定位
    private void startLocation() {
        // A client is built only when none exists; deactivate sets it back to null, so a later
        // activate or startLocation can create a fresh one.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
            clientOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式。
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            clientOption.setOnceLocation(true);
            clientOption.setOnceLocationLatest(true);
            // Registering this as the LocationSource and enabling my-location makes the map call
            // activate and deactivate on this activity.
            aMap.setLocationSource(this);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);// 可触发定位并显示定位层
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            aMap.setOnMyLocationChangeListener(this);
            clientOption.setNeedAddress(true);
            clientOption.setGpsFirst(true);
            // The listener is attached before startLocation so the first fix reaches
            // onLocationChanged.
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        }
    }

    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption clientOption = null;

    public MapSearchResultEntity getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(MapSearchResultEntity address) {
        currentAddress = address;
    }

    @Override
    /**
     * 激活定位
     */
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map calls this when my-location is enabled; a client is started only if none is
        // running, which keeps two clients from existing at once.
        if (locationClient == null) {
            Logger.logError(this, "【mLocationClient】 = null");
            startLocation();
        }
        Logger.logError(this, "【定位监听】 activate  ");
    }

    private LocationSource.OnLocationChangedListener activeLocationListener;

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            if (location.getErrorCode() == 0) {
                // 定位精度
                float accuracy = location.getAccuracy();
                String province = location.getProvince();// 省信息
                currentCity = location.getCity();// 城市信息
                String area = location.getDistrict();// 区信息
                String road = location.getStreet();// 街道信息
                String roadNum = location.getStreetNum();// 街道门牌号信息
                String cityCode = location.getCityCode();// 城市编码
                String areaCode = location.getAdCode();// 地区编码
                String locationName = location.getAoiName(); // 获取当前定位点的AOI信息
                String address = location.getAddress(); // 获取详细的地址信息。

                // A repeated fix whose full address equals the current title is ignored, which
                // avoids redrawing and searching for the same place.
                if (currentAddress != null && TextUtils.equals(address, currentAddress.title)) return;

                if (!mapStatusManager.isSearchRunning()) {
                    Logger.logInfo(this, "【定位】");
                    // The running flag is set before deactivate, which then clears it again once
                    // it stops the client.
                    mapStatusManager.setSearchRunning(true);
                    pageIndex = 0;
                    // Clearing the adapter makes showPoiItems build a new one, and on page 0 that
                    // new list starts with the current address.
                    autoResultAdapter = null;
                    // Stops and destroys the client after the first usable fix, so the search
                    // below works from this one position.
                    deactivate();
                    // Built from the full address, city plus district, street plus house number,
                    // area code, city code and the fix coordinates; searchPoi reads its city and
                    // point.
                    currentAddress = new MapSearchResultEntity(address, currentCity + area, road + roadNum, areaCode, cityCode,
                            new LatLonPoint(location.getLatitude(), location.getLongitude()));
                    Logger.logError(this, "【定位信息】" + currentCity + area + road + roadNum + locationName + " Markers = " + aMap.getMapScreenMarkers().size());
                    searchPoi();
                } else {
                    Logger.logError(this, "【非第一次点位】 更新：" + currentCity + area + road + roadNum + locationName + " Markers = " + aMap.getMapScreenMarkers().size());
                }

            } else {
                //显示错误信息
                Logger.logInfo("AmapError", "location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());

            }
        }
    }

    public boolean getLocationStopped() {
        return locationStopped;
    }

    public void setLocationStopped(boolean stopLocation) {
        this.locationStopped = stopLocation;
    }

    @Override
    public void deactivate() {
        Logger.logError(this, "【停止监听】");
        activeLocationListener = null;
        if (locationClient != null) {
            Logger.logError(this, "stopLocation");
            if (mapStatusManager.getSearchType() == 1) locationStopped = true;
            locationClient.stopLocation();
            locationClient.onDestroy();
            mapStatusManager.setSearchRunning(false);
        }
        locationClient = null;
    }

    @Subscribe
    public void eventUpdateCurrentAddress(MapSearchResultEntity entity) {
        if (isFinishing()) return;
        topRecyclerView.setVisibility(View.GONE);
        currentAddress = entity;
        if (mapStatusManager.isShowOnlyItem()) {
            mapStatusManager.setShowOnlyItem(false);
            // Without this flag the setText below would fire onTextChanged and send a tips request
            // for the title.
            skipTextChange = true;
            keyWordInput.setText(entity.title);
            cleanKeyWordsButton.setVisibility(View.VISIBLE);
            // Moves the cursor to the end of the text that was just inserted.
            keyWordInput.setSelection(keyWordInput.getText().toString().length());
            InputManager.getInstance(this).hideKeyboard(keyWordInput);
            if (autoResultAdapter != null)
                autoResultAdapter.clearEntities();
            searchPoi();
        } else if (currentAddress.point != null) {
            showCurrentLocationMarker();
        }
    }

    /**
     * Clears every marker and overlay, moves the camera to currentAddress.point at zoom level 19
     * and adds one marker with the site icon; currentAddress and its point must not be null.
     */
    public void showCurrentLocationMarker() {
        aMap.clear();
        LatLng latLng = new LatLng(currentAddress.point.getLatitude(), currentAddress.point.getLongitude());
        Logger.logError(this, "[移动坐标] = " + latLng.toString());
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19));
        //往地图上添加marker
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.site)));
        aMap.addMarker(markerOptions);
    }

    public void searchPoi() {
        // Resets to page 0, starts the spinner, re-enables the load-more footer and clears any
        // selected row before the new query is sent.
        showCurrentLocationMarker();
        pageIndex = 0;
        loadingView.start();
        bottomRecyclerView.setNoMore(false);
        if (autoResultAdapter != null) autoResultAdapter.clearSelection();
        // Search type 1 queries the keyword "医院" in the category "医疗保健服务" limited to the current
        // city. Any other type uses the current city name as the keyword, with empty category and
        // city.
        poiQuery = new PoiSearch.Query(mapStatusManager.getSearchType() == 1 ? "医院" : currentAddress.city
                , mapStatusManager.getSearchType() == 1 ? "医疗保健服务" : "", mapStatusManager.getSearchType() == 1 ? currentAddress.city : "");
        // 10 items per page, starting at page 0. onLoadMore() advances pageIndex on the same query object.
        poiQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(pageIndex);// 设置查第一页
        // A new query object is created on every call, so results that arrive for an older query
        // fail the equality check in onPoiSearched.
        poiSearch = new PoiSearch(this, poiQuery);

        poiSearch.setOnPoiSearchListener(this);
        // The search circle is centred on the current point, with a radius of 8000 m for type 1
        // and 3000 m otherwise.
        poiSearch.setBound(new PoiSearch.SearchBound(currentAddress.point, mapStatusManager.getSearchType() == 1 ? 8000 : 3000));//设置搜索区域为以当前点为圆心的圆形范围
        poiSearch.searchPOIAsyn();
    }

    /*
注册监听
 */
    @Override
    public void initListeners() {
        // Location starts from here on every SDK level, after all listeners are attached, so
        // callbacks find the views ready.
        keyWordInput.addTextChangedListener(this);
        aMap.setOnMarkerClickListener(this);
        completeSearchView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        aMap.setInfoWindowAdapter(this);
        keyWordInput.setOnClickListener(this);
        cleanKeyWordsButton.setOnClickListener(this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startLocation();
        } else {
            startLocation();
        }
    }

    private UploadInfo uploadInfo;

    /**
     * 附近信息自动上传模式
     */
    private void startNearbyUpload() {
        // The callback builds a fresh UploadInfo with coordinate type 1 and keeps it in the field,
        // and the 10000 argument is the interval handed to the SDK's automatic upload.
        NearbySearch.getInstance(getApplicationContext()).startUploadNearbyInfoAuto(
                new UploadInfoCallback() {
                    @Override
                    public UploadInfo OnUploadInfoCallback() {
                        uploadInfo = new UploadInfo();
                        uploadInfo.setCoordType(1);
                        uploadInfo.setPoint(uploadInfo.getPoint());
                        uploadInfo.setUserID(uploadInfo.getUserID());
                        return uploadInfo;
                    }
                }, 10000);
    }

    /**
     * 删除已上传的附近用户信息
     */
    public void clearNearbyUserInfo() {
        //参数为待删除的userid
        NearbySearch.getInstance(getApplicationContext())
                .setUserID(uploadInfo.getUserID());
        // uploadInfo must already hold the user ID set by the upload callback; the ID is given to
        // the SDK first, then the asynchronous clear is requested.
        NearbySearch.getInstance(getApplicationContext())
                .clearUserInfoAsyn();
    }

    /**
     * 读取搜索关键字，为空时提示
     */
    public void saveKeyword() {
        // The field is overwritten even when the text is empty, in which case a toast asks for a
        // keyword.
        keyword = keyWordInput.getText().toString();
        if ("".equals(keyword)) {
            UiUtils.showToast("请输入搜索关键字");
        }
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    @Override
    public void onRefresh() {
    }

    // 加载下一页
    @Override
    public void onLoadMore() {
        // Needs a query, a search and an accepted result. Pages are zero-based, so with
        // getPageCount() = 3 the calls move pageIndex from 0 to 1 and then to 2, and the next call
        // sets the no-more footer instead.
        if (poiQuery != null && poiSearch != null && poiResult != null) {
            if (poiResult.getPageCount() - 1 > pageIndex) {
                pageIndex++;
                // The same query object is reused and only its page number changes, so the result
                // still equals poiQuery and is accepted.
                poiQuery.setPageNum(pageIndex);
                poiSearch.searchPOIAsyn();

            } else {
                bottomRecyclerView.setNoMore(true);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int before, int counts) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int counts) {
        if (skipTextChange) {
            skipTextChange = false;
            return;
        }

        // The clear button is shown only while the raw text is non-empty.
        cleanKeyWordsButton.setVisibility(TextUtils.isEmpty(sequence) ? View.GONE : View.VISIBLE);
        final String newText = sequence.toString().trim();

        //根据关键字显示相关属性
        InputtipsQuery inputquery = new InputtipsQuery(TextUtils.isEmpty(newText) ? currentCity : newText, null);
        Inputtips inputTips = new Inputtips(MapSearchActivity.this, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void afterTextChanged(Editable sequence) {
    }

    @Override
    /**
     * 当前关键字提示推荐回调
     */
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // 1000 is the success code these search callbacks compare against. Only tips with both a
        // POI ID and a point become entries, so suggestions without a location are dropped. If
        // none survive, the top list keeps its previous content; otherwise the adapter is created
        // on the first batch and refilled on later ones.
        if (rCode == 1000) {
            List<MapSearchResultEntity> entities = new ArrayList<>();
            for (int i = 0; i < tipList.size(); i++) {
                Logger.logInfo(this, tipList.get(i).toString()
                        + "\n");
                String dis = tipList.get(i).getName();
                String id = tipList.get(i).getPoiID();
                String address = tipList.get(i).getDistrict()
                        + tipList.get(i).getAddress();
                String cityCode = tipList.get(i).getAdcode();
                LatLonPoint point = tipList.get(i).getPoint();
                if (!TextUtils.isEmpty(id) && point != null)
                    entities.add(new MapSearchResultEntity(dis, tipList.get(i).getDistrict(), tipList.get(i).getAddress(), cityCode, "", point));
            }

            if (entities.size() != 0) {
                if (searchResultAdapter == null) {
                    searchResultAdapter = new SearchResultAdapter(entities);
                    topRecyclerView.setAdapter(searchResultAdapter);
                } else {
                    searchResultAdapter.setEntities(entities);
                }
            }
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Runs whatever the result code is: page 0 stops the spinner and enables the confirm
        // button, and later pages end the load-more footer so it does not stay spinning after a
        // failure.
        if (pageIndex == 0) {
            loadingView.stop();
            completeSearchView.setEnabled(true);
        } else {
            bottomRecyclerView.loadMoreComplete();
        }

        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // searchPoi and onLoadMore() share poiQuery, while searchPoi builds a new query each time.
                // Results from a query that has since been replaced fail this check and are
                // dropped.
                if (result.getQuery().equals(poiQuery)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得当前页的poiitem数据
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键字相关的建议城市
                    if (poiItems != null && poiItems.size() > 0) {
                        showPoiItems(poiItems);
                    } else {
                        // With no POIs, any suggested cities are only logged; with no suggestions
                        // either, an empty-list label is set, but only while no result adapter
                        // exists yet.
                        if (suggestionCities != null && suggestionCities.size() > 0) {
                            showSuggestionCities(suggestionCities);
                        } else {
                            if (autoResultAdapter == null) {
                                TextView emptyView = new TextView(this);
                                emptyView.setText("无结果");
                                emptyView.setTextSize(14);
                                emptyView.setTextColor(getResources().getColor(R.color.colorBlueDef));
                                bottomRecyclerView.setEmptyView(emptyView);
                            }
                        }
                    }
                }
            } else {
                // A success code with a null result or query gets the same empty-list label, again
                // only when there is no adapter yet.
                if (autoResultAdapter == null) {
                    TextView emptyView = new TextView(this);
                    emptyView.setText("无结果");
                    emptyView.setTextSize(14);
                    emptyView.setTextColor(getResources().getColor(R.color.colorBlueDef));
                    bottomRecyclerView.setEmptyView(emptyView);
                }
            }

        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Turns POIs into list entries according to the search type, then either builds the adapter or
     * replaces or extends its rows depending on pageIndex.
     */
    private void showPoiItems(List<PoiItem> poiItems) {
        List<MapSearchResultEntity> entities = new ArrayList<>();
        for (int i = 0; i < poiItems.size(); i++) {
            PoiItem poiItem = poiItems.get(i);
            String name = poiItem.getTitle();
            String code = poiItem.getCityCode();
            Logger.logError(this, "【自动搜索条目】" + poiItem.toString()

            );
            // Because && binds tighter than ||, names containing "中医", "门诊" or "卫生" enter this
            // branch for any search type, while "医院" and "诊所" qualify only for type 1; all of them
            // must then pass the exclusion words below.
            if (mapStatusManager.getSearchType() == 1 && (name.contains("医院") || name.contains("诊所"))
                    || name.contains("中医") || name.contains("门诊") || name.contains("卫生")) {
                // Drops names that contain any listed word, such as compass-point gates, inpatient
                // wards, offices, service centres, parking and restaurants.
                if (!name.contains("东门") && !name.contains("西门") && !name.contains("南门") && !name.contains("北门")
                        && !name.contains("住院") && !name.contains("会议") && !name.contains("办公楼") && !name.contains("办公室")
                        && !name.contains("服务中心") && !name.contains("停车场") && !name.contains("餐厅"))
                    entities.add(new MapSearchResultEntity(poiItem.getTitle(), poiItem.getCityName() + poiItem.getAdName(), poiItem.getSnippet(), poiItem.getAdCode(), code, poiItem.getLatLonPoint()));
            } else if (mapStatusManager.getSearchType() == 2) {
                MapSearchResultEntity entity = new MapSearchResultEntity(poiItem.getTitle(), poiItem.getCityName() + poiItem.getAdName(), poiItem.getSnippet(), poiItem.getAdCode(), code, poiItem.getLatLonPoint());
                entities.add(entity);
                Logger.logError(this, entity.toString());
            }
        }

        if (autoResultAdapter == null) {
            // On page 0 the current address is put first when the list is empty or when the first
            // title does not contain the current title; for example a current title "A" and a
            // first title "A Clinic" means nothing is inserted.
            if (pageIndex == 0 && (entities.isEmpty() || !entities.get(0).title.contains(currentAddress.title)))
                entities.add(0, currentAddress);
            autoResultAdapter = new SearchResultAutoAdapter(entities);
            bottomRecyclerView.setAdapter(autoResultAdapter);
        } else {
            if (pageIndex == 0 && (entities.isEmpty() || !entities.get(0).title.contains(currentAddress.title)))
                entities.add(0, currentAddress);
            // Page 0 replaces all rows, while later pages from onLoadMore are appended.
            if (pageIndex == 0)
                autoResultAdapter.setEntities(entities);
            else
                autoResultAdapter.appendEntities(entities);
        }
    }

    /**
     * 显示进度条对话框
     */
    private void showProgressDialog() {
        // One dialog is reused across calls; it shows a spinner and cannot be dismissed by the
        // user.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            // Any exception thrown by dismiss, such as one raised when the window is already gone,
            // is caught and only printed.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Returning false lets the map still run its default marker handling after the info window
        // is shown.
        marker.showInfoWindow();
        return false;
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        // Returning a non-null view here means the map uses this whole custom window, filled with
        // the marker's title and snippet, and getInfoContents is not used for it.
        View view = getLayoutInflater().inflate(R.layout.poikeywordsearch_uri,
                null);
        TextView title = ((TextView) view.findViewById(R.id.title));
        title.setText(marker.getTitle());
        TextView snippet = ((TextView) view.findViewById(R.id.snippet));
        snippet.setText(marker.getSnippet());

        ImageButton button = ((ImageButton) view.findViewById(R.id.start_amap_app));
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Null leaves the default window contents in place.
        return null;
    }

    /*
     * 判断高德地图app是否已经安装
     */
    public boolean isAmapInstalled() {
        PackageInfo packageInfo = null;
        try {
            // A missing package throws NameNotFoundException, which leaves packageInfo null, so
            // the method returns false.
            packageInfo = getPackageManager().getPackageInfo(
                    "com.autonavi.minimap", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取程序显示的名字
     */
    public String getAppName() {

        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            // Looks up this app's own package and returns its display label.
            packageManager = getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        String appName = (String) packageManager.getApplicationLabel(applicationInfo);
        return appName;
    }

    private void showSuggestionCities(List<SuggestionCity> cities) {
        // The text listing each suggested city's name, phone area code and ad code is only written
        // to the log.
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        Logger.logInfo(this, "[推荐城市]  " + infomation);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_search;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clean_key_words:
                // Clearing the text fires onTextChanged, which hides the clear button and requests
                // tips for the current city.
                keyWordInput.setText("");
                break;
            case R.id.keyWord:
                // Tapping the input hides the POI list; onStateChanged then sets both lists when
                // the keyboard opens.
                bottomRecyclerView.setVisibility(View.GONE);
                break;
            case R.id.fl_top_bar_back:
                finish();
                break;
            case R.id.tv_complete_search:
                // onStateChanged sets this label while the keyboard is shown, and in that state
                // the button only closes the keyboard.
                if (TextUtils.equals("取消", completeSearchView.getText())) {
                    if (keyWordInput.hasFocus()) {
                        InputManager.getInstance(this).hideKeyboard(keyWordInput);
                    }
                    return;
                }

                // With an address and a result adapter, the selected entry is posted to
                // subscribers; with no selected row the method returns and the activity stays
                // open.
                if (currentAddress != null) {

                    mapStatusManager.setShowOnlyItem(false);
                    if (autoResultAdapter != null) {
                        MapSearchResultEntity entity = autoResultAdapter.getSelectedEntity();
                        if (entity == null) return;
                        Logger.logError(this, "【完成选中地区】" + entity.toString());
                        EventBus.getDefault().post(entity);
                    }
                }
                // Reached without posting when there is no current address or no adapter yet.
                finish();
                break;
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Fixes reported by the map's own location layer move currentAddress to the new
        // coordinates and run the search again; currentAddress must already be set by
        // onLocationChanged.
        Logger.logError(this, "【onMyLocationChange】");
        currentAddress.point = new LatLonPoint(location.getLatitude(), location.getLongitude());
        searchPoi();
    }

    @Override
    protected void onDestroy() {
        InputManager.getInstance(this).hideKeyboard(keyWordInput);
        if (null != locationClient) {
            // A client still running at this point is destroyed so it does not outlive the
            // activity.
            locationClient.onDestroy();
        }
        // The shared MapStatusManager is cleared so the next screen starts from a fresh state.
        MapStatusManager.getInstance().clearInstance();
        super.onDestroy();
    }

    @Override
    public void onStateChanged(boolean shown, int sHeight) {
        // While the keyboard is shown, the tips list and the "取消" label replace the POI list, the
        // back button and "确定"; closing the keyboard restores them. An empty input triggers
        // onTextChanged by hand so tips for the current city appear at once.
        bottomRecyclerView.setVisibility(shown ? View.GONE : View.VISIBLE);
        topRecyclerView.setVisibility(shown ? View.VISIBLE : View.GONE);
        backButton.setVisibility(shown ? View.GONE : View.VISIBLE);

        completeSearchView.setText(shown ? "取消" : "确定");
        if (shown)
            if (TextUtils.isEmpty(keyWordInput.getText()))
                onTextChanged("", 0, 0, 0);
    }

}
