/*
 * Runs one video consultation as a process-wide singleton: it inflates the video layout, parks it
 * in a floating window, and once a token bean arrives joins the RTC channel and the IM chat room.
 * It then moves the layout between the floating window and LiveRoomActivity. RTC callbacks in the
 * inner VideoEventHandler post their work to the handler, which also drives the one-second call
 * timer, the rejoin countdown and the join-acknowledgement polling. Shared flags such as
 * totalDuration, isDestroyed and isInPcMode gate almost every path. Callers set the side with
 * setPatient, then call onTokenReceived; teardown goes through destroy3.
 */
package agora.openlive.ui;

import agora.openlive.model.AGEventHandler;
import agora.openlive.model.ConstantApp;
import agora.openlive.model.EngineConfig;
import agora.openlive.model.MyEngineEventHandler;
import agora.openlive.model.VideoStatusData;
import agora.openlive.model.WorkerThread;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseManagerStackActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.AgoraTokenBean;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.SimpleUser;
import com.alsanix.skymonkey.doctor.bean.VideoRunTimeEntity;
import com.alsanix.skymonkey.doctor.bean.eventbusbean.NetworkQualityChangeBean;
import com.alsanix.skymonkey.doctor.bean.push.PublicPushMsg;
import com.alsanix.skymonkey.doctor.bean.reqbean.GetVideoTotalTimeReq;
import com.alsanix.skymonkey.doctor.bean.reqbean.ReGetVideoTokenReq;
import com.alsanix.skymonkey.doctor.bean.reqbean.SerInVideo;
import com.alsanix.skymonkey.doctor.bean.reqbean.VideoServiceRecordReq;
import com.alsanix.skymonkey.doctor.ease.EaseHelper;
import com.alsanix.skymonkey.doctor.ease.ui.ChatFragment;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.manager.CallWaitCountDownTimer;
import com.alsanix.skymonkey.doctor.manager.JkUsersCacheHelper;
import com.alsanix.skymonkey.doctor.manager.VideoWindowHelper;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.socket.SocketHelper;
import com.alsanix.skymonkey.doctor.socket.SocketLogger;
import com.alsanix.skymonkey.doctor.socket.msg.VideoChannleErrorMsg;
import com.alsanix.skymonkey.doctor.socket.msg.VideoConDownMsg;
import com.alsanix.skymonkey.doctor.socket.msg.VideoConUpMsg;
import com.alsanix.skymonkey.doctor.socket.msg.VideoOtherJoinMsg;
import com.alsanix.skymonkey.doctor.socket.msg.VideoOtherLeaveMsg;
import com.alsanix.skymonkey.doctor.socket.msg.base.SocketMsgBase;
import com.alsanix.skymonkey.doctor.socket.msg.base.SocketMsgCallBack;
import com.alsanix.skymonkey.doctor.ui.CaptureActivity;
import com.alsanix.skymonkey.doctor.ui.ConsultationAndBookActivity;
import com.alsanix.skymonkey.doctor.ui.VideoCancelDetailActivity;
import com.alsanix.skymonkey.doctor.ui.VideoServiceEndDetailActivity;
import com.alsanix.skymonkey.doctor.ui.view.video.VideoMenuRoot;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class _VideoServiceConnectHelper {
    public static final String TAG = "VideoServiceConnectHelper";

    /**
     * Handler message codes; each one selects a branch in the constructor's handleMessage, so
     * every code must stay distinct from the others.
     */
    private static final int MSG_REJOIN_CHECK = 201;
    private static final int MSG_TIME_TICK = 202;
    private static final int MSG_DESTROY = 99;
    /**
     * Static and read at several points: isOrderTimeUp enforces the order limit only for modes 1
     * and 4, requestTotalDuration skips the duration update for mode 2, and createMenuRoot reads
     * it once when the menu is built.
     */
    public static int callMode = 1;
    private static _VideoServiceConnectHelper instance;
    /**
     * Static so that callbacks belonging to a helper that is being torn down see it. It starts
     * true, the constructor sets it false, and destroy3 sets it true again; it stays true until
     * the next getInstance builds a new helper.
     */
    public static boolean isDestroyed = true;
    /**
     * Set only after requestEnterChannel has failed more than three times, from the server error
     * code. onCallEnded reads it to skip the cancel-detail screen.
     */
    public boolean isVideoForbidden;
    public boolean isVideoUnavailable;

    /**
     * EventBus payload carrying a chat room id; eventEaseJoinSuccess marks the room as joined only
     * when this id equals imRoomId.
     */
    public static class EaseJoinSuccessEventEntity {
        public String roomId;

        public EaseJoinSuccessEventEntity(String roomId) {
            this.roomId = roomId;
        }
    }

    private static final int MSG_WAIT_FIRST_JOIN = 100;

    private LiveRoomActivity liveRoomActivity;
    private boolean isInPcMode;
    private SurfaceRootLayout surfaceRootLayout;
    private final VideoWindowHelper windowHelper;

    /**
     * Remaining seconds before a missing patient ends the call; it is set by waitForRejoin and
     * decremented once per tickRejoinCountdown.
     */
    private int rejoinCountdown = -1;
    /**
     * Used both as the rejoin countdown start after the patient goes offline and as the number of
     * seconds without a channel connection that ends the call in checkConnectionLost.
     */
    private static final int REJOIN_TIMEOUT_SECONDS = 30;
    /**
     * Upper bound on how long startFirstFrameWatch waits for the patient's first video frame
     * before the call timer starts anyway.
     */
    private static final int FIRST_FRAME_MAX_SECONDS = 10;
    private static final int MSG_USER_ENABLE_VIDEO = 55;

    private static final int MSG_NETWORK_QUALITY = 204;


    private Handler handler;

    private boolean isReconnectFailed;
    /**
     * -1 means the call has not started, and many checks rely on this value; otherwise it holds
     * the elapsed call seconds. onTimeTick increments it, and requestTotalDuration can overwrite
     * it with the server's count.
     */
    private int totalDuration = -1;
    /**
     * Seconds the order allows. It comes from the token first and is replaced by the server value
     * in requestTotalDuration unless callMode is 2.
     */
    private int orderDuration;
    /**
     * Views keyed by RTC uid; the key set also records who is in the channel. The local preview
     * sits under key 0 until rekeyLocalView moves it to the joined uid. onUserJoined stores an
     * empty SoftReference as a placeholder until the first frame arrives.
     */
    private HashMap<Integer, SoftReference<SurfaceView>> remoteViews = new HashMap<>();
    private AgoraTokenBean tokenBean;
    private String channelToken;
    private String recordToken;
    private String channelId;
    public String currentUserId= "";
    private String patientUid;
    /**
     * Stays empty unless the token bean carries a part-in doctor; the patient side joins the
     * channel with this uid.
     */
    private String partInDoctorUid = "";

    private String doctorUid;
    private boolean isPatient;
    /**
     * Seconds counted by checkConnectionLost while hasJoinedChannel is false; it is reset to 0 on
     * each tick once the channel is joined again.
     */
    private int connectLostSeconds;
    /**
     * True after onJoinChannelSuccess or onRejoinSuccess, false after onConnectionLost.
     */
    private boolean hasJoinedChannel;
    private boolean isChannelEntered;
    /**
     * Failed enter-channel requests; reset to 0 when a request succeeds.
     */
    private int enterRetryCount;
    private boolean isFirstRemoteFrameReceived;
    /**
     * Audio state holder, created lazily in setupAudioAndSpeaker; its speakerphoneOn value decides
     * the initial speaker route.
     */
    private Status status;
    private VideoMenuRoot videoMenuRoot;
    private final WorkerThread workerThread;
    private final VideoEventHandler eventHandler;

    private String imRoomId;
    private boolean isImRoomJoined;
    private ChatFragment chatFragment;

    /**
     * Seconds left on the call-wait timer when openLiveRoom ran; written there and logged.
     */
    private int waitJoinTime;
    private VideoOtherJoinMsg joinMsg;
    /**
     * Set when the end came from a matching push of type 10013 or 10014, from the order time
     * running out, or from the patient leaving. On the patient side, onCallEnded opens the
     * end-detail screen only when this is set.
     */
    private boolean isEndRequested;

    /**
     * The no-argument Handler binds to the looper of the thread that calls getInstance, so the
     * first call must come from a thread that has one.
     */
    private _VideoServiceConnectHelper() {
        isDestroyed = false;
        SocketLogger.logVideoInfo(TAG, "[[[VideoServiceConnectHelper]]]   初始化");
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // MSG_DESTROY is handled before the isDestroyed check because destroy3 sets the
                // flag before it sends this message; placed after the check, teardown would never
                // run.
                if (msg.what == MSG_DESTROY) { // 先执行销毁操作
                    SocketLogger.logVideoInfo(TAG, TAG + " destroy  window窗口销毁前");
                    getWindowHelper().release();
                    SocketLogger.logVideoInfo(TAG, TAG + " destroy  window窗口销毁后");
                    try {
                        surfaceRootLayout.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    surfaceRootLayout = null;
                    SocketHelper.getInstance().stopCheckThread();
                    getEngineEventHandler().removeEventHandler(eventHandler);
                    remoteViews.clear();
                    // Drops every pending tick, rejoin check and join poll, so no timer message
                    // runs against the layout that was just released.
                    handler.removeCallbacksAndMessages(null);

                    onCallEnded();
                    // Clearing the singleton makes the next getInstance build a fresh helper with
                    // its own window, layout and event handler.
                    instance = null;
                    return;
                }
                if (isDestroyed) {
                    return;
                }
                switch (msg.what) {
                    case MSG_WAIT_FIRST_JOIN: {
                        checkJoinMsgAndOpen();
                        break;
                    }
                    case MSG_REJOIN_CHECK: {
                        tickRejoinCountdown();
                        break;
                    }
                    case MSG_TIME_TICK: {
                        onTimeTick();
                        break;
                    }
                    case MSG_NETWORK_QUALITY: {
                        // Network quality is forwarded on EventBus only while a LiveRoomActivity
                        // is attached and the layout is full screen rather than in the floating
                        // window.
                        if (liveRoomActivity == null) return;
                        if (surfaceRootLayout.isWindowMode) return;
                        NetworkQualityChangeBean bean = (NetworkQualityChangeBean) msg.obj;
                        EventBus.getDefault().post(bean);
                        break;
                    }
                    // The patient switched between video and voice. Enabling moves the menu to
                    // channel model 0 and offers to open the camera; disabling moves it to model 1
                    // and shows a notice. Both dialogs are skipped in window mode.
                    case MSG_USER_ENABLE_VIDEO: {
                        if (liveRoomActivity == null) return;
                        boolean enable = (boolean) msg.obj;
                        if (enable) {
                            // enableLocalVideo also mutes the local stream, so the camera stays
                            // off until the user confirms and onOpenCameraClick runs.
                            if (enableLocalVideo()) {
                                if (getVideoMenuRoot() != null) {
                                    getVideoMenuRoot().setChannelModel(0);
                                }
                                if (surfaceRootLayout.isWindowMode) {
                                    return;
                                } else {
                                    DialogHelp.showMessageDialog("患者选择通话模式为视频，是否打开摄像头？", "不了", "打开", new DialogHelp.DialogHelpListener() {
                                        @Override
                                        public void onConfirm() {
                                            if (isDestroyed) {
                                                return;
                                            }
                                            if (liveRoomActivity != null) {
                                                liveRoomActivity.onOpenCameraClick(null);
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                            if (isDestroyed) {
                                                return;
                                            }

                                        }
                                    });
                                }
                            }
                        } else {
                            if (disableLocalVideo()) {
                                if (getVideoMenuRoot() != null) {
                                    getVideoMenuRoot().setChannelModel(1);
                                }
                            }
                            // The voice-only notice is shown whether or not disableLocalVideo
                            // returned success.
                            if (surfaceRootLayout.isWindowMode) {
                                return;
                            } else {
                                DialogHelp.showMessageDialog("患者选择通话模式为语音，所有人只能使用语音通话", null, "知道了", null);
                            }
                        }
                        break;
                    }
                }
            }
        };
        ((MyApp) MyApp.mContext).initWorkerThread();
        workerThread = ((MyApp) MyApp.mContext).getWorkerThread();
        eventHandler = new VideoEventHandler();
        // Started here and stopped only by the MSG_DESTROY branch.
        SocketHelper.getInstance().startCheckThread();
        currentUserId = JKUser.getInstance().getUserId();
        // The layout is inflated before the window helper exists, then handed to the window and
        // hidden at once, so the floating window owns it until moveRootToActivity takes it.
        inflateRootLayout();
        windowHelper = new VideoWindowHelper();
        windowHelper.show(surfaceRootLayout);
        windowHelper.hideRootView();

        createMenuRoot();
        // Registration lets eventPush and eventEaseJoinSuccess receive events; destroy3
        // unregisters, so no push reaches a helper that is shutting down.
        EventBus.getDefault().register(this);
    }

    /**
     * Cancels any running countdown before it restarts. With 30 seconds, the immediate first tick
     * leaves 29, and the thirtieth tick reaches 0 about 29 seconds after this call.
     */
    public void waitForRejoin(int timeoutSeconds) {
        handler.removeMessages(MSG_REJOIN_CHECK);
        rejoinCountdown = timeoutSeconds;
        SocketLogger.logVideoInfo(TAG, "等待患者重新进入");
        tickRejoinCountdown();
    }

    /**
     * Stops quietly once the patient uid is back in remoteViews. When the count reaches 0, the
     * doctor side sends a connect-down with code 5 and the other side sends a leave message; then
     * the call closes through the activity or destroy3. Requires patientUid to hold a number.
     */
    public void tickRejoinCountdown() {
        if (isInPcModeState()) {
            return;
        }
        if (remoteViews.containsKey(Integer.parseInt(patientUid))) {
            SocketLogger.logVideoInfo(TAG, " 停止等待重新加入倒计时");
            return;
        }
        rejoinCountdown--;
        SocketLogger.logVideoInfo(TAG, "[患者不在Channel 倒计时]time = " + rejoinCountdown);
        if (rejoinCountdown <= 0) {
            SocketLogger.logVideoInfo(TAG, "[患者不在Channel 倒计时]结束");
            if (!isPatientSide()) {
                sendConnectDown("患者不在Channel", 5);
            } else {
                SocketHelper.getInstance().send(new VideoOtherLeaveMsg("患者不在Channel，第三方医生离开", Long.parseLong(channelId)));
            }
            SocketLogger.logVideoInfo(TAG, "[视频总时长]totalDuration = " + totalDuration);
            if (liveRoomActivity != null) {
                liveRoomActivity.onClickClose(null);
            } else {
                destroy3();
            }
            return;
        }
        handler.sendEmptyMessageDelayed(MSG_REJOIN_CHECK, 1000);
    }

    /**
     * Synchronized, and it acts only for the patient uid while totalDuration is -1, so the call
     * can start just once. The first tick is sent at once, which turns 0 into 1.
     */
    private synchronized void startTimerOnFirstFrame(int uid) {
        if (uid == Integer.parseInt(patientUid) && totalDuration == -1) {
            totalDuration = 0;
            //=================
            //  视频通话开始
            //=================
            notifyVideoStart();
            handler.sendEmptyMessage(MSG_TIME_TICK);
        }
    }

    private void startCallWaitTimer() {
        // The same timer instance is shared with startFirstFrameWatch, moveRootToActivity and
        // eventPush, which read or reset it through peekInstance.
        CallWaitCountDownTimer.getInstance(90000L).start();
    }

    /**
     * On the doctor side the microphone, muted in onJoinChannelSuccess, is unmuted, and a
     * connect-up message is sent whose server acknowledgement triggers a duration sync. The layout
     * then goes full screen. The other side goes through openLiveRoom instead.
     */
    private void notifyVideoStart() {
        if (!isPatientSide()) {
            muteLocalAudio(false);
            VideoConUpMsg msg = new VideoConUpMsg("收到[患者]第一帧，专家视频计时开始", Integer.parseInt(patientUid), Long.parseLong(channelId));
            msg.setCallBack(new SocketMsgCallBack() {
                @Override
                public void onReceived(SocketMsgBase base) {
                    requestTotalDuration();
                }
            });
            SocketHelper.getInstance().send(msg);
            moveRootToActivity();
        } else {
            openLiveRoom();
        }
    }

    /**
     * Returns at once if the call has already started. The wait is the call-wait timer's remaining
     * seconds, capped at 10: 45 left gives 10 and 4 left gives 4. With no timer it is 0, and
     * CountDownTimer then calls onFinish straight from start, so the call timer starts at once.
     */
    private void startFirstFrameWatch() {
        if (totalDuration != -1) {
            return;
        }
        long remainingTime = 0;
        // canCreate false is the condition under which peekInstance is read, as a timer already
        // exists in that state.
        if (!CallWaitCountDownTimer.canCreate) {
            remainingTime = CallWaitCountDownTimer.peekInstance().getRemainingSeconds();
        }
        if (FIRST_FRAME_MAX_SECONDS < remainingTime) {
            remainingTime = FIRST_FRAME_MAX_SECONDS;
        }
        final long checkTime = remainingTime;
        new CountDownTimer(remainingTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isDestroyed) {
                    cancel();
                    return;
                }
                if (totalDuration == -1) {
                    SocketLogger.logVideoInfo(TAG, String.format("等待第一帧 %ds", millisUntilFinished / 1000));
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                if (isDestroyed) {
                    return;
                }
                if (totalDuration == -1) {
                    SocketLogger.logVideoInfo(TAG, String.format("onUserJoin %ds内未收到第一帧，自动打开全屏", checkTime));
                    // No frame arrived in time, so the call is started anyway through the same
                    // path a first frame would take.
                    startTimerOnFirstFrame(Integer.parseInt(patientUid));
                }
            }
        }.start();
    }

    /**
     * Runs once a second after the call starts. It counts the second, cancels the rejoin countdown
     * if the patient is present, and checks connection loss. It updates the activity, refreshes
     * the server duration when 10 seconds remain, and broadcasts the time. Then it either ends the
     * call or schedules the next tick.
     */
    private void onTimeTick() {
        totalDuration += 1;
        if (remoteViews.containsKey(Integer.parseInt(patientUid))) {
            handler.removeMessages(MSG_REJOIN_CHECK);
        }
        checkConnectionLost();
        if (liveRoomActivity != null) {
            if (liveRoomActivity.paused) {
                liveRoomActivity.updateMicMute();
            } else {
                liveRoomActivity.updateMessageCount();
            }
        }
        // Exact equality: with orderDuration 600 the refresh fires at 590 only. If a server
        // correction jumps totalDuration past 590, no refresh happens at this point.
        if (orderDuration - totalDuration == 10) {
            requestTotalDuration();
        }
        broadcastRunTime();

        // No further tick is scheduled once the order time is up, so the timer stops here.
        if (isOrderTimeUp()) {
            endForTimeout();
        } else {
            handler.sendEmptyMessageDelayed(MSG_TIME_TICK, 1000);
        }
    }

    /**
     * Counts seconds without a channel connection, one per tick. The equality test means the end
     * branch fires only on the tick that reaches 30, and the close is then posted to run after the
     * current tick.
     */
    private void checkConnectionLost() {
        if (hasJoinedChannel) {
            connectLostSeconds = 0;
        } else {
            connectLostSeconds += 1;
            SocketLogger.logVideoInfo(TAG, String.format("ConnectLost 等待rejoin %ds", connectLostSeconds));
        }
        if (!hasJoinedChannel && connectLostSeconds == REJOIN_TIMEOUT_SECONDS) {
            if (!isPatientSide()) {
                SocketHelper.getInstance().send(new VideoConDownMsg("ConnectLost超过30s并且未rejoinSuccess", Integer.parseInt(patientUid), Long.parseLong(channelId), 5));
            } else {
                SocketHelper.getInstance().send(new VideoOtherLeaveMsg("ConnectLost超过30s并且未rejoinSuccess", Long.parseLong(channelId)));
            }
            SocketLogger.logVideoInfo(TAG, "[视频总时长]totalDuration = " + totalDuration);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isInPcModeState()) {
                        return;
                    }
                    if (liveRoomActivity != null) {
                        liveRoomActivity.onClickClose(null);
                    } else {
                        destroy3();
                    }
                }
            });
        }
    }

    /**
     * Sends connect-down with code 7 and sets isEndRequested before closing, so the end is handled
     * the same way as a requested end.
     */
    private void endForTimeout() {
        SocketLogger.logVideoInfo(TAG, "  到时间了挂断  totalDuration = " + totalDuration);

        sendConnectDown("到时间了挂断", 7);
        isEndRequested = true;
        if (liveRoomActivity != null) {
            liveRoomActivity.onClickClose(null);
        } else {
            destroy3();
        }
    }

    /**
     * Only the doctor side in call mode 1 or 4 has a time limit. With orderDuration 600, this
     * becomes true on the tick where totalDuration reaches 600.
     */
    private boolean isOrderTimeUp() {
        return (callMode == 1 || callMode == 4)
                && !isPatientSide()
                && totalDuration >= orderDuration;
    }

    /**
     * Splits the elapsed seconds for the UI: 125 becomes 2 minutes and 5 seconds, posted together
     * with the raw 125.
     */
    private void broadcastRunTime() {
        int minute = totalDuration / 60;
        int second = totalDuration % 60;
        EventBus.getDefault().post(new VideoRunTimeEntity(minute, second, totalDuration));
    }

    private void createMenuRoot() {
        // The menu captures callMode here, so later changes to the static field do not reach it.
        videoMenuRoot = new VideoMenuRoot(MyApp.mContext, 2, callMode);
    }

    /**
     * 加载视频根布局
     */
    public void inflateRootLayout() {
        // Inflated without a parent, so nothing shows until the window helper or an activity adds
        // it.
        surfaceRootLayout = (SurfaceRootLayout) LayoutInflater.from(MyApp.mContext)
                .inflate(R.layout.video_view_root, null);
    }

    /**
     * Lazy and unsynchronized. The first caller's thread also becomes the handler's thread.
     */
    public static _VideoServiceConnectHelper getInstance() {
        if (instance == null) {
            instance = new _VideoServiceConnectHelper();
        }
        return instance;
    }

    /**
     * Returns false only when the layout is null. A layout that has no parent still counts as
     * success.
     */
    public boolean removeRootFromParent() {
        ViewGroup surfaceViewRoot;
        if (surfaceRootLayout == null) {
            SocketLogger.logVideoInfo(TAG, "removeSurfaceRootFromParent  surfaceViewRoot is null");
            return false;
        } else {
            surfaceViewRoot = (ViewGroup) surfaceRootLayout.getParent();
        }

        if (surfaceViewRoot != null) {
            surfaceViewRoot.removeView(surfaceRootLayout);
        }
        return true;
    }

    /**
     * 视频界面 -> 悬浮窗
     */
    public void showWindowFromRoot() {
        if (isInPcModeState()) {
            return;
        }
        if (isDestroyed) {
            return;
        }
        if (getWindowHelper().shown) {
            SocketLogger.logVideoInfo(TAG, " surfaceRoot2Window Error 当前已经显示window 无需再次调用");
            return;
        }
        if (removeRootFromParent()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed) {
                        return;
                    }
                    if (removeRootFromParent()) {
                        getWindowHelper().show(surfaceRootLayout);
                        surfaceRootLayout.enableWindowMode();
                    }
                }
            }, 150);
        }
    }


    /**
     * Sends the join message first, then polls through checkJoinMsgAndOpen until the server has
     * acknowledged it. This must run before checkJoinMsgAndOpen, because that method reads
     * joinMsg.
     */
    public void openLiveRoom() {
        if (isInPcModeState()) {
            return;
        }
        joinMsg = new VideoOtherJoinMsg("收到[患者]JOIN，会诊", Long.parseLong(channelId));
        SocketHelper.getInstance().send(joinMsg);
        waitJoinTime = 0;
        if (CallWaitCountDownTimer.peekInstance() != null) {
            waitJoinTime = (int) CallWaitCountDownTimer.peekInstance().getRemainingSeconds();
        }
        SocketLogger.logVideoInfo(TAG, "准备打开");
        SocketLogger.logVideoInfo(TAG, " currentWaitJoinTime = " + waitJoinTime);
        checkJoinMsgAndOpen();
    }

    /**
     * Re-sends itself every 500 ms through MSG_WAIT_FIRST_JOIN until joinMsg is received. After
     * that it clears any queued poll and moves the layout full screen.
     */
    private void checkJoinMsgAndOpen() {
        if (isInPcModeState()) {
            return;
        }
        if (isDestroyed) {
            return;
        }
        if (!joinMsg.isReceived()) {
            SocketLogger.logVideoInfo(TAG, "未收到服务器返回" + joinMsg.getMsgKey() + "，等待重新进入");
            handler.sendEmptyMessageDelayed(MSG_WAIT_FIRST_JOIN, 500);
            return;
        }
        handler.removeMessages(MSG_WAIT_FIRST_JOIN);
        SocketLogger.logVideoInfo(TAG, "已经收到服务器返回" + joinMsg.getMsgKey() + "，正在openLiveRoomActivity");
        moveRootToActivity();
    }


    /**
     * 医生界面->视频界面
     */

    public void moveRootToActivity() {
        if (isInPcModeState()) {
            return;
        }
        if (isDestroyed) {
            return;
        }
        if (!surfaceRootLayout.isWindowMode) {
            SocketLogger.logVideoInfo(TAG, " surfaceRoot2Activity Error 当前界面就是liveroom 无需再次调用");
            return;
        }
        // The top activity is captured now and used inside the delayed runnable, so the activity
        // stack at call time decides which activity starts the room.
        BaseManagerStackActivity topActivity = MyApp.stackInstance().getCurrentActivity();
        if (liveRoomActivity == null) {
            if (!CallWaitCountDownTimer.canCreate) {
                CallWaitCountDownTimer.peekInstance().reset();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed) {
                        return;
                    }
                    SocketLogger.logVideoInfo(TAG, "surfaceRoot2Activity() liveRoomActivity is null");
                    removeRootFromParent();
                    getWindowHelper().hide();

                    Intent intent = new Intent(topActivity, LiveRoomActivity.class);
                    topActivity.startActivity(intent);
                    SocketLogger.logVideoInfo(TAG, "隐藏window -> 打开全屏");
                    getWindowHelper().setClickEnabled(true);

                    if (topActivity instanceof ConsultationAndBookActivity) {
                        if (!topActivity.isFinishing()) {
                            topActivity.finish();
                        }
                    }
                }
            }, 200);

        } else {
            removeRootFromParent();
            getWindowHelper().hide();
            surfaceRootLayout.disableWindowMode();
            liveRoomActivity.startActivity(liveRoomActivity.getIntent());
            if (topActivity instanceof ConsultationAndBookActivity) {
                if (!topActivity.isFinishing()) {
                    topActivity.finish();
                }
            }
        }

    }

    @Subscribe
    public void eventPush(PublicPushMsg pushMsg) {
        if (isDestroyed) {
            return;
        }
        if (TextUtils.equals(pushMsg.getOrderNo(), channelId)) {
            switch (pushMsg.getType()) {
                case 10011:
                    sendConnectDown("极光push 患者取消接入视频", 3);
                    break;
                case 10012:
                    sendConnectDown("极光push 结束", 3);
                    break;
                case 10013:
                    isEndRequested = true;
                    sendConnectDown("极光push 结束", 3);
                    break;
                case 10014:
                    isEndRequested = true;
                    sendConnectDown("极光push 会诊结束", 3);
                    break;
                default:
                    break;
            }
            BaseManagerStackActivity topActivity = MyApp.stackInstance().getCurrentActivity();
            BaseManagerStackActivity activity1 = MyApp.stackInstance().getSecondLastActivity();

            if (topActivity instanceof ConsultationAndBookActivity) {
                topActivity.finish();
            }
            if (activity1 instanceof ConsultationAndBookActivity) {
                activity1.finish();
            }
            // The close is posted, so it runs after this handler returns and the activity finishes
            // above have been requested.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed) {
                        return;
                    }
                    if (liveRoomActivity != null) {
                        liveRoomActivity.onClickClose(null);
                    } else {
                        destroy3();
                    }
                }
            });

            if (!CallWaitCountDownTimer.canCreate) {
                CallWaitCountDownTimer.peekInstance().reset();
            }
        }
    }

    /**
     * Both ids are parsed as numbers here, so this must not run before loadTokenFields has filled
     * them.
     */
    public void sendConnectDown(@NonNull String msg, int errCode) {
        SocketHelper.getInstance().send(new VideoConDownMsg(msg, Integer.parseInt(getPatientUid()), Long.parseLong(getChannelId()), errCode));
    }

    public void sendChannelError(@NonNull String msg, int errCode) {
        SocketHelper.getInstance().send(new VideoChannleErrorMsg(msg, Integer.parseInt(getPatientUid()), Long.parseLong(getChannelId()), errCode));
    }


    /**
     * The order matters: the token is stored, the event handler is registered before the join so
     * no callback is missed, render state is reset, and the fields are loaded. Audio, local
     * preview and the chat room all read those fields, and the channel join comes last.
     */
    public void onTokenReceived(AgoraTokenBean tokenBean) {
        this.tokenBean = tokenBean;
        getEngineEventHandler().addEventHandler(eventHandler);
        resetRenderState();
        loadTokenFields();
        setupAudioAndSpeaker();
        setupLocalPreview();
        joinEaseRoom(imRoomId);
        joinChannel();
    }

    private void joinChannel() {
        // The patient side joins the channel as the part-in doctor and the other side as the order
        // doctor. The patient's own uid is never used here.
        int joinUid = Integer.parseInt(isPatientSide() ? partInDoctorUid : doctorUid);
        getWorkerThread3().joinChannel(channelToken, channelId, joinUid);
        SocketLogger.logVideoInfo(TAG, "【加入动作】 mChannelToken = " + channelToken + " mChannelId = " + channelId
                + " uid = " + joinUid);
    }

    /**
     * Both branches create a local renderer, store it under key 0 and enable video. They differ
     * only in the third addUser argument, true on the doctor side, and the last one, 1 for the
     * doctor side and 2 for the patient side.
     */
    private void setupLocalPreview() {
        if (!isPatientSide()) {
            SurfaceView surface = RtcEngine.CreateRendererView(MyApp.mContext);
            getRtcEngine().setupLocalVideo(new VideoCanvas(surface, 1, 0));
            remoteViews.put(0, new SoftReference<>(surface));
            getWorkerThread3().setupView(true, surface, 0);
            getRtcEngine().enableVideo();
            surfaceRootLayout.addUser(0, remoteViews, true, true, isPatientSide() ? 2 : 1);
        } else {
            SurfaceView surface = RtcEngine.CreateRendererView(MyApp.mContext);
            getRtcEngine().setupLocalVideo(new VideoCanvas(surface, 1, 0));
            remoteViews.put(0, new SoftReference<>(surface));
            getWorkerThread3().setupView(true, surface, 0);
            getRtcEngine().enableVideo();
            surfaceRootLayout.addUser(0, remoteViews, false, true, isPatientSide() ? 2 : 1);
        }
    }

    /**
     * A stored index past the end of VIDEO_PROFILES falls back to 4, and the patient side uses the
     * next profile up when there is one. For example, a stored 2 gives 2 here and 3 for the patient.
     */
    public void setupAudioAndSpeaker() {
        // Status is created once and keeps its speakerphoneOn value across calls to this method.
        if (status == null) {
            status = new Status();
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApp.mContext);
        int profileIndex = pref.getInt("pref_profile_index", 4);
        if (profileIndex > ConstantApp.VIDEO_PROFILES.length - 1) {
            profileIndex = 4;
        }
        if (isPatient && profileIndex < ConstantApp.VIDEO_PROFILES.length - 1) {                    // 患者端profileIndex+1
            profileIndex++;
        }
        int profile = ConstantApp.VIDEO_PROFILES[profileIndex];
        getWorkerThread3().configureProfile(1, profile);
        // The default route is switched off first, then the speaker is set explicitly from status,
        // so the start state follows speakerphoneOn.
        getRtcEngine().setDefaultAudioRoutetoSpeakerphone(false);
        getRtcEngine().setEnableSpeakerphone(status.speakerphoneOn);
    }


    /**
     * Reconfigures the engine with the stored profile and clears the view setup. It runs at token
     * receipt, at destroy and when entering PC mode.
     */
    private void resetRenderState() {
        getWorkerThread3().configure(getEngineConfig().videoProfile);
        getWorkerThread3().setupView(false, null, 0);
    }

    private void noopHook() {

    }

    /**
     * Idempotent through isDestroyed. The toast appears only if the call started. Unregistering
     * and stopping recording happen at once, while the window, layout and handler teardown wait
     * 500 ms for MSG_DESTROY.
     */
    public void destroy3() {
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;
        SocketLogger.logVideoInfo(TAG, "destroy()");
        if (totalDuration != -1) {
            ToastUtil.show("视频已结束~");
        }
        EventBus.getDefault().unregister(this);
        stopRecord();
        resetRenderState();
        handler.sendEmptyMessageDelayed(MSG_DESTROY, 500);
    }

    /**
     * Returns true only when the engine returns 0. On success it leaves the local stream muted and
     * switches the layout to show local video.
     */
    public boolean enableLocalVideo() {
        int res = getRtcEngine().enableVideo();
        if (res == 0) {
            getRtcEngine().muteLocalVideoStream(true);
            surfaceRootLayout.enableLocalVideo();
        }
        return res == 0;
    }

    /**
     * On success every tile in the layout becomes audio-only; the return value reports only the
     * engine result.
     */
    public boolean disableLocalVideo() {
        int res = getRtcEngine().disableVideo();
        if (res == 0) {
            surfaceRootLayout.setAllAudioOnly();
        }
        return res == 0;
    }

    /**
     * Mutable flags; only speakerphoneOn is read in this class, by setupAudioAndSpeaker.
     */
    public static class Status {
        public boolean speakerphoneOn = true;
        public boolean micMuted = false;
        public boolean cameraMuted = false;
    }

    private WorkerThread getWorkerThread3() {
        return workerThread;
    }

    public RtcEngine getRtcEngine() {
        return workerThread.getRtcEngine();
    }

    public final EngineConfig getEngineConfig() {
        return workerThread.getEngineConfig();
    }

    public final MyEngineEventHandler getEngineEventHandler() {
        return workerThread.getEventHandler();
    }

    /**
     * Requires tokenBean with non-null order doctor and patient, since both are dereferenced
     * without checks. The patient, order doctor and, if present, part-in doctor are cached under
     * fixed codes "00", "10" and "20", each tied to patientUid.
     */
    public void loadTokenFields() {
        orderDuration = tokenBean.getOrderDuration();

        channelToken = tokenBean.getChannelToken();
        recordToken = tokenBean.getRecordToken();
        channelId = tokenBean.getChannelId();
        doctorUid = tokenBean.getOrderDoctor().getUid();
        patientUid = tokenBean.getVideoPatientUid();
        imRoomId = tokenBean.getImRoomId();
        if (tokenBean.getPartInDoctor() != null) {
            partInDoctorUid = tokenBean.getPartInDoctor().getUid();
        }
        SocketLogger.logVideoInfo(TAG, String.format("下单videoPatientUid=%s  就诊人uid=%s", patientUid, getPatientInfo().getUid()));

        AgoraTokenBean.Patient patient = tokenBean.getPatient();
        AgoraTokenBean.Expert orderDoctor = tokenBean.getOrderDoctor();
        AgoraTokenBean.OtherDoctor partInDoctor = tokenBean.getPartInDoctor();
        JkUsersCacheHelper.getInstance()
                .putNormalizedUser(new SimpleUser(patient.getImage(), patient.getUid(),
                        patient.getName(), patient.getSex(),
                        "00", patientUid));
        JkUsersCacheHelper.getInstance()
                .putNormalizedUser(new SimpleUser(orderDoctor.getImage(), orderDoctor.getUid(),
                        orderDoctor.getName(), orderDoctor.getSex(),
                        "10", patientUid));
        if (partInDoctor != null) {
            JkUsersCacheHelper.getInstance()
                    .putNormalizedUser(new SimpleUser(partInDoctor.getImage(), partInDoctor.getUid(),
                            partInDoctor.getName(), partInDoctor.getSex(),
                            "20", patientUid));
        }
    }

    /**
     * Runs on the first decoded frame of a uid. An unknown uid gets a new renderer bound to the
     * engine and is added to the layout. A known uid, usually the placeholder from onUserJoined,
     * only gets its data updated. The last argument is 0 for the patient, 1 for others on the
     * patient side and 2 otherwise.
     */
    private void ensureRemoteView(final int uid) {
        if (isDestroyed) {
            return;
        }
        if (!remoteViews.containsKey(Integer.valueOf(uid))) {
            markFirstRemoteFrame();
            SurfaceView surface = RtcEngine.CreateRendererView(MyApp.mContext);
            remoteViews.put(uid, new SoftReference<>(surface));
            getRtcEngine().setupRemoteVideo(new VideoCanvas(surface, 1, uid));
            surfaceRootLayout.addUser(uid, remoteViews, true, uid == Integer.parseInt(patientUid),
                    uid == Integer.parseInt(patientUid) ? 0
                            : isPatientSide() ? 1 : 2);
            SocketLogger.logVideoInfo(TAG, String.format(" uid :%d 收到远端第一帧该用户不存在" + "surfaceViewRoot.addUser()", uid));
        } else {
            markFirstRemoteFrame();
            VideoStatusData data = new VideoStatusData(uid, null, null, 1, 0,
                    uid == Integer.parseInt(patientUid) ? 0
                            : isPatientSide() ? 1 : 2);
            surfaceRootLayout.updateUserData(data);
            SocketLogger.logVideoInfo(TAG, String.format(" uid :%d 收到远端第一帧该用户已经存在" + "surfaceViewRoot.updateUserData()", uid));
        }
    }

    public boolean hasFirstRemoteFrame() {
        return isFirstRemoteFrameReceived;
    }

    /**
     * Only the patient side records the first remote frame; hasFirstRemoteFrame stays false on the
     * other side.
     */
    private void markFirstRemoteFrame() {
        if (isPatientSide()) {
            if (!isFirstRemoteFrameReceived) {
                SocketLogger.logVideoInfo(TAG, "doDelayedThingsAndMark() 会诊第一次收到remote第一帧");
                isFirstRemoteFrameReceived = true;
            }
        }
    }


    /**
     * 恢复摄像头权利
     */
    public void restoreLocalVideo() {
        // Empties the layout containers and then unmutes the local video stream.
        surfaceRootLayout.clearContainers();
        muteLocalVideo(false);

    }


    /**
     * The map entry goes at once, so uid checks see the user as gone, while the layout removal is
     * posted to the handler.
     */
    private void removeRemoteView(final int uid) {
        if (isDestroyed) {
            return;
        }
        remoteViews.remove(Integer.valueOf(uid));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed) {
                    return;
                }
                surfaceRootLayout.removeUser(uid);
            }
        });
    }

    /**
     * The full-screen uid with video on gets stream type 0 and every other remote uid gets type 1.
     * The local uid stored in the engine config is skipped.
     */
    public void updateRemoteStreamTypes() {
        if (isDestroyed) {
            return;
        }
        for (Map.Entry<Integer, SoftReference<SurfaceView>> entry : remoteViews.entrySet()) {
            if (entry.getKey() != getEngineConfig().uid) {
                if (entry.getKey() == surfaceRootLayout.getFullUid() && surfaceRootLayout.isUidVideoOn(entry.getKey())) {
                    getRtcEngine().setRemoteVideoStreamType(entry.getKey(), 0);
                } else {
                    getRtcEngine().setRemoteVideoStreamType(entry.getKey(), 1);
                }
            }
        }
    }


    public boolean isInPcModeState() {
        return isInPcMode;
    }

    /**
     * Detaches the RTC event handler and releases the window and layout. Once the flag is set,
     * nearly every method and callback returns early. No method here clears the flag.
     */
    public void enterPcMode() {
        isInPcMode = true;
        resetRenderState();
        SocketLogger.logVideoInfo(TAG, "inPc()");
        getEngineEventHandler().removeEventHandler(eventHandler);
        getWindowHelper().release();
        try {
            surfaceRootLayout.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After camera and storage permissions are granted, and only if the helper is still live and
     * not in PC mode, it disables video, hides the root view and opens CaptureActivity with the
     * channel token, channel id and request code 100. Denial does nothing.
     */
    public void prepareInPc3(final Activity activity) {
        if (isDestroyed) {
            return;
        }
        if (isInPcMode) {
            return;
        }
        PermissionUtil.getItem(activity)
                .addPermission("android.permission.CAMERA")
                .addPermission("android.permission.WRITE_EXTERNAL_STORAGE").addPermission("android.permission.READ_EXTERNAL_STORAGE")
                .setCallback(new PermissionUtil.Callback() {
                    @Override
                    public void onGranted(String[] permissions) {
                        if (isDestroyed) {
                            return;
                        }
                        if (isInPcMode) {
                            return;
                        }

                        SocketLogger.logVideoInfo(TAG, "prepareInPc()");
                        getRtcEngine().disableVideo();
                        getWindowHelper().hideRootView();
                        CaptureActivity.start4(activity, getInstance().getChannelToken(),
                                channelId,
                                100);
                    }

                    @Override
                    public void onDenied(String[] denied) {

                    }
                })
                .request();
    }

    /**
     * Reverses prepareInPc3 only while PC mode was never entered; once enterPcMode has run it does
     * nothing.
     */
    public void backFromPc() {
        if (isInPcMode) {
            return;
        }
        SocketLogger.logVideoInfo(TAG, "backPrepareInPc()");
        getRtcEngine().enableVideo();
        getWindowHelper().showRootView();
    }

    /**
     * The patient's arrival is always shown. The order doctor is shown only on the patient side
     * and the part-in doctor only on the other side. Ids are compared as strings.
     */
    private void showEnterToast(String uid) {
        try {
            if (TextUtils.equals(uid, patientUid)) {
                ToastUtil.showHighlight(String.format("患者%s进入视频", getPatientInfo().getName()), getPatientInfo().getName());
            } else if (TextUtils.equals(uid, getOrderDoctorInfo().getUid())) {
                if (isPatientSide()) {
                    ToastUtil.showHighlight(String.format("咨询医生%s进入视频", getOrderDoctorInfo().getName()), getOrderDoctorInfo().getName());
                }
            } else if (TextUtils.equals(uid, getPartInDoctorInfo().getUid())) {
                if (!isPatientSide()) {
                    ToastUtil.showHighlight(String.format("首诊医生%s进入视频", getPartInDoctorInfo().getName()), getPartInDoctorInfo().getName());
                }
            }
        } catch (Exception e) {
            // 防止空指针异常
        }
    }


    /**
     * Moves the local preview from key 0 to the real join uid and records that uid in the engine
     * config. A join as 1234 leaves the view under 1234 and none under 0.
     */
    private void rekeyLocalView(final int uid) {
        getEngineConfig().uid = uid;
        SoftReference<SurfaceView> fSoftSurface = remoteViews.remove(Integer.valueOf(0));
        if (fSoftSurface != null) {
            remoteViews.put(uid, fSoftSurface);
        }
        surfaceRootLayout.addUser(uid, remoteViews, true, !isPatientSide(),
                isPatientSide() ? 2 : 1);
    }


    public int getOrderDuration() {
        return orderDuration;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public String getRecordToken() {
        return recordToken;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDoctorUid() {
        return doctorUid;
    }

    public String getPartInDoctorUid() {
        return partInDoctorUid;
    }

    public String getPatientUid() {
        return patientUid;
    }

    public String getImRoomId() {
        return imRoomId;
    }

    public boolean isPatientSide() {
        return isPatient;
    }

    /**
     * The window helper receives the same activity, so both refer to the same screen.
     */
    public void attachActivity(LiveRoomActivity activity) {
        liveRoomActivity = activity;
        getWindowHelper().setActivity(activity);
    }

    public SurfaceRootLayout getSurfaceRootLayout() {
        return surfaceRootLayout;
    }

    /**
     * Must be called before onTokenReceived, because joinChannel, setupLocalPreview and
     * setupAudioAndSpeaker all branch on this flag.
     */
    public _VideoServiceConnectHelper setPatient(boolean patient) {
        isPatient = patient;
        return this;
    }

    public VideoWindowHelper getWindowHelper() {
        return windowHelper;
    }

    public boolean isReconnectFailed() {
        return isReconnectFailed;
    }

    /**
     * The count includes the local preview and any placeholders from onUserJoined.
     */
    public int getRemoteViewCount() {
        if (remoteViews == null) {
            return 0;
        }
        return remoteViews.size();
    }

    public AgoraTokenBean.Patient getPatientInfo() {
        return tokenBean.getPatient();
    }

    public AgoraTokenBean.Expert getOrderDoctorInfo() {
        return tokenBean.getOrderDoctor();
    }

    public AgoraTokenBean.OtherDoctor getPartInDoctorInfo() {
        return tokenBean.getPartInDoctor();
    }


    /**
     * An empty id makes no join. The chat fragment is built once per helper, and the static
     * chatMessages list is reset when it is built. A successful join marks the room as joined and
     * opens chat if the activity is waiting for it. Error 201 leads to an IM login, which then
     * retries this join.
     */
    private void joinEaseRoom(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            SocketLogger.logVideoInfo(TAG, "joinEaseRoom  roomId 空");
            return;
        }
        if (chatFragment == null) {
            ChatFragment.chatMessages = new ArrayList<>();
            Intent mIntent = new Intent();
            mIntent.putExtra("userId", roomId);
            mIntent.putExtra("chatType", 2);
            mIntent.putExtra("extra_is_in_video", true);      // 是视屏聊天页面的聊天室
            mIntent.putExtra("hide_pull_refresh", true);//关闭下拉刷新
            chatFragment = new ChatFragment();
            chatFragment.setArguments(mIntent.getExtras());
            chatFragment.setInVideo(true);
        }

        EMClient.getInstance().chatroomManager().joinChatRoom(roomId, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom value) {
                if (isDestroyed) {
                    return;
                }
                isImRoomJoined = true;
                SocketLogger.logVideoInfo(TAG, String.format("IM room 加入成功  id = %s", value.getId()));

                if (liveRoomActivity != null && liveRoomActivity.isChatOpenPending()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed) {
                                return;
                            }
                            liveRoomActivity.toggleChat();
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed) {
                    return;
                }
                SocketLogger.logVideoInfo(TAG, String.format("IM room 加入失败  code = %d, msg = %s", code, msg));
                if (code == 201) {
                    SocketLogger.logVideoInfo(TAG, "准备登录IM..");
                    loginIm();
                }
            }
        });
    }

    /**
     * On success it retries the room join. Error 204 stops the attempts, and any other error calls
     * this method again at once.
     */
    private void loginIm() {
        EaseHelper.getInstance().login(new EMCallBack() {
            @Override
            public void onSuccess() {
                if (isDestroyed) {
                    return;
                }
                SocketLogger.logVideoInfo(TAG, "登录IM成功");
                joinEaseRoom(imRoomId);
            }

            @Override
            public void onError(int i, String message) {
                if (isDestroyed) {
                    return;
                }
                SocketLogger.logVideoInfo(TAG, "IM登录失败 code:" + i + "  message:" + message);
                if (i == 204) {
                    SocketLogger.logVideoInfo(TAG, "IM登录失败 用户不存在");
                } else {
                    loginIm();
                }
            }

            @Override
            public void onProgress(int i, String s) {
                if (isDestroyed) {
                    return;
                }
            }
        });
    }

    public ChatFragment getChatFragment() {
        return chatFragment;
    }

    /**
     * The join is asynchronous, so the first call on an unjoined room returns false and only a
     * later call can see true.
     */
    public boolean ensureImRoomJoined() {
        if (!isImRoomJoined) {
            joinEaseRoom(imRoomId);
        }
        return isImRoomJoined;
    }

    @Subscribe
    public void eventEaseJoinSuccess(EaseJoinSuccessEventEntity entity) {
        if (isDestroyed) {
            return;
        }
        SocketLogger.logVideoInfo(TAG, "对比和当前创建的roomId 是否一致" + TextUtils.equals(entity.roomId, imRoomId));
        if (TextUtils.equals(entity.roomId, imRoomId)) {
            isImRoomJoined = true;
        }
    }

    /**
     * Runs at most once, and only while a user is logged in. If the call never started, the
     * current screen closes, and the doctor side opens the cancel detail unless isVideoForbidden
     * is set. If it started, the doctor side always opens the end detail, while the patient side
     * does so only when isEndRequested.
     */
    public void onCallEnded() {
        if (!JKUser.getInstance().isLoggedIn()) {
            return;
        }
        if (hasHandledEnd) {
            return;
        }
        hasHandledEnd = true;
        if (totalDuration == -1) {
            if (!isPatientSide()) {
                MyApp.stackInstance().finishCurrentActivity();
                if (!isVideoForbidden) {
                    VideoCancelDetailActivity.start(MyApp.stackInstance().getCurrentActivity(),
                            getChannelId());
                }
            } else {
                MyApp.stackInstance().finishCurrentActivity();

            }
        } else {
            if (isPatientSide()) {
                if (isEndRequested) {
                    MyApp.stackInstance().finishCurrentActivity();
                    VideoServiceEndDetailActivity.start(MyApp.stackInstance().getCurrentActivity(),
                            getChannelId(), isPatientSide());
                } else {
                    MyApp.stackInstance().finishCurrentActivity();
                }
            } else {
                MyApp.stackInstance().finishCurrentActivity();

                VideoServiceEndDetailActivity.start(MyApp.stackInstance().getCurrentActivity(), getChannelId(), isPatientSide());
            }
        }
    }

    public VideoMenuRoot getVideoMenuRoot() {
        return videoMenuRoot;
    }

    /**
     * The menu shows the new microphone state only when the engine returns 0; the result is
     * returned for the caller.
     */
    private boolean muteLocalAudio(boolean isMuted) {
        int state = getRtcEngine().muteLocalAudioStream(isMuted);
        boolean result = state == 0;
        if (result && getVideoMenuRoot() != null) {
            getVideoMenuRoot().setMicMute(isMuted);
        }
        SocketLogger.logVideoInfo(TAG, String.format("暂停本地音频流  mute = %b , result = %b", isMuted, result));
        return result;
    }

    /**
     * On success the menu's me-model is set to 1 when muted and 0 when unmuted; the result is
     * returned.
     */
    public boolean muteLocalVideo(boolean isMuted) {
        int state = getRtcEngine().muteLocalVideoStream(isMuted);
        boolean result = state == 0;
        if (result && getVideoMenuRoot() != null) {
            getVideoMenuRoot().setMeModel(isMuted ? 1 : 0);
        }
        SocketLogger.logVideoInfo(TAG, "暂停本地视频流  result = " + result);
        return result;
    }

    /**
     * Updates orderDuration unless callMode is 2, then derives elapsed seconds from the server's
     * own clock. With startTime 10000 and systemTime 75500 it sets 65. A missing or zero startTime
     * sends the request again at once, and a JSON error leaves both values as they were.
     */
    public void requestTotalDuration() {
        GetVideoTotalTimeReq bean = new GetVideoTotalTimeReq();
        bean.setOrderNo(channelId);
        HttpUtil.getInstance().postSimple(new AccessTokenInterface(){
                    @Override
                    public boolean getBindTokenStatu() {
                        return true;
                    }
                },
                "https://api.videoclinic.example/srv/v1/order/video-consultation/duration", bean, new OnStringCallBack() {
                    @Override
                    public void onFailure(Exception msg) {
                        if (isDestroyed) {
                            return;
                        }

                    }

                    @Override
                    public void onSuccess(String result) {
                        if (isDestroyed) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (callMode != 2) {
                                int sdkCanUse = jsonObject.getInt("duration");
                                orderDuration = sdkCanUse;
                                SocketLogger.logVideoInfo(TAG, " 获取到最新的视频时长 ->" + sdkCanUse);
                            }
                            long start = 0;
                            try {
                                start = jsonObject.getLong("startTime");
                            } catch (JSONException e) {
                            }

                            if (start == 0) {
                                requestTotalDuration();
                                return;
                            }
                            long system = jsonObject.getLong("systemTime");
                            totalDuration = (int) ((system - start) / 1000);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    public boolean hasEnteredChannel() {
        return isChannelEntered;
    }


    /**
     * Set by onCallEnded so its navigation runs only once per helper.
     */
    private boolean hasHandledEnd;

    /**
     * Does nothing once entered. Every failure increments the retry count and retries while the
     * count is 3 or less, so the fourth failure stops. On that failure the error code sets
     * isVideoForbidden or isVideoUnavailable before the helper posts itself.
     */
    private void requestEnterChannel() {
        if (isChannelEntered) {
            return;
        }
        SerInVideo serInVideo = new SerInVideo();
        serInVideo.setOrderNo(Long.parseLong(channelId));
        HttpUtil.getInstance().postSilent(new AccessTokenInterface(){
                    @Override
                    public boolean getBindTokenStatu() {
                        return true;
                    }
                },
                "https://api.videoclinic.example/srv/v1/doctor/video-channel/enter", serInVideo, new OnStringCallBack() {
                    @Override
                    public void onFailure(Exception msg) {
                        if (isDestroyed) {
                            return;
                        }
                        enterRetryCount += 1;
                        if (enterRetryCount > 3) {
                            HttpErrorBean bean = GsonUtil.fromJson2(msg.getMessage(),
                                    HttpErrorBean.class);
                            // Each flag becomes true only for its own two error codes; a body that
                            // does not parse leaves both false.
                            isVideoForbidden = bean != null && (TextUtils.equals(bean.getErrCode(), "220110")
                                    || TextUtils.equals(bean.getErrCode(), "220111"));
                            isVideoUnavailable = bean != null && (TextUtils.equals(bean.getErrCode(), "200107")
                                    || TextUtils.equals(bean.getErrCode(), "200120"));
                            EventBus.getDefault().post(_VideoServiceConnectHelper.this);
                        } else {
                            requestEnterChannel();
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (isDestroyed) {
                            return;
                        }
                        isChannelEntered = true;
                        enterRetryCount = 0;
                        // The call-wait timer starts only after the server accepts the entry, and
                        // the helper then posts itself on EventBus.
                        startCallWaitTimer(); // 开始等待超时计时


                        EventBus.getDefault().post(_VideoServiceConnectHelper.this);
                        SocketLogger.logVideoInfo(TAG, "[JPush]  给患者客户端发送消息");
                        SocketLogger.logVideoInfo(TAG, "[JPush] " + result);
                    }
                }, null);
    }

    /**
     * No response callback is given, so a failed start is not seen here. It runs on each first
     * channel join.
     */
    private void startRecord() {
        VideoServiceRecordReq req = new VideoServiceRecordReq();
        req.setChannelName(channelId);
        req.setrType(1);
        HttpUtil.getInstance().postSilent(new AccessTokenInterface(){
                    @Override
                    public boolean getBindTokenStatu() {
                        return true;
                    }
                },
                "https://api.videoclinic.example/record/api/v1/record/startRecord", req, null, null);
    }

    /**
     * Sent from destroy3 with the same channel name and type as startRecord.
     */
    private void stopRecord() {
        VideoServiceRecordReq req = new VideoServiceRecordReq();
        req.setChannelName(channelId);
        req.setrType(1);
        HttpUtil.getInstance().postSilent(new AccessTokenInterface(){
                    @Override
                    public boolean getBindTokenStatu() {
                        return true;
                    }
                },
                "https://api.videoclinic.example/record/api/v1/record/stopRecord", req, null, null);
    }

    /**
     * The patient side sends a leave message and the doctor side a connect-down with code 5. Both
     * set isEndRequested, then close on the handler thread.
     */
    private void onPatientLeave() {
        if (isPatientSide()) {
            SocketHelper.getInstance().send(new VideoOtherLeaveMsg("患者主动离开，第三方医生离开", Long.parseLong(channelId)));
        } else {
            sendConnectDown("患者主动离开", 5);
            SocketLogger.logVideoInfo(TAG, "【patient主动离开】  uid" + patientUid);
        }
        SocketLogger.logVideoInfo(TAG, "[视频总时长]totalDuration = " + totalDuration);
        isEndRequested = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed) {
                    return;
                }
                if (liveRoomActivity != null) {
                    liveRoomActivity.onClickClose(null);

                } else {
                    destroy3();
                }
            }
        });
    }

    /**
     * Receives RTC engine callbacks and posts any work that touches views or shared maps to the
     * handler. Its two fields track token re-fetching in onError2.
     */
    private class VideoEventHandler implements AGEventHandler {
        private boolean isRegetting;
        private int regetCount;

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            if (isInPcModeState()) {
                return;
            }
            if (isDestroyed) {
                return;
            }

            SocketLogger.logVideoInfo(TAG, "onFirstRemoteVideoDecoded   [uid]" + uid);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isInPcModeState()) {
                        return;
                    }
                    if (isDestroyed) {
                        return;
                    }
                    ensureRemoteView(uid);
                    if (!isPatientSide()) {
                        startTimerOnFirstFrame(uid);
                    }
                }
            });
        }

        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, int elapsed) {
            if (isInPcModeState()) {
                return;
            }
            if (isDestroyed) {
                return;
            }
            if (totalDuration != -1) {
                return;
            }
            hasJoinedChannel = true;
            SocketLogger.logVideoInfo(TAG, "onJoinChannelSuccess   [uid]" + uid);
            startRecord();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isInPcModeState()) {
                        return;
                    }
                    if (isDestroyed) {
                        return;
                    }

                    if (!remoteViews.containsKey(uid) && !remoteViews.containsKey(Integer.parseInt(patientUid))) {
                        if (!isPatientSide()) {
                            getVideoMenuRoot().setChannelModel(0);
                            requestEnterChannel();
                            muteLocalAudio(true);
                        } else {
                            getVideoMenuRoot().setChannelModel(1);
                            muteLocalVideo(true);
                            startCallWaitTimer(); // 开始等待超时计时
                        }
                        rekeyLocalView(uid);
                        getRtcEngine().setEnableSpeakerphone(true);     //打开喇叭
                    } else {
                        // The uid is masked to print as an unsigned 32-bit value.
                        SocketLogger.logVideoInfo(TAG, "【UID已存在】, " + (uid & 0xFFFFFFFFL) + " " + remoteViews.get(uid));
                    }
                }
            });
        }

        @Override
        public void onUserOffline2(int uid, int reason) { // Offline
            if (isDestroyed) {
                return;
            }
            removeRemoteView(uid);
            if (reason == 0 && uid == Integer.parseInt(patientUid)) {
                SocketLogger.logVideoInfo(TAG, "onUserOffline 【专家患者离开】  uid " + patientUid);
                onPatientLeave();

            } else if (reason == 1 && uid == Integer.parseInt(patientUid)) {
                SocketLogger.logVideoInfo(TAG, "onUserOffline 检测到患者uid" + patientUid + "可能非主动离开");
                if (!isPatientSide()) {
                    waitForRejoin(REJOIN_TIMEOUT_SECONDS);
                } else {
                    waitForRejoin(REJOIN_TIMEOUT_SECONDS);
                }
            } else {
                SocketLogger.logVideoInfo(TAG, "【onUserOffline】" + (uid & 0xFFFFFFFFL) + " " + reason);
            }
        }

        @Override
        public void onConnectionStateChanged(String channel, int state) {
            if (isInPcModeState()) {
                return;
            }

            if (isDestroyed) {
                return;
            }

        }


        @Override
        public void onUserJoined(final int uid, int elapsed) {
            if (isInPcModeState()) {
                return;
            }
            if (isDestroyed) {
                return;
            }
            if (uid == 0 || uid == -1) {
                SocketLogger.logVideoInfo(TAG, "【录制加入Joined】 uid = " + uid);
                return;
            }
            SocketLogger.logVideoInfo(TAG, "【其他人加入Joined】 uid = " + uid);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isInPcModeState()) {
                        return;
                    }

                    if (isDestroyed) {
                        return;
                    }

                    if (!remoteViews.containsKey(uid)) {
                        showEnterToast(uid + "");

                        remoteViews.put(uid, new SoftReference<SurfaceView>(null));
                        surfaceRootLayout.addUser(uid, remoteViews, false, uid == Integer.parseInt(patientUid),
                                uid == Integer.parseInt(patientUid) ? 0
                                        : isPatientSide() ? 1 : 2);
                        if (isPatientSide()) {
                            startTimerOnFirstFrame(uid);
                        } else {
                            // 患者加入频道后等待第一帧
                            if (uid == Integer.parseInt(patientUid)) {
                                startFirstFrameWatch();
                            }
                        }
                    }

                }
            });
        }

        @Override
        public void onConnectionLost() {
            if (isInPcModeState()) {
                return;
            }

            if (isDestroyed) {
                return;
            }
            if (hasJoinedChannel && connectLostSeconds == 0) {
                hasJoinedChannel = false;
                connectLostSeconds = 0;
            }
        }

        @Override
        public void onRejoinSuccess(String channel, int uid, int elapsed) {
            if (isInPcModeState()) {
                return;
            }

            if (isDestroyed) {
                return;
            }

            hasJoinedChannel = true;
            SocketLogger.logVideoInfo(TAG, "重新加入成功  uid" + uid);
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            if (isInPcModeState()) {
                return;
            }

            if (isDestroyed) {
                return;
            }
            SocketLogger.logVideoInfo(TAG, "【离开成功，SDK通话时间】 + " + stats.totalDuration
                    + " uid = " + stats.users);
        }

        @Override
        public void onRtcStatsUpdate(IRtcEngineEventHandler.RtcStats stats) {
            if (isInPcModeState()) {
                return;
            }


            if (isDestroyed) {
                return;
            }
        }

        /**
         * 视频通话模式下，根据本端上行网络质量通知界面
         */
        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            if (isInPcModeState()) {
                return;
            }
            if (isDestroyed) {
                return;
            }

            int qua = -1;
            if (getVideoMenuRoot() != null && getVideoMenuRoot().getChannelModel() == 0) {
                if (getVideoMenuRoot().getClient() == 1) {
                    if (getVideoMenuRoot().getMeModel() == 1 && (txQuality == 3 || txQuality == 4 || txQuality == 0)) {
                        qua = 1;
                    } else if (txQuality == 5 || txQuality == 6 || txQuality == 4) {
                        qua = 2;
                    }
                } else if (getVideoMenuRoot().getClient() == 2) {
                    if (txQuality == 3 || txQuality == 4 || txQuality == 5 || txQuality == 6 || txQuality == 0) {
                        qua = 3;
                    }
                }
                if (qua != -1) {
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_NETWORK_QUALITY;
                    NetworkQualityChangeBean entity = new NetworkQualityChangeBean(qua);
                    msg.obj = entity;
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onError2(final int error) {
            if (isInPcModeState()) {
                return;
            }

            if (isDestroyed) {
                return;
            }
            if (error == 109 || error == 110) {
                SocketLogger.logVideoInfo(TAG, "[onError]  errCode = " + error + " channelToken = " + channelToken + " channelId = " + channelId);
                if (isRegetting) {
                    SocketLogger.logVideoInfo(TAG, "重新获取视频token中.. return");
                    return;
                }
                isRegetting = true;
                ReGetVideoTokenReq bean = new ReGetVideoTokenReq();
                bean.setUid(Integer.parseInt(patientUid));
                // If channelId is not numeric, the request goes out with -1 as the channel name.
                long channelName = -1;
                try {
                    channelName = Long.parseLong(channelId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bean.setChannelName(channelName);
                HttpUtil.getInstance().postSimple(new AccessTokenInterface(){
                            @Override
                            public boolean getBindTokenStatu() {
                                return true;
                            }
                        },
                        "https://api.videoclinic.example/keygen/api/v1/video/getChannelKey", bean, new OnStringCallBack() {
                            @Override
                            public void onFailure(Exception msg) {
                                if (isInPcModeState()) {
                                    return;
                                }
                                if (isDestroyed) {
                                    return;
                                }
                                isRegetting = false;
                                SocketLogger.logVideoInfo(TAG, "重新获取token失败  join channle error errorCode :" + error);
                                regetCount += 1;
                                if (regetCount > 1) {
                                    isReconnectFailed = true;
                                    EventBus.getDefault().post(_VideoServiceConnectHelper.this);
                                }

                            }

                            @Override
                            public void onSuccess(String result) {
                                if (isInPcModeState()) {
                                    return;
                                }

                                if (isDestroyed) {
                                    return;
                                }
                                try {
                                    isRegetting = false;

                                    regetCount += 1;
                                    if (regetCount > 1) {
                                        isReconnectFailed = true;
                                        EventBus.getDefault().post(_VideoServiceConnectHelper.this);
                                        return;
                                    }
                                    JSONObject object = new JSONObject(result);
                                    channelToken = object.getString("token");
                                    int joinUid = Integer.parseInt(isPatientSide() ? partInDoctorUid : doctorUid);
                                    getWorkerThread3().joinChannel(channelToken, channelId, joinUid);
                                    SocketLogger.logVideoInfo(TAG, "【onError 加入动作】 channelToken = " + channelToken
                                            + " channelId = " + channelId + " joinUid = " + joinUid);
                                    SocketLogger.logVideoInfo(TAG, "重新获取token成功  join channle error errorCode :" + error);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // regetCount was already incremented above, so this call
                                    // raises it to 2 and marks the reconnect as failed.
                                    onFailure(null);
                                }

                            }
                        });
            }


        }

        @Override
        public void onLastmileQuality(int quality) {
            if (isInPcModeState()) {
                return;
            }

            if (isDestroyed) {
                return;
            }
        }

        @Override
        public void onUserMuteVideo(final int uid, final boolean muted) {
            if (isInPcModeState()) {
                return;
            }
            if (isDestroyed) {
                return;
            }
            SocketLogger.logVideoInfo(TAG, "onUserMuteVideo uid = " + uid + " muted = " + muted);

            if (getVideoMenuRoot() != null && getVideoMenuRoot().getChannelModel() == 0) {
                SocketLogger.logVideoInfo(TAG, "onUserMuteVideo  ChannelModel == MODEL_CHANNEL_VIDEO  可以更新UI");
                VideoStatusData data = new VideoStatusData(uid, null, null, muted ? 2 : 1, 0,
                        uid == Integer.parseInt(patientUid) ? 0
                                : isPatientSide() ? 1 : 2);
                EventBus.getDefault().post(data);
            } else {
                SocketLogger.logVideoInfo(TAG, "onUserMuteVideo  ChannelModel != MODEL_CHANNEL_VIDEO  不可以更新UI");
            }
        }

        @Override
        public void onAudioRouteChanged(final int routing) {
            if (isInPcModeState()) {
                return;
            }
            if (isDestroyed) {
                return;
            }
            if (getVideoMenuRoot() != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isInPcModeState()) {
                            return;
                        }
                        if (isDestroyed) {
                            return;
                        }
                        switch (routing) {
                            case 0:
                            case 2:
                            case 5:
                                if (getVideoMenuRoot() != null){
                                    getVideoMenuRoot().setCurrentListen(3);
                                }
                                break;

                            case 1:

                                if (getVideoMenuRoot() != null){
                                    if (getVideoMenuRoot().getCurrentListen() == 3) {
                                        ToastUtil.show("耳机拔出后，声音将通过扬声器播放");
                                        if (getRtcEngine().setEnableSpeakerphone(true) == 0) {
                                            getVideoMenuRoot().setCurrentListen(1);
                                        }
                                    } else {
                                        getVideoMenuRoot().setCurrentListen(2);
                                    }
                                }
                                break;

                            default:
                                if (getVideoMenuRoot() != null) {
                                    if (getVideoMenuRoot().getCurrentListen() == 3) {
                                        ToastUtil.show("耳机拔出后，声音将通过扬声器播放");
                                    }
                                    getVideoMenuRoot().setCurrentListen(1);
                                }
                        }
                        SocketLogger.logVideoInfo(TAG, "onAudioRouteChanged routing = " + routing);
                    }
                });
            }
        }

        @Override
        public void onVideoStats(int uid, int delay, int rate) {
            if (isInPcModeState()) {
                return;
            }

            if (isDestroyed) {
                return;
            }

        }

        @Override
        public void onUserEnableVideo(final int uid, boolean enabled) {
            if (isInPcModeState()) {
                return;
            }

            if (isDestroyed) {
                return;
            }

            if (uid != Integer.parseInt(patientUid)) {
                return;    // 忽略患者以外的变化
            }
            SocketLogger.logVideoInfo(TAG, "onUserEnableVideo uid = " + uid + " enabled = " + enabled);
            Message msg = handler.obtainMessage();
            msg.what = MSG_USER_ENABLE_VIDEO;
            msg.obj = enabled;
            handler.sendMessage(msg);
        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            if (isInPcModeState()) {
                return;
            }

            if (isDestroyed) {
                return;
            }
            SocketLogger.logVideoInfo(TAG, "onUserMuteAudio uid = " + uid + " muted = " + muted);
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            if (isInPcModeState()) {
                return;
            }

            if (isDestroyed) {
                return;
            }

            SocketLogger.logVideoInfo(TAG, "onFirstRemoteVideoFrame uid = " + uid);
        }


    }

}
