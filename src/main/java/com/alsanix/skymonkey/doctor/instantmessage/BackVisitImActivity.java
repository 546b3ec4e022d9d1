/*
 * Shows a follow-up group chat for one room. start2 requests storage and audio permissions and
 * stores the room id and title in static fields. The screen then embeds a ChatFragment and fetches
 * history and remaining time from two endpoints. History is parsed on a worker thread and handed
 * to the fragment on the UI thread. The duration reply sets the remaining seconds and chat
 * permission, and may start a one-second countdown on the shared handler. refreshUi writes all of
 * this to the views, and releaseChatFragment undoes the fragment setup on finish or destroy.
 */
package com.alsanix.skymonkey.doctor.instantmessage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.alsanix.easeui.ui.EaseChatFragment;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubTextHasBackIconBarActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.EaseMessage;
import com.alsanix.skymonkey.doctor.bean.ImHistoryEntity;
import com.alsanix.skymonkey.doctor.bean.SimpleUser;
import com.alsanix.skymonkey.doctor.bean.reqbean.ImHistoryReq;
import com.alsanix.skymonkey.doctor.ease.ui.ChatFragment;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.manager.EaseLocalMessageCreateHelper;
import com.alsanix.skymonkey.doctor.manager.JkUsersCacheHelper;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.ui.view.status_view.MultiViewHelper;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.ToastUtils;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 即时通讯 -- 回访环信群组
 */

public class BackVisitImActivity extends BasePubTextHasBackIconBarActivity {

    /**
     * Seeds remainingHours until the duration reply replaces it.
     */
    private static final int DEFAULT_HOURS = 48;
    /**
     * These fields are static so start2 can set them before the activity exists. Every instance
     * reads the values from the latest launch.
     */
    private static String roomId;
    private static String title;
    private TextView roomStatusText;
    private int remainingHours = DEFAULT_HOURS;
    /**
     * Starts at 0, so refreshUi shows the ended text until the duration reply arrives.
     */
    private long remainingSeconds;
    private MultiViewHelper multiViewHelper;
    private ChatFragment chatFragment;
    private FrameLayout imContainer;
    public static final String EXTRA_END_STATUS = "extra_end_status";
    /**
     * Drives both the status text's enabled state and whether the input menu is shown.
     */
    private boolean chatEnabled;

    /**
     * The activity starts only after all three permissions are granted, and denial does nothing.
     * Room id and title are written just before startActivity, so initViews and initData read the
     * new values.
     */
    public static void start2(final Activity activity, final String newRoomId, final String newTitle) {
        PermissionUtil.getItem(activity).addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.RECORD_AUDIO)
                .setCallback(new PermissionUtil.Callback() {
                    @Override
                    public void onGranted(String[] permission) {
                        Intent intent = new Intent(activity, BackVisitImActivity.class);
                        roomId = newRoomId;
                        title = newTitle;
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onDenied(String[] permission) {

                    }
                }).request();
    }

    @Override
    public void initViews() {
        super.initViews();
        View rightSubTitleView = findViewById(R.id.rl_right_sub_title);
        rightSubTitleView.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        // Defaults to false when the intent lacks the extra, which keeps the input menu hidden
        // unless the duration reply enables chat.
        chatEnabled =  intent.getBooleanExtra(EXTRA_END_STATUS, false);

        roomStatusText = (TextView) findViewById(R.id.tv_room_status);
        imContainer = (FrameLayout) findViewById(R.id.im_container);

        refreshUi();
        initChatFragment();
    }

    private void initChatFragment() {
        // A fresh list is set here and cleared to null in releaseChatFragment, so it lasts only as
        // long as this screen's fragment.
        EaseChatFragment.forwardMessages = new ArrayList<>();
        Intent intent = new Intent();
        intent.putExtra("userId", roomId);
        // The fragment takes its target from these extras, using the room id from the static field
        // set in start2.
        intent.putExtra("chatType", 2);
        chatFragment = new ChatFragment();
        chatFragment.setArguments(intent.getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.im_container, chatFragment).commit();
    }

    /**
     * 刷新ui
     */
    private void refreshUi() {
        // Picks one unit by range. 59 s gives "59秒". 3600 s gives "60分", because only values above
        // 3600 switch to hours. 7300 s gives "2时" after integer division.
        String remaining;
        if (remainingSeconds <= 0) {
            remaining = "问诊已结束";
        } else {
            if (remainingSeconds < 60) {
                remaining = remainingSeconds + "秒";
            } else if (remainingSeconds > 60 * 60) {
                remaining = remainingSeconds / 60 / 60 + "时";
            } else {
                remaining = remainingSeconds / 60 + "分";
            }
            remaining = String.format("剩余%s", remaining);
        }
        titleView.setText(title);
        roomStatusText.setText(remaining);
        roomStatusText.setEnabled(chatEnabled);
        // retry until the chat fragment's input menu exists
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each pass re-runs the whole refresh, so the texts are rewritten on every repost.
                // The loop stops once the screen is finishing.
                if (!isFinishing()) {
                    if (chatFragment != null && chatFragment.inputMenu != null) {
                        chatFragment.inputMenu.setVisibility(chatEnabled ? View.VISIBLE : View.GONE);
                    } else {
                        refreshUi();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public String getBarRightSubTitle() {
        return "";
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public int getBarRightSubTitleColor() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jk_im;
    }

    @Override
    public boolean hasBarRightSubTitle() {
        return false;
    }

    @Override
    public void onBarRightSubTitleClick() {

    }

    @Override
    protected boolean isWhiteStyle() {
        return true;
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public String onTokenFailed() {
        return title;
    }

    /**
     * Both requests start at once and their replies can arrive in either order. Each success path
     * calls refreshUi itself.
     */
    @Override
    public void initData() {
        loadDuration();
        loadHistory();
    }

    private void loadHistory() {
        // Loading stays visible until the parsed history reaches the UI or a failure is handled.
        showLoading();
        HttpUtil.getInstance().postSimple(this, "https://api.clinic.example/mem/v1/im/messages", new ImHistoryReq(1, null, roomId), new OnStringCallBack() {
            @Override
            public void onSuccess(final String json) {
                // Parsing and message building run off the UI thread, and the results go back
                // through runOnUiThread.
                new Thread(){
                    @Override
                    public void run() {
                        try {
                            ImHistoryEntity entity = GsonUtil.fromJson2(json, ImHistoryEntity.class);
                            final List<SimpleUser> members = entity.getMembers();
                            // The server's title replaces the launch title and appears at the next
                            // refreshUi.
                            title = entity.getTitle();
                            // Members from the reply go into the shared user cache before any
                            // messages are built.
                            JkUsersCacheHelper.getInstance().putUserList(members);
                            final List<EMMessage> messages = new ArrayList<>();
                            List<EaseMessage> data = entity.getData();
                            if (data != null) {
                                for (int i = 0; i < data.size(); i++) {
                                    EMMessage message = null;
                                    EaseMessage info = data.get(i);
                                    EaseMessage.Ext ext = info.getExtFinal();

                                    // Type is compared with EMMessage.Type ordinals. Text, voice
                                    // and image entries are rebuilt; any other type leaves message
                                    // null and the entry is skipped.
                                    int type = ext.getType();

                                    if (type == EMMessage.Type.TXT.ordinal()) {
                                        message = createHistoryTextMessage(ext.getContent());
                                    } else if (type == EMMessage.Type.VOICE.ordinal()) {
                                        message = createHistoryVoiceMessage(ext.getContent(), ext.getDuration());
                                    } else if (type == EMMessage.Type.IMAGE.ordinal()) {
                                        message = createHistoryImageMessage(ext.getContent(), ext.getW(), ext.getH());
                                    }

                                    if (message != null) {
                                        // Entries whose sender string contains userId are shown as
                                        // sent, and all others as received.
                                        message.setDirection(info.getFrom().contains(userId) ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE);
                                        message.setTo(info.getTo());
                                        message.setFrom(info.getFrom());
                                        message.setMsgId(info.getMsgId());
                                        message.setMsgTime(info.getTimestamp());
                                        message.setAttribute("chatEnv", ext.getChatEnv());
                                        messages.add(message);
                                    }
                                }
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The screen may have closed while parsing ran, in which case
                                    // the result is dropped.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    if (multiViewHelper != null) {
                                        multiViewHelper.showContent();
                                    }
                                    chatFragment.getMessageList().setMessages(messages);
                                    refreshUi();
                                    roomStatusText.setVisibility(View.VISIBLE);
                                    dismissLoading();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(e);
                                }
                            });
                        }
                    }
                }.start();
            }

            @Override
            public void onFailure(Exception e) {
                dismissLoading();
                int tokenFailed = 0;
                // String.valueOf turns a null message into "null", which falls to the default
                // branch. The four known messages map to codes 0 to 3, and anything else maps to
                // -1.
                switch (String.valueOf(e.getMessage())) {
                    case "网络不太顺畅哦~":
                        tokenFailed = 0;
                        break;
                    case "网络连接超时~":
                        tokenFailed = 1;
                        break;
                    case "没有token":
                        tokenFailed = 2;
                        break;
                    case "服务器返回json解析错误":
                        tokenFailed = 3;
                        break;
                    default:
                        tokenFailed = -1;
                        break;
                }
                // Codes 0 and 1 show a text toast, 2 and 3 show nothing, and -1 shows the image
                // toast.
                switch (tokenFailed) {

                    case 0:
                    case 1:
                        UiUtils.showToast("网络不稳定，请您稍后再试");
                        break;
                    case 2:
                    case 3:
                        break;
                    default:
                        ToastUtils.show(MyApp.mContext, R.drawable.iv_toast_network_exception);
                        break;
                }
                // The helper is created on the first failure and reused afterwards. Only once it
                // exists does the success path's showContent run.
                if (multiViewHelper == null) {
                    multiViewHelper = new MultiViewHelper(imContainer);
                }
                multiViewHelper.showDisconnect(new MultiViewHelper.OnDisconnectClickListener() {
                    @Override
                    public void onRetry() {
                        // Retry repeats only the history request; the duration request is not sent
                        // again.
                        loadHistory();
                    }
                });
            }
        });
    }

    /**
     * The plain builders pass false as the helper's last flag and the history builders pass true.
     * Only the history builders are used when rebuilding loaded messages.
     */
    private EMMessage createTextMessage(String content) {
        EMMessage emMessage = EaseLocalMessageCreateHelper.createTextMessage(content, false);
        return emMessage;

    }

    private EMMessage createVoiceMessage(String path, int duration) {
        EMMessage emMessage = EaseLocalMessageCreateHelper.createVoiceMessage(path, duration, false);
        return emMessage;

    }

    private EMMessage createImageMessage(String path, int w, int h) {
        EMMessage emMessage = EaseLocalMessageCreateHelper.createImageMessage(path, w, h, false);
        return emMessage;
    }

    private EMMessage createHistoryImageMessage(String content, int w, int h) {
        EMMessage emMessage = EaseLocalMessageCreateHelper.createImageMessage(content, w, h, true);
        return emMessage;

    }

    private EMMessage createHistoryVoiceMessage(String path, int duration) {
        EMMessage emMessage = EaseLocalMessageCreateHelper.createVoiceMessage(path, duration, true);
        return emMessage;
    }

    private EMMessage createHistoryTextMessage(String content) {
        EMMessage emMessage = EaseLocalMessageCreateHelper.createTextMessage(content, true);
        return emMessage;
    }

    private void loadDuration() {
        Map<String, String> param = new HashMap<>();
        param.put("roomId", roomId);
        HttpUtil.getInstance().postSimple(this, "https://api.clinic.example/srv/v1/order/video-consultation/duration", param, new OnStringCallBack() {
            @Override
            public void onSuccess(String msg) {
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    long endTime = 0;
                    long systemTime = 0;
                    long imDuration = 0;
                    // The three reads share one try, so a missing key leaves that value and every
                    // later one at 0.
                    try {
                        endTime = jsonObject.getLong("endTime");
                        systemTime = jsonObject.getLong("systemTime");
                        imDuration = jsonObject.getLong("imDuration");
                    } catch (JSONException ignored) {

                    }
                    // imDuration is in seconds and is added to endTime in milliseconds. Example:
                    // endTime 1,000,000, imDuration 3600 and systemTime 1,000,000 give an end of
                    // 4,600,000 and a duration of 3,600,000 ms. That yields remainingHours 1 and
                    // remainingSeconds 3600.
                    endTime += (imDuration * 1000);//结束时间
                    long duration = (endTime - systemTime);//剩余时间



                    remainingHours = (int) (duration / 1000 / 60 / 60);
                    remainingSeconds = (duration / 1000);
                    // A positive difference means the end has passed, so chat is turned off;
                    // otherwise chat is on and the countdown starts. When systemTime equals
                    // endTime, chat stays on with 0 seconds left, and the first tick brings the
                    // count to -1 and disables it.
                    long overHours = (systemTime - endTime);
                    if (overHours > 0) {
                        chatEnabled = false;
                    } else {
                        chatEnabled = true;
                        scheduleCountdown();
                    }
                    refreshUi();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure remainingSeconds stays 0 and chatEnabled keeps the value from the intent.
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
            }
        });
    }

    /**
     * Runs on the shared handler, taking one second off per run. When the count reaches zero it
     * sets remainingHours to -1, turns chat off and refreshes the views.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            if (remainingSeconds > 0) {
                scheduleCountdown();
            } else {
                remainingHours = -1;
                chatEnabled = false;
                refreshUi();
            }
        }
    };

    /**
     * Posts the same Runnable one second out, and the task re-arms itself through this method
     * while time remains.
     */
    private void scheduleCountdown() {
        handler.postDelayed(countdownTask, 1000);
    }

    @Override
    public void finish() {
        // Called from both finish and onDestroy. After a successful removal chatFragment is null,
        // so the second call only clears forwardMessages.
        releaseChatFragment();
        super.finish();
    }

    private void releaseChatFragment() {
        try {
            EaseChatFragment.forwardMessages = null;
            if (chatFragment != null && !chatFragment.isDetached() && !chatFragment.isRemoving()) {
                getSupportFragmentManager().beginTransaction().remove(chatFragment).commit();

                chatFragment = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        releaseChatFragment();
        super.onDestroy();
    }
}
