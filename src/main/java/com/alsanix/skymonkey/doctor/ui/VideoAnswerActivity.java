/*
 * Shows an incoming video-consultation invitation to the doctor, with the patient's avatar, name,
 * age, sex and an animated tip line, and lets the doctor accept or reject it. Patient details come
 * from JSON in the launching intent or from a detail request keyed by the order number. Parsing
 * them sets bizType and starts the shared answer countdown from callExpireTime minus systemTime.
 * Accepting stops the ringing and countdown, checks media and overlay permissions, then asks the
 * shared token helper for a token. The helper answers through the TokenHelperListener callbacks,
 * and countdown events arriving over EventBus end the invitation when time runs out.
 */
package com.alsanix.skymonkey.doctor.ui;

import agora.openlive.ui.VideoServiceConnectHelper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.BaseManagerStackActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.AgoraTokenBean;
import com.alsanix.skymonkey.doctor.bean.TipReleaseResourceBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.manager.CallWaitCountDownTimer;
import com.alsanix.skymonkey.doctor.manager.ExpertGetVideoTokenHelper;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.presenter.VideoCallRingEnumPresenter;
import com.alsanix.skymonkey.doctor.socket.SocketHelper;
import com.alsanix.skymonkey.doctor.socket.SocketLogger;
import com.alsanix.skymonkey.doctor.ui.view.MyRoundImageView;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.DefAvatarSize;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频通话（医生端）
 */
public class VideoAnswerActivity extends BaseActivity implements ExpertGetVideoTokenHelper.TokenHelperListener {

    /**
     * Prefix for the video log lines written in parseDoctorDetail.
     */
    private static final String TAG = "VideoAnswerActivity";
    public static final String EXTRA_ORDER_NO = "extra_orderno";
    /**
     * Optional extra; when present and non-empty, initData parses it instead of requesting the
     * details.
     */
    public static final String EXTRA_JSON = "extra_json";

    private MediaPlayer ringPlayer;

    /**
     * Stays null until a detail JSON is parsed; connectVideo treats null as "details not loaded"
     * and fetches them instead of requesting a token.
     */
    private Integer bizType = null;
    /**
     * Server times in milliseconds, as the log text states; remainingTime is callExpireTime minus
     * systemTime and sets the countdown length.
     */
    private long callExpireTime;
    private long systemTime;
    private long remainingTime;
    /**
     * Only ever incremented; showInvitationTip maps it to a trailing run of one to three dots.
     */
    private int dotCount;
    /**
     * Passed as a string to ConsultationAndBookActivity once the token arrives.
     */
    private int patientCode;
    private String patientName;
    private String expertName;
    private String expertLevel;
    private String orderNo;
    private String orderJson;
    /**
     * Set only by loadDoctorDetail's success callback, so it stays null when the details came from
     * the EXTRA_JSON extra.
     */
    private String doctorDetailJson;
    private String pendingUrl;
    private String pendingText;
    private View clickedView;
    /**
     * Set when the countdown reaches zero or the helper reports a wait timeout;
     * handleConnectFailure then finishes the screen instead of reloading the details.
     */
    private boolean timedOut = false;
    private CallWaitCountDownTimer countDownTimer;
    private ExpertGetVideoTokenHelper pendingTokenHelper;
    /**
     * Fetched lazily from the helper's getInstance, with this activity registered as its listener
     * on first use.
     */
    private ExpertGetVideoTokenHelper tokenHelper;
    private PowerManager.WakeLock wakeLock;

    private MyRoundImageView avatarView;
    private TextView hospitalView, hospitalLevelView, nameView, levelView;
    private TextView deptView;
    private TextView tipView;
    private String consultationId;
    private LinearLayout callDownLayout, callUpLayout;

    /**
     * A non-Activity context such as a service or receiver needs FLAG_ACTIVITY_NEW_TASK to start
     * an activity, so the application context is used with that flag.
     */
    public static void start(Context context, String orderNo) {
        Intent intent = new Intent(context, VideoAnswerActivity.class);
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        if (!(context instanceof Activity)) {
            context = context.getApplicationContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as start, but also carries the detail JSON so the screen can fill in without a network
     * request.
     */
    public static void startWithJson(Context context, String orderNo, String json) {
        Intent intent = new Intent(context, VideoAnswerActivity.class);
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        intent.putExtra(EXTRA_JSON, json);
        if (!(context instanceof Activity)) {
            context = context.getApplicationContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_answer;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void initViews() {
        // Lets the invitation appear over the lock screen, turn the screen on and keep it on while
        // ringing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        loadIntentExtras();

        avatarView = findViewById(R.id.iv_avatar_expert_profile);
        hospitalView = findViewById(R.id.tv_hospital_expert_profile);
        hospitalLevelView = findViewById(R.id.tv_hospital_level_expert_profile);
        nameView = findViewById(R.id.tv_name_expert_profile);
        levelView = findViewById(R.id.tv_level_expert_profile);
        deptView = findViewById(R.id.tv_dept_expert_profile);
        tipView = findViewById(R.id.tv_video_answer_tip);
        callDownLayout = findViewById(R.id.ll_call_down);
        callUpLayout = findViewById(R.id.ll_call_up);

        // The tip stays hidden until showInvitationTip first runs after parsing, and the default
        // avatar shows until AvatarLoadUtil replaces it.
        tipView.setVisibility(View.INVISIBLE);
        avatarView.setImageResource(R.drawable.icon_def_avatar_doctor);
    }

    private void loadIntentExtras() {
        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        orderJson = getIntent().getStringExtra(EXTRA_JSON);
    }

    @Override
    public void initData() {
        loadIntentExtras();
        // An empty or absent JSON extra falls back to fetching the details by order number.
        if (TextUtils.isEmpty(orderJson)) {
            loadDoctorDetail();
        } else {
            parseDoctorDetail(orderJson);
        }
        // Starts the ringing that cancelRing stops from either button or from onDestroy.
        VideoCallRingEnumPresenter.INSTANCE.playRinging(false);
    }

    @Override
    public void initListeners() {
        callDownLayout.setOnClickListener(this);
        callUpLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons stop the ringing, post TipReleaseResourceBean and reset the countdown;
        // reject then reports to the server, accept goes on to the permission checks.
        if (id == R.id.ll_call_down) {
            MobclickAgent.onEvent(this, "PatientRefusedToAcceptTheConsultation", userId.concat("该用户主动拒绝了咨询邀请"));
            cancelRing();
            EventBus.getDefault().post(new TipReleaseResourceBean());
            cancelCountDown();
            rejectConsultation();
        } else if (id == R.id.ll_call_up) {
            clickedView = v;
            cancelCountDown();
            EventBus.getDefault().post(new TipReleaseResourceBean());
            cancelRing();
            checkPermissions();
        }
    }

    private void rejectConsultation() {
        // Order number goes into the path; success closes this screen through the app's activity
        // stack by simple class name, while failure leaves it open with ringing already stopped.
        String url = String.format("https://api.medclinic.example/order/v1/consultation/%s/video/reject", orderNo);
        HttpUtil.getInstance().post2(this, url, null, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                MyApp.stackInstance().destroyActivityByName(VideoAnswerActivity.class.getSimpleName());
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    private void checkPermissions() {
        // All four permissions are requested together; onGranted continues to the overlay check
        // and onDenied offers the system settings.
        PermissionUtil.getItem(this).addPermission(Manifest.permission.READ_EXTERNAL_STORAGE).addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).addPermission(Manifest.permission.CAMERA).addPermission(Manifest.permission.RECORD_AUDIO).setCallback(new PermissionUtil.Callback() {
            @Override
            public void onGranted(String[] permissions) {
                // From API 23 the overlay permission is granted separately in system settings;
                // older versions go straight to connectVideo.
                if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(MyApp.mContext)) {
                    //若悬浮窗权限未打开则展示悬浮窗未打开的弹窗"打开设置"
                    DialogHelp.showSimpleDialog("此服务需要打开悬浮窗权限，请点击“打开设置”前往设置界面并打开此权限", "", "打开设置", new DialogHelp.DialogHelpListener() {
                        @Override
                        public void onConfirm() {
                            if (Build.VERSION.SDK_INT >= 23) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                                // Request code 9 is matched in onActivityResult when the user
                                // returns from settings.
                                startActivityForResult(intent, 9);//9: 悬浮窗权限请求码
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    connectVideo();
                }
            }

            @Override
            public void onDenied(String[] permissions) {
                BaseManagerStackActivity topActivity = MyApp.stackInstance().getCurrentActivity();
                // The greeting prefix is the first character of the top activity's userPhone; an
                // empty value gives no prefix.
                String surname = topActivity.userPhone.length() == 0 ? "" : topActivity.userPhone.substring(0, 1);
                DialogHelp.showSimpleDialog(surname + "医生，此服务需要打开音视频相关权限哦~", "", "打开设置", new DialogHelp.DialogHelpListener() {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= 23) {
            // Back from overlay settings: connect if now granted, otherwise a toast asks the
            // doctor to press accept again.
            if (requestCode == 9) {
                if (Settings.canDrawOverlays(this)) {
                    connectVideo();
                } else {
                    UiUtils.showToast("请点击“接诊(发视频)”根据提示打开悬浮窗权限哦~");
                }
            }
        }
    }

    private void cancelCountDown() {
        // Called from both buttons and onDestroy, so it may run more than once per screen; it acts
        // only when canCreate is false.
        if (!CallWaitCountDownTimer.canCreate) {
            CallWaitCountDownTimer.peekInstance().reset();
        }
    }

    private void cancelRing() {
        VideoCallRingEnumPresenter.INSTANCE.cancelPlayRing();
    }

    /**
     * Shows a non-cancelable loading dialog, starts the socket check thread and requests a token;
     * the result returns through onTokenReceived, onRoomReady, onTokenFailed or onWaitTimeout.
     */
    private void connectVideo() {
        // Without an order number, or before the details have loaded (bizType still null), no token
        // is requested; the details are loaded instead.
        if (!TextUtils.isEmpty(orderNo) && bizType != null) {
            // A still-live connection from an earlier call is destroyed before the new token
            // request.
            if (!VideoServiceConnectHelper.isDestroyed) {
                VideoServiceConnectHelper.getInstance().destroy();
            }
            LoadingUtils.showLoading(this, "请稍候...", false);
            SocketHelper.getInstance().startCheckThread();
            if (tokenHelper == null) {
                tokenHelper = ExpertGetVideoTokenHelper.getInstance();
                tokenHelper.setListener(this);
            }
            // The helper is a shared instance, so the order number is set again on every request.
            tokenHelper.setOrderNo2(orderNo);
            tokenHelper.requestToken();
        } else {
            loadDoctorDetail();
        }
    }

    private void loadDoctorDetail() {
        // Posts with the order number in the path; success stores the raw response and parses it,
        // failure is ignored and leaves bizType as it was.
        String url = "https://api.medclinic.example/order/v1/consultation/doctor/detail/" + orderNo;
        HttpUtil.getInstance().post2(this, url, null, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                doctorDetailJson = result;
                parseDoctorDetail(result);
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    private void parseDoctorDetail(String json) {
        try {
            // Only this constructor can throw; the opt getters fall back to name "", age 0, sex 0,
            // bizType 1, image "" and patientCode 0, so any parsed JSON makes bizType non-null.
            JSONObject joObj = new JSONObject(json);
            patientName = joObj.optString("name", "");
            int age = joObj.optInt("age", 0);
            int sex = joObj.optInt("sex", 0);
            bizType = joObj.optInt("bizType", 1);
            String avatarUrl = joObj.optString("image", "");
            patientCode = joObj.optInt("patientCode", 0);
            showInvitationTip(patientName);
            AvatarLoadUtil.loadAvatar(avatarView, avatarUrl, DefAvatarSize.SIZE_220, 4);
            nameView.setText(patientName);
            levelView.setText(age + "岁");
            // Only 1 shows 女; 0, a missing field or any other value shows 男.
            if (sex == 1) {
                deptView.setText("女");
            } else {
                deptView.setText("男");
            }
            // optLong gives 0 for a missing field, which can make the difference zero or negative.
            systemTime = joObj.optLong("systemTime");
            callExpireTime = joObj.optLong("callExpireTime");

            // Example: systemTime 1,000,000 and callExpireTime 1,090,000 give 90,000 ms and a 90 s
            // countdown; zero or less starts no timer and is only logged.
            remainingTime = callExpireTime - systemTime;
            if (remainingTime > 0) {
                // The shared timer's ticks arrive back in eventVideoWaitTime over EventBus.
                countDownTimer = CallWaitCountDownTimer.getInstance(remainingTime);
                countDownTimer.start();
                Logger.logWarning("video_log_tag", TAG + " 服务器返回的有效接听时间(毫秒)为 callExpireTime - systemTime = " + remainingTime);
            } else {
                Logger.logWarning("video_log_tag", TAG + " 服务器返回的有效接听时间(毫秒)为 callExpireTime - systemTime = " + remainingTime);
            }
        } catch (JSONException e) {
            // On malformed JSON nothing is updated, so bizType keeps its previous value.
            e.printStackTrace();
        }
    }

    /**
     * Re-runs showInvitationTip, which schedules this task again, so the dots animate until the
     * activity is finishing.
     */
    private Runnable tipRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            showInvitationTip(patientName);
        }
    };

    private void showInvitationTip(String patientName) {
        // 末尾的点数在 1~3 之间循环
        String dotLine = String.format("%0" + ((++dotCount) % 3 != 0 ? (dotCount) % 3 : 3) + "d", 0).replace("0", ".");
        String text = String.format("咨询患者%s邀请您视频", patientName) + dotLine;
        // The patient's name is highlighted in the ffbc2e color within the sentence.
        tipView.setText(UiUtils.highlightMatches(text, patientName, R.color.ffbc2e));
        tipView.setVisibility(View.VISIBLE);

        handler.postDelayed(tipRefreshTask, 500);
    }

    @Override
    public void onTokenReceived(AgoraTokenBean videoTokenBean) {
        // Opens the consultation screen with bizType, patientCode and the stored detail JSON, then
        // tells the helper to start.
        ConsultationAndBookActivity.start(this, bizType, String.valueOf(patientCode), doctorDetailJson);
        tokenHelper.start();
    }

    @Override
    public void onTokenFailed() {
        handleConnectFailure();
    }

    @Override
    public void onWaitTimeout() {
        // Set before the shared failure handling so the screen finishes instead of reloading
        // details.
        timedOut = true;
        handleConnectFailure();
    }

    /**
     * Stops the socket check, hides loading, logs and toasts the failure and destroys any live
     * video connection before choosing to finish or retry.
     */
    private void handleConnectFailure() {
        try {
            SocketHelper.getInstance().stopCheckThread();
            dismissLoading();

            String msg = "视频连接失败";
            SocketLogger.logVideoInfo(this, msg);
            UiUtils.showToast(msg);

            if (!VideoServiceConnectHelper.isDestroyed) {
                VideoServiceConnectHelper.getInstance().destroy();
            }
            if (pendingTokenHelper != null) {
                pendingTokenHelper.reset();
                pendingTokenHelper = null;
            }

            if (timedOut) {
                finish();
            } else {
                // Without a timeout the details are reloaded after 50 ms, refreshing bizType and
                // the countdown so the doctor can accept again.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        loadDoctorDetail();
                    }
                }, 50);
            }
        } catch (Exception ex) {
            // Any exception during the cleanup is printed and swallowed.
            ex.printStackTrace();
        }
    }

    @Override
    public void onRoomReady(AgoraTokenBean videoTokenBean) {
        // callType is set before startVideo so the connection starts with this call's bizType.
        VideoServiceConnectHelper.callType = bizType;
        VideoServiceConnectHelper.getInstance().startVideo(videoTokenBean);
    }

    @Subscribe
    public void eventVideoWaitTime(CallWaitCountDownTimer countDownTimer) {
        // Only the event carrying zero remaining seconds acts; the connection is torn down only
        // while it is live and has fewer than two remote views.
        if (countDownTimer.getRemainingSeconds() == 0) {
            // 超时后主动销毁连接
            timedOut = true;
            if (!VideoServiceConnectHelper.isDestroyed && VideoServiceConnectHelper.getInstance().getRemoteViewCount() < 2) {
                // Sends the down message with code 4, destroys the connection as unanswered and
                // resets the countdown; the screen closes 1000 ms later.
                VideoServiceConnectHelper.getInstance().sendConDownMsg("90s超时", 4);
                VideoServiceConnectHelper.getInstance().patientNoAnswerDestroy();
                cancelCountDown();
                ToastUtils.showLong("视频邀请时间已过，请您主动呼叫患者");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same teardown as the buttons, so ringing and countdown stop even when the screen
        // closes without a button press.
        cancelRing();
        EventBus.getDefault().post(new TipReleaseResourceBean());
        cancelCountDown();
    }
}
