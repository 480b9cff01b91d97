package com.pelsavio.tmmssuite.core.app;

import android.content.Context;
import android.content.res.Resources;

import com.pelsavio.tmmssuite.core.base.DataKey;

import java.util.HashMap;
import java.util.List;

import app.core2.AppGlobals;

/**
 * The keys of the application's shared data map (SysContextProvider), filled by
 * BaseApplication.initDataMap.
 */
public final class AppKeys {
    private AppKeys() {
    }

    /** The application context. */
    public static final DataKey<Context> CONTEXT = new DataKey<>("context");

    /** The registry of the action sequences run on app events (ACTION_APP_INIT, ACTION_BOOT_COMPLETED). */
    public static final DataKey<ActionRegistry> ACTION_REGISTRY = new DataKey<>("action_registry");

    /** The application's resources. */
    public static final DataKey<Resources> RESOURCES = new DataKey<>("resources");

    /**
     * The installed pattern versions by pattern name (the version screen lists them); until
     * something else is stored, the app's own record of installed patterns.
     */
    public static final DataKey<HashMap<String, String>> KEY_VERSION_INFO =
            new DataKey<>("version_info", AppGlobals.patternVersions);

    /** The packages the package receiver keeps up to date. */
    public static final DataKey<List> PACKAGE_LIST = new DataKey<>("package_list");
}
