package app.urlpattern;

import java.util.regex.Pattern;

public abstract class UrlUtil
{

    /**
     * Captures one regex metacharacter so the caller can prefix it with a backslash; '*' is not in
     * this set.
     */
    public static final Pattern escapePattern = Pattern.compile("([+\\[\\](){}\\$.?\\^|])");

    // Splits at the first '/' into host and path; a missing or trailing '/' gives an empty path.
    public static String[] splitUrl(String s)
    {
        // "a.com/x/y" gives {"a.com", "x/y"}, and "a.com/" gives {"a.com", ""}.
        int i = s.indexOf("/");
        if (i == -1 || i == s.length() - 1)
        {
            return (new String[] {
                s, ""
            });
        } else
        {
            return (new String[] {
                s.substring(0, i), s.substring(i + 1)
            });
        }
    }

}
