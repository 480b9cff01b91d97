package com.pelsavio.appmanager.util;

/**
 * Posted on the event bus when a package was removed (ACTION_PACKAGE_REMOVED), so the app
 * lists update; reason 1 means the package is gone for good (not being replaced), 0 that it is
 * not known.
 */
public final class PackageRemovedEvent {
	public final String packageName;
	public final int reason;

	public PackageRemovedEvent(String packageName) {
		this(packageName, 0);
	}

	public PackageRemovedEvent(String packageName, int reason) {
		this.packageName = packageName;
		this.reason = reason;
	}

	@Override
	public String toString() {
		return "PackageRemovedEvent(packageName=" + packageName + ", reason=" + reason + ")";
	}
}
