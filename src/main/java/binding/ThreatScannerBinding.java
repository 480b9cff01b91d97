package binding;

import android.widget.FrameLayout;

/**
 * View binding of layout threat_scanner_main (the security scan screen): its root, the
 * permission alert bar's own binding (a PermissionAlertBinding, kept untyped as its callers cast
 * it), and the frames holding the settings and status fragments.
 */
public final class ThreatScannerBinding {
	public final FrameLayout root;
	public final Object permissionAlert;
	public final FrameLayout threatSettingFragment;
	public final FrameLayout threatStatusFragment;

	public ThreatScannerBinding(FrameLayout root, Object permissionAlert, FrameLayout threatSettingFragment, FrameLayout threatStatusFragment) {
		this.root = root;
		this.permissionAlert = permissionAlert;
		this.threatSettingFragment = threatSettingFragment;
		this.threatStatusFragment = threatStatusFragment;
	}

	public FrameLayout getRoot() {
		return root;
	}
}
