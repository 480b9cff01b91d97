package com.pelsavio.tmmssuite.featurelocker.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;

import com.pelsavio.android.base.log.Logger;

import androidx.lifecycle.ActionDispatcher;
import event.PasswordFailedEvent;
import event.UninstallCheckEvent;
import eventbus.EventBuses;

/**
 * The app's device administrator (lost-device protection: remote lock and wipe, uninstall
 * protection). Declared in the manifest with BIND_DEVICE_ADMIN and its policies; LdpUtils checks
 * whether it is active. A wrong lock-screen password is posted as a PasswordFailedEvent.
 */
public class TMMSDeviceAdminReceiver extends DeviceAdminReceiver {

	public static final String TAG = "DeviceAdmin";

	@Override
	public void onEnabled(Context context, Intent intent) {
		Logger.log(TAG, "device admin enabled");
	}

	@Override
	public void onDisabled(Context context, Intent intent) {
		Logger.log(TAG, "device admin disabled");
	}

	/**
	 * Uninstall protection: giving up device administration is the step before the app can be
	 * uninstalled, so the request is checked (ActionDispatcher.UninstallCheck locks the device when
	 * the protection is on and working).
	 */
	@Override
	public CharSequence onDisableRequested(Context context, Intent intent) {
		Logger.log(TAG, "device admin disable requested");
		ActionDispatcher.UninstallCheck.invoke(new UninstallCheckEvent());
		return super.onDisableRequested(context, intent);
	}

	@Override
	public void onPasswordFailed(Context context, Intent intent) {
		Logger.log(TAG, "password failed");
		EventBuses.getDefault().post(new PasswordFailedEvent());
	}

	@Override
	public void onPasswordFailed(Context context, Intent intent, UserHandle user) {
		onPasswordFailed(context, intent);
	}
}
