package event.bridge;

import android.content.Context;

import app.scan2.UpdatePatternManager;

/**
 * Creates and keeps one UpdatePatternManager for the given context and flag.
 */
public final class ScanServiceHolder {

    public final UpdatePatternManager manager;
    /** The same manager, under the name the update screen uses. */
    public final UpdatePatternManager service;

    public ScanServiceHolder(Context context, boolean z10) {
        this.manager = new UpdatePatternManager(context, z10);
        this.service = this.manager;
    }
}
