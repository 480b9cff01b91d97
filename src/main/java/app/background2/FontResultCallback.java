/*
 * Passes a finished FontResult on as a Consumer. Kind 0 hands it to one wrapped consumer, putting
 * an error result of -3 in place of null. Any other kind treats the target as a key, takes that
 * key's list out of FontLoader.pendingRequests under FontLoader.lock, and gives the result
 * unchanged to each listed consumer in order.
 */
package app.background2;

import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;
import androidx.core.util.Consumer;

public final class FontResultCallback implements Consumer {
    public final int kind;
    public final Object target;

    public final void deliver(FontResult fontResult) {
        switch (this.kind) {
            case 0:
                ((Consumer) this.target).accept(fontResult == null ? new FontResult(-3) : fontResult);
                return;
            default:
                ArrayList orDefault;
                synchronized (FontLoader.lock) {
                    SimpleArrayMap<String, ArrayList> pendingRequests = FontLoader.pendingRequests;
                    orDefault = (ArrayList) pendingRequests.getOrDefault((String) this.target, null);
                    if (orDefault == null) {
                        return;
                    }
                    // Removing the entry while still locked means a second result for the same key
                    // finds no list and notifies nobody.
                    pendingRequests.remove((String) this.target);
                }
                // Waiting callbacks are notified outside the lock.
                for (int i = 0; i < orDefault.size(); i++) {
                    ((Consumer) orDefault.get(i)).accept(fontResult);
                }
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                deliver((FontResult) obj);
                return;
            default:
                deliver((FontResult) obj);
                return;
        }
    }

    public FontResultCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
