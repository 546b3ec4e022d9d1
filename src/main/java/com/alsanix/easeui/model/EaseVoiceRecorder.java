/*
 * Wraps MediaRecorder for one recording at a time. startRecording first discards any current
 * recording. It then records mono 8 kHz AMR-NB to a new file named from the current IM user and
 * the time. A background thread posts the level until isRecording goes false. stopRecording keeps
 * the file and returns its duration. discardRecording deletes it. Both release the recorder.
 */
package com.alsanix.easeui.model;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import com.hyphenate.chat.EMClient;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message (AMR) into the IM voice folder. While recording, the handler gets a
 * message every 100 ms whose what is the input level from 0 to 13.
 */
public class EaseVoiceRecorder {
    private static final String EXTENSION = ".amr";

    private final Handler handler;
    private MediaRecorder recorder;
    private boolean isRecording;
    private long startTime;
    private String voiceFilePath;
    private String voiceFileName;
    private File file;

    public EaseVoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    public String startRecording(Context appContext) throws IOException {
        // A new start drops the previous recorder and deletes its file.
        discardRecording();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(8000);
        recorder.setAudioEncodingBitRate(64);
        voiceFileName = EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + EXTENSION;
        file = new File(PathUtil.getInstance().getVoicePath(), voiceFileName);
        voiceFilePath = file.getAbsolutePath();
        recorder.setOutputFile(voiceFilePath);
        recorder.prepare();
        recorder.start();
        isRecording = true;
        startTime = SystemClock.elapsedRealtime();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop ends when isRecording is cleared, or through the catch when the
                    // recorder is released or nulled meanwhile.
                    while (isRecording) {
                        // getMaxAmplitude is the peak since the last call, scaled to 0–13. A peak
                        // of 16384 gives 16384*13/32767 = 6, and 32767 gives 13.
                        handler.sendEmptyMessage(recorder.getMaxAmplitude() * 13 / 0x7FFF);
                        SystemClock.sleep(100);
                    }
                } catch (Exception e) {
                    // the recorder was released while polling
                }
            }
        }).start();
        return voiceFilePath;
    }

    /**
     * Stops and deletes the recording.
     */
    public void discardRecording() {
        if (recorder != null) {
            // Cleared first so the polling thread stops before the recorder goes away.
            isRecording = false;
            try {
                // stop() throws RuntimeException when no valid audio was captured; the recorder is
                // still released below.
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any data was recorded
            }
            recorder.release();
            recorder = null;
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Stops the recording; returns its length in seconds, or 401 when nothing was written
     * (microphone not permitted).
     */
    public int stopRecording() {
        if (recorder == null) {
            // Nothing was recording: 0, and no file is touched.
            return 0;
        }
        isRecording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any data was recorded
        }
        recorder.release();
        recorder = null;
        // A missing or zero-length file counts as failure and is deleted.
        if (file == null || !file.exists() || !file.isFile() || file.length() == 0) {
            if (file != null) {
                file.delete();
            }
            return 401;
        }
        // Whole seconds since start, rounded down: 2.9 s gives 2.
        return getElapsedSeconds();
    }

    public int getElapsedSeconds() {
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    public boolean isRecording() {
        return isRecording;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public String getVoiceFileName() {
        return voiceFileName;
    }
}
