package scanner;

import android.text.TextUtils;

import app.scanner.BillingScanManager;
import jalnobex.A11yEventInfo;
import jalnobex.AppLockEventListener;

/**
 * The pay guard's foreground listener, registered by MainService in the foreground-app registry
 * (FeatureFlags.listeners, polled every 350 ms): it tells the billing scan manager which app came
 * to the front, so that a banking app is checked when it opens, and forgets it on reset.
 */
public final class BillingTask implements AppLockEventListener {

	public final BillingScanManager manager;

	public BillingTask(BillingScanManager manager) {
		this.manager = manager;
	}

	@Override
	public void onEvent(A11yEventInfo info) {
		if (info == null || TextUtils.isEmpty(info.packageName) || "none".equals(info.packageName)) {
			return;
		}
		String pkg = info.packageName;
		if (pkg.equals(BillingScanManager.Companion.getLastPackage())) {
			return;
		}
		BillingScanManager.Companion.setLastPackage(pkg);
		synchronized (manager) {
			manager.setScanPackage(pkg);
		}
	}

	@Override
	public void onReset() {
		BillingScanManager.Companion.setLastPackage(null);
		synchronized (manager) {
			manager.setScanPackage(null);
		}
	}
}
