/*
 * A Handler that ignores every message it receives, since handleMessage is empty.
 */
package app.devicescan;

import android.os.Handler;
import android.os.Message;

public final class ScanHandler extends Handler {
    @Override
    public final void handleMessage(Message message) {
    }
}
