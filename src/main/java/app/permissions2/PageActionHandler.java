package app.permissions2;

import android.app.Activity;

import functions.ActivityTripleAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * How a permission page asks for its permission itself (for example with a guide dialog):
 * invoke(activity, onRequest, onFallback); PermissionDialogLambda's dialogs are such handlers.
 */
public interface PageActionHandler extends ActivityTripleAction<Activity, Function0<Unit>, Function0<Unit>, Unit> {
}
