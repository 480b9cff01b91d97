package app.allowlist

import overlay.OverlayDetector
import java.util.Collections

/**
 * Packages that the scans flagged on this device. unsafePackages is the set that Pay Guard's
 * overlay detection watches (OverlayDetector's), so an app found by the real-time scan is watched
 * at once; puaPackages holds the ones found as potentially unwanted; trackedPackages every package
 * that any of them holds.
 */
object AllowlistRules {
    @JvmStatic
    val unsafePackages: MutableSet<Any?>
        @Suppress("UNCHECKED_CAST")
        get() = OverlayDetector.unsafePackages as MutableSet<Any?>

    @JvmField
    val puaPackages: MutableSet<String> = Collections.synchronizedSet(HashSet())

    @JvmStatic
    val trackedPackages: Set<Any?>
        get() = HashSet<Any?>().apply {
            addAll(unsafePackages)
            addAll(puaPackages)
        }
}
