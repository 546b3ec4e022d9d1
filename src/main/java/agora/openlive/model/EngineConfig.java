/*
 * Plain holder that WorkerThread writes when it sets a profile or joins a channel.
 */
package agora.openlive.model;

/**
 * The video engine's current settings and the local user's state in the channel.
 */
public class EngineConfig {
    /**
     * Written by both configureProfile and configure.
     */
    public int videoProfile;
    /**
     * the local uid, once the channel is joined
     */
    public int uid;
    /**
     * local video: 1 on, 2 off
     */
    public int videoState = 1;
}
