/* Stand-in for Agora RTC 2.x/3.x (io.agora.rtc.RtcEngine): an engine without media whose calls succeed and
   raise the IRtcEngineEventHandler callbacks on the main thread: join success, RtcStats every 2 s while in the
   channel, leave with its stats. A remote peer is brought in with remoteUserJoined / remoteUserOffline
   (for a test or the start command). Renderer views are plain SurfaceViews. */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * No audio or video is captured, sent or received, and create ignores its context and appId. The
 * setters, preview, mute, speakerphone, stream-type and camera calls only return 0 and change
 * nothing. enableVideo and disableVideo only decide whether a later remoteUserJoined also raises
 * onFirstRemoteVideoDecoded.
 */
public class RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int STATS_INTERVAL_MS = 2000;
    private static RtcEngine engine;

    private IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<Integer> remoteUsers = new CopyOnWriteArraySet<>();
    private volatile String channel;
    private long joinedAt;
    private boolean videoEnabled;

    private final Runnable statsTask = new Runnable() {
        @Override
        public void run() {
            if (channel != null) {
                handler.onRtcStats(stats());
                mainHandler.postDelayed(this, STATS_INTERVAL_MS);
            }
        }
    };

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (engine == null) {
            engine = new RtcEngine(handler);
        } else {
            engine.handler = handler;
        }
        return engine;
    }

    public static synchronized void destroy() {
        if (engine != null) {
            engine.leaveChannel();
            engine = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinedAt);
    }

    private IRtcEngineEventHandler.RtcStats stats() {
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = elapsed() / 1000;
        stats.users = remoteUsers.size() + 1;
        return stats;
    }

    /** uid 0 lets the engine pick one. */
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (channelName == null || channelName.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        final int localUid = uid != 0 ? uid : new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        channel = channelName;
        joinedAt = SystemClock.elapsedRealtime();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(channelName, localUid, elapsed());
            }
        });
        mainHandler.postDelayed(statsTask, STATS_INTERVAL_MS);
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = stats();
        channel = null;
        remoteUsers.clear();
        mainHandler.removeCallbacks(statsTask);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onLeaveChannel(stats);
            }
        });
        return 0;
    }

    /** Stand-in: a remote user joins the channel; with video enabled its first video frame is decoded. */
    public void remoteUserJoined(final int uid) {
        if (channel == null || !remoteUsers.add(uid)) {
            return;
        }
        final boolean withVideo = videoEnabled;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onUserJoined(uid, elapsed());
                if (withVideo) {
                    // The size is always 640 by 360 here, where Agora reports the size of the
                    // decoded remote stream.
                    handler.onFirstRemoteVideoDecoded(uid, 640, 360, elapsed());
                }
            }
        });
    }

    /** Stand-in: a remote user leaves the channel (reason 0: quit, 1: dropped). */
    public void remoteUserOffline(final int uid, final int reason) {
        if (!remoteUsers.remove(uid)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onUserOffline(uid, reason);
            }
        });
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    /** A view set up for a user in the channel shows that user's first frame. */
    public int setupRemoteVideo(final VideoCanvas remote) {
        if (remote.view != null && remoteUsers.contains(remote.uid)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onFirstRemoteVideoFrame(remote.uid, 640, 360, elapsed());
                }
            });
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }
}
