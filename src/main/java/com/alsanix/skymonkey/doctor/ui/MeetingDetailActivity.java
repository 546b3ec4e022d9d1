/*
 * Shows one consultation order and lets the doctor join its video call. The order number and
 * patient id arrive as intent extras: start writes them and initViews reads them. The order number
 * feeds both the single detail tab and the token request. Tapping the join layout first asks for
 * storage, camera and microphone permissions, then the overlay permission, and only then starts
 * the socket check thread and startVideoConsultation. A token reply starts the video helper, opens
 * the call screen and closes this page. A failed request or a time-up event runs onTokenFailed,
 * which shows a toast chosen from flags set by the failure handler, stops the check thread and
 * destroys the helper.
 */
package com.alsanix.skymonkey.doctor.ui;

import com.alsanix.skymonkey.doctor.base.user.JKUser;
import agora.openlive.ui.VideoServiceConnectHelper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.AgoraTokenBean;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.OtherGetVideoTokenReq;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.socket.SocketHelper;
import com.alsanix.skymonkey.doctor.ui.fragment.MeetingDetailFragment;
import com.alsanix.skymonkey.doctor.ui.view.NoScrollViewPager;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import org.greenrobot.eventbus.Subscribe;

public class MeetingDetailActivity extends BaseActivity {
    /**
     * Read once when the activity object is created, so a name loaded into JKUser later is not
     * seen here; onDenied uses only its first character.
     */
    private String doctorName = JKUser.getInstance().getDoctorName();
    private static final String TAG = "MeetingDetailActivity";
    /**
     * Page count returned by the adapter; with 1 the pager holds a single tab at position 0.
     */
    private int pageCount = 1;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    public final static String ORDER_NO_EXTRA = "orderNo";
    public final static String PATIENT_UID_EXTRA = "patient_uid";
    private String orderNo, patientUid;
    private LinearLayout serverLayout;//医生接入


    /**
     * Must run after orderNo is read from the intent, because getItem reads the orderNo field when
     * the pager builds the fragment; initViews keeps that order.
     */
    private void setupTabs() {
        tabLayout = findViewById(R.id.id_tablayout);//TabLayout
        viewPager = findViewById(R.id.id_viewpager);//ViewPager

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            // Each position gets a fresh MeetingDetailFragment for the same order; with pageCount
            // at 1, only position 0 is ever requested.
            @Override
            public Fragment getItem(int position) {
                //会诊详情页面
                return new MeetingDetailFragment(orderNo);
            }

            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "会诊详情";
            }
        });
        // Tab titles come from getPageTitle, so the single tab carries the fixed detail title.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    /**
     * Callers must pass a non-null order number; patientUid may be null and is handed on unchanged
     * to ConsultationAndBookActivity.start.
     */
    public static void start(Context context, @NonNull String orderNo, String patientUid) {
        Intent starter = new Intent(context, MeetingDetailActivity.class);
        starter.putExtra(ORDER_NO_EXTRA, orderNo);
        starter.putExtra(PATIENT_UID_EXTRA, patientUid);
        context.startActivity(starter);
    }


    @Override
    public void initViews() {
        orderNo = getIntent().getStringExtra(ORDER_NO_EXTRA);
        patientUid = getIntent().getStringExtra(PATIENT_UID_EXTRA);
        serverLayout = findViewById(R.id.ll_go_server);
        setupTabs();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initListeners() {
        findViewById(R.id.void_rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The activity itself handles this click; onClick acts only when the view is serverLayout.
        serverLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Request code 9 matches the one used when onClick opens the overlay settings screen. The
        // result code is not checked; instead the permission is read again with canDrawOverlays.
        // If it is now granted, the call continues the same way onGranted does.
        super.onActivityResult(requestCode, resultCode, data);
        // 判断悬浮框权限是否开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestCode == 9) {
            if (Settings.canDrawOverlays(this)) {
                SocketHelper.getInstance().startCheckThread();

                //开始接入视频
                startVideoConsultation();
            } else {
                UiUtils.showToast("悬浮窗权限未打开，请点击“接入视频”根据提示打开悬浮窗权限哦~");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == serverLayout) { //接入医生
            // The overlay check and the call start both run in onGranted. onDenied only offers a
            // dialog that leads to the app's permission settings.
            PermissionUtil.getItem(this)
                    .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .addPermission(Manifest.permission.CAMERA)
                    .addPermission(Manifest.permission.RECORD_AUDIO)
                    .setCallback(new PermissionUtil.Callback() {
                        @Override
                        public void onGranted(String[] permission) {
                            // Below API 23 overlays need no runtime grant, so the check is skipped
                            // there. Without the grant, a dialog offers the settings screen and
                            // the method returns without starting anything; the flow resumes in
                            // onActivityResult.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (!Settings.canDrawOverlays(MyApp.mContext))) {//检查悬浮窗权限
                                DialogHelp.showSimpleDialog("此服务需要打开悬浮窗权限，请点击“打开设置”前往设置界面并打开此权限",
                                        "", "打开设置", new DialogHelp.DialogHelpListener() {
                                            @Override
                                            public void onConfirm() {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                                            Uri.parse("package:" + getPackageName()));
                                                    startActivityForResult(intent, 9);
                                                }
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                return;
                            }

                            // The check thread is started before the token request; every failure
                            // path goes through onTokenFailed, which stops it again.
                            SocketHelper.getInstance().startCheckThread();

                            startVideoConsultation();
                        }

                        @Override
                        public void onDenied(String[] permission) {
                            // Only the first character of the doctor's name goes before 医生; an
                            // empty name leaves just 医生.
                            DialogHelp.showSimpleDialog(String.format("%s医生，此服务需要打开音视频相关权限哦~",
                                    doctorName.length() == 0 ? "" : doctorName.substring(0, 1)),
                                    "", "打开设置", new DialogHelp.DialogHelpListener() {
                                        @Override
                                        public void onConfirm() {
                                            PermissionUtil.openPermissionSetting();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                        }
                    }).request();
        }
    }

    /**
     * The loading indicator is dismissed in onTokenFailed on failure; on success the page finishes
     * instead.
     */
    private void startVideoConsultation() {
        showLoading();
        //向服务端请求视频通话token
        OtherGetVideoTokenReq request = new OtherGetVideoTokenReq();
        request.setOrderNo(orderNo);
        String url = String.format("https://api.medical.example/order/v1/consultation/%s/video/token", orderNo);
        HttpUtil.getInstance().post2(this, url,
                null, new OnStringCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            //解析服务器返回来的数据
                            AgoraTokenBean agoraTokenBean = GsonUtil.fromJson2(response, AgoraTokenBean.class);
                            // The token bean carries the order number as its channel id when it is
                            // handed to startVideo.
                            agoraTokenBean.setChannelId(orderNo);

                            // callType is static state shared through the helper class; it is set
                            // before startVideo and matches the 2 passed to
                            // ConsultationAndBookActivity.start.
                            VideoServiceConnectHelper.callType = 2;
                            VideoServiceConnectHelper.getInstance().setOtherDoctor(true).startVideo(agoraTokenBean);

                            //跳转到通话页面
                            ConsultationAndBookActivity.start(MeetingDetailActivity.this, 2, patientUid, null);

                            // Finishing removes this page from the back stack, so leaving the call
                            // screen does not return here.
                            finish();//finish当前页面
                        } catch (Exception e) {
                            // Any exception while parsing or starting the call goes to onFailure,
                            // so the same cleanup runs; the flags are then derived from this
                            // exception's message like any HTTP error.
                            e.printStackTrace();
                            onFailure(e);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        /*
                         * 根据错误码判断失败原因
                         */
                        HttpErrorBean errorBean = GsonUtil.fromJson2(e.getMessage(), HttpErrorBean.class);
                        // Each failure reassigns all four flags, so values from an earlier failure
                        // never carry over. When the message yields no error bean, all four are
                        // false and onTokenFailed shows no toast but still cleans up.
                        patientBusy = errorBean != null && (TextUtils.equals(errorBean.getErrCode(), "220110") || TextUtils.equals(errorBean.getErrCode(), "220111"));
                        patientCancelled = errorBean != null && TextUtils.equals(errorBean.getErrCode(), "200123");
                        orderStatusError = errorBean != null && (TextUtils.equals(errorBean.getErrCode(), "200102") || TextUtils.equals(errorBean.getErrCode(), "200120"));
                        consultationEnded = errorBean != null && TextUtils.equals(errorBean.getErrCode(), "200128");
                        onTokenFailed();//处理异常错误
                    }
                });
    }

    /**
     * Written only by the token failure handler and read by onTokenFailed, which tests them in
     * declaration order, so patientBusy wins if more than one is true.
     */
    private boolean patientBusy;
    private boolean patientCancelled;
    private boolean orderStatusError;
    private boolean consultationEnded;//会诊已经结束

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting_detail;
    }

    @Override
    public void initData() {

    }

    /**
     * Also called from the EventBus handler, and at most one toast is shown. The try block keeps
     * any exception thrown while dismissing, stopping or destroying from escaping the callback.
     */
    public void onTokenFailed() {
        try {
            dismissLoading();
            SocketHelper.getInstance().stopCheckThread();//停止检测链接

            //判断异常错误信息
            if (patientBusy) {
                UiUtils.showToast("患者繁忙");
            } else if (patientCancelled) {
                UiUtils.showToast("患者已取消");
            } else if (orderStatusError) {
                UiUtils.showToast("订单状态异常");
            } else if (consultationEnded) {
                UiUtils.showToast("会诊视频已结束~");
            }

            // isDestroyed is a static flag on the helper class; the check skips destroy when it is
            // already set, for example when a failure and a time-up both arrive.
            if (!VideoServiceConnectHelper.isDestroyed) {
                VideoServiceConnectHelper.getInstance().destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The event's payload is ignored and the singleton is queried instead; only a time-up state
     * triggers the same cleanup as a failed token request.
     */
    @Subscribe //事件处理
    public void eventVideoConnectPrepareWork(VideoServiceConnectHelper connectHelper) {
        if (VideoServiceConnectHelper.getInstance().isTimeUp()) {
            onTokenFailed();//停止通话链接
        }
    }

    private TextView timeText;

    /**
     * Looks up tv_time on the first call and reuses it afterwards. A negative time clears the
     * text: 15 shows "15", while -1 shows nothing.
     */
    public void setTimeText(int time) {
        if (timeText == null) {
            timeText = findViewById(R.id.tv_time);
        }
        timeText.setText(time >= 0 ? time + "" : "");
    }
}
