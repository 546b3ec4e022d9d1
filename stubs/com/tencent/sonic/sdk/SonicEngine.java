/* Stand-in for Tencent VasSonic (com.tencent.sonic.sdk): the process-wide engine that creates sessions for
 * Sonic URLs. */
package com.tencent.sonic.sdk;

public class SonicEngine {
    private static SonicEngine sInstance;
    private final SonicRuntime runtime;

    private SonicEngine(SonicRuntime runtime) {
        this.runtime = runtime;
    }

    /**
     * The config is ignored in this stub, whereas VasSonic's engine keeps it for its sessions.
     */
    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (sInstance == null) {
            sInstance = new SonicEngine(runtime);
        }
        return sInstance;
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return sInstance != null;
    }

    public static synchronized SonicEngine getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("SonicEngine.createInstance must be called first");
        }
        return sInstance;
    }

    /** A started session for url, or null when the runtime does not treat url as a Sonic URL. */
    public SonicSession createSession(String url, SonicSessionConfig sessionConfig) {
        if (url == null || !runtime.isSonicUrl(url)) {
            return null;
        }
        SonicSession session = new SonicSession(url, sessionConfig, runtime);
        session.start();
        return session;
    }
}
