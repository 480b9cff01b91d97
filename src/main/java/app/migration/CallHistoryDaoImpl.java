package app.migration;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.pelsavio.callblock.database.CallDataBase;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.background.CallEntityAdapter;
import app.calldb.CallHistoryDao;
import app.calldb.CallHistoryQuery;
import app.main.SupportUtils;
import app.notify.NotifyHelpers;
import app.parse.AppSettings;
import app.parse.SettingsConfig;
import app.parse.SettingsStore;
import app.storage.db.ViewBinding;
import app.tasks.AssetHelper;
import app.webview.AuthorizationRequest;
import app.webview.BoastHandlerState;
import app.webview.RoomQuery;

import auth.ClientCredentials;

import executor.WorkExecutor;

import mapping.GravityMapper;

import foreground.ForegroundHandler;

import reporting.DataCollectionController;

import reportmodel.ChildViewHolder;
import reportmodel.DeviceInfo;
import reportmodel.ExitInfo;
import reportmodel.MainEntryHolder;
import reportmodel.ProcessExtras;
import reportmodel.Report;
import reportmodel.ReportSession;
import reportmodel.UninstallFragment;

import session.AppSession;

import app.util.LogHelper;

import text.StringHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One holder whose untyped fields take a different meaning per constructor; each builder and
 * getter casts them to the layout its own constructor sets. Calling one role's method on another
 * role's instance can throw ClassCastException.
 */
public final class CallHistoryDaoImpl
    implements CallHistoryDao
{

    // Selects which of the roles below this instance is used for.
    public int kind;
    public Object extras;
    public Object primary;
    public Object expiry;
    public Object parser;
    public Object cacheStore;
    public Object refreshToken;
    public Object tokenType;
    public Object scopes;
    public Object secondary;
    public CallDataBase database;
    public CallEntityAdapter insertAdapter;
    public CallHistoryQuery deleteStatement;

    public CallHistoryDaoImpl(int kind)
    {
        this.kind = kind;
    }
    
    /**
     * Builds the message even when debug logging is off; it is written only if the DEBUG level is
     * loggable.
     */
    public static void logJson(JSONObject json, String prefix)
    {
        String message = StringHelper.newBuilder(prefix).append(json.toString()).toString();
        if (Log.isLoggable("FirebaseCrashlytics", 3))
        {
            Log.d("FirebaseCrashlytics", message, null);
        }
    }

    /**
     * sdkVersion, gmpAppId, platform, installationUuid, buildVersion and displayVersion are
     * required; session, main entry and exit info may be null. All missing names are listed in one
     * exception, e.g. " sdkVersion platform".
     */
    public final UninstallFragment buildAppInfo()
    {
        String missing = "";
        String pending = missing;
        if ((String)tokenType == null)
        {
            pending = (new StringBuilder()).append(missing).append(" sdkVersion").toString();
        }
        missing = pending;
        if (primary == null)
        {
            missing = (new StringBuilder()).append(pending).append(" gmpAppId").toString();
        }
        pending = missing;
        if (secondary == null)
        {
            pending = (new StringBuilder()).append(missing).append(" platform").toString();
        }
        missing = pending;
        if (parser == null)
        {
            missing = LogHelper.concat(pending, " installationUuid");
        }
        pending = missing;
        if (expiry == null)
        {
            pending = LogHelper.concat(missing, " buildVersion");
        }
        missing = pending;
        if (cacheStore == null)
        {
            missing = LogHelper.concat(pending, " displayVersion");
        }
        // The check reads `missing` because that variable took the last assignment; the two
        // accumulators alternate, so adding or removing a property changes which one must be
        // tested here.
        if (!missing.isEmpty())
        {
            throw new IllegalStateException((new StringBuilder()).append("Missing required properties:").append(missing).toString());
        } else
        {
            return new UninstallFragment((String)tokenType, (String)primary, (Integer)secondary, (String)parser, (String)expiry, (String)cacheStore, (ReportSession)refreshToken, (MainEntryHolder)scopes, (ExitInfo)extras);
        }
    }

    /**
     * pid, processName, reasonCode, importance, pss, rss and timestamp are required; scopes and
     * extras may be null.
     */
    public final ChildViewHolder buildProcessInfo()
    {
        String missing = "";
        String pending = missing;
        if ((Integer)primary == null)
        {
            pending = (new StringBuilder()).append(missing).append(" pid").toString();
        }
        missing = pending;
        if (tokenType == null)
        {
            missing = (new StringBuilder()).append(pending).append(" processName").toString();
        }
        pending = missing;
        if (secondary == null)
        {
            pending = LogHelper.concat(missing, " reasonCode");
        }
        missing = pending;
        if (parser == null)
        {
            missing = LogHelper.concat(pending, " importance");
        }
        pending = missing;
        if (expiry == null)
        {
            pending = LogHelper.concat(missing, " pss");
        }
        missing = pending;
        if (cacheStore == null)
        {
            missing = LogHelper.concat(pending, " rss");
        }
        pending = missing;
        if (refreshToken == null)
        {
            pending = LogHelper.concat(missing, " timestamp");
        }
        // The check reads `pending` because that variable took the last assignment; keep the final
        // test on whichever accumulator the last check wrote.
        if (!pending.isEmpty())
        {
            throw new IllegalStateException((new StringBuilder()).append("Missing required properties:").append(pending).toString());
        } else
        {
            return new ChildViewHolder((Integer)primary, (String)tokenType, (Integer)secondary, (Integer)parser, (Long)expiry, (Long)cacheStore, (Long)refreshToken, (String)scopes, (ProcessExtras)extras);
        }
    }

    /**
     * All nine properties are required, and every missing one is named in the single exception.
     */
    public final DeviceInfo buildDeviceInfo()
    {
        String missing = "";
        String pending = missing;
        if ((Integer)primary == null)
        {
            pending = (new StringBuilder()).append(missing).append(" arch").toString();
        }
        missing = pending;
        if (tokenType == null)
        {
            missing = (new StringBuilder()).append(pending).append(" model").toString();
        }
        pending = missing;
        if (secondary == null)
        {
            pending = LogHelper.concat(missing, " cores");
        }
        missing = pending;
        if (parser == null)
        {
            missing = LogHelper.concat(pending, " ram");
        }
        pending = missing;
        if (expiry == null)
        {
            pending = LogHelper.concat(missing, " diskSpace");
        }
        missing = pending;
        if (cacheStore == null)
        {
            missing = LogHelper.concat(pending, " simulator");
        }
        pending = missing;
        if (refreshToken == null)
        {
            pending = LogHelper.concat(missing, " state");
        }
        missing = pending;
        if (scopes == null)
        {
            missing = LogHelper.concat(pending, " manufacturer");
        }
        pending = missing;
        if (extras == null)
        {
            pending = LogHelper.concat(missing, " modelClass");
        }
        if (!pending.isEmpty())
        {
            throw new IllegalStateException((new StringBuilder()).append("Missing required properties:").append(pending).toString());
        } else
        {
            return new DeviceInfo((Integer)primary, (String)tokenType, (Integer)secondary, (Long)parser, (Long)expiry, (Boolean)cacheStore, (Integer)refreshToken, (String)scopes, (String)extras);
        }
    }

    /**
     * Fills the field layout read by buildAuthToken: tokenType, access token in parser, expiry, id
     * token in cacheStore, refresh token, scopes and extra parameters in extras.
     */
    public final void parseTokenResponse(JSONObject json)
        throws JSONException
    {
        String value = com.bumptech.glide.d_2.w(json, "token_type");
        // Only the token type is checked unconditionally; the access, refresh and id tokens are
        // checked only when present.
        SupportUtils.requireNonNullString(value, "token type must not be empty if defined");
        tokenType = value;
        value = com.bumptech.glide.d_2.x(json, "access_token");
        if (value != null)
        {
            SupportUtils.requireNonNullString(value, "access token cannot be empty if specified");
        }
        parser = value;
        expiry = com.bumptech.glide.d_2.r(json, "expires_at");
        Long expiresIn;
        // When both are present, `expires_in` overrides `expires_at` and is made absolute against
        // the current clock, e.g. 3600 s at now=1,000,000 ms gives 4,600,000 ms.
        if (json.has("expires_in"))
        {
            // A non-numeric value throws JSONException here, leaving the fields assigned above
            // already overwritten.
            expiresIn = json.getLong("expires_in");
            if (expiresIn == null)
            {
                expiresIn = null;
            } else
            {
                long now = System.currentTimeMillis();
                long delta = TimeUnit.SECONDS.toMillis(expiresIn.longValue());
                expiresIn = Long.valueOf(now + delta);
            }
            expiry = expiresIn;
        }
        value = com.bumptech.glide.d_2.x(json, "refresh_token");
        if (value != null)
        {
            SupportUtils.requireNonNullString(value, "refresh token must not be empty if defined");
        }
        refreshToken = value;
        value = com.bumptech.glide.d_2.x(json, "id_token");
        if (value != null)
        {
            SupportUtils.requireNonNullString(value, "id token must not be empty if defined");
        }
        cacheStore = value;
        value = com.bumptech.glide.d_2.x(json, "scope");
        if (TextUtils.isEmpty(value))
        {
            scopes = null;
        } else
        {
            // Splits on runs of spaces, so "read  write" yields two scopes. A null or empty scope
            // leaves scopes null.
            String parts[] = value.split(" +");
            scopes = NotifyHelpers.joinScopes((List) Arrays.asList(parts == null ? new String[0] : parts));
        }
        // Every key not in the reserved set is kept as a string, in the JSON's key order.
        HashSet reserved = BoastHandlerState.RESERVED_KEYS;
        Map map = new LinkedHashMap();
        for (Iterator<String> keys = json.keys(); keys.hasNext();)
        {
            String key = keys.next();
            if (!reserved.contains(key))
            {
                map.put(key, json.get(key).toString());
            }
        }

        extras = com.google.gson.internal.bind.a_2.d(map, BoastHandlerState.RESERVED_KEYS);
    }

    /**
     * Returns null rather than throwing on every failure path. Behavior 2 bypasses the cache
     * entirely, and behavior 3 returns cached settings even after they expire.
     */
    public final AppSettings loadCachedSettings(int behavior)
    {
        AppSettings result = null;
        AppSettings settings;
        Exception failure;
        try
        {
            if (GravityMapper.isSame(2, behavior))
            {
                return result;
            }
            // Reads through cacheStore and parses through parser, matching the settings
            // constructor, where they hold the cache and the parser respectively.
            JSONObject json = ((SettingsStore)cacheStore).readCachedJson();
            if (json == null)
            {
                if (Log.isLoggable("FirebaseCrashlytics", 3))
                {
                    Log.d("FirebaseCrashlytics", "No cached settings data found.", null);
                }
                return result;
            }
            settings = ((SettingsStore)parser).parse(json);
            if (settings == null)
            {
                Log.e("FirebaseCrashlytics", "Failed to parse cached settings data.", null);
                return result;
            }
            logJson(json, "Loaded cached settings: ");
            ((AssetHelper)expiry).getClass();
            long now = System.currentTimeMillis();
            boolean expired;
            // Expiry is strict: settings whose expiry equals the current time are still returned.
            if (!GravityMapper.isSame(3, behavior) && settings.expiresAtMillis < now)
            {
                expired = true;
            } else
            {
                expired = false;
            }
            if (expired)
            {
                if (Log.isLoggable("FirebaseCrashlytics", 2))
                {
                    Log.v("FirebaseCrashlytics", "Cached settings have expired.", null);
                }
                return result;
            }
        }
        catch (Exception exception)
        {
            Log.e("FirebaseCrashlytics", "Failed to get cached settings", exception);
            return result;
        }
        try
        {
            if (Log.isLoggable("FirebaseCrashlytics", 2))
            {
                Log.v("FirebaseCrashlytics", "Returning cached settings.", null);
            }
            return settings;
        }
        catch (Exception exception)
        {
            failure = exception;
            result = settings;
        }
        Log.e("FirebaseCrashlytics", "Failed to get cached settings", failure);
        return result;
    }

    /**
     * Every kind returns the same field; it is a RelativeLayout only for instances made by bind.
     */
    public final RelativeLayout getPrimary()
    {
        switch (kind)
        {
        default:
            return (RelativeLayout) primary;
        case 7:
            return (RelativeLayout) primary;
        case 8:
            return (RelativeLayout) primary;
        case 9:
            return (RelativeLayout) primary;
        }
    }

    /**
     * Keeps the application context, so a short-lived context passed in is not retained.
     */
    public CallHistoryDaoImpl(Context context, androidx.work.c_2 workConfig, WorkExecutor workExecutor, ForegroundHandler foregroundHandler, WorkDatabase workDatabase, String workId)
    {
        kind = 0;
        extras = new ViewBinding(4);
        primary = context.getApplicationContext();
        expiry = workExecutor;
        parser = foregroundHandler;
        cacheStore = workConfig;
        refreshToken = workDatabase;
        tokenType = workId;
    }


    /**
     * The current settings live in scopes and are seeded from the asset helper's defaults before
     * any cache load.
     */
    public CallHistoryDaoImpl(Context context, SettingsConfig settingsConfig, AssetHelper assetHelper, SettingsStore settingsParser, SettingsStore settingsCache, ViewBinding viewBinding, 
            DataCollectionController dataCollectionController)
    {
        kind = 4;
        scopes = new AtomicReference();
        extras = new AtomicReference(new TaskCompletionSource());
        primary = context;
        secondary = settingsConfig;
        expiry = assetHelper;
        parser = settingsParser;
        cacheStore = settingsCache;
        refreshToken = viewBinding;
        tokenType = dataCollectionController;
        ((AtomicReference) (scopes)).set(AppSession.defaultSettings(assetHelper));
    }

    public CallHistoryDaoImpl(ViewGroup root, View view, View view1, View view2, View view3, Object item, View view4, 
            View view5, View view6, int kind)
    {
        this.kind = kind;
        primary = root;
        secondary = view;
        parser = view1;
        expiry = view2;
        cacheStore = view3;
        refreshToken = item;
        tokenType = view4;
        scopes = view5;
        extras = view6;
    }

    /**
     * Builds query objects 0 to 6 on the same database, stored in fixed fields.
     */
    public CallHistoryDaoImpl(CallDataBase callDataBase)
    {
        kind = 5;
        primary = callDataBase;
        secondary = new CallEntityAdapter(this, callDataBase, 9);
        parser = new CallHistoryQuery(callDataBase, 0);
        expiry = new CallHistoryQuery(callDataBase, 1);
        cacheStore = new CallHistoryQuery(callDataBase, 2);
        refreshToken = new CallHistoryQuery(callDataBase, 3);
        tokenType = new CallHistoryQuery(callDataBase, 4);
        scopes = new CallHistoryQuery(callDataBase, 5);
        extras = new CallHistoryQuery(callDataBase, 6);
        // The DAO's own names for the database, the insert adapter and the delete-by-URI query.
        database = callDataBase;
        insertAdapter = (CallEntityAdapter) secondary;
        deleteStatement = (CallHistoryQuery) tokenType;
    }

    /**
     * extras starts as an immutable empty map, so it must be replaced rather than added to. This
     * role also has kind 13.
     */
    public CallHistoryDaoImpl(ClientCredentials credentials)
    {
        kind = 13;
        secondary = credentials;
        extras = Collections.emptyMap();
    }

    /**
     * Null is rejected up front; extras is a mutable map that keeps insertion order.
     */
    public CallHistoryDaoImpl(AuthorizationRequest request)
    {
        kind = 12;
        if (request == null)
        {
            throw new NullPointerException("authorization request cannot be null");
        } else
        {
            primary = request;
            extras = new LinkedHashMap();
            return;
        }
    }

    /**
     * Accepts only UninstallFragment reports; any other Report throws ClassCastException. Copies
     * into the layout buildAppInfo reads, so rebuilding yields the same values.
     */
    public CallHistoryDaoImpl(Report report)
    {
        kind = 1;
        UninstallFragment fragment = (UninstallFragment)report;
        tokenType = fragment.sdkVersion;
        primary = fragment.gmpAppId;
        secondary = fragment.platform;
        parser = fragment.installationUuid;
        expiry = fragment.buildVersion;
        cacheStore = fragment.displayVersion;
        refreshToken = fragment.session;
        scopes = fragment.mainEntry;
        extras = fragment.exitInfo;
    }

    /**
     * The flags argument is ignored.
     */
    public CallHistoryDaoImpl(Report report, int flags)
    {
        this(report);
    }

    /**
     * Shares kind 13 with the credentials constructor; extras starts as an immutable empty map.
     */
    public CallHistoryDaoImpl(RoomQuery query)
    {
        kind = 13;
        if (query == null)
        {
            throw new NullPointerException("request cannot be null");
        } else
        {
            primary = query;
            extras = Collections.emptyMap();
            return;
        }
    }

    /**
     * The view id is updated before each lookup, so the exception names the first child view that
     * is absent. The root must itself be a RelativeLayout.
     */
    public static CallHistoryDaoImpl bind(View view)
    {
        int id = R.id.ll_name;
        LinearLayout nameLayout = (LinearLayout)ViewFinder.findViewInChildren(R.id.ll_name, view);
        if (nameLayout != null)
        {
            id = R.id.ll_price;
            LinearLayout priceLayout = (LinearLayout)ViewFinder.findViewInChildren(R.id.ll_price, view);
            if (priceLayout != null)
            {
                id = R.id.ll_recommended;
                RelativeLayout recommendedLayout = (RelativeLayout)ViewFinder.findViewInChildren(R.id.ll_recommended, view);
                if (recommendedLayout != null)
                {
                    id = R.id.tv_month_price;
                    TextView monthPrice = (TextView)ViewFinder.findViewInChildren(R.id.tv_month_price, view);
                    if (monthPrice != null)
                    {
                        id = R.id.tv_recommend;
                        TextView recommend = (TextView)ViewFinder.findViewInChildren(R.id.tv_recommend, view);
                        if (recommend != null)
                        {
                            id = R.id.tv_sku_name;
                            TextView skuName = (TextView)ViewFinder.findViewInChildren(R.id.tv_sku_name, view);
                            if (skuName != null)
                            {
                                id = R.id.tv_sku_price;
                                TextView skuPrice = (TextView)ViewFinder.findViewInChildren(R.id.tv_sku_price, view);
                                if (skuPrice != null)
                                {
                                    id = R.id.tv_sku_subtitile;
                                    TextView skuSubtitle = (TextView)ViewFinder.findViewInChildren(R.id.tv_sku_subtitile, view);
                                    if (skuSubtitle != null)
                                    {
                                        return new CallHistoryDaoImpl((RelativeLayout)view, nameLayout, priceLayout, recommendedLayout, monthPrice, recommend, skuName, skuPrice, skuSubtitle, 11);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException((new StringBuilder()).append("Missing required view with ID: ").append(resourceName).toString());
    }

    /**
     * Any field a constructor or parseTokenResponse never set is passed as null.
     */
    public final BoastHandlerState buildAuthToken()
    {
        return new BoastHandlerState((RoomQuery)primary, (ClientCredentials)secondary, (String)tokenType, (String)parser, (Long)expiry, (String)cacheStore, (String)refreshToken, (String)scopes, (Map)extras);
    }


    /**
     * Valid only for the settings role, where scopes holds an AtomicReference.
     */
    public final AppSettings getSettings()
    {
        return (AppSettings)((AtomicReference) (scopes)).get();
    }
}
