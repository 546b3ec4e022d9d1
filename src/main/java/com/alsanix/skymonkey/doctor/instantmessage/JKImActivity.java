/*
 * Shows the chat room for one consultation. A start method requests storage and audio permissions,
 * stores the room id, title, service type and service number in static fields, and launches the
 * activity, which reads those fields back. initViews embeds a ChatFragment configured from the
 * statics. initData fetches the message history and, for service type 1 only, the consultation's
 * remaining time. History is parsed off the main thread into EMMessage objects and handed to the
 * fragment on the UI thread, while the remaining time drives a one-second countdown on the
 * inherited handler; endStatus is the flag that decides whether the fragment's input view is
 * shown.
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
import com.alsanix.skymonkey.doctor.bean.QueryReturnVisitBaseInfoResBean;
import com.alsanix.skymonkey.doctor.bean.SimpleUser;
import com.alsanix.skymonkey.doctor.bean.reqbean.ImHistoryReq;
import com.alsanix.skymonkey.doctor.db.RealmHelper;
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
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JKImActivity extends BasePubTextHasBackIconBarActivity {
    public static final String EXTRA_END_STATUS = "extra_end_status";
    /**
     * These four fields are static so the start methods can set them before the activity exists;
     * they keep their values across instances until the next start call, and loadMessages also
     * overwrites title. Service type 1 gets the countdown and status label, and type 2 hides the
     * label and shows the input view.
     */
    private static int serviceType = 1;
    private static String serviceNo = "";
    private static String roomId;
    private static String title;
    /**
     * Only seeds remainingHours; loadConsultDuration replaces it with the computed value and
     * countdownTask sets it to -1.
     */
    private static final int HOURS_LIMIT = 48;
    private TextView roomStatusView;
    /**
     * True keeps the chat input visible and the status label enabled. It starts from
     * EXTRA_END_STATUS, is then set by loadConsultDuration, and is cleared by countdownTask.
     */
    private boolean endStatus;
    private FrameLayout imContainer;
    private ChatFragment chatFragment;
    private int remainingHours = HOURS_LIMIT;
    private MultiViewHelper multiViewHelper;
    private RealmHelper realmHelper;
    /**
     * Each run subtracts one from remainingSeconds and reschedules itself while the value stays
     * positive. At zero or below it marks the room ended (remainingHours -1, endStatus false) and
     * refreshes the status once; the label text is not refreshed on intermediate ticks.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            if (remainingSeconds > 0) {
                scheduleCountdown();
            } else {
                remainingHours = -1;
                endStatus = false;
                updateStatusText();
            }
        }
    };
    /**
     * Seconds left in the consultation, set by loadConsultDuration; a value of zero or less makes
     * updateStatusText show the ended text.
     */
    private long remainingSeconds;


    @Override
    public String onTokenFailed() {
        return title;
    }

    /**
     * The statics are set and the activity started only after all three permissions are granted;
     * on denial nothing happens. Sets serviceType to 1 and leaves serviceNo at whatever value it
     * last held.
     */
    public static void start3(Activity activity, String roomId, String title) {
        PermissionUtil
                .getItem(activity)
                .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.RECORD_AUDIO)
                .setCallback(new PermissionUtil.Callback() {
                    @Override
                    public void onGranted(String[] permission) {
                        Intent intent = new Intent(activity, JKImActivity.class);
                        JKImActivity.roomId = roomId;
                        JKImActivity.title = title;
                        JKImActivity.serviceType = 1;
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onDenied(String[] permission) {

                    }
                })
                .request();
    }

    /**
     * Same permission flow as start3, but it also stores the caller's serviceType and serviceNo,
     * which initChatFragment passes to the fragment and which decide in initViews and initData
     * whether the countdown runs.
     */
    public static void startWithServiceInfo(Activity activity, String roomId, String title, int serviceType, String serviceNo) {
        PermissionUtil
                .getItem(activity)
                .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.RECORD_AUDIO)
                .setCallback(new PermissionUtil.Callback() {
                    @Override
                    public void onGranted(String[] permission) {
                        Intent intent = new Intent(activity, JKImActivity.class);
                        JKImActivity.roomId = roomId;
                        JKImActivity.title = title;
                        JKImActivity.serviceType = serviceType;
                        JKImActivity.serviceNo = serviceNo;
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onDenied(String[] permission) {

                    }
                })
                .request();
    }

    @Override
    public void initViews() {
        super.initViews();
        findViewById(R.id.rl_right_sub_title).setVisibility(View.INVISIBLE);
        endStatus = getIntent().getBooleanExtra(EXTRA_END_STATUS, false);
        roomStatusView = (TextView) findViewById(R.id.tv_room_status);
        imContainer = (FrameLayout) findViewById(R.id.im_container);
        // The fragment is added before the branch below because both paths read
        // chatFragment.inputView, which may still be null right after the commit.
        initChatFragment();
        if (serviceType == 2) {
            titleView.setText(title);
            roomStatusView.setVisibility(View.GONE);
            if (chatFragment != null) {
                if (chatFragment.inputView != null) {
                    chatFragment.inputView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            updateStatusText();
        }
    }

    private void initChatFragment() {
        // A fresh list for each room; removeChatFragment sets it back to null.
        EaseChatFragment.forwardMessages = new ArrayList<>();
        // The Intent serves only to build a Bundle; its extras become the fragment's arguments.
        Intent intent = new Intent();
        intent.putExtra("userId", JKImActivity.roomId);
        intent.putExtra("chatType", 2);
        intent.putExtra("extra_return_visit_service_type", serviceType);
        intent.putExtra("extra_return_visit_service_no", serviceNo);
        chatFragment = new ChatFragment();
        chatFragment.setArguments(intent.getExtras());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.im_container, chatFragment)
                .commit();
    }

    /**
     * Formats remainingSeconds with a single unit: under 60 shows seconds, over 3600 shows whole
     * hours, and anything else shows whole minutes. For example, 45 gives "45秒", 3600 gives "60分"
     * because it is not over 3600, and 7300 gives 7300/60/60 = "2时". Zero or less shows the ended
     * text, and service type 2 returns at once so the label stays hidden.
     */
    private void updateStatusText() {
        if (serviceType == 2) {
            return;
        }
        String time = "";
        if (remainingSeconds <= 0) {
            roomStatusView.setText("问诊已结束");
        } else {
            if (remainingSeconds < 60) {
                time = remainingSeconds + "秒";
            } else {
                if (remainingSeconds > 3600) {
                    time = remainingSeconds / 60 / 60 + "时";
                } else {
                    time = remainingSeconds / 60 + "分";
                }
            }
            roomStatusView.setText(String.format("剩余%s", time));
        }
        titleView.setText(title);
        roomStatusView.setEnabled(endStatus);
        // The fragment's views may not exist yet, so retry until they do
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The retry reposts this whole method, so text and title are set again on each
                // pass until inputView appears; this check ends the loop once the activity is
                // closing.
                if (isFinishing()) {
                    return;
                }

                if (chatFragment != null && chatFragment.inputView != null) {
                    chatFragment.inputView.setVisibility(endStatus ? View.VISIBLE : View.GONE);
                } else {
                    updateStatusText();
                }
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jk_im;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initData() {
        // Created once and reused on later initData calls; fetchReturnVisitInfo also writes
        // through it.
        if (null == realmHelper) {
            realmHelper = new RealmHelper(this);
        }

        // Only service type 1 has a timed consultation, but the history is loaded for every type.
        if (serviceType == 1) {
            loadConsultDuration();
        }
        loadMessages();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected boolean isWhiteStyle() {
        return true;
    }

    @Override
    public String getBarRightSubTitle() {
        return "";
    }

    @Override
    public int getBarRightSubTitleColor() {
        return 0;
    }

    @Override
    public boolean hasBarRightSubTitle() {
        return false;
    }

    @Override
    public void onBarRightSubTitleClick() {

    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    private void fetchReturnVisitInfo() {
        // The %S conversion writes serviceNo into the path in upper case.
        String reqUrl = String.format("https://api.clinic.example/mem/v1/return-visits/%S", serviceNo);
        HttpUtil.getInstance().get2(this, reqUrl, new OnStringCallBack() {

            @Override
            public void onSuccess(String response) {
                // A parsed response is stored through realmHelper and replaces the bar title with
                // the user's name; a null parse leaves the title untouched.
                QueryReturnVisitBaseInfoResBean baseInfoResBean = GsonUtil.fromJson2(response, QueryReturnVisitBaseInfoResBean.class);
                if (baseInfoResBean != null) {
                    realmHelper.saveObject(baseInfoResBean);
                    titleView.setText(baseInfoResBean.getUserName());
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showToast("接口异常~");
            }
        }, "", true);
    }

    private void loadMessages() {

        // The loading indicator stays up until either the UI-thread success block or onFailure
        // dismisses it.
        showLoading();

        ImHistoryReq historyReq = new ImHistoryReq(1, null, JKImActivity.roomId);
        HttpUtil.getInstance().postSimple(this, "https://api.clinic.example/mem/v1/im/messages", historyReq, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                // Parsing and message building run on a plain background thread, and everything
                // that touches views is posted back with runOnUiThread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            ImHistoryEntity entity = GsonUtil.fromJson2(response, ImHistoryEntity.class);
                            List<SimpleUser> members = entity.getMembers();
                            // The room title from the server replaces the static title, and
                            // updateStatusText later shows it in the bar.
                            JKImActivity.title = entity.getTitle();
                            JkUsersCacheHelper.getInstance().putUserList(members);
                            List<EMMessage> messages = new ArrayList<>();
                            List<EaseMessage> easeMessages = entity.getData();
                            if (easeMessages != null) {
                                EMMessage message;
                                for (int i = 0; i < easeMessages.size(); i++) {
                                    message = null;
                                    EaseMessage item = easeMessages.get(i);
                                    EaseMessage.Ext ext = item.getExtFinal();
                                    // The ext type is compared with EMMessage.Type ordinals. Only
                                    // text, voice and image are rebuilt; any other type leaves
                                    // message null and the item is skipped.
                                    int type = ext.getType();
                                    if (type == EMMessage.Type.TXT.ordinal()) {
                                        message = createTxtMessage(ext.getContent());
                                    } else if (type == EMMessage.Type.VOICE.ordinal()) {
                                        message = createVoiceMessage(ext.getContent(), ext.getDuration());
                                    } else if (type == EMMessage.Type.IMAGE.ordinal()) {
                                        message = createImageMessage(ext.getContent(), ext.getW(), ext.getH());
                                    }
                                    if (message == null) {
                                        continue;
                                    }
                                    // An item counts as sent when its sender string contains the
                                    // inherited userId, and as received otherwise; containment
                                    // rather than equality decides the match.
                                    message.setDirection(item.getFrom().contains(JKImActivity.this.userId) ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE);
                                    message.setTo(item.getTo());
                                    message.setFrom(item.getFrom());
                                    message.setMsgId(item.getMsgId());
                                    message.setMsgTime(item.getTimestamp());
                                    message.setAttribute("chatEnv", ext.getChatEnv());
                                    messages.add(message);
                                }
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The activity may have closed while parsing ran; returning
                                    // here avoids touching its views.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    if (multiViewHelper != null) {
                                        multiViewHelper.showContent();
                                    }

                                    // The built list replaces the fragment's messages in one call,
                                    // in the order the server returned them.
                                    chatFragment.getMessageList().setMessages(messages);
                                    // Runs again here because this request may have replaced
                                    // title, and it refreshes the input view visibility.
                                    updateStatusText();
                                    if (JKImActivity.serviceType == 1) {
                                        roomStatusView.setVisibility(View.VISIBLE);
                                    }
                                    dismissLoading();
                                }
                            });
                        } catch (Exception e) {
                            // Any exception while parsing, including a null entity or an item
                            // whose ext or sender is null, is routed to onFailure on the UI thread
                            // so the disconnect view appears.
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
                // The exception message text selects the reaction. The two network texts give code
                // 0 or 1 and a retry toast, the token and JSON texts give 2 or 3 and no toast, and
                // anything else stays -1 and shows the icon toast. That includes a null message,
                // which String.valueOf turns into "null".
                int exceptionCode = -1;
                switch (String.valueOf(e.getMessage())) {
                    case "网络不太顺畅哦~":
                        exceptionCode = 0;
                        break;
                    case "网络连接超时~":
                        exceptionCode = 1;
                        break;
                    case "没有token":
                        exceptionCode = 2;
                        break;
                    case "服务器返回json解析错误":
                        exceptionCode = 3;
                        break;
                }
                switch (exceptionCode) {
                    case 0:
                    case 1:
                        UiUtils.showToast("网络不稳定，请您稍后再试");
                        break;
                    case 2:
                    case 3:
                        break;
                        default:
                        ToastUtils.showIconToast(MyApp.mContext, R.drawable.iv_toast_network_exception);
                        break;
                }

                // Built over imContainer once and reused. Retry calls loadMessages again, which
                // shows loading and repeats the request.
                if (multiViewHelper == null) {
                    multiViewHelper = new MultiViewHelper(imContainer);
                }
                multiViewHelper.showDisconnect(new MultiViewHelper.OnDisconnectClickListener() {
                    @Override
                    public void onRetry() {
                        loadMessages();
                    }
                });
            }
        });
    }

    /**
     * The three outgoing creators pass false, while the three used for history pass true; the
     * flag's effect is decided inside EaseLocalMessageCreateHelper.
     */
    private EMMessage createOutgoingTxtMessage(String content) {
        return EaseLocalMessageCreateHelper.createTextMessage(content, false);
    }

    private EMMessage createOutgoingVoiceMessage(String filePath, int duration) {
        return EaseLocalMessageCreateHelper.createVoiceMessage(filePath, duration, false);
    }

    private EMMessage createOutgoingImageMessage(String filePath, int w, int h) {
        return EaseLocalMessageCreateHelper.createImageMessage(filePath, w, h, false);
    }

    private EMMessage createImageMessage(String filePath, int w, int h) {
        return EaseLocalMessageCreateHelper.createImageMessage(filePath, w, h, true);
    }

    private EMMessage createVoiceMessage(String filePath, int duration) {
        return EaseLocalMessageCreateHelper.createVoiceMessage(filePath, duration, true);
    }

    private EMMessage createTxtMessage(String content) {
        return EaseLocalMessageCreateHelper.createTextMessage(content, true);
    }

    /**
     * Asks the server for the room's timing and turns it into remainingSeconds, remainingHours and
     * endStatus.
     */
    private void loadConsultDuration() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("roomId", JKImActivity.roomId);
        HttpUtil.getInstance().postSimple(this, "https://api.clinic.example/srv/v1/order/video-consultation/duration", params, new OnStringCallBack() {

            @Override
            public void onSuccess(String response) {
                if (isFinishing()) {
                    return;
                }

                try {
                    JSONObject object = new JSONObject(response);
                    long startTime = 0;
                    long endTime = 0;
                    long systemTime = 0;
                    long duration = 0;
                    // If a field is missing, getLong throws and the fields after it stay 0. If all
                    // are missing, reminding and s are both 0, so endStatus becomes true and the
                    // first countdown tick ends the room.
                    try {
                        startTime = object.getLong("endTime");
                        systemTime = object.getLong("systemTime");
                        duration = object.getLong("imDuration");
                    } catch (JSONException ignore) {

                    }

                    // Example: endTime field 1,000,000 ms, imDuration 172,800 s and systemTime
                    // 10,000,000 give an end of 173,800,000 and reminding 163,800,000 ms. That is
                    // 163,800 seconds and 45 whole hours, and s is negative, so the countdown
                    // starts.
                    endTime = (startTime + duration * 1000);
                    final long reminding = endTime - systemTime;
                    // Both conversions use integer division, so partial hours and seconds are
                    // dropped.
                    remainingHours = (int) ((reminding / 1000 / 60) / 60);
                    remainingSeconds = reminding / 1000;
                    long s = systemTime - endTime;
                    // The consultation is over once systemTime is past the computed end. The
                    // one-second countdown starts whenever the consultation is not yet over, so
                    // the room switches to ended when it reaches zero.
                    if (s > 0) {
                        endStatus = false;
                    } else {
                        endStatus = true;
                        scheduleCountdown();
                    }
                    updateStatusText();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // On failure the status keeps its previous values, and no countdown is started.
                if (isFinishing()) {
                    return;
                }
            }
        });
    }

    /**
     * Each tick calls this again, so one pending post carries the countdown forward a second at a
     * time.
     */
    private void scheduleCountdown() {
        handler.postDelayed(countdownTask, 1000);
    }

    /**
     * The fragment is removed before super.finish so its transaction is committed while the
     * activity is still running.
     */
    @Override
    public void finish() {
        removeChatFragment();
        super.finish();
    }

    /**
     * Runs from both finish and onDestroy. Setting chatFragment to null after the first removal
     * makes the second call skip the transaction, and the catch swallows failures such as a commit
     * after state was saved; forwardMessages is cleared on every call.
     */
    private void removeChatFragment() {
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
        removeChatFragment();
        super.onDestroy();
    }
}
