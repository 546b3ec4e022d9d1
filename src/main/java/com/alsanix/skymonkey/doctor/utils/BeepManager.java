/*
 * Feedback for a scan, tied to one activity. playBeep plays a short tone and then vibrates. close
 * releases the tone generator, and a later playBeep creates a new one.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Beep and short vibration when a code has been scanned. The beep is skipped while the phone is
 * in silent or vibrate mode.
 */
public class BeepManager {
    private static final long VIBRATE_DURATION_MS = 200;
    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
        // Makes the volume keys of this activity adjust the music stream, the same stream the beep
        // plays on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public synchronized void playBeep() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            // Created on the first beep at half the maximum volume and reused until close().
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2);
            }
            // The tone lasts 150 ms.
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        // The vibration call runs regardless of ringer mode, so silent mode still vibrates.
        VibratorUtil.vibrate2(VIBRATE_DURATION_MS);
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
