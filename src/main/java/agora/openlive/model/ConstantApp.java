/*
 * Holds constants shared by the live video screens.
 */
package agora.openlive.model;

public class ConstantApp {
    /**
     * The engine's video profiles a user may pick ("pref_profile_index"): 120p, 180p, 240p, 360p,
     * 480p, 720p.
     */
    public static final int[] VIDEO_PROFILES = {0, 10, 20, 30, 40, 50};
}
