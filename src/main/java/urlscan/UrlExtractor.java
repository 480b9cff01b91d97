package urlscan;

import android.util.Patterns;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;

/**
 * Finds the web addresses in a text (a notification's, a message's), in the order they appear.
 */
public final class UrlExtractor {
    private UrlExtractor() {
    }

    /**
     * Each distinct address, mapped to where it first starts in the text.
     */
    public static LinkedHashMap<String, Integer> extractUrls(String text) {
        LinkedHashMap<String, Integer> urls = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return urls;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            String url = matcher.group();
            if (!urls.containsKey(url)) {
                urls.put(url, matcher.start());
            }
        }
        return urls;
    }
}
