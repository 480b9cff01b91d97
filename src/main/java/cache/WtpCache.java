package cache;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import rule.BlockRule;

/**
 * The in-memory caches of web threat protection, one shared instance ({@link #urlChecker}):
 * <ul>
 * <li>the ratings got from the rating server, keyed by port, URL and secure flag, each kept for
 * its time to live (ms; 7 days when the server gave none), the oldest dropped beyond
 * {@link #MAX_RATINGS};</li>
 * <li>the temporary white list: URLs and hosts the user chose to open anyway from the block page,
 * each with the time (epoch ms) until which it is allowed.</li>
 * </ul>
 * Callers lock the instance around reads and writes of the white list.
 */
public final class WtpCache {
    public static final int MAX_RATINGS = 500;
    public static final long DEFAULT_TTL_MILLIS = 604800000L;

    public static final WtpCache urlChecker = new WtpCache();

    /** Host or URL to expiry time (epoch ms). */
    public final HashMap<String, Long> tempWhiteList = new HashMap<>();

    /** The temporary white list, under the name the feedback screen writes it by. */
    public final HashMap<String, Long> cache = tempWhiteList;

    private final LinkedHashMap<String, BlockRule> ratings = new LinkedHashMap<String, BlockRule>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, BlockRule> eldest) {
            return size() > MAX_RATINGS;
        }
    };

    private static String key(int port, String url, boolean secure) {
        return port + "|" + (secure ? "s" : "p") + "|" + url;
    }

    /**
     * Fills locInfo with the cached rating of the URL and marks it a cache hit; false (locInfo
     * untouched) when there is none or it has expired.
     */
    public synchronized boolean find(int port, BlockRule locInfo, String url, boolean secure) {
        if (url == null || locInfo == null) {
            return false;
        }
        String k = key(port, url, secure);
        BlockRule cached = ratings.get(k);
        if (cached == null) {
            return false;
        }
        long ttl = cached.timeToLive > 0 ? cached.timeToLive : DEFAULT_TTL_MILLIS;
        if (System.currentTimeMillis() - cached.timestamp >= ttl) {
            ratings.remove(k);
            return false;
        }
        locInfo.category = cached.category;
        locInfo.score = cached.score;
        locInfo.risk = cached.risk;
        locInfo.wildcardLevel = cached.wildcardLevel;
        locInfo.timeToLive = cached.timeToLive;
        locInfo.timestamp = cached.timestamp;
        locInfo.cacheHit = true;
        return true;
    }

    /** Keeps the rating now in locInfo for the URL. */
    public synchronized void store(int port, BlockRule locInfo, String url, boolean secure) {
        if (url == null || locInfo == null) {
            return;
        }
        BlockRule copy = new BlockRule(locInfo);
        copy.timestamp = System.currentTimeMillis();
        ratings.put(key(port, url, secure), copy);
    }

    /** Drops every cached rating (the white list stays). */
    public synchronized void clearRatings() {
        ratings.clear();
    }
}
