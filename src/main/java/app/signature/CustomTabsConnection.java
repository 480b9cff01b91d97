/*
 * Reports a Custom Tabs service connection to a thread waiting on waitState. On connect it stores
 * the client in the AtomicReference held in field b and counts down the CountDownLatch in field c.
 * On disconnect it stores null instead, so the waiter is released either way. When it wakes, it
 * reads null or the client.
 */
package app.signature;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import app.quavalix.QuavaLixCallback;

import com.google.firebase.messaging.FourValueHolder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class CustomTabsConnection extends CustomTabsServiceConnection {
    public final FourValueHolder waitState;

    @Override
    public final void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        QuavaLixCallback.logDebug("CustomTabsService is connected");
        ((AtomicReference) this.waitState.b).set(client);
        ((CountDownLatch) this.waitState.c).countDown();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        QuavaLixCallback.logDebug("CustomTabsService is disconnected");
        // The reference is set before the latch is released, so a thread woken by countDown always
        // sees the new value.
        FourValueHolder state = this.waitState;
        ((AtomicReference) state.b).set(null);
        ((CountDownLatch) state.c).countDown();
    }

    public CustomTabsConnection(FourValueHolder waitState) {
        super();
        this.waitState = waitState;
    }
}
