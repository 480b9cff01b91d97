/*
 * Keeps at most one pending survey as a static singleton and persists its state in an MMKV store
 * so it outlasts the process. save records a message and its receive time, load rebuilds the
 * singleton from the stored base64 JSON, and reset wipes both. The display rules come from the
 * message URL's query string: a display type, a required event count, a validity window in days
 * and a delay in hours. The checkMatched methods count events of the matching type and stamp a
 * matched time once the count is reached. checkToShow then decides, after the delay, whether to
 * open the survey screen or post a notification, and schedules an alarm while the delay is still
 * running.
 */
package com.pelsavio.tmmssuite.service.pmac;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.tencent.mmkv.MMKV;
import com.pelsavio.android.base.util.Base64DecoderException;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.alarm.AlarmScheduler;
import app.core2.Hashes;
import app.core2.TmmsLogger2;
import app.logstore.NotificationScanner;
import app.sso.AppAuth;
import app.web.WaitDialogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Set;

public class PmacSurvey {
    private static final String LOG_TAG = "PmacSurvey";
    public static final boolean TEST = false;

    private static Context sContext;
    private static PmacSurvey sPmacSurvey;

    /**
     * Wall-clock millisecond stamps: the received tick is set by save and the matched tick when
     * the event count is first reached, with zero meaning not yet.
     */
    private long mReceivedTick = 0;
    private long mMatchedTick = 0;
    /**
     * Event count for the matching display type, compared in isMatched against mTime, the required
     * count. mDuration is the validity window in days counted from the received tick, and
     * mDelayHours is the wait after matching; parseParams may overwrite all of these except the
     * count.
     */
    private long mEscTimes = 0;
    private long mDuration = 30;
    private long mTime = 1;
    private long mDelayHours = 0;

    /**
     * Only the activity flag is persisted; the notification and alarm flags live in memory and
     * start false on every instance that load or save creates.
     */
    private boolean mShownActivity = false;
    private String mDisplayType = TYPE_NULL;
    private PmacMessage mMsg;

    private boolean mShownNotification = false;
    private boolean mAlarmSet = false;


    /**
     * Display types are compared case-insensitively with the SurveyDisplayType query value; a NULL
     * type needs no event and is matched when load runs.
     */
    private static final String TYPE_NULL = "NULL";
    private static final String TYPE_LicenseExpire = "LicenseExpire";
    private static final String TYPE_PurchaseIAP = "PurchaseIAP";
    private static final String TYPE_LaunchApp = "LaunchApp";

    private static final String NAME_SurveyDisplayType = "SurveyDisplayType";
    private static final String NAME_DelayHours = "DelayHours";
    private static final String NAME_Time = "Time";
    private static final String NAME_Duration = "Duration";

    private static String PREF_SURVEY = "pmac_survey_pref";

    private static String PREF_ENCODED_RAW = "ENCODED_RAW";
    private static String PREF_RECEIVED_TICK = "RECEIVED_TICK";
    private static String PREF_MATCHED_TICK = "MATCHED_TICK";
    private static String PREF_ESCTIMES = "ESC_TIMES";
    private static String PREF_SHOWN_ACTIVITY = "SHOWN_ACTIVITY";


    /**
     * One store backs every static method here and is also the target of migrate.
     */
    private static final MMKV mmkv = MMKV.mmkvWithID(PREF_SURVEY);

    private PmacSurvey() {
    }


    /**
     * Schedules the alarm at matched tick plus delay, only after a match and before the delay has
     * passed; mAlarmSet blocks repeats until load or save builds a new instance. Example: matched
     * at T with DelayHours 24 fires at T + 86,400,000 ms.
     */
    private static void checkSetAlarm(Context context) {
        if (sPmacSurvey == null) {
            return;
        }

        if (sPmacSurvey.mMatchedTick > 0 && !sPmacSurvey.isTimeToShow() && !sPmacSurvey.mAlarmSet) {
            long matchedTick = sPmacSurvey.mMatchedTick;
            long delay_hours = sPmacSurvey.mDelayHours;
            TmmsLogger2.debugTagged(LOG_TAG, "setAlarm for: " + sPmacSurvey.mMsg);

            AlarmScheduler.setNpsSurveyAlarmAll(context, matchedTick + delay_hours * 3600 * 1000);

            sPmacSurvey.mAlarmSet = true;
        }
    }

    public static boolean checkToShow(Context context) {
        return checkToShow(context, true);
    }

    /**
     * Returns true when the caller should show the survey, and never does so before a match. After
     * the delay, with showNotification false it returns true while the activity has not been
     * shown, and once it has, posts the notification a single time and returns false. With
     * showNotification true it posts the notification and returns true only the first time. Before
     * the delay it schedules the alarm instead.
     */
    public static boolean checkToShow(Context context, boolean showNotification) {
        if (sPmacSurvey == null) {
            return false;
        }

        if (sPmacSurvey.mMatchedTick > 0) {
            if (sPmacSurvey.isTimeToShow()) {
                TmmsLogger2.debugTagged(LOG_TAG, "time to show: " + sPmacSurvey.mMsg);
                if (!showNotification) {
                    if (!sPmacSurvey.hasShownActivity()) {
                        return true;
                    } else if (!sPmacSurvey.mShownNotification){
                        setNotification(context.getApplicationContext());
                        return false;
                    } else {
                        return false;
                    }
                } else {
                    if (!sPmacSurvey.mShownNotification){
                        setNotification(context.getApplicationContext());
                        return true;
                    } else {
                        return false;
                    }
                }
            } else {
                // not matched or not time to show;
                checkSetAlarm(context);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Called from load, so a NULL-type survey is stamped matched without any counted event.
     */
    public static synchronized boolean checkMatchedNull() {
        if (sPmacSurvey != null) {
            if (sPmacSurvey.isType(TYPE_NULL)) {
                sPmacSurvey.setMatched();
                return true;
            }
        }
        return false;
    }

    public static synchronized boolean checkMatchedExpired() {
        return checkMatchedType(TYPE_LicenseExpire);
    }

    public static synchronized boolean checkMatchedPurchase() {
        return checkMatchedType(TYPE_PurchaseIAP);
    }

    public static synchronized boolean checkMatchedLaunchApp() {
        return checkMatchedType(TYPE_LaunchApp);
    }


    /**
     * Counts one event when the display type equals type and persists the count, then reports
     * whether the conditions hold; isMatched stamps the matched time on its first success. Unlike
     * its wrappers this method is not synchronized.
     */
    public static boolean checkMatchedType(String type) {
        boolean matched = false;

        if (sPmacSurvey != null) {
            if (sPmacSurvey.isType(type)) {
                sPmacSurvey.increaseEscTimes();
                matched = sPmacSurvey.isMatched();
            }
        }

        return matched;
    }

    public static synchronized void clearNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(null != manager) {
            // Same id that setNotification hands to the message, so this removes the survey
            // notification.
            manager.cancel(34953);
        }
    }

    public static synchronized Context getContext() {
        return sContext;
    }

    /**
     * End of the validity window: stored received tick plus mDuration days, e.g. 30 days adds
     * 2,592,000,000 ms. Returns 0 unless a survey exists and its delay has passed.
     */
    public static long getExpiredTime() {
        synchronized (PmacSurvey.class) {
            if (hasSurvey() && sPmacSurvey.isTimeToShow()) {
                long matchedTick = sPmacSurvey.mReceivedTick;
                long time = matchedTick + sPmacSurvey.mDuration * 24 * 3600 * 1000;
                return time;
            } else {
                return 0;
            }
        }
    }

    /**
     * Moment the survey became eligible, matched tick plus the delay in hours; returns 0 under the
     * same conditions as getExpiredTime.
     */
    public static long getMatchedTime() {
        synchronized (PmacSurvey.class) {
            if (hasSurvey() && sPmacSurvey.isTimeToShow()) {
                long matchedTick = sPmacSurvey.mMatchedTick;
                long time = matchedTick + sPmacSurvey.mDelayHours * 3600 * 1000;
                return time;
            } else {
                return 0;
            }
        }
    }

    public static MMKV getMmkv() {
        return mmkv;
    }

    public static synchronized PmacSurvey getSurvey() {
        return sPmacSurvey;
    }

    /**
     * Appends id=<MD5 of compact info>,<user id> to the message URL. The user id is the account id
     * and signature joined by a dot, else the account id stored in preferences, else the literal
     * Trail. When no compact info exists the hash part is the text null through string
     * concatenation. Returns null without a survey or message.
     */
    public static synchronized String getUrl(Context context) {
        String url = null;
        if (sPmacSurvey != null) {
            if (sPmacSurvey.mMsg != null) {
                NetworkJobManager.getInstance(context.getApplicationContext());

                String hash = null;
                String compact = NotificationScanner.getCompactInfo(context.getApplicationContext());
                if (compact != null) {
                    hash = Hashes.digest("MD5", compact.getBytes());
                }
                url = sPmacSurvey.mMsg.mUrl;

                // A URL that already has a query gets &id=..., one without gets ?id=...
                if (url.contains("?")) {
                    url += "&";
                } else {
                    url += "?";
                }

                String consumerAccountId = AppAuth.getConsumerAccountId();
                String signature = AppAuth.getSignature();
                String userId = null;

                if (TextUtils.isEmpty(consumerAccountId)) {
                    // no cid
                    userId = PreferenceHelper.getInstance(context).consumerAccountId();
                } else {
                    userId = consumerAccountId + "." + signature;
                }

                if (TextUtils.isEmpty(userId)) {
                    userId = "Trail";
                }

                url += "id=" + hash + "," + userId;
            }
        }
        return url;
    }

    public static synchronized boolean hasSurvey() {
        return sPmacSurvey != null && sPmacSurvey.mMsg != null;
    }

    private void increaseEscTimes() {
        mEscTimes++;
        mmkv.putLong(PREF_ESCTIMES, mEscTimes);
    }

    public synchronized static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized boolean isActivityShown() {
        return mmkv.getBoolean(PREF_SHOWN_ACTIVITY, false);
    }

    /**
     * Fails once more than mDuration days have passed since receipt. Otherwise it succeeds when
     * the count reaches mTime and stamps the matched time. Example: Time=3 succeeds on the third
     * counted event, since checkMatchedType increments before calling here.
     */
    private boolean isMatched() {
        // check duration
        long now = System.currentTimeMillis();
        long duration = now - mReceivedTick;
        if (duration > mDuration * 24 * 3600 * 1000) {
            return false;
        }

        // check times
        if (mEscTimes >= mTime) {
            setMatched();
            TmmsLogger2.debugTagged(LOG_TAG, "Survey condition matched");
            return true;
        } else {
            return false;
        }
    }

    /**
     * True once at least mDelayHours have elapsed since the match, so a delay of 0 makes it true
     * right after matching.
     */
    public boolean isTimeToShow() {
        if (mMsg != null && mMatchedTick > 0) {
            long now = System.currentTimeMillis();
            long duration = now - mMatchedTick;
            long interval = mDelayHours * 3600 * 1000;

            if (duration >= interval) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSurvey(String url) {
        boolean isSurvey = false;
        // Case-sensitive substring test, unlike the case-insensitive name matching in parseParams.
        if (!TextUtils.isEmpty(url) && url.contains(NAME_SurveyDisplayType)) {
            isSurvey = true;
        }
        return isSurvey;
    }

    private boolean isType(String type) {
        if (!TextUtils.isEmpty(mDisplayType)) {
            if (mDisplayType.equalsIgnoreCase(type)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Rebuilds the singleton only when a stored value exists; a base64 failure leaves the previous
     * singleton in place because the new instance is created after decoding. Counters and flags
     * come from their own keys, the display rules are reparsed from the message URL, and then NULL
     * matching and the alarm check run.
     */
    public synchronized static void load(Context context) {
        init(context);

        String encodedRaw = mmkv.getString(PREF_ENCODED_RAW, null);

        if (!TextUtils.isEmpty(encodedRaw)) {

            try {
                // Load expects the stored value to be base64 text, because it decodes it before
                // parsing.
                String raw = new String(RuntimeHelpers.base64Decode(encodedRaw));

                sPmacSurvey = new PmacSurvey();

                sPmacSurvey.mReceivedTick = mmkv.getLong(PREF_RECEIVED_TICK, 0);
                sPmacSurvey.mMatchedTick = mmkv.getLong(PREF_MATCHED_TICK, 0);
                sPmacSurvey.mShownActivity = mmkv.getBoolean(PREF_SHOWN_ACTIVITY, false);
                sPmacSurvey.mEscTimes = (mmkv.getLong(PREF_ESCTIMES, 0));

                sPmacSurvey.mMsg = PmacMessage.parseJson(raw);
                sPmacSurvey.parseParams(sPmacSurvey.mMsg.mUrl);
                TmmsLogger2.debugTagged(LOG_TAG, "load: " + sPmacSurvey.mMsg.toString());

                checkMatchedNull();
                checkSetAlarm(context);
            } catch (Base64DecoderException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first trimmed line of survey.txt in external storage that is neither blank nor
     * starts with #. Returns null when the file is missing or unreadable, or when no such line
     * exists.
     */
    private static String loadUrlFromSd() {
        File sd = Environment.getExternalStorageDirectory();

        File file = new File(sd, "survey.txt");

        LineNumberReader reader = null;
        String line = null;

        try {
            reader = new LineNumberReader(new InputStreamReader(new FileInputStream(file)));
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (TextUtils.isEmpty(line)) {
                    continue;
                } else if (line.startsWith("#")) {
                    continue;
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            line = null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
            }
        }

        return line;
    }

    public static void migrate(Context context) {
        ViewFinder.migrateToMmkv(context, PREF_SURVEY, mmkv);
    }

    /**
     * Collects the query parameters into pairs, then applies the known names, and a blank display
     * type keeps the previous one. Example: Time=3&Duration=7&DelayHours=24 needs three events
     * within seven days and becomes showable a day after the match.
     */
    private void parseParams(String url) {

        try {
            Uri uri = Uri.parse(url);
            Set<String> names = uri.getQueryParameterNames();
            ArrayList<Pair<String, String>> list = new ArrayList<>();

            for(String key: names) {
                String val = uri.getQueryParameter(key);
                Pair<String, String> p = new Pair<String, String>(key, val);
                list.add(p);
            }

            if (list.size()>0) {
                for(Pair<String, String> p: list) {
                    if (p.first.equalsIgnoreCase(NAME_SurveyDisplayType)) {
                        if (!TextUtils.isEmpty(p.second)) {
                            mDisplayType = p.second;
                        }
                    } else if (p.first.equalsIgnoreCase(NAME_DelayHours)) {
                        // unparsable values fall back to a default
                        long value = 0;
                        try {
                            value = Long.parseLong(p.second);
                        } catch (Exception e) {
                        }
                        mDelayHours = value;
                    } else if (p.first.equalsIgnoreCase(NAME_Time)) {
                        long value = 1;
                        try {
                            value = Long.parseLong(p.second);
                        } catch (Exception e) {
                        }
                        mTime = value;
                    } else if (p.first.equalsIgnoreCase(NAME_Duration)) {
                        // An absent Duration keeps the field's 30 days, while an unparsable one
                        // becomes 1.
                        long value = 1;
                        try {
                            value = Long.parseLong(p.second);
                        } catch (Exception e) {
                        }
                        mDuration = value;
                    }
                }
            } else {
                TmmsLogger2.errorTagged(LOG_TAG, "NameValuePair is empty for " + url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the singleton and every persisted key so a later load finds nothing; save calls this
     * first.
     */
    public synchronized static void reset(Context context) {
        init(context);
        sPmacSurvey = null;
        mmkv.remove(PREF_ENCODED_RAW);
        mmkv.remove(PREF_RECEIVED_TICK);
        mmkv.remove(PREF_ESCTIMES);
        mmkv.remove(PREF_MATCHED_TICK);
        mmkv.remove(PREF_SHOWN_ACTIVITY);

        AlarmScheduler.ensureStarted();
        TmmsLogger2.debugTagged(LOG_TAG, "Survey reset");
    }

    /**
     * Replaces any existing survey. After reset clears the old state, a fresh instance takes the
     * current time as its received tick and reads its rules from msg's URL. Only raw, the received
     * tick and the shown flag are written, so the count and matched tick start from zero.
     */
    public synchronized static void save(Context context, String raw, PmacMessage msg) {
        init(context);
        reset(context);

        sPmacSurvey = new PmacSurvey();
        sPmacSurvey.mReceivedTick = System.currentTimeMillis();
        sPmacSurvey.mMsg = msg;
        sPmacSurvey.parseParams(msg.mUrl);

        mmkv.putString(PREF_ENCODED_RAW, raw);
        mmkv.putLong(PREF_RECEIVED_TICK, sPmacSurvey.mReceivedTick);
        mmkv.putBoolean(PREF_SHOWN_ACTIVITY, sPmacSurvey.mShownActivity);


        TmmsLogger2.debugTagged(LOG_TAG, "save: " + sPmacSurvey.mMsg.toString());
    }

    public synchronized static void setActivityShown() {
        if (sPmacSurvey != null && !sPmacSurvey.mShownActivity) {
            sPmacSurvey.mShownActivity = true;
            mmkv.putBoolean(PREF_SHOWN_ACTIVITY, true);
        }
    }

    /**
     * Keeps the first stamp on later calls, so the delay is always measured from the first match.
     */
    private void setMatched() {
        if (mMatchedTick <= 0) {
            mMatchedTick = System.currentTimeMillis();
            mmkv.putLong(PREF_MATCHED_TICK, mMatchedTick);
        }
    }

    public static PmacSurveyWebViewClient setWebViewClient(WebView browser, WaitDialogHelper waitDialog) {
        return setWebViewClient(null, browser, waitDialog);
    }

    /**
     * Registers one client object both as the page handler and as the JavaScript bridge named
     * doneSurvey_callback, so page script can reach its exposed methods.
     */
    public static PmacSurveyWebViewClient setWebViewClient(Activity activity, WebView browser, WaitDialogHelper waitDialog) {
        PmacSurveyWebViewClient webViewClient = new PmacSurveyWebViewClient(activity, waitDialog);
        browser.setWebViewClient(webViewClient);
        browser.addJavascriptInterface(webViewClient, "doneSurvey_callback");
        return webViewClient;
    }


    /**
     * Posts through the message using the id that clearNotification cancels. The posted flag is
     * kept only in memory, so checkToShow will not post again until the singleton is rebuilt.
     */
    public static synchronized void setNotification(Context context) {
        if (sPmacSurvey == null) {
            return;
        }

        if (sPmacSurvey.mMsg != null) {
            TmmsLogger2.debugTagged(LOG_TAG, "setNotification for :" + sPmacSurvey.mMsg);
            sPmacSurvey.mMsg.setNotification(context, 34953);
            // set shown notification
            sPmacSurvey.mShownNotification = true;
        }
    }

    public boolean hasShownActivity() {
        return mShownActivity;
    }

    public boolean hasShownNotification() {
        return mShownNotification;
    }

    @Override
    public String toString() {
        String str = "mReceivedTick: " + mReceivedTick
                + ", mMatchedTick: " + mMatchedTick
                + ", type: " + mDisplayType
                + ", mDuration: " + mDuration
                + ", mTime: " + mTime
                + ", mEscTimes: " + mEscTimes
                + ", mDelayHours: " + mDelayHours
                + ", mShownNotification: " + mShownNotification
                + ", mAlarmSet: " + mAlarmSet
                + ", : " + mMsg;

        return str;
    }

}
