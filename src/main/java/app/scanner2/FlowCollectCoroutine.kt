/*
 * Refreshes the view model's state, then passes each levelFlow value to UiStateCollector.
 */
package app.scanner2

import landedor.UiStateCollector

suspend fun FlowCollectCoroutine(owner: ScanSettingsFragment) {
    owner.viewModel.refreshState()
    owner.viewModel.levelFlow.collect(UiStateCollector(owner, 2))
}
