/*
 * Handles JPush broadcast intents. It reads the JSON extra from the intent bundle and takes an
 * integer "type" and an "ext" payload string from it. It then branches first on the intent action
 * (custom message, notification received, notification opened) and then on the type. Received
 * notifications mostly update state or post EventBus events. Opened notifications start screens
 * chosen by the foreground activity on the app's activity stack. The video-call paths check the
 * static flags CallWaitCountDownTimer.canCreate and VideoServiceConnectHelper.isDestroyed before
 * doing anything, and checkVideoInvite asks the server whether an invite is still valid before the
 * answer screen opens. Separate helpers build and post system notifications directly.
 */
package com.alsanix.skymonkey.doctor.broadcast;

import agora.openlive.ui.LiveRoomActivity;
import agora.openlive.ui.VideoServiceConnectHelper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.NotificationMessage;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseManagerStackActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.ExpertJoinVideoChannel;
import com.alsanix.skymonkey.doctor.bean.eventbusbean.PatientCancelAppointOrderBean;
import com.alsanix.skymonkey.doctor.bean.push.PublicPushMsg;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.manager.CallWaitCountDownTimer;
import com.alsanix.skymonkey.doctor.socket.SocketLogger;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.ui.NewInformationActivity;
import com.alsanix.skymonkey.doctor.ui.NotificationDoctorOutCallActivity;
import com.alsanix.skymonkey.doctor.ui.SuggestionImActivity;
import com.alsanix.skymonkey.doctor.ui.VideoAnswerActivity;
import com.alsanix.skymonkey.doctor.ui.VideoCancelDetailActivity;
import com.alsanix.skymonkey.doctor.ui.VideoServiceEndDetailActivity;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.VibratorUtil;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：自定义消息接收广播
 */
public class MyReciver extends BroadcastReceiver {

    /**
     * The value under this key is a numeric string that onReceive turns into an int with
     * Integer.parseInt.
     */
    private static final String JSON_KEY_TYPE = "type";
    /**
     * The value under this key is itself a JSON string, which each case parses again into its own
     * shape.
     */
    private static final String JSON_KEY_EXT = "ext";
    /**
     * The codes 10011 to 10014 share one path when a notification is received: each becomes a
     * PublicPushMsg event. When tapped, each opens its own cancel or end detail screen.
     */
    public static final int TYPE_VIDEO_END_NOTICE = 10014;

    public static final int TYPE_VIDEO_CANCEL_PATIENT = 10011;
    public static final int TYPE_VIDEO_CANCEL_DOCTOR = 10012;
    public static final int TYPE_VIDEO_END = 10013;

    // 第三方医生已接入
    public static final int TYPE_PATIENT_CALL_OTHER_DOCTOR = 10002;

    /**
     * When received, this opens the out-call screen in mode 1 unless the foreground screen is
     * already the video answer or live room screen. When tapped, it opens the information list.
     */
    public static final int TYPE_SERVER_PATIENT_CALL = 10003;
    /**
     * 已预约订单被患者取消
     */
    public static final int TYPE_APPOINTMENT_CANCEL = 10016;

    // 患者发起视频呼叫
    public static final int TYPE_VIDEO_CALL_FROM_PATIENT = 20002;
    /**
     * Handled only for custom messages, not notifications, and only while a video service is
     * active.
     */
    public static final int TYPE_VIDEO_SERVICE_CONNECT = 10104;
    public static final int TYPE_CODE_12101 = 12101;
    public static final int TYPE_CODE_12201 = 12201;
    public static final int TYPE_CODE_12301 = 12301;
    public static final int TYPE_CODE_12401 = 12401;
    public static final int TYPE_CODE_12401_ALT = 12401;

    /**
     * The type is parsed before the action is checked, so every branch sees the same type and
     * orderNo values. Any type that matches no case does nothing, except in the opened branch,
     * where it falls through to opening MainActivity.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logError(this, "【【【【【onReceive】】】】】");
        Logger.logError("video_log_tag", "onReceive - " + intent.getAction());
        Bundle bundle = intent.getExtras();
        // A broadcast with no extras is dropped without logging.
        if (bundle == null) return;
        // The foreground activity is captured once here. Later checks such as temp == mainActivity
        // use it to tell whether the main screen is in front.
        BaseManagerStackActivity temp = MyApp.stackInstance().getCurrentActivity();
        MainActivity mainActivity = MyApp.stackInstance().getMainActivity();
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        Logger.logError("video_log_tag", "extra = " + extra);
        // A null or empty extra skips every action, including the registration branch, and only
        // logs at the bottom.
        if (!TextUtils.isEmpty(extra)) {
            JSONObject json = null;
            // On malformed JSON, json stays null, type stays -1 and orderNo stays null. In the
            // opened branch this reaches the default case and opens MainActivity.
            try {
                json = new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int type = -1;
            String orderNo = null;
            if (json != null) {
                try {
                    // optString returns an empty string for a missing key, and parseInt then
                    // throws NumberFormatException, which is caught, leaving type at -1. For
                    // example, {"type":"10013"} gives 10013.
                    type = Integer.parseInt(json.optString(JSON_KEY_TYPE));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A missing "ext" gives an empty string rather than null. Building a
                    // JSONObject from that empty string throws JSONException, which the outer
                    // catch swallows.
                    orderNo = json.optString(JSON_KEY_EXT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Logger.logError("video_log_tag", "jpush type =" + type);
            Logger.logError(this, "jpush type = " + type);
            // Wraps all dispatch, so a failed payload parse or screen launch stops handling of
            // this broadcast after printing the stack trace.
            try {

                if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                    // registration broadcasts need no handling
                } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                    Logger.logError(this, "[DOCTOR极光自定义消息]");
                    String title = bundle.getString("cn.jpush.android.TITLE");
                    String message = bundle.getString("cn.jpush.android.MESSAGE");

                    Logger.logError(this, "[title]:" + title);
                    Logger.logError(this, "[content]:" + message);
                    Logger.logError(this, "[extra]:" + extra);

                    // The order duration is refreshed only while the helper is not destroyed, that
                    // is, while a video service is running.
                    switch (type) {
                        case TYPE_VIDEO_SERVICE_CONNECT:
                            if (!VideoServiceConnectHelper.isDestroyed)
                                VideoServiceConnectHelper.getInstance().refreshOrderDuration();
                            break;
                    }
                } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                    Logger.logError(this, "[DOCTOR极光NOTIFICATION]");
                    String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                    String notifyContent = bundle.getString("cn.jpush.android.ALERT");

                    Logger.logError(this, "[title]:" + title);
                    Logger.logError(this, "[alert]:" + notifyContent);
                    Logger.logError(this, "[extra]:" + extra);
                    switch (type) {
                        // 第三方视频问诊已接入
                        case TYPE_PATIENT_CALL_OTHER_DOCTOR:
                            if (mainActivity != null && temp == mainActivity) {
                                mainActivity.onTokenFailed();
                            }
                            Logger.logError(this, "[type] TYPE_SERVER_PATIENT_CALL_OTHER 提示第三方医生接入");
                            UiUtils.showToast("您推荐的患者正在服务中...");
                            // Mode 0 marks the third-party-doctor case. The main activity is used
                            // as the start context when it exists, otherwise the receiver's
                            // context is used.
                            NotificationDoctorOutCallActivity.start(mainActivity != null ? mainActivity : context, 0);
                            break;
                        case TYPE_SERVER_PATIENT_CALL:
                            if (mainActivity != null && temp == mainActivity) {
                                mainActivity.onTokenFailed();
                            }
                            Logger.logError("MyReciver", "MyReciver收到推送了");
                            // The stack is read again here instead of using temp, so that the
                            // out-call screen is not opened over an active answer or live room
                            // screen.
                            BaseManagerStackActivity currentActivity = MyApp.stackInstance().getCurrentActivity();
                            if (!(currentActivity instanceof VideoAnswerActivity) && !(currentActivity instanceof LiveRoomActivity))
                                NotificationDoctorOutCallActivity.start(currentActivity != null ? currentActivity : context, 1);
                            break;
                        case TYPE_APPOINTMENT_CANCEL:
                            Logger.logWarning("video_log_tag", "患者取消了此次预约订单");
                            // The ext payload is nested JSON. Its "orderNo" field is posted so
                            // that subscribed screens can react to the cancelled appointment.
                            JSONObject jsonObject = new JSONObject(orderNo);
                            String appointOrderNo = jsonObject.optString("orderNo");
                            PatientCancelAppointOrderBean patientCancelAppointOrderBean = new PatientCancelAppointOrderBean();
                            patientCancelAppointOrderBean.setOrderNo(appointOrderNo);
                            EventBus.getDefault().post(patientCancelAppointOrderBean);
                            break;
                        case TYPE_VIDEO_CALL_FROM_PATIENT://  患者发起了视频呼叫，推送已到
                            Logger.logError("video_log_tag", "患者发起了视频呼叫，推送已到 CallWaitCountDownTimer.isDestroy = "
                                    + CallWaitCountDownTimer.canCreate + " VideoServiceConnectHelper.isDestroyed = " + VideoServiceConnectHelper.isDestroyed);
                            // A new call is handled only when the call-wait timer allows creation
                            // and no video service is active. Otherwise the push is only logged.
                            // The order number from the payload is checked with the server before
                            // the answer screen opens.
                            if (CallWaitCountDownTimer.canCreate && VideoServiceConnectHelper.isDestroyed) {
                                ExpertJoinVideoChannel expertJoinVideoChannel = GsonUtil.fromJson2(orderNo, ExpertJoinVideoChannel.class);
                                checkVideoInvite(context, expertJoinVideoChannel.getOrderNo());
                            } else {
                                SocketLogger.logVideoInfo(this, "Jpush -> 专家进入视频消息时，发现有一个视频服务进行中");
                            }
                            break;
                        case TYPE_VIDEO_CANCEL_PATIENT:
                        case TYPE_VIDEO_CANCEL_DOCTOR:
                        case TYPE_VIDEO_END:
                        case TYPE_VIDEO_END_NOTICE:
                            PublicPushMsg publicPushMsg = GsonUtil.fromJson2(orderNo, PublicPushMsg.class);
                            // The numeric type is stamped onto the event because all four codes
                            // share one event class, and subscribers tell them apart by this
                            // field.
                            publicPushMsg.setType(type);
                            EventBus.getDefault().post(publicPushMsg);
                            break;
                    }
                } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                    System.out.println("用户点击打开了通知");
                    switch (type) {
                        // 第三方视频问诊已接入
                        case TYPE_PATIENT_CALL_OTHER_DOCTOR:
                        case TYPE_SERVER_PATIENT_CALL:
                            // state ends up 0 for TYPE_PATIENT_CALL_OTHER_DOCTOR and 1 for
                            // TYPE_SERVER_PATIENT_CALL. It is passed to NewInformationActivity as
                            // its start mode.
                            int state = 1;
                            if (type == TYPE_PATIENT_CALL_OTHER_DOCTOR) state = 0;
                            else {
                                try {
                                    new JSONObject(orderNo).optInt("bizType");
                                } catch (Exception e) {
                                }
                            }
                            // The list opens only when no video service is active and a foreground
                            // activity exists that is not the chat, end-detail or cancel-detail
                            // screen.
                            if (VideoServiceConnectHelper.isDestroyed&&
                                    temp != null && !(temp instanceof SuggestionImActivity)
                                    && !(temp instanceof VideoServiceEndDetailActivity)
                                    && !(temp instanceof VideoCancelDetailActivity)) {
                                // If the list is already in front, a new instance is started and
                                // the old one is finished, so only one copy stays on the stack.
                                if (temp instanceof NewInformationActivity){
                                    if (type == TYPE_PATIENT_CALL_OTHER_DOCTOR){
                                        NewInformationActivity.start(temp,0);
                                    }else {
                                        NewInformationActivity.start(temp,state);
                                    }

                                    temp.finish();
                                }else {
                                    if (type == TYPE_PATIENT_CALL_OTHER_DOCTOR){
                                        NewInformationActivity.start(temp,0);
                                    }else {
                                        NewInformationActivity.start(temp,state);
                                    }
                                }
                            }
                            break;
                        case TYPE_APPOINTMENT_CANCEL:
                            // Opens the list in mode 1 using the receiver's context, unless the
                            // list or the live room is already in front.
                            if (!(temp instanceof NewInformationActivity) && !(temp instanceof LiveRoomActivity)){
                                Logger.logWarning("video_log_tag", "患者取消了此次预约订单");
                                NewInformationActivity.start(context,1);
                            }
                            break;
                        case TYPE_VIDEO_CALL_FROM_PATIENT:
                            Logger.logError("video_log_tag", "打开患者发送的视频推送消息");
                            // Same guard as the received case. In addition, it returns early when
                            // the answer or live room screen is already showing, so a second call
                            // screen is not stacked.
                            if (CallWaitCountDownTimer.canCreate && VideoServiceConnectHelper.isDestroyed) {
                                ExpertJoinVideoChannel expertJoinVideoChannel = GsonUtil.fromJson2(orderNo, ExpertJoinVideoChannel.class);
                                if (temp instanceof VideoAnswerActivity || temp instanceof LiveRoomActivity)
                                    break;
                                checkVideoInvite(context, expertJoinVideoChannel.getOrderNo());
                            } else
                                SocketLogger.logVideoInfo(this, "Jpush -> 患者进入视频消息时，发现医生有一个视频服务进行中");
                            break;
                        case TYPE_VIDEO_CANCEL_PATIENT:
                            if (VideoServiceConnectHelper.isDestroyed) {
                                PublicPushMsg publicPushMsg = GsonUtil.fromJson2(orderNo, PublicPushMsg.class);
                                // MyApp.mContext is the fallback start context when the stack has
                                // no foreground activity.
                                VideoCancelDetailActivity.start(temp != null ? temp : MyApp.mContext, publicPushMsg.getOrderNo());
                            }
                            break;
                        case TYPE_VIDEO_CANCEL_DOCTOR:
                            if (VideoServiceConnectHelper.isDestroyed) {
                                PublicPushMsg publicPushMsg = GsonUtil.fromJson2(orderNo, PublicPushMsg.class);
                                VideoCancelDetailActivity.start(temp != null ? temp : MyApp.mContext, publicPushMsg.getOrderNo());
                            }
                            break;
                        case TYPE_VIDEO_END_NOTICE:
                            if (VideoServiceConnectHelper.isDestroyed) {
                                PublicPushMsg privacyCallRecord = GsonUtil.fromJson2(orderNo, PublicPushMsg.class);
                                // This path differs from TYPE_VIDEO_END only in the third
                                // argument: false here, true there.
                                VideoServiceEndDetailActivity.start(temp != null ? temp : MyApp.mContext, privacyCallRecord.getOrderNo(), false);
                            }
                            break;
                        case TYPE_VIDEO_END:
                            if (VideoServiceConnectHelper.isDestroyed) {
                                PublicPushMsg privacyCallRecord = GsonUtil.fromJson2(orderNo, PublicPushMsg.class);
                                VideoServiceEndDetailActivity.start(temp != null ? temp : MyApp.mContext, privacyCallRecord.getOrderNo(), true);
                            }
                            break;
                        default:
                            // Also reached for type -1. FLAG_ACTIVITY_NEW_TASK is needed because a
                            // receiver's context is not an activity.
                            Intent mIntent = new Intent(context, MainActivity.class);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(mIntent);
                            break;
                    }


                } else {
                    Log.d("GifHeaderParser", "Unhandled intent - " + intent.getAction());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.logError("video_log_tag", "获取到的推送消息为空");
        }
    }

    /**
     * Appends orderId to the order-detail endpoint and posts to it. The response's "videoInvite"
     * boolean picks the answer screen (true) or a toast asking the doctor to call the patient. A
     * missing field reads as false. A null orderId makes concat throw before the request is sent,
     * and the caller's catch absorbs it. Network failures are ignored and show nothing.
     */
    private void checkVideoInvite(Context context, final String orderId) {
        HttpUtil.getInstance().postSimple(new AccessTokenInterface() {
            @Override
            public boolean getBindTokenStatu() {
                return true;
            }
        }, "https://api.service.example/order/v1/consultation/doctor/detail/".concat(orderId), null, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A response that is not a JSON object throws here, and that throw is only
                    // printed.
                    JSONObject jsonObject = new JSONObject(response);
                    boolean videoInvite = jsonObject.optBoolean("videoInvite");
                    if (videoInvite) {
                        VideoAnswerActivity.start(context, orderId);
                    } else {
                        ToastUtil.showToast("视频邀请时间已过，请您主动呼叫患者");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }


    /**
     * Every call posts with id 1, so each notification replaces the previous one from this method.
     * A null pendingIntent leaves the notification with no tap action.
     */
    private void showNotification(String title, String content, int type, @Nullable PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApp.mContext);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        builder.setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setVibrate(VibratorUtil.DEFAULT_PATTERN);
        Notification notification = builder.build();

        NotificationManager mNotificationManager = (NotificationManager) MyApp.mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(1, notification);
    }

    /**
     * Request code 1 is fixed, so two calls with equal intents resolve to the same PendingIntent,
     * and the flags decide whether it is updated or cancelled. A null intent fails fast with a
     * NullPointerException.
     */
    public PendingIntent createActivityIntent(int flags, Intent intent) {
        if (intent == null) {
            throw new NullPointerException("intent = null");
        }

        PendingIntent pi = PendingIntent.getActivity(MyApp.mContext, 1, intent, flags);

        return pi;
    }

    private void showSimpleNotification(String title, String content) {
        showNotification(title, content, android.R.attr.type, null);
    }

    /**
     * Posts with id 179, the same id JKPushMessagerReceiver uses, so the two replace each other.
     * FLAG_CANCEL_CURRENT discards any earlier PendingIntent with request code 0 before creating a
     * new one. Tapping the notification opens MainActivity.
     */
    public static void showPushNotification(Context context, NotificationMessage notificationMessage) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        Intent mIntent = new Intent(context, MainActivity.class);
        mBuilder.setAutoCancel(true);//设置可以清除
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);//设置图标
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);//设置通知模式
        mBuilder.setTicker(notificationMessage.notificationTitle);//通知首次出现在通知栏，带上升动画效果的
        mBuilder.setContentTitle(notificationMessage.notificationTitle);//设置通知内容的标题
        mBuilder.setContentText(notificationMessage.notificationContent); //消息内容
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(pendingIntent);
        NotificationManager mNotManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotManager.notify(179, mBuilder.build());
    }
}
