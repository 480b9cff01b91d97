package com.pelsavio.tmmssuite.tracker;

import android.net.Uri;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.pelsavio.android.base.log.Logger;
import com.tencent.mmkv.MMKV;

import appdata.Stores;

/**
 * Reads the install referrer from the store once, on the first launch, and keeps it with its
 * utm parameters in the referral store; then the first-launch flag is cleared so it is not asked
 * again. The application connects the client with this as its listener.
 */
public final class InstallReferrerTracker implements InstallReferrerStateListener {

	public static final String TAG = "InstallReferrerTracker";

	public InstallReferrerClient client;

	@Override
	public void onInstallReferrerSetupFinished(int responseCode) {
		InstallReferrerClient c = client;
		if (c == null) {
			return;
		}
		try {
			if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
				ReferrerDetails details = c.getInstallReferrer();
				save(details.getInstallReferrer(), details.getReferrerClickTimestampSeconds(),
						details.getInstallBeginTimestampSeconds());
			} else {
				Logger.log(TAG, "install referrer not available: " + responseCode);
			}
			// OK or a permanent answer (not supported, developer error): not asked again.
			if (responseCode != InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE) {
				Stores.getReferralStore().r("is_first_launch", false);
			}
		} catch (RemoteException e) {
			Logger.log(TAG, "install referrer failed: " + e);
		} finally {
			c.endConnection();
		}
	}

	@Override
	public void onInstallReferrerServiceDisconnected() {
		Logger.log(TAG, "install referrer service disconnected");
	}

	static void save(String referrer, long clickSeconds, long installSeconds) {
		MMKV store = Stores.getReferralStore();
		store.q("install_referrer", referrer != null ? referrer : "");
		store.p(clickSeconds, "referrer_click_time");
		store.p(installSeconds, "install_begin_time");
		if (referrer == null || referrer.isEmpty()) {
			return;
		}
		Uri uri = Uri.parse("http://referrer/?" + referrer);
		for (String key : new String[] {"utm_source", "utm_medium", "utm_campaign", "utm_term", "utm_content"}) {
			String value = uri.getQueryParameter(key);
			if (value != null) {
				store.q(key, value);
			}
		}
	}
}
