/*
 * Records mono AMR narrow-band audio from the microphone into a file under the chat SDK's voice
 * directory, named after the current chat user and a timestamp. startRecording prepares and starts
 * a MediaRecorder, then starts two threads that loop while isRecording is true: one reports a
 * volume level every 100 ms and the other reports elapsed seconds every second. finishRecording
 * stops the recorder, works out the duration and reports the file through onRecordFinished.
 * stopRecording stops the recorder and deletes the file. Both stop methods release the recorder
 * and set it to null, so a later stop call takes their no-recorder branch.
 */
package com.alsanix.skymonkey.doctor.ease.main.manager;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.text.format.Time;

import androidx.annotation.NonNull;

import com.hyphenate.chat.EMClient;
import com.hyphenate.util.PathUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 录音功能处理类
 *
 */
public class VoiceRecorder {
    static final String LOG_TAG = "voice";
    static final String EXTENSION = ".amr";
    MediaRecorder recorder;
    private String filePath = null;
    private String fileName = null;
    /**
     * Read by both polling threads as their loop condition; setting it false ends their loops.
     */
    private boolean isRecording = false;
    private File voiceFile;
    private VoiceRecorderListener listener;
    /**
     * Wall-clock start time in milliseconds, read by the time thread and by finishRecording.
     */
    private long startTime;

    public VoiceRecorder(@NonNull VoiceRecorderListener listener) {
        this.listener = listener;
    }

    public String startRecording(Context context) {
        voiceFile = null;
        try {
            // Releases a recorder left over from an earlier start before a new one is created.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            recorder = new MediaRecorder();
            // MediaRecorder requires this order: audio source, then output format, then encoder.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1); //单声道
            recorder.setAudioSamplingRate(8000); //8000Hz  
            recorder.setAudioEncodingBitRate(64); //比特率   
            fileName = buildFileName(EMClient.getInstance().getCurrentUser());
            filePath = PathUtil.getInstance().getVoicePath() + "/" + fileName;
            voiceFile = new File(filePath);
            // The file is named from the current user and the current time, so it changes with
            // each start.
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            // Set before the polling threads are created so their loops run from the start.
            isRecording = true;
            recorder.start();
        } catch (IOException e) {
            listener.onError(e);
            Logger.logInfo(LOG_TAG, "prepare() failed");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isRecording) {
                        //传出录音条该变化的位置
                        listener.onVolumeChanged((13 * recorder.getMaxAmplitude()) / 32767);
                        SystemClock.sleep(100);
                    }
                } catch (Exception e) {
                    Logger.logInfo(LOG_TAG, e.toString());
                    listener.onError(e);
                }
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isRecording) {
                        long secondsCurr = new Date().getTime();
                        // The cast applies to the millisecond difference, which is then divided,
                        // so 2500 ms gives 2 seconds.
                        int seconds = (int) (secondsCurr - startTime) / 1000;
                        listener.onTimeChanged(seconds);
                        SystemClock.sleep(1000);
                    }
                } catch (Exception e) {
                    Logger.logInfo(LOG_TAG, e.toString());
                    listener.onError(e);
                }
            }
        }).start();
        startTime = new Date().getTime();
        Logger.logError(LOG_TAG, "start voice recording to file:" + voiceFile.getAbsolutePath());
        // Returns the absolute path of the new file, or null when no file was set up.
        return voiceFile != null ? voiceFile.getAbsolutePath() : null;
    }

    /**
     * 强制停止（未录制是否已经开始）
     * 强制删除文件
     */
    public void stopRecording() {
        // Acts only when a recorder exists; if stop() throws, the release and delete are skipped,
        // but isRecording is still cleared.
        if (recorder != null) {
            try {
                recorder.stop();
                recorder.release();
                recorder = null;
                if (voiceFile != null && voiceFile.exists() && !voiceFile.isDirectory()) {
                    voiceFile.delete();
                }
            } catch (IllegalStateException e) {
                listener.onError(e);
            } catch (RuntimeException e) {
                listener.onError(e);
            }
            isRecording = false;
        }
    }

    /**
     * 停止录制
     */
    public int finishRecording() {
        // Stays 0 when no recorder exists, and onError is reported in that case.
        int secondsNum = 0;
        if (recorder != null) {
            isRecording = false;
            // Unlike stopRecording, an exception thrown by stop() here reaches the caller, and
            // isRecording has already been cleared.
            recorder.stop();
            recorder.release();
            recorder = null;
            // The value returned when the file is missing or empty is this constant, not a
            // measured duration.
            secondsNum = 401;
            if (voiceFile != null && voiceFile.exists() && voiceFile.isFile()) {
                // An empty file is deleted and onRecordFinished is not called.
                if (voiceFile.length() == 0) {
                    voiceFile.delete();
                    return secondsNum;
                }
                long secondsCurr = new Date().getTime();
                // Uses the same cast-then-divide as the time thread, so 3999 ms gives 3 seconds.
                secondsNum = (int) (secondsCurr - startTime) / 1000;
                listener.onRecordFinished(secondsNum, voiceFile.getAbsolutePath(), voiceFile.length());
                Logger.logError(LOG_TAG, "voice recording finished. seconds:" + secondsNum + " file length:" + voiceFile.length());
            }
        } else {
            listener.onError(new Exception("seconds = 0，是否已经开始"));
        }
        return secondsNum;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Releases the recorder if neither stop method has released it.
        if (recorder != null) {
            recorder.release();
        }
    }

    /**
     * 获取文件名称
     */
    private String buildFileName(String userName) {
        Time time = new Time();
        time.setToNow();
        // The first 15 characters of Time.toString() are the date and the time to the second, so
        // two starts within the same second by the same user get the same name.
        return userName + time.toString().substring(0, 15) + EXTENSION;
    }

    /**
     * 获取录音器 录音情况
     *
     */
    public boolean isRecording() {
        return isRecording;
    }

    /**
     * 获取录音文件全路径
     *
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * 获取录音文件名称
     *
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Volume and time callbacks arrive on the background polling threads; volume ranges from 0 to
     * 13.
     */
    interface VoiceRecorderListener {
        void onVolumeChanged(int volume);

        void onTimeChanged(int second);

        void onRecordFinished(int second, String filePath, long length);

        void onError(Exception e);
    }

}
