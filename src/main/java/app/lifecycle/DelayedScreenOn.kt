/*
 * Suspends two seconds, then calls FeatureFlags.stopTimer unless cancelled meanwhile.
 */
package app.lifecycle

import kotlinx.coroutines.delay
import jalnobex.FeatureFlags

suspend fun delayedScreenOn() {
    delay(2_000L)
    FeatureFlags.stopTimer()
}
