package com.pelsavio.appmanager.util;

/**
 * Posted on the event bus when a package was added (ACTION_PACKAGE_ADDED), so the app
 * lists update; reason 1 means the package is gone for good (not being replaced), 0 that it is
 * not known.
 */
public final class PackageAddedEvent {
	public final String packageName;
	public final int reason;

	public PackageAddedEvent(String packageName) {
		this(packageName, 0);
	}

	public PackageAddedEvent(String packageName, int reason) {
		this.packageName = packageName;
		this.reason = reason;
	}

	@Override
	public String toString() {
		return "PackageAddedEvent(packageName=" + packageName + ", reason=" + reason + ")";
	}
}
