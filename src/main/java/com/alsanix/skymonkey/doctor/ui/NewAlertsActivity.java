/*
 * Runs the new-message notification settings screen, with a master push toggle and three
 * sub-toggles for message detail, sound and vibration. On each resume it asks the server for the
 * stored push switch and saves it to shared preferences. It then sets every toggle from
 * preferences, where a missing key counts as true, and applies the master switch to JPush, the
 * EaseHelper demo model and the sub-toggle styling. Clicks write the matching preference, update
 * the demo model and rebuild the JPush notification builder from the sound and vibration toggles.
 * Changing the master toggle also sends the switch back to the server. The views bound in
 * initViews must exist before initListeners or onResume touch them.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.widget.ToggleButton;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.NetworkUtils;
import com.alsanix.easeui.controller.EaseUI;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.reqbean.SvaeJPushSwitchOnServerParamBean;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.ease.DemoModel;
import com.alsanix.skymonkey.doctor.ease.EaseHelper;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

public class NewAlertsActivity extends BasePubBarActivity {

    /**
     * Master switch: when it is off, setToggleStyle disables the other three toggles and gives
     * them the unclicked background.
     */
    private ToggleButton msgNotificationToggle;
    private ToggleButton showMsgDetailToggle;
    private ToggleButton msgVoiceToggle;
    private ToggleButton msgShockToggle;
    /**
     * These four hold the last values read by restoreToggleStates, and the shown code writes them
     * nowhere else.
     */
    private Boolean send;
    private Boolean showDetail;
    private Boolean douyin;
    private Boolean zhendong;
    private EaseUI easeUI;
    private DemoModel demoModel;
    int retryLimit = 100;

    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    /**
     * Equals the literal builder id 10 that every set*Config method passes to
     * JPushInterface.setPushNotificationBuilder.
     */
    private static final int PUSH_NOTIFICATION_ID = 10;

    @Override
    public void initViews() {
        super.initViews();
        msgNotificationToggle = (ToggleButton) findViewById(R.id.tb_msg_notification);
        showMsgDetailToggle = (ToggleButton) findViewById(R.id.tb_show_msg_detail);
        msgVoiceToggle = (ToggleButton) findViewById(R.id.tb_msg_voice);
        msgShockToggle = (ToggleButton) findViewById(R.id.tb_msg_shock);
    }

    @Override
    public void initData() {

        initHook();

        // onClick and applyPushSwitch both call into demoModel, so this must be assigned before
        // either of them runs.
        demoModel = EaseHelper.getInstance().getDemoModel();

    }

    @Override
    public String getBarTitle() {
        return "新消息通知";
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The success callback only stores the server value in the "new_msg_notifivation_accept"
        // preference. The two calls below read that preference, so they act on whatever value is
        // stored when they run.
        fetchPushSwitch();
        // restoreToggleStates runs before applyPushSwitch, so updatePushConfig inside it sees the
        // stored sound and vibration settings.
        restoreToggleStates();
        applyPushSwitch();

    }

    @Override
    public void initListeners() {
        super.initListeners();
        msgNotificationToggle.setOnClickListener(this);
        showMsgDetailToggle.setOnClickListener(this);
        msgVoiceToggle.setOnClickListener(this);
        msgShockToggle.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tb_msg_notification:
                // When NetworkUtils.isConnected() returns false, nothing changes and only the toast is
                // shown. The toggle has still flipped visually until the next restoreToggleStates.
                if (NetworkUtils.isConnected()) {
                    // isChecked already reports the new state after the click, so a toggle that
                    // was just switched on takes this branch.
                    if (msgNotificationToggle.isChecked()) {
                        JPushInterface.resumePush(MyApp.mContext);
                        updatePushConfig();
                        demoModel.setNotificationEnabled(true);
                        setToggleStyle(true, R.drawable.selector_setting_togglebutton);
                        // uploadPushSwitch sends the stored preference, not the toggle, so this
                        // write must come before that call.
                        SharePreferencesFactory.getDefault().putValue("new_msg_notifivation_accept", true);
                        uploadPushSwitch();
                    } else {
                        JPushInterface.stopPush(MyApp.mContext);
                        updatePushConfig();
                        demoModel.setNotificationEnabled(false);
                        SharePreferencesFactory.getDefault().putValue("new_msg_notifivation_accept", false);
                        setToggleStyle(false, R.drawable.icon_setting_toggle_unclick);
                        uploadPushSwitch();
                    }
                } else {
                    UiUtils.showToast("网络不稳定，请您稍后再试");
                }
                break;
            // Only the preference changes here. JPush, the demo model and the notification builder
            // are left untouched.
            case R.id.tb_show_msg_detail:
                if (showMsgDetailToggle.isChecked()) {
                    SharePreferencesFactory.getDefault().putValue("show_msg_detail", true);
                } else {
                    SharePreferencesFactory.getDefault().putValue("show_msg_detail", false);

                }
                break;
            case R.id.tb_msg_voice:
                // updatePushConfig reads the live toggle states, not preferences. For example,
                // with sound now on and vibration off, it registers the sound-only builder.
                if (msgVoiceToggle.isChecked()) {
                    SharePreferencesFactory.getDefault().putValue("new_msg_notify_voice", true);
                    updatePushConfig();
                    demoModel.setVoiceEnabled(true);
                    Logger.logInfo("tb_msg_voice", "111");

                } else {
                    SharePreferencesFactory.getDefault().putValue("new_msg_notify_voice", false);
                    updatePushConfig();
                    demoModel.setVoiceEnabled(false);
                }
                break;
            case R.id.tb_msg_shock:
                if (msgShockToggle.isChecked()) {
                    SharePreferencesFactory.getDefault().putValue("new_msg_notify_shock", true);
                    updatePushConfig();
                    demoModel.setShockEnabled(true);
                } else {
                    SharePreferencesFactory.getDefault().putValue("new_msg_notify_shock", false);
                    updatePushConfig();
                    demoModel.setShockEnabled(false);

                }
                break;
        }
    }

    /**
     * 同步新消息通知推送
     */
    private void uploadPushSwitch() {
        LoadingUtils.showLoading(this, "请稍候...");
        final boolean statu = (boolean) SharePreferencesFactory.getDefault().getValue("new_msg_notifivation_accept", true);
        SvaeJPushSwitchOnServerParamBean param = new SvaeJPushSwitchOnServerParamBean(statu);
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/push/v1/mark", param, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
            }
        });
    }

    /**
     * JPush推送开关
     */
    private void applyPushSwitch() {
        // A missing key counts as true, so push stays on until the user or the server turns it
        // off.
        boolean newMsgAccept = (boolean) SharePreferencesFactory.getDefault().getValue("new_msg_notifivation_accept", true);
        if (newMsgAccept) {
            JPushInterface.resumePush(MyApp.mContext);

            // 设置极光推送Notification样式
            updatePushConfig();
            demoModel.setNotificationEnabled(true);
            setToggleStyle(true, R.drawable.selector_setting_togglebutton);
        } else {
            // The off path does not rebuild the notification builder. It stops JPush and disables
            // the sub-toggles.
            JPushInterface.stopPush(MyApp.mContext);
            demoModel.setNotificationEnabled(false);
            setToggleStyle(false, R.drawable.icon_setting_toggle_unclick);

        }
    }

    /**
     * 获取新消息通知推送开关
     */
    private void fetchPushSwitch() {
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/push/v1/getMark", null, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
                SvaeJPushSwitchOnServerParamBean data = GsonUtil.fromJson2(result, SvaeJPushSwitchOnServerParamBean.class);
                boolean receive = data.isReceive();
                SharePreferencesFactory.getDefault().putValue("new_msg_notifivation_accept", receive); //存到本地
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
            }
        });
    }

    /**
     * 重置子选项按钮样式
     */
    private void setToggleStyle(boolean enable, @DrawableRes int res) {
        showMsgDetailToggle.setBackgroundResource(res);
        showMsgDetailToggle.setEnabled(enable);

        msgVoiceToggle.setBackgroundResource(res);
        msgVoiceToggle.setEnabled(enable);

        msgShockToggle.setBackgroundResource(res);
        msgShockToggle.setEnabled(enable);

    }

    /**
     * 设置极光推送通知样式
     */
    private void updatePushConfig() {
        if (msgVoiceToggle.isChecked() && msgShockToggle.isChecked()) {
            Logger.logInfo("haveSoundVibrateConfig", "1111111");
            setSoundVibrateConfig();
        }
        if (msgVoiceToggle.isChecked() && !msgShockToggle.isChecked()) {
            Logger.logInfo("haveSoundNoVibrateConfig", "1111111");
            setSoundOnlyConfig();
        }
        if (!msgVoiceToggle.isChecked() && msgShockToggle.isChecked()) {
            Logger.logInfo("haveVibrateNoSoundConfig", "1111111");
            setVibrateOnlyConfig();
        }
        if (!msgVoiceToggle.isChecked() && !msgShockToggle.isChecked()) {
            Logger.logInfo("noVibrateNoSoundConfig", "1111111");
            setSilentConfig();
        }
    }

    @NonNull
    private void setSoundVibrateConfig() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        // Combines the two default flags bitwise, so the notification uses both the system sound
        // and the vibration.
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        // All four config methods use id 10 and the launcher icon. They differ only in
        // notificationDefaults.
        JPushInterface.setPushNotificationBuilder(10, builder);
    }

    @NonNull
    private void setSoundOnlyConfig() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        builder.notificationDefaults = Notification.DEFAULT_SOUND;
        JPushInterface.setPushNotificationBuilder(10, builder);
    }

    @NonNull
    private void setVibrateOnlyConfig() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
        JPushInterface.setPushNotificationBuilder(10, builder);
    }

    @NonNull
    private void setSilentConfig() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        builder.notificationDefaults = 8;
        JPushInterface.setPushNotificationBuilder(10, builder);
    }

    /**
     * Only sets the title, text, ticker, time, priority and icon on notificationBuilder. It posts
     * nothing itself.
     */
    private void showTestNotification() {
        notificationBuilder.setContentTitle("测试标题")
                .setContentText("测试内容测试内容测试内容测试内容测试内容测试内容测试内容测试内容")
                .setTicker("测试通知来啦")
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setSmallIcon(R.drawable.ic_launcher);
    }

    /**
     * Every key defaults to true when nothing is stored. setChecked does not fire the click
     * listeners set in initListeners, so restoring states writes no preferences and makes no
     * server call.
     */
    private void restoreToggleStates() {
        send = (Boolean) SharePreferencesFactory.getDefault().getValue("new_msg_notifivation_accept", true);
        msgNotificationToggle.setChecked(send);
        showDetail = (Boolean) SharePreferencesFactory.getDefault().getValue("show_msg_detail", true);
        showMsgDetailToggle.setChecked(showDetail);
        douyin = (Boolean) SharePreferencesFactory.getDefault().getValue("new_msg_notify_voice", true);
        msgVoiceToggle.setChecked(douyin);
        zhendong = (Boolean) SharePreferencesFactory.getDefault().getValue("new_msg_notify_shock", true);
        msgShockToggle.setChecked(zhendong);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_alerts;
    }

    private void initHook() {
    }


}
