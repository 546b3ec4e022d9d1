/*
 * Shows a full-screen alert that lights the screen, lifts the keyguard, vibrates and loops a
 * warning tone, then reacts to the alert type (0 recommend patient, 1 update queue) according to
 * the activity that was on top of the app's stack when it opened. Depending on that screen it
 * shows a two-button dialog, switches a tab, refreshes a list, schedules a delayed close, or
 * closes at once. The tone is prepared on a background thread in playWarningTone, while
 * stopAndReleaseTipResource undoes all alarm effects; both are synchronized on the activity and
 * share mediaPlayer and the released flag. stopAndReleaseTipResource runs from dialog callbacks,
 * from EventBus posts and from onDestroy, so finishing the activity also stops the alarm.
 */
package com.alsanix.skymonkey.doctor.ui;

import agora.openlive.ui.LiveRoomActivity;
import agora.openlive.ui.VideoServiceConnectHelper;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseManagerStackActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.TipReleaseResourceBean;
import com.alsanix.skymonkey.doctor.manager.FileManager;
import com.alsanix.skymonkey.doctor.ui.fragment.MeetingListFragment;
import com.alsanix.skymonkey.doctor.ui.fragment.ServiceFragmentV2;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.VibratorUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 弹窗窗口类
 */
@Deprecated
public class BackUp_NotificationDoctorOutCallActivity extends BaseManagerStackActivity {

    /**
     * Captured once in onCreate and never reassigned; each branch and dialog callback tests its
     * type.
     */
    private BaseManagerStackActivity topActivity;
    /**
     * Read from the TYPE extra, defaulting to 1 when absent; only 0 and 1 match a case in
     * onCreate.
     */
    private int type;
    /**
     * Passed to stopAndReleaseTipResource, which never reads its argument, so passing this bean, a
     * new bean or null behaves the same.
     */
    private TipReleaseResourceBean tipBean;
    private PowerManager.WakeLock wakeLock;
    /**
     * Created lazily in startAlarm so the asset lookup and player setup in playWarningTone run off
     * the main thread.
     */
    private Thread thread;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, BackUp_NotificationDoctorOutCallActivity.class);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags turn the screen on, keep it on and show the window above the lock screen, so
        // the alert is visible on a locked device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_notification_doctor_out_call);
        topActivity = MyApp.stackInstance().getCurrentActivity();
        tipBean = new TipReleaseResourceBean();
        Logger.logError("NotificationDoctorOutCallActivity", "进入到NotificationDoctorOutCallActivity了！");
        // The alarm starts before the type is examined, so even branches that finish immediately
        // first start sound and vibration and then release them.
        startAlarm();



        type = getIntent().getIntExtra("TYPE", 1);
        switch (type) {
            case 0://推荐患者
                showRecommendPatientDialog();
                break;
            case 1://更新队列
                showUpdateQueueDialog();
            default:
                break;
        }


    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    /**
     * 显示更新队列窗口并进行相关业务处理
     */

    private void showUpdateQueueDialog() {
        if (topActivity != null && topActivity instanceof NewInformationActivity) {
            if (((NewInformationActivity) topActivity).currentPosition != 1) {//医生不在服务tab页，提示弹窗
                DialogHelp.showMessageDialog(R.string.dialog_update_queue, "忽略", "前往查看", new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {//前往查看
                        ((NewInformationActivity) topActivity).setCurrentPosition(1);
                        stopAndReleaseTipResource(tipBean);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        stopAndReleaseTipResource(tipBean);
                        finish();
                    }
                });
            } else {//在服务tab页
                ServiceFragmentV2 serviceFragment = (ServiceFragmentV2) (((NewInformationActivity) topActivity).getFragments().get(1));
                if (serviceFragment != null) {
                    // A Handler created here binds to the main looper, so the delayed release and
                    // finish run on the UI thread 30 seconds (30 * 1000 ms) later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopAndReleaseTipResource(tipBean);
                            finish();
                        }
                    }, 30 * 1000);
                } else {
                    // The service tab exists but its fragment slot is null, so there is nothing to
                    // wait for and the alert ends at once.
                    stopAndReleaseTipResource(tipBean);
                    finish();
                }


            }
        } else if (VideoServiceConnectHelper.isDestroyed && !(topActivity instanceof SuggestionImActivity)) {
            DialogHelp.showMessageDialog(R.string.dialog_update_queue, "忽略", "前往查看", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {//前往查看
                    // The alarm is released before navigating; when the top screen is
                    // LiveRoomActivity the confirm does not navigate and does not finish.
                    stopAndReleaseTipResource(null);
                    if (!(topActivity instanceof LiveRoomActivity)) {
                        NewInformationActivity.start(topActivity, 1);
                        finish();
                    }
                }

                @Override
                public void onCancel() {
                    stopAndReleaseTipResource(null);
                    finish();
                }
            });
        } else {
            stopAndReleaseTipResource(null);
            finish();
        }
    }


    /**
     * 显示推荐患者窗口并进行相关业务处理
     * 立刻点击跳转到相应界面，带数据刷新
     */
    private void showRecommendPatientDialog() {

        // With no known top screen there is nothing to navigate from, so the alarm stops and the
        // activity closes without UI.
        if (topActivity == null) {
            stopAndReleaseTipResource(new TipReleaseResourceBean());
            finish();
            return;
        }
        if (topActivity instanceof NewInformationActivity) {
            if (((NewInformationActivity) topActivity).currentPosition != 0) {//医生不在预约tab页，弹框提示
                DialogHelp.showMessageDialog(R.string.dialog_recommend_patient, "忽略", "前往查看", new DialogHelp.DialogHelpListener() {
                    @Override
                    public void onConfirm() {//前往查看
                        if (topActivity instanceof NewInformationActivity) {
                            ((NewInformationActivity) topActivity).setCurrentPosition(0);
                            // finish without an explicit release still stops the alarm, because
                            // onDestroy calls stopAndReleaseTipResource.
                            finish();
                        } else {
                            stopAndReleaseTipResource(tipBean);
                            finish();
                        }
                    }

                    @Override
                    public void onCancel() {
                        stopAndReleaseTipResource(tipBean);
                        finish();
                    }
                });
            } else {//医生在预约tab页，直接刷新列表
                // Slot 0 of getFragments is cast to MeetingListFragment; the list is refreshed in
                // place and the alarm is released through onDestroy.
                MeetingListFragment ttfragment = (MeetingListFragment) (((NewInformationActivity) topActivity).getFragments().get(0));
                ttfragment.requestMeetingList();
                finish();
            }
        } else {
            // On these screens the recommendation is dropped without a dialog.
            if (topActivity instanceof LiveRoomActivity || topActivity instanceof SuggestionImActivity || topActivity instanceof ConsultationAndBookActivity) {
                stopAndReleaseTipResource(new TipReleaseResourceBean());
                finish();
                return;
            }
            DialogHelp.showMessageDialog(R.string.dialog_recommend_patient, "取消", "前往查看", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                    if (topActivity instanceof LiveRoomActivity) {
                        stopAndReleaseTipResource(new TipReleaseResourceBean());
                        finish();
                        return;
                    }

                    // Opens NewInformationActivity on tab 0 using the top screen as the context.
                    NewInformationActivity.start(topActivity, 0);
                    finish();
                }

                @Override
                public void onCancel() {
                    stopAndReleaseTipResource(new TipReleaseResourceBean());
                    finish();
                }
            });
        }
    }

    /**
     * Also an EventBus subscriber, so posting a TipReleaseResourceBean stops the alarm from
     * elsewhere. released is set first, so a tone thread that has not yet entered playWarningTone
     * returns without creating a player. Clearing keyguardLock and mediaPlayer makes a second call
     * skip those steps.
     */
    @Subscribe
    public synchronized void stopAndReleaseTipResource(TipReleaseResourceBean tipBean) {
        released = true;
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
        try {
            if (wakeLock != null){
                wakeLock.release();
            }
            VibratorUtil.cancelVibrate();
            // A player that is still playing is stopped, and any player is released here. If stop()
            // throws IllegalStateException, the catch releases the player instead.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null ;
        }

        Toast.makeText(this, "stopAndReleaseTipResource", Toast.LENGTH_LONG);
    }

    /**
     * 点亮屏幕
     *
     * @param context
     */
    public static void wakeUpScreen(Context context) {
        // Disables the keyguard with a new lock, re-enabling any lock held from an earlier call so
        // only one stays in keyguardLock, then briefly acquires a wake lock that wakes the screen.
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        //解锁
        kl.disableKeyguard();
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
        keyguardLock = kl;
        //获取电源管理器对象
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire; because the lock is released right
        // away, keeping the screen on depends on FLAG_KEEP_SCREEN_ON set in onCreate.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                "bright");
        //点燃屏幕
        wl.acquire();
        //释放
        wl.release();
    }

    /**
     * Written only inside the two synchronized methods, which keep release and creation from
     * interleaving.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Never reset to false, so after the first release this instance cannot start the tone again.
     */
    private boolean released;
    /**
     * Static, so it is shared across instances; the lock taken by one alert is re-enabled by
     * whichever instance releases next.
     */
    private static KeyguardManager.KeyguardLock keyguardLock;

    private void startAlarm() {
        wakeUpScreen(this);
        VibratorUtil.vibratePattern(VibratorUtil.DEFAULT_PATTERN, true);
        if (null == thread) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    playWarningTone();
                }
            });
        }
        thread.start();
    }

    private synchronized void playWarningTone() {
        // Covers alerts that ended before the background thread ran, for example branches that
        // finish during onCreate.
        if (released) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        try{
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
            }

        }catch (IllegalStateException e){
            e.printStackTrace();
            this.mediaPlayer.release();
            if (this.mediaPlayer == null ) {
                this.mediaPlayer = new MediaPlayer();
            }
        }
        // The bundled asset is opened as a descriptor with start offset and length because it sits
        // inside the APK. prepareAsync returns immediately, and playback starts in onPrepared once
        // preparation completes.
        try {

            AssetFileDescriptor afd = MyApp.mContext.getAssets().openFd("video_warning_tone.wav");
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    mediaPlayer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            // On failure the player is reset to idle and pointed at the path from FileManager; an
            // empty path releases the player instead.
            mediaPlayer.reset();
            String fileName = FileManager.getWarningTonePath();
            if (!TextUtils.isEmpty(fileName)) {
                try {
                    mediaPlayer.setDataSource(fileName);
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer player) {
                            // In this path looping is set inside onPrepared, before start, so the
                            // fallback tone also repeats until released.
                            mediaPlayer.setLooping(true);
                            mediaPlayer.start();
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                mediaPlayer.release();
            }
        }

        if (mediaPlayer != null) {
            try {
                // Returning false from onError tells MediaPlayer the error was not handled, so the
                // completion listener, if any, is then invoked.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    public boolean onError(MediaPlayer mediaPlayer, int code, int extra) {
                        Logger.logError("MediaPlayerErrorInfo==", "OnError"+  " - " + "Error code: " + code + " Extra code: " + extra);

                        return false;
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing here covers every path that ends with finish, including those that do not
        // release directly.
        stopAndReleaseTipResource(tipBean);
        super.onDestroy();

    }
}
