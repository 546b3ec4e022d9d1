/*
 * Shows a doctor's profile page. The header is filled at once from locally stored doctor data,
 * then overwritten by the detail response that initData posts. On success the parsed response is
 * kept in doctorPreview. Its section statuses set the audit label and incompleteStatus, its
 * specialty list is laid out as labels, and only then is the two-page ViewPager built, since page
 * 0 receives doctorPreview and the second tab title reads patientCommentCount. Clicks on the back
 * area, the more icon and the bottom text all go through onClick.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.bean.HomePagePreviewBean;
import com.alsanix.skymonkey.doctor.bean.HomePagerRequestBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.fragment.DoctorDetailFragment;
import com.alsanix.skymonkey.doctor.ui.fragment.PatientsSumlFragment;
import com.alsanix.skymonkey.doctor.ui.view.MyRoundImageView;
import com.alsanix.skymonkey.doctor.ui.view.autoflow.AutoFlowLayout;
import com.alsanix.skymonkey.doctor.utils.BeanCopyUtils;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.DefAvatarSize;

import io.realm.RealmList;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that overrides the BaseActivity hooks initViews, initListeners, initData and
 * getLayoutId, and handles its own clicks in onClick.
 */
@Deprecated
public class _HomePagerActivity extends BaseActivity {
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    private MyRoundImageView avatarImage;
    private TextView nameText, levelText, deptText, bottomText, hospitalText, scoreText, auditText, stubText;
    private LinearLayout linearLayoutExtra, infoLayout, backLayout;
    private TextView textViewExtra;
    private ViewPager viewPager;
    TabLayout tabLayout;
    AppBarLayout appBar;
    private ImageView moreImage, msapImage;
    private AutoFlowLayout autoFlowLayout;
    /**
     * Stays null until the first successful response; the more-icon branch in onClick checks for
     * this before reading it.
     */
    private HomePagePreviewBean doctorPreview;
    private RelativeLayout doctorGoLayout;
    /**
     * Copied from the response in onSuccess and read only by the pager's second tab title.
     */
    private int patientCommentCount;
    /**
     * Only ever assigned 2, in onSuccess, so once a response marks a section incomplete the value
     * stays 2 for the life of the activity.
     */
    private int incompleteStatus;  // 2 代表资料不完整


    @Override
    public void initViews() {
        // Runs before the views are looked up, so the translucent status bar flag is already on
        // the window when the page first draws.
        onTokenFailed();
        autoFlowLayout = (AutoFlowLayout) findViewById(R.id.auto_flow);
        viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.id_tablayout);
        moreImage = (ImageView) findViewById(R.id.img_more);
        msapImage = (ImageView) findViewById(R.id.img_msap);
        doctorGoLayout = (RelativeLayout) findViewById(R.id.doctor_go_relative);
        bottomText = (TextView) findViewById(R.id.bottom_tv);
        backLayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        avatarImage = (MyRoundImageView) findViewById(R.id.home_pager_smallimage);
        nameText = (TextView) findViewById(R.id.home_pager_name);
        levelText = (TextView) findViewById(R.id.home_pager_level);
        hospitalText = (TextView) findViewById(R.id.home_pager_hospital);
        deptText = (TextView) findViewById(R.id.home_pager_special);
        scoreText = (TextView) findViewById(R.id.home_pager_score);
        auditText = (TextView) findViewById(R.id.tv_audit);
        infoLayout = (LinearLayout) findViewById(R.id.linearlayout_info);
        stubText = (TextView) findViewById(R.id.tv_stub);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        tabLayout = (TabLayout) findViewById(R.id.id_tablayout);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        // Fills the header from stored data so it is not blank while the network request started
        // in initData is still loading.
        showDoctorInfo();
    }

    private void showDoctorInfo() {
        // Any exception here, such as missing stored doctor data, is caught and printed, leaving
        // the fields set before it unchanged.
        try {
            infoLayout.setVisibility(View.VISIBLE);
            String hospitalName = BeanCopyUtils.getDoctorData().getHospitalName();
            String name = BeanCopyUtils.getDoctorData().getName();
            String deptName = BeanCopyUtils.getDoctorData().getDeptName();
            String titleName = BeanCopyUtils.getDoctorData().getTitleName();
            String image = BeanCopyUtils.getDoctorData().getImage();
            // The specialty list is read only for the log line below; the labels shown on screen
            // come from setSpecialLabels.
            RealmList<?> special = BeanCopyUtils.getDoctorData().getSpecial();
            AvatarLoadUtil.loadAvatar(avatarImage, image, DefAvatarSize.SIZE_120, 4);
            nameText.setText(UiUtils.abbreviate(name));
            levelText.setText(titleName);
            deptText.setText(deptName);
            hospitalText.setText(hospitalName);
            Logger.logError("refreshRealmDoctorData", hospitalName + "===" + name + "===" + deptName + "===" + titleName + "===" + image + "===" + special.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from onSuccess, after doctorPreview is assigned, because page 0 is built with
     * it; building the pager earlier would hand the fragment a null bean.
     */
    private void initViewPager() {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                Fragment fragment;
                // Position 0 gets the detail fragment with the response bean; every other position
                // gets the patients fragment, and getCount limits the pager to two pages.
                if (i == 0) {
                    fragment = new DoctorDetailFragment(doctorPreview);
                } else {
                    fragment = new PatientsSumlFragment();
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Second tab title by count: 0 gives no number, 42 gives "(42)", and 100 or more
                // is capped as "(99+)".
                if (position == 0) {
                    return "医师资料";
                } else if (patientCommentCount == 0) {
                    return "患者评价";
                } else if (patientCommentCount < 100) {
                    return "患者评价(" + patientCommentCount + ")";
                } else {
                    return "患者评价(99+)";
                }

            }

            @Override
            public int getCount() {
                //最多是两个
                return 2;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // onPageScrolled reports the leftmost visible page, so during a swipe from page 0
                // to page 1 the value stays 0 and the layout remains visible until page 1 settles.
                // It shows only on the first page and only when incompleteStatus is 2.
                if (i == 0 && incompleteStatus == 2) {
                    doctorGoLayout.setVisibility(View.VISIBLE);
                } else {
                    doctorGoLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        setTitle("返回");
        collapsingToolbar.setTitle("返回");
        /**
         * 设置Title的字体颜色
         */
        collapsingToolbar.setExpandedTitleColor(Color.parseColor("#00ffffff"));
        // The expanded title color set just above has alpha 00, so the title is invisible while
        // expanded and appears in white only once the toolbar collapses.
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        // Must follow setAdapter, because the tabs are created from the adapter's count and page
        // titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void initListeners() {
        // The activity itself is the listener, so these three views dispatch to the id switch in
        // onClick.
        backLayout.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        bottomText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The loading dialog is dismissed in both the success and the failure callback.
        LoadingUtils.showLoading(this, "请稍候...");
        HomePagerRequestBean requestBean = new HomePagerRequestBean();
        // The request carries doctorId as the doctor uid that the detail endpoint is queried with.
        requestBean.setDoctorUid(doctorId);

        HttpUtil.getInstance().post2(this, "https://api.service.example/mem/v3/doctor/detail", requestBean, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                stubText.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
                LoadingUtils.dismissLoading();
                // From here the response replaces the stored values shown earlier by
                // showDoctorInfo.
                doctorPreview = GsonUtil.fromJson2(result, HomePagePreviewBean.class);
                patientCommentCount = doctorPreview.getPatientCommentCount();
                NumberFormat percentFormat = NumberFormat.getPercentInstance();
                percentFormat.setMaximumFractionDigits(0);
                nameText.setText(UiUtils.abbreviate(doctorPreview.getName()));
                levelText.setText(doctorPreview.getTitleName());
                deptText.setText(doctorPreview.getDeptName());
                hospitalText.setText(doctorPreview.getHospitalName());
                AvatarLoadUtil.loadAvatar(avatarImage, doctorPreview.getImage(), DefAvatarSize.SIZE_120, 4);
                msapImage.setSelected(doctorPreview.isIsOpenFC());
                // The score arrives as a string and is shown with one decimal, for example "4"
                // becomes "评分4.0"; if it is null the score text is left unchanged.
                if (doctorPreview.getScore() != null) {
                    float score = Float.parseFloat(doctorPreview.getScore());
                    scoreText.setText("评分" + String.format("%.1f", score));
                }
                // The audit label shows when any of the four section statuses (biography, image,
                // special, academic achievements) equals 1.
                if (doctorPreview.getCompleteStatus().getBiographyStatus() == 1 || doctorPreview.getCompleteStatus().getImageStatus() == 1 || doctorPreview.getCompleteStatus().getSpecialStatus() == 1 || doctorPreview.getCompleteStatus().getAcademicAchievementsStatus() == 1) {
                    auditText.setVisibility(View.VISIBLE);
                } else {
                    auditText.setVisibility(View.GONE);
                }

                //是否显示去审核资料
                if (doctorPreview.getCompleteStatus().getBiographyStatus() == 0 || doctorPreview.getCompleteStatus().getBiographyStatus() == 3 || doctorPreview.getCompleteStatus().getImageStatus() == 0 || doctorPreview.getCompleteStatus().getImageStatus() == 3 || doctorPreview.getCompleteStatus().getSpecialStatus() == 0 || doctorPreview.getCompleteStatus().getSpecialStatus() == 3 || doctorPreview.getCompleteStatus().getAcademicAchievementsStatus() == 0 || doctorPreview.getCompleteStatus().getAcademicAchievementsStatus() == 3) {
                    // Any section with status 0 or 3 marks the profile incomplete. For example,
                    // biography 1 and image 3 both show the audit label above and set this flag.
                    incompleteStatus = 2;
                }
                // Labels are laid out first, then the pager is built; initViewPager depends on
                // doctorPreview and patientCommentCount already being set above.
                setSpecialLabels(doctorPreview.getSpecial());
                initViewPager();
            }

            @Override
            public void onFailure(Exception e) {
                // On failure only the dialog is closed: the header keeps the stored values and the
                // pager is never built, so onClick's tv_refresh branch can run initData again.
                LoadingUtils.dismissLoading();
                NetworkUtils.isConnected();
            }
        });

    }

    /**
     * Lays the labels out in two passes. The first adds every label to a hidden flow layout
     * limited to two lines so AutoFlowLayout can measure them. After 200 ms the views are rebuilt:
     * if hasMoreData reports overflow, mViewCount views are shown with the last one replaced by
     * "..."; otherwise all labels are shown, or a placeholder when there are none.
     */
    private void setSpecialLabels(List<String> labels) {
        try {
            autoFlowLayout.clearViews();
            if (labels != null) {
                for (int i = 0; i < labels.size(); i++) {
                    View layout = LayoutInflater.from(this).inflate(R.layout.item_label_good_at, null);
                    TextView textView = (TextView) layout.findViewById(R.id.label_tv);
                    textView.setText(labels.get(i));
                    autoFlowLayout.addView(layout);
                }
            } else {
                View layout = LayoutInflater.from(this).inflate(R.layout.item_label_good_at, null);
                TextView textView = (TextView) layout.findViewById(R.id.label_tv);
                textView.setText("医生尚未填写");
                autoFlowLayout.addView(layout);
            }
            // INVISIBLE rather than GONE keeps the views in the layout pass, so they are measured
            // while the user does not see the first pass.
            autoFlowLayout.setVisibility(View.INVISIBLE);
            autoFlowLayout.setSingleLine(false);
            autoFlowLayout.setMaxLines(2);
            // The Handler is bound to the calling thread's looper, and the 200 ms delay gives the
            // first pass time to be laid out before mViewCount and hasMoreData are read.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoFlowLayout.clearViews();
                    Log.d("HomePageActivity", "autoFlow.mViewCount:" + autoFlowLayout.mViewCount);
                    if (autoFlowLayout.hasMoreData()) {
                        Log.d("AutoFlowLayout", "autoFlow.hasMoreData()" + autoFlowLayout.hasMoreData());
                        // Example: 6 labels of which 4 fit in two lines gives mViewCount 4, so
                        // labels 0 to 2 are shown followed by "...".
                        for (int i = 0; i < autoFlowLayout.mViewCount; i++) {
                            Log.d("AutoFlowLayout", "autoFlow.mViewCount:" + autoFlowLayout.mViewCount);
                            View layout = LayoutInflater.from(_HomePagerActivity.this).inflate(R.layout.item_label_good_at, null);
                            TextView textView = (TextView) layout.findViewById(R.id.label_tv);
                            if (i == autoFlowLayout.mViewCount - 1) {
                                textView.setText("...");
                                Log.d("AutoFlowLayout", "autoFlow.mViewCount - 1++if" + autoFlowLayout.mViewCount);
                                Log.d("AutoFlowLayout", "autoFlow.mViewCount - 1++if" + i);
                            } else {
                                textView.setText(labels.get(i));
                                Log.d("AutoFlowLayout", "else" + textView.getText());
                            }
                            autoFlowLayout.addView(layout);
                        }
                    } else {
                        // A null or empty list shows the single placeholder label; in the first
                        // pass an empty list added no views at all.
                        if(labels!=null&&labels.size()>=1) {
                            for (int i = 0; i < labels.size(); i++) {
                                View layout = LayoutInflater.from(_HomePagerActivity.this).inflate(R.layout.item_label_good_at, null);
                                TextView textView = (TextView) layout.findViewById(R.id.label_tv);
                                textView.setText(labels.get(i));
                                autoFlowLayout.addView(layout);
                            }
                        }else{
                            View layout = LayoutInflater.from(_HomePagerActivity.this).inflate(R.layout.item_label_good_at, null);
                            TextView textView = (TextView) layout.findViewById(R.id.label_tv);
                            textView.setText("医生尚未填写");
                            autoFlowLayout.addView(layout);
                        }
                    }
                    autoFlowLayout.setVisibility(View.VISIBLE);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Branches on the clicked view's id; tv_refresh repeats the whole request, and tv_search
        // opens the system wireless settings.
        switch (view.getId()) {
            case R.id.tv_refresh:
                initData();
                break;
            case R.id.back_linearlayout:
                finish();
                break;
            case R.id.tv_search:
                NetworkUtils.openWirelessSettings();
                break;
            case R.id.img_more:
                // Before any response arrives there is no specialty list to pass, so the tap does
                // nothing.
                if (doctorPreview == null) {
                    break;
                }
                Intent intent = new Intent(this, LabelMoreActivity.class);
                // The cast requires the list held in the bean to be an ArrayList at runtime;
                // otherwise it throws ClassCastException.
                intent.putStringArrayListExtra("label", (ArrayList<String>) doctorPreview.getSpecial());
                startActivity(intent);
                break;
            // The bottom text closes the page in the same way as the back area.
            case R.id.bottom_tv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout whose view ids initViews looks up.
        return R.layout.activity_home_pager_new;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    public void onTokenFailed() {
        // API level 19 is the first level that has FLAG_TRANSLUCENT_STATUS, so older devices keep
        // the default opaque status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
