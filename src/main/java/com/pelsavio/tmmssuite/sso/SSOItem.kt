/*
 * Pairs a required access token with account details and an OIDC flag.
 */
package com.pelsavio.tmmssuite.sso

data class SSOItem(
    val is_oidc: Boolean,
    val credential_id: String?,
    val access_token: String,
    val account_info: SSOAccountItem
) {
}
