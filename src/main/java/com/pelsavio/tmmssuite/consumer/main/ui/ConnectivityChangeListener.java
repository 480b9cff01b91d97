package com.pelsavio.tmmssuite.consumer.main.ui;

import network.NotiScaner;

/**
 * The main screen's connectivity listener: when the device comes back on line, the license state
 * shown is refreshed and the popups held back are offered again.
 */
public final class ConnectivityChangeListener implements NotiScaner.Listener {
	public final TmmsSuiteComMainEntry entry;

	public ConnectivityChangeListener(TmmsSuiteComMainEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onConnectivityChanged(boolean connected) {
		if (!connected || entry.isFinishing()) {
			return;
		}
		if (entry.mMainUiHelper != null) {
			entry.mMainUiHelper.refreshLicenseState();
		}
		if (entry.mQueue != null) {
			entry.mQueue.showNextDialog();
		}
	}
}
