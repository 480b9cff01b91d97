package app.cache;

import app.cache.entry.CacheEntry;
import app.fraud.DeleteTask;
import app.fraud.WtpRepository;
import cache.WtpCache;
import fraudrepo.WtpRepositoryProvider;
import app.core2.AppGlobals;
import rule.BlockRule;
import rule.ScanRule;

/**
 * The web guard's stored URL ratings (the WtpCache table) as their refresh reaches them
 * (tutorial.TaskRunner, the kinds past 13): a rating still valid goes back into the in-memory
 * rating cache, an expired one is deleted from the table.
 */
public final class CacheManager {

    /** Keeps the stored rating of [url] in the in-memory cache, for both schemes (the row has none). */
    public static void refresh(CacheManager manager, String url, CacheEntry entry) {
        BlockRule rule = new BlockRule(new ScanRule(entry.category, entry.score, entry.level, entry.flags, entry.timeToLive));
        WtpCache.urlChecker.store(80, rule, url, false);
        WtpCache.urlChecker.store(443, rule, url, true);
    }

    /** Deletes the stored rating of [url] (DeleteTask's delete-by-URL). */
    public static void evict(String url) {
        WtpRepository repository = WtpRepositoryProvider.get(AppGlobals.appContext);
        repository.runOnExecutor(new DeleteTask(repository, url, 2));
    }
}
