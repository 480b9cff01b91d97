package billing;

import app.coroutine.AppScope;

/**
 * Holds one class-level log tag, computed once by AppScope.logTag for this class.
 */
public abstract class LogTags {

    public static final String tag = AppScope.logTag(LogTags.class);
}
