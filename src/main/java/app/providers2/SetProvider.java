/*
 * Resolves a set of providers into one set of values on first use. The constructor copies the
 * providers into pending; the first get calls each provider once in drain and publishes the
 * results in resolved. Later calls return read-only views of that same set.
 */
package app.providers2;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.inject.Provider;

public final class SetProvider implements Provider {
    public volatile Set resolved;


    public volatile Set pending;


    public SetProvider(Collection collection) {
        this.resolved = null;
        // Sets backed by ConcurrentHashMap reject null, so a null element in the given collection
        // throws here.
        this.pending = Collections.newSetFromMap(new ConcurrentHashMap());
        this.pending.addAll(collection);
    }

    public final synchronized void drain() {
        Iterator iterator = this.pending.iterator();
        Set set = Collections.newSetFromMap(new ConcurrentHashMap());

        while(iterator.hasNext()) {
            Provider provider = (Provider)iterator.next();
            // Values that are equal collapse into one element, and a provider returning null makes
            // add throw.
            set.add(provider.get());
        }

        // The result is published only after every provider has been called, so readers never see
        // a partly filled set.
        this.resolved = set;

        // pending is cleared after draining, so drain may run only once; a second call would fail
        // on the null set.
        this.pending = null;
    }

    @Override
    public final Object get() {
        // Double-checked on the volatile field: the lock is taken only until the first drain
        // finishes.
        if (this.resolved == null) {
            synchronized(this) {
                if (this.resolved == null) {
                    this.drain();
                }
            }
        }

        return Collections.unmodifiableSet(this.resolved);
    }
}
