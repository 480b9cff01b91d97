package icon;

import android.content.pm.PackageManager;

/**
 * Enabled states of the launcher icon components, as PackageManager takes them.
 */
public final class IconState {
    public static final int DEFAULT = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
    public static final int ENABLED = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    public static final int DISABLED = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

    private IconState() {
    }
}
