/*
 * Runs FlowCollectCoroutine for the fragment inside CrossPromotion's lifecycle-bound block.
 */
package app.scanner2

import app.lifecycle.CrossPromotion

suspend fun StateObserverCoroutine(owner: ScanSettingsFragment) {
    val b = owner
    CrossPromotion.runOnLifecycle(b) {
        FlowCollectCoroutine(b)
    }
}
