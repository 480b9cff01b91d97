/*
 * Carries a user's optional first name, last name and email.
 */
package com.pelsavio.tmmssuite.sso

data class SSOAccountItem(
    val first_name: String?,
    val last_name: String?,
    val email: String?
)
