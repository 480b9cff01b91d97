/*
 * Call-log observer whose onChange only calls the base method, so a reported change triggers no
 * further work.
 */
package app.callblock2;

import android.database.ContentObserver;
import android.os.Handler;

public final class CallLogObserver extends ContentObserver {
    public CallLogObserver(Handler handler) {
        super(handler);
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }
}
