/*
 * Holds a rule identifier, empty until set, and a mutable list of finder objects that callers fill
 * through the returned reference.
 */
package com.pelsavio.tmmssuite.scan.internal.belroto.compose;

import java.util.ArrayList;

public final class ExtraRule {
    private final ArrayList<Object> finders = new ArrayList<>();
    private String id = "";

    public final ArrayList<Object> getFinders() {
        return this.finders;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }
}
