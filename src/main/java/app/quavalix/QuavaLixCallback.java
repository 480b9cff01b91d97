/*
 * One class serves three unrelated uses, and whichever constructor ran decides what its two
 * fields, context and logLevel, mean. The static logDebug and logError go through getInstance,
 * which lazily creates a shared no-arg instance. log then filters by logLevel, formats the
 * message, appends any stack trace and prints it under the AppAuth tag. valueAt and putPattern
 * cast context to an int array or a LinkedHashMap, so calling them on an instance built any other
 * way throws ClassCastException. The Context instance reports the outcome of each certificate-pin
 * request by posting cert_detect messages to two IO dispatchers.
 */
package app.quavalix;

import android.content.Context;
import android.util.Log;

import androidx.work.SharedHelpers;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import app.core.BackgroundRunner;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.trust.CustomTrustManager;
import app.shield.NetworkUtils;
import app.core2.TmmsLogger2;
import session.AppSession;
import model.KeyedMessage;
import cache.LruMap;

/**
 * One class used in several roles; each constructor sets context and logLevel for the methods that
 * go with it:
 * - no-arg: the AppAuth logger (getInstance, logDebug, logError; logLevel = lowest loggable level);
 * - (size, i): an int array read with an offset of half its size (valueAt, the diff's diagonals),
 *   or for i == 6 an access-ordered LRU map of at most size compiled patterns (putPattern);
 * - (Context): the Wi-Fi certificate-pin check's okhttp3.Callback (posts "cert_detect").
 */
public final class QuavaLixCallback
    implements Callback
{

    /**
     * The shared logger, assigned only by getInstance.
     */
    public static QuavaLixCallback instance;
    public Object context;
    public int logLevel;

    public QuavaLixCallback()
    {
        context = null;
        int i;
        // Lowest level that is still loggable for the tag
        for (i = 7; i >= 2 && Log.isLoggable("AppAuth", i); i--) { }
        logLevel = i + 1;
    }

    public QuavaLixCallback(int size, int i)
    {
        if (i != 6)
        {
            context = new int[size];
            // The half-size offset lets valueAt accept indexes from -size/2 upward; with size 10
            // the offset is 5, so valueAt(-5) reads slot 0.
            logLevel = size / 2;
            return;
        }
        logLevel = size;
        // In this role logLevel stores the entry limit, and the map's initial capacity is derived
        // from it.
        context = new LruMap(this, SharedHelpers.hashMapCapacity(size, 4, 3, 1));
    }

    public QuavaLixCallback(Context context)
    {
        this.context = context;
        // Starts at zero; onFailure adds one for each certificate-validation failure.
        logLevel = 0;
    }

    public final void log(int i, Exception exception, String s, Object... aobj)
    {
        // Lower levels are dropped: with logLevel 5, logDebug (3) is skipped and logError (5)
        // prints.
        if (logLevel > i)
        {
            return;
        }
        // Formats only when arguments are given, so a message containing '%' with no arguments
        // prints literally.
        if (aobj.length >= 1)
        {
            s = String.format(s, aobj);
        }
        if (exception != null)
        {
            s = (new StringBuilder(s)).append("\n").append(Log.getStackTraceString(exception)).toString();
        }
        Log.println(i, "AppAuth", s);
    }

    public final int valueAt(int i)
    {
        // An index that lands outside the array after the shift throws
        // ArrayIndexOutOfBoundsException.
        return ((int[])context)[i + logLevel];
    }

    @Override
    public final void onFailure(Call call, IOException ioexception)
    {
        TmmsLogger2.debugTagged("CertificatePin", (new StringBuilder("onFailure")).append(ioexception.toString()).toString());
        // Only failures whose text contains the validator exception name after position 0 are
        // counted and logged with Wi-Fi details; every failure still posts cert_detect below.
        if (ioexception.toString().indexOf("CertPathValidatorException") > 0)
        {
            logLevel++;
            TmmsLogger2.infoTagged("CertificatePin", SharedHelpers.n("CertPathValidatorException error,wifiName:", NetworkUtils.getConnectedWifiName((Context)context, true), ";encrypt type:", NetworkUtils.getConnectedWifiCapabilities((Context)context), ";certificate issuer:").append(CustomTrustManager.chainInfo).toString());
        }
        // On failure, the issuer chain text from CustomTrustManager is the payload sent to both
        // the event bus and the coroutine jobs.
        EventBus.postOnIo(BackgroundRunner.getEventBus(), new KeyedMessage("cert_detect", CustomTrustManager.chainInfo));
        CoroutineJobs.postOnIo(AppSession.getCoroutineJobs(), new KeyedMessage("cert_detect", CustomTrustManager.chainInfo));
    }

    @Override
    public final void onResponse(Call call, Response response)
    {
        TmmsLogger2.debugTagged("CertificatePin", (new StringBuilder("onResponse:")).append(response).toString());
        // Any completed response, whatever its status code, is reported as wifi_safe.
        EventBus.postOnIo(BackgroundRunner.getEventBus(), new KeyedMessage("cert_detect", "wifi_safe"));
        CoroutineJobs.postOnIo(AppSession.getCoroutineJobs(), new KeyedMessage("cert_detect", "wifi_safe"));
        // Closed after posting to release the connection; the body is not read here.
        response.close();
    }

    /**
     * The method is synchronized because LinkedHashMap is not thread-safe on its own.
     */
    public final synchronized void putPattern(Object obj, Pattern pattern)
    {
        ((LinkedHashMap)context).put(obj, pattern);
    }

    public static void logDebug(String s, Object... aobj)
    {
        // Level 3 is DEBUG.
        getInstance().log(3, null, s, aobj);
    }

    /**
     * Synchronized so that concurrent first calls create only one logger.
     */
    public static synchronized QuavaLixCallback getInstance()
    {
        if (instance == null)
        {
            instance = new QuavaLixCallback();
        }
        return instance;
    }

    public static void logError(String s, Object... aobj)
    {
        // Level 5 is WARN.
        getInstance().log(5, null, s, aobj);
    }

}
