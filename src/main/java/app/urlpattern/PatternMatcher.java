/*
 * Checks URLs against the per-type pattern lists held in the shared PatternStore. The matcher is a
 * lazily created singleton, and its constructor takes the PatternStore singleton under
 * PatternStore's class lock. A URL is split into host and path, and it matches a type only when
 * one pattern of that type fully matches both parts.
 */
package app.urlpattern;

import java.util.List;

import app.core2.TmmsLogger2;

public final class PatternMatcher
{

    public static PatternMatcher instance = null;
    public PatternStore patternStore = null;

    public static synchronized PatternMatcher getInstance()
    {
        if (instance == null)
        {
            instance = new PatternMatcher();
        }
        return instance;
    }

    public PatternMatcher()
    {
        PatternStore store;
        synchronized (PatternStore.class)
        {
            if (PatternStore.instance == null)
            {
                PatternStore.instance = new PatternStore();
            }
            store = PatternStore.instance;
        }
        patternStore = store;
    }

    /**
     * Either URL may be null or empty; the second is tried only when the first does not match.
     */
    public final synchronized boolean matchesAny(int i, String s, String s1)
    {
        return matchesType(i, s) || matchesType(i, s1);
    }

    public final synchronized boolean matchesType(int i, String s)
    {
        boolean flag = false;
        // A null or empty URL never matches and skips the lookup.
        if (s != null && s.length() != 0)
        {
            try
            {
                String as[] = UrlUtil.splitUrl(s);
                // A type with no list in the store yields null, and the resulting
                // NullPointerException is caught below, so the answer is false.
                for (UrlPattern urlpattern : (List<UrlPattern>) patternStore.getPatterns(i))
                {
                    // matches() requires the whole host and the whole path to match.
                    if (!urlpattern.domainPattern.matcher(as[0]).matches() || !urlpattern.pathPattern.matcher(as[1]).matches())
                    {
                        continue;
                    }
                    flag = true;
                    TmmsLogger2.debugMessage((new StringBuilder("match type ")).append(i).append(" for ").append("pattern ").append(urlpattern).toString());
                    return true;
                }
            }
            catch (Exception exception)
            {
                // Exceptions are printed and swallowed; flag is then returned, which is false
                // unless a match was already found.
                exception.printStackTrace();
            }
            return flag;
        }
        return false;
    }

}
