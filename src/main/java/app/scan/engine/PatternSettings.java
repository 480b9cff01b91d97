/*
 * Two shared lazy values made by AppScope.lazy from ServiceProvider providers;
 * MarsEngineManager.deletePattern reads patternFolder as a String folder path.
 */
package app.scan.engine;

import lazy.LazyValue;

import app.coroutine.AppScope;

import app.core.ServiceProvider;

public abstract class PatternSettings {
    public static final LazyValue patternFolder = AppScope.lazy(ServiceProvider.DATA_DIRECTORY_PROVIDER);
    public static final LazyValue patternLocation = AppScope.lazy(ServiceProvider.CACHE_DIRECTORY_PROVIDER);
}
