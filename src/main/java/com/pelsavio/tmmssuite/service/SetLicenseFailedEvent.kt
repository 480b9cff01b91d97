/*
 * Carries nullable order, response, job and receipt details of a failed license set.
 */
package com.pelsavio.tmmssuite.service

class SetLicenseFailedEvent(
    val orderId: String?,
    val respCode: String?,
    val respError: String?,
    val jobId: String?,
    val receipt: String?
)
