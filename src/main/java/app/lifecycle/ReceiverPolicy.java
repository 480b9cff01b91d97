/*
 * Policy checks: isBlocked drops single filter actions, and isAllowed judges a receiver by its
 * ActivityInfo.
 */
package app.lifecycle;

import android.content.pm.ActivityInfo;

public interface ReceiverPolicy {
    boolean isAllowed(ActivityInfo activityInfo);

    boolean isBlocked(String str);
}
