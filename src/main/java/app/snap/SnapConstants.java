package app.snap;

/**
 * Flags of the intruder photo ("UNLOCK_APP_FAILURE_TAKE_PICTURE"): {@link #snapFlag} is the flag the
 * app-lock failure path reads before it asks for a picture (0: the default camera request).
 */
public final class SnapConstants {
    public static int snapFlag = 0;

    private SnapConstants() {
    }
}
