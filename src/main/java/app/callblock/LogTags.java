/*
 * Holds one logging tag built for this class by AppScope.tagFor.
 */
package app.callblock;

import app.coroutine.AppScope;

public abstract class LogTags {
    
    public static final String TAG = AppScope.tagFor(LogTags.class);
    
}
