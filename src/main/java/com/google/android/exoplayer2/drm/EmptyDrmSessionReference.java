package com.google.android.exoplayer2.drm;

/**
 * Release of the empty DRM session reference: it holds no session, so there is nothing to
 * release.
 */
public final class EmptyDrmSessionReference {
    private EmptyDrmSessionReference() {
    }

    public static void release() {
        // The empty reference acquired nothing.
    }
}
