/*
 * Customer-service chat for a single question, carried over an IM group conversation. startChat
 * asks for storage and audio permissions, stores the group id and title in static fields, and
 * starts the screen with the question code and ended flag. initData fetches the message history,
 * and fillHistory turns it into a local greeting, the question itself and the converted history,
 * then builds one EaseImHolder that sends text and photos. Live messages for the current group
 * arrive through messageListener, which is registered only after history loads and is removed in
 * onDestroy. Closing the question switches the screen to its ended layout, where the "new
 * question" view leads to a customer-service call dialog.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupReadAck;
import com.hyphenate.chat.EMMessage;
import com.alsanix.easeui.domain.EaseEmojicon;
import com.alsanix.easeui.model.EaseImHolder;
import com.alsanix.easeui.ui.EaseChatFragment;
import com.alsanix.easeui.widget.EaseChatInputMenu;
import com.alsanix.easeui.widget.EaseChatMessageList;
import com.alsanix.easeui.widget.EaseVoiceRecorderView;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubTextHasBackIconBarActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.EaseMessage;
import com.alsanix.skymonkey.doctor.bean.PhoneBean;
import com.alsanix.skymonkey.doctor.bean.QuestionMessageList;
import com.alsanix.skymonkey.doctor.bean.reqbean.PhoneRequestBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.QuestionMessageListReq;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.manager.EaseLocalMessageCreateHelper;
import com.alsanix.skymonkey.doctor.manager.InputManager;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.VibratorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客服聊天
 */
public class ServiceCenterImActivity extends BasePubTextHasBackIconBarActivity {
    public static final String EXTRA_QUESTION_CODE = "extra_question_code";
    private String questionCode;
    public static final String EXTRA_END_STATUS = "extra_end_status";
    /**
     * Drives updateVisibility. It starts from the intent extra and becomes true once closeQuestion
     * succeeds.
     */
    private boolean isEnded;

    // IM消息监听器
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // The recipient is the group id, so messages for any other conversation are dropped.
            for (final EMMessage message : messages) {
                String groupId = message.getTo();
                if (TextUtils.equals(groupId, currentImGroupId)) {
                    if (null != messageList) {
                        // The list update and vibration run inside a Runnable posted to handler,
                        // not on the listener's calling thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 收到消息，做处理
                                addServiceMessage(message);
                                // addServiceMessage runs first, so every live message gets the
                                // service name and portrait, whoever sent it.
                                messageList.addMessage(message);
                                VibratorUtil.vibratePattern(VibratorUtil.DEFAULT_PATTERN, false);
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }

        @Override
        public void onGroupMessageRead(List<EMGroupReadAck> list) {

        }

        @Override
        public void onReadAckForGroupMessageUpdated() {
        }
    };
    private Dialog dialog;


    @Override
    protected boolean isWhiteStyle() {
        return false;
    }

    @Override
    public String getBarRightSubTitle() {
        return "结束";
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public int getBarRightSubTitleColor() {
        return R.color.colorBlueDef;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_center_im;
    }

    @Override
    public boolean hasBarRightSubTitle() {
        return true;
    }

    /**
     * If permission is denied, nothing is launched and the static fields keep their earlier
     * values. Group id and title travel through static fields rather than the intent, so the last
     * caller's values win for every instance.
     */
    public static void startChat(final Activity context, String imGroupId, String title, String questionCode, boolean endStatus) {
        PermissionUtil.getItem(context)
                .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.RECORD_AUDIO)
                .setCallback(new PermissionUtil.Callback() {
                    @Override
                    public void onGranted(String[] permissions) {
                        // start business logic
                        Intent intent = new Intent(context, ServiceCenterImActivity.class);
                        currentImGroupId = imGroupId;
                        currentTitle = title;
                        intent.putExtra(EXTRA_QUESTION_CODE, questionCode);
                        intent.putExtra(EXTRA_END_STATUS, endStatus);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onDenied(String[] permissions) {
                        // do nothing.
                    }
                })
                .request();
    }

    /**
     * Null on the first request. After a successful load it holds the response's modify timestamp,
     * which is sent as the since value on the next loadMessages.
     */
    Long lastTimestamp;

    private EaseChatMessageList messageList;
    private EaseChatInputMenu inputMenu;
    /**
     * Static and shared by every instance of this screen. It is read in initViews, loadMessages,
     * fillHistory and onTokenFailed.
     */
    private static String currentImGroupId;
    private static String currentTitle;

    @Override
    public void initViews() {
        super.initViews();
        questionCode = getIntent().getStringExtra(EXTRA_QUESTION_CODE);
        isEnded = getIntent().getBooleanExtra(EXTRA_END_STATUS, false);
        openNewQuestionView = findViewById(R.id.tv_open_new_questoin);
        roomStatusView = findViewById(R.id.tv_room_status);
        messageList = findViewById(R.id.message_list);
        // Pull-to-refresh is turned off, so older history is never paged in from the list.
        messageList.getSwipeRefreshLayout().setEnabled(false);
        messageList.init();
        inputMenu = findViewById(R.id.input_menu);
        // The cast to List selects the List overload of init.
        inputMenu.init((List) null);
        if (null != messageList.getMessageAdapter())
            messageList.getMessageAdapter().setShowAvatar(true);
        inputMenu.hideExtendMenuContainer();
        voiceRecorder = findViewById(R.id.voice_recorder);
        voiceRecorder.setInputMenu(inputMenu);
        EMClient.getInstance().groupManager().getGroup(currentImGroupId);

        // Applies the ended or active layout from the intent extra before any history arrives.
        updateVisibility();
    }

    /**
     * Hides the extended menu and the keyboard, then gives the text field focus. Touching the
     * message list calls this.
     */
    public void focusInput() {
        inputMenu.hideExtendMenuContainer();
        InputManager.getInstance((Context) this).hideKeyboard(inputMenu.getPrimaryMenu().getEditText());
        inputMenu.getPrimaryMenu().getEditText().requestFocus();
    }

    private TextView openNewQuestionView;
    private TextView roomStatusView;
    private void updateVisibility() {

        if (isEnded) {
            // Ended state hides the "结束" action and the input and shows the room status and "new
            // question" views. The active state is the reverse.
            rightSubTitleLayout.setVisibility(View.INVISIBLE);
            openNewQuestionView.setVisibility(View.VISIBLE);
            roomStatusView.setVisibility(View.VISIBLE);
            inputMenu.setVisibility(View.GONE);
        } else {
            rightSubTitleLayout.setVisibility(View.VISIBLE);
            openNewQuestionView.setVisibility(View.GONE);
            roomStatusView.setVisibility(View.GONE);
            inputMenu.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Sends the group id and a since object built from a fixed type and lastTimestamp. The loading
     * indicator is dismissed on both success and failure.
     */
    public void loadMessages() {
        showLoading();
        QuestionMessageListReq req = new QuestionMessageListReq();
        QuestionMessageListReq.Since since = new QuestionMessageListReq.Since();
        since.setType(5);
        since.setTimestamp(lastTimestamp);
        req.setImGroupId(currentImGroupId);
        req.setSince(since);
        HttpUtil.getInstance().post2(this, "https://api.service.example/help/v1/im/msg-list", req, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {

                ServiceCenterImActivity.this.dismissLoading();
                try {
                    // Removing before re-adding keeps a single registration even if history is
                    // loaded more than once.
                    EMClient.getInstance().chatManager().removeMessageListener(messageListener);

                    // This local variable shadows the messageList field; fillHistory reaches the
                    // view through this.messageList.
                    QuestionMessageList messageList = GsonUtil.fromJson2(response, QuestionMessageList.class);
                    List<QuestionMessageList.MsgItem> msgItemS = messageList.getData();
                    QuestionMessageList.Question question = messageList.getQuestion();
                    // Replaces the intent's question code with the server's, and closeQuestion
                    // sends that value.
                    questionCode = question.getCode();
                    fillHistory(msgItemS, question);
                    updateVisibility();
                    lastTimestamp = messageList.getModify().getTimestamp();
                    EMClient.getInstance().chatManager().addMessageListener(messageListener);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Exception e) {
                ServiceCenterImActivity.this.dismissLoading();
            }
        });
    }

    public void addServiceMessage(EMMessage msg) {
        String userName = "示例客服";
        // The portrait is the drawable resource id turned into a decimal string, not a URL.
        String userPortrait =  R.mipmap.service + "";
        EaseLocalMessageCreateHelper.setUserProfile(msg, userName, userPortrait);
    }

    public void addSelfMessage(EMMessage msg) {
        String userName = "我";
        String userPortrait = userAvatar;
        EaseLocalMessageCreateHelper.setUserProfile(msg, userName, userPortrait);
    }

    private EaseImHolder imHolder;

    /**
     * Builds, in this order, a service greeting, the user's question and then each history item in
     * server order. All of them are appended to the view in one call.
     */
    private void fillHistory(List<QuestionMessageList.MsgItem> data, QuestionMessageList.Question question) {
        List<EMMessage> messageList = new ArrayList<>();

        EMMessage mainSelfMessage;
        //header is service , main is user
        //header is service
        EMMessage headerMessage = createReceivedText("您好，有什么可以帮助您的？");
        headerMessage.setTo(currentImGroupId);

        addServiceMessage(headerMessage);
        //main is question
        mainSelfMessage = createSentText(question.getContent());
        mainSelfMessage.setTo(currentImGroupId);
        mainSelfMessage.setFrom(EMClient.getInstance().getCurrentUser());//set current user

        // Only a question with a non-null image list is marked as a question row, given its images
        // as JSON and given the sender profile and SEND direction.
        if (null != question.getImages()) {
            String imgsStr = GsonUtil.toJsonArray(question.getImages());
            mainSelfMessage.setAttribute("row_is_question", true);
            mainSelfMessage.setAttribute("images", imgsStr);
            mainSelfMessage.setDirection(EMMessage.Direct.SEND);

            addSelfMessage(mainSelfMessage);
        }

        messageList.add(headerMessage);
        messageList.add(mainSelfMessage);

        for (QuestionMessageList.MsgItem messageItem : data) {
            EaseMessage.Ext mExt = messageItem.getExt();
            // The server's numeric type is compared with EMMessage.Type ordinals. Any type other
            // than text, voice or image is skipped.
            int type = mExt.getType();
            String text = mExt.getContent();

            EMMessage localMessage = null;
            if (type == EMMessage.Type.TXT.ordinal()) {
                localMessage = EaseLocalMessageCreateHelper.createTextMessage(text, false);
            } else if (type == EMMessage.Type.VOICE.ordinal()) {
                localMessage = EaseLocalMessageCreateHelper.createVoiceMessage(text, mExt.getDuration(), false);
            } else if (type == EMMessage.Type.IMAGE.ordinal()) {
                localMessage = EaseLocalMessageCreateHelper.createImageMessage(text, mExt.getW(), mExt.getH(), false);
            }

            if (localMessage != null) {
                // Substring match: the item counts as the user's own when its sender contains
                // userId.
                boolean isSelf = messageItem.getFrom().contains(userId);
                localMessage.setDirection(isSelf ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE);

                if (isSelf) {
                    addSelfMessage(localMessage);
                } else {
                    addServiceMessage(localMessage);
                }

                // Server values overwrite the locally generated addressing, id and time. SUCCESS
                // status keeps history from showing as pending.
                localMessage.setTo(messageItem.getTo());
                localMessage.setFrom(messageItem.getFrom());
                localMessage.setMsgId(messageItem.getMsgId());
                localMessage.setMsgTime(messageItem.getTimestamp());
                localMessage.setStatus(EMMessage.Status.SUCCESS);
                messageList.add(localMessage);
            }
        }


        this.messageList.addMessages(messageList);

        // Built only on the first fill; later fills only append to the view. Until it exists,
        // sending text and picking photos do nothing.
        if (imHolder == null) {
            imHolder = new EaseImHolder.Builder()
                    .setConversationId(currentImGroupId)
                    .setEnabled(false)
                    .setSendMode(2)
                    .setChatType(1)
                    .setChatHelper((EaseChatFragment.EaseChatFragmentHelper) null)
                    .setChatEnv(0)
                    .setChatMessageList(this.messageList)
                    .setMessageList(messageList).build();
            imHolder.setActivity(this);
        }
    }

    @Override
    public void initListeners() {

        super.initListeners();
        messageList.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches during voice recording leave focus alone. In both cases false is
                // returned, so the list still handles the event itself.
                if (EaseVoiceRecorderView.recordingActive) {
                    return false;
                } else {
                    focusInput();
                }
                return false;
            }
        });

        inputMenu.getPrimaryMenu().getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                inputMenu.hideExtendMenuContainer();
            }
        });

        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                if (imHolder != null) imHolder.sendText(content);
            }

            @Override
            public void onOpenPhotoPicker() {
                if (imHolder != null) imHolder.openPhotoPicker();
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // Consumes the press-to-speak touch without acting on it here; voiceRecorder was
                // linked to the input menu in initViews.
                return true;
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {


            }
        });

        openNewQuestionView.setOnClickListener(this);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called. Back unwinds to the main top activity and then opens the question
        // list, and the bar's back button takes the same path.
        MyApp.stackInstance().backMainTopActivity();
        MyQuestionsActivity.start(this);
    }

    @Override
    public String onTokenFailed() {
        return currentTitle;
    }

    @Override
    public void onBarRightSubTitleClick() {
        closeQuestion();
    }

    /**
     * A failed request changes nothing. Only success marks the question ended and hides the input.
     */
    private void closeQuestion() {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("questionCode", questionCode);
        HttpUtil.getInstance().post2(this, "https://api.service.example/help/v1/question/close", map, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                dismissLoading();
                isEnded = true;
                updateVisibility();
            }

            @Override
            public void onFailure(Exception e) {
                dismissLoading();
            }
        });
    }

    @Override
    public void initData() {
        loadMessages();
    }

    private EMMessage createSentMessage(String filePath, int duration) {

        EMMessage voiceSendMessage = EaseLocalMessageCreateHelper.createVoiceMessage(filePath, duration, true);

        return voiceSendMessage;
    }

    private EMMessage createSentText(String text) {

        return EaseLocalMessageCreateHelper.createTextMessage(text, true);
    }

    private EMMessage createReceivedMessage(String filePath, int duration) {

        EMMessage voiceSendMessage = EaseLocalMessageCreateHelper.createVoiceMessage(filePath, duration, false);

        return voiceSendMessage;
    }

    private EMMessage createReceivedText(String text) {

        return EaseLocalMessageCreateHelper.createTextMessage(text, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the registration in loadMessages so that no callbacks reach the destroyed
        // screen.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded so that the holder's photo picker can receive its result.
        if (imHolder != null) imHolder.onActivityResult(requestCode, resultCode, data);

    }

    private EaseVoiceRecorderView voiceRecorder;


    @Override
    public void onClick(View view) {
        // The call dialog opens only after CALL_PHONE is granted; a denial does nothing.
        if (view == openNewQuestionView) {
            PermissionUtil.getItem(this)
                    .addPermission(Manifest.permission.CALL_PHONE)
                    .setCallback(new PermissionUtil.Callback() {
                        @Override
                        public void onGranted(String[] permissions) {
                            // start business logic
                            callCustomerService();

                        }

                        @Override
                        public void onDenied(String[] permissions) {

                        }
                    })
                    .request();
        }
    }

    public void callCustomerService() {
        String mDoctorMobile = JKUser.getInstance().getDoctorMobile();
        PhoneRequestBean phoneRequestBean = new PhoneRequestBean();
        phoneRequestBean.setPhone(mDoctorMobile);

        HttpUtil.getInstance().post2(this, "https://api.service.example/bdt/v1/customer-service/info", phoneRequestBean, new OnStringCallBack() {
            private String phone;

            @Override
            public void onSuccess(String response) {
                try {
                    PhoneBean phoneBean = GsonUtil.fromJson2(response, PhoneBean.class);
                    // A null response, empty data list or null phone all fall back to the
                    // placeholder text.
                    if (null != phoneBean && null != phoneBean.getData() && !phoneBean.getData().isEmpty()
                            && null != phoneBean.getData().get(0).getPhone()) {//判断是否不为空
                        phone = phoneBean.getData().get(0).getPhone();
                    } else {
                        phone = "获取不到客服电话";
                    }
                    // The phone string becomes the dialog's phone value and is used as the tel:
                    // data in onPhoneClick.
                    showCallDialog(ServiceCenterImActivity.this, phone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failed request still opens the dialog, with the placeholder as its phone
                // value.
                showCallDialog(ServiceCenterImActivity.this, "获取不到客服电话");
            }
        });
    }

    /**
     * The dialog offers three actions: the order center, feedback, or dialing the given phone
     * value.
     */
    public void showCallDialog(Context context, final String phone) {
        DialogHelp.showServicePhoneDialog(context, phone, new DialogHelp.DialogHelprListener() {
            @Override
            public void onOrderClick() {
                JKOrderCenterActivity.start(ServiceCenterImActivity.this, 0);
            }

            @Override
            public void onFeedbackClick() {
                FeedBackOrderActivity.start(ServiceCenterImActivity.this, 0);
            }

            @Override
            public void onPhoneClick() {
                Logger.logError("phone===", phone);
                Intent phoneIntent = new Intent(
                        "android.intent.action.DIAL");
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                phoneIntent.setData(Uri.parse("tel:" + phone));
                // 启动
                startActivity(phoneIntent);
            }
        });
    }

}
