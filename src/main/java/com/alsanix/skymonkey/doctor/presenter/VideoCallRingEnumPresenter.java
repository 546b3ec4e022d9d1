/*
 * Plays a looping ring for video calls through one MediaPlayer shared by the enum singleton, and
 * stops it on request. playRinging replaces any earlier player and loads the bundled asset tone.
 * If that fails it falls back to a tone file from FileManager, and playback starts once
 * asynchronous preparation completes. Both branches open the same asset; only the incoming case
 * also starts a repeating vibration. cancelPlayRing stops the vibration and frees the player.
 */
package com.alsanix.skymonkey.doctor.presenter;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.text.TextUtils;

import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.manager.FileManager;
import com.alsanix.skymonkey.doctor.utils.VibratorUtil;

/**
 * 类名称：VideoCallRingEnumPresenter
 * 类描述：视频呼叫/通话响铃控制
 */
public enum VideoCallRingEnumPresenter {
    /**
     * 枚举实例
     */
    INSTANCE;
    /**
     * Null when no ring is set up; as an enum field it is the one player shared by every caller.
     */
    private MediaPlayer mMediaPlayer;
    private boolean isCallOut;

    /**
     * 播放音频
     *
     * @param isCallOut true 视频呼叫响铃  false视频呼入铃
     */
    public void playRinging(final boolean isCallOut) {
        this.isCallOut = isCallOut;
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            } else {
                // If stop throws IllegalStateException, the catch below releases the old player
                // without stopping it and creates a fresh one.
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
            } else {
                mMediaPlayer = new MediaPlayer();
            }
        }
        try {
            AssetManager am = MyApp.mContext.getAssets();
            if (isCallOut){
                AssetFileDescriptor afd = am.openFd("video_callout_tone.mp3");
                // The start offset and length pick the tone's slice out of the asset file
                // descriptor.
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            }else {
                AssetFileDescriptor afd = am.openFd("video_callout_tone.mp3");
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // Only the incoming case vibrates; cancelPlayRing is what stops it.
                startVibrator();
            }
            // The partial wake lock keeps the CPU running during playback while the screen is off.
            mMediaPlayer.setWakeMode(MyApp.mContext, PowerManager.PARTIAL_WAKE_LOCK);
            // Preparation finishes in the background, and playback begins in the prepared listener
            // set below.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // reset returns the player to its idle state so a new data source can be set.
            mMediaPlayer.reset();
            // fall back to the ringtone file on storage
            String uri = FileManager.getCalloutTonePath();
            if (!TextUtils.isEmpty(uri)) {
                try {
                    mMediaPlayer.setDataSource(uri);
                    mMediaPlayer.prepareAsync();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                // With no fallback path, the player is released and nulled, so no listeners are
                // attached and nothing plays.
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer arg0) {
                        // Looping keeps the ring going until cancelPlayRing is called.
                        mMediaPlayer.setLooping(true);
                        mMediaPlayer.start();
                    }
                });
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Any playback error rebuilds the player through playRinging with the same
                        // ring type, which stops and releases this one first.
                        playRinging(isCallOut);
                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelPlayRing() {
        try {
            // Vibration is cancelled first, so it stops even if stopping the player throws.
            cancelVibrator();
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If stop throws, the player is still released and nulled, so the next playRinging
            // starts fresh.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }

    }

    private void startVibrator() {
        VibratorUtil.vibratePattern(VibratorUtil.DEFAULT_PATTERN, true);
    }

    private void cancelVibrator() {
        VibratorUtil.cancelVibrate();
    }
}
