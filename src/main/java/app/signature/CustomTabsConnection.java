package app.signature;

import android.content.ComponentName;

import app.browser.TabsServiceConnection;
import app.quavalix.QuavaLixCallback;

import com.google.firebase.messaging.s_2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class CustomTabsConnection extends TabsServiceConnection {
    public final s_2 waitState;

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        QuavaLixCallback.logDebug("CustomTabsService is disconnected");
        s_2 state = this.waitState;
        ((AtomicReference) state.b).set(null);
        ((CountDownLatch) state.c).countDown();
    }

    public CustomTabsConnection(s_2 waitState) {
        super();
        this.waitState = waitState;
    }
}
