package nss;

import com.tencent.mmkv.MMKV;

/**
 * NSS state kept in MMKV: the licence's entitlement package (package_id, package_name, stored by
 * the licence request) and whether the main screen's NSS tip was shown. A licence with an
 * entitlement package is an NSS licence (its licence type then gets "_NSS").
 */
public final class NssStatus {
	public static final MMKV store = MMKV.mmkvWithID("nss_status");

	private NssStatus() {
	}

	/** The licence carries an entitlement package. */
	public static boolean isNss() {
		String packageId = store.decodeString("package_id", null);
		return packageId != null && !packageId.isEmpty();
	}

	public static boolean isEnabled() {
		return isNss();
	}

	public static String getPackageName() {
		return store.decodeString("package_name", "");
	}
}
