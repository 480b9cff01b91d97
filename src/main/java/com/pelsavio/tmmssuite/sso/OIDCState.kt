/*
 * Holds a signed-in user's identity and, when built with an access token, fills any blank name,
 * email or account-id field from the token's claims.
 */
package com.pelsavio.tmmssuite.sso

import app.oidc.TokenClaims

data class OIDCState(
    val accessToken: String?,
    var consumerAccountId: String?,
    var first_name: String?,
    var last_name: String?,
    var account: String?,
) {
    init {
        // Without a token, every field keeps the value it was passed.
        if (!accessToken.isNullOrEmpty()) {
            // Fill in any missing field from the access token's claims
            if (account.isNullOrEmpty() || last_name.isNullOrEmpty() || first_name.isNullOrEmpty() || consumerAccountId.isNullOrEmpty()) {
                // Any parse or claim-read error is printed and swallowed, so construction never
                // throws; unfilled fields keep their given values.
                try {
                    val tcm = TokenClaims.parse(accessToken)
                    try {
                        val map = tcm.claims
                        if (account.isNullOrEmpty()) {
                            // A null or "" field takes the claim's string; if the claim is absent
                            // it becomes null, so an "" account turns into null.
                            account = map?.get("email")?.toString()
                        }
                        if (first_name.isNullOrEmpty()) {
                            first_name = map?.get("FirstName")?.toString()
                        }
                        if (last_name.isNullOrEmpty()) {
                            last_name = map?.get("LastName")?.toString()
                        }
                        if (consumerAccountId.isNullOrEmpty()) {
                            consumerAccountId = map?.get("ConsumerAccountID")?.toString()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
