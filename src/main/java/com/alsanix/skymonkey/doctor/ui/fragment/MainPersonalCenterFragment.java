/*
 * Drives the doctor's personal-center tab: it shows cached doctor data first, fetches fresh
 * personal-center data from the server, and paints it onto the views. After a successful fetch it
 * saves the response locally, updates the QR red dot, asks the badge endpoint for counts, and sets
 * the shared center-badge flag. The three status fields are written by updateDoctorInfo and
 * applyPersonalInfo, and onClick, updateZxingBadge, updateBadges and updateAwardProgress all read
 * them. Those status fields decide which rows, icons and destinations the doctor sees. initView
 * must run before any other method here, because it looks up every view and creates realmHelper.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.NetworkUtils;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseStateFragment;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.BadgeBean;
import com.alsanix.skymonkey.doctor.bean.LogOutinEventBusBean;
import com.alsanix.skymonkey.doctor.bean.PersonalCenterEntity;
import com.alsanix.skymonkey.doctor.bean.PhoneBean;
import com.alsanix.skymonkey.doctor.bean.ShareDoctorBean;
import com.alsanix.skymonkey.doctor.bean.realmbean.BadgeReamlBean;
import com.alsanix.skymonkey.doctor.bean.realmbean.BadgeReamlInsertBean;
import com.alsanix.skymonkey.doctor.bean.realmbean.DoctorData;
import com.alsanix.skymonkey.doctor.bean.reqbean.BadgeRequest;
import com.alsanix.skymonkey.doctor.bean.reqbean.PhoneRequestBean;
import com.alsanix.skymonkey.doctor.cache.BadgeViewControl;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.db.RealmHelper;
import com.alsanix.skymonkey.doctor.ease.EaseHelper;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBackSupportTime;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.share.ShareSimplePresenter;
import com.alsanix.skymonkey.doctor.socket.SocketHelper;
import com.alsanix.skymonkey.doctor.socket.msg.LoginMsg;
import com.alsanix.skymonkey.doctor.ui.ApproveFailActivity;
import com.alsanix.skymonkey.doctor.ui.ApproveSuccessActivity;
import com.alsanix.skymonkey.doctor.ui.CaptureActivity;
import com.alsanix.skymonkey.doctor.ui.CenterAuditActivity;
import com.alsanix.skymonkey.doctor.ui.DoctorInfoActivity;
import com.alsanix.skymonkey.doctor.ui.FeedBackOrderActivity;
import com.alsanix.skymonkey.doctor.ui.JKOrderCenterActivity;
import com.alsanix.skymonkey.doctor.ui.LevelApproveActivity;
import com.alsanix.skymonkey.doctor.ui.LevelApproveIngActivity;
import com.alsanix.skymonkey.doctor.ui.LevelApproveSuccessActivity;
import com.alsanix.skymonkey.doctor.ui.LevelFailureActivity;
import com.alsanix.skymonkey.doctor.ui.MyQRActivity;
import com.alsanix.skymonkey.doctor.ui.PhysicianInfoActivity;
import com.alsanix.skymonkey.doctor.ui.ServiceSettingsActivity;
import com.alsanix.skymonkey.doctor.ui.SetCenterActivity;
import com.alsanix.skymonkey.doctor.ui.view.BadgeFactory;
import com.alsanix.skymonkey.doctor.ui.view.BadgeView;
import com.alsanix.skymonkey.doctor.ui.view.MyRoundImageView;
import com.alsanix.skymonkey.doctor.utils.BeanCopyUtils;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.DefAvatarSize;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;
import com.alsanix.skymonkey.doctor.walletaccount.Wallet9KActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Overrides the BaseStateFragment hooks initFragment, initView, initData and lazyLoad. Each view
 * registered in initData sends its clicks to onClick through the listener `this`.
 */
public class MainPersonalCenterFragment extends BaseStateFragment {

    /**
     * Created in initView and used only by requestBadges and updateBadges to read and write badge
     * records.
     */
    private RealmHelper realmHelper;

    private RelativeLayout centerSetLayout;
    private RelativeLayout phoneLayout;
    private TextView zxingBadgeText;
    private TextView levelText;
    private TextView levelBadgeText;
    private TextView infoBadgeText;
    private TextView phyBadgeText;
    private TextView hospitalText;
    private TextView nameText;
    private TextView deptText;
    private String userName;
    private String avatarUrl;
    private String hospitalName;
    private String deptName;
    private TextView physicianStatusText;
    /**
     * Set from cached data in updateDoctorInfo and from the server in applyPersonalInfo. The text
     * treats 0, 4, 5 and 6 as not yet certified, 1 as under review, 2 as passed and 3 as failed.
     * Any other value leaves the status text unchanged.
     */
    private int physicianAuthStatus;
    private TextView titleStatusText;
    private TextView profileStatusText;
    /**
     * Same 0–3 text mapping as the physician status; it picks the title-certification destination
     * in onClick and is one of the three inputs to updateAwardProgress.
     */
    private int titleAuthStatus;
    /**
     * Status 0–3 for the profile row; onClick also uses it to decide whether tapping the profile
     * row marks its badge as read.
     */
    private int profileAuthStatus;
    private ImageView serviceOpenIcon;
    private ImageView serviceClosedIcon;
    private ImageView helpOpenIcon;
    private ImageView helpClosedIcon;
    private ImageView helpLockedIcon;
    private ImageView videoLockedIcon;
    private ImageView phoneOpenIcon;
    private ImageView phoneClosedIcon;
    private ImageView phoneLockedIcon;
    private LinearLayout visitLayout;
    private LinearLayout msapServiceLayout;
    private LinearLayout privateServiceLayout;
    /**
     * Last video-service open flag from the server; applyPersonalInfo writes it and uses it to
     * choose the open or closed service icon.
     */
    private boolean isVcOpen;

    /**
     * Last phone-service open flag from the server; it chooses between phoneOpenIcon and
     * phoneClosedIcon.
     */
    private boolean isFcOpen;
    private ImageView videoOpenIcon;
    private ImageView aidOpenIcon;
    private ImageView doctorOpenIcon;
    private ImageView videoClosedIcon;
    private ImageView aidClosedIcon;
    private ImageView doctorClosedIcon;

    private BadgeView zxingBadge;
    private BadgeView phyBadge;
    private BadgeView levelBadge;
    private BadgeView infoBadge;
    private BadgeView mainBadge;
    /**
     * Refilled on each updateBadges run with the counts of stored records of types 21, 22 and 23;
     * its minimum feeds the center-badge decision.
     */
    private List<Integer> badgeCounts;
    /**
     * Reused across badge responses and cleared before each response is copied into it, so it only
     * holds the latest server list.
     */
    private List<BadgeReamlBean> badgeList;
    /**
     * Smallest count in badgeCounts, or 0 when no record of type 21–23 is stored.
     */
    private int minBadgeCount;
    private Dialog dialog;
    private ImageView scanIcon, trialImage;
    private ImageView qrIcon;
    private RelativeLayout extraLayout;
    private RelativeLayout avatarGrayLayout;
    private LinearLayout infoLayout;
    private RelativeLayout datumLayout;
    private RelativeLayout levelApproveLayout;
    private RelativeLayout phyInfoLayout;
    private RelativeLayout scoreLayout;
    private TextView scoreText;
    private TextView moneyText;
    private TextView noInfoText;
    private TextView successSumText, awardHintText;
    private MyRoundImageView avatarImage;
    private ImageView hintImage;
    private boolean hintVisible;
    private LinearLayout hintLayout;
    /**
     * Only applyPersonalInfo sets this field; updateDoctorInfo declares a local with the same
     * name. onClick passes it as the "title" extra to the title-certification screens.
     */
    private String displayTitleName;
    /**
     * Server title code, passed as the "code" extra to the title-certification screens.
     */
    private String titleCode;
    /**
     * Server uid from the last successful fetch; it stays null until then and is passed to the
     * share call in shareDoctor.
     */
    private String doctorUid;
    /**
     * Posted with a null body by loadPersonalInfo; the response is parsed as PersonalCenterEntity.
     */
    private static final String URL_PERSONAL = "https://api.doctor-service.example/mem/v1/doctor/personal"; //个人中心数据interface
    private RelativeLayout walletLayout;
    /**
     * Kept from the last response and attached as the "defaultBean" extra when non-null, so the
     * title screens can open with the submitted data.
     */
    private PersonalCenterEntity.TitleAuthInfoBean titleAuthInfo;
    /**
     * Attached as "defaultBean" to the physician review, success and failure screens when
     * non-null.
     */
    private PersonalCenterEntity.PhysicianAuthInfoBean physicianAuthInfo;
    private int initialStatus = 1;
    // 请求互斥锁，防止 onResume 和 lazyLoad 重复触发网络请求
    private boolean isPersonalRequesting = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs each time the tab comes back to the foreground, so the server fetch repeats on every
     * return unless an earlier request is still pending.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 优先用本地数据刷新UI
        updateDoctorInfo();
        // 用互斥锁保护，避免和 lazyLoad 同时触发两次请求
        if (!isPersonalRequesting) {
            loadPersonalInfo();
        }
    }

    /**
     * Ends the analytics page record under the fragment's simple class name.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * Hands the base class the layout resource id, boxed as Object.
     */
    @Override
    public Object initFragment() {
        return R.layout.new_fragment_main_personalcenter;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    /**
     * Every view field below is null until this runs, so the click, paint and badge methods all
     * depend on it having run first.
     */
    @Override
    public void initView() {
        BadgeFactory.init(getActivity());
        realmHelper = new RealmHelper(getActivity());
        // Sizes a placeholder view so content starts below the system status bar.
        setStatusBarHeight();
        phyBadgeText = (TextView) rootView.findViewById(R.id.badge_phy);
        levelBadgeText = (TextView) rootView.findViewById(R.id.badge_level);
        infoBadgeText = (TextView) rootView.findViewById(R.id.badge_info);
        phoneLayout = (RelativeLayout) rootView.findViewById(R.id.phone_center);
        zxingBadgeText = rootView.findViewById(R.id.tv_badgeview_zxing);

        centerSetLayout = rootView.findViewById(R.id.fragment_center_set);
        physicianStatusText = rootView.findViewById(R.id.tv_phyinfo);
        serviceOpenIcon = rootView.findViewById(R.id.fragment_center_service_open);
        serviceClosedIcon = rootView.findViewById(R.id.fragment_center_service_unopen);
        phoneOpenIcon = rootView.findViewById(R.id.fragment_center_phone_open);
        phoneClosedIcon = rootView.findViewById(R.id.fragment_center_phone_unopen);
        helpOpenIcon = rootView.findViewById(R.id.fragment_center_help_open);
        helpClosedIcon = rootView.findViewById(R.id.fragment_center_help_close);
        hospitalText = rootView.findViewById(R.id.name_hos_tv_center);
        helpLockedIcon = (ImageView) rootView.findViewById(R.id.fragment_center_help_undredge);
        videoLockedIcon = (ImageView) rootView.findViewById(R.id.fragment_center_video_undredge);
        phoneLockedIcon = (ImageView) rootView.findViewById(R.id.fragment_center_phone_undredge);
        nameText = (TextView) rootView.findViewById(R.id.fragment_center_name_tv);
        deptText = (TextView) rootView.findViewById(R.id.fragment_center_name_dept);
        visitLayout = (LinearLayout) rootView.findViewById(R.id.lien_visic);
        msapServiceLayout = (LinearLayout) rootView.findViewById(R.id.lien_msap_service);
        privateServiceLayout = (LinearLayout) rootView.findViewById(R.id.lien_private_service);
        trialImage = (ImageView) rootView.findViewById(R.id.trial_img);
        videoOpenIcon = (ImageView) rootView.findViewById(R.id.video_clickable);
        aidOpenIcon = (ImageView) rootView.findViewById(R.id.aid_clickable);
        doctorOpenIcon = (ImageView) rootView.findViewById(R.id.doctor_clickable);
        videoClosedIcon = (ImageView) rootView.findViewById(R.id.video_unclickable);
        aidClosedIcon = (ImageView) rootView.findViewById(R.id.aid_unclickable);
        doctorClosedIcon = (ImageView) rootView.findViewById(R.id.doctor_unclickable);

        avatarImage = rootView.findViewById(R.id.center_iv_doc_head);
        avatarGrayLayout = rootView.findViewById(R.id.center_iv_doc_head_gray);

        noInfoText = rootView.findViewById(R.id.tv_no_info);

        infoLayout = rootView.findViewById(R.id.linearlayout_info);

        datumLayout = rootView.findViewById(R.id.center_datum_rel);
        levelApproveLayout = rootView.findViewById(R.id.level_approve_rel);
        levelText = rootView.findViewById(R.id.level_tv);

        hintImage = rootView.findViewById(R.id.img_hint);
        hintLayout = rootView.findViewById(R.id.linearlayout_hint);

        phyInfoLayout = rootView.findViewById(R.id.phyinfo_rel);
        awardHintText = rootView.findViewById(R.id.tv_text);
        scoreLayout = rootView.findViewById(R.id.score_sum_real);
        scoreText = rootView.findViewById(R.id.score_tv);
        titleStatusText = rootView.findViewById(R.id.title_tv);
        scanIcon = rootView.findViewById(R.id.sao_yi_sao_img);
        qrIcon = rootView.findViewById(R.id.zxing_img);
        profileStatusText = rootView.findViewById(R.id.self_tv);
        moneyText = rootView.findViewById(R.id.money_tv);
        successSumText = rootView.findViewById(R.id.tv_success_sum);
        walletLayout = rootView.findViewById(R.id.rl_my_wallet);

        // These start hidden; updateStatusVisibility and applyPersonalInfo show them once a status
        // or award is known.
        noInfoText.setVisibility(View.GONE);
        awardHintText.setVisibility(View.GONE);
        // Only written here and on a hint tap; nothing in this class reads it back.
        hintVisible = true;
    }

    /**
     * The cast assumes fake_status_bar sits inside a LinearLayout; under any other parent,
     * getLayoutParams returns another type and the cast throws ClassCastException.
     */
    private void setStatusBarHeight() {
        TextView fake_status_bar = (TextView) rootView.findViewById(R.id.fake_status_bar);

        int statusBarHeight = UiUtils.getStatusBarHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fake_status_bar.getLayoutParams();
        params.height = statusBarHeight;
        fake_status_bar.setLayoutParams(params);
    }

    /**
     * Registers this fragment as the click listener for each tappable entry, so all taps funnel
     * into onClick. The evaluate entry is looked up inline because no field holds it.
     */
    @Override
    public void initData() {
        centerSetLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        datumLayout.setOnClickListener(this);
        levelApproveLayout.setOnClickListener(this);
        phyInfoLayout.setOnClickListener(this);

        scanIcon.setOnClickListener(this);
        qrIcon.setOnClickListener(this);

        visitLayout.setOnClickListener(this);
        msapServiceLayout.setOnClickListener(this);
        privateServiceLayout.setOnClickListener(this);

        avatarGrayLayout.setOnClickListener(this);
        hintImage.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        rootView.findViewById(R.id.center_evaluate).setOnClickListener(this);
    }

    /**
     * Shares loadPersonalInfo's guard with onResume and setUserVisibleHint, so these triggers
     * overlapping produce at most one request in flight.
     */
    @Override
    public void lazyLoad() {
        loadPersonalInfo();
    }

    // 请求互斥，防止 lazyLoad 和 onResume 同时触发两次 HTTP 请求
    public void loadPersonalInfo() {
        // The stored value must be an Integer, or this cast throws. A value of -1 means no user id
        // is stored, and then nothing is requested.
        int userId = (Integer) SharePreferencesFactory.getUserConfig().getValue("user_id", -1);
        Logger.logDebug("Login", "MainPersonal - userId == " + userId);
        if (userId == -1) {
            return;
        }
        if (isPersonalRequesting) {
            return; // 已有请求在飞，直接跳过
        }
        isPersonalRequesting = true;
        // The null body means the server identifies the doctor from the request context alone. The
        // callback also receives the response timestamp, which refreshRealmData stores with the
        // data.
        HttpUtil.getInstance().post2(this, URL_PERSONAL, null, new OnStringCallBackSupportTime() {
            @Override
            public void onSuccess(String s, long timestamp) {
                try {
                    // The lock is cleared before parsing, so a parse error or a thrown exception
                    // below still leaves later requests free to run.
                    isPersonalRequesting = false; // 解锁
                    PersonalCenterEntity bean = GsonUtil.fromJson2(s, PersonalCenterEntity.class);
                    if (bean == null) {
                        Logger.logError(this, "PersonalCenterBean   null");
                        return;
                    }
                    // applyPersonalInfo must come first: it sets the status fields that
                    // updateZxingBadge and updateBadges read. If it throws, for example on a
                    // non-numeric uid, the catch also skips saving, badges and the socket message.
                    applyPersonalInfo(bean);
                    refreshRealmData(bean, timestamp);
                    updateZxingBadge();
                    // requestBadges ends in updateBadges, which reads physicianAuthStatus, so the
                    // badges reflect the status just received.
                    requestBadges();  // 成功后再拉角标
                    // Sends a LoginMsg over the socket after every successful fetch, not just the
                    // first.
                    SocketHelper.getInstance().send(new LoginMsg("用户获取个人中心数据"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e, long timestamp) {
                isPersonalRequesting = false; // 失败也要解锁，否则后续永远不会再请求
            }
        });
    }

    /**
     * loadPersonalInfo has its own guard, so the check here only avoids a redundant call. That
     * call touches no views until the response arrives.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 切换Tab可见时主动刷新数据
        if (isVisibleToUser && !isPersonalRequesting) {
            loadPersonalInfo();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Fills the header and status rows from locally cached doctor data, without award amounts.
     * Each field re-reads BeanCopyUtils.getDoctorData(). Any exception, such as no cached data or
     * a non-numeric score, stops at that point, and the remaining views keep their previous
     * content.
     */
    private void updateDoctorInfo() {
        try {
            String hospital = BeanCopyUtils.getDoctorData().getHospitalName();
            String name = BeanCopyUtils.getDoctorData().getName();
            String dept = BeanCopyUtils.getDoctorData().getDeptName();
            String displayTitleName = BeanCopyUtils.getDoctorData().getTitleName();
            String image = BeanCopyUtils.getDoctorData().getImage();
            String score = BeanCopyUtils.getDoctorData().getScore();
            physicianAuthStatus = BeanCopyUtils.getDoctorData().getPhysicianAuthStatus();
            titleAuthStatus = BeanCopyUtils.getDoctorData().getTitleAuthStatus();
            profileAuthStatus = BeanCopyUtils.getDoctorData().getProfileAuthStatus();
            // The avatar loads before the text fields, so it still appears even if a later step
            // throws.
            AvatarLoadUtil.loadAvatar(avatarImage, image, DefAvatarSize.SIZE_120, 4);
            nameText.setText(UiUtils.abbreviate(name));
            levelText.setText(displayTitleName);
            hospitalText.setText(hospital);
            deptText.setText(dept);
            // Visibility is settled before the texts, so the right rows are shown even if a later
            // branch throws.
            updateStatusVisibility(physicianAuthStatus);
            //评分控制
            if (!TextUtils.isEmpty(score)) {
                float scoreValue = Float.parseFloat(score);
                scoreText.setText(String.format("%.1f", scoreValue));
            }
            //认证情况显示控制
            if (physicianAuthStatus == 0 || physicianAuthStatus == 4 || physicianAuthStatus == 5 || physicianAuthStatus == 6) {
                physicianStatusText.setTextColor(getActivity().getResources().getColor(R.color.defTextadb1c2));
                noInfoText.setText("您还没有完成医师认证哦~");
                physicianStatusText.setText("请完成医师认证");
            } else if (physicianAuthStatus == 1) {
                physicianStatusText.setTextColor(getActivity().getResources().getColor(R.color.defTextGray666));
                physicianStatusText.setText("认证中");
                noInfoText.setText("您的医师信息已提交，正在认证中~");
            } else if (physicianAuthStatus == 2) {
                physicianStatusText.setTextColor(getActivity().getResources().getColor(R.color.defTextGray666));
                physicianStatusText.setText("已完成");
            } else if (physicianAuthStatus == 3) {
                physicianStatusText.setTextColor(getActivity().getResources().getColor(R.color.meShapeAndText));
                physicianStatusText.setText("认证失败");
                noInfoText.setText("您的医师信息没有通过认证~");
            }

            // Title status values outside 0–3 fall through and leave titleStatusText untouched.
            if (titleAuthStatus == 0) {
                titleStatusText.setTextColor(getActivity().getResources().getColor(R.color.defTextadb1c2));
                titleStatusText.setText("获得更高咨询收入");
            } else if (titleAuthStatus == 1) {
                titleStatusText.setTextColor(getActivity().getResources().getColor(R.color.defTextGray666));
                titleStatusText.setText("认证中");
            } else if (titleAuthStatus == 2) {
                titleStatusText.setTextColor(getActivity().getResources().getColor(R.color.defTextGray666));
                titleStatusText.setText("已完成");
            } else if (titleAuthStatus == 3) {
                titleStatusText.setTextColor(getActivity().getResources().getColor(R.color.meShapeAndText));
                titleStatusText.setText("认证失败");
            }
            // Profile status values outside 0–3 likewise leave profileStatusText unchanged.
            if (profileAuthStatus == 0) {
                profileStatusText.setTextColor(getActivity().getResources().getColor(R.color.defTextadb1c2));
                profileStatusText.setText("获得\uf901多患者预约");
            } else if (profileAuthStatus == 1) {
                profileStatusText.setTextColor(getActivity().getResources().getColor(R.color.defTextGray666));
                profileStatusText.setText("正在审核");
            } else if (profileAuthStatus == 2) {
                profileStatusText.setTextColor(getActivity().getResources().getColor(R.color.defTextGray666));
                profileStatusText.setText("已完善");
            } else if (profileAuthStatus == 3) {
                profileStatusText.setTextColor(getActivity().getResources().getColor(R.color.meShapeAndText));
                profileStatusText.setText("审核未通过");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a fresh server response: it updates the user singleton and chat profile, stores the
     * three statuses in the default preferences, and writes every status text with award suffixes.
     * It then fills the header fields, the award progress and the three service icon groups. It
     * runs inside loadPersonalInfo's try, so any exception here stops the rest of the success
     * path.
     */
    private void applyPersonalInfo(PersonalCenterEntity personalCenterBean) {
        physicianAuthInfo = personalCenterBean.getPhysicianAuthInfo();
        titleAuthInfo = personalCenterBean.getTitleAuthInfo();
        String name = personalCenterBean.getName();
        // An empty or null name falls back to the host activity's defaultName field before it
        // reaches JKUser and the chat profile.
        if (TextUtils.isEmpty(name)) {
            name = activity.defaultName;
        }
        String image = personalCenterBean.getImage();
        // An empty or null image becomes "", so JKUser and the chat profile receive an empty
        // string rather than null.
        if (TextUtils.isEmpty(image)) {
            image = "";
        }
        JKUser.getInstance().setNickName(name);
        JKUser.getInstance().setImage(image);
        doctorUid = personalCenterBean.getUid();
        // Integer.parseInt throws NumberFormatException on a null or non-numeric uid. That aborts
        // the rest of this method and loadPersonalInfo's success steps.
        EaseHelper.getInstance().updateUserInfo(Integer.parseInt(personalCenterBean.getUid()), name, image);
        physicianAuthStatus = personalCenterBean.getPhysicianAuthStatus();
        String physicianprofileauthStatus = "physician_auth_status";
        // The physician, title and profile statuses are each stored under a fixed key in the
        // default preference store on every successful fetch.
        SharePreferencesFactory.getDefault().putValue(physicianprofileauthStatus, physicianAuthStatus);

        if (physicianAuthStatus == 0 || physicianAuthStatus == 4 || physicianAuthStatus == 5 || physicianAuthStatus == 6) {
            physicianStatusText.setTextColor(getActivity().getResources().getColor(R.color.defTextadb1c2));
            noInfoText.setText("您还没有完成医师认证哦~");
            // The award is cast to int before it is appended, which drops any fraction: an award
            // of 20.0 shows as "+20", and 12.9 shows as "+12". An award of 0 shows the plain
            // prompt.
            if (personalCenterBean.getPhysicianAuthAward() == 0) {
                physicianStatusText.setText("请完成医师认证");
            } else {
                physicianStatusText.setText("完成医师认证+" + (int) personalCenterBean.getPhysicianAuthAward());
            }
        } else if (physicianAuthStatus == 1) {
            physicianStatusText.setTextColor(getActivity().getResources().getColor(R.color.defTextGray666));
            physicianStatusText.setText("认证中");
            noInfoText.setText("您的医师信息已提交，正在认证中~");

        } else if (physicianAuthStatus == 2) {
            physicianStatusText.setTextColor(getActivity().getResources().getColor(R.color.defTextGray666));
            physicianStatusText.setText("已完成");
        } else if (physicianAuthStatus == 3) {
            physicianStatusText.setTextColor(getActivity().getResources().getColor(R.color.meShapeAndText));
            physicianStatusText.setText("认证失败");
            noInfoText.setText("您的医师信息没有通过认证~");
        }
        // Called before the title and profile rows, so the visibility rules follow the new
        // physician status even if a later step throws.
        updateStatusVisibility(physicianAuthStatus);
        displayTitleName = personalCenterBean.getDisplayTitleName();

        titleAuthStatus = personalCenterBean.getTitleAuthStatus();
        String titleAuthStaturs = "doctor_positonaltitle_auth_status";
        SharePreferencesFactory.getDefault().putValue(titleAuthStaturs, titleAuthStatus);
        if (titleAuthStatus == 0) {
            titleStatusText.setTextColor(getActivity().getResources().getColor(R.color.defTextadb1c2));
            // Same award rule as the physician row: 0 shows the plain prompt, and any other value
            // is cast to int and appended after a plus sign.
            if (personalCenterBean.getTitleAuthAward() == 0) {
                titleStatusText.setText("获得更高咨询收入");
            } else {
                titleStatusText.setText("获得更高咨询收入+" + (int) personalCenterBean.getTitleAuthAward());
            }

        } else if (titleAuthStatus == 1) {
            titleStatusText.setTextColor(getActivity().getResources().getColor(R.color.defTextGray666));
            titleStatusText.setText("认证中");
        } else if (titleAuthStatus == 2) {
            titleStatusText.setTextColor(getActivity().getResources().getColor(R.color.defTextGray666));
            titleStatusText.setText("已完成");
        } else if (titleAuthStatus == 3) {
            titleStatusText.setTextColor(getActivity().getResources().getColor(R.color.meShapeAndText));
            titleStatusText.setText("认证失败");
        }
        profileAuthStatus = personalCenterBean.getProfileAuthStatus();
        String profileAutuhStaturs = "doctor_profile_auth_status";
        SharePreferencesFactory.getDefault().putValue(profileAutuhStaturs, profileAuthStatus);
        if (profileAuthStatus == 0) {
            profileStatusText.setTextColor(getActivity().getResources().getColor(R.color.defTextadb1c2));
            // The profile row follows the same rule, using the profile award amount.
            if (personalCenterBean.getProfileAuthAward() == 0) {
                profileStatusText.setText("获得\uf901多患者预约");
            } else {
                profileStatusText.setText("获得\uf901多患者预约+" + (int) personalCenterBean.getProfileAuthAward());
            }

        } else if (profileAuthStatus == 1) {
            profileStatusText.setTextColor(getActivity().getResources().getColor(R.color.defTextGray666));
            profileStatusText.setText("正在审核");
        } else if (profileAuthStatus == 2) {
            profileStatusText.setTextColor(getActivity().getResources().getColor(R.color.defTextGray666));
            profileStatusText.setText("已完善");
        } else if (profileAuthStatus == 3) {
            profileStatusText.setTextColor(getActivity().getResources().getColor(R.color.meShapeAndText));
            profileStatusText.setText("审核未通过");
        }
        //邀请同行返现金.
        if (personalCenterBean.getInvitePhysicianAward() == 0) {
            moneyText.setText("邀请同行加入9K医生");
        } else {
            moneyText.setText("邀请同行加入9K医生" + personalCenterBean.getInvitePhysicianAward() + "元");
        }
        // A doctor without ratings has no score and keeps the shown one. A non-numeric score
        // throws, and the name, department, title, hospital, avatar, service icons and the
        // EventBus post below are then skipped.
        if (!TextUtils.isEmpty(personalCenterBean.getScore())) {
            float scoreValue1 = Float.parseFloat(personalCenterBean.getScore());
            scoreText.setText(String.format("%.1f", scoreValue1));
        }
        // The header fields below take the server values directly, without the empty-name fallback
        // used earlier in this method.
        userName = personalCenterBean.getName();
        JKUser.getInstance().setNickName(userName);
        avatarUrl = personalCenterBean.getImage();
        hospitalName = personalCenterBean.getHospitalName();
        deptName = personalCenterBean.getDeptName();
        // Subscribers to PersonalCenterEntity get the whole response here, before the name, title,
        // hospital, avatar and service icons below are set.
        EventBus.getDefault().post(personalCenterBean);  //把PersonalCenterBean 传出去的EventBus
        nameText.setText(UiUtils.abbreviate(userName));
        deptText.setText(deptName);
        titleCode = personalCenterBean.getTitleCode();
        levelText.setText(personalCenterBean.getDisplayTitleName());
        // 没有任何奖励时隐藏奖励提示
        if (personalCenterBean.getProfileAuthAward() == 0 && personalCenterBean.getPhysicianAuthAward() == 0
                && personalCenterBean.getTitleAuthAward() == 0) {
            awardHintText.setVisibility(View.GONE);
            // Both branches refresh the progress counter; only the hint's visibility depends on
            // whether any award is non-zero.
            updateAwardProgress();
        } else {
            awardHintText.setVisibility(View.VISIBLE);
            updateAwardProgress();
        }
        hospitalText.setText(hospitalName);
        AvatarLoadUtil.loadAvatar(avatarImage, avatarUrl, DefAvatarSize.SIZE_120, 4);
        // RET flags are read alongside the others, but only the VC, FC and PMD pairs drive icons
        // below.
        isVcOpen = personalCenterBean.isIsOpenVC();
        boolean isPmdOpen = personalCenterBean.isIsOpenPMD();
        boolean isRetOpen = personalCenterBean.isIsOpenRET();
        isFcOpen = personalCenterBean.isIsOpenFC();
        boolean isCanOpenRet = personalCenterBean.isCanOpenRET();
        boolean isCanOpenVc = personalCenterBean.isCanOpenVC();
        boolean isCanOpenPmd = personalCenterBean.isCanOpenPMD();
        boolean isCanOpenfc = personalCenterBean.isCanOpenFC();
        // Each service has a can-open flag and an is-open flag. For example, with canOpenVC true
        // and isOpenVC false, serviceClosedIcon and videoOpenIcon are shown, and the lock,
        // serviceOpenIcon and videoClosedIcon are hidden. With canOpenVC false, only the lock and
        // videoClosedIcon remain.
        if (isCanOpenVc) {
            serviceOpenIcon.setVisibility(isVcOpen ? View.VISIBLE : View.GONE);
            serviceClosedIcon.setVisibility(isVcOpen ? View.GONE : View.VISIBLE);
            videoLockedIcon.setVisibility(View.GONE);
            videoClosedIcon.setVisibility(View.GONE);
            videoOpenIcon.setVisibility(View.VISIBLE);
        } else {
            videoLockedIcon.setVisibility(View.VISIBLE);
            serviceOpenIcon.setVisibility(View.GONE);
            serviceClosedIcon.setVisibility(View.GONE);
            videoClosedIcon.setVisibility(View.VISIBLE);
            videoOpenIcon.setVisibility(View.GONE);
        }

        // The FC flags drive the phone icons and the aid icons, with the same can-open and is-open
        // pattern.
        if (isCanOpenfc) {
            phoneOpenIcon.setVisibility(isFcOpen ? View.VISIBLE : View.GONE);
            phoneClosedIcon.setVisibility(isFcOpen ? View.GONE : View.VISIBLE);
            phoneLockedIcon.setVisibility(View.GONE);
            aidClosedIcon.setVisibility(View.GONE);
            aidOpenIcon.setVisibility(View.VISIBLE);
        } else {
            phoneLockedIcon.setVisibility(View.VISIBLE);
            phoneOpenIcon.setVisibility(View.GONE);
            phoneClosedIcon.setVisibility(View.GONE);
            aidClosedIcon.setVisibility(View.VISIBLE);
            aidOpenIcon.setVisibility(View.GONE);
        }

        // The PMD flags drive the help icons and the doctor icons, with the same pattern.
        if (isCanOpenPmd) {
            helpOpenIcon.setVisibility(isPmdOpen ? View.VISIBLE : View.GONE);
            helpClosedIcon.setVisibility(isPmdOpen ? View.GONE : View.VISIBLE);
            helpLockedIcon.setVisibility(View.GONE);
            doctorClosedIcon.setVisibility(View.GONE);
            doctorOpenIcon.setVisibility(View.VISIBLE);
        } else {
            helpLockedIcon.setVisibility(View.VISIBLE);
            helpOpenIcon.setVisibility(View.GONE);
            helpClosedIcon.setVisibility(View.GONE);
            doctorClosedIcon.setVisibility(View.VISIBLE);
            doctorOpenIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Status 2 shows the scan and QR icons, the score and the info row. Status 1 shows the info
     * row and the trial image. Any other status shows only the "no info" text. For example, status
     * 3 hides everything except noInfoText.
     */
    private void updateStatusVisibility(int physicianAuthStatus) {
        scanIcon.setVisibility(physicianAuthStatus == 2 ? View.VISIBLE : View.GONE);
        qrIcon.setVisibility(physicianAuthStatus == 2 ? View.VISIBLE : View.GONE);

        scoreLayout.setVisibility(physicianAuthStatus == 2 ? View.VISIBLE : View.GONE);
        infoLayout.setVisibility(physicianAuthStatus == 2 || physicianAuthStatus == 1 ? View.VISIBLE : View.GONE);
        noInfoText.setVisibility(physicianAuthStatus == 2 || physicianAuthStatus == 1 ? View.GONE : View.VISIBLE);
        trialImage.setVisibility(physicianAuthStatus == 1 ? View.VISIBLE : View.GONE);
    }

    //点击二维码根据状态显示相应红色角标，
    private void updateZxingBadge() {
        String userId = JKUser.getInstance().getUserId();
        boolean isZxingRead = (Boolean) SharePreferencesFactory.getDefault().getValue("center_home_zxing" + userId,
                false);
        if (zxingBadge == null) {
            zxingBadge = new BadgeView(getActivity());
        }
        if (!isZxingRead && physicianAuthStatus == 2) {
            zxingBadge.setVisibility(View.VISIBLE);
            zxingBadge.setBadgeCount(-1).setTargetView(zxingBadgeText);
        } else {
            zxingBadge.setVisibility(View.GONE);
            zxingBadge.unbind();
        }
    }

    /**
     * onClick reads the status fields as they are at tap time, so before the first successful load
     * it uses cached or default values.
     */
    @Override
    public void onClick(View view) {
        String userId = JKUser.getInstance().getUserId();
        // This true value is what gets written as the "read" flag under the various center_home
        // keys. The restricted branch sets it to false only for unlisted ids, and that triggers
        // the certification dialog.
        boolean doing = true;
        // Statuses 0, 5 and 6 go to the restricted switch further down. Every other value,
        // including 1, 3 and 4, gets the full set of entries.
        if (physicianAuthStatus != 0 && physicianAuthStatus != 5 && physicianAuthStatus != 6) {
            switch (view.getId()) {
                case R.id.fragment_center_set:
                    startActivity(new Intent(getActivity(), SetCenterActivity.class));
                    break;
                case R.id.sao_yi_sao_img:
                    MobclickAgent.onEvent(getActivity(), "ScanQRCode");
                    // The capture screen opens only once all three permissions are granted; denial
                    // does nothing.
                    PermissionUtil.getItem(getActivity())
                            .addPermission("android.permission.CAMERA")
                            .addPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                            .addPermission("android.permission.READ_EXTERNAL_STORAGE")
                            .setCallback(new PermissionUtil.Callback() {
                                @Override
                                public void onGranted(String[] permissions) {
                                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onDenied(String[] permissions) {
                                }
                            }).request();
                    break;
                case R.id.zxing_img:
                    MobclickAgent.onEvent(getActivity(), "MyQRCode");
                    // Marks the QR entry as read and hides the dot before navigating, so it stays
                    // hidden on the next updateZxingBadge call.
                    SharePreferencesFactory.getDefault().putValue("center_home_zxing" + userId, doing);
                    if (zxingBadge != null) {
                        zxingBadge.setVisibility(View.GONE);
                    }
                    startActivity(new Intent(getActivity(), MyQRActivity.class));
                    break;
                case R.id.img_hint:
                    hintVisible = false;
                    hintLayout.setVisibility(View.GONE);
                    break;
                case R.id.phone_center:
                    PermissionUtil.getItem(getActivity())
                            .addPermission("android.permission.CALL_PHONE")
                            .setCallback(new PermissionUtil.Callback() {
                                @Override
                                public void onGranted(String[] permissions) {
                                    callCustomerService();
                                }

                                @Override
                                public void onDenied(String[] permissions) {
                                }

                            }).request();

                    break;
                case R.id.phyinfo_rel:
                    if (NetworkUtils.isConnected()) {
                        // In this branch, status 4 is the only one of this group that can arrive,
                        // since 0, 5 and 6 use the restricted switch.
                        if (physicianAuthStatus == 0 || physicianAuthStatus == 4 || physicianAuthStatus == 5 || physicianAuthStatus == 6) {
                            Intent intent = new Intent(getActivity(), PhysicianInfoActivity.class);
                            intent.putExtra("physicain", physicianAuthStatus);
                            startActivity(intent);
                        } else if (physicianAuthStatus == 1) {
                            Intent intent = new Intent(getActivity(), CenterAuditActivity.class);
                            if (physicianAuthInfo != null)
                                intent.putExtra("defaultBean", physicianAuthInfo);
                            startActivity(intent);
                            // Only the review and success destinations mark the physician badge as
                            // read; the failure screen leaves it unread.
                            SharePreferencesFactory.getDefault().putValue("center_home_phy" + userId, doing);
                        } else if (physicianAuthStatus == 2) {
                            Intent intent = new Intent(getActivity(), ApproveSuccessActivity.class);
                            if (physicianAuthInfo != null)
                                intent.putExtra("defaultBean", physicianAuthInfo);
                            startActivity(intent);
                            SharePreferencesFactory.getDefault().putValue("center_home_phy" + userId, doing);
                        } else if (physicianAuthStatus == 3) {
                            Intent intent = new Intent(getActivity(), ApproveFailActivity.class);
                            if (physicianAuthInfo != null)
                                intent.putExtra("defaultBean", physicianAuthInfo);
                            startActivity(intent);
                        }
                    } else {
                        UiUtils.showToast("网络不稳定，请您稍后再试");
                    }
                    break;
                case R.id.rl_my_wallet: {
                    Intent intent = new Intent(getActivity(), Wallet9KActivity.class);
                    // The wallet receives the raw physician status as "isApprovedStatus" in both
                    // branches.
                    intent.putExtra("isApprovedStatus", physicianAuthStatus);
                    startActivity(intent);
                    break;
                }
                case R.id.level_approve_rel:
                    if (NetworkUtils.isConnected()) {
                        if (titleAuthStatus == 0) {
                            Intent intent1 = new Intent(getActivity(), LevelApproveActivity.class);
                            intent1.putExtra("code", titleCode);
                            intent1.putExtra("title", displayTitleName);
                            startActivity(intent1);
                        } else if (titleAuthStatus == 1) {
                            Intent intent2 = new Intent(getActivity(), LevelApproveIngActivity.class);
                            if (titleAuthInfo != null)
                                intent2.putExtra("defaultBean", titleAuthInfo);
                            startActivity(intent2);
                            // The level read flag is set only when the physician status is 2,
                            // which matches updateBadges: there the level marker appears only for
                            // status 2.
                            if (physicianAuthStatus == 2) {
                                SharePreferencesFactory.getDefault().putValue("center_home_level" + userId, doing);
                            }

                        } else if (titleAuthStatus == 2) {
                            Intent intent3 = new Intent(getActivity(), LevelApproveSuccessActivity.class);
                            // For the success screen, code and title are attached only when
                            // titleAuthInfo is present. The failure screen always gets code and
                            // title.
                            if (titleAuthInfo != null) {
                                intent3.putExtra("defaultBean", titleAuthInfo);
                                intent3.putExtra("code", titleCode);
                                intent3.putExtra("title", displayTitleName);
                            }

                            startActivity(intent3);
                            if (physicianAuthStatus == 2) {
                                SharePreferencesFactory.getDefault().putValue("center_home_level" + userId, doing);
                            }

                        } else if (titleAuthStatus == 3) {
                            Intent intent4 = new Intent(getActivity(), LevelFailureActivity.class);
                            if (titleAuthInfo != null)
                                intent4.putExtra("defaultBean", titleAuthInfo);
                            intent4.putExtra("code", titleCode);
                            intent4.putExtra("title", displayTitleName);
                            startActivity(intent4);
                        }
                    } else {
                        UiUtils.showToast("网络不稳定，请您稍后再试");
                    }
                    break;
                case R.id.center_datum_rel:
                    if (NetworkUtils.isConnected()) {
                        Intent intent5 = new Intent(getActivity(), DoctorInfoActivity.class);
                        intent5.putExtra("phystatus", physicianAuthStatus);
                        startActivity(intent5);
                        // The profile badge counts as read only once the profile is under review
                        // or complete and the physician status is 2.
                        if ((profileAuthStatus == 1 || profileAuthStatus == 2) && physicianAuthStatus == 2) {
                            SharePreferencesFactory.getDefault().putValue("center_home_INFO" + userId, doing);
                        }
                    } else {
                        UiUtils.showToast("网络不稳定，请您稍后再试");
                    }
                    break;
                case R.id.center_iv_doc_head_gray:
                    if (NetworkUtils.isConnected()) {
                        Intent intent5 = new Intent(getActivity(), DoctorInfoActivity.class);
                        intent5.putExtra("phystatus", physicianAuthStatus);
                        startActivity(intent5);
                    } else {
                        UiUtils.showToast("网络不稳定，请您稍后再试");
                    }
                    break;
                case R.id.lien_visic:
                case R.id.lien_private_service:
                case R.id.lien_msap_service:
                    // In this branch the status can still be 1, 3 or 4, so the service settings
                    // screen opens only for 2; the others get a toast.
                    if (physicianAuthStatus == 2) {
                        ServiceSettingsActivity.start(getActivity());
                    } else {
                        ToastUtil.showToast("医师认证审核通过后，才可以进行服务设置");
                    }
                    break;
                case R.id.center_evaluate:
                    shareDoctor();
                    break;
                default:
                    break;
            }
            return;
        }
        // 医师未认证状态：只处理部分入口，其余提示先去认证
        switch (view.getId()) {
            case R.id.fragment_center_set:
                startActivity(new Intent(getActivity(), SetCenterActivity.class));
                break;
            case R.id.phone_center:
                PermissionUtil.getItem(getActivity())
                        .addPermission("android.permission.CALL_PHONE")
                        .setCallback(new PermissionUtil.Callback() {
                            @Override
                            public void onGranted(String[] permissions) {
                                callCustomerService();
                            }

                            @Override
                            public void onDenied(String[] permissions) {
                            }

                        }).request();

                break;
            case R.id.phyinfo_rel:
                if (NetworkUtils.isConnected()) {
                    if (physicianAuthStatus == 0 || physicianAuthStatus == 4 || physicianAuthStatus == 5 || physicianAuthStatus == 6) {
                        Intent intent = new Intent(getActivity(), PhysicianInfoActivity.class);
                        intent.putExtra("physicain", physicianAuthStatus);
                        startActivity(intent);
                    } else if (physicianAuthStatus == 1) {
                        Intent intent = new Intent(getActivity(), CenterAuditActivity.class);
                        if (physicianAuthInfo != null)
                            intent.putExtra("defaultBean", physicianAuthInfo);
                        startActivity(intent);
                        SharePreferencesFactory.getDefault().putValue("center_home_phy" + userId, doing);
                    } else if (physicianAuthStatus == 2) {
                        Intent intent = new Intent(getActivity(), ApproveSuccessActivity.class);
                        if (physicianAuthInfo != null)
                            intent.putExtra("defaultBean", physicianAuthInfo);
                        startActivity(intent);
                        SharePreferencesFactory.getDefault().putValue("center_home_phy" + userId, doing);
                    } else if (physicianAuthStatus == 3) {
                        Intent intent = new Intent(getActivity(), ApproveFailActivity.class);
                        if (physicianAuthInfo != null)
                            intent.putExtra("defaultBean", physicianAuthInfo);
                        startActivity(intent);
                    }
                } else {
                    UiUtils.showToast("网络不稳定，请您稍后再试");
                }
                break;

            case R.id.rl_my_wallet: {
                Intent intent = new Intent(getActivity(), Wallet9KActivity.class);
                intent.putExtra("isApprovedStatus", physicianAuthStatus);
                startActivity(intent);
                break;
            }
            case R.id.sao_yi_sao_img:
                PermissionUtil.getItem(getActivity())
                        .addPermission("android.permission.CAMERA")
                        .addPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                        .addPermission("android.permission.READ_EXTERNAL_STORAGE")
                        .setCallback(new PermissionUtil.Callback() {
                            @Override
                            public void onGranted(String[] permissions) {
                                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onDenied(String[] permissions) {
                            }
                        }).request();
                break;
            // The QR read flag is saved here too, but the dot is not touched; updateZxingBadge
            // shows it only for status 2, which cannot occur in this branch.
            case R.id.zxing_img:
                SharePreferencesFactory.getDefault().putValue("center_home_zxing" + userId, doing);
                startActivity(new Intent(getActivity(), MyQRActivity.class));
                // Returns directly so the dialog check after the switch is skipped.
                return;
            case R.id.img_hint:
                hintVisible = false;
                hintLayout.setVisibility(View.GONE);
                return;
            default:
                doing = false;
                break;
        }

        // When offline, only a toast appears and no dialog is shown.
        if (!doing) {
            if (NetworkUtils.isConnected()) {
                DialogHelp.showSimpleDialog("请先完成医师认证，才能开启部分功能哦~", "取消", "去认证", new DialogHelp
                        .DialogHelpListener() {
                    @Override
                    public void onConfirm() {
                        Intent intentinfo = new Intent(getActivity(), PhysicianInfoActivity.class);
                        startActivity(intentinfo);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                UiUtils.showToast("网络不稳定，请您稍后再试");
            }
        }
    }

    /**
     * Counts finished steps for the progress label. For example, physician and title passed with
     * profile pending gives "2/3". Only the physician passed gives "1/3". All three passed gives
     * "3/3", and the hint changes to the wallet message. None passed gives "0/3".
     */
    private void updateAwardProgress() {
        if (physicianAuthStatus != 2 && titleAuthStatus != 2 && profileAuthStatus != 2) {
            successSumText.setText("0/3");
            awardHintText.setText("(完成可获现金奖励)");
        } else {

            if (physicianAuthStatus == 2 || titleAuthStatus == 2 || profileAuthStatus == 2) {
                successSumText.setText("1/3");
                awardHintText.setText("(完成可获现金奖励)");
            }
            if (physicianAuthStatus == 2 && titleAuthStatus == 2) {
                awardHintText.setText("(完成可获现金奖励)");
                successSumText.setText("2/3");

                if (physicianAuthStatus == 2 && titleAuthStatus == 2 && profileAuthStatus == 2) {
                    awardHintText.setText("(奖励已发放至9K钱包)");
                    successSumText.setText("3/3");
                }
            }
            if (physicianAuthStatus == 2 && profileAuthStatus == 2) {
                awardHintText.setText("(完成可获现金奖励)");
                successSumText.setText("2/3");

                if (physicianAuthStatus == 2 && titleAuthStatus == 2 && profileAuthStatus == 2) {
                    awardHintText.setText("(奖励已发放至9K钱包)");
                    successSumText.setText("3/3");
                }
            }
        }
    }

    // 按本地记录的时间戳请求角标数据
    public void requestBadges() {
        List<? extends RealmObject> badgeReamlInsertBeanList = realmHelper.queryAll(BadgeReamlInsertBean.class);
        BadgeRequest badgrequest = new BadgeRequest();
        List<BadgeRequest.SinceBean> since = new ArrayList<>();
        if (badgeReamlInsertBeanList != null && badgeReamlInsertBeanList.size() != 0) {
            for (int i = 0; i < badgeReamlInsertBeanList.size(); i++) {
                BadgeRequest.SinceBean right = new BadgeRequest.SinceBean();
                right.setType(((BadgeReamlInsertBean) badgeReamlInsertBeanList.get(i)).getType());
                right.setTimestamp(((BadgeReamlInsertBean) badgeReamlInsertBeanList.get(i)).getTimestamp());
                since.add(right);
            }
        }
        badgrequest.setSince(since);
        HttpUtil.getInstance().post2(this, "https://api.doctor-service.example/mem/v2/badges", badgrequest, new OnStringCallBack() {
            private List<BadgeBean.BadgesBean> badges;

            @Override
            public void onSuccess(String s) {
                try {
                    BadgeBean bean = GsonUtil.fromJson2(s, BadgeBean.class);
                    // A null parse result throws here; the catch then skips updateBadges and the
                    // badges keep their previous state.
                    badges = bean.getBadges();
                    if (badgeList == null) {
                        badgeList = new ArrayList<BadgeReamlBean>();
                    } else {
                        badgeList.clear();
                    }
                    // With a null badge list nothing is saved, but updateBadges still runs on
                    // whatever records are already stored.
                    if (badges != null) {
                        for (int i = 0; i < badges.size(); i++) {
                            BadgeReamlBean badgeBean = new BadgeReamlBean();
                            badgeBean.setTimestamp(badges.get(i).getTimestamp());
                            Logger.logDebug("getTimestamp", badges.get(i).getTimestamp() + "=++=");
                            badgeBean.setCount(badges.get(i).getCount());
                            badgeBean.setType(badges.get(i).getType());
                            badgeList.add(badgeBean);
                            realmHelper.saveObjects(badgeList);
                        }
                    }
                    Logger.logDebug("getTimestamp", badgeList.size() + "===");
                    updateBadges();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception ex) {
            }
        });
    }

    /**
     * Sets each badge first from the read flags, then lets any stored record of types 21–23
     * override it: 21 controls phyBadge, 22 levelBadge and 23 infoBadge. Finally it sets the
     * center badge flag in BadgeViewControl. Each BadgeView is created once and reused across
     * calls.
     */
    public void updateBadges() {

        List<? extends RealmObject> asynchronousBadgeReamlBeanList = realmHelper.queryAll(BadgeReamlBean.class);
        String usrid = JKUser.getInstance().getUserId();
        if (phyBadge == null) {
            phyBadge = new BadgeView(getActivity());
        }
        if (levelBadge == null) {
            levelBadge = new BadgeView(getActivity());
        }
        if (infoBadge == null) {
            infoBadge = new BadgeView(getActivity());
        }
        if (mainBadge == null) {
            mainBadge = new BadgeView(MyApp.mContext);
        }
        if (badgeCounts == null) {
            badgeCounts = new ArrayList<Integer>();
        } else {
            badgeCounts.clear();
        }


        // Each read flag is stored per user id and defaults to false, so a new account starts with
        // every marker unread.
        boolean isZxingRead = (Boolean) SharePreferencesFactory.getDefault().getValue("center_home_zxing" + usrid,
                false);
        boolean isPhyRead = (Boolean) SharePreferencesFactory.getDefault().getValue("center_home_phy" + usrid,
                false);
        boolean isLevelRead = (Boolean) SharePreferencesFactory.getDefault().getValue("center_home_level" + usrid,
                false);
        boolean isinfoRead = (Boolean) SharePreferencesFactory.getDefault().getValue("center_home_INFO" + usrid,
                false);
        //个人信息角标控制.
        if (!isinfoRead && physicianAuthStatus == 2) {
            infoBadge.setBadgeCount(-1).setBadgeGravity(Gravity.CENTER).setTargetView(infoBadgeText);
        } else {
            infoBadge.unbind();
        }
        //职称认证角标控制
        if (!isLevelRead && physicianAuthStatus == 2) {
            levelBadge.setBadgeCount(-1).setBadgeGravity(Gravity.CENTER).setTargetView(levelBadgeText);
        } else {
            levelBadge.unbind();
        }
        //医生认证角标控制
        if (isPhyRead) {
            phyBadge.unbind();
        } else {
            phyBadge.setBadgeCount(-1).setBadgeGravity(Gravity.CENTER).setTargetView(phyBadgeText);
        }

        for (int j = 0; j < asynchronousBadgeReamlBeanList.size(); j++) {
            BadgeReamlBean badgeBean = (BadgeReamlBean) asynchronousBadgeReamlBeanList.get(j);
            if (badgeBean.getType() == 21) {

                // A record removes its badge only when the count is 0 and the entry counts as
                // read. Otherwise the record's count replaces the default -1 marker.
                if (badgeBean.getCount() == 0 && isPhyRead) {
                    phyBadge.unbind();
                } else {
                    phyBadge.setBadgeCount(badgeBean.getCount()).setBadgeGravity(Gravity.CENTER)
                            .setTargetView(phyBadgeText);
                }
                badgeCounts.add(badgeBean.getCount());
            }
            if (badgeBean.getType() == 22) {

                // For levels, "read" also holds whenever the physician status is not 2.
                if (badgeBean.getCount() == 0 && (isLevelRead || physicianAuthStatus != 2)) {
                    levelBadge.unbind();
                } else {
                    levelBadge.setBadgeCount(badgeBean.getCount()).setBadgeGravity(Gravity.CENTER)
                            .setTargetView(levelBadgeText);
                }
                badgeCounts.add(badgeBean.getCount());
            }
            if (badgeBean.getType() == 23) {

                if (badgeBean.getCount() == 0 && (isinfoRead || physicianAuthStatus != 2)) {
                    infoBadge.unbind();
                } else {
                    infoBadge.setBadgeCount(badgeBean.getCount()).setBadgeGravity(Gravity.CENTER)
                            .setTargetView(infoBadgeText);
                }
                badgeCounts.add(badgeBean.getCount());
            }
        }

        // badgeCounts is never null here; this check only handles the case where no record had
        // type 21–23. For example, counts [1, 4] give a minimum of 1, so the center badge stays
        // on.
        if (badgeCounts == null || badgeCounts.size() == 0) {
            minBadgeCount = 0;
        } else {
            minBadgeCount = Collections.min(badgeCounts);
        }
        // The center badge clears only when the smallest count is 0, the physician entry is read,
        // and the level, info and QR entries are each read or exempt because the physician status
        // is not 2.
        if (minBadgeCount == 0 && isPhyRead && (isLevelRead || physicianAuthStatus != 2)
                && (isinfoRead || physicianAuthStatus != 2) && (isZxingRead || physicianAuthStatus != 2)) {
            BadgeViewControl.getInstance().setCenterBadge(false);
        } else {
            BadgeViewControl.getInstance().setCenterBadge(true);
        }

    }

    /**
     * Saves the response four times with the codes 2001–2004 and the request timestamp, then saves
     * a full copy and the display title name. Any failure is logged and swallowed, so the UI
     * already applied is kept.
     */
    private void refreshRealmData(PersonalCenterEntity bean, long timestamp) {
        try {
            BeanCopyUtils.saveWithTimestamp(bean, 2001, timestamp);
            BeanCopyUtils.saveWithTimestamp(bean, 2002, timestamp);
            BeanCopyUtils.saveWithTimestamp(bean, 2003, timestamp);
            BeanCopyUtils.saveWithTimestamp(bean, 2004, timestamp);
            BeanCopyUtils.copyAndSave(bean);
            BeanCopyUtils.updateField(DoctorData.DoctorDataType.TITLENAME,
                    bean.getDisplayTitleName());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logDebug("refreshRealmPersonData", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Sends the doctor's mobile number and shows the service dialog both on success and on
     * failure. The phone number is put after a fixed label, which showCallDialog strips before
     * dialing.
     */
    public void callCustomerService() {
        String doctorMobile = JKUser.getInstance().getDoctorMobile();
        PhoneRequestBean bean = new PhoneRequestBean();
        bean.setPhone(doctorMobile);
        HttpUtil.getInstance().post2(this, "https://api.doctor-service.example/bdt/v1/customer-service/info", bean, new OnStringCallBack() {
            private String locationaPhone;

            @Override
            public void onSuccess(String s) {
                try {
                    PhoneBean bean = GsonUtil.fromJson2(s, PhoneBean.class);
                    // An empty or null data list throws inside the try, so no dialog appears in
                    // that case. A missing phone field shows the failure text instead.
                    if (bean != null && ((PhoneBean.DataBean) bean.getData().get(0)).getPhone() != null) {
                        locationaPhone = ((PhoneBean.DataBean) bean.getData().get(0)).getPhone();
                    } else {
                        locationaPhone = "获取不到客服电话";
                    }
                    showCallDialog(getActivity(), "拨打客服电话" + locationaPhone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception ex) {
                showCallDialog(getActivity(), "获取不到客服电话");

            }
        });
    }

    /**
     * Each call builds a new callback, so the lazily created presenter is new for each share.
     * doctorUid stays null until a personal-center fetch has succeeded.
     */
    private void shareDoctor() {
        HttpUtil.getInstance().post2(this, "https://api.doctor-service.example/bdt/v1/share-doctor", null, new OnStringCallBack() {
            private ShareSimplePresenter sharePresenter;

            @Override
            public void onSuccess(String s) {
                try {
                    ShareDoctorBean bean = GsonUtil.fromJson2(s, ShareDoctorBean.class);
                    // A null parse result ends the share quietly, and onFailure does nothing
                    // either, so the user sees no feedback in those cases.
                    if (bean == null) {
                        return;
                    }
                    if (sharePresenter == null) {
                        sharePresenter = new ShareSimplePresenter();
                    }
                    sharePresenter.shareWebPage(getActivity(),
                            bean.getUrl(),
                            bean.getTitle(),
                            bean.getContent(),
                            doctorUid,
                            new UMImage(getActivity(), bean.getCoverUrl()),
                            "?");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception ex) {
            }
        });
    }

    /**
     * Offers order, feedback and dial actions. The order center and feedback screens both open
     * with argument 1. ACTION_DIAL only opens the dialer with the number filled in, and the user
     * still places the call.
     */
    public void showCallDialog(Context context, String telNumber) {
        DialogHelp.showServicePhoneDialog(context, telNumber,
                new DialogHelp.DialogHelprListener() {
                    @Override
                    public void onOrderClick() {
                        JKOrderCenterActivity.start(getActivity(), 1);
                    }

                    @Override
                    public void onFeedbackClick() {
                        FeedBackOrderActivity.start(getActivity(), 1);
                    }

                    @Override
                    public void onPhoneClick() {
                        Logger.logDebug("phone===", telNumber);
                        Intent phone = new Intent(
                                Intent.ACTION_DIAL);
                        // telNumber is appended after "tel:" without its label prefix, and the
                        // failure text leaves the number empty.
                        Uri data = Uri.parse("tel:"
                                + telNumber.replace("拨打客服电话", "").replace("获取不到客服电话", ""));
                        phone.setData(data);
                        startActivity(phone);
                    }

                });
    }

    /**
     * Runs when a LogOutinEventBusBean is posted on an EventBus this fragment is registered with.
     * With the default threading mode it runs on the posting thread, and resetViews touches views.
     */
    @Subscribe
    public void singleLogin(LogOutinEventBusBean bean) {
        Logger.logDebug("logOut", "LogOutinEventBusBean===个人中心");
        resetViews();
    }

    /**
     * Hides the views that depend on the physician status and restores the default avatar. Text
     * fields, badges and the status fields keep their values until the next load.
     */
    private void resetViews() {
        avatarImage.setImageResource(R.drawable.icon_def_avatar_doctor);
        scanIcon.setVisibility(View.GONE);
        hintLayout.setVisibility(View.GONE);
        qrIcon.setVisibility(View.GONE);
        trialImage.setVisibility(View.GONE);
        noInfoText.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        scoreLayout.setVisibility(View.GONE);

    }
}
