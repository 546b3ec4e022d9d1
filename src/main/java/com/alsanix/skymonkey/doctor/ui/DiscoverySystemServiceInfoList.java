/*
 * Shows the service notification list as a paged, load-more-only list. Each resume resets to page
 * 1 and calls loadData, which posts the page request. On success it either appends to the existing
 * adapter (load-more) or builds a fresh adapter with a time header. The parsed response is kept in
 * paramBean and drives both the header time and the load-more stop test, and its last time is
 * written to shared preferences. Tapping an item routes on the first two characters of its type to
 * a physician-auth lookup, a title-auth lookup or the doctor info screen; each lookup picks a
 * screen from a returned status code.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.MyDiscoverySystemServiceInfoListAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.bean.DiscoveryServiceInfoListParamBean;
import com.alsanix.skymonkey.doctor.bean.DiscoveryServiceInfoListParamBeanDateBean;
import com.alsanix.skymonkey.doctor.bean.PersonalCenterEntity;
import com.alsanix.skymonkey.doctor.bean.PublicParamPageWithTimeBean;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.db.RealmHelper;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.view.status_view.MultiViewHelper;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.time.MessageDateUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.Date;
import java.util.List;

/**
 *
 * Description:服务通知
 */

public class DiscoverySystemServiceInfoList extends BasePubLeftActivity {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page number sent with the next request; reset to 1 on each resume and raised by one before
     * each load-more request.
     */
    private int page = 1;
    /**
     * True only while a load-more request is outstanding, telling onSuccess to append instead of
     * replacing the adapter. It is cleared on every success but left set on failure, so a retry
     * still appends.
     */
    private boolean loadingMore = false;
    private MyDiscoverySystemServiceInfoListAdapter adapter;
    /**
     * Last parsed list response, null until the first success. Its page, page size and total count
     * decide whether load-more fetches, and its last time feeds the header.
     */
    private DiscoveryServiceInfoListParamBean paramBean;
    private LinearLayout nullLayout;
    private LinearLayout contentLayout;
    /**
     * Switches contentLayout between the content view and the disconnect view with its retry
     * action.
     */
    MultiViewHelper multiViewHelper;
    private RealmHelper realmHelper;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_discovery_systeminfo_list;
    }

    @Override
    public String getBarTitle() {
        return "服务通知";
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void initViews() {
        super.initViews();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.discovery_systeminfo_list_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.discovery_systeminfo_list_recycler);
        // A vertical grid with one span lays the items out as a single column.
        GridLayoutManager gridLayout = new GridLayoutManager(this, 1);
        gridLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayout);
        contentLayout = findViewById(R.id.ll_content);
        multiViewHelper = new MultiViewHelper(contentLayout);
        nullLayout = findViewById(R.id.ll_discovery_null_layout);
        // Pull-down refresh is off, so new data only arrives from onResume, load-more or a
        // disconnect retry.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Stops once the last response's page times its page size reaches the total count.
                // For example, page 2 with size 10 and total 20 gives 20 >= 20, so only the
                // spinner is closed and nothing is requested.
                if (paramBean.getPage() * paramBean.getPageSize() >= paramBean.getTotalCount()) {
                    finishRefresh();
                } else {
                    // The page is raised before the request, so a failed load-more retried from
                    // the disconnect view asks for the same page again.
                    page++;
                    loadingMore = true;
                    loadData();
                }
            }
        });
    }

    private void loadData() {

        // The loading dialog shown here is dismissed in both the success and failure callbacks.
        LoadingUtils.showLoading(DiscoverySystemServiceInfoList.this, "请稍候...");

        long time = (long) SharePreferencesFactory.getDefault().getValue("discovery_systemserviceinfo_list_time", 0L);
        PublicParamPageWithTimeBean bean = new PublicParamPageWithTimeBean();
        bean.setPage(page);
        bean.setStartTime(0L);
        bean.setApp(1);

        HttpUtil.getInstance().post2(DiscoverySystemServiceInfoList.this, "https://api.doctorapp.example/mem/v1/system-msg/list", bean, new OnStringCallBack() {
            @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
            @Override
            public void onSuccess(String result) {
                try {
                    LoadingUtils.dismissLoading();

                    // Closes any running refresh or load-more spinner before the new data is
                    // shown.
                    finishRefresh();
                    multiViewHelper.showContent();

                    // 解析数据
                    paramBean = GsonUtil.fromJson2(result, DiscoveryServiceInfoListParamBean.class);
                    List<DiscoveryServiceInfoListParamBeanDateBean> dateList = paramBean.getData();
                    // Stores this response's last time under the same key read at the start of
                    // this method.
                    SharePreferencesFactory.getDefault().putValue("discovery_systemserviceinfo_list_time", paramBean.getLastTime());

                    // A load-more response appends its items to the current adapter and keeps the
                    // list showing, even when the page is empty.
                    if (loadingMore && adapter != null) {
                        loadingMore = false;
                        if (dateList != null) {
                            adapter.addData(dateList);
                        }
                        return;
                    }
                    loadingMore = false;
                    // Any other successful response builds a new adapter from that response's data
                    // alone and replaces the previous one.
                    adapter = new MyDiscoverySystemServiceInfoListAdapter(dateList, R.layout.item_discovery_of_system_info_new);
                    // createHeaderView reads paramBean, so it must run after the parse above; the
                    // header shows this response's last time.
                    adapter.addHeaderView(createHeaderView());
                    // Lets the header stay visible together with the adapter's empty view instead
                    // of being hidden by it.
                    adapter.setHeaderAndEmpty(true);
                    recyclerView.setAdapter(adapter);
                    // A null or empty list hides the list, shows the empty layout and returns
                    // before any click listener is attached. A later non-empty full load restores
                    // the list's visibility.
                    if (dateList == null) {
                        refreshLayout.setVisibility(View.GONE);
                        nullLayout.setVisibility(View.VISIBLE);
                        return;
                    } else if (dateList.size() == 0) {
                        refreshLayout.setVisibility(View.GONE);
                        nullLayout.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        nullLayout.setVisibility(View.GONE);
                    }
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                            try {
                                // This reads the activity's adapter field, not the callback's
                                // adapter1, so it uses whichever adapter is attached, including
                                // items appended by load-more. A null type or one shorter than two
                                // characters throws and is swallowed by the catch below.
                                String content = adapter.getData().get(position).getType();
                                String zType = null;
                                // The two-character prefix is mapped to a code, then the code to
                                // an action. For example, a type starting with "22" gives "1" and
                                // runs the title-auth lookup; any prefix other than 21, 22 or 23
                                // gives "-1" and does nothing.
                                switch (content.substring(0, 2)) {
                                    case "21":
                                        zType = "0";
                                        break;
                                    case "22":
                                        zType = "1";
                                        break;
                                    case "23":
                                        zType = "2";
                                        break;
                                    default:
                                        zType = "-1";
                                        break;
                                }
                                switch (zType) {
                                    case "0":
                                        checkPhysicianAuth();
                                        break;
                                    case "1":
                                        requestTitleAuth();
                                        break;
                                    case "2":
                                        openDoctorInfo();
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void requestTitleAuth() {
                            // Posts with no body; the title auth status in the response picks the
                            // next screen.
                            HttpUtil.getInstance().post2(DiscoverySystemServiceInfoList.this, "https://api.doctorapp.example/mem/v1/doctor/approval/title-auth-info", null, new OnStringCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        LoadingUtils.dismissLoading();
                                        PersonalCenterEntity.TitleAuthInfoBean bean = GsonUtil.fromJson2(result, PersonalCenterEntity.TitleAuthInfoBean.class);
                                        // Statuses 0 and 3 pass the title code and name on to
                                        // their screens, 1 and 2 open their screens without
                                        // extras, and any other value opens nothing.
                                        switch (bean.getTitleAuthStatus()) {
                                            case 0:
                                                Intent intent = new Intent(DiscoverySystemServiceInfoList.this, LevelApproveActivity.class);
                                                intent.putExtra("code", bean.getTitleCode());
                                                intent.putExtra("title", bean.getTitleName());
                                                startActivity(intent);
                                                break;
                                            case 1:
                                                Intent intentOne = new Intent(DiscoverySystemServiceInfoList.this, LevelApproveIngActivity.class);
                                                startActivity(intentOne);
                                                break;
                                            case 2:
                                                Intent intentSuccess = new Intent(DiscoverySystemServiceInfoList.this, LevelApproveSuccessActivity.class);
                                                startActivity(intentSuccess);
                                                break;
                                            case 3:
                                                Intent intentTwo;
                                                intentTwo = new Intent(DiscoverySystemServiceInfoList.this, LevelFailureActivity.class);
                                                intentTwo.putExtra("code", bean.getTitleCode());
                                                intentTwo.putExtra("title", bean.getTitleName());
                                                startActivity(intentTwo);
                                            default:
                                                break;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    // A failed lookup only dismisses the loading dialog; no screen
                                    // opens.
                                    LoadingUtils.dismissLoading();
                                }
                            });

                        }
                    });

                } catch (Exception e) {
                    // Parse or view errors end the callback here and are printed and logged with
                    // their message.
                    e.printStackTrace();
                    Logger.logError("URL_DISCOVERY_SYSTEMINFO_LIST_Err", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Exception exception) {
                try {
                    LoadingUtils.dismissLoading();
                    finishRefresh();
                    // Retry calls loadData with page and loadingMore unchanged, so it repeats the
                    // request that failed.
                    multiViewHelper.showDisconnect(new MultiViewHelper.OnDisconnectClickListener() {
                        @Override
                        public void onRetry() {
                            loadData();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Opens the doctor info screen directly, without a server lookup; used for item types starting
     * with "23".
     */
    private void openDoctorInfo() {
        Intent intent = new Intent(this, DoctorInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Posts with no body and opens the screen matching the physician auth status: 1, 2 and 3 each
     * map to one screen, and any other value opens nothing. Failures only dismiss the loading
     * dialog.
     */
    private void checkPhysicianAuth() {
        HttpUtil.getInstance().post2(DiscoverySystemServiceInfoList.this, "https://api.doctorapp.example/mem/v1/doctor/approval/physician-auth-info", null, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    LoadingUtils.dismissLoading();
                    PersonalCenterEntity.PhysicianAuthInfoBean bean = GsonUtil.fromJson2(result, PersonalCenterEntity.PhysicianAuthInfoBean.class);
                    Intent intent;
                    switch (bean.getPhysicianAuthStatus()) {
                        case 1:
                            intent = new Intent(DiscoverySystemServiceInfoList.this, CenterAuditActivity.class);
                            startActivity(intent);
                            break;
                        case 2:
                            intent = new Intent(DiscoverySystemServiceInfoList.this, ApproveSuccessActivity.class);
                            startActivity(intent);
                            break;
                        case 3:
                            intent = new Intent(DiscoverySystemServiceInfoList.this, ApproveFailActivity.class);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception exception) {
                LoadingUtils.dismissLoading();
            }
        });
    }

    /**
     * Inflates the header with no parent and sets its time text from paramBean's last time, so
     * paramBean must already be non-null when this is called.
     */
    private View createHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.item_time_header, null);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_receive_sys_info_time);
        tvTime.setText(MessageDateUtils.formatMessageTime(new Date(paramBean.getLastTime())));
        return view;
    }

    @Override
    public void initData() {
        realmHelper = new RealmHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads as a fresh load from page 1, so the adapter is rebuilt and items
        // fetched earlier by load-more are dropped.
        page = 1;
        loadingMore = false;
        loadData();
    }

    /**
     * Ends whichever of the refresh and load-more animations is running; when neither runs, the
     * call does nothing.
     */
    private void finishRefresh() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * Opens this screen from any context with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, DiscoverySystemServiceInfoList.class);
        context.startActivity(starter);
    }
}
