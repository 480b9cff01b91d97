package http;

/**
 * The parts of one address that NotificationHelper.parseUrlInfo works out (this was the second
 * form, kind 1, of http.filter.GzipHeaderReader; the field names are kept so the parser's lines
 * read the same): reader is the url (host and path, no scheme), requestSource the full url
 * without its scheme, gzipFilter the address as given, flag the port (the scheme's default when
 * none is written) and isDeflated whether a port was written in the address.
 */
public final class UrlInfo {
    public int flag;
    public Object gzipFilter;
    public Object requestSource;
    public boolean isDeflated;
    public Object reader;

    public UrlInfo() {
        this.isDeflated = false;
    }

    @Override
    public final String toString() {
        // reader and requestSource are read as Strings, so any other object there throws
        // ClassCastException.
        return "url: " + (String) reader + ", fullUrl: " + (String) requestSource + ", port: " + flag + ", specifiedPort: " + isDeflated;
    }
}
