package filter;

import android.util.Patterns;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * Finds web addresses in text (SMS bodies, chat messages, typed input). Each address found is
 * given with a protocol ("http://" when it had none) and a lower-case scheme, mapped to the
 * scheme it was written with ("" when none). Text that holds an address is what the fraud
 * checks look at.
 */
public final class NumberFilter {

    private NumberFilter() {
    }

    /** The addresses in [text], in order of appearance, each once. */
    public static LinkedHashMap<String, String> extractUrls(String text) {
        LinkedHashMap<String, String> urls = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return urls;
        }
        Matcher m = Patterns.WEB_URL.matcher(text);
        while (m.find()) {
            String found = m.group();
            if (found == null || found.isEmpty()) {
                continue;
            }
            String normalized = normalize(found);
            if (!urls.containsKey(normalized)) {
                urls.put(normalized, schemeOf(found));
            }
        }
        return urls;
    }

    /** The same as extractUrls. */
    public static LinkedHashMap<String, String> extractNumbers(String text) {
        return extractUrls(text);
    }

    /** Whether [text] holds a web address. */
    public static boolean matches(String text) {
        return !extractUrls(text).isEmpty();
    }

    public static boolean isSuspicious(String text) {
        return matches(text);
    }

    /** [url] trimmed, with a lower-case scheme, "http://" added when it has none. */
    public static String normalize(String url) {
        if (url == null) {
            return "";
        }
        String trimmed = url.trim();
        String scheme = schemeOf(trimmed);
        if (scheme.isEmpty()) {
            return "http://" + trimmed;
        }
        return scheme + trimmed.substring(scheme.length());
    }

    public static String withProtocol(String url) {
        return normalize(url);
    }

    /** "http" or "https" (lower case) when [url] starts with "http://" or "https://", otherwise "". */
    private static String schemeOf(String url) {
        String lower = url.toLowerCase(Locale.ROOT);
        if (lower.startsWith("https://")) {
            return "https";
        }
        if (lower.startsWith("http://")) {
            return "http";
        }
        return "";
    }
}
