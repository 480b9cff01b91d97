package app.constants2;

import java.util.HashSet;

/**
 * Told by the pay guard data layer which packages are trusted once they have been loaded, so
 * overlays drawn by them are not reported.
 */
public interface OverlayListener {
    void setIgnoredPackages(HashSet packages);
}
