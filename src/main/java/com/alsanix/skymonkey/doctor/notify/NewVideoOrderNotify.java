/*
 * Alerts for a new video appointment by turning the screen on, vibrating and playing a warning
 * tone once. playAlert shares a static wake lock across calls. It releases any earlier lock and
 * acquires a new one, then loads the tone from assets, or from a file path if that fails. The lock
 * is released when playback completes, when start throws, or when no player is left.
 */
package com.alsanix.skymonkey.doctor.notify;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.text.TextUtils;

import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.manager.FileManager;
import com.alsanix.skymonkey.doctor.utils.VibratorUtil;

/**
 * 收到新的预约通知，手机震动
 */
public class NewVideoOrderNotify {

    /**
     * Only the most recent lock is kept; releaseWakeLock checks isHeld, so releasing an already
     * released lock does nothing.
     */
    private static PowerManager.WakeLock wakeLock;

    public static void playAlert() {
        PowerManager powerm = (PowerManager) MyApp.mContext
                .getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on. A lock still held from an earlier call is
        // released first; the new lock is released once the tone finishes or cannot play.
        releaseWakeLock();
        wakeLock = powerm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        wakeLock.acquire();
        VibratorUtil.vibratePattern(VibratorUtil.DEFAULT_PATTERN, true);

        MediaPlayer player = new MediaPlayer();
        try {
            if (player.isPlaying()) {
                player.stop();
                player.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            player.release();
            // After an IllegalStateException the old player is released and replaced, so the
            // loading below works on a fresh one.
            player = new MediaPlayer();
        }
        try {
            AssetFileDescriptor fd = MyApp.mContext.getAssets().openFd(
                    "video_warning_tone.wav");
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            player.reset();//多次try的时候需要强制reset下
            // assets 中的提示音无法播放时改用本地文件
            String videoPath = FileManager.getWarningTonePath();
            // When there is no fallback path, the player is released and set to null, which skips
            // playback and releases the lock below.
            if (!TextUtils.isEmpty(videoPath)) {
                try {
                    player.setDataSource(videoPath);
                    player.prepare();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                player.release();
                player = null;
            }
        }

        VibratorUtil.vibratePattern(VibratorUtil.DEFAULT_PATTERN, false);

        if (player != null) {
            try {
                // Nothing else keeps this player, so on completion it releases itself along with
                // the wake lock.
                player.setOnCompletionListener(mp -> {
                    mp.release();
                    releaseWakeLock();
                });
                player.setLooping(false);
                player.start();
            } catch (Exception e) {
                player.release();
                releaseWakeLock();
            }
        } else {
            releaseWakeLock();
        }
    }

    private static void releaseWakeLock() {
        // Safe to call with no lock yet or one that was already released.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
