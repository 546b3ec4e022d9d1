/*
 * Runs RtcEngine.create on its own thread and hands the engine back under this object's lock.
 * Callers must start() the thread and then waitForReady() before any other method, since the
 * others use rtcEngine directly. The engine reports events to the MyEngineEventHandler owned here.
 * EngineConfig records the profile and uid this class sets.
 */
package agora.openlive.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.SurfaceView;

import io.agora.rtc.RtcEngine;

/**
 * Creates the video engine off the main thread (start, then waitForReady) and drives it: profile,
 * local preview, joining a channel.
 */
public class WorkerThread extends Thread {
    private final Context context;
    private final EngineConfig engineConfig = new EngineConfig();
    private final MyEngineEventHandler eventHandler = new MyEngineEventHandler();
    private RtcEngine rtcEngine;
    private boolean ready;

    public WorkerThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The engine is created outside the lock. Only the handoff below needs it.
        RtcEngine engine = RtcEngine.create(context, appId(), eventHandler.rtcEventHandler);
        // Publishing and notifyAll happen under the lock that waitForReady waits on, so a waiter
        // always sees rtcEngine set once ready is true.
        synchronized (this) {
            rtcEngine = engine;
            ready = true;
            notifyAll();
        }
    }

    /**
     * The App ID the application declares as meta-data "AGORA_APP_ID".
     */
    private String appId() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null when the manifest has no meta-data at all.
            return info.metaData != null ? info.metaData.getString("AGORA_APP_ID") : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public synchronized void waitForReady() {
        // The loop rechecks ready after every wakeup. If the thread is interrupted, it returns
        // early with the interrupt flag restored, and rtcEngine may still be null.
        while (!ready) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Not synchronized: only reliable after waitForReady returned with the engine ready.
     */
    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public EngineConfig getEngineConfig() {
        return engineConfig;
    }

    public MyEngineEventHandler getEventHandler() {
        return eventHandler;
    }

    /**
     * Sets the client role (1 broadcaster, 2 audience) and the video profile.
     */
    public void configureProfile(int clientRole, int videoProfile) {
        // The chosen profile is recorded before the engine calls.
        engineConfig.videoProfile = videoProfile;
        rtcEngine.setChannelProfile(1);
        rtcEngine.setClientRole(clientRole);
        rtcEngine.setVideoProfile(videoProfile, false);
    }

    /**
     * Brings the engine back to idle with this profile: the channel, if joined, is left.
     */
    public void configure(int videoProfile) {
        rtcEngine.leaveChannel();
        engineConfig.videoProfile = videoProfile;
        rtcEngine.setVideoProfile(videoProfile, false);
    }

    /**
     * Starts (with its view) or stops the local camera preview.
     */
    public void setupView(boolean start, SurfaceView view, int uid) {
        // Only start decides what happens here; view and uid aren't passed to the engine.
        if (start) {
            rtcEngine.startPreview();
        } else {
            rtcEngine.stopPreview();
        }
    }

    public void joinChannel(String token, String channel, int uid) {
        rtcEngine.joinChannel(token, channel, "", uid);
        // The uid is recorded as soon as the join is requested, before onJoinChannelSuccess
        // confirms it.
        engineConfig.uid = uid;
    }
}
