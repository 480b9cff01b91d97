/*
 * Offers the same shared coroutine scope to apps that must extend MultiDexApplication; under its
 * SupervisorJob a failing child leaves its siblings running.
 */
package com.pelsavio.coroutines

import androidx.multidex.MultiDexApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

abstract class MultiDexCoroutinesScopeSupportApplication : MultiDexApplication() {
    @JvmField
    val applicationScope = CoroutineScope(SupervisorJob())
}
