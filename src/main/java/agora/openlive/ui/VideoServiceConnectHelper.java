/*
 * Runs one video consultation as a process-wide singleton. It configures the RTC engine through
 * WorkerThread, joins the channel with the ids and token from an AgoraTokenBean, joins a matching
 * chatroom and tracks remote users in surfaceViews. Once the call counts as connected, it counts
 * call seconds through a one-second handler loop. Engine callbacks arrive in VideoEventHandler and
 * are reposted to the handler before they touch views, and nearly every path first checks the
 * static isDestroyed flag and inPcMode. setOtherDoctor must be called before startVideo, because
 * profile, view and join setup all read the role. The session ends through destroy or
 * patientNoAnswerDestroy, which flag the helper at once and release it 500 ms later through
 * MSG_DESTROY.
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
import com.alsanix.skymonkey.doctor.presenter.VideoCallRingEnumPresenter;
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
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频服务流程连接helper
 */
@SuppressLint("DefaultLocale")
public class VideoServiceConnectHelper {
    public static final String TAG = "VideoServiceConnectHelper";
    /**
     * Static, so it is shared by every session. Values 1 and 4 let isTimeUp end the call, and
     * value 2 makes refreshOrderDuration keep the current orderDuration.
     */
    public static int callType = 1;
    /**
     * Static and true while no helper is live. The constructor clears it and destroy sets it, so
     * callbacks from an ended session that arrive late see true and return.
     */
    public static boolean isDestroyed = true;
    /**
     * Set only by patientNoAnswerDestroy and read by closePages to send the expert back to the
     * main stack instead of the cancel page. It is static, so it is not cleared by a new instance.
     */
    public static boolean patientNoAnswer;

    /**
     * What codes for the handler below. MSG_DESTROY is handled even after isDestroyed is set; the
     * others are dropped then.
     */
    private static final int MSG_WAIT_REJOIN = 201;
    private static final int MSG_RUN_TIME = 202;
    private static final int MSG_NETWORK_QUALITY = 204;

    /**
     * Passed to startRunTimeWaitRejoin when the patient drops. The toast text there states the
     * same 30 seconds separately.
     */
    private static final int REJOIN_WAIT_SECONDS = 30;
    /**
     * Upper bound in seconds for the first-frame wait in waitFirstVideoDecoded. The wait is the
     * smaller of this and the seconds left on the call-wait timer.
     */
    private static final int FIRST_FRAME_MAX_WAIT_SECONDS = 10;
    private static final int MSG_USER_ENABLE_VIDEO = 55;
    private static final int MSG_DESTROY = 99;
    private static final int MSG_OPEN_LIVE_ROOM = 100;

    /**
     * Created lazily by getInstance and set back to null only at the end of MSG_DESTROY handling,
     * so the next getInstance builds a fresh session.
     */
    private static VideoServiceConnectHelper instance;

    private final WorkerThread workerThread;
    /**
     * Keys are RTC uids. Key 0 holds the local view until setLocalUid moves it to the real local
     * uid. onUserJoined puts placeholder entries with a null reference. Many checks use
     * containsKey(patient uid) to mean "patient is in the channel".
     */
    private HashMap<Integer, SoftReference<SurfaceView>> surfaceViews = new HashMap<>(); // uid 对应的视频 view
    private LiveRoomActivity liveRoomActivity;
    private final VideoEventHandler eventHandler;
    /**
     * Set by the chatroom join callback or by a matching EaseJoinSuccessEventEntity.
     * checkImRoomJoined retries the join while it is false.
     */
    private boolean imRoomJoined;
    private String imRoomId;
    /**
     * Seconds left in the patient-rejoin countdown. It stays -1 until startRunTimeWaitRejoin sets
     * it.
     */
    private int rejoinWaitTime = -1;
    private AgoraTokenBean tokenBean;
    private String channelId;
    /**
     * 直接加入通话的token
     */
    private String channelToken;
    private String orderDoctorUid;
    /**
     * Empty string when the order has no consulting doctor, so the TextUtils.isEmpty checks skip
     * that uid.
     */
    private String partInDoctorUid = "";
    private String patientUid;
    private String recordToken;
    private int orderDuration;
    /**
     * Set once, by the consulting-doctor path in doDelayedThingsAndMark.
     */
    private boolean remoteFirstFrameReceived;
    private boolean otherDoctor;
    /**
     * Makes closePages navigate at most once per instance. It is set only when the user is logged
     * in.
     */
    private boolean opened;
    /**
     * Set after the second token refresh attempt finishes, whether it succeeded or failed. The
     * helper is then posted on EventBus so subscribers can read it.
     */
    private boolean tokenFailed;
    /**
     * Counts consecutive enterVideo failures and is reset on success. Only the fourth and later
     * failures set orderExpired and patientCancelled.
     */
    private int enterRetryCount;
    /**
     * True after a join or rejoin success and false after onConnectionLost. checkSelfConnectLost
     * counts seconds while it is false.
     */
    private boolean channelJoined;
    /**
     * -1 means call time has not started. Any other value stops the first-frame wait and the join
     * handling, and makes destroy show the "ended" toast. Otherwise it holds elapsed seconds and
     * is increased once per MSG_RUN_TIME tick.
     */
    private int runTotalTime = -1;
    /**
     * Seconds spent disconnected, counted per timer tick. When it reaches 30, the session ends.
     */
    private int connectLostSeconds;
    /**
     * 当前等待时长
     **/
    private int currentWaitJoinTime;
    /**
     * True only after the expert side's own join success. isChannelJoined reports this value.
     */
    private boolean joinedAsExpert;
    /**
     * Both flags are derived from the error code of a repeatedly failing enterVideo. orderExpired
     * also suppresses the cancel page in closePages.
     */
    public boolean patientCancelled;
    public boolean orderExpired;
    private boolean extraFlag;
    /**
     * Created lazily in setupVideoProfile and kept for the instance, so the speakerphone choice
     * carries over to later profile setups.
     */
    private Status status;
    /**
     * Set by inPc. From then on the window, activity transitions and almost all engine callbacks
     * return early.
     */
    private boolean inPcMode;
    public String currentUserId = "";
    /**
     * Marks an end with a known reason: timeout, patient leave, lost connection, the two matching
     * push types, or setServiceEnd. closePages reads it to decide whether to show the end-detail
     * page.
     */
    private boolean serviceEnd;
    private SurfaceRootLayout surfaceRoot;
    private VideoMenuRoot videoMenuRoot;
    private ChatFragment chatFragment;
    /**
     * The join report from sendOtherJoin. openLiveRoomWhenReady keeps polling its isReceived flag.
     */
    private VideoOtherJoinMsg otherJoinMsg;
    /**
     * Uids in the order onUserJoined first saw them. It decides which uid addUser highlights once
     * the patient has joined.
     */
    private List<Integer> joinedUids = new ArrayList<>();

    /**
     * Step order matters here. The worker thread must exist before it is read, and surfaceRoot
     * must be inflated before windowHelper.show attaches it. The view is attached to the window
     * and then hidden right away, so later mode switches only move it between parents.
     */
    private VideoServiceConnectHelper() {
        isDestroyed = false;
        SocketLogger.logVideoInfo(TAG, "[[[VideoServiceConnectHelper]]]   初始化");
        ((MyApp) MyApp.mContext).initWorkerThread();
        workerThread = ((MyApp) MyApp.mContext).getWorkerThread();
        eventHandler = new VideoEventHandler();
        //初始化tcp发送/接收线程
        SocketHelper.getInstance().startCheckThread();
        currentUserId = JKUser.getInstance().getUserId();
        initSurfaceRoot();
        windowHelper = new VideoWindowHelper();
        windowHelper.show(surfaceRoot);
        windowHelper.hideRootView();
        initVideoMenuRoot();
        EventBus.getDefault().register(this);
    }

    /**
     * Starts the shared call-wait countdown with 90000 ms, that is 90 seconds. Several paths later
     * reset it, or read its remaining seconds when CallWaitCountDownTimer.canCreate is false.
     */
    private void startCallWaitTimer(){
        CallWaitCountDownTimer.getInstance(90000L).start();

    }
    /**
     * Local audio and video choices for the session. In the shown code only speakerphoneOn is
     * read, by setupVideoProfile.
     */
    public static class Status {
        /**
         * 扬声器状态
         * */
        public boolean speakerphoneOn = true;
        public boolean micMuted = false;
        public boolean videoMuted = false;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance,
     * because the field is set during construction. All posted engine work and the one-second
     * timers run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Teardown order: the window and surface are released first, then the check thread
            // stops and the engine handler is removed. All queued messages and runnables are
            // dropped so no tick runs afterwards. closePages runs while the fields still hold the
            // session's values, and instance is cleared last.
            if (msg.what == MSG_DESTROY) {
                SocketLogger.logVideoInfo(TAG, "VideoServiceConnectHelper destroy  window窗口销毁前");
                getWindowHelper().release();
                SocketLogger.logVideoInfo(TAG, "VideoServiceConnectHelper destroy  window窗口销毁后");
                try {
                    surfaceRoot.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                surfaceRoot = null;
                SocketHelper.getInstance().stopCheckThread();
                getEventHandler().removeEventHandler(eventHandler);
                surfaceViews.clear();
                joinedUids.clear();
                handler.removeCallbacksAndMessages(null);
                closePages();
                instance = null;
                return;
            }else if(isDestroyed) {
                return;
            }
            switch (msg.what) {
                case MSG_WAIT_REJOIN:
                    waitRejoinCountDown();
                    break;
                case MSG_RUN_TIME:
                    runAllTime();
                    break;
                case MSG_NETWORK_QUALITY:
                    // Quality hints are shown only on the full-screen page. In window mode, or
                    // with no activity, they are dropped.
                    if (liveRoomActivity == null || surfaceRoot.isWindowMode) {
                        break;
                    }
                    NetworkQualityChangeBean bean = (NetworkQualityChangeBean) msg.obj;

                    EventBus.getDefault().post(bean);
                    break;
                case MSG_OPEN_LIVE_ROOM:
                    openLiveRoomWhenReady();
                    break;
                case MSG_USER_ENABLE_VIDEO: {
                    // 对方视频流
                    if(liveRoomActivity != null){
                        // When the patient turns video on, video is enabled with the local stream
                        // still muted. The menu switches to model 0, and on the full-screen page a
                        // dialog lets the user open the camera. The dialog callbacks re-check
                        // isDestroyed because they run after the user answers.
                        Boolean enable = (Boolean) msg.obj;
                        if(enable){
                            if(enableVideo()){
                                if(getVideoMenuRoot() != null){
                                    getVideoMenuRoot().setChannelModel(0);
                                }
                                if(!surfaceRoot.isWindowMode){
                                    DialogHelp.showMessageDialog("患者选择通话模式为视频，是否打开摄像头？", "不了", "打开", new DialogHelp.DialogHelpListener() {
                                        @Override
                                        public void onCancel() {
                                            // 不打开摄像头
                                            if(isDestroyed){
                                                return;
                                            }
                                        }

                                        @Override
                                        public void onConfirm() {
                                            if(isDestroyed){
                                                return;
                                            }
                                            // 打开摄像头
                                            if(liveRoomActivity  != null){
                                                liveRoomActivity.onOpenCameraClick(null);
                                            }

                                        }
                                    });
                                }
                            }
                        }else{
                            // When the patient turns video off, all views become audio-only and
                            // the menu switches to model 1. The notice dialog shows on the
                            // full-screen page even if disableVideo failed.
                            if(disableVideo()){
                                if(getVideoMenuRoot() != null){
                                    getVideoMenuRoot().setChannelModel(1);
                                }
                            }
                            if(!surfaceRoot.isWindowMode) {
                                DialogHelp.showMessageDialog("患者选择通话模式为语音，所有人只能使用语音通话", null, "知道了", null);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private int firstFrameTimeout;

    /**
     * 患者异常离开后开始等待其重新加入
     * @param waitSeconds 等待秒数
     */
    public void startRunTimeWaitRejoin(final int waitSeconds) {
        // Removing pending MSG_WAIT_REJOIN first keeps a single countdown chain running. With 30,
        // the direct call below counts 30 down to 29, and each one-second message counts down one
        // more, so the session ends about 29 seconds later unless the patient uid reappears.
        handler.removeMessages(MSG_WAIT_REJOIN);
        rejoinWaitTime = waitSeconds;
        SocketLogger.logVideoInfo(TAG, "等待患者重新进入");
        ToastUtil.showToast("检测到患者异常离开视频通话，30秒内患者未重新加入视频，您将自动离开~");
        Logger.logError("video_log_tag", "AgoraSDK onUserOffline() -> startRunTimeWaitRejoin() —— 远端离开视频，等待远端再次加入");
        waitRejoinCountDown();
    }
    /**
     * 患者不在Channel 倒计时
     */
    public void waitRejoinCountDown() {
        // The countdown stops silently once the patient's uid is back in surfaceViews, which
        // happens through onUserJoined or addRemoteVideo. No further message is scheduled then.
        if (!TextUtils.isEmpty(patientUid) && surfaceViews.containsKey(Integer.parseInt(patientUid))) {
            SocketLogger.logVideoInfo(TAG, " 停止等待重新加入倒计时");
            return;
        }
        rejoinWaitTime--;
        SocketLogger.logVideoInfo(TAG, "[患者不在Channel 倒计时]time = " + rejoinWaitTime);
        if (rejoinWaitTime <= 0) {
            SocketLogger.logVideoInfo(TAG, "[患者不在Channel 倒计时]结束");
            // The expert reports the call down with code 5, as when the patient left on purpose. A
            // consulting doctor reports only its own leave.
            if (!isOtherDoctor()) {
                /** code = 5患者主动离开*/
                sendConDownMsg("患者不在Channel", 5);
            } else {
                SocketHelper.getInstance().send(new VideoOtherLeaveMsg("患者不在Channel，第三方医生离开", Long.parseLong(channelId)));
            }
            SocketLogger.logVideoInfo(TAG, "[视频总时长]totalDuration = " + runTotalTime);
            serviceEnd = true;
            // Closing through the activity lets the page run its own close handling. Without a
            // page, destroy is called directly.
            if (liveRoomActivity != null) {
                liveRoomActivity.onClickClose(null);
            } else {
                destroy();
            }
            return;
        }
        handler.sendEmptyMessageDelayed(MSG_WAIT_REJOIN, 1000L);
    }
    /**
     * 患者或会诊医生加入后开始总计时
     *
     * @param uid
     */
    private synchronized void userJoinUpStartAllTime(int uid) {
        // Synchronized, and both branches start timing only while runTotalTime is -1. So if the
        // patient and the consulting doctor both arrive, onVideoConnected and the first
        // MSG_RUN_TIME still happen once. Example: patient uid arrives, runTotalTime goes -1 → 0
        // and the tick loop starts at once; a later consulting-doctor uid finds 0 and does
        // nothing.
        Logger.logError("video_log_tag", "userJoinUpStartAllTime() UID = " + uid);

        if (!TextUtils.isEmpty(patientUid) && uid == Integer.parseInt(patientUid)) {
            if (runTotalTime == -1) {
                runTotalTime = 0;
                onVideoConnected(); // 时间开始
                handler.sendEmptyMessage(MSG_RUN_TIME);
            }
        }
        if (!TextUtils.isEmpty(partInDoctorUid) && uid == Integer.parseInt(partInDoctorUid)) {
            if (runTotalTime == -1) {
                runTotalTime = 0;
                onVideoConnected(); // 时间开始
                handler.sendEmptyMessage(MSG_RUN_TIME);
            }
        }
    }

    /**
     * 通话接通：专家上报计时开始，会诊医生上报加入
     */
    private void onVideoConnected() {
        // The expert's microphone was muted at join and is unmuted only here. The server's
        // acknowledgement of VideoConUpMsg triggers refreshOrderDuration, so the limit comes from
        // the server once timing starts. A consulting doctor instead goes through sendOtherJoin,
        // which opens the page after its own acknowledgement.
        if (!isOtherDoctor()) {
            muteLocalAudio(false);
            VideoConUpMsg msg = new VideoConUpMsg("收到[患者]第一帧，专家视频计时开始", Integer.parseInt(patientUid), Long.parseLong(channelId));
            msg.setCallBack(new SocketMsgCallBack() {
                @Override
                public void onReceived(SocketMsgBase msgBase) {
                    refreshOrderDuration();
                }
            });
            SocketHelper.getInstance().send(msg);
            surfaceRoot2Activity();
        } else {
            sendOtherJoin();
        }
    }

    /**
     * 首次接收远端等待是否超时的计时器
     */
    private void waitFirstVideoDecoded() {
        // Sets a fallback start for timing when the first decoded frame is late. The wait is 0 if
        // no call-wait timer is running; otherwise it is that timer's remaining seconds capped at
        // 10. Example: 45 s remaining gives 10 s, and 4 s remaining gives 4 s.
        Logger.logError("video_log_tag", "waitFirstVideoDecoded() runTotalTime = " + runTotalTime);
        if (runTotalTime != -1) {
            return;
        }
        long time = 0L;
        if (!CallWaitCountDownTimer.canCreate) {
            time = CallWaitCountDownTimer.peekInstance().getRemainingSeconds();
        }
        if (FIRST_FRAME_MAX_WAIT_SECONDS < time) {
            time = FIRST_FRAME_MAX_WAIT_SECONDS;
        }
        final long mtime = time;
        CountDownTimer countDownTimer = new CountDownTimer(mtime * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick cancels the timer once the session is destroyed or timing has started,
                // so onFinish then does nothing.
                if (!isDestroyed && runTotalTime == -1) {
                    SocketLogger.logVideoInfo(TAG, String.format("等待第一帧 %ds", (millisUntilFinished / 1000L)));
                    return;
                }
                cancel();
            }

            /**
             * 超时仍未收到第一帧时直接开始计时
             * */
            @Override
            public void onFinish() {
                if (isDestroyed) {
                    return;
                }
                if (runTotalTime == -1) {
                    SocketLogger.logVideoInfo(TAG, String.format("onUserJoin %ds内未收到第一帧，自动打开全屏", mtime));
                } else {
                    return;
                }
                // More than two entries means the local view plus at least two remote ones. The
                // expert then tries both the patient and the consulting doctor uids, but only the
                // first call that finds -1 starts timing.
                if (surfaceViews.size() > 2) {
                    if (!isOtherDoctor()) {
                        userJoinUpStartAllTime(Integer.parseInt(patientUid));
                        userJoinUpStartAllTime(Integer.parseInt(partInDoctorUid));
                    } else {
                        userJoinUpStartAllTime(Integer.parseInt(patientUid));
                    }
                } else {
                    userJoinUpStartAllTime(Integer.parseInt(patientUid));
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * 更新当前视频通话时间
     */
    private void runAllTime() {
        // Runs once per second on the handler. The steps run in this order: increment, clear any
        // pending rejoin countdown when the patient is present, count lost-connection seconds,
        // refresh the page, and refresh the duration 10 seconds before the end. Then the time is
        // posted, and the call either ends or the next tick is scheduled. Example with
        // orderDuration 600: the refresh fires at 590, and at 600 isTimeUp ends the call with no
        // further tick.
        runTotalTime++;
        if (surfaceViews.containsKey(Integer.parseInt(patientUid))) {
            handler.removeMessages(MSG_WAIT_REJOIN);
        }else{
            Logger.logWarning("video_log_tag", "runAllTime() 等待患者加入视频 runTotalTime = " + runTotalTime);
        }
        checkSelfConnectLost();
        if (liveRoomActivity != null) {
            // 视频通话刷新 (the time itself arrives through postRunTime)
            if(liveRoomActivity.paused){
                liveRoomActivity.updateMicMute();
            }else{
                liveRoomActivity.updateMessageCount();
            }
        }
        // 结束前10秒重新获取时长
        if (orderDuration - runTotalTime == 10) {
            refreshOrderDuration();
        }

        postRunTime(); // 界面更新视频时长
        if (isTimeUp()) {
            hangUpOnTimeout(); // 时间到了，断开通话
        } else {
            handler.sendEmptyMessageDelayed(MSG_RUN_TIME, 1000L);
        }
    }

    /**
     * 本端断线超过30s未重新加入则离开
     */
    private void checkSelfConnectLost() {
        // Called only from the tick loop, so it counts while call time runs. Equality with 30
        // fires the end path once. The close is posted rather than called, so it runs after the
        // current tick has returned.
        Logger.logWarning("video_log_tag", "VideoServiceConnectHelper - checkSelfConnectLost()");

        if (channelJoined) {
            connectLostSeconds = 0;
        } else {
            connectLostSeconds++;
            SocketLogger.logVideoInfo(TAG, String.format("ConnectLost 等待rejoin %ds", connectLostSeconds));
        }
        if (!channelJoined && connectLostSeconds == 30) {
            if (!isOtherDoctor()) {
                /** code = 5患者主动离开*/
                SocketHelper.getInstance().send(new VideoConDownMsg("ConnectLost超过30s并且未rejoinSuccess", Integer.parseInt(patientUid), Long.parseLong(channelId), 5));
            } else {
                SocketHelper.getInstance().send(new VideoOtherLeaveMsg("ConnectLost超过30s并且未rejoinSuccess", Long.parseLong(channelId)));
            }
            SocketLogger.logVideoInfo(TAG, "[视频总时长]totalDuration = " + runTotalTime);
            serviceEnd = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (liveRoomActivity != null) {
                        liveRoomActivity.onClickClose(null);
                    } else {
                        destroy();
                    }
                }
            });
        }
    }


    /**
     * 时间到了
     */
    private void  hangUpOnTimeout() {
        // Reports the call down with code 7 and marks serviceEnd, so closePages shows the
        // end-detail page.
        SocketLogger.logVideoInfo(TAG, "  到时间了挂断  totalDuration = " + runTotalTime);
        sendConDownMsg("到时间了挂断", 7);
        serviceEnd = true;
        if (liveRoomActivity != null) {
            liveRoomActivity.onClickClose(null);
        }else{
            destroy();
        }
    }

    /**
     * 超时时间到了 是直接挂断
     *
     * @return true
     */
    public boolean isTimeUp() {
        // Only the expert side with callType 1 or 4 ends on time. Example: callType 2, or any
        // consulting doctor, never returns true, however large runTotalTime grows.
        int currentCallType = callType;
        return (currentCallType == 1 || currentCallType == 4) && !isOtherDoctor() && runTotalTime >= orderDuration;
    }

    /**
     * 通知界面更新视频总时长
     */
    private void postRunTime() {
        // Splits the elapsed seconds for display. Example: 125 s posts minute 2, second 5, total
        // 125.
        int minute, sec;
        minute = runTotalTime / 60;
        sec = runTotalTime % 60;
        EventBus.getDefault().post(new VideoRunTimeEntity(minute, sec, runTotalTime));
    }

    /**
     * Built once per helper instance and returned by getVideoMenuRoot, which the engine callbacks
     * use for channel model, me model and audio route state.
     */
    private void initVideoMenuRoot() {
        videoMenuRoot = new VideoMenuRoot(MyApp.mContext, 2, callType);
    }

    /**
     * Inflated with no parent, so the same view can be attached to the floating window or the
     * live-room page.
     */
    public void initSurfaceRoot(){
        // 初始化window 布局
        surfaceRoot = (SurfaceRootLayout) LayoutInflater.from(MyApp.mContext).inflate(R.layout.video_view_root, null);
    }

    /**
     * Lazy and not synchronized, so it should be called from one thread. A new instance, created
     * after MSG_DESTROY has cleared the old one, sets isDestroyed back to false.
     */
    public static VideoServiceConnectHelper getInstance() {
        if (instance == null) {
            instance = new VideoServiceConnectHelper();
        }
        return instance;
    }

    /**
     * Returns false only when surfaceRoot is null, as after MSG_DESTROY. A view can have one
     * parent at a time, so every move between window and page detaches it first.
     */
    public boolean removeSurfaceRootFromParent() {
        if (surfaceRoot == null) {
            SocketLogger.logVideoInfo(TAG, "removeSurfaceRootFromParent  surfaceViewRoot is null");
            return false;
        }
        ViewGroup parentView = (ViewGroup) surfaceRoot.getParent();
        if (parentView != null) {
            parentView.removeView(surfaceRoot);
        }
        return true;
    }

    /**
     * 把视频布局移到悬浮窗中显示
     */
    public void surfaceRoot2Window() {
        // Moves the video to the floating window unless a window is already shown. The view is
        // detached again inside the delayed task, so it has no parent when show runs even if it
        // was re-attached during the 150 ms wait.
        if (inPcMode) {
            return;
        }
        if (isDestroyed) {
            return;
        }
        if (getWindowHelper().shown) {
            SocketLogger.logVideoInfo(TAG, " surfaceRoot2Window Error 当前已经显示window 无需再次调用");
            return;
        }
        if (removeSurfaceRootFromParent()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed) {
                        return;
                    }
                    if (removeSurfaceRootFromParent()) {
                        getWindowHelper().show(surfaceRoot);
                        surfaceRoot.enableWindowMode();
                    }
                }
            }, 150L);
        }
    }

    /**
     * 会诊医生上报加入，等服务器确认后打开通话界面
     */
    public void sendOtherJoin() {
        // Reports the consulting doctor's join to the server. It records the seconds left on the
        // call-wait timer, or 0 without one, then starts waiting for the acknowledgement before
        // opening the page.
        if (inPcMode) {
            return;
        }
        otherJoinMsg = new VideoOtherJoinMsg("收到[患者]JOIN，会诊", Long.parseLong(channelId));
        SocketHelper.getInstance().send(otherJoinMsg);

        currentWaitJoinTime = 0;
        if (CallWaitCountDownTimer.peekInstance() != null) {
            currentWaitJoinTime = (int) CallWaitCountDownTimer.peekInstance().getRemainingSeconds();
        }
        SocketLogger.logVideoInfo(TAG, "准备打开");
        SocketLogger.logVideoInfo(TAG, " currentWaitJoinTime = " + currentWaitJoinTime);
        openLiveRoomWhenReady();
    }

    /**
     * Polls every 500 ms through MSG_OPEN_LIVE_ROOM until the server has acknowledged
     * otherJoinMsg. Polling ends on acknowledgement or when the session is destroyed. Once
     * acknowledged, pending polls are removed and the page is opened.
     */
    private void openLiveRoomWhenReady() {
        if (inPcMode) {
            return;
        }
        if (isDestroyed) {
            return;
        }
        if (!otherJoinMsg.isReceived()) {
            SocketLogger.logVideoInfo(TAG, "未收到服务器返回" + otherJoinMsg.getMsgKey() + "，等待重新进入");
            handler.sendEmptyMessageDelayed(MSG_OPEN_LIVE_ROOM, 500L);

            return;
        }
        handler.removeMessages(MSG_OPEN_LIVE_ROOM);
        SocketLogger.logVideoInfo(TAG, "已经收到服务器返回" + otherJoinMsg.getMsgKey() + "，正在openLiveRoomActivity");
        surfaceRoot2Activity();
    }

    /**
     * 最终是跳转到通话中
     */
    public void surfaceRoot2Activity() {
        // Returns when the view is not in window mode, which means the page already shows it.
        // Without a page, it stops the call-wait timer and, after 200 ms, hides the window and
        // starts LiveRoomActivity from the top activity. With a page, it moves the view out of the
        // window, leaves window mode and re-launches the page with its own intent. In both cases a
        // ConsultationAndBookActivity on top is finished.
        if (inPcMode) {
            return;
        }
        if (isDestroyed) {
            return;
        }
        if (!surfaceRoot.isWindowMode) {
            SocketLogger.logVideoInfo(TAG, " surfaceRoot2Activity Error 当前界面就是liveroom 无需再次调用");
            return;
        }
        final BaseManagerStackActivity topActivity = MyApp.stackInstance().getCurrentActivity();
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
                    removeSurfaceRootFromParent();
                    getWindowHelper().hide();

                    Intent intent = new Intent(topActivity, LiveRoomActivity.class);
                    topActivity.startActivity(intent);
                    SocketLogger.logVideoInfo(TAG, "隐藏window -> 打开全屏");
                    getWindowHelper().setClickEnabled(true);
                    if (topActivity instanceof ConsultationAndBookActivity && !topActivity.isFinishing()) {
                        topActivity.finish();
                    }
                }
            }, 200L);
        } else {
            removeSurfaceRootFromParent();
            getWindowHelper().hide();
            surfaceRoot.disableWindowMode();

            liveRoomActivity.startActivity(liveRoomActivity.getIntent());
            if (topActivity instanceof ConsultationAndBookActivity && !topActivity.isFinishing()) {
                topActivity.finish();
            }
        }
    }

    /**
     * 收到本订单的挂断类推送时结束通话
     *
     * @param msg
     */
    @Subscribe
    public void eventPush(PublicPushMsg msg) {
        // Acts only on pushes for this order (order number equal to channelId). For each listed
        // type it reports the call down with code 3, and two of the types also mark serviceEnd.
        // Any matching push, including unlisted types, then stops the call-wait timer, finishes
        // consultation pages and closes the session.
        if (isDestroyed) {
            return;
        }
        if (TextUtils.equals(msg.getOrderNo(), channelId)) {
            switch (msg.getType()) {
                case 10011:
                    VideoCallRingEnumPresenter.INSTANCE.cancelPlayRing();//停止铃声和震动
                    ToastUtil.showToast("患者拒绝了此次视频通话");

                    sendConDownMsg("极光push 患者取消接入视频", 3);
                    break;
                case 10012:
                    VideoCallRingEnumPresenter.INSTANCE.cancelPlayRing();//停止铃声和震动
                    sendConDownMsg("极光push 结束", 3);
                    break;
                case 10013:
                    serviceEnd=true;
                    sendConDownMsg("极光push 结束", 3);
                    break;
                case 10014:
                    serviceEnd=true;
                    sendConDownMsg("极光push 会诊结束", 3);
                    break;
                default:
                    break;
            }

            if (!CallWaitCountDownTimer.canCreate) {
                CallWaitCountDownTimer.peekInstance().reset();
            }

            final BaseManagerStackActivity topActivity = MyApp.stackInstance().getCurrentActivity();
            final BaseManagerStackActivity secondActivity = MyApp.stackInstance().getSecondLastActivity();
            // The top two activities are checked, so a consultation page directly under another
            // page is finished too.
            if (topActivity instanceof ConsultationAndBookActivity) {
                topActivity.finish();
            }
            if (secondActivity instanceof ConsultationAndBookActivity) {
                secondActivity.finish();
            }

            // The close is posted, so it runs after this EventBus delivery has returned, and it is
            // skipped if something destroyed the session in between.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed) {
                        return;
                    }
                    if (liveRoomActivity != null) {
                        liveRoomActivity.onClickClose(null);
                    } else {
                        destroy();
                    }
                }
            });


        }
    }

    /**
     * 上报通话结束
     */
    public void sendConDownMsg(@NonNull String mErrorMessage, int code) {
        // Sends nothing when the patient uid or channel id is empty, for example before
        // parseTokenBean has run.
        if (!TextUtils.isEmpty(getPatientUid()) && !TextUtils.isEmpty(getChannelId())) {
            SocketHelper.getInstance().send(new VideoConDownMsg(mErrorMessage, Integer.parseInt(getPatientUid()), Long.parseLong(getChannelId()), code));
        }
    }

    /**
     * 上报频道错误
     */
    public void sendChannelErrorMsg(@NonNull String mErrorMessage, int code) {
        // Unlike sendConDownMsg, this has no empty check, so both ids must already be parsed and
        // numeric.
        SocketHelper.getInstance().send(new VideoChannleErrorMsg(mErrorMessage, Integer.parseInt(getPatientUid()), Long.parseLong(getChannelId()), code));
    }

    /**
     * 拿到视频token后初始化并加入频道
     */
    public void startVideo(AgoraTokenBean data) {
        // Order matters. The event handler is added before joining so no join callback is missed.
        // parseTokenBean must run before anything that reads channelId or the uids. The local view
        // is set up before joinChannel, and the chatroom join runs alongside the channel join.
        this.tokenBean = data;
        getEventHandler().addEventHandler(eventHandler);
        configureEngine();
        parseTokenBean();
        setupVideoProfile();
        setupLocalVideo();
        joinEaseRoom(imRoomId); // 加入环信房间
        joinChannel();

    }

    /**
     * A consulting doctor joins under partInDoctorUid and the expert under orderDoctorUid. Each
     * must parse as an int.
     */
    private void joinChannel() {
        // 进入房间
        int uid = Integer.parseInt(isOtherDoctor() ? partInDoctorUid : orderDoctorUid);
        getWorkerThread().joinChannel(channelToken, channelId, uid);
        SocketLogger.logVideoInfo(TAG, "【加入动作】 mChannelToken = " + (TextUtils.isEmpty(channelToken) ? "empty" : "***") + " mChannelId = " + channelId + " uid = " + uid);
    }

    /**
     * Both roles create the local renderer and store it under key 0 until onJoinChannelSuccess
     * moves it to the real uid. The branches differ only in the third addUser argument, which is
     * true for the expert and false for a consulting doctor.
     */
    private void setupLocalVideo() {
        if (!isOtherDoctor()) {
            SurfaceView surface = RtcEngine.CreateRendererView(MyApp.mContext);
            getRtcEngine().setupLocalVideo(new VideoCanvas(surface, 1, 0));
            surfaceViews.put(0, new SoftReference<>(surface));
            getWorkerThread().setupView(true, surface, 0);
            getRtcEngine().enableVideo();
            surfaceRoot.addUser(0, surfaceViews, true, true, isOtherDoctor() ? 2 : 1);

        } else {
            SurfaceView surface = RtcEngine.CreateRendererView(MyApp.mContext);
            getRtcEngine().setupLocalVideo(new VideoCanvas(surface, 1, 0));
            surfaceViews.put(0, new SoftReference<>(surface));
            getWorkerThread().setupView(true, surface, 0);
            getRtcEngine().enableVideo();
            surfaceRoot.addUser(0, surfaceViews, false, true, isOtherDoctor() ? 2 : 1);
        }
    }

    /**
     * Created once in the constructor and shown there with surfaceRoot, then moved between shown
     * and hidden states for the rest of the session.
     */
    private final VideoWindowHelper windowHelper;

    /**
     * Speaker routing is reset to the earpiece default first, then set from status, so a stored
     * choice wins.
     */
    public void setupVideoProfile() {
        if (status == null) {
            status = new Status();
        }

        int profileIndex = PreferenceManager.getDefaultSharedPreferences(MyApp.mContext).getInt("pref_profile_index", 4);
        if (profileIndex > ConstantApp.VIDEO_PROFILES.length - 1) {
            profileIndex = 4;
        }
        // A consulting doctor uses the next entry after the saved index, capped at the last entry
        // of VIDEO_PROFILES. A saved index past the end falls back to 4.
        int profile = ConstantApp.VIDEO_PROFILES[otherDoctor ? Math.min(profileIndex + 1, ConstantApp.VIDEO_PROFILES.length - 1) : profileIndex];
        getWorkerThread().configureProfile(1, profile);
        getRtcEngine().setDefaultAudioRoutetoSpeakerphone(false);
        getRtcEngine().setEnableSpeakerphone(status.speakerphoneOn);
    }

    /**
     * Re-applies the engine profile from EngineConfig and sets up no view. It runs at startVideo,
     * destroy, patientNoAnswerDestroy and inPc.
     */
    private void configureEngine() {
        getWorkerThread().configure(getEngineConfig().videoProfile);
        getWorkerThread().setupView(false, null, 0);
    }

    /**
     * Idempotent through isDestroyed. Setting the flag first makes callbacks and queued messages
     * other than MSG_DESTROY return early. EventBus is unregistered and recording stopped at once,
     * and the release runs 500 ms later on the handler.
     */
    public void destroy() {
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;
        SocketLogger.logVideoInfo(TAG, "destroy()");

        if(runTotalTime != -1){
            ToastUtil.showToast("视频已结束~");
        }
        EventBus.getDefault().unregister(this);
        stopRecord();
        configureEngine();
        handler.sendEmptyMessageDelayed(MSG_DESTROY, 500L);
    }

    /**
     * Same teardown as destroy, but it also sets the static patientNoAnswer so closePages returns
     * the expert to the main stack.
     */
    public void patientNoAnswerDestroy() {
        if (isDestroyed) {
            return;
        }
        Logger.logWarning("video_log_tag", "VideoServiceConnectHelper - patientNoAnswerDestroy()");

        isDestroyed = true;
        patientNoAnswer = true;
        SocketLogger.logVideoInfo(TAG, "patientNoAnswerDestroy()");

        if(runTotalTime != -1){
            ToastUtil.showToast("视频未接听~");
        }
        EventBus.getDefault().unregister(this);
        stopRecord();
        configureEngine();
        handler.sendEmptyMessageDelayed(MSG_DESTROY, 500L);
    }


    // 打开摄像头
    public boolean enableVideo() {
        // Turns engine video back on but keeps the local stream muted, so the camera starts
        // sending only after a later unmute. Returns true only when the engine returns 0;
        // otherwise the views are left unchanged.
        int open = getRtcEngine().enableVideo();
        if (open == 0) {
            getRtcEngine().muteLocalVideoStream(true);
            surfaceRoot.enableLocalVideo();
        }
        return open == 0;

    }
    // 关闭摄像头
    public boolean disableVideo() {
        // Returns true only when the engine returns 0, and switches every view to audio-only only
        // in that case.
        int open = getRtcEngine().disableVideo();
        if (open == 0) {
            surfaceRoot.setAllAudioOnly();
        }
        return open == 0;
    }

    private WorkerThread getWorkerThread() {
        return workerThread;
    }

    public RtcEngine getRtcEngine() {
        return workerThread.getRtcEngine();
    }

    public final EngineConfig getEngineConfig() {
        return workerThread.getEngineConfig();
    }

    public final MyEngineEventHandler getEventHandler() {
        return workerThread.getEventHandler();
    }

    /**
     * Requires tokenBean and its order doctor to be non-null. partInDoctorUid keeps its previous
     * value when there is no consulting doctor. Each cached user also records patientUid as its
     * last constructor argument.
     */
    public void parseTokenBean() {
        orderDuration = tokenBean.getOrderDuration();
        channelToken = tokenBean.getChannelToken();
        recordToken = tokenBean.getRecordToken();
        channelId = tokenBean.getChannelId();
        orderDoctorUid = tokenBean.getOrderDoctor().getUid();
        patientUid = tokenBean.getVideoPatientUid();
        imRoomId = tokenBean.getImRoomId();
        if (tokenBean.getPartInDoctor() != null) {
            partInDoctorUid = tokenBean.getPartInDoctor().getUid();
        }
        SocketLogger.logVideoInfo(TAG, String.format("下单videoPatientUid=%s  就诊人uid=%s", patientUid, getPatient().getUid()));
        // 缓存参与视频的用户信息，角色：00 患者、10 专家医生、20 会诊医生
        AgoraTokenBean.Patient patient = tokenBean.getPatient();
        AgoraTokenBean.Expert mExpert = tokenBean.getOrderDoctor();
        AgoraTokenBean.OtherDoctor mDoctorPart = tokenBean.getPartInDoctor();

        JkUsersCacheHelper.getInstance().putNormalizedUser(new SimpleUser(
                patient.getImage(),
                patient.getUid(),
                patient.getName(),
                patient.getSex(),
                "00",
                patientUid
        ));
        JkUsersCacheHelper.getInstance().putNormalizedUser(new SimpleUser(
                mExpert.getImage(),
                mExpert.getUid(),
                mExpert.getName(),
                mExpert.getSex(),
                "10",
                patientUid
        ));
        if (mDoctorPart != null) {
            JkUsersCacheHelper.getInstance().putNormalizedUser(new SimpleUser(
                    mDoctorPart.getImage(),
                    mDoctorPart.getUid(),
                    mDoctorPart.getName(),
                    mDoctorPart.getSex(),
                    "20",
                    patientUid
            ));
        }
    }

    /**
     * Called on a remote uid's first decoded frame. A renderer is created only for a uid with no
     * entry yet. A uid that onUserJoined already added with a placeholder gets only a status
     * update. The last argument is 0 for the patient, 1 when this side is a consulting doctor and
     * 2 otherwise.
     */
    private void addRemoteVideo(int uid) {
        if (isDestroyed) {
            return;
        }
        boolean isFirstKnow = !surfaceViews.containsKey(uid);
        if (isFirstKnow) {
            // 该用户还没有视频 view
            doDelayedThingsAndMark();
            SurfaceView surface = RtcEngine.CreateRendererView(MyApp.mContext);
            surfaceViews.put(uid, new SoftReference<>(surface));
            getRtcEngine().setupRemoteVideo(new VideoCanvas(surface, 1, uid));
            surfaceRoot.addUser(uid, surfaceViews, true, uid == Integer.parseInt(patientUid),
                    uid == Integer.parseInt(patientUid) ? 0 : (isOtherDoctor() ? 1 : 2));
            SocketLogger.logVideoInfo(TAG, String.format(" uid :%d 收到远端第一帧该用户不存在surfaceViewRoot.addUser()", uid));

        } else {
            // 该用户已存在，只更新状态
            doDelayedThingsAndMark();
            surfaceRoot.updateUserData(new VideoStatusData(uid, null, null, 1, 0,
                    uid == Integer.parseInt(patientUid) ? 0 : (isOtherDoctor() ? 1 : 2)));
            SocketLogger.logVideoInfo(TAG, String.format(" uid :%d 收到远端第一帧该用户已经存在surfaceViewRoot.updateUserData()", uid));
        }
    }
    /**
     * Set only on the consulting-doctor side; on the expert side it stays false.
     */
    public boolean isRemoteFirstFrameReceived(){
        return remoteFirstFrameReceived;
    }
    /**
     * 会诊时标记第一次收到远端第一帧
     */
    private void doDelayedThingsAndMark() {
        // The expert side does nothing here. A consulting doctor sets the flag on the first remote
        // frame and ignores later calls.
        boolean isOtherDoc = isOtherDoctor();

        if (isOtherDoc) {
            if (remoteFirstFrameReceived) {
                return;
            }
            SocketLogger.logVideoInfo(TAG, "doDelayedThingsAndMark() 会诊第一次收到remote第一帧");
            remoteFirstFrameReceived = true;
        }
    }


    /**
     * Clears the view containers before unmuting, so the local stream restarts with the menu state
     * updated by muteLocalVideo.
     */
    public void showLocalVideo() {
        surfaceRoot.clearContainers();
        muteLocalVideo(false);
    }

    /**
     * The map entry is removed at once so the rejoin countdown and runAllTime see the uid as gone.
     * The view removal is posted to the handler.
     */
    private void removeRemoteUser(final int uid) {
        if (isDestroyed) {
            return;
        }
        surfaceViews.remove(Integer.valueOf(uid));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed) {
                    return;
                }
                surfaceRoot.removeUser(uid);
            }
        });
    }

    /**
     * 全屏的远端用大流，其余远端用小流
     */
    public void updateRemoteStreamTypes() {
        // The local uid, as recorded by setLocalUid in EngineConfig, is skipped. Stream type 0
        // goes only to the uid shown full-screen with its video on, and every other remote uid
        // gets type 1, so switching the full-screen user needs another call here.
        if (isDestroyed) {
            return;
        }
        for (Map.Entry<Integer, SoftReference<SurfaceView>> iter : surfaceViews.entrySet()) {
            int uid = iter.getKey();
            if (uid == getEngineConfig().uid) {
                continue;
            }
            if (uid == surfaceRoot.getFullUid() && surfaceRoot.isUidVideoOn(uid)) {
                getRtcEngine().setRemoteVideoStreamType(uid, 0);
            } else {
                getRtcEngine().setRemoteVideoStreamType(uid, 1);
            }
        }
    }

    public boolean isInPc() {
        return inPcMode;
    }

    /**
     * 进入pc 不销毁自己，只释放视频界面
     */
    public void inPc(){
        // Keeps the session and isDestroyed as they are, but sets inPcMode. It removes the engine
        // event handler and releases the window and surface, so later engine events no longer
        // reach this helper.
        inPcMode = true;
        configureEngine();
        SocketLogger.logVideoInfo(TAG, "inPc()");
        getEventHandler().removeEventHandler(eventHandler);
        getWindowHelper().release();
        try {
            surfaceRoot.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests camera and storage permissions first. On grant, it re-checks the session state,
     * disables engine video, hides the window root and starts CaptureActivity with the channel
     * token and id. On denial nothing changes.
     */
    public void prepareInPc(final Activity activity) {
        if (isDestroyed) {
            return;
        }

        if (inPcMode){
            return;
        }
        PermissionUtil.getItem(activity).addPermission("android.permission.CAMERA")
                .addPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                .addPermission("android.permission.READ_EXTERNAL_STORAGE")
                .setCallback(new PermissionUtil.Callback() {
                    @Override
                    public void onGranted(String[] permissions) {
                        if (isDestroyed) {
                            return;
                        }
                        if (inPcMode){
                            return;
                        }
                        SocketLogger.logVideoInfo(TAG, "prepareInPc()");
                        // 禁止视频流
                        getRtcEngine().disableVideo();
                        getWindowHelper().hideRootView();
                        CaptureActivity.start4(activity, getInstance().getChannelToken(), channelId, 100);
                    }

                    @Override
                    public void onDenied(String[] permissions) {
                    }
                })
                .request();
    }

    /**
     * 从pc返回
     */
    public void backPrepareInPc(){
        // Reverses prepareInPc when the user comes back without entering PC mode: video is
        // re-enabled and the window root shown again.
        if (inPcMode){
            return;
        }
        SocketLogger.logVideoInfo(TAG, "backPrepareInPc()");
        getRtcEngine().enableVideo();
        getWindowHelper().showRootView();
    }

    /**
     * Toasts only the other party's arrival: the patient always, the order doctor only for a
     * consulting doctor, the consulting doctor only for the expert. getPartInDoctor can be null
     * for orders without one, and the catch keeps that from escaping.
     */
    private void toastUserJoined(String uid) {
        try {
            if (TextUtils.equals(uid, patientUid)) {
                ToastUtil.showColoredToast(String.format("患者%s进入视频", getPatient().getName()), getPatient().getName());
            } else if (TextUtils.equals(uid, getOrderDoctor().getUid())) {
                if (isOtherDoctor()) {
                    ToastUtil.showColoredToast(String.format("咨询医生%s进入视频", getOrderDoctor().getName()), getOrderDoctor().getName());
                }
            } else if (TextUtils.equals(uid, getPartInDoctor().getUid())) {
                if (!isOtherDoctor()) {
                    ToastUtil.showColoredToast(String.format("首诊医生%s进入视频", getPartInDoctor().getName()), getPartInDoctor().getName());
                }
            }
        } catch (Exception e) {
            // 用户信息缺失时不提示
        }
    }

    /**
     * 记录本地uid，把本地视频从索引0移到本地uid下
     */
    private void setLocalUid(int uid) {
        // Moves the local renderer from placeholder key 0 to the uid the engine assigned and
        // records that uid in EngineConfig. The view is added again under that uid; the fourth
        // argument is true on the expert side.
        getEngineConfig().uid = uid;
        SoftReference<SurfaceView> sv = surfaceViews.remove(Integer.valueOf(0));
        if (sv != null) {
            surfaceViews.put(uid, sv);
        }
        surfaceRoot.addUser(uid, surfaceViews, true, !isOtherDoctor(), isOtherDoctor() ? 2 : 1);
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

    public String getOrderDoctorUid() {
        return orderDoctorUid;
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

    /**
     * 是否为会诊医生
     */
    public boolean isOtherDoctor() {
        return otherDoctor;
    }

    public void setLiveRoomActivity(LiveRoomActivity activity) {
        liveRoomActivity = activity;
        getWindowHelper().setActivity(activity);
    }

    public SurfaceRootLayout getSurfaceRootLayout() {
        return surfaceRoot;
    }

    /**
     * Returns this for chaining. It must come before startVideo, because profile, local view and
     * join uid depend on it.
     */
    public VideoServiceConnectHelper setOtherDoctor(boolean otherDoctor) {
        this.otherDoctor = otherDoctor;
        return this;
    }

    public VideoWindowHelper getWindowHelper() {
        return windowHelper;
    }

    public boolean isTokenFailed() {
        return tokenFailed;
    }

    /**
     * 当前视频用户数
     *
     * @return
     */
    public int getRemoteViewCount() {
        // Counts every entry, including the local view and onUserJoined placeholders, not only
        // remote views.
        return surfaceViews == null ? 0 : surfaceViews.size();
    }

    public AgoraTokenBean.Patient getPatient() {
        return tokenBean.getPatient();
    }

    public AgoraTokenBean.Expert getOrderDoctor() {
        return tokenBean.getOrderDoctor();
    }

    public AgoraTokenBean.OtherDoctor getPartInDoctor() {
        return tokenBean.getPartInDoctor();
    }

    /**
     * Does nothing for an empty id. The chat fragment and the static ChatFragment.chatMessages are
     * set up only on the first call per instance, while the room join is attempted on every call.
     * Callbacks re-check isDestroyed because they can arrive after teardown.
     */
    private void joinEaseRoom(String roomId) {

        if (TextUtils.isEmpty(roomId)) {
            SocketLogger.logVideoInfo(TAG, "joinEaseRoom  roomId 空");
            return;
        }
        SocketLogger.logVideoInfo(TAG, "RoomId = " + roomId);

        if (chatFragment == null) {
            // 实例化聊天室会话界面
            ChatFragment.chatMessages = new ArrayList<>();
            final Intent intent = new Intent();
            intent.putExtra("userId", roomId);
            intent.putExtra("chatType", 2);// 聊天室
            intent.putExtra("extra_is_in_video", true);// 在视频中
            intent.putExtra("hide_pull_refresh", true);// 隐藏下拉刷新
            chatFragment= new ChatFragment();
            chatFragment.setArguments(intent.getExtras());
            chatFragment.setInVideo(true);
        }

        // 加入 聊天室
        EMClient.getInstance().chatroomManager().joinChatRoom(roomId, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom emChatRoom) {
                if (isDestroyed) {
                    return;
                }
                imRoomJoined = true;
                SocketLogger.logVideoInfo(TAG, String.format("IM room 加入成功  id = %s", emChatRoom.getId()));

                // A chat the user asked to open before the room was joined is opened now.
                // Otherwise the page reads imRoomJoined through checkImRoomJoined.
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
            public void onError(final int i, final String s) {
                if (isDestroyed) {
                    return;
                }
                SocketLogger.logVideoInfo(TAG, String.format("IM room 加入失败  code = %d, msg = %s", i, s));
                // Only error code 201 triggers a login and a second join. Any other code leaves
                // imRoomJoined false until checkImRoomJoined tries again.
                if (i == 201) {
                    SocketLogger.logVideoInfo(TAG, "准备登录IM..");

                    loginIm();
                }
            }
        });
    }


    /**
     * On success it re-runs joinEaseRoom with the stored room id. On any error other than code 204
     * it calls itself again at once, so attempts continue until success, code 204 or destroy.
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
            public void onProgress(int progress, String status) {
                if (isDestroyed) {
                    return;
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isDestroyed) {
                    return;
                }
                SocketLogger.logVideoInfo(TAG, "IM登录失败 code:" + code + "  message:" + message);
                if (code == 204) {
                    SocketLogger.logVideoInfo(TAG, "IM登录失败 用户不存在");
                } else {
                    loginIm();
                }
            }
        });
    }

    public ChatFragment getChatFragment() {
        return chatFragment;
    }

    /**
     * The retry is asynchronous, so this call still returns false; a later call can see true once
     * the join callback has run.
     */
    public boolean checkImRoomJoined() {
        if (!imRoomJoined) {
            // 未加入聊天室再次尝试加入
            joinEaseRoom(imRoomId);
        }
        return imRoomJoined;
    }

    /**
     * A join reported elsewhere counts only when its room id equals this session's imRoomId.
     */
    @Subscribe
    public void eventEaseJoinSuccess(EaseJoinSuccessEventEntity entity) {
        if (isDestroyed) {
            return;
        }
        SocketLogger.logVideoInfo(TAG, "对比和当前创建的roomId 是否一致" + TextUtils.equals(entity.roomId, imRoomId));
        if (TextUtils.equals(entity.roomId, imRoomId)) {
            imRoomJoined = true;
        }
    }

    /**
     * 通话结束后关闭页面，并按情况打开取消或结束详情页
     */
    public void closePages() {
        // Navigates at most once, and only for a logged-in user. An expert whose call did not end
        // with serviceEnd gets no navigation at all. Example: an expert call that ran 120 s and
        // ended on time returns to the main stack and opens the end-detail page.
        boolean islogin = JKUser.getInstance().isLoggedIn();

        Logger.logError("video_log_tag", " isOpened = " + opened);
        Logger.logError("video_log_tag", " isOtherDoctor = " + isOtherDoctor());
        Logger.logError("video_log_tag", " runTotalTime = " + runTotalTime);
        Logger.logError("video_log_tag", " isServiceEnd = " + serviceEnd);
        if (islogin && !opened) {
            // 防止2次关闭
            opened = true;
            if (!isOtherDoctor() && !serviceEnd) {
                return;
            }
            // If the call never started: the expert gets a cleared stack when the patient did not
            // answer, or otherwise the cancel detail page (neither when orderExpired is set). A
            // consulting doctor just gets a cleared stack.
            if (runTotalTime == -1) { // 视频未开启
                if (!isOtherDoctor()) {
                    if(!orderExpired){
                        if (patientNoAnswer) { // 患者未接听
                            MyApp.stackInstance().backMainTopActivity();
                        } else {
                            // 取消
                            VideoCancelDetailActivity.start(MyApp.stackInstance().getCurrentActivity(), getChannelId());
                        }
                    }
                } else { // 会诊医生
                    MyApp.stackInstance().backMainTopActivity();
                }
            } else { // 视频已开启
                // A consulting doctor sees the end-detail page only when serviceEnd is set;
                // otherwise it just returns to the main stack.
                if (isOtherDoctor()) {
                    if (serviceEnd) {
                        MyApp.stackInstance().backMainTopActivity();
                        VideoServiceEndDetailActivity.start(MyApp.stackInstance().getCurrentActivity(), getChannelId(), isOtherDoctor());
                    } else {
                        MyApp.stackInstance().backMainTopActivity();
                    }

                } else {
                    MyApp.stackInstance().backMainTopActivity();
                    VideoServiceEndDetailActivity.start(MyApp.stackInstance().getCurrentActivity(), getChannelId(), isOtherDoctor());
                }
            }
        }
    }

    public VideoMenuRoot getVideoMenuRoot() {
        return videoMenuRoot;
    }

    /**
     *  暂停本地音频流
     * @param mute
     * @return
     */
    private boolean muteLocalAudio(boolean mute) {
        // The menu's mic state is updated only when the engine returns 0. The expert side mutes at
        // join and unmutes in onVideoConnected.
        int result = getRtcEngine().muteLocalAudioStream(mute);
        boolean res = result == 0;
        if (res && getVideoMenuRoot() != null) {
            getVideoMenuRoot().setMicMute(mute);
        }
        SocketLogger.logVideoInfo(TAG, String.format("暂停本地音频流  mute = %b , result = %b", mute, res));
        return res;
    }
    /**
     * 暂停本地视频流
     * @param mute
     * @return
     */
    public boolean muteLocalVideo(boolean mute) {
        // The menu's me model becomes 1 for muted and 0 for sending, and only when the engine
        // accepts the change.
        int result = getRtcEngine().muteLocalVideoStream(mute);
        boolean res = result == 0;
        if (res && getVideoMenuRoot() != null) {
                getVideoMenuRoot().setMeModel(mute ? 1 : 0);
        }
        SocketLogger.logVideoInfo(TAG, "暂停本地视频流  result = " + res);
        return res;
    }
    // 获取最新的视频时长
    public void refreshOrderDuration() {
        // Fetches the server's duration for this order. Unless callType is 2, the result replaces
        // orderDuration, which isTimeUp compares against. If timing has not started, runTotalTime
        // is set to 1, which every -1 check then treats as started. A response without "duration"
        // throws JSONException, which is caught and leaves the state unchanged.
        AccessTokenInterface tokenInterface = new AccessTokenInterface() {
            @Override
            public boolean getBindTokenStatu() {
                return true;
            }
        };
        GetVideoTotalTimeReq req = new GetVideoTotalTimeReq();
        req.setOrderNo(channelId);
        String url = "https://api.clinic.example/srv/v1/order/video-consultation/duration";
        HttpUtil.getInstance().postSimple(
                tokenInterface, url, req, new OnStringCallBack() {

                    @Override
                    public void onSuccess(String response) {
                        if (isDestroyed) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (callType != 2) {
                                int duration = jsonObject.getInt("duration");
                                orderDuration = duration;
                                SocketLogger.logVideoInfo(TAG, " 获取到最新的视频时长 ->" + duration);
                            }
                            try {
                                jsonObject.optLong("startTime");
                            } catch (Exception e) {
                            }
                            jsonObject.optLong("systemTime");
                            if (runTotalTime == -1) {
                                runTotalTime = 1;

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (isDestroyed) {
                            return;
                        }
                    }
                });
    }

    /**
     * Returns joinedAsExpert, so a consulting doctor's successful join still reports false.
     */
    public boolean isChannelJoined(){
        return joinedAsExpert;
    }

    /**
     * 通知服务端进入视频
     */
    private void enterVideo() {
        // Reports entering the video to the server. Success resets enterRetryCount. Each failure
        // only counts, and from the fourth consecutive failure on, the error body's code sets
        // orderExpired or patientCancelled and the helper is posted on EventBus for subscribers to
        // act on.
        SerInVideo msg = new SerInVideo();
        msg.setOrderNo(Long.parseLong(channelId));
        String url = String.format("https://api.clinic.example/order/v1/consultation/%s/video/enter", channelId);
        AccessTokenInterface tokenInterface = new AccessTokenInterface() {

            @Override
            public boolean getBindTokenStatu() {
                return true;
            }
        };
        HttpUtil.getInstance().postSilent(
                tokenInterface,
                url, null,
                new OnStringCallBack() {

                    @Override
                    public void onSuccess(String response) {
                        if (isDestroyed) {
                            return;
                        }
                        enterRetryCount = 0;
                        SocketLogger.logVideoInfo(TAG, "[JPush]  给患者客户端发送消息");
                        SocketLogger.logVideoInfo(TAG, "[JPush] " + response);
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        if (isDestroyed) {
                            return;
                        }
                        enterRetryCount++;
                        if (enterRetryCount > 3) {
                            HttpErrorBean errorBean = GsonUtil.fromJson2(ex.getMessage(), HttpErrorBean.class);
                            orderExpired = errorBean != null && (
                                    TextUtils.equals(errorBean.getErrCode(), "220110")
                                            || TextUtils.equals(errorBean.getErrCode(), "220111"));
                            patientCancelled = errorBean != null && (
                                    TextUtils.equals(errorBean.getErrCode(), "200107")
                                            || TextUtils.equals(errorBean.getErrCode(), "200120"));

                            EventBus.getDefault().post(VideoServiceConnectHelper.this);
                        }
                    }
                },
                null);
    }

    /**
     * 视频开始录制
     */
    private void startRecord() {
        // Fire-and-forget: no callback, so a failed start is not noticed here. It is called from
        // onJoinChannelSuccess, and stopRecord is called from both destroy paths.
        VideoServiceRecordReq req = new VideoServiceRecordReq();
        req.setChannelName(channelId);
        req.setrType(1);
        String mUrl = "https://api.clinic.example/record/api/v1/record/startRecord";
        HttpUtil.getInstance().postSilent(new AccessTokenInterface() {
            @Override
            public boolean getBindTokenStatu() {
                return true;
            }
        }, mUrl, req, null, null);
    }

    /**
     * 视频停止录制
     */
    private void stopRecord() {
        VideoServiceRecordReq req = new VideoServiceRecordReq();
        req.setChannelName(channelId);
        req.setrType(1);
        String mUrl = "https://api.clinic.example/record/api/v1/record/stopRecord";
        HttpUtil.getInstance().postSilent(new AccessTokenInterface() {
            @Override
            public boolean getBindTokenStatu() {
                return true;
            }
        }, mUrl, req, null, null);
    }

    private void emptyAction(){

    }


    /**
     * 患者主动离开
     */
    private void patientLeave() {
        // The expert reports the call down with code 5, while a consulting doctor reports only its
        // own leave. serviceEnd is set before the posted close, so closePages shows the end page.
        if (isOtherDoctor()) {
            SocketHelper.getInstance().send(new VideoOtherLeaveMsg("患者主动离开，第三方医生离开", Long.parseLong(channelId)));
        } else {
            sendConDownMsg("患者主动离开", 5);
            SocketLogger.logVideoInfo(TAG, "【patient主动离开】  uid" + patientUid);
        }
        SocketLogger.logVideoInfo(TAG, "[视频总时长]totalDuration = " + runTotalTime);
        serviceEnd = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed) {
                    return;
                }
                if (liveRoomActivity != null) {
                    liveRoomActivity.onClickClose(null);
                } else {
                    destroy();
                }
            }
        });
    }

    /**
     * Lets other classes mark a known end, so closePages shows the end-detail page.
     */
    public void setServiceEnd(boolean value){
        this.serviceEnd = value;
    }
    /**
     * Posted on EventBus from outside this class. Only an event whose roomId matches this
     * session's imRoomId marks the chatroom as joined.
     */
    public static class EaseJoinSuccessEventEntity {
        public String roomId;

        public EaseJoinSuccessEventEntity(String roomId) {
            this.roomId = roomId;
        }
    }


    /**
     * Receives engine callbacks, possibly off the handler's thread. So most of them check inPcMode
     * and isDestroyed both on arrival and again inside each posted runnable, because either can
     * change before the runnable runs.
     */
    private class VideoEventHandler implements AGEventHandler {
        /**
         * retrying keeps a single token request in flight. tokenRetryCount counts finished refresh
         * attempts, and the second one marks tokenFailed instead of rejoining.
         */
        private boolean retrying;
        private int tokenRetryCount;
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            if(inPcMode){
                return;
            }
            if (isDestroyed) {
                return;
            }
            SocketLogger.logVideoInfo(TAG, "onFirstRemoteVideoDecoded   [uid]" + uid);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(inPcMode){
                        return;
                    }
                    if (isDestroyed) {
                        return;
                    }
                    addRemoteVideo(uid);
                    if(!isOtherDoctor()){
                        userJoinUpStartAllTime(uid);
                    }
                }
            });

        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            if(inPcMode){
                return;
            }
            if (isDestroyed) {
                return;
            }
            SocketLogger.logVideoInfo(TAG, "onFirstRemoteVideoFrame uid = " + uid);
        }

        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            if(inPcMode){
                return;
            }
            if (isDestroyed) {
                return;
            }
            if (runTotalTime != -1) {
                return;
            }
            channelJoined = true;
            SocketLogger.logVideoInfo(TAG, "onJoinChannelSuccess   [uid]" + uid);

            startRecord();
            handler.post(new Runnable() {
                @Override
                public void run() {

                    if(inPcMode){
                        return;
                    }
                    if (isDestroyed) {
                        return;
                    }

                    // Setup is skipped when the local uid already has a view, or the patient is
                    // already present.
                    if (surfaceViews.containsKey(uid) || surfaceViews.containsKey(Integer.parseInt(patientUid))) {
                        SocketLogger.logVideoInfo(TAG, "【UID已存在】, " + (uid & 0xFFFFFFFFL)
                                + " " + String.valueOf((Object) surfaceViews.get(uid)));
                        return;
                    }
                    if(!isOtherDoctor()) {
                        // The expert mutes its microphone until onVideoConnected, starts the call
                        // wait and posts the helper on EventBus. A consulting doctor mutes its
                        // local video instead.
                        getVideoMenuRoot().setChannelModel(0);
                        joinedAsExpert = true;
                        startCallWaitTimer();
                        EventBus.getDefault().post(VideoServiceConnectHelper.this);
                        muteLocalAudio(true);

                    }else{
                        getVideoMenuRoot().setChannelModel(1);
                        muteLocalVideo(true);
                        startCallWaitTimer();
                    }
                    setLocalUid(uid);
                    // 打开扬声器
                    getRtcEngine().setEnableSpeakerphone(true);

                }
            });
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            VideoCallRingEnumPresenter.INSTANCE.cancelPlayRing();
            if(inPcMode){
                return;
            }
            if (isDestroyed) {
                return;
            }
            if (uid != 0 && uid != -1) {
                SocketLogger.logVideoInfo(TAG, "【其他人加入Joined】 uid = " + uid);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(inPcMode){
                            return;
                        }
                        if (isDestroyed) {
                            return;
                        }
                        // A null-reference placeholder marks the uid as present until a frame
                        // creates its view. The fourth addUser argument flags the patient once the
                        // patient is in joinedUids. Before that, a consulting doctor flags the
                        // order doctor and the expert flags the consulting doctor.
                        if (!surfaceViews.containsKey(uid)) {
                            toastUserJoined("" + uid);
                            surfaceViews.put(uid, new SoftReference<SurfaceView>(null));
                            joinedUids.add(Integer.valueOf(uid));
                            if (joinedUids.contains(Integer.parseInt(patientUid))) {
                                surfaceRoot.addUser(uid, surfaceViews, false,
                                        uid == Integer.parseInt(patientUid),
                                        uid == Integer.parseInt(patientUid) ? 0 : (isOtherDoctor() ? 1 : 2));
                            } else if (isOtherDoctor()) {
                                surfaceRoot.addUser(uid, surfaceViews, false,
                                        uid == Integer.parseInt(orderDoctorUid),
                                        uid == Integer.parseInt(patientUid) ? 0 : (isOtherDoctor() ? 1 : 2));
                            } else {
                                surfaceRoot.addUser(uid, surfaceViews, false,
                                        uid == Integer.parseInt(partInDoctorUid),
                                        uid == Integer.parseInt(patientUid) ? 0 : (isOtherDoctor() ? 1 : 2));
                            }
                            if (!CallWaitCountDownTimer.canCreate) {
                                CallWaitCountDownTimer.peekInstance().reset();
                                SocketLogger.logVideoInfo(TAG, "停止视频接入倒计时 CallWaitCountDownTimer onDestroy()");
                            }
                            // A consulting doctor starts timing as soon as the patient joins. The
                            // expert waits for the first decoded frame, with waitFirstVideoDecoded
                            // as the fallback.
                            if (isOtherDoctor()) {
                                userJoinUpStartAllTime(uid);
                            } else if (uid == Integer.parseInt(patientUid)
                                    || uid == Integer.parseInt(partInDoctorUid)) {
                                waitFirstVideoDecoded();
                            }
                        }
                    }
                });
                return;
            }
            SocketLogger.logVideoInfo(TAG, "【录制加入Joined】 uid = " + uid);
        }

        @Override
        public void onRejoinSuccess(String s, int i, int i1) {
            if(inPcMode){
                return;
            }
            if (isDestroyed) {
                return;
            }
            channelJoined = true;
            SocketLogger.logVideoInfo(TAG, "重新加入成功  uid" + i);
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats rtcStats) {
            if(inPcMode){
                return;
            }
            if (isDestroyed) {
                return;
            }
            SocketLogger.logVideoInfo(TAG, "【离开成功，SDK通话时间】 + " + rtcStats.totalDuration + " uid = " + rtcStats.users);
        }

        @Override
        public void onAudioRouteChanged(final int routing) {
            if(inPcMode){
                return;
            }
            if (isDestroyed) {
                return;
            }
            if (getVideoMenuRoot() != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(inPcMode){
                            return;
                        }
                        if (isDestroyed) {
                            return;
                        }
                        switch (routing) {
                            case 0:
                            case 2:
                            case 5:
                                if (getVideoMenuRoot() != null) {
                                    getVideoMenuRoot().setCurrentListen(3);
                                }
                                break;
                            case 1:
                                if (getVideoMenuRoot() != null) {
                                    if (getVideoMenuRoot().getCurrentListen() == 3) {
                                        // 原先戴着耳机
                                        ToastUtil.showToast("耳机拔出后，声音将通过扬声器播放");
                                        int ret = getRtcEngine().setEnableSpeakerphone(true);
                                        if (ret == 0) {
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
                                        // 原先戴着耳机
                                        ToastUtil.showToast("耳机拔出后，声音将通过扬声器播放");
                                    }
                                    getVideoMenuRoot().setCurrentListen(1);
                                }
                                break;
                        }
                        SocketLogger.logVideoInfo(TAG, "onAudioRouteChanged routing = " + routing);
                    }
                });
            }
        }

        @Override
        public void onRtcStatsUpdate(IRtcEngineEventHandler.RtcStats rtcStats) {
            if(inPcMode){
                return;
            }
            if (isDestroyed) {
                return;
            }
        }

        @Override
        public void onConnectionLost() {
            if(inPcMode){
                return;
            }
            if (isDestroyed) {
                return;
            }
            if (channelJoined && connectLostSeconds == 0) {
                // 标记为断线，开始等待重新加入
                channelJoined = false;
                connectLostSeconds = 0;
            }
        }

        @Override
        public void onError2(final int err) {
            if(inPcMode){
                return;
            }
            if (isDestroyed) {
                return;
            }
            // 109、110：token 过期或无效，重新获取 token 后再次加入
            if (err == 109 || err == 110) {
                SocketLogger.logVideoInfo(TAG, "[onError]  errCode = " + err + " channelToken = " + (TextUtils.isEmpty(channelToken) ? "empty" : "***") + " channelId = " + channelId);
                if(retrying){
                    SocketLogger.logVideoInfo(TAG, "重新获取视频token中.. return");
                    return;
                }
                retrying = true;
                ReGetVideoTokenReq tokenReq = new ReGetVideoTokenReq();
                tokenReq.setUid(Integer.parseInt(patientUid));

                long channelName = -1L;
                try {
                    channelName = Long.parseLong(channelId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tokenReq.setChannelName(channelName);
                String mUrl = "https://api.clinic.example/keygen/api/v1/video/getChannelKey";

                HttpUtil.getInstance().postSimple(
                        new AccessTokenInterface() {
                            @Override
                            public boolean getBindTokenStatu() {
                                return true;
                            }
                        }, mUrl, tokenReq, new OnStringCallBack() {

                            @Override
                            public void onSuccess(String response) {
                                if(inPcMode){
                                    return;
                                }
                                if (isDestroyed) {
                                    return;
                                }
                                try {
                                    retrying = false;
                                    tokenRetryCount++;
                                    if(tokenRetryCount> 1){
                                        tokenFailed = true;

                                        EventBus.getDefault().post(VideoServiceConnectHelper.this);
                                        return;
                                    }
                                    JSONObject object = new JSONObject(response);
                                    channelToken = object.getString("token");

                                    int targetUid = Integer.parseInt((isOtherDoctor() ? partInDoctorUid : orderDoctorUid));
                                    getWorkerThread().joinChannel(channelToken, channelId, targetUid);
                                    SocketLogger.logVideoInfo(TAG, "【onError 加入动作】 channelToken = " + (TextUtils.isEmpty(channelToken) ? "empty" : "***") + " channelId = " + channelId + " joinUid = " + targetUid);
                                    SocketLogger.logVideoInfo(TAG, "重新获取token成功  join channle error errorCode :" + err);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    onFailure((Exception) null);
                                }
                            }

                            @Override
                            public void onFailure(Exception ex) {
                                if(inPcMode){
                                    return;
                                }
                                if (isDestroyed) {
                                    return;
                                }
                                retrying = false;
                                SocketLogger.logVideoInfo(TAG, "重新获取token失败  join channle error errorCode :" + err);
                                tokenRetryCount++;
                                if(tokenRetryCount> 1){
                                    tokenFailed = true;

                                    EventBus.getDefault().post(VideoServiceConnectHelper.this);
                                }
                            }
                        });
            }
        }

        @Override
        public void onChannelWarning(String s, int i) {
            if(inPcMode){
                return;
            }
            if (isDestroyed) {
                return;
            }
        }

        @Override
        public void onRtcWarning(int i) {
            if(inPcMode){
                return;
            }
            if (isDestroyed) {
                return;
            }
        }

        @Override
        public void onUserOffline2(int uid, int reason) {
            if (isDestroyed) {
                return;
            }
            removeRemoteUser(uid);
            if (reason == 0 && uid == Integer.parseInt(patientUid)) {
                // 患者主动离开
                SocketLogger.logVideoInfo(TAG, "onUserOffline 【专家患者离开】  uid " + patientUid);
                patientLeave();
            } else if (reason == 1 && uid == Integer.parseInt(patientUid)) {
                // 患者掉线，等待重新加入
                SocketLogger.logVideoInfo(TAG, "onUserOffline 检测到患者uid" + patientUid + "可能非主动离开");
                startRunTimeWaitRejoin(REJOIN_WAIT_SECONDS);
            } else {
                SocketLogger.logVideoInfo(TAG, "【onUserOffline】" + (uid & 0xFFFFFFFFL) + " " + reason);
            }
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            if(inPcMode){
                return;
            }
            if (isDestroyed) {
                return;
            }
            int quality;
            VideoMenuRoot root = getVideoMenuRoot();
            if (root != null && getVideoMenuRoot().getChannelModel() == 0) {
                if (getVideoMenuRoot().getClient() == 1) {
                    if (getVideoMenuRoot().getMeModel() == 1
                            && (txQuality == 3 || txQuality == 4 || txQuality == 0)) {
                        quality = 1;
                    } else if (txQuality == 5 || txQuality == 6 || txQuality == 4) {
                        quality = 2;
                    } else {
                        // 不显示
                        quality = -1;
                    }
                } else if (getVideoMenuRoot().getClient() == 2
                        && (txQuality == 3 || txQuality == 4 || txQuality == 5 || txQuality == 6 || txQuality == 0)) {
                    quality = 3;
                } else {
                    // 不显示
                    quality = -1;
                }
            } else {
                quality = -1;
            }
            if (quality != -1) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_NETWORK_QUALITY;
                msg.obj = new NetworkQualityChangeBean(quality);
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onVideoStats(int i, int i1, int i2) {
            if(inPcMode){
                return;
            }
            if (isDestroyed) {
                return;
            }
        }

        @Override
        public void onUserEnableVideo(final int uid, boolean enabled) {
            if(inPcMode){
                return;
            }
            if (isDestroyed) {
                return;
            }
            if(uid != Integer.parseInt(patientUid)){
                // 只处理患者
                return;
            }
            SocketLogger.logVideoInfo(TAG, "onUserEnableVideo uid = " + uid + " enabled = " + enabled);

            final Message msg = handler.obtainMessage();
            msg.what = MSG_USER_ENABLE_VIDEO;
            msg.obj = enabled;
            handler.sendMessage(msg);
        }

        @Override
        public void onUserMuteAudio(int uid, boolean mu) {
            if(inPcMode){
                return;
            }
            if (isDestroyed) {
                return;
            }
            SocketLogger.logVideoInfo(TAG, "onUserMuteAudio uid = " + uid + " muted = " + mu);
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            if(inPcMode){
                return;
            }
            if (isDestroyed) {
                return;
            }
            // 只有视频通话模式才更新界面
            SocketLogger.logVideoInfo(TAG, "onUserMuteVideo uid = " + uid + " muted = " + muted);
            if (getVideoMenuRoot() != null
                    && getVideoMenuRoot().getChannelModel() == 0) {
                SocketLogger.logVideoInfo(TAG, "onUserMuteVideo  ChannelModel == MODEL_CHANNEL_VIDEO  可以更新UI");
                EventBus.getDefault().post(new VideoStatusData(uid, null, null, muted ? 2 : 1, 0,
                        uid == Integer.parseInt(patientUid) ? 0 : (isOtherDoctor() ? 1 : 2)));
            } else {
                SocketLogger.logVideoInfo(TAG, "onUserMuteVideo  ChannelModel != MODEL_CHANNEL_VIDEO  不可以更新UI");
            }
        }
    }
}
