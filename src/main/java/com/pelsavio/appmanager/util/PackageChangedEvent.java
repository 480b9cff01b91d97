package com.pelsavio.appmanager.util;

/**
 * Posted on the event bus when an installed package changes (ACTION_PACKAGE_CHANGED, for example a
 * component enabled or disabled), so the app lists refresh that package.
 */
public final class PackageChangedEvent {
	public final String packageName;
	public final int uid;

	public PackageChangedEvent(String packageName, int uid) {
		this.packageName = packageName;
		this.uid = uid;
	}

	@Override
	public String toString() {
		return "PackageChangedEvent(packageName=" + packageName + ", uid=" + uid + ")";
	}
}
