package web;

import android.net.Uri;

import java.util.Locale;

/**
 * One address to be rated by web threat protection: the address as given (url), its host
 * (host, and domain, the same host without a leading "www."), the address in the form the
 * exception lists are written in (normalizedUrl: lower-case scheme and host, no trailing "/"),
 * its port and whether it is reached over TLS (secure).
 */
public final class PageEvent {
    public final String url;
    public final String host;
    public final String domain;
    public final String normalizedUrl;
    public final int port;
    public final boolean secure;

    /**
     * [scheme] is "http" or "https" when known (null: taken from the address); a port below 1
     * is taken from the scheme (80 or 443).
     */
    public PageEvent(String url, int port, String scheme) {
        this.url = url;
        String withScheme = url == null ? "" : url.trim();
        String lower = withScheme.toLowerCase(Locale.ROOT);
        if (!lower.startsWith("http://") && !lower.startsWith("https://") && !withScheme.isEmpty()) {
            withScheme = ((scheme != null && !scheme.isEmpty()) ? scheme : (port == 443 ? "https" : "http")) + "://" + withScheme;
        }
        Uri uri = Uri.parse(withScheme);
        String uriScheme = uri.getScheme() == null ? "http" : uri.getScheme().toLowerCase(Locale.ROOT);
        String uriHost = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT);
        this.secure = scheme != null && !scheme.isEmpty() ? "https".equalsIgnoreCase(scheme) : "https".equals(uriScheme);
        this.port = port > 0 ? port : (uri.getPort() > 0 ? uri.getPort() : (secure ? 443 : 80));
        this.host = uriHost;
        this.domain = uriHost.startsWith("www.") ? uriHost.substring(4) : uriHost;
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        String query = uri.getEncodedQuery();
        String normalized = uriScheme + "://" + uriHost + path + (query != null ? "?" + query : "");
        while (normalized.endsWith("/") && normalized.length() > uriScheme.length() + 3) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        this.normalizedUrl = uriHost.isEmpty() ? "" : normalized;
    }

    @Override
    public String toString() {
        return "PageEvent(" + normalizedUrl + ", port " + port + ")";
    }
}
