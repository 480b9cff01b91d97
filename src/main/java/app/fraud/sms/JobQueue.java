/*
 * Keeps an in-memory cache of SMS fraud verdicts, keyed by a SHA-1 of the message text, and sends
 * each message either to a cached verdict or to a rescan. checkSms puts the message in pendingMap
 * and looks it up through findEntry, which reads cacheMap or, when cacheEnabled is false,
 * resultMap (filled once from cacheMap by flushPending). A live hit is stored again and reported
 * through notifyResult. A miss or an expired entry posts a ScanRetryEvent, and storeResult later
 * joins the pending entry with the network verdict into a stored record that has an expiry.
 * Database writes run as SmsFmaTask jobs on the single worker thread. Every method synchronizes on
 * the instance it is called on.
 */
package app.fraud.sms;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.service.CacheUpdateTask;

import eventbus.EventBus;

import smsevents.ScanRetryEvent;
import events.SmsReportEvent;

import app.fraud.SmsFmaRecord;

import app.core2.Hashes;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import prefs.PreferenceStore;

import text.StringUtils2;

public final class JobQueue {
    /**
     * Shared instance. The maps below are static, so any instance works on the same data.
     */
    public static final JobQueue instance = new JobQueue();
    /** The same queue under the name the SMS handlers use. */
    public static final JobQueue INSTANCE = instance;
    /** The same text from the same sender and source within this time counts as a duplicate. */
    public static final long DUPLICATE_WINDOW_MS = 10_000L;
    /**
     * Verdicts used while cacheEnabled is true, keyed by text hash. Insertion order is kept, and
     * flushPending copies the entries in that order.
     */
    public static final LinkedHashMap cacheMap = new LinkedHashMap();
    public static volatile boolean loaded = false;
    /**
     * Messages waiting for a verdict, keyed by text hash. checkSms adds them, updateEntry amends
     * them, and storeResult reads and removes them.
     */
    public static final LinkedHashMap pendingMap = new LinkedHashMap();
    /**
     * Chooses the live map: true uses cacheMap; false uses resultMap, which findEntry first fills
     * through flushPending.
     */
    public static volatile boolean cacheEnabled = true;
    public static LinkedHashMap resultMap;
    /**
     * Largest batchId passed to checkSms or updateEntry so far; it only grows.
     */
    public static volatile long latestTime;
    /**
     * Scan events held back until afterTokenFetched posts them again; enqueueQuery caps it at 10
     * entries.
     */
    public static final HashMap queryCache = new HashMap();
    /**
     * One thread runs the database tasks one at a time, in the order they were submitted.
     */
    public static final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * 在内存中储存过滤的短信
     *
     * @param source excute source like"from_cache" "from_network"
     **/
    public synchronized final void store(String source, SmsFmaRecord record) {
        // In cache mode the exposed flag survives a replacement, so notifyResult does not report a
        // message that was already shown.
        if (cacheEnabled) {
            if (cacheMap.containsKey(record.smsSha1)) {
                SmsFmaRecord cached = (SmsFmaRecord) cacheMap.get(record.smsSha1);
                record.alreadyExposed = cached.alreadyExposed;
            }
            cacheMap.put(record.smsSha1, record);
        } else {
            // Result-map mode also marks a replaced entry as detected before. Only a record whose
            // source passes the check against "from_network" is written to the database (task mode
            // 0); cache hits stored again with "from_cache" are not written.
            if (resultMap.containsKey(record.smsSha1)) {
                //get old
                SmsFmaRecord oldEntry = (SmsFmaRecord) resultMap.get(record.smsSha1);
                //merge into new
                record.alreadyExposed = oldEntry.alreadyExposed;
                record.isDetectedBefore = true;
            }
            resultMap.put(record.smsSha1, record);
            if (RuntimeHelpers.b(source, "from_network")) {
                worker.submit(new SmsFmaTask(record, 0));
            }
        }
    }


    /**
     * 在内存中记录该短信已弹窗被显示过.
     **/
    public final synchronized void markFlagged(String smsSource) {
        if ((smsSource != null && smsSource.length() != 0) ? false : true) {
            return;
        }
        // The lookup key comes from Hashes.digest of the text's bytes. Nothing is created if no
        // entry has that key.
        String strSha1 = Hashes.digest("SHA-1", smsSource.getBytes());
        if (cacheEnabled) {
            if (cacheMap.containsKey(strSha1)) {
                SmsFmaRecord cacheObject = (SmsFmaRecord) cacheMap.get(strSha1);
                cacheObject.alreadyExposed = true;
            }
        } else {
            // In result-map mode the change is also handed to the worker as a CacheUpdateTask;
            // cache mode changes memory only.
            if (resultMap.containsKey(strSha1)) {
                SmsFmaRecord cacheObject = (SmsFmaRecord) resultMap.get(strSha1);
                cacheObject.alreadyExposed = true;
                //post task
                worker.submit(new CacheUpdateTask(strSha1, 1));
            }
        }
    }


    /**
     * 更新过滤的短信pending list
     **/
    public final synchronized boolean updateEntry(long batchId, String source, String fmaSource, String senderId) {
        boolean result = false;
        // Empty or null text returns true without touching any entry. Otherwise true means a
        // pending entry with this hash was found and updated.
        if ((fmaSource != null && fmaSource.length() != 0) ? false : true) {
            return true;
        }
        String mSmsSource = StringUtils2.trim(fmaSource).toString();
        if (batchId > latestTime) {
            latestTime = batchId;
        }
        //get sms-hash
        String strSha1 = Hashes.hash(mSmsSource, "SHA-1");
        if (pendingMap.containsKey(strSha1)) {
            SmsFmaRecord smsEntry = (SmsFmaRecord) pendingMap.get(strSha1);
            // Only batch, sender and source change; the placeholder verdict fields are left as
            // they are.
            smsEntry.batchId = batchId;
            smsEntry.senderId = senderId;
            smsEntry.source = source;
            result = true;
        }
        return result;
    }

    /**
     * Copies each cacheMap entry into resultMap, keeping resultMap's exposed flag when both maps
     * hold the hash, and queues a mode-1 database write for each entry. cacheMap itself is not
     * cleared, and setting loaded makes findEntry run this only once.
     */
    public synchronized final void flushPending() {
        Iterator iterator = cacheMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String shaValue = (String) entry.getKey();
            SmsFmaRecord objEntry = (SmsFmaRecord) entry.getValue();
            if (resultMap.containsKey(shaValue)) {
                SmsFmaRecord dstEntry = (SmsFmaRecord) resultMap.get(shaValue);
                objEntry.alreadyExposed = dstEntry.alreadyExposed;
            }
            resultMap.put(shaValue, objEntry);
            worker.submit(new SmsFmaTask(objEntry, 1));
        }
        loaded = true;
    }


    public final synchronized void checkSms(String source, String txt, String senderId, long batchId, boolean flag) {
        RuntimeHelpers.j(source, "source");
        RuntimeHelpers.j(senderId, "senderId");
        // Null or empty text is dropped before any state changes.
        if ((txt != null && txt.length() != 0) ? false : true) {
            return;
        }
        String strSize = StringUtils2.trim(txt).toString();
        String strSha1 = Hashes.hash(strSize, "SHA-1");
        long timeMark = System.currentTimeMillis();
        RuntimeHelpers.i(strSha1, "sha1");
        // Pending placeholder with verdict "init" and expiry -1. storeResult later reads its
        // batch, sender, source and flags.
        SmsFmaRecord smsEntry = new SmsFmaRecord(0, strSha1, batchId, senderId, "init", "init", 0, source, -1, false, -1, false);
        if (batchId > latestTime) {
            latestTime = batchId;
        }
        // Put in before the lookup, so the entry stays pending when the lookup misses and a rescan
        // is posted. A repeat of the same text replaces it.
        pendingMap.put(strSha1, smsEntry);
        SmsFmaRecord smsfmaEntry = findEntry(strSha1);

        if (smsfmaEntry != null) {
            long expireMark = smsfmaEntry.expireDate;
            // An entry counts as live until now passes expireDate. For example, a scam verdict
            // stored at T expires at T plus 35 minutes, so a check at T plus 40 minutes rescans.
            if (timeMark > expireMark) {
                EventBus.getDefault().post(new ScanRetryEvent(strSize, senderId, source, flag));
                return;
            }
            String fmaRes = smsfmaEntry.fmaRes;
            String fbnArbiter = smsfmaEntry.fbnArbiter;
            int fbnIsSpam = smsfmaEntry.fbnIsSpam;
            boolean exposed = smsfmaEntry.alreadyExposed;
            long saveTag = smsfmaEntry.date;
            boolean isBefore = smsfmaEntry.isDetectedBefore;

            //save return entry
            SmsFmaRecord resultFmaEntry = new SmsFmaRecord(0, strSha1, batchId, senderId, fmaRes, fbnArbiter, fbnIsSpam, source, expireMark, exposed, saveTag, isBefore);
            // Stored as "from_cache", so no database write is queued.
            store("from_cache", resultFmaEntry);

            // Read back after store, because store may have carried flags over from the entry it
            // replaced.
            resultFmaEntry = findEntry(strSha1);
            RuntimeHelpers.g(resultFmaEntry);
            notifyResult(strSize, resultFmaEntry);
            String finalRes = resultFmaEntry.fmaRes;
            String finalArbiter = resultFmaEntry.fbnArbiter;
            int finalSpam = resultFmaEntry.fbnIsSpam;
            // storeResult is given "from_cache" here rather than "from_network", which is the
            // value its verdict branch checks for.
            storeResult(finalSpam, "from_cache", strSize, finalRes, finalArbiter);
        } else {
            // No cached verdict: the trimmed text goes out for a rescan, and the pending entry
            // waits for storeResult.
            EventBus.getDefault().post(new ScanRetryEvent(strSize, senderId, source, flag));
        }
    }


    public final synchronized void storeResult(int fbnIsSpam, String source, String fmaSource, String fmaRes, String arbiter) {
        // Empty text or an empty verdict returns before anything else, leaving any pending entry
        // in place.
        if (((fmaSource != null)
                && (fmaSource.length() != 0)) ? false : true) {
            return;
        }
        if (((fmaRes != null)
                && (fmaRes.length() != 0)) ? false : true) {
            return;
        }

        String strSha1 = Hashes.digest("SHA-1", fmaSource.getBytes());
        if (RuntimeHelpers.b(source, "from_network")) {
            // Only these four verdicts build a record. Any other value, like any source that is
            // not the network, falls through to removing the pending entry.
            switch (fmaRes) {
                case "scam":
                case "safe":
                case "uncertain":
                case "unknown":
                    //check list map
                    if (pendingMap.containsKey(strSha1)) {
                        long dbTime;
                        long timeMark = System.currentTimeMillis();
                        // Expiry: a scam lasts 35 minutes (2,100,000 ms) and a safe verdict lasts
                        // a day (86,400,000 ms) unless the arbiter is "not_found". Uncertain,
                        // unknown and not_found results expire at once, so the next check rescans.
                        if (RuntimeHelpers.b(fmaRes, "scam")) {
                            dbTime = timeMark + 2100000 /*35*60*1000*/;
                        } else if (RuntimeHelpers.b(fmaRes, "safe")) {
                            if (RuntimeHelpers.b(arbiter, "not_found")) {
                                dbTime = timeMark;
                            } else {
                                dbTime = timeMark + 86400000 /*1440*60*1000*/;
                            }
                        } else {
                            dbTime = timeMark;
                        }

                        //find pending entry
                        SmsFmaRecord pendingEntry = (SmsFmaRecord) pendingMap.get(strSha1);
                        RuntimeHelpers.g(pendingEntry);

                        RuntimeHelpers.i(strSha1, "sha1");
                        long batchId = pendingEntry.batchId;
                        String senderId = pendingEntry.senderId;
                        String source1 = pendingEntry.source;
                        boolean exposed = pendingEntry.alreadyExposed;
                        boolean isBefore = pendingEntry.isDetectedBefore;

                        //build final entry
                        SmsFmaRecord fmaEntryFinal = new SmsFmaRecord(0, strSha1, batchId, senderId, fmaRes, arbiter, fbnIsSpam, source1, dbTime, exposed, timeMark, isBefore);
                        //save resultMap
                        store(source, fmaEntryFinal);
                        // Reported with the pending entry's source, which decides the kind of
                        // report notifyResult posts.
                        notifyResult(fmaSource, fmaEntryFinal);
                    }

                    break;
            }
        }
        // Runs for every non-empty text and verdict, so a message stays pending only until its
        // first verdict arrives.
        pendingMap.remove(strSha1);
    }


    public final synchronized void enqueueQuery(ScanRetryEvent event) {
        if (((event.text != null) && (event.text.length() != 0)) ? false : true) {
            return;
        }
        // At most 10 queued scans are held. Below that limit, a repeat of the same text replaces
        // the stored event; at 10, new events are dropped until afterTokenFetched empties the
        // cache.
        if (queryCache.size() < 10) {
            String strSha1 = Hashes.hash(event.text, "SHA-1");
            RuntimeHelpers.i(strSha1, "Encrypt(queryFmaEvent.sm\u2026 HashUtil.HASH_SPEC_SHA1)");
            queryCache.put(strSha1, event);
        }
    }

    /**
     * Re-posts the scans that waited for the access token (enqueueQuery) once a token has been
     * fetched, and empties the queue.
     */
    public final synchronized void afterTokenFetched() {
        Iterator iterator = queryCache.values().iterator();
        while (iterator.hasNext()) {
            // Each event is removed right after posting, through the iterator, which HashMap
            // allows during iteration.
            EventBus.getDefault().post(iterator.next());
            iterator.remove();
        }
    }

    public synchronized final void notifyResult(String smsSource, SmsFmaRecord record) {
        if ((smsSource != null && smsSource.length() != 0) ? false : true) {
            return;
        }
        // Only accessibility reports use this. A scam from the current batch is marked as shown
        // and reported with true; one from an older batch is reported with false and left
        // unmarked.
        boolean dateMatch = isCurrentDay(record.batchId);
        // Receiver reports go out with false for a scam not yet shown, and are never marked as
        // shown here. Results from any other source post nothing.
        if (RuntimeHelpers.b(record.source, "source_receiver")) {
            if (RuntimeHelpers.b(record.fmaRes, "scam") && !record.alreadyExposed) {
                EventBus.getDefault().post(new SmsReportEvent(smsSource, record.senderId, false));
            }
        } else if (RuntimeHelpers.b(record.source, "source_accessibility")) {
            if (RuntimeHelpers.b(record.fmaRes, "scam")) {
                if (!record.alreadyExposed) {
                    if (dateMatch) {
                        markFlagged(smsSource);
                        EventBus.getDefault().post(new SmsReportEvent(smsSource, record.senderId, true));
                    } else {
                        EventBus.getDefault().post(new SmsReportEvent(smsSource, record.senderId, false));
                    }
                }
            }
        }
    }

    public synchronized final SmsFmaRecord findEntry(String strSha1) {
        // An empty hash finds nothing.
        if (strSha1.length() == 0) {
            return null;
        }
        LinkedHashMap cache;
        if (cacheEnabled) {
            cache = cacheMap;
        } else {
            // The first lookup with the cache off copies cacheMap into resultMap.
            if (!loaded) {
                flushPending();
            }
            cache = resultMap;
        }
        SmsFmaRecord entry = (SmsFmaRecord) cache.get(strSha1);
        return entry;
    }

    public synchronized final boolean isCurrentDay(long batchId) {
        return batchId == PreferenceStore.getCurrentBatchId();
    }


    /**
     * Whether this SMS (text and sender) from this source is the one last seen from it less than
     * DUPLICATE_WINDOW_MS ago (a receiver and the SMS content observer can both report one
     * message). The last one seen is kept in prefs per source.
     */
    public final synchronized boolean isDuplicate(com.tencent.mmkv.MMKV prefs, String source, String text, String senderId) {
        // A null sender or text counts as empty. The newline keeps sender "ab" with text "c" apart
        // from sender "a" with text "bc".
        String key = Hashes.hash((senderId == null ? "" : senderId) + "\n" + (text == null ? "" : text), "SHA-1");
        long now = System.currentTimeMillis();
        String lastKey = prefs.getString("sms_last_key_" + source, null);
        long lastTime = prefs.getLong("sms_last_time_" + source, 0L);
        // A duplicate leaves the stored time untouched, so the window runs from the last
        // non-duplicate. Seen at 0, then at 4,000 and at 12,000 ms: the second is a duplicate,
        // while the third is not (12,000 ≥ 10,000) and restarts the window.
        if (key != null && key.equals(lastKey) && now - lastTime < DUPLICATE_WINDOW_MS) {
            return true;
        }
        prefs.putString("sms_last_key_" + source, key);
        prefs.putLong("sms_last_time_" + source, now);
        return false;
    }

    /**
     * Queues one SMS of this source for the fraud check, in the current batch (the one the
     * accessibility reader stamps its messages with and isCurrentDay compares to).
     */
    public final synchronized void insert(String source, String text, String senderId, com.tencent.mmkv.MMKV prefs, boolean flag) {
        // A null sender is passed on as an empty string.
        checkSms(source, text, senderId == null ? "" : senderId, PreferenceStore.getCurrentBatchId(), flag);
    }
}
