package com.pelsavio.tmmssuite.license

/**
 * 內購通知類型
 */
data class IAPNotificationType(
    val EventTimeMillis : Long,
    val NotificationType: String,
)
