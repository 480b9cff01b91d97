package app.host;

import android.content.Context;

import app.applock2.AppLockHostCallback;
import app.applock4.LockScreenView;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenView;

/**
 * App lock host bound to a context: builds the standard lock screen view over a locked app.
 */
public class HostCallbackImpl implements AppLockHostCallback {
    public final Context context;

    public HostCallbackImpl(Context context) {
        this.context = context;
    }

    @Override
    public LockScreenView createLockScreen(Context context, String pkgName, String className) {
        return new AppLockScreenView(context, pkgName, className, true, false, this);
    }
}
