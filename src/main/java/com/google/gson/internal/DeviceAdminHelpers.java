package com.google.gson.internal;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelsavio.tmmssuite.consumer.main.ui.IntroPricePopActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.tencent.mmkv.MMKV;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.icon.LicenseExpiry;
import app.prefs.AppPrefs;
import app.web.RemoteConfigStore;
import debugmenu.RemoteConfigInfo;

/**
 * The program's shared helpers: the device administrator checks of lost-device protection, the
 * intents that open the security hub from its notifications, the main screen's licence notices,
 * keeping the remote config values, and small companion objects told apart by their id.
 */
public final class DeviceAdminHelpers
{
	/** The application id, for intents made without a context. */
	public static final String APPLICATION_ID = "com.pelsavio.tmmssuite.oemnttw.jp";

	/** Class name of the app's device administrator receiver. */
	public static final String DEVICE_ADMIN_RECEIVER = "com.pelsavio.tmmssuite.featurelocker.receiver.TMMSDeviceAdminReceiver";

	/** Class name of the security hub screen. */
	public static final String HUB_ACTIVITY = "com.pelsavio.tmmssuite.consumer.hub.ui.HubMainEntry";

	/** A shared companion object (set by the screens that need one). */
	public static DeviceAdminHelpers shared;

	/** The device administrator receiver given at start-up ({@link #setUpDeviceAdmin}). */
	public static volatile ComponentName adminComponent;

	/** Which companion this is. */
	public final int id;

	/** A second value of the companion. */
	public final int value;

	public DeviceAdminHelpers(int id) {
		this(id, 0);
	}

	public DeviceAdminHelpers(int id, int value) {
		this.id = id;
		this.value = value;
	}

	private static ComponentName admin(Context context) {
		ComponentName component = adminComponent;
		if (component == null) {
			component = new ComponentName(context.getPackageName(), DEVICE_ADMIN_RECEIVER);
		}
		return component;
	}

	/**
	 * Sets up the device administrator of lost-device protection: the receiver class (null keeps
	 * the one set before, or the app's own).
	 */
	public static void setUpDeviceAdmin(Context context, Class<?> receiverClass) {
		if (receiverClass != null) {
			adminComponent = new ComponentName(context.getApplicationContext() != null ? context.getApplicationContext() : context, receiverClass);
		} else if (adminComponent == null) {
			adminComponent = new ComponentName(context.getPackageName(), DEVICE_ADMIN_RECEIVER);
		}
	}

	/** Whether the app is an active device administrator (needed to lock and wipe). */
	public static boolean isDeviceAdminActive(Context context) {
		if (context == null) {
			return false;
		}
		DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		return dpm != null && dpm.isAdminActive(admin(context));
	}

	/**
	 * The intent that opens the security hub from one of its notifications; the type (1 products
	 * not installed, 2 account, 3 personal information leak) says which.
	 */
	public static Intent hubNotificationIntent(int notificationType) {
		Context context = AppGlobals.appContext;
		String pkg = context != null ? context.getPackageName() : APPLICATION_ID;
		Intent intent = new Intent().setComponent(new ComponentName(pkg, HUB_ACTIVITY));
		intent.putExtra("notification_type", notificationType);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	/**
	 * Before the app is uninstalled: it stops being a device administrator (the system refuses to
	 * uninstall an active one).
	 */
	public static void removeDeviceAdmin(Context context) {
		if (context == null) {
			return;
		}
		DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName component = admin(context);
		if (dpm != null && dpm.isAdminActive(component)) {
			TmmsLogger2.debugTagged("Uninstall", "remove device admin before uninstall");
			dpm.removeActiveAdmin(component);
		}
	}

	/**
	 * The main screen was resumed with a licence: once the licence has run out, the "licence
	 * expired" notice shows, at most once a day.
	 */
	public static void h(TmmsSuiteComMainEntry entry) {
		if (entry == null || entry.isFinishing()) {
			return;
		}
		NetworkJobManager.LicenseInformation info = NetworkJobManager.getInstance(entry).getLicenseStatus();
		if (info == null) {
			return;
		}
		int days = LicenseExpiry.getDaysUntilExpire(info);
		if (days >= 0) {
			return;
		}
		MMKV prefs = AppPrefs.preferences;
		long now = System.currentTimeMillis();
		long last = prefs.getLong("last_expired_notify_time", 0L);
		if (now - last < 86400000L && now >= last) {
			return;
		}
		prefs.putInt("last_expired_notify_index", prefs.getInt("last_expired_notify_index", 0) + 1);
		prefs.putLong("last_expired_notify_time", now);
		Toast.makeText(entry, R.string.license_expired, Toast.LENGTH_LONG).show();
	}

	/** Opens the intro-price offer over the activity, with where it came from and its SKU. */
	public static void g(Activity activity, String source, String sku) {
		IntroPricePopActivity.go(activity, source, sku);
	}

	/**
	 * Keeps the remote config values (RemoteConfigStore.configItems, as fetched or as edited in the
	 * debug menu) in their store; a value of null removes the key.
	 */
	public static void saveRemoteConfig() {
		MMKV store = RemoteConfigStore.store;
		for (RemoteConfigInfo item : RemoteConfigStore.configItems) {
			if (item.value == null) {
				store.removeValueForKey(item.configKey);
			} else {
				store.encode(item.configKey, item.value);
			}
		}
		RemoteConfigStore.initialized = true;
	}
}
