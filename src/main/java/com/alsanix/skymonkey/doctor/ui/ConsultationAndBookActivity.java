/*
 * Hosts the medical-record view shown during a video consultation and drives the call-side UI
 * around it. Start extras select the consult type and whether this is a reread. The order number
 * is taken from the video helper's channel id instead. initViews builds a one-page tabbed pager,
 * then initListeners wires the switch-to-PC and complete buttons. handler3 and onTokenFailed form
 * a repeating three-dot loading animation. EventBus subscribers update the page counter and the
 * patient-answer countdown, closing the screen when the wait reaches zero unanswered.
 */
package com.alsanix.skymonkey.doctor.ui;

import com.alsanix.skymonkey.doctor.base.user.JKUser;
import agora.openlive.ui.VideoServiceConnectHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.bean.OrderDetail;
import com.alsanix.skymonkey.doctor.bean.eventbusbean.ViewPagerChangeBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.OrderDetailRequest;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.manager.CallWaitCountDownTimer;
import com.alsanix.skymonkey.doctor.presenter.VideoCallRingEnumPresenter;
import com.alsanix.skymonkey.doctor.ui.fragment.MedicalBookFragment;
import com.alsanix.skymonkey.doctor.ui.view.NoScrollViewPager;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.ToastUtilCustom;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ConsultationAndBookActivity extends BaseActivity {
    /**
     * Read once, when the activity object is constructed, and used only as text in the analytics
     * event fired on page scroll.
     */
    private String doctorName = JKUser.getInstance().getDoctorName();

    public static final String MEDICAL_BOOK_INTENT_KEY = "medicalbookintent";
    private static final int MSG_LOOP = 1;
    public static final String EXTRA_IS_REREAD = "extra_is_reread";
    public static final String EXTRA_ORDER_NO = "orderNo";
    public static final String EXTRA_PATIENT_ID = "extra_patientid";
    public static final String EXTRA_JSON = "json";
    public static final int REQUEST_CODE_SWITCH_PC = 100;
    public static final int MSG_RESTART = 1;
    private static final int MSG_START = 0;
    public static final int MODE_PRESCRIPTION = 2;
    private static final String TAG = "ConsultationAndBookActivity";
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * Pager pages, rebuilt by initFragments; the adapter reads this list directly, so it must be
     * filled before setAdapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TextView countView;
    private String orderNo;
    private String patientId;
    private int consultType;
    private String json;
    private TextView timeView;
    private RelativeLayout loadingLayout;
    private boolean isReread;
    private ImageView switchPcView;
    private TextView completeView;
    /**
     * Set while an order-info request is in flight so repeated taps on the complete button do not
     * send duplicates; cleared in both callbacks.
     */
    boolean isRequesting;
    private LinearLayout waitTipLayout;
    private TextView waitTipText;

    /**
     * Drives the loading loop: MSG_START runs one animation cycle, and the cycle's last step posts
     * MSG_RESTART, which feeds MSG_START back in, so the cycle repeats until the activity is
     * finishing or the messages are removed.
     */
    private Handler handler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START:
                    onTokenFailed();
                    break;
                case MSG_RESTART:
                    handler3.sendEmptyMessage(MSG_START);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Puts the orderNo argument under the patient-id key; initViews reads it back as patientId,
     * while the activity's own orderNo comes from the video helper.
     */
    public static void start(Context context, int toMedicalBookType, @NonNull String orderNo, @Nullable String jsonStr) {
        Intent intent = new Intent(context, ConsultationAndBookActivity.class);
        intent.putExtra(MEDICAL_BOOK_INTENT_KEY, toMedicalBookType);
        intent.putExtra(EXTRA_PATIENT_ID, orderNo);
        intent.putExtra(EXTRA_JSON, jsonStr);
        Logger.logInfo("save", "2 ConsultationAndBookActivity start（） json = " + jsonStr);
        context.startActivity(intent);
    }

    public static void startReread(Context context, int toMedicalBookType) {
        Intent intent = new Intent(context, ConsultationAndBookActivity.class);
        intent.putExtra(MEDICAL_BOOK_INTENT_KEY, toMedicalBookType);
        intent.putExtra(EXTRA_IS_REREAD, true);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        // When the video helper is already torn down, the screen closes before any view is bound.
        if (VideoServiceConnectHelper.isDestroyed) {
            finish();
            return;
        }
        patientId = getIntent().getStringExtra(EXTRA_PATIENT_ID);
        json = getIntent().getStringExtra(EXTRA_JSON);
        // Consult type defaults to 1 when no extra is given, which still yields the medical-record
        // page title.
        consultType = getIntent().getIntExtra(MEDICAL_BOOK_INTENT_KEY, 1);
        isReread = getIntent().getBooleanExtra(EXTRA_IS_REREAD, false);
        // The order number used for the fragment and the order-info request is the current video
        // channel id, not an intent extra.
        orderNo = VideoServiceConnectHelper.getInstance().getChannelId();
        loadingLayout = findViewById(R.id.rl_video_loadding);
        switchPcView = findViewById(R.id.iv_switch_pc);
        completeView = findViewById(R.id.tv_complete);
        initViews2();

        // The switch-to-PC button starts hidden and is shown only on a reread when the call is not
        // on PC and the consult type is 4.
        switchPcView.setVisibility(View.INVISIBLE);
        if (!isReread) {
            resetLoadingViews();
            VideoServiceConnectHelper.getInstance().getWindowHelper().showRootView();
        } else {
            if (!VideoServiceConnectHelper.getInstance().isInPc() && consultType == 4) {
                switchPcView.setVisibility(View.VISIBLE);
                ToastUtilCustom.showTip(switchPcView, R.layout.toast_volunteer_patient_detail_tip, true);
            }
            VideoServiceConnectHelper.getInstance().surfaceRoot2Window();
        }
    }

    private void initViews2() {
        countView = (TextView) findViewById(R.id.count_tv);
        tabLayout = (TabLayout) findViewById(R.id.id_tablayout);
        viewPager = (NoScrollViewPager) findViewById(R.id.id_viewpager);
        waitTipLayout = findViewById(R.id.ll_wait_tip);
        waitTipText = findViewById(R.id.tv_wait_tip);
        // The waiting tip stays hidden until the first countdown event arrives.
        waitTipLayout.setVisibility(View.GONE);
        initFragments();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Types 1, 2 (MODE_PRESCRIPTION) and 4 get the medical-record title; any other
                // type gets an empty tab title.
                if (consultType == 1 || consultType == MODE_PRESCRIPTION || consultType == 4) {
                    return "患者病历记录";
                }
                return "";
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The page counter is visible only while the second tab is selected.
                if (tab.getPosition() == 1) {
                    countView.setVisibility(View.VISIBLE);
                } else {
                    countView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // With the single page built by initFragments, size is 1, so this selects index 0; index 1
        // is chosen only when more than one page exists.
        viewPager.setCurrentItem(fragments.size() > 1 ? 1 : 0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                if (i >= 2) {
                    MobclickAgent.onEvent(ConsultationAndBookActivity.this, "LookingMedicalRecords", doctorName.concat("医生翻看了患者的历史病历记录"));
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initFragments() {
        // Clearing first keeps a repeated call from appending duplicate pages.
        fragments.clear();
        Logger.logInfo("save", "3 ConsultationAndBookActivity json = " + json);
        switch (consultType) {
            case MODE_PRESCRIPTION:
                break;
        }
        // A reread builds the fragment from the reread flag alone; otherwise it gets the patient
        // id and the channel-derived order number.
        if (isReread) {
            fragments.add(new MedicalBookFragment(isReread));
        } else {
            fragments.add(new MedicalBookFragment(patientId, orderNo));
        }
    }


    // 重置加载动画的初始状态
    private void resetLoadingViews() {
        // Assumes the loading layout has at least three children: the first dot starts fully
        // opaque and the other two at half opacity.
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.getChildAt(0).setAlpha(1);
        loadingLayout.getChildAt(1).setAlpha(0.5f);
        loadingLayout.getChildAt(2).setAlpha(0.5f);
    }

    /**
     * One three-second cycle: at 0s the first dot fades to 0.5 (after a 500 ms delay, over 500
     * ms); at 1s and 2s the second and third dots jump to 1 and fade the same way; at 3s the first
     * dot is reset to 1 and MSG_RESTART starts the next cycle.
     */
    public void onTokenFailed() {
        if (isFinishing()) {
            return;
        }
        loadingLayout.getChildAt(0).animate().alpha(0.5f).setDuration(500).setStartDelay(500);
        loadingLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                loadingLayout.getChildAt(1).setAlpha(1);
                loadingLayout.getChildAt(1).animate().alpha(0.5f).setDuration(500).setStartDelay(500);
            }
        }, 1000);
        loadingLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                loadingLayout.getChildAt(2).setAlpha(1);
                loadingLayout.getChildAt(2).animate().alpha(0.5f).setDuration(500).setStartDelay(500);
            }
        }, 2000);
        loadingLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This step also checks isDestroyed because it is the one that schedules the next
                // cycle through handler3.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                loadingLayout.getChildAt(0).setAlpha(1);
                handler3.sendEmptyMessage(MSG_RESTART);
            }
        }, 3 * 1000);
    }

    private void stopLoadingAnimation() {
        if (loadingLayout != null) {
            loadingLayout.getChildAt(0).animate().cancel();
            loadingLayout.getChildAt(1).animate().cancel();
            loadingLayout.getChildAt(2).animate().cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both message types breaks the restart chain; the delayed runnables already
        // posted check isFinishing themselves.
        handler3.removeMessages(MSG_START);
        handler3.removeMessages(MSG_RESTART);
        stopLoadingAnimation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_consultation_and_book;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        // Repeats the teardown check because initViews returned before binding the buttons, so
        // they would be null here.
        if (VideoServiceConnectHelper.isDestroyed) {
            finish();
            return;
        }
        switchPcView.setOnClickListener(this);
        completeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == switchPcView && !VideoServiceConnectHelper.isDestroyed) {
            VideoServiceConnectHelper.getInstance().prepareInPc(this);
        }
        if (v == completeView) {
            requestOrderInfo();
        }
    }

    /**
     * 查询结束按钮
     */
    private void requestOrderInfo() {
        // Asks the server for the order's status; a status string beginning with "5" tears down
        // the video session, any other status shows a toast.
        if (isRequesting) return;
        isRequesting = true;
        OrderDetailRequest orderDetailRequest = new OrderDetailRequest();
        orderDetailRequest.setOrderNo(orderNo);
        HttpUtil.getInstance().postSimple(this, "https://api.service.example/srv/v2/video-consultation/doctor-order-info", orderDetailRequest, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                // When the activity is finishing, the response is ignored and isRequesting stays
                // set.
                if (isFinishing()) {
                    return;
                }
                isRequesting = false;

                OrderDetail orderDetail = GsonUtil.fromJson2(response, OrderDetail.class);
                if (orderDetail.getStatus().startsWith("5")) {
                    VideoServiceConnectHelper.getInstance().destroy();
                } else {
                    UiUtils.showToast("正在使用电脑版视频...");
                }
            }

            @Override
            public void onFailure(Exception e) {
                isRequesting = false;
            }
        });
    }

    @Subscribe
    public void eventViewPagerChanged(ViewPagerChangeBean bean) {
        try {
            // A NullPointerException here is caught and printed instead of propagating out of the
            // event handler.
            countView.setText(bean.currentItem);
            Logger.logError(this, "[eventbus] - > currentItem =   " + bean.currentItem);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the time view on first use; a negative time clears the text, e.g. 30 shows "30" and
     * -1 shows "".
     */
    public void setTimeText(int time) {
        if (timeView == null) {
            timeView = findViewById(R.id.tv_time);
        }
        timeView.setText(time >= 0 ? time + "" : "");
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    /**
     * Back presses are consumed without calling super, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Subscribe
    public void eventVideoWaitTime(CallWaitCountDownTimer cift) {
        // At zero remaining seconds the ring stops; if the session is still alive and fewer than
        // two remote views exist, the patient is treated as not answering.
        if (cift.getRemainingSeconds() == 0) {
            VideoCallRingEnumPresenter.INSTANCE.cancelPlayRing();
            if (!VideoServiceConnectHelper.isDestroyed && VideoServiceConnectHelper.getInstance().getRemoteViewCount() < 2) {
                // A countdown message with code 4 is sent, the session is ended as unanswered, and
                // the screen finishes one second later through handler3; returning skips the tip
                // update.
                VideoServiceConnectHelper.getInstance().sendConDownMsg("90s超时", 4);
                VideoServiceConnectHelper.getInstance().patientNoAnswerDestroy();
                ToastUtils.showLong("对方手机可能不在身边，建议先跟患者发消息沟通");
                handler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
                return;
            }
        }

        // The tip reappears only if the doctor has not closed it; closeTip sets the tag, which
        // keeps it hidden for later ticks.
        if (waitTipLayout.getTag() == null && waitTipLayout.getVisibility() == View.GONE) {
            waitTipLayout.setVisibility(View.VISIBLE);
        }
        // The remaining seconds are formatted into the tip text, e.g. 42 shows the waiting message
        // with 42s.
        waitTipText.setText(String.format("正在呼叫患者，等待患者接听视频%ds...", cift.getRemainingSeconds()));
    }

    public void closeTip(View view) {
        // The tag marks the tip as dismissed, and eventVideoWaitTime checks it before showing the
        // tip again.
        waitTipLayout.setVisibility(View.GONE);
        waitTipLayout.setTag(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful switch to PC, the switch button is hidden and the complete button is
        // shown.
        if (requestCode == REQUEST_CODE_SWITCH_PC && resultCode == RESULT_OK) {
            switchPcView.setVisibility(View.INVISIBLE);
            completeView.setVisibility(View.VISIBLE);
        }
    }
}
