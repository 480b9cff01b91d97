package com.pelsavio.tmmssuite.consumer.main.ui;

/**
 * Posted when the license transfer screen goes away, so that screens waiting on the transfer
 * stop waiting.
 */
public final class TransferLicenseDestroyTask {
	public final long time = System.currentTimeMillis();
}
