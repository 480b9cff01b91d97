package app.applock.lockscreen;

import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.ApplockScreenViewOIDC;

import app.core2.TmmsLogger2;
import kotlin.Unit;
import kotlin.jvm.functions.Function6;

/**
 * Receives the account verification outcome started from the OIDC lock screen's forgot dialog.
 * Only the second argument (Boolean success) and the sixth (Integer result code) are read: a
 * verified account unlocks the screen; a failure leaves it locked.
 */
public final class AuthResultCallback implements Function6<Object, Object, Object, Object, Object, Object, Unit> {
    public final ApplockScreenViewOIDC view;

    public AuthResultCallback(ApplockScreenViewOIDC view) {
        this.view = view;
    }

    @Override
    public final Unit invoke(Object activity, Object result, Object str, Object str2, Object str3, Object code) {
        boolean success = result instanceof Boolean && ((Boolean) result).booleanValue();
        TmmsLogger2.debugTagged("ApplockScreenViewOIDC", "verify auth result: " + success + ", code: " + code);
        if (success) {
            view.onUnlocked();
        }
        return Unit.INSTANCE;
    }
}
