/*
 * Exposes ProtectionManagerImpl.INSTANCE as a ServiceLocator through a static companion getter,
 * read again on every access.
 */
package com.pelsavio.tmmssuite.wtp

import androidx.annotation.Keep
import locator.ServiceLocator
import wtp.ProtectionManagerImpl

class WtpManager {
    @Keep
    companion object {
        @JvmStatic
        val instance: ServiceLocator
            get() = ProtectionManagerImpl.INSTANCE
    }
}
