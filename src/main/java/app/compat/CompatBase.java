package app.compat;

import browser.event.SecurityHubAgent;

/** Subclass whose constructors ignore their arguments. */
public final class CompatBase extends SecurityHubAgent {
    /**
     * Both constructors discard their arguments and rely on the superclass no-argument
     * constructor.
     */
    public CompatBase(String first, String second) {}

    public CompatBase(boolean flag) {}
}
