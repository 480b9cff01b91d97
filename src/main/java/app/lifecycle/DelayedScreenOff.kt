/*
 * After a two-second suspend, calls FeatureFlags.stopTimer unless cancelled meanwhile.
 */
package app.lifecycle

import kotlinx.coroutines.delay
import jalnobex.FeatureFlags

suspend fun delayedScreenOff() {
    delay(2_000L)
    FeatureFlags.stopTimer()
}
