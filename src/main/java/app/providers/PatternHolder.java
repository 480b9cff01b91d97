/*
 * Exposes one shared lazy value built from ServiceProviders.marsPatternFactory through
 * AppScope.lazySynchronized.
 */
package app.providers;

import app.coroutine.AppScope;
import lazy.LazyValue;

public final class PatternHolder {
    public static final PatternHolder INSTANCE = new PatternHolder();
    public static final LazyValue patternDeferred = AppScope.lazySynchronized(
        ServiceProviders.marsPatternFactory
    );
}
