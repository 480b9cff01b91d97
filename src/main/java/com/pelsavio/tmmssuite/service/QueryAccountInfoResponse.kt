/*
 * Carries an account-info query result, every field nullable, including supported authentication
 * methods and passwordless email and SMS contact details.
 */
package com.pelsavio.tmmssuite.service

data class QueryAccountInfoResponse(
    val email: String?,
    val first_name: String?,
    val last_name: String?,
    val phone: String?,
    val social_google_id: String?,
    val social_apple_id: String?,
    val passwordless_email: String?,
    val support_auth_method: Array<String>?,
    val passwordless_sms_country_code: String?,
    val passwordless_sms_phone_number: String?
)
