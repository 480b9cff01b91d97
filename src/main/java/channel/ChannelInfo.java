package channel;

import app.prefs.AppPrefs;

/**
 * The channel the app was installed through: the utm source kept from the install referrer
 * (for example "cht" for the carrier's channel), or "" when none was recorded.
 */
public final class ChannelInfo {

    private ChannelInfo() {
    }

    public static String getChannel() {
        String source = AppPrefs.getUtmSource();
        return source != null ? source : "";
    }
}
