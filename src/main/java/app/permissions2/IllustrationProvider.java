package app.permissions2;

import functions.SuspendFunction2;

/**
 * A permission page's request: invoke(activity, requestCode) asks for the page's permission
 * (a suspending function of the activity and the request code).
 */
public interface IllustrationProvider extends SuspendFunction2 {
}
