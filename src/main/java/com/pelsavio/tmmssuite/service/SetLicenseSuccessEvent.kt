/*
 * Carries the nullable order ID and receipt of a successful license set.
 */
package com.pelsavio.tmmssuite.service

class SetLicenseSuccessEvent(
    val orderId: String?,
    val receipt: String?
)
