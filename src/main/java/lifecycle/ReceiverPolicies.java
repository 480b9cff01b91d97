package lifecycle;

import android.content.pm.ActivityInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.lifecycle.ReceiverPolicy;

/**
 * The policies for registering the manifest's receivers again at run time. The default one takes
 * every enabled receiver and leaves out the actions a receiver registered at run time can never
 * get (they are sent before the app runs, or only to the manifest entry), so those keep going to
 * the manifest receivers alone.
 */
public final class ReceiverPolicies {
    private static final Set<String> MANIFEST_ONLY_ACTIONS = new HashSet<>(Arrays.asList(
            "android.intent.action.BOOT_COMPLETED",
            "android.intent.action.LOCKED_BOOT_COMPLETED",
            "android.intent.action.QUICKBOOT_POWERON",
            "android.intent.action.MY_PACKAGE_REPLACED"));

    private static final ReceiverPolicy DEFAULT = new ReceiverPolicy() {
        @Override
        public boolean isAllowed(ActivityInfo activityInfo) {
            return activityInfo == null || activityInfo.enabled;
        }

        @Override
        public boolean isBlocked(String action) {
            return action == null || MANIFEST_ONLY_ACTIONS.contains(action);
        }
    };

    private ReceiverPolicies() {
    }

    public static ReceiverPolicy getDefault() {
        return DEFAULT;
    }
}
