/*
 * Declares the video engine events a screen can follow. Every method has an empty default, so an
 * implementer overrides only what it needs, and MyEngineEventHandler can call all of them on every
 * registered handler. Some names differ from the engine's own callbacks. onUserOffline2, onError2
 * and onRtcStatsUpdate receive the engine's onUserOffline, onError and onRtcStats.
 * onConnectionStateChanged is raised by the dispatcher itself, next to join, rejoin, leave and
 * connection loss.
 */
package agora.openlive.model;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The video engine's events, as MyEngineEventHandler hands them on; a handler overrides those it
 * needs.
 */
public interface AGEventHandler {

    default void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    default void onRejoinSuccess(String channel, int uid, int elapsed) {
    }

    default void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
    }

    default void onUserJoined(int uid, int elapsed) {
    }

    default void onUserOffline2(int uid, int reason) {
    }

    default void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    default void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    }

    default void onUserMuteAudio(int uid, boolean muted) {
    }

    default void onUserMuteVideo(int uid, boolean muted) {
    }

    default void onUserEnableVideo(int uid, boolean enabled) {
    }

    default void onRtcStatsUpdate(IRtcEngineEventHandler.RtcStats stats) {
    }

    default void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    default void onLastmileQuality(int quality) {
    }

    default void onAudioRouteChanged(int routing) {
    }

    default void onConnectionLost() {
    }

    /**
     * the channel is joined again after the connection was lost
     */
    default void onConnectionRecovered() {
    }

    /**
     * As MyEngineEventHandler passes it, state is 3 after a join or rejoin, 1 after leaving and 4
     * after the connection is lost. channel is null until the first join succeeds.
     */
    default void onConnectionStateChanged(String channel, int state) {
    }

    default void onRtcWarning(int warn) {
    }

    default void onChannelWarning(String channel, int warn) {
    }

    default void onError2(int err) {
    }

    default void onVideoStats(int uid, int delay, int receivedBitrate) {
    }
}
