/*
 * Shows the details of a cancelled video consultation order: a patient card plus a read-only chat
 * list that explains the cancellation. initViews binds the views and prepares the message list.
 * initData waits 500 ms and then posts the order number to the order-info endpoint. The success
 * callback fills the patient card and reads the status. It then either forwards orders whose
 * status starts with "5" to VideoServiceEndDetailActivity or appends locally built cancel messages
 * chosen by that status. The fields messages, imRoomId and orderStatus are written by the callback
 * and read by the message builders, so those builders only make sense after the response is
 * parsed.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.alsanix.easeui.domain.EaseUser;
import com.alsanix.easeui.widget.EaseChatMessageList;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubTextHasBackIconBarActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.EaseMessage;
import com.alsanix.skymonkey.doctor.bean.EaseMessageForAppointmentDetail;
import com.alsanix.skymonkey.doctor.bean.OrderDetail;
import com.alsanix.skymonkey.doctor.bean.reqbean.OrderDetailRequest;
import com.alsanix.skymonkey.doctor.ease.EaseHelper;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.manager.EaseLocalMessageCreateHelper;
import com.alsanix.skymonkey.doctor.ui.view.MyRoundImageView;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class VideoCancelDetailActivity extends BasePubTextHasBackIconBarActivity{
    private static final String TAG = "VideoServiceEndDetailActivity";
    /**
     * Intent key for the order number; start() writes it and initViews reads it back, so both
     * sides must use this constant.
     */
    public static final String EXTRA_ORDER_NO = "extra_orderno";
    private MyRoundImageView avatarView;
    private TextView symptomView, patientNameView, patientSexView, patientAgeView;
    /**
     * Message entries from the order response; null until a request succeeds, and null or empty
     * makes resendLocalMessages fall back to the local IM conversation.
     */
    private List<EaseMessageForAppointmentDetail> messages;
    private String orderNo, patientName, symptom, patientUid,orderStatus,remark;
    private EaseChatMessageList messageList;
    private RelativeLayout bottomLayout;
    /**
     * IM conversation id from the response, used by resendLocalMessages to look up locally stored
     * messages.
     */
    private String imRoomId;
    private RotateAnimation rotateAnimation;
    private int messageCount;
    private boolean isLoaded;


    /**
     * Fixed cancel-reason texts; the order status decides which one becomes the first message in
     * the list.
     */
    private static class Message {
        public static final String CANCEL_DOCTOR_REJECTED = "取消原因：您已拒接该患者";
        public static final String CANCEL_PATIENT = "取消原因：患者取消";
        public static final String CANCEL_VIDEO_TIMEOUT = "取消原因：视频超时";
    }

    /**
     * Launches the screen for one order. A non-Activity context has no task to join, so the
     * application context is used with FLAG_ACTIVITY_NEW_TASK; from an Activity the screen opens
     * in the caller's task.
     */
    public static void start(Context context, String orderNo) {
        Intent intent = new Intent(context, VideoCancelDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        if (!(context instanceof Activity)) {
            context = context.getApplicationContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_video_cancel_detail;
    }

    @Override
    public void initViews() {
        super.initViews();
        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        avatarView = (MyRoundImageView) findViewById(R.id.iv_patient_avatar);
        symptomView = (TextView) findViewById(R.id.tv_symptom);
        patientNameView = (TextView) findViewById(R.id.tv_patient_name);
        patientSexView = (TextView) findViewById(R.id.tv_patient_sex);
        patientAgeView = (TextView) findViewById(R.id.tv_patient_age);
        messageList = (EaseChatMessageList) findViewById(R.id.message_list);
        setupMessageList();
    }

    /**
     * Makes the list and its swipe container visible and initialises the list, then turns off
     * pull-to-refresh so the list stays a static record.
     */
    private void setupMessageList() {
        messageList = (EaseChatMessageList) findViewById(R.id.message_list);
        messageList.getSwipeRefreshLayout().setVisibility(View.VISIBLE);
        messageList.getListView().setVisibility(View.VISIBLE);
        messageList.init();
        messageList.getSwipeRefreshLayout().setEnabled(false);
    }

    @Override
    public void initData() {
        showLoading();
        // The request is deferred 500 ms, and the isFinishing check drops it if the user left
        // during the wait, so the callback never fills views of a closing activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                requestOrderDetail();
            }
        }, 500);
    }

    private void requestOrderDetail() {
        showLoading();
        OrderDetailRequest request = new OrderDetailRequest();
        request.setOrderNo(orderNo);
        // On success the raw response body is parsed here; on failure only the loading indicator
        // is hidden and the screen stays empty.
        HttpUtil.getInstance().post2(this,"https://api.clinic-service.example/srv/v2/video-consultation/doctor-order-info", request, new OnStringCallBack() {
            @Override
            public void onSuccess(String content) {
                // Any exception while parsing or filling views is caught and printed, which leaves
                // whatever was already set on screen and skips the remaining steps.
                try{
                    dismissLoading();
                    OrderDetail bean = GsonUtil.fromJson2(content,OrderDetail.class);
                    // A body that does not parse to OrderDetail leaves the screen blank apart from
                    // the hidden loader.
                    if (bean == null){
                        return;
                    }
                    boolean isConsultation = bean.isFreeClinic();
                    OrderDetail.Patient patient = bean.getPatient();
                    if (patient != null) {
                        patientUid = patient.getUid();
                        String avatar = patient.getImage();
                        patientName = patient.getName();
                        String sex = patient.getSex();
                        // The gender flag passed to the avatar loader is 0 only when sex equals
                        // the fixed literal; any other value, null included, gives 1.
                        AvatarLoadUtil.loadAvatar(patientName, "男".equals(sex) ? 0 : 1, avatarView, avatar, 4);
                        patientNameView.setText(patientName);
                        patientSexView.setText(sex);
                        patientAgeView.setText(patient.getAge());
                        symptom = patient.getSymptom();
                        symptomView.setText(symptom);
                    }
                    imRoomId = bean.getImRoomId();
                    orderStatus = bean.getStatus();
                    // Statuses beginning with "5" are handed to the service-ended screen, started
                    // from the current top activity, and nothing more is rendered here. For
                    // example, "50" returns before any cancel message is added.
                    if (orderStatus.startsWith("5")) {
                        VideoServiceEndDetailActivity.start(MyApp.stackInstance().getCurrentActivity(), orderNo, bean.isConsultation());
                        return;
                    }
                    messages = bean.getMessages();//获取消息
                    // Each handled status logs an analytics event keyed with userId and appends
                    // the matching cancel message: "26" for doctor rejected, "22" and "23" for
                    // timeout, and "25" for patient cancelled. Any other status adds no message.
                    switch (orderStatus) {
                        case "26":
                            MobclickAgent.onEvent(VideoCancelDetailActivity.this, "RefuseDiagnosis", userId.concat("\u533b\u751f\u62d2\u7edd\u4e86\u672c\u6b21\u89c6\u9891\u54a8\u8be2\u670d\u52a1"));
                            sendDoctorRejectMessages();
                            break;
                        case "22":
                        case "23":
                            MobclickAgent.onEvent(VideoCancelDetailActivity.this, "PatientTimeoutNotAnswered", userId.concat("\u533b\u751f\u670d\u52a1\u7684\u60a3\u8005\u8d85\u65f6\u672a\u63a5\u542c"));
                            sendTimeoutMessages();
                            break;
                        case "25":
                            MobclickAgent.onEvent(VideoCancelDetailActivity.this, "PatientRefusedToAcceptTheConsult", userId.concat("\u533b\u751f\u670d\u52a1\u7684\u60a3\u8005\u62d2\u7edd\u4e86\u672c\u6b21\u89c6\u9891\u54a8\u8be2\u670d\u52a1"));
                            sendPatientCancelMessages();
                            break;
                    }
                    // For orders where isFreeClinic() is true, the right subtitle is hidden and
                    // two fixed substrings in a non-empty title are replaced by a third.
                    if (isConsultation) {
                        rightSubTitleLayout.setVisibility(View.GONE);
                        String title = titleView.getText().toString();
                        if (!TextUtils.isEmpty(title)) {
                            title = title.replace("预约", "义诊");
                            title = title.replace("咨询", "义诊");
                            titleView.setText(title);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Exception error) {
                dismissLoading();
            }
        });
    }

    @Override
    protected boolean isWhiteStyle() {
        return true;
    }


    @Override
    public void initListeners() {
        super.initListeners();
    }

    /**
     * Adds only the patient-cancel reason; no chat content from the order is shown for this
     * status.
     */
    private void sendPatientCancelMessages() {
        List<EMMessage> list = new ArrayList<>();
        list.add(createCancelMessage(Message.CANCEL_PATIENT));
        messageList.addMessages(list);
    }

    /**
     * Builds the rejection reason followed by stored replies. Only entries whose ext has chatEnv 1
     * are converted, by type ordinal, into text, voice or image messages; other types are dropped.
     * Each kept message gets SEND direction, userAvatar and a fixed nickname, so it renders on the
     * sending side.
     */
    private void sendDoctorRejectMessages() {
        List<EMMessage> list = new ArrayList<>();
        list.add(createCancelMessage(Message.CANCEL_DOCTOR_REJECTED));
        EMMessage emMessage;
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                emMessage = null;
                // Each entry is expected to return a non-null ext here; a null one throws, and the
                // request callback's catch then stops the rest of the rendering.
                EaseMessage.Ext ext = messages.get(i).getExtFinal();
                if (ext.getChatEnv() == 1) {
                    int type = ext.getType();
                    if (type == EMMessage.Type.TXT.ordinal()) {
                        emMessage = EaseLocalMessageCreateHelper.createTextMessage(ext.getContent(), false);
                    } else if (type == EMMessage.Type.VOICE.ordinal()) {
                        emMessage = EaseLocalMessageCreateHelper.createVoiceMessage(ext.getContent(), ext.getDuration(), false);
                    } else if (type == EMMessage.Type.IMAGE.ordinal()) {
                        emMessage = EaseLocalMessageCreateHelper.createImageMessage(ext.getContent(), ext.getW(), ext.getH(), false);
                    }
                    if (emMessage != null) {
                        emMessage.setDirection(EMMessage.Direct.SEND);
                        emMessage.setAttribute("av ", userAvatar);
                        emMessage.setAttribute("nk ", "拒诊原因");
                        list.add(emMessage);
                    }
                }
            }
        }
        messageList.addMessages(list);
        // Reads local IM history for chatEnv 1 only when the response carried no messages;
        // otherwise this call adds nothing.
        resendLocalMessages(1);
    }

    /**
     * Copies messages from the local conversation imRoomId whose int attribute chatEnv equals the
     * argument. A missing attribute reads as -1, so untagged messages never match. The nickname
     * depends on orderStatus: a status starting with "2" gets the same label as
     * sendDoctorRejectMessages, and any other status gets a different fixed label.
     */
    private void resendLocalMessages(int chatEnv) {
        if (messages == null || messages.size() == 0) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(imRoomId);
            if (conversation != null) {
                List<EMMessage> emMessages = conversation.getAllMessages();
                for (EMMessage emMessage : emMessages) {
                    int intAttribute = emMessage.getIntAttribute("chatEnv", -1);
                    if (intAttribute == chatEnv) {
                        emMessage.setAttribute("av ", userAvatar);
                        emMessage.setAttribute("nk ", orderStatus.startsWith("2") ? "拒诊原因" : "诊断建议");
                        emMessage.setDirection(EMMessage.Direct.SEND);
                        // Matching messages are added one at a time, unlike the batched
                        // addMessages used by the other builders.
                        messageList.addMessage(emMessage);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Adds only the timeout reason; used for statuses "22" and "23".
     */
    private void sendTimeoutMessages() {
        List<EMMessage> list = new ArrayList<>();
        list.add(createCancelMessage(Message.CANCEL_VIDEO_TIMEOUT));
        messageList.addMessages(list);
    }


    private EMMessage createDurationMessage(String text, int duration) {
        EMMessage emMessage = EaseLocalMessageCreateHelper.createVoiceMessage(text, duration, true);
        setDoctorSender(emMessage);
        return emMessage;
    }

    private EMMessage createTextMessage(String text) {
        EMMessage emMessage = EaseLocalMessageCreateHelper.createTextMessage(text, true);
        setDoctorSender(emMessage);
        return emMessage;
    }

    private EMMessage createVoiceMessage(String text, int duration) {
        EMMessage emMessage = EaseLocalMessageCreateHelper.createVoiceMessage(text, duration, false);
        setAssistantSender(emMessage);
        return emMessage;
    }

    /**
     * Cancel reasons are plain text messages attributed to the assistant profile rather than to
     * the current user.
     */
    private EMMessage createCancelMessage(String text) {
        EMMessage emMessage = EaseLocalMessageCreateHelper.createTextMessage(text, false);
        setAssistantSender(emMessage);
        return emMessage;
    }


    private EMMessage createAssistantMessage(String text, @Nullable String name, @ColorRes int color) {
        EMMessage emMessage = EaseLocalMessageCreateHelper.createHighlightTextMessage(text, name, color, false);
        setAssistantSender(emMessage);
        return emMessage;
    }

    /**
     * Applies the fixed assistant name and avatar value that every cancel message shares.
     */
    private void setAssistantSender(EMMessage emMessage) {
        EaseLocalMessageCreateHelper.setUserProfile(emMessage, "预约助手", "2131231684");
    }

    private void setDoctorSender(EMMessage emMessage){
        EaseUser easeUser = EaseHelper.getInstance().getUserProfileManager().getCurrentUserInfo();
        EaseLocalMessageCreateHelper.setUserProfile(emMessage,easeUser.getNickname(),easeUser.getAvatar());
    }

    /**
     * No right subtitle is offered here; requestOrderDetail still hides the subtitle layout for
     * free-clinic orders.
     */
    @Override
    public String getBarRightSubTitle() {
        return null;
    }

    @Override
    public boolean hasBarRightSubTitle() {
        return false;
    }

    @Override
    public void onBarRightSubTitleClick() {

    }

    @Override
    public int getBarRightSubTitleColor() {
        return 0;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public String onTokenFailed() {
        return "服务已结束";
    }
}
