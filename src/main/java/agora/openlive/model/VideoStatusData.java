/*
 * Describes one participant tile in the video layout: uid, image, surface, media type, volume and
 * role.
 */
package agora.openlive.model;

import android.view.SurfaceView;

import java.lang.ref.SoftReference;

/**
 * One user shown in the video layout.
 */
public class VideoStatusData {
    public int uid;
    public String image;
    /**
     * A soft reference lets the surface be reclaimed under memory pressure, so get() may return
     * null and readers must check it.
     */
    public SoftReference<SurfaceView> surfaceRef;
    /**
     * 1 video, 2 voice only
     */
    public int mediaType;
    public int volume;
    /**
     * 0 patient, 1 expert, 2 consulting doctor
     */
    public int role;

    public VideoStatusData(int uid, String image, SoftReference<SurfaceView> surfaceRef, int mediaType, int volume, int role) {
        this.uid = uid;
        this.image = image;
        this.surfaceRef = surfaceRef;
        this.mediaType = mediaType;
        this.volume = volume;
        this.role = role;
    }
}
