/*
 * Keeps URL pattern lists keyed by integer type and builds UrlPattern objects from wildcard
 * strings. The constructor registers six empty mutable lists for types 0, 1, 2, 3, 10 and 12.
 * getPatterns returns the live list, so callers fill it directly. parsePattern is static and
 * leaves the store untouched.
 */
package app.urlpattern;

import android.util.SparseArray;

import androidx.work.SharedHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class PatternStore
{

    public static PatternStore instance = null;

    public final SparseArray patternsByType;

    // Turns a wildcard URL into domain and path patterns; the scheme is ignored and '*' matches anything.
    public static UrlPattern parsePattern(String s, String s1)
    {
        UrlPattern urlpattern = new UrlPattern();
        if (s != null && s.length() != 0)
        {
            // The lowercased copy is used only to detect the scheme, so the rest of the text keeps
            // its case.
            String s2 = s.toLowerCase(Locale.ENGLISH);
            String as[] = (new String[] {
                "http://", "https://"
            });
            String prefix = "";
            for (int i = 0; i < 2; i++)
            {
                if (s2.startsWith(as[i]))
                {
                    prefix = as[i];
                    break;
                }
            }
            String s4 = s.substring(prefix.length());
            String parts[] = UrlUtil.splitUrl(UrlUtil.escapePattern.matcher(s4).replaceAll("\\\\$1").replace("*", ".*"));
            String s3 = "";
            // A host ending in '/' (left by splitUrl when the slash is last) or in '\' from
            // escaping goes to dropLast. A lone '/' or '\' leaves s3 empty.
            if (!parts[0].endsWith("/") && !parts[0].endsWith("\\"))
            {
                s3 = parts[0];
            } else
            if (parts[0].length() != 1)
            {
                s3 = SharedHelpers.dropLast(parts[0], 1, 0);
            }
            urlpattern.domainPattern = Pattern.compile(parts[0] = s3 + "/*", 2);
            urlpattern.pathPattern = Pattern.compile(parts[1], 2);
        }
        // pk is set even for null or empty input, and that result keeps the empty default regexes.
        urlpattern.pk = s1;
        return urlpattern;
    }

    public PatternStore()
    {
        patternsByType = new SparseArray();
        List list = new ArrayList();
        List list1 = new ArrayList();
        List list2 = new ArrayList();
        List list3 = new ArrayList();
        List list4 = new ArrayList();
        List list5 = new ArrayList();
        // SparseArray keeps its keys sorted, so the order of these puts has no effect.
        patternsByType.put(12, list4);
        patternsByType.put(10, list5);
        patternsByType.put(2, list2);
        patternsByType.put(0, list);
        patternsByType.put(3, list3);
        patternsByType.put(1, list1);
    }

    /**
     * Returns the stored list itself; an unregistered type gives null.
     */
    public final synchronized List getPatterns(int i)
    {
        return (List) patternsByType.get(i);
    }
}
