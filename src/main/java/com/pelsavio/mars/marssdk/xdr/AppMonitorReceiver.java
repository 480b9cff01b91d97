package com.pelsavio.mars.marssdk.xdr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelsavio.mars.marssdk.scan.ScanEngine;

/**
 * Registered at run time by SystemUtil.startAppMonitor for package added, removed, replaced and
 * changed broadcasts: hands each one to the engine as a behaviour event (source SYSTEM, event
 * INSTALL or UNINSTALL, target the package).
 */
public class AppMonitorReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}
		Uri data = intent.getData();
		String packageName = data != null ? data.getSchemeSpecificPart() : null;
		if (packageName == null) {
			return;
		}
		ScanEngine.X_BEHAVIOR_TYPE behavior;
		switch (intent.getAction()) {
			case Intent.ACTION_PACKAGE_REMOVED:
				if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
					return;
				}
				behavior = ScanEngine.X_BEHAVIOR_TYPE.UNINSTALL;
				break;
			case Intent.ACTION_PACKAGE_ADDED:
			case Intent.ACTION_PACKAGE_REPLACED:
				behavior = ScanEngine.X_BEHAVIOR_TYPE.INSTALL;
				break;
			case Intent.ACTION_PACKAGE_CHANGED:
				behavior = ScanEngine.X_BEHAVIOR_TYPE.ENABLE;
				break;
			default:
				return;
		}
		Bundle bundle = new Bundle();
		bundle.putString(ScanEngine.X_BUNDLE_KEY.SOURCE.name(), ScanEngine.X_OBJ_TYPE.SYSTEM.name());
		bundle.putString(ScanEngine.X_BUNDLE_KEY.EVENT.name(), behavior.name());
		bundle.putString(ScanEngine.X_BUNDLE_KEY.TARGET.name(), packageName);
		bundle.putString(ScanEngine.X_OBJ_ATTR.PACKAGE_NAME.name(), packageName);
		try {
			ScanEngine.getInstance().sendEvent(bundle);
		} catch (Throwable t) {
			// the engine is not available in this process
		}
	}
}
