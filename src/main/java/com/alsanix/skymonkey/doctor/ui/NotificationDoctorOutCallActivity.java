/*
 * Full-screen alert shown over the lock screen when a queue or recommendation event arrives.
 * start() launches it with a TYPE extra; onCreate wakes and unlocks the screen, starts vibration
 * and a looping tone on a background thread, then picks a dialog from TYPE and the activity
 * beneath it. The dialog paths end in finish(), and onDestroy calls stopAndReleaseTipResource
 * again and re-enables the keyguard. The released flag is shared between the release method and
 * the tone thread, and both methods are synchronized on this instance, so a release that runs
 * first makes the tone thread return without creating a player.
 */
package com.alsanix.skymonkey.doctor.ui;

import agora.openlive.ui.LiveRoomActivity;
import agora.openlive.ui.VideoServiceConnectHelper;

import android.app.Activity;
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

public class NotificationDoctorOutCallActivity extends BaseManagerStackActivity {

    /**
     * Alert kind from the TYPE extra: 0 shows the recommendation dialog and 1 (also the default
     * when the extra is absent) the queue dialog; any other value shows no dialog while vibration
     * and tone keep running.
     */
    private int type;
    private BaseManagerStackActivity topActivity;
    /**
     * Player for the looping tone, created by playWarningTone on the tone thread and set to null
     * by stopAndReleaseTipResource after release.
     */
    private MediaPlayer mediaPlayer;
    private Thread warningThread;
    private PowerManager.WakeLock wakeLock;
    /**
     * Static so that a later alert instance can re-enable the keyguard lock taken by an earlier
     * one before replacing it; onDestroy re-enables it and clears it.
     */
    private static KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Set on the first release and never cleared for this instance; playWarningTone checks it so a
     * tone thread that runs after dismissal does nothing.
     */
    private boolean released;
    /**
     * Argument this class passes when it releases its own resources; stopAndReleaseTipResource
     * never reads its argument, so this bean, a new bean or null give the same result.
     */
    private TipReleaseResourceBean tipResource;
    /**
     * Launches the alert with tipType stored under TYPE; see the type field for the values that
     * select a dialog.
     */
    public static void start(Context context, int tipType) {
        Intent intent = new Intent(context, NotificationDoctorOutCallActivity.class);
        intent.putExtra("TYPE", tipType);
        // A receiver's context has no task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window flags let the alert appear over the lock screen, turn the display on and
        // keep it on while the dialog waits for the user.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        setContentView(R.layout.activity_notification_doctor_out_call);

        // Every dialog branch below checks the activity under this alert and acts on it, so it is
        // read once here.
        topActivity = MyApp.stackInstance().getSecondLastActivity();
        // onDestroy removes this handler's callbacks and sets it back to null.
        if (handler5 == null) {
            handler5 = new Handler();
        }
        tipResource = new TipReleaseResourceBean();
        Logger.logDebug("NotificationDoctorOutCallActivity", "进入到NotificationDoctorOutCallActivity了！");
        // Vibration and the tone start before the dialog is chosen, so the alert rings even on
        // paths that release and finish at once.
        startWarning();
        type = getIntent().getIntExtra("TYPE", 1);

        switch (type) {
            case 0:
                showRecommendDialog();
                break;
            case 1:
                showQueueDialog();
                break;
        }

    }

    /**
     * Queue alert. If NewInformationActivity is on top on another tab, confirming switches it to
     * tab 1. If it is already on tab 1, that fragment is refreshed first and the dialog only
     * informs. Outside that screen the prompt appears only when
     * VideoServiceConnectHelper.isDestroyed is true and SuggestionImActivity is not on top;
     * otherwise the alert is dismissed silently.
     */
    private void showQueueDialog() {
        if (topActivity != null && topActivity instanceof NewInformationActivity) {
            int currentPosition = ((NewInformationActivity) topActivity).currentPosition;
            if (currentPosition != 1) {
                DialogHelp.showMessageDialog(R.string.dialog_update_queue, "忽略", "前往查看",
                        new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                                ((NewInformationActivity) topActivity).setCurrentPosition(1);
                                stopAndReleaseTipResource(tipResource);
                                finish();
                            }

                            @Override
                            public void onCancel() {
                                stopAndReleaseTipResource(tipResource);
                                finish();

                            }
                        });
            } else {
                // 如果在当前页面弹出框提示，先查询再提示
                ServiceFragmentV2 fragment2 = (ServiceFragmentV2) ((NewInformationActivity)topActivity).getFragments().get(1);
                // If the tab-1 fragment is missing, no dialog is shown and the alert releases and
                // closes straight away.
                if (fragment2 != null) {
                    fragment2.patientCancelAppointOrder(null);
                    // onCancel is empty here, so the release and finish happen only through
                    // onConfirm.
                    DialogHelp.showMessageDialog(R.string.dialog_update_queue, "", "我知道了",
                            new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    stopAndReleaseTipResource(tipResource);
                                    finish();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                } else {
                    stopAndReleaseTipResource(tipResource);
                    finish();
                }
            }
        } else {
            if (VideoServiceConnectHelper.isDestroyed && !(topActivity instanceof SuggestionImActivity)) {
                DialogHelp.showMessageDialog(R.string.dialog_update_queue, "忽略", "前往查看",
                        new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                                stopAndReleaseTipResource(null);
                                // When the screen beneath is a live room, confirm stops the tone
                                // but leaves this activity open.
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
    }

    /**
     * Recommendation alert, built like the queue alert but for tab 0. If NewInformationActivity is
     * on another tab, the dialog offers to switch to tab 0; if it is already on tab 0, the meeting
     * list is reloaded and the alert closes without a dialog. On other screens a dialog appears
     * only when there is an activity beneath and it is not a live room, IM suggestion or
     * consultation screen; otherwise the alert releases and closes.
     */
    private void showRecommendDialog() {
        if (topActivity != null && topActivity instanceof NewInformationActivity) {
            int currentPosition = ((NewInformationActivity) topActivity).currentPosition;
            if (currentPosition != 0) {
                DialogHelp.showMessageDialog(R.string.dialog_recommend_patient, "忽略", "前往查看",
                        new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                                // Confirm switches the existing screen to tab 0 and finishes; the
                                // tone and vibration are then released by onDestroy.
                                if (topActivity instanceof NewInformationActivity) {
                                    ((NewInformationActivity) topActivity).setCurrentPosition(0);
                                    finish();
                                } else {
                                    stopAndReleaseTipResource(tipResource);
                                    finish();
                                }
                            }

                            @Override
                            public void onCancel() {
                                stopAndReleaseTipResource(tipResource);
                                finish();

                            }
                        });
            } else {
                // Tab 0 is cast to MeetingListFragment and its list is refreshed in place instead
                // of prompting.
                MeetingListFragment fragment2 = (MeetingListFragment) ((NewInformationActivity) topActivity).getFragments().get(0);
                fragment2.requestMeetingList();
                finish();
            }
        } else {
            if (topActivity != null && !(topActivity instanceof LiveRoomActivity)
                    && !(topActivity instanceof SuggestionImActivity) && !(topActivity instanceof ConsultationAndBookActivity)) {
                DialogHelp.showMessageDialog(R.string.dialog_recommend_patient, "取消", "前往查看",
                        new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                                if (!(topActivity instanceof LiveRoomActivity)) {
                                    NewInformationActivity.start(topActivity, 0);
                                    finish();
                                } else {
                                    stopAndReleaseTipResource(new TipReleaseResourceBean());
                                    finish();
                                }
                            }

                            @Override
                            public void onCancel() {
                                stopAndReleaseTipResource(new TipReleaseResourceBean());
                                finish();
                            }
                        });
            } else {
                stopAndReleaseTipResource(new TipReleaseResourceBean());
                finish();
            }
        }
    }

    @Subscribe
    public synchronized void stopAndReleaseTipResource(TipReleaseResourceBean bean) {
        // Set first so that a tone thread which has not yet run returns without creating a player.
        released = true;
        try {
            if (wakeLock != null) {
                wakeLock.release();
            }
            VibratorUtil.cancelVibrate();

            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        Toast.makeText(this, "stopAndReleaseTipResource", Toast.LENGTH_LONG);
    }

    /**
     * Disables the keyguard with a new lock, re-enabling any lock kept from an earlier call so
     * that only one is held at a time, then acquires a bright wake lock with ACQUIRE_CAUSES_WAKEUP
     * to switch the screen on.
     */
    public static void unlockScreen(Context mContext) {
        KeyguardManager keyguardManager = (KeyguardManager) mContext
                .getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock unLock = keyguardManager.newKeyguardLock("unLock");
        unLock.disableKeyguard();
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
        keyguardLock = unLock;
        // 点亮屏幕后立即释放 wakelock
        PowerManager pwrManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        final PowerManager.WakeLock wl = pwrManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        wl.acquire();
        wl.release();
    }
    /**
     * Called from onCreate on the main thread; the tone is loaded on a separate thread, and the
     * vibration is cancelled by stopAndReleaseTipResource.
     */
    private void startWarning() {
        unlockScreen(this);
        VibratorUtil.vibratePattern(VibratorUtil.DEFAULT_PATTERN, true);
        // The thread is created once per instance, and startWarning is called only from onCreate,
        // so it starts once.
        if (warningThread == null) {
            warningThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    playWarningTone();
                }
            });
        }
        warningThread.start();
    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    /**
     * Tries the bundled asset tone first. On any failure it resets the player and falls back to
     * the path from FileManager, and with no path it releases the player. Looping is set on both
     * paths, and playback starts in the prepared callback.
     */
    private synchronized void playWarningTone() {
        if (released) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        }
        catch(IllegalStateException e)
        {
            e.printStackTrace();
            mediaPlayer.release();
            if(mediaPlayer==null) {
                mediaPlayer = new MediaPlayer();
            }
        }
        try {

        AssetFileDescriptor afd = MyApp.mContext.getAssets().openFd("video_warning_tone.wav");
        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepareAsync returns at once; start() runs later in onPrepared, outside this
            // method's lock.
            mediaPlayer.prepareAsync();
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.reset();
            String warningTonePath = FileManager.getWarningTonePath();
                if (!TextUtils.isEmpty(warningTonePath)) {
                    try {
                        mediaPlayer.setDataSource(warningTonePath);
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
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
        if(mediaPlayer!=null) {
            try {
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {

                        Logger.logDebug("MediaPlayerErrorInfo==", "OnError - Error code: " + what + " Extra code: " + extra);
                        // Returning false marks the error as unhandled, so MediaPlayer goes on to
                        // its completion listener if one is set.
                        return false;
                    }
                });
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup order: the handler, then the resource release (which may already have run from a
        // dialog), then re-enabling the keyguard taken in unlockScreen, all before the superclass
        // teardown.
        if (handler5 != null) {
            handler5.removeCallbacksAndMessages(null);
            handler5 = null;
        }
        stopAndReleaseTipResource(tipResource);
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
        super.onDestroy();

    }

    private Handler handler5;
}
