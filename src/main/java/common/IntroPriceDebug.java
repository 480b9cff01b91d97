package common;

import app.coroutine.PageEvent;

/** The debug menu's switch for the introductory-price offer. */
public final class IntroPriceDebug {
    private IntroPriceDebug() {
    }

    /**
     * Whether the offer is forced on (debug switch, "enableIntroByForce"): it is then shown even
     * when its SKU was bought before.
     */
    public static boolean isEnabledByForce() {
        return PageEvent.isIntroForced();
    }
}
