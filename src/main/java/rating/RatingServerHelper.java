package rating;

import app.urlcheck.WtpUrlJniHelper;

import config.RatingConfig;

import rule.ScanRule;

/**
 * Asks the rating server about one URL (host, path and port, as split by the URL engine).
 * {@link #lock} guards the URL engine's shared results while a URL is split.
 */
public final class RatingServerHelper {
    public static final Object lock = new Object();

    private RatingServerHelper() {}

    /**
     * The server's rating, or null when it could not be had (no server, a timeout, a bad answer).
     *
     * @param server  the built-in rating server; a server set in RatingConfig takes its place
     * @param browser package of the browser the URL came from, sent with its version
     * @param hookType how the URL was read (accessibility or VPN)
     */
    public static ScanRule queryRating(String host, String path, int port, int timeoutMillis, String server, String browser, String hookType) {
        String target = RatingConfig.serverFor(server);
        if (target == null || target.isEmpty() || host == null || host.isEmpty()) {
            return null;
        }
        return WtpUrlJniHelper.checkUrl(host, path, port, timeoutMillis, target, browser, hookType);
    }
}
