package protection;

import java.net.IDN;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.lanvator.UrlChecker;
import net.lanvator.WtpCheckParam;
import app.report2.UrlFeedbackEvent;
import rule.BlockRule;
import web.PageEvent;

/**
 * Rates web addresses for web threat protection: runs an address through the URL rules of
 * {@link UrlChecker} (temporary white list, parental and managed lists, the rating cache, and
 * the rating server when asked) and gives back what they decided, as a {@link BlockRule}
 * (blockedType -1 when the address is not blocked; category and score from the rating).
 */
public final class UrlReporter {
    public static final UrlReporter INSTANCE = new UrlReporter();
    /** The same instance, under the name the feedback job reads it by. */
    public static final UrlReporter checker = INSTANCE;
    /** The same instance, under the name the browser-history check reads it by. */
    public static final UrlReporter instance = INSTANCE;
    /** Runs rating jobs off the caller's thread. */
    public static final ExecutorService executor = Executors.newFixedThreadPool(2);

    private UrlReporter() {
    }

    /**
     * @param timeoutMs          how long the rating server may take
     * @param queryServer        whether the rating server is asked when no rule decides
     * @param port               the port the address is reached on (-1: from the scheme)
     * @param useCache           whether a cached rating may answer
     * @param scheme             "http" or "https"
     * @param source             who asks (a package name, or the feedback job)
     * @param fromSilentFeedback whether the user reported the address as wrongly rated
     */
    public BlockRule checkUrl(String url, int timeoutMs, boolean queryServer, int port, boolean useCache,
                              String scheme, String source, boolean fromSilentFeedback) {
        BlockRule rule = new BlockRule();
        if (url == null || url.isEmpty()) {
            return rule;
        }
        PageEvent page = new PageEvent(url, port, scheme);
        String idnUrl;
        try {
            idnUrl = IDN.toASCII(page.host);
        } catch (IllegalArgumentException e) {
            idnUrl = page.host;
        }
        WtpCheckParam param = new WtpCheckParam(false, idnUrl, timeoutMs, useCache, queryServer, false,
                page.secure ? 1 : 0, fromSilentFeedback);
        rule.extra = source == null ? "" : source;
        UrlChecker.checkUrl(page, rule, param);
        return rule;
    }

    /**
     * The browser path (BrowserAccessibility): rates [url], seen in [packageName], off the caller's
     * thread and posts the outcome as a {@link UrlFeedbackEvent} on the event bus, where
     * WtpEventObserver blocks it (block page or warning) or counts it. [padLockStatus] is 1 when
     * the browser showed a secure connection; it picks the scheme when [protocol] is empty.
     */
    public void checkUrl(final int padLockStatus, final String packageName, final String url, final String protocol) {
        if (url == null || url.isEmpty()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    reportUrl(padLockStatus, packageName, url, protocol, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The browser-history check (tutorial.TaskRunner kind 13): rates [url], read from the history
     * of the browser [packageName], on the caller's thread (checkUrl above runs it off it), posts the
     * outcome (a blocked one gets the block page) and says whether it was blocked. [inputUrl] is not rated.
     */
    public boolean reportUrl(int padLockStatus, String packageName, String url, String protocol, String inputUrl) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        String scheme = protocol != null && !protocol.isEmpty() ? protocol : (padLockStatus == 1 ? "https" : null);
        BlockRule rule = checkUrl(url, 10000, true, -1, true, scheme, packageName, false);
        tk.SharedEventBus.getDefault().post(new UrlFeedbackEvent(rule, packageName, url, rule.blockedType >= 0));
        return rule.blockedType >= 0;
    }

    public BlockRule checkRating(String url, int timeoutMs, boolean queryServer, int port, boolean useCache,
                                 String scheme, String source, boolean fromSilentFeedback) {
        return checkUrl(url, timeoutMs, queryServer, port, useCache, scheme, source, fromSilentFeedback);
    }

    public BlockRule rateUrl(String url, int timeoutMs, boolean queryServer, int port, boolean useCache,
                             String scheme, String source, boolean fromSilentFeedback) {
        return checkUrl(url, timeoutMs, queryServer, port, useCache, scheme, source, fromSilentFeedback);
    }
}
