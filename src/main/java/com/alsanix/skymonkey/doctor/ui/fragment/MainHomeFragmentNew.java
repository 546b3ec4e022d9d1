/*
 * Runs the doctor home tab. On resume it reads the cached auth status and then, if the network is
 * connected, fetches the home summary and the banner list; otherwise it offers a retry dialog. The
 * home response sets approveStatus and the balance display, chooses between the auth-prompt panel
 * and the service-toggle panel, and dims the gated entries. It then starts a badge sync, whose
 * result is written to Realm and read back to draw the invitation and order badges and the main
 * badge flag. Clicks branch on approveStatus, and the requesting flag keeps home requests from
 * overlapping across resume, tab visibility and pull-to-refresh.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.blankj.utilcode.util.NetworkUtils;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseStateFragment;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.BadgeBean;
import com.alsanix.skymonkey.doctor.bean.BannerBeanv2;
import com.alsanix.skymonkey.doctor.bean.LogOutinEventBusBean;
import com.alsanix.skymonkey.doctor.bean.MainHomeNewBean;
import com.alsanix.skymonkey.doctor.bean.ServiceToggleResult;
import com.alsanix.skymonkey.doctor.bean.realmbean.BadgeReamlBean;
import com.alsanix.skymonkey.doctor.bean.realmbean.BadgeReamlInsertBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.BadgeRequest;
import com.alsanix.skymonkey.doctor.bean.reqbean.HomeRequestBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.ServiceToggle;
import com.alsanix.skymonkey.doctor.cache.BadgeViewControl;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.db.RealmHelper;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBackSupportTime;
import com.alsanix.skymonkey.doctor.patientmanagement.PatientManagementActivity;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.ui.CaptureActivity;
import com.alsanix.skymonkey.doctor.ui.ConsultedListActivity;
import com.alsanix.skymonkey.doctor.ui.HomePageActivity;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.ui.MyQRActivity;
import com.alsanix.skymonkey.doctor.ui.NewInformationActivity;
import com.alsanix.skymonkey.doctor.ui.PhysicianInfoActivity;
import com.alsanix.skymonkey.doctor.ui.PublicH5Activity;
import com.alsanix.skymonkey.doctor.ui.RecommendDoctorListActivity;
import com.alsanix.skymonkey.doctor.ui.ServiceSettingsActivity;
import com.alsanix.skymonkey.doctor.ui.WebViewActivity;
import com.alsanix.skymonkey.doctor.ui.view.BadgeFactory;
import com.alsanix.skymonkey.doctor.ui.view.BadgeView;
import com.alsanix.skymonkey.doctor.ui.view.NetWorkImageHolderView;
import com.alsanix.skymonkey.doctor.ui.view.NoViewPager;
import com.alsanix.skymonkey.doctor.ui.view.SlipButton;
import com.alsanix.skymonkey.doctor.utils.BeanCopyUtils;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;
import com.alsanix.skymonkey.doctor.walletaccount.Wallet9KActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.Subscribe;

/**
 * @Description 首页
 */
public class MainHomeFragmentNew extends BaseStateFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private BadgeView inviteBadgeView;
    private BadgeView orderBadgeView;
    private TextView inviteBadgeText;
    private TextView orderBadgeText;
    /**
     * Holds headerEvent at index 0, followed by the events of the latest home response.
     * loadHomeData rebuilds it by clearing, re-adding the header and appending the server list, so
     * the header is never lost or duplicated.
     */
    private List<MainHomeNewBean.EventsBean> events = new ArrayList<>();
    /**
     * Auth status from the cached doctor data or the latest home response. The value 2 unlocks
     * every entry in onClick and the full UI; 1 shows the under-review prompt; 0, 5 and 6 show the
     * certify prompt; 0, 3, 4 and 5 get the certify dialog on gated clicks.
     */
    private int approveStatus;
    /**
     * Raw balance string from the last home response. The money toggle shows it in full or masked
     * with asterisks, and an empty value shows dashes instead.
     */
    private String balance;
    private TextView infoText;
    private ImageView bottomImage;
    private TextView hintTextFirst;
    private TextView hintTextSecond;
    private ImageView appDirectionsImage;
    private TextView realTimeTitleText;
    private TextView newsTitleText;
    private SwipeRefreshLayout refreshLayout;
    private ScheduledExecutorService scheduledExecutor;
    private RelativeLayout orderLineLayout;
    private TextView tvMoney;
    private TextView moneyToggle;
    private LinearLayout consultationListLayout;
    private LinearLayout withdrawLayout;
    private LinearLayout zxingLayout;
    private LinearLayout recommendLayout;
    private LinearLayout strategyLayout;
    private LinearLayout addressLayout;
    private LinearLayout closeLineLayout;
    private LinearLayout openLineLayout;
    private ImageView startServerImage;
    private ImageView stopServerImage;
    private RelativeLayout doctorGoNameLayout;
    private RelativeLayout serviceToggleLayout;
    private TextView bottomText;
    private LinearLayout servicePriceLayout;
    private RelativeLayout consultationInvitationLayout;
    private LinearLayout allDoctorLayout;
    private int zeroCount = 0;
    /**
     * Largest count among the type 11 and type 12 badge records found by refreshBadgeViews, or 0
     * when there are none. A non-zero value always turns the main badge on.
     */
    private int maxBadgeCount;
    /**
     * Reusable buffer for the badges in one sync response. It is cleared at the start of each
     * response before being written to Realm, so badges from an earlier sync are not saved again.
     */
    private List<BadgeReamlBean> badgeBeans;
    private RealmHelper realmHelper;
    /**
     * Set just before the home POST and cleared first thing in both callbacks. While it is true,
     * loadHomeData returns at once and setUserVisibleHint skips its reload, so only one home
     * request is in flight.
     */
    private boolean requesting = false;//网络请求标记
    private LinearLayout patientManagementLayout;
    private List<String> bannerImages;
    private BannerBeanv2 bannerBean;


    /**
     * Counts of every type 11 and type 12 record seen in one refreshBadgeViews pass, rebuilt on
     * each call and used only to compute maxBadgeCount.
     */
    private List<Integer> badgeCounts;

    private TextView realTimePlayingText;
    private TextView spareText;
    private LinearLayout spareLayoutA;
    private LinearLayout spareLayoutB;
    private LinearLayout spareLayoutC;
    private LinearLayout spareLayoutD;
    private LinearLayout dotGroup;
    private SlipButton slipButton = null;
    private NoViewPager viewPager;
    private ConvenientBanner banner;

    /**
     * Placeholder event created once in initView. It is re-inserted at index 0 of events on every
     * home response.
     */
    private MainHomeNewBean.EventsBean headerEvent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags go on the host activity's window, so the translucent status bar and the
        // turn-on and keep-on screen behaviour cover everything shown in that window, not just
        // this fragment.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public Object initFragment() {
        // Returns the layout resource for this screen. Every id that initView looks up in rootView
        // must exist in this layout, or the later listener calls in initData will fail on a null
        // view.
        return R.layout.fragment_main_home_new;
    }

    @Override
    public void initView() {
        // Prepares BadgeFactory and creates the RealmHelper that both syncBadges and
        // refreshBadgeViews depend on, so this must run before any badge sync.
        BadgeFactory.init(getActivity());
        realmHelper = new RealmHelper(getActivity());
        inviteBadgeText = rootView.findViewById(R.id.line_badge_invita);
        orderBadgeText = rootView.findViewById(R.id.line_badge_order);
        bottomImage = rootView.findViewById(R.id.iv_bottom);
        hintTextFirst = rootView.findViewById(R.id.tv_hint1);
        hintTextSecond = rootView.findViewById(R.id.tv_hint2);
        realTimePlayingText = rootView.findViewById(R.id.real_time_playing);
        viewPager = rootView.findViewById(R.id.view_pager);
        dotGroup = rootView.findViewById(R.id.dotgroup);
        realTimeTitleText = rootView.findViewById(R.id.real_time_title);
        newsTitleText = rootView.findViewById(R.id.news_title);
        infoText = rootView.findViewById(R.id.tv_info);
        stopServerImage = rootView.findViewById(R.id.ll_stop_server);
        startServerImage = rootView.findViewById(R.id.ll_start_server);
        doctorGoNameLayout = rootView.findViewById(R.id.doctor_go_name);
        bottomText = rootView.findViewById(R.id.bottom_tv);
        serviceToggleLayout = rootView.findViewById(R.id.rl_service_toggle);
        consultationInvitationLayout = rootView.findViewById(R.id.ll_consultate_invitation);
        orderLineLayout = rootView.findViewById(R.id.fragment_home_order_line);
        tvMoney = rootView.findViewById(R.id.fragment_home_tv_money);
        moneyToggle = rootView.findViewById(R.id.fragment_home_img);
        consultationListLayout = rootView.findViewById(R.id.fragment_main_consultation_list);
        withdrawLayout = rootView.findViewById(R.id.fragment_main_withdraw_deposit);
        zxingLayout = rootView.findViewById(R.id.fragment_rq_zxing);
        recommendLayout = rootView.findViewById(R.id.fragment_main_recommend_satisfaction);
        strategyLayout = rootView.findViewById(R.id.fragment_main_strategy);
        addressLayout = rootView.findViewById(R.id.fragment_main_address);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        closeLineLayout = rootView.findViewById(R.id.success_visic_close_line);
        openLineLayout = rootView.findViewById(R.id.success_visic_open_line);
        // The two line layouts and the auth-prompt panel start hidden. loadHomeData shows
        // doctorGoNameLayout later, only when approveStatus is not 2.
        closeLineLayout.setVisibility(View.GONE);
        openLineLayout.setVisibility(View.GONE);
        doctorGoNameLayout.setVisibility(View.GONE);
        appDirectionsImage = rootView.findViewById(R.id.iv_app_directions);
        servicePriceLayout = rootView.findViewById(R.id.ll_set_service_price);
        patientManagementLayout = rootView.findViewById(R.id.fragment_main_patient_management);
        allDoctorLayout = rootView.findViewById(R.id.ll_all_doctor);
        // Seeds events with the header before any response arrives, so index 0 is filled from the
        // start.
        headerEvent = new MainHomeNewBean.EventsBean();
        events.add(headerEvent);
        banner = rootView.findViewById(R.id.banner);
    }

    /**
     * 初始化角标控件
     */
    private void initBadgeViews() {
        String userId = JKUser.getInstance().getUserId();
        boolean mainHome9KStrategy = (boolean) SharePreferencesFactory.getDefault().getValue("main_home_9k_strategy" + userId, false);
        boolean mainHomeZXING = (boolean) SharePreferencesFactory.getDefault().getValue("main_home_zxing" + userId, false);

        // BadgeView instances are created lazily and only once; later calls from each home
        // response keep the existing ones.
        if (orderBadgeView == null) {
            orderBadgeView = new BadgeView(getActivity());
        }
        if (inviteBadgeView == null) {
            inviteBadgeView = new BadgeView(getActivity());
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            Logger.logError(this, "onHiddenChanged");
        }
        if (isVisibleToUser && !requesting) {//切换回前台
            if (viewPager != null)
                loadHomeData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
    @Override
    public void initData() {
        // This fragment is the single click listener for every entry, and onClick dispatches on
        // the view id. An id registered here with no case in the unapproved branch reaches the
        // fallback prompt instead of doing nothing.
        orderLineLayout.setOnClickListener(this);//首页-预约线下
        moneyToggle.setOnClickListener(this);
        consultationListLayout.setOnClickListener(this);//咨询列表
        withdrawLayout.setOnClickListener(this);//提现
        zxingLayout.setOnClickListener(this);// 二维码
        recommendLayout.setOnClickListener(this);
        strategyLayout.setOnClickListener(this);// 9k攻略
        addressLayout.setOnClickListener(this);
        consultationInvitationLayout.setOnClickListener(this);
        // Pull-to-refresh goes to onRefresh, which reloads only the home data and not the banner.
        refreshLayout.setOnRefreshListener(this);
        startServerImage.setOnClickListener(this);
        stopServerImage.setOnClickListener(this);
        bottomText.setOnClickListener(this);
        doctorGoNameLayout.setOnClickListener(this);
        servicePriceLayout.setOnClickListener(this);
        patientManagementLayout.setOnClickListener(this);
        appDirectionsImage.setOnClickListener(this);
        allDoctorLayout.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        // Order matters here: the auth status is refreshed first so that onClick sees a current
        // value even if the network request fails. An exception while reading it is swallowed, and
        // approveStatus keeps its previous value, which starts at 0.
        super.onResume();
        try {
            approveStatus = BeanCopyUtils.getDoctorData().getPhysicianAuthStatus();//认证状态
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applies the service state last stored in JKUser before the network round trip;
        // loadHomeData stores a fresh one on success.
        updateServerButtons(JKUser.getInstance().isServerStatus());

        // When NetworkUtils.isConnected() returns false, a dialog offers a retry through refreshData. Cancelling leaves
        // the page as it is.
        if (NetworkUtils.isConnected()) {
            refreshData();
        } else {
            try {
                DialogHelp.showSimpleDialog("您的网络未连接，请连接网络后点击刷新按钮", "取消", "刷新", new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {
                        refreshData();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        loadHomeData();
        loadBanner();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * EventBus subscriber for a posted service toggle result. With the default thread mode it runs
     * on the thread that posted, and since it touches views, the post must come from the main
     * thread.
     */
    @Subscribe
    public void eventServerStatus(ServiceToggleResult eventBusBean) {
        updateServerButtons(eventBusBean.isOpenClinicStatus());
    }

    /**
     * 请求首页数据
     */
    public void loadHomeData() {
        // A stored user id of -1 means no logged-in user. The method then returns before setting
        // requesting, so a later call after login can still proceed.
        int userId = (int) SharePreferencesFactory.getUserConfig().getValue("user_id", -1);
        Logger.logError("Login", "MainHome - userId == " + userId);
        if (userId == -1) {
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;

        HomeRequestBean homeRequestBean = new HomeRequestBean();
        homeRequestBean.setLat(MainActivity.latitude);
        homeRequestBean.setLon(MainActivity.longitude);

        HttpUtil.getInstance().postSimple(this, "https://api.doctorapp.example/mem/v1/doctor/index", homeRequestBean, new OnStringCallBackSupportTime() {
            @Override
            public void onSuccess(String response, long timestamp) {
                // The whole update runs inside this try, so an exception at any step ends it. The
                // remaining view changes, the badge sync and the cache save are then skipped,
                // while the UI keeps whatever was already applied.
                try {
                    // The flag and spinner are reset before parsing, so even a malformed response
                    // leaves the fragment able to request again.
                    requesting = false;
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    MainHomeNewBean mainHomeBean = GsonUtil.fromJson2(response, MainHomeNewBean.class);
                    approveStatus = mainHomeBean.getApproveStatus();
                    List<MainHomeNewBean.EventsBean> event = mainHomeBean.getEvents();
                    events.clear();
                    events.add(0, headerEvent);
                    if (event != null) {
                        events.addAll(event);
                    }

                    // The open-clinic state is stored in JKUser so that the next onResume starts
                    // from it before its own request returns.
                    boolean serverStatus = mainHomeBean.isIsOpenClinic();
                    JKUser.getInstance().setServerStatus(serverStatus);
                    updateServerButtons(serverStatus);

                    int status = approveStatus;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 1000);

                    balance = mainHomeBean.getBalance().getAmount();
                    // The saved toggle choice decides the first display. For example, with the tag
                    // true and a balance of "12.50" the text is "12.50" and the toggle is
                    // selected; with the tag false the same balance shows as asterisks; an empty
                    // balance shows dashes either way.
                    if (JKUser.getInstance().isBalanceMoneyTag()) {
                        moneyToggle.setSelected(true);
                        if (!TextUtils.isEmpty(balance)) {
                            tvMoney.setText(balance);
                        } else {
                            tvMoney.setText("—— ——");
                        }
                    } else {

                        moneyToggle.setSelected(false);
                        if (!TextUtils.isEmpty(balance)) {
                            tvMoney.setText("****");
                        } else {
                            tvMoney.setText("—— ——");
                        }
                    }

                    //提示,做隐藏提示和显示提示
                    if (approveStatus != 2) {
                        doctorGoNameLayout.setVisibility(View.VISIBLE);
                        serviceToggleLayout.setVisibility(View.GONE);
                        if (approveStatus == 1) {//审核中
                            bottomImage.setImageResource(R.drawable.to_examine_icon);
                            hintTextFirst.setText("审核需要1个工作日");
                            hintTextSecond.setText("审核结果将以短信形式发送");
                            bottomText.setText("申请加急");
                        }
                        if (approveStatus == 0 || approveStatus == 5 || approveStatus == 6) {//认证
                            bottomImage.setImageResource(R.drawable.physician_certification_icon);
                            hintTextFirst.setText("医师认证");
                            hintTextSecond.setText("完成医师认证才能为患者咨询");
                            bottomText.setText("去认证");
                        }
                    } else {
                        doctorGoNameLayout.setVisibility(View.GONE);
                        serviceToggleLayout.setVisibility(View.VISIBLE);
                    }

                    // Dims the five entries that need approval. onClick independently blocks the
                    // recommend, address, QR and service-price entries when the status is not 2,
                    // because the unapproved branch has no case for them.
                    if (approveStatus == 2){
                        recommendLayout.setAlpha(1.0f);
                        addressLayout.setAlpha(1.0f);
                        zxingLayout.setAlpha(1.0f);
                        serviceToggleLayout.setAlpha(1.0f);
                        servicePriceLayout.setAlpha(1.0f);
                    } else {
                        recommendLayout.setAlpha(0.5f);
                        addressLayout.setAlpha(0.5f);
                        zxingLayout.setAlpha(0.5f);
                        serviceToggleLayout.setAlpha(0.5f);
                        servicePriceLayout.setAlpha(0.5f);
                    }

                    // The badge sync starts only after a successful home response, so
                    // approveStatus is already current when refreshBadgeViews computes the main
                    // badge.
                    initBadgeViews();
                    syncBadges();

                    // 缓存数据
                    BeanCopyUtils.saveWithTimestamp(mainHomeBean, 2002, timestamp);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e, long timestamp) {
                // On failure only the flag and the spinner are reset, and all views keep their
                // last values.
                requesting = false;
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
    //首页轮播
    private void loadBanner() {
        // Guards against a call before initView has found the banner. Banner failures are silent
        // and leave the current pages in place.
        if (banner == null) {
            return;
        }
        Map<String, String> advPostData = new HashMap<>();
        advPostData.put("clientType", "1");
        advPostData.put("advLocation", "1");
        // The token object here answers false, while this fragment, which is passed to the home
        // and badge requests, answers true. The banner call is therefore made with a different
        // token setting.
        HttpUtil.getInstance().postSilent(new AccessTokenInterface() {
            @Override
            public boolean getBindTokenStatu() {
                return false;
            }
        }, "https://api.doctorapp.example/bdt/v1/banner/list", advPostData, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                Logger.logError("ExpertFragment", response);
                try {
                    bannerBean = GsonUtil.fromJson2(response, BannerBeanv2.class);
                    collectBannerImages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, null);
    }

    /**
     * 收集整理首页Banner图数据
     */
    private void collectBannerImages() {
        // Builds the image list in the same order as bannerBean's list, so a page position in
        // setupBanner's click handler indexes the matching entry. A missing banner list throws,
        // and the exception is caught in loadBanner's callback.
        bannerImages = new ArrayList<>();
        for (BannerBeanv2.BannerListBean bannerListBean : bannerBean.getBannerList()) {
            bannerImages.add(bannerListBean.getAdvImage());
        }
        setupBanner();
    }

    /**
     * 根据首页Banner图数据设置轮播图效果
     */
    private void setupBanner() {
        // Each call rebinds the pages and restarts auto-turning, so every resume with network
        // rebuilds the banner from the latest list.
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return createImageHolder();
            }

            public NetWorkImageHolderView createImageHolder() {
                return new NetWorkImageHolderView(bannerImages);
            }
        }, bannerImages);

        // Pages loop and turn every 4000 ms. The indicator array gives the unselected dot first
        // and the selected dot second.
        banner.setCanLoop(true);
        //开始自动翻页
        banner.startTurning(4000);
        banner.setPageIndicator(new int[]{R.drawable.white_circle, R.drawable.blue_circle});
        //监听事件
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Entries without a URL are not clickable. A urlType of 0 opens the URL in the
                // in-app H5 page with its title.
                if (TextUtils.isEmpty(bannerBean.getBannerList().get(position).getAdvUrl())) {
                    return;
                }

                if (bannerBean.getBannerList().get(position).getUrlType() == 0) {//内嵌H5

                    PublicH5Activity.start(getActivity(), bannerBean.getBannerList().get(position).getAdvTitle(), bannerBean.getBannerList().get(position).getAdvUrl());
                } else {
                    // Any other urlType treats advUrl as a fully qualified activity class name.
                    // For example, "com.alsanix.skymonkey.doctor.ui.MyQRActivity" would open the
                    // QR screen. An unknown name shows the exception message as a toast.
                    String advUrl = bannerBean.getBannerList().get(position).getAdvUrl();
                    try {
                        Class cls = Class.forName(advUrl);
                        Intent intent = new Intent(getActivity(), cls);
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(String.valueOf(e.getMessage()));
                    }
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // userId builds the per-user preference keys that refreshBadgeViews later reads.
        // isDidClickNext records whether the unapproved branch handled the click, and only an
        // unhandled click reaches the fallback prompt.
        String userId = JKUser.getInstance().getUserId();
        boolean isDidClickNext = false;
        if (approveStatus == 2) {
            switch (v.getId()) {
                case R.id.fragment_home_order_line: //预约线下
                    MobclickAgent.onEvent(getActivity(), "ClickPatientAppointmentButton");
                    NewInformationActivity.start(getActivity(), 1);
                    break;
                case R.id.fragment_home_img://切换
                    // Flips the mask, shows the balance or asterisks, and saves the choice in
                    // JKUser so that the next home response starts in the same mode.
                    moneyToggle.setSelected(!moneyToggle.isSelected());
                    tvMoney.setText(moneyToggle.isSelected() ? "" + balance : "****");
                    if (moneyToggle.isSelected()) {
                        JKUser.getInstance().setBalanceMoneyTag(true);
                    } else {
                        JKUser.getInstance().setBalanceMoneyTag(false);
                    }
                    break;
                case R.id.fragment_main_consultation_list://咨询历史列表
                    ConsultedListActivity.start(activity);//跳转会话列表
                    break;
                case R.id.fragment_main_withdraw_deposit: // ---提现
                    Intent walletIntent = new Intent(getActivity(), Wallet9KActivity.class);
                    walletIntent.putExtra("isApprovedStatus", approveStatus);
                    startActivity(walletIntent);
                    break;
                case R.id.fragment_rq_zxing: //二维码
                    MobclickAgent.onEvent(getActivity(), "ScanQRCode");
                    // Asks for camera and storage permissions and opens the scanner only once they
                    // are granted. A denial does nothing.
                    PermissionUtil.getItem(getActivity())
                            .addPermission(Manifest.permission.CAMERA)
                            .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            .setCallback(new PermissionUtil.Callback() {
                                @Override
                                public void onGranted(String[] grantedPermissions) {
                                    Intent captureIntent = new Intent(getActivity(), CaptureActivity.class);
                                    startActivity(captureIntent);
                                }

                                @Override
                                public void onDenied(String[] deniedPermissions) {

                                }
                            })
                            .request();
                    break;
                case R.id.fragment_main_recommend_satisfaction://推荐满意度
                    MobclickAgent.onEvent(getActivity(), "MyQRCode", userId.concat("医生打开了我的二维码"));
                    // Marks the QR entry as visited for this user. refreshBadgeViews reads the
                    // same key when it decides the main badge.
                    SharePreferencesFactory.getDefault().putValue("main_home_zxing" + userId, true);
                    Intent intentRecommend = new Intent(getActivity(), MyQRActivity.class);
                    startActivity(intentRecommend);
                    break;
                case R.id.fragment_main_strategy://9k攻略
                    // Marks the strategy entry as visited for the main badge, then offers four
                    // choices: the first three open web pages and the fourth only shows a "coming
                    // soon" toast.
                    SharePreferencesFactory.getDefault().putValue("main_home_9k_strategy" + userId, true);
                    //网页集合
                    DialogHelp.showCenterFourOptionDialog(getActivity(), R.color.colorBlueDef, "健康学院", "医学综合", "神经外科",
                            "医学常识", "培训报名", new DialogHelp.DialogHelpFourListener() {
                                @Override
                                public void onOptionOne() {
                                    WebViewActivity.start(getActivity(), "医学综合", "http://www.mdmooc.org/");
                                }

                                @Override
                                public void onOptionTwo() {
                                    WebViewActivity.start(getActivity(), "神经外科", "https://www.medtion.com/");
                                }

                                @Override
                                public void onOptionThree() {
                                    WebViewActivity.start(getActivity(), "医学常识", "https://www.mvyxws.com/");
                                }

                                @Override
                                public void onOptionFour() {
                                    ToastUtil.showToast("即将开通，敬请期待！");
                                }
                            });
                    break;
                case R.id.fragment_main_address:
                    HomePageActivity.launch(getActivity(), approveStatus, JKUser.getInstance().getUserId());
                    break;
                case R.id.bottom_tv:
                    startActivity(new Intent(getActivity(), PhysicianInfoActivity.class));
                    break;
                case R.id.ll_consultate_invitation:
                    MobclickAgent.onEvent(getActivity(), "ClickTheConsultationInvitation");
                    NewInformationActivity.start(getActivity(), 0);
                    break;
                // The auth-prompt panel takes no action for an approved user; loadHomeData hides
                // it in that state anyway.
                case R.id.doctor_go_name:
                    break;

                case R.id.ll_set_service_price:
                    ServiceSettingsActivity.start(getActivity());
                    break;
                case R.id.fragment_main_patient_management:
                    PatientManagementActivity.start(getActivity());
                    break;
                case R.id.iv_app_directions:
                    WebViewActivity.start(getActivity(), "9K攻略", "https://mobile.doctorapp.example/guides/index.html");
                    break;

                case R.id.ll_all_doctor://所有的医生
                    startActivity(new Intent(getActivity(), RecommendDoctorListActivity.class));
                    break;
                default:
                    break;
            }
        } else {
            // Only these entries work before approval, and each one sets isDidClickNext so that
            // the fallback below is skipped.
            switch (v.getId()) {
                case R.id.bottom_tv:
                    // While under review the button only confirms the expedite request with a
                    // toast; any other status opens the physician info screen to certify.
                    if (approveStatus == 1) {
                        UiUtils.showToast("已为您加速审核，请耐心等待~");
                    } else {
                        startActivity(new Intent(getActivity(), PhysicianInfoActivity.class));
                    }
                    isDidClickNext = true;
                    break;
                case R.id.doctor_go_name:
                    isDidClickNext = true;
                    break;
                case R.id.fragment_home_img://切换
                    moneyToggle.setSelected(!moneyToggle.isSelected());
                    tvMoney.setText(moneyToggle.isSelected() ? "" + balance : "****");
                    if (moneyToggle.isSelected()) {
                        JKUser.getInstance().setBalanceMoneyTag(true);
                    } else {
                        JKUser.getInstance().setBalanceMoneyTag(false);
                    }
                    isDidClickNext = true;
                    break;
                case R.id.fragment_home_order_line: //预约线下,其实没有认证也能开启预约线下
                    MobclickAgent.onEvent(getActivity(), "ClickPatientAppointmentButton");
                    NewInformationActivity.start(getActivity(), 1);
                    isDidClickNext = true;
                    break;
                case R.id.fragment_main_consultation_list://咨询历史列表
                    ConsultedListActivity.start(activity);//跳转会话列表
                    isDidClickNext = true;
                    break;
                case R.id.fragment_main_withdraw_deposit: // ---提现
                    Intent walletIntent = new Intent(getActivity(), Wallet9KActivity.class);
                    walletIntent.putExtra("isApprovedStatus", approveStatus);
                    startActivity(walletIntent);
                    isDidClickNext = true;
                    break;
                case R.id.fragment_main_strategy://9k攻略
                    // Before approval the strategy entry opens the first web page directly instead
                    // of the four-option dialog, and it still marks the entry as visited.
                    SharePreferencesFactory.getDefault().putValue("main_home_9k_strategy" + userId, true);
                    WebViewActivity.start(getActivity(), "医学综合", "http://www.mdmooc.org/");
                    isDidClickNext = true;
                    break;
                case R.id.iv_app_directions:
                    WebViewActivity.start(getActivity(), "9K攻略", "https://mobile.doctorapp.example/guides/index.html");
                    isDidClickNext = true;
                    break;
                case R.id.ll_all_doctor://所有的医生
                    startActivity(new Intent(getActivity(), RecommendDoctorListActivity.class));
                    isDidClickNext = true;
                    break;
                case R.id.ll_consultate_invitation:
                    MobclickAgent.onEvent(getActivity(), "ClickTheConsultationInvitation");
                    NewInformationActivity.start(getActivity(), 0);
                    isDidClickNext = true;
                    break;
                default:
                    break;
            }
            // Fallback for gated entries. Statuses 0, 3, 4 and 5 get a dialog whose confirm button
            // opens certification, and status 1 gets a review toast. Any other value, such as 6,
            // gets neither, so the click has no visible effect.
            if (!isDidClickNext) {
                //弹框提示
                if (approveStatus == 0 || approveStatus == 4 || approveStatus == 5 || approveStatus == 3) {
                    DialogHelp.showSimpleDialog("根据相关规定，完成医师认证后才能为患者提供咨询服务", "取消", "去认证", new DialogHelp.DialogHelpListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(MainHomeFragmentNew.this.getActivity(), PhysicianInfoActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                if (approveStatus == 1) {//审核中
                    UiUtils.showToast("医师认证审核需要一个工作日，请耐心等待~");
                }
            }
        }
    }

    /**
     * Sends the requested open-clinic state, then stores and applies the state the server reports
     * back rather than the one requested. Failures leave the state unchanged.
     */
    private void toggleServiceStatus(final boolean serviceStatus) {
        ServiceToggle toggleRequestBean = new ServiceToggle();
        toggleRequestBean.setOpenClinic(serviceStatus);
        HttpUtil.getInstance().postSimple(this, "https://api.doctorapp.example/mem/v1/doctor/open-clinic-status/toggle", toggleRequestBean, new
                OnStringCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            ServiceToggleResult toggleResultBean = GsonUtil.fromJson2(response, ServiceToggleResult.class);
                            JKUser.getInstance().setServerStatus(toggleResultBean.isOpenClinicStatus());
                            updateServerButtons(toggleResultBean.isOpenClinicStatus());
                            boolean currentStatus = toggleResultBean.isOpenClinicStatus();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                });
    }


    public void updateServerButtons(boolean open) {
        startServerImage.setVisibility(View.GONE);
        stopServerImage.setVisibility(View.GONE);
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void onRefresh() {
        loadHomeData();
    }

    @Override
    public void lazyLoad() {

    }


    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * 同步角标数据
     */
    public void syncBadges() {
        List<BadgeReamlInsertBean> badgeReamlInsertBeans = realmHelper.queryAll(BadgeReamlInsertBean.class);//查询所有本地存的数据
        BadgeRequest badgeRequest = new BadgeRequest();
        List<BadgeRequest.SinceBean> sinceBeans = new ArrayList<>();
        if (badgeReamlInsertBeans != null && badgeReamlInsertBeans.size() != 0) {
            for (int i = 0; i < badgeReamlInsertBeans.size(); i++) {
                BadgeRequest.SinceBean sinceBean = new BadgeRequest.SinceBean();
                sinceBean.setType(badgeReamlInsertBeans.get(i).getType());
                sinceBean.setTimestamp(badgeReamlInsertBeans.get(i).getTimestamp());
                sinceBeans.add(sinceBean);
            }
        }
        badgeRequest.setSince(sinceBeans);
        HttpUtil.getInstance().postSimple(this, "https://api.doctorapp.example/mem/v2/badges", badgeRequest, new OnStringCallBack() {
            private List<BadgeBean.BadgesBean> badges;

            @Override
            public void onSuccess(String response) {
                try {
                    BadgeBean badgeBean = GsonUtil.fromJson2(response, BadgeBean.class);
                    badges = badgeBean.getBadges();
                    if (badgeBeans == null) {
                        badgeBeans = new ArrayList<>();
                    } else {
                        badgeBeans.clear();
                    }
                    // Each server badge is copied into the shared buffer, and the buffer is saved
                    // after each addition. An empty or missing list saves nothing, but
                    // refreshBadgeViews still redraws from the stored records.
                    if (badges != null && badges.size() != 0) {
                        for (int i = 0; i < badges.size(); i++) {//数据就插入数据库了
                            BadgeReamlBean badgeReamlBean = new BadgeReamlBean();
                            badgeReamlBean.setTimestamp(badges.get(i).getTimestamp());
                            badgeReamlBean.setCount(badges.get(i).getCount());
                            badgeReamlBean.setType(badges.get(i).getType());
                            badgeBeans.add(badgeReamlBean);
                            realmHelper.saveObjectsNow(badgeBeans);
                        }
                    }
                    refreshBadgeViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * 刷新显示角标的数据和控件
     */
    public void refreshBadgeViews() {
        String userId = JKUser.getInstance().getUserId();
        List<BadgeReamlBean> badgeReamlBeans = realmHelper.queryAll(BadgeReamlBean.class);
        hideBadgeViews();
        if (badgeCounts == null) {
            badgeCounts = new ArrayList<>();
        } else {
            badgeCounts.clear();
        }
        for (int i = 0; i < badgeReamlBeans.size(); i++) {
            if (badgeReamlBeans.get(i).getType() == 11) {
                if (badgeReamlBeans.get(i).getCount() != 0) {
                    inviteBadgeText.setText(badgeReamlBeans.get(i).getCount() + "");
                    inviteBadgeText.setVisibility(View.VISIBLE);
                } else {
                    inviteBadgeText.setVisibility(View.GONE);
                }
                badgeCounts.add(badgeReamlBeans.get(i).getCount());
            }
            if (badgeReamlBeans.get(i).getType() == 12) {
                if (badgeReamlBeans.get(i).getCount() != 0) {
                    orderBadgeText.setText(badgeReamlBeans.get(i).getCount() + "");
                    orderBadgeText.setVisibility(View.VISIBLE);
                } else {
                    orderBadgeText.setVisibility(View.GONE);
                }
                badgeCounts.add(badgeReamlBeans.get(i).getCount());
            }
        }
        boolean mainHome9KStrategy = (boolean) SharePreferencesFactory.getDefault().getValue("main_home_9k_strategy" + userId, false);
        boolean mainHomeZXING = (boolean) SharePreferencesFactory.getDefault().getValue("main_home_zxing" + userId, false);
        if (badgeCounts != null && badgeCounts.size() != 0) {
            maxBadgeCount = Collections.max(badgeCounts);
        } else {
            maxBadgeCount = 0;
        }
        // The main badge is turned off only when there are no pending counts and each of the QR
        // and strategy entries has been visited or is still locked because approveStatus is not 2.
        // For example, an approved user with zero counts who opened the QR entry but not the
        // strategy entry still sees the main badge.
        if (maxBadgeCount == 0 && (mainHomeZXING || approveStatus != 2) && (mainHome9KStrategy || approveStatus != 2)) {
            BadgeViewControl.getInstance().setMainBadge(false);
        } else {
            BadgeViewControl.getInstance().setMainBadge(true);
        }
    }

    private void hideBadgeViews() {
        inviteBadgeText.setVisibility(View.GONE);
        orderBadgeText.setVisibility(View.GONE);
    }

    @Subscribe
    public void singleLogin(LogOutinEventBusBean bean) {//被挤退需要清除数据
        resetBadgeState();
    }

    private void resetBadgeState() {
        hideBadgeViews();
        doctorGoNameLayout.setVisibility(View.GONE);
    }
}
