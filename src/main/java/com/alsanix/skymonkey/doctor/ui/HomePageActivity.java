/*
 * Shows a doctor's profile page. Stored doctor data fills the header as soon as the views are
 * bound. A detail request then overwrites the header with fresh fields, score, free-clinic state
 * and specialty labels. Only after that does it build a two-page pager holding the profile
 * fragment and the patient reviews. The parsed response is kept in previewBean and commentCount,
 * which the pager adapter and the label toggle read later, so the pager cannot be built before a
 * successful parse. Clicks go through onClick for back, label expand and collapse, retry, wireless
 * settings and sharing; sharing fetches share data and hands it to ShareSimplePresenter.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.android.material.tabs.TabLayout;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.HomePagePreviewBean;
import com.alsanix.skymonkey.doctor.bean.HomePagerRequestBean;
import com.alsanix.skymonkey.doctor.bean.ShareDoctorPageBean;
import com.alsanix.skymonkey.doctor.bean.eventbusbean.NeedToRefreshBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.share.ShareSimplePresenter;
import com.alsanix.skymonkey.doctor.ui.fragment.DoctorDetailFragment;
import com.alsanix.skymonkey.doctor.ui.fragment.PatientsSumlFragment;
import com.alsanix.skymonkey.doctor.ui.view.MyRoundImageView;
import com.alsanix.skymonkey.doctor.ui.view.SmartScrollView;
import com.alsanix.skymonkey.doctor.ui.view.WrapViewpager;
import com.alsanix.skymonkey.doctor.ui.view.autoflow.AutoFlowLayout;
import com.alsanix.skymonkey.doctor.utils.BeanCopyUtils;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.DefAvatarSize;
import com.umeng.socialize.media.UMImage;

import io.realm.RealmList;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Expects the "status" and "doctorId" extras written by launch. A status of 1 hides the audit
 * label and stops doctorGoState from becoming 2.
 */
public class HomePageActivity extends BaseActivity {

    private static final String EXTRA_STATUS = "status";
    private RelativeLayout doctorGoLayout;
    private TextView bottomTv;
    private LinearLayout backLayout;
    private WrapViewpager viewPager;
    private TabLayout tabLayout;
    private ImageView moreIv;
    private ImageView freeClinicIv;
    private SmartScrollView scrollView;
    /**
     * Read from the "status" extra with a default of 0; the code only ever compares it with 1.
     */
    private int status;
    private String doctorId;
    /**
     * Set from the detail response and read by the adapter when it builds the second tab's title.
     */
    private int commentCount;
    private TextView freeClinicTv;
    private LinearLayout contentLayout;
    private LinearLayout refreshLayout;
    private TextView refreshTv;
    // 为 2 时翻页过程中显示 doctor_go_relative
    private int doctorGoState;
    private int physicianAuthStatus;
    private LinearLayout infoLayout;
    /**
     * Null until the detail request succeeds; the first pager page and the expanded label list
     * both read it.
     */
    private HomePagePreviewBean previewBean;
    private TextView stubTv;
    private TextView hospitalTv;
    private TextView deptTv;
    private MyRoundImageView avatarIv;
    private TextView levelTv;
    private TextView nameTv;
    private ShareSimplePresenter sharePresenter;
    private ImageView shareIv;
    private ImageView moreButton;
    private TextView scoreTv;
    private TextView auditTv;
    private TextView searchTv;

    private AutoFlowLayout autoFlow;
    /**
     * Holds the views added by the last delayed fill, and collapsing the labels re-shows these
     * same views. The "医生尚未填写" placeholder is never added here.
     */
    private List<View> labelViews;
    /**
     * Starts true to match the single-line mode that fillGoodAtLabels sets; each click on the more
     * icon flips it.
     */
    private boolean singleLine = true;

    /**
     * initViews reads the two extras back under the same keys, so the keys here and there must
     * stay in step.
     */
    public static void launch(Context context, int i, String id) {
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra("status", i);
        intent.putExtra("doctorId", id);
        context.startActivity(intent);
    }


    @Override
    public void initViews() {
        // Runs before any view lookup and adds the translucent status bar flag on API 19 and up.
        onTokenFailed();
        // A missing extra gives 0, which the later checks treat the same as any value other than
        // 1.
        status = getIntent().getIntExtra("status", 0);
        doctorId = getIntent().getStringExtra("doctorId");
        autoFlow = (AutoFlowLayout) findViewById(R.id.auto_flow);

        viewPager = (WrapViewpager) findViewById(R.id.id_viewpager);
        scrollView = (SmartScrollView) findViewById(R.id.scroll_view);
        tabLayout = (TabLayout) findViewById(R.id.id_tablayout);
        moreIv = (ImageView) findViewById(R.id.img_more);
        freeClinicIv = (ImageView) findViewById(R.id.img_msap);
        doctorGoLayout = (RelativeLayout) findViewById(R.id.doctor_go_relative);
        bottomTv = (TextView) findViewById(R.id.bottom_tv);
        backLayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        avatarIv = (MyRoundImageView) findViewById(R.id.home_pager_smallimage);
        nameTv = (TextView) findViewById(R.id.home_pager_name);
        levelTv = (TextView) findViewById(R.id.home_pager_level);
        hospitalTv = (TextView) findViewById(R.id.home_pager_hospital);
        deptTv = (TextView) findViewById(R.id.home_pager_special);
        scoreTv = (TextView) findViewById(R.id.home_pager_score);
        auditTv = (TextView) findViewById(R.id.tv_audit);
        freeClinicTv = (TextView) findViewById(R.id.tv_free_clinic);
        infoLayout = (LinearLayout) findViewById(R.id.linearlayout_info);
        refreshLayout = (LinearLayout) findViewById(R.id.linearlayout_refresh);
        contentLayout = (LinearLayout) findViewById(R.id.linearlayout_gone);
        refreshTv = (TextView) findViewById(R.id.tv_refresh);
        searchTv = (TextView) findViewById(R.id.tv_search);
        stubTv = (TextView) findViewById(R.id.tv_stub);

        shareIv = (ImageView) findViewById(R.id.iv_share);
        // Uses the same view id as moreIv, so both fields point at one view and the same listener
        // is set on it twice.
        moreButton = (ImageView) findViewById(R.id.img_more);
        labelViews = new ArrayList<>();
        // Fills the header from stored data so it is not blank while the detail request is in
        // flight.
        showCachedDoctorInfo();
    }

    private void showCachedDoctorInfo() {
        // Any exception is caught and printed, so header fields set before the failing step stay
        // on screen; the log line is the last step.
        try {
            infoLayout.setVisibility(View.VISIBLE);
            String hospitalName = BeanCopyUtils.getDoctorData().getHospitalName();
            String name = BeanCopyUtils.getDoctorData().getName();
            String deptName = BeanCopyUtils.getDoctorData().getDeptName();
            String titleName = BeanCopyUtils.getDoctorData().getTitleName();
            String image = BeanCopyUtils.getDoctorData().getImage();
            RealmList<?> special = BeanCopyUtils.getDoctorData().getSpecial();
            AvatarLoadUtil.loadAvatar(avatarIv, image, DefAvatarSize.SIZE_120, 4);
            // The name goes through UiUtils.abbreviate, the same as on the response path, so both
            // sources display it alike.
            nameTv.setText(UiUtils.abbreviate(name));
            levelTv.setText(titleName);
            deptTv.setText(deptName);
            hospitalTv.setText(hospitalName);
            Logger.logError("refreshRealmDoctorData", hospitalName + "===" + name + "===" + deptName + "===" + titleName + "===" + image + "===" + special.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setupViewPager() {
        // Every call attaches a new adapter, and it reads previewBean and commentCount when it
        // creates pages and titles, so those fields must already be set.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 receives the parsed bean directly, while page 1 receives only the doctor
                // id as an argument.
                if (position == 0) {
                    return new DoctorDetailFragment(previewBean);
                }
                PatientsSumlFragment patientsSumlFragment = new PatientsSumlFragment();
                Bundle bundle = new Bundle();
                bundle.putString("doctorId", doctorId);
                patientsSumlFragment.setArguments(bundle);
                return patientsSumlFragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "医师资料";
                } else {
                    // Titles cap the count: 0 shows "患者评价" with no number, 42 shows "患者评价(42)",
                    // and 100 or more shows "患者评价(99+)".
                    if (commentCount == 0) {
                        return "患者评价";
                    }
                    if (commentCount < 100) {
                        return "患者评价" + "(" + commentCount + ")";
                    } else {
                        return "患者评价" + "(" + 99 + "+" + ")";
                    }

                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Checked on every scroll callback, so the layout is shown or hidden while the
                // user swipes between pages, not only when a page is selected.
                if (doctorGoState == 2) {
                    doctorGoLayout.setVisibility(View.VISIBLE);
                } else {
                    doctorGoLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setupWithViewPager takes its tab texts from getPageTitle, which is how the comment count
        // reaches the tab strip.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public void initListeners() {
        // Every clickable view routes to this activity's onClick, which switches on the view id.
        backLayout.setOnClickListener(this);
        moreIv.setOnClickListener(this);
        bottomTv.setOnClickListener(this);
        refreshTv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // Reaching the bottom posts a NeedToRefreshBean on the default EventBus; reaching the top
        // only logs.
        scrollView.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrollToBottom() {
                Logger.logError("HomePageActivity", "滑倒了底部");
                EventBus.getDefault().post(new NeedToRefreshBean());
            }

            @Override
            public void onScrollToTop() {
                Logger.logError("HomePageActivity", "滑倒了顶部");
            }

        });


    }

    @Override
    public void initData() {
        // Both callbacks dismiss this dialog. The retry button calls this method again, which
        // repeats the whole request and pager setup.
        LoadingUtils.showLoading(this, "请稍候...");
        HomePagerRequestBean requestBean = new HomePagerRequestBean();
        requestBean.setDoctorUid(doctorId);
        HttpUtil.getInstance().post2(this, "https://api.clinic-service.example/mem/v3/doctor/detail", requestBean, new OnStringCallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    // Hides the placeholder and the retry panel and shows the content, undoing
                    // what a failed offline attempt left on screen.
                    stubTv.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.VISIBLE);

                    LoadingUtils.dismissLoading();

                    // Parsing and every field read below sit inside the try. A malformed response
                    // or a null nested object stops the update at that step, and then the pager is
                    // never built.
                    previewBean = GsonUtil.fromJson2(json, HomePagePreviewBean.class);
                    commentCount = previewBean.getPatientCommentCount();
                    physicianAuthStatus = previewBean.getPhysicianAuthStatus();

                    NumberFormat percentInstance = NumberFormat.getPercentInstance();
                    percentInstance.setMaximumFractionDigits(0);
                    nameTv.setText(UiUtils.abbreviate(previewBean.getName()));
                    levelTv.setText(previewBean.getTitleName());
                    deptTv.setText(previewBean.getDeptName());
                    hospitalTv.setText(previewBean.getHospitalName());

                    AvatarLoadUtil.loadAvatar(avatarIv, previewBean.getImage(), DefAvatarSize.SIZE_120, 4);
                    // The free-clinic icon's selected state and the text color both follow the
                    // same isIsOpenFC flag.
                    freeClinicIv.setSelected(previewBean.isIsOpenFC());
                    if (previewBean.isIsOpenFC()) {
                        freeClinicTv.setTextColor(getResources().getColor(R.color.light_blue_6798FF));
                    } else {
                        freeClinicTv.setTextColor(getResources().getColor(R.color.defTextGray666));
                    }
                    // The score arrives as a string. For example, "4.56" parses to 4.56 and shows
                    // as "评分4.6" with one decimal; a null score leaves the previous text in place.
                    if (previewBean.getScore() != null) {
                        float score = Float.parseFloat(previewBean.getScore());
                        scoreTv.setText("评分" + String.format("%.1f", score));
                    }

                    // The audit label is visible only when at least one of the four completion
                    // statuses is 1 and status is not 1. For example, an image status of 1 with
                    // status 0 shows it, and the same data with status 1 hides it.
                    if (previewBean.getCompleteStatus().getBiographyStatus() == 1 || previewBean.getCompleteStatus().getImageStatus() == 1 || previewBean.getCompleteStatus().getSpecialStatus() == 1 || previewBean.getCompleteStatus().getAcademicAchievementsStatus() == 1) {
                        if (status != 1) {
                            auditTv.setVisibility(View.VISIBLE);
                        } else {
                            auditTv.setVisibility(View.GONE);
                        }
                    } else {
                        auditTv.setVisibility(View.GONE);
                    }

                    // A value of 0 or 3 in any of the four statuses sets the flag, unless status
                    // is 1. Only this branch assigns doctorGoState, so once it is 2 it stays 2 for
                    // the life of the activity.
                    if ((previewBean.getCompleteStatus().getBiographyStatus() == 0 || previewBean.getCompleteStatus().getBiographyStatus() == 3)
                            || ( previewBean.getCompleteStatus().getImageStatus() == 0||previewBean.getCompleteStatus().getImageStatus() == 3)
                            || (previewBean.getCompleteStatus().getSpecialStatus()==0||previewBean.getCompleteStatus().getSpecialStatus()==3)
                            || (previewBean.getCompleteStatus().getAcademicAchievementsStatus()==0||previewBean.getCompleteStatus().getAcademicAchievementsStatus()==3)) {
                        if (status != 1) {
                            doctorGoState = 2;
                        }
                    }


                    // The labels are filled before the pager is built, so both depend on the same
                    // parsed response.
                    fillGoodAtLabels(previewBean.getSpecial());

                    // The pager is built only here, after a successful parse, and a later
                    // successful retry builds it again.
                    setupViewPager();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                // The refresh panel is only shown when NetworkUtils.isConnected() returns false; otherwise
                // the error leaves the current layout as it is.
                if (!NetworkUtils.isConnected()) {
                    contentLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    private void fillGoodAtLabels(final List<String> special) {
        // Clears the flow while it is hidden, sets single-line mode with at most 6 lines, and
        // leaves the filling to a Runnable posted 200 ms later.
        try {
            autoFlow.clearViews();
            labelViews.clear();
            // INVISIBLE keeps the layout's space while it is empty; the Runnable makes it VISIBLE
            // as its last step.
            autoFlow.setVisibility(View.INVISIBLE);
            autoFlow.setSingleLine(true);
            autoFlow.setMaxLines(6);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("HomePageActivity","autoFlow.mViewCount:"+autoFlow.mViewCount);
                    // hasMoreData and mViewCount are read when the Runnable runs, after the delay,
                    // not when the method was called.
                    if (autoFlow.hasMoreData()) {
                        Log.d("AutoFlowLayout", "autoFlow.hasMoreData()" + autoFlow.hasMoreData());
                        // Adds mViewCount labels with the last one replaced by "...". For example,
                        // mViewCount 4 shows special[0..2] and then "...". This needs at least
                        // mViewCount - 1 entries in special.
                        for (int i = 0; i < autoFlow.mViewCount; i++) {
                            Log.d("AutoFlowLayout", "autoFlow.mViewCount:" + autoFlow.mViewCount);
                            // 添加View，最后一个位置显示省略号
                            View tvView = LayoutInflater.from(HomePageActivity.this).inflate(R.layout.item_label_good_at_v2, null);
                            TextView tv = (TextView) tvView.findViewById(R.id.label_tv);
                            if (i == autoFlow.mViewCount - 1) {
                                tv.setText("...");
                                Log.d("AutoFlowLayout", "autoFlow.mViewCount - 1++if" + autoFlow.mViewCount);
                                Log.d("AutoFlowLayout", "autoFlow.mViewCount - 1++if" + i);
                            } else {
                                tv.setText(special.get(i));
                                Log.d("AutoFlowLayout", "else" + tv.getText());
                            }
                            autoFlow.addView(tvView);
                            labelViews.add(tvView);
                        }
                    } else {
                        // A null or empty list gives one placeholder label that is not kept in
                        // labelViews, so a later collapse shows an empty list.
                        if (special == null || special.size() < 1) {
                            View tvView = LayoutInflater.from(HomePageActivity.this).inflate(R.layout.item_label_good_at_v2, null);
                            TextView tv = (TextView) tvView.findViewById(R.id.label_tv);
                            tv.setText("医生尚未填写");
                            autoFlow.addView(tvView);
                        } else {
                            // When all labels fit, each specialty gets its own view, and every
                            // view is also kept in labelViews. For example, three specialties give
                            // three labels.
                            for (int i = 0; i < special.size(); i++) {
                                View tvView = LayoutInflater.from(HomePageActivity.this).inflate(R.layout.item_label_good_at_v2, null);
                                TextView tv = (TextView) tvView.findViewById(R.id.label_tv);
                                tv.setText(special.get(i));
                                autoFlow.addView(tvView);
                                labelViews.add(tvView);
                            }
                        }
                    }
                    // Reached on every branch, so the flow becomes visible even when only the
                    // placeholder was added.
                    autoFlow.setVisibility(View.VISIBLE);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // The back layout and the bottom text both just finish the activity.
        switch (v.getId()) {
            case R.id.back_linearlayout:
                this.finish();
                break;
            case R.id.img_more:
                // The icon's selected state is taken before the flip, so it is selected while the
                // labels are expanded. Single-line mode rebuilds from labelViews; expanded mode
                // rebuilds every specialty from previewBean when it is loaded.
                moreIv.setSelected(singleLine);
                singleLine = !singleLine;
                if (singleLine) {
                    autoFlow.clearViews();
                    autoFlow.setSingleLine(singleLine);
                    autoFlow.setAllViews(labelViews);
                } else {
                    autoFlow.clearViews();
                    autoFlow.setSingleLine(singleLine);
                    // Expanding inflates fresh views for every specialty, so a list of 10 shows
                    // all 10 rather than the truncated set ending in "...".
                    List<String> special = previewBean != null ? previewBean.getSpecial() : null;
                    List<View> allViews = new ArrayList<>();
                    if (special != null) {
                        for (String label : special) {
                            View tvView = LayoutInflater.from(HomePageActivity.this).inflate(R.layout.item_label_good_at_v2, null);
                            ((TextView) tvView.findViewById(R.id.label_tv)).setText(label);
                            allViews.add(tvView);
                        }
                    }
                    autoFlow.setAllViews(special != null ? allViews : labelViews);
                }
                break;
            case R.id.bottom_tv:
                this.finish();

                break;
            case R.id.tv_refresh:
                // Retry reruns the detail request, including the visibility reset and the pager
                // setup on success.
                initData();

                break;
            case R.id.tv_search:
                // Opens the system wireless settings so the user can restore the connection before
                // pressing retry.
                NetworkUtils.openWirelessSettings();
                break;
            case R.id.iv_share:
                shareDoctorPage();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_pager;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    /**
     * 透明状态栏
     */
    public void onTokenFailed() {
        // The translucent flag is applied only on API 19 and up; older versions keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    // 分享
    private void shareDoctorPage() {
        // Fetches share data for doctorId under a non-cancelable loading dialog. It then passes
        // the url, title, content, current user id and an image built from the response to
        // ShareSimplePresenter.
        try {
            //拼装URL：
            String doctorUrl = "https://api.clinic-service.example/bdt/v1/share-doctor/detail/" + doctorId;
            Logger.logError("NewDoctorDetailInfoActi", "doctorUid:" + doctorId);
            Logger.logError("NewDoctorDetailInfoActi", doctorUrl);
            LoadingUtils.showNonCancelableLoading(this, false);
            HttpUtil.getInstance().get2(this, doctorUrl, new OnStringCallBack() {
                @Override
                public void onSuccess(String json) {
                    LoadingUtils.dismissLoading();
                    ShareDoctorPageBean shareDoctorPageBean = GsonUtil.fromJson2(json, ShareDoctorPageBean.class);
                    // A null parse result leaves the dialog dismissed and shares nothing.
                    if (shareDoctorPageBean == null) {
                        return;
                    }
                    // The presenter is created on the first successful response and reused for
                    // later shares.
                    if (sharePresenter == null) {
                        sharePresenter = new ShareSimplePresenter();
                    }
                    sharePresenter.shareWebPage(HomePageActivity.this, shareDoctorPageBean.getUrl(), shareDoctorPageBean.getTitle(), shareDoctorPageBean.getContent(), JKUser.getInstance().getUserId(),
                            new UMImage(HomePageActivity.this, shareDoctorPageBean.getImage()), "&");
                }

                @Override
                public void onFailure(Exception e) {
                    LoadingUtils.dismissLoading();
                }
            }, "", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
