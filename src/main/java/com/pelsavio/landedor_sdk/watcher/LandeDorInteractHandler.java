/*
 * Abstract callbacks an implementer supplies: entry visibility, session status changes, new and
 * cleared messages, setting-status and debug-log queries, and forwarding analytics events with a
 * Bundle.
 */
package com.pelsavio.landedor_sdk.watcher;

import android.os.Bundle;

public abstract class LandeDorInteractHandler {
    public abstract void onLandedorEntryShow(boolean z);

    public abstract void onLandedorSessionStaChange(String str, int i);

    public abstract void onClearMessge();

    public abstract void onNewMessge();

    public abstract int getTmmsSettingStatus(String str);

    public abstract boolean getTmmsDebugLog(boolean z);

    public abstract boolean doClearTmmsDebugLog();

    public abstract void sendAnalyticsEvent(String str, Bundle bundle);
}
