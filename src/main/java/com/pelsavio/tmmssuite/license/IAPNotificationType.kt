package com.pelsavio.tmmssuite.license

/**
 * 內購通知類型
 */
data class IAPNotificationType(
    val EventTimeMillis : Long,
    val NotificationType: String,
) {
    /** The type as the code reads it (the server's JSON calls it NotificationType). */
    @get:JvmName("notificationTypeValue")
    val notificationType: String get() = NotificationType
}
