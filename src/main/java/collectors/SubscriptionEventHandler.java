package collectors;

import android.app.Activity;

import app.core2.TmmsLogger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Collects app.sso.SubscriptionEvent for a licence-entry screen (InputAKActivity): the event is
 * sent when the main screen takes over with the known subscription state, so the screen that
 * started the flow closes itself (as SetUpAccountDialog / SsoLoginActivity do).
 */
public final class SubscriptionEventHandler implements Function1<Object, Unit> {
    public final Activity activity;
    public final int kind;

    public SubscriptionEventHandler(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object event) {
        TmmsLogger2.debugTagged("SubscriptionEventHandler", "subscription event " + event + ", closing " + activity);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        return Unit.INSTANCE;
    }
}
