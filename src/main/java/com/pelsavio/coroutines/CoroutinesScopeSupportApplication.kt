/*
 * Gives Application subclasses one shared coroutine scope; its SupervisorJob keeps a failing child
 * from cancelling its siblings.
 */
package com.pelsavio.coroutines

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

abstract class CoroutinesScopeSupportApplication: Application() {
    @JvmField
    val applicationScope = CoroutineScope(SupervisorJob())
}
