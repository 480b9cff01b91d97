package com.pelsavio.tmmssuite.wtp

import androidx.annotation.Keep
import bh.ServiceLocator
import fh.ProtectionManagerImpl

class WtpManager {
    @Keep
    companion object {
        /**
         * The getter re-reads ProtectionManagerImpl.instance on every access instead of caching it
         * in a field.
         */
        val instance: ServiceLocator
            get() = ProtectionManagerImpl.instance
    }
}
