/*
 * Wraps a set of values as a ServiceKey; the set is stored as given.
 */
package app.providers2;

import java.util.Set;

import app.events.ServiceKey;

public final class ValueSet implements ServiceKey {

    public final Set values;

    public ValueSet(Set values) {
        this.values = values;
    }
}
