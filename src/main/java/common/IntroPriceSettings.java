package common;

import app.coroutine.PageEvent;

/**
 * The introductory-price switch of the extra debug controls; it writes the same flag as the
 * remote-config debug menu (SettingsCheckedChangeListener kinds 2 and 6).
 */
public final class IntroPriceSettings {
    private IntroPriceSettings() {
    }

    public static boolean isEnabled() {
        return PageEvent.isIntroForced();
    }
}
