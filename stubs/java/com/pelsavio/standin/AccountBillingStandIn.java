/*
 * Stand-in for the app store's billing (Google Play Billing's client, which is not rebuilt here). There is no
 * app store on this machine: every SKU lookup is answered as the store answers where its billing is not
 * available (BillingResponseCode.BILLING_UNAVAILABLE), so nothing is offered and nothing is bought: the device
 * stays unpaid. Only a test's own call may set another answer.
 */
package com.pelsavio.standin;

import billing.BillingResult;

import java.util.List;

public final class AccountBillingStandIn {
	/** The store's response code for "billing is not available on this device". */
	public static final int BILLING_UNAVAILABLE = 3;

	/** The answer to every SKU lookup (a store response code); a test may set another. */
	public static volatile int skuLookupAnswer = BILLING_UNAVAILABLE;

	private AccountBillingStandIn() {
	}

	/** The store's answer to a lookup of the SKUs' details. */
	public static BillingResult querySkuDetails(List<?> skus) {
		int code = skuLookupAnswer;
		return new BillingResult(code, code == 0 ? "" : "no app store here: " + skus + " not offered, nothing bought");
	}
}
