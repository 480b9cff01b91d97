/*
 * Runs WorkSpecRecord for the fragment inside CrossPromotion's lifecycle-bound block.
 */
package app.scanner2

import app.lifecycle.CrossPromotion

suspend fun ObserveStateCoroutine(owner: ScanSettingsFragment) {
    CrossPromotion.runOnLifecycle(owner) {
        WorkSpecRecord(owner)
    }
}
