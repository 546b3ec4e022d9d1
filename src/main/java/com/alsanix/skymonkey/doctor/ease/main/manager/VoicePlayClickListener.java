/*
 * Handles a click on a voice message by playing its audio file and animating the message's
 * ImageView while it plays. isPlaying and currentListener are static and shared by every instance,
 * so a click on any message while audio is playing only stops the listener that is playing, and a
 * further click is needed to start the new one. http and https paths are prepared asynchronously
 * and report through onPreparing and onPrepared2. Local paths must name an existing file and are
 * prepared synchronously. The speaker setting from EaseUI chooses between speakerphone on the ring
 * stream and the earpiece in call mode. Subclasses supply the four playback hooks.
 */
package com.alsanix.skymonkey.doctor.ease.main.manager;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alsanix.easeui.controller.EaseUI;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.io.File;

/**
 * 播放语音点击事件监听器。
 */
public abstract class VoicePlayClickListener implements View.OnClickListener {
    private static final String TAG = "VoicePlayClickListener";

    private boolean prepared;
    private String uriPath;
    ImageView imageView;
    private AnimationDrawable animationDrawable = null;
    /**
     * Shared by all instances; startPlayback sets it true once playback starts and stopPlayback
     * sets it false.
     */
    public static boolean isPlaying = false;
    /**
     * The instance that started the latest playback; the hooks and the stop called from onClick
     * are invoked on it, not necessarily on the instance that was clicked.
     */
    public static VoicePlayClickListener currentListener = null;
    /**
     * Owned by this instance; it is released before each new player is created and when playback
     * stops.
     */
    MediaPlayer mediaPlayer = null;

    public VoicePlayClickListener(ImageView imageView, String uriPath) {
        this.imageView = imageView;
        this.uriPath = uriPath;
    }

    /**
     * 停止播放及动画
     */
    public void stopPlayback() {
        if (imageView != null) {
            // Stops the frame animation before the static icon is set, so the animation does not
            // keep drawing over it.
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            imageView.setImageResource(R.drawable.ease_chatfrom_voice_playing);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;
        currentListener.onPlayCompleted();
    }

    /**
     * 开始播放
     */
    public void startPlayback() {
        AudioManager audioManager = (AudioManager) MyApp.mContext.getSystemService(Context.AUDIO_SERVICE);
        // Frees the player left from this instance's earlier playback before a new one replaces
        // it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        // With the speaker on, audio plays through the speakerphone on the ring stream; otherwise
        // MODE_IN_CALL and the voice-call stream send it to the earpiece.
        if (EaseUI.getInstance().getSettingsProvider().isSpeakerOpened()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        } else {
            audioManager.setSpeakerphoneOn(false);//关闭扬声器
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            //把声音设定成Earpiece（听筒）出来，设定为正在通话中
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
        try {
            // Set before preparing, so the prepare and completion callbacks below reach this
            // instance's hooks.
            currentListener = this;
            if (uriPath.startsWith("http://") || uriPath.startsWith("https://")) {//云端url
                currentListener.onPreparing();
                mediaPlayer.setDataSource(uriPath);
                //异步加载
                mediaPlayer.prepareAsync();
                Logger.logError(TAG, "准备播放");
                // When preparation ends, starts playback and the animation and sets prepared, so
                // the completion handler can tell a clip that played from one that never prepared.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        Logger.logError(TAG, "准备完毕");
                        currentListener.onPrepared2();
                        prepared = true;
                        mediaPlayer.start();
                        isPlaying = true;
                        showPlayingAnimation();
                    }
                });
                // A false prepared flag leads to onPlayFailed and a true one to onPlayCompleted;
                // the flag is then cleared for the next playback.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Logger.logError(TAG, "播放完毕");
                        mediaPlayer.release();
                        mediaPlayer = null;
                        stopPlayback();
                        if (!prepared) {
                            currentListener.onPlayFailed();
                        } else {
                            currentListener.onPlayCompleted();
                        }
                        prepared = false;
                        Logger.logError(TAG, "uriPath  " + "\n" + uriPath);
                    }
                });
            } else {
                mediaPlayer.setDataSource(uriPath);
                // prepare() blocks until the local file is ready, so start can follow at once
                // without a prepared listener.
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        stopPlayback();
                        currentListener.onPlayCompleted();
                    }
                });
                isPlaying = true;
                mediaPlayer.start();
                showPlayingAnimation();
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }

    public abstract void onPreparing();

    public abstract void onPrepared2();

    public abstract void onPlayCompleted();

    public abstract void onPlayFailed();

    private void showPlayingAnimation() {
        if (imageView != null) {
            imageView.setImageResource(R.drawable.voice_from_icon);
            // The voice_from_icon resource must be an animation drawable, otherwise this cast
            // throws ClassCastException.
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Stops whichever listener is playing, even one for another message, and this click starts
        // nothing.
        if (isPlaying) {
            currentListener.stopPlayback();
            return;
        }
        if (TextUtils.isEmpty(uriPath)) {
            return;
        }
        if (uriPath.startsWith("http://") || uriPath.startsWith("https://")) {//云端url
            startPlayback();
        } else {
            // A local path must name an existing regular file; a directory or a missing file is
            // only logged.
            File file = new File(uriPath);
            if (file.exists() && file.isFile())
                startPlayback();
            else {
                Logger.logError(TAG, "file not exist");
            }
        }
    }
}
