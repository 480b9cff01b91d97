/*
 * Gives Java callers a kept static CallManager.getInstance() that returns the shared provider held
 * by CallManagerSingleton.
 */
package com.pelsavio.callblock

import androidx.annotation.Keep
import app.callblock2.CallManagerProvider
import app.callblock2.CallManagerSingleton

@Keep class CallManager {
    @Keep
    companion object {
        @JvmStatic
        fun getInstance(): CallManagerProvider {
            return CallManagerSingleton.instance
        }
    }
}
