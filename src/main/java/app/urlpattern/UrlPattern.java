/*
 * Holds one parsed URL rule: a key, pk, and case-insensitive domain and path regexes that start
 * out empty.
 */
package app.urlpattern;

import java.util.regex.Pattern;

public final class UrlPattern
{

    public String pk;
    public Pattern domainPattern;
    public Pattern pathPattern;

    public UrlPattern()
    {
        pk = null;
        // Empty regexes match only empty text, so a default pattern matches only a URL with an
        // empty host and path.
        domainPattern = Pattern.compile("", 2);
        pathPattern = Pattern.compile("", 2);
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder("URLPattern [pk=")).append(pk).append(", domain=").append(domainPattern.pattern()).append(", path=").append(pathPattern.pattern()).append("]").toString();
    }
}
