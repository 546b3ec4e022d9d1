/*
 * Runs the help tab: tapping its rows opens help screens, fixed web help pages, the order and
 * feedback screens, or a call to customer service after the call permission is granted. A help
 * video is requested on lazy load, on every resume and each time the page becomes visible; the
 * player stays invisible until showVideo has set it up. The fields visibleToUser and pageStarted
 * decide when page start and end analytics events are reported.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jzvd.JZUtils;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.base.ServicePhoneHelper;
import com.alsanix.skymonkey.doctor.bean.HelpVideoBean;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.ui.FeedBackOrderActivity;
import com.alsanix.skymonkey.doctor.ui.HelpAndserviceTabActivity;
import com.alsanix.skymonkey.doctor.ui.JKOrderCenterActivity;
import com.alsanix.skymonkey.doctor.ui.MyQuestionsActivity;
import com.alsanix.skymonkey.doctor.ui.WebViewActivity;
import com.alsanix.skymonkey.doctor.ui.view.video.HelperVideoPlayer;
import com.alsanix.skymonkey.doctor.utils.DataCacheCleanManager;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;
import com.alsanix.skymonkey.doctor.utils.video.HelpVideoInterface;
import com.alsanix.skymonkey.doctor.utils.video.VideoRequestUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * <b>包名：</b>com.alsanix.skymonkey.doctor.ui.fragment<br>
 */
public class MainHelperFragment extends BasePagerFragment {

    private LinearLayout commonQuestionLayout;
    private LinearLayout myQuestionLayout;
    private LinearLayout realNameLayout;
    private LinearLayout uploadCaseLayout;
    private RelativeLayout phoneLayout;
    private LinearLayout findDoctorLayout;

    private LinearLayout feedBackLayout;
    private LinearLayout orderComplainLayout;
    private LinearLayout staffServiceLayout;
    private RelativeLayout commonQuestionRelayout;
    private HelperVideoPlayer videoPlayer;

    /**
     * Set when setUserVisibleHint(true) reports a page start; cleared when onPause or hiding
     * reports the end.
     */
    private boolean pageStarted = false;
    /**
     * Holds the last visibility hint; onResume and onPause read it to decide whether to report.
     */
    private boolean visibleToUser = false;

    @Override
    public String getTitle() {
        return "帮助";
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return (ViewGroup) inflater.inflate(R.layout.fragment_main_helper, null);
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    @Override
    public void initView() {
        commonQuestionLayout = rootView.findViewById(R.id.common_question_ll);
        commonQuestionRelayout = rootView.findViewById(R.id.common_question_rl);
        myQuestionLayout = rootView.findViewById(R.id.my_question_ll);
        realNameLayout = rootView.findViewById(R.id.real_name_ll);
        uploadCaseLayout = rootView.findViewById(R.id.upload_case_ll);
        findDoctorLayout = rootView.findViewById(R.id.find_doctor_ll);

        orderComplainLayout = rootView.findViewById(R.id.order_complain_ll);
        feedBackLayout = rootView.findViewById(R.id.feed_back_ll);
        staffServiceLayout = rootView.findViewById(R.id.staff_service_ll);
        phoneLayout = rootView.findViewById(R.id.phone_relayout);
        videoPlayer = rootView.findViewById(R.id.video_player);
        // Kept invisible so an empty player never shows; showVideo makes it visible once it has
        // video data.
        videoPlayer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void lazyLoad() {
        loadHelpVideo();
    }

    private void loadHelpVideo() {
        // The callback only passes the bean on to showVideo, so each call sets the player up again
        // with the latest data.
        VideoRequestUtil.getInstance().requestHelpVideo(new HelpVideoInterface() {
            @Override
            public void onHelpVideoLoaded(HelpVideoBean bean) {
                showVideo(bean);
            }
        });
    }

    private void showVideo(HelpVideoBean bean) {
        // Any exception while formatting or setting up leaves the player invisible, since making
        // it visible is the last step.
        try {
            String size = DataCacheCleanManager.formatSize(bean.getSize());
            // The duration is in seconds and converted to milliseconds for formatting, so 90
            // becomes 90000.
            String duration = JZUtils.stringForTime(bean.getDuration() * 1000L);
            String hits = String.valueOf(bean.getHits());
            videoPlayer.setUp(bean.getUrl(), 0, bean.getTitle(), size, duration, hits);
            GlideUtils.loadImageDefault(videoPlayer.thumbImage, bean.getThumbnailUrl());
            videoPlayer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {
        // Both common-question views share this listener and open the same screen.
        commonQuestionLayout.setOnClickListener(this);
        commonQuestionRelayout.setOnClickListener(this);
        myQuestionLayout.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);
        uploadCaseLayout.setOnClickListener(this);
        findDoctorLayout.setOnClickListener(this);
        orderComplainLayout.setOnClickListener(this);
        feedBackLayout.setOnClickListener(this);
        staffServiceLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the video again on each resume, not just once.
        loadHelpVideo();
        // Reports a start on resume only when the page is visible and no start is still pending.
        if (visibleToUser && !pageStarted) {
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the end only while the page is visible and clears pageStarted.
        if (visibleToUser) {
            pageStarted = false;
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // Becoming visible reloads the video and reports the page start.
        if (isVisibleToUser) {
            loadHelpVideo();
            pageStarted = true;
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
        } else {
            // An end is reported only after a start was reported, so hiding a page never shown
            // sends no end.
            if (pageStarted) {
                pageStarted = false;
                MobclickAgent.onPageEnd(this.getClass().getSimpleName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //常见问题
            case R.id.common_question_ll:
            // The list row and the header view both lead to the tabbed help screen.
            case R.id.common_question_rl:
                HelpAndserviceTabActivity.start(getActivity());
                break;
            //我的问题
            case R.id.my_question_ll:
                MyQuestionsActivity.start(getActivity());
                break;
            //实名认证
            case R.id.real_name_ll:
                // Each of these rows opens a fixed help web page, all under the same page title.
                WebViewActivity.start(getActivity(), "问题详情", "https://mobile.doctorapp.example/help/doctor/doctor/1.html");
                break;
            //上传医案
            case R.id.upload_case_ll:
                WebViewActivity.start(getActivity(), "问题详情", "https://mobile.doctorapp.example/help/doctor/disease/1.html");
                break;
            case R.id.find_doctor_ll:
                WebViewActivity.start(getActivity(), "问题详情", "https://mobile.doctorapp.example/help/doctor/disease/8.html");
                break;
            case R.id.order_complain_ll:
                JKOrderCenterActivity.start(getActivity(), 0);
                break;
            case R.id.feed_back_ll:
                FeedBackOrderActivity.start(getActivity(), 0);
                break;
            case R.id.staff_service_ll:
            case R.id.phone_relayout:
                // Asks for the call permission first; the service phone helper runs only when it
                // is granted, and a denial does nothing.
                PermissionUtil.getItem(getActivity()).addPermission("android.permission.CALL_PHONE").setCallback(new PermissionUtil.Callback() {
                    @Override
                    public void onGranted(String[] grantedPermission) {
                        ServicePhoneHelper.create().start(getActivity());
                    }

                    @Override
                    public void onDenied(String[] deniedPermission) {
                    }

                }).request();

            default:
                break;
        }
    }
}
