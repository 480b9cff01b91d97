package com.pelsavio.tmmssuite.tracker;

/**
 * How the purchase screen sells, as last decided when it opened: 2 through the app store's
 * in-app billing, 3 without it (the buy button leads to the web store); 0 before any decision.
 */
public final class PurchaseStatus {
	public static volatile int mode = 0;

	private PurchaseStatus() {
	}
}
