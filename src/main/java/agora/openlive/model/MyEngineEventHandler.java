/*
 * Turns the engine's single callback object into a fan-out to any number of AGEventHandler
 * listeners. Screens add and remove themselves with addEventHandler and removeEventHandler. The
 * engine is given rtcEventHandler, which WorkerThread passes to RtcEngine.create. The channel name
 * from the last successful join is kept so that events without one can still report it. Some
 * engine events also produce a synthetic onConnectionStateChanged, and warnings are reported both
 * as plain and as channel warnings.
 */
package agora.openlive.model;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Receives the video engine's callbacks and hands each to every registered AGEventHandler.
 */
public class MyEngineEventHandler {
    /**
     * State codes passed to onConnectionStateChanged: 1 after leave, 3 after join or rejoin, 4
     * after connection loss.
     */
    private static final int STATE_DISCONNECTED = 1;
    private static final int STATE_CONNECTED = 3;
    private static final int STATE_RECONNECTING = 4;

    /**
     * A copy-on-write set, so each loop below runs over a snapshot. A handler that removes itself
     * during a callback doesn't break the loop, and adding a handler twice keeps only one entry.
     */
    private final Set<AGEventHandler> handlers = new CopyOnWriteArraySet<>();
    /**
     * Set only by onJoinChannelSuccess, and null before it; leave, connection loss and warnings
     * report this value.
     */
    private String channel;

    public void addEventHandler(AGEventHandler handler) {
        handlers.add(handler);
    }

    public void removeEventHandler(AGEventHandler handler) {
        handlers.remove(handler);
    }

    /**
     * The object handed to RtcEngine.create; every override loops over the handlers in the order
     * shown.
     */
    final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channelName, int uid, int elapsed) {
            // Stored before notifying, so a handler that reacts to the join already sees this
            // channel in the later events.
            channel = channelName;
            for (AGEventHandler handler : handlers) {
                handler.onJoinChannelSuccess(channelName, uid, elapsed);
                handler.onConnectionStateChanged(channelName, STATE_CONNECTED);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channelName, int uid, int elapsed) {
            for (AGEventHandler handler : handlers) {
                handler.onRejoinSuccess(channelName, uid, elapsed);
                // A rejoin is reported three ways per handler: rejoined, then recovered, then
                // state 3.
                handler.onConnectionRecovered();
                handler.onConnectionStateChanged(channelName, STATE_CONNECTED);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            for (AGEventHandler handler : handlers) {
                handler.onLeaveChannel(stats);
                // channel isn't cleared here, so events after leaving still carry the last joined
                // channel.
                handler.onConnectionStateChanged(channel, STATE_DISCONNECTED);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (AGEventHandler handler : handlers) {
                handler.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (AGEventHandler handler : handlers) {
                // The engine's onUserOffline reaches handlers as onUserOffline2.
                handler.onUserOffline2(uid, reason);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (AGEventHandler handler : handlers) {
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            for (AGEventHandler handler : handlers) {
                handler.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            for (AGEventHandler handler : handlers) {
                handler.onUserMuteAudio(uid, muted);
            }
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            for (AGEventHandler handler : handlers) {
                handler.onUserMuteVideo(uid, muted);
            }
        }

        @Override
        public void onUserEnableVideo(int uid, boolean enabled) {
            for (AGEventHandler handler : handlers) {
                handler.onUserEnableVideo(uid, enabled);
            }
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            for (AGEventHandler handler : handlers) {
                handler.onRtcStatsUpdate(stats);
            }
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            for (AGEventHandler handler : handlers) {
                handler.onNetworkQuality(uid, txQuality, rxQuality);
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            for (AGEventHandler handler : handlers) {
                handler.onLastmileQuality(quality);
            }
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            for (AGEventHandler handler : handlers) {
                handler.onAudioRouteChanged(routing);
            }
        }

        @Override
        public void onConnectionLost() {
            for (AGEventHandler handler : handlers) {
                handler.onConnectionLost();
                handler.onConnectionStateChanged(channel, STATE_RECONNECTING);
            }
        }

        @Override
        public void onWarning(int warn) {
            for (AGEventHandler handler : handlers) {
                handler.onRtcWarning(warn);
                // Every engine warning also reaches onChannelWarning with the remembered channel,
                // which is null if no join has succeeded.
                handler.onChannelWarning(channel, warn);
            }
        }

        @Override
        public void onError(int err) {
            for (AGEventHandler handler : handlers) {
                handler.onError2(err);
            }
        }
    };
}
