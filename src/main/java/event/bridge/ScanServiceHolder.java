package event.bridge;

import android.content.Context;

import app.scan2.UpdatePatternManager;

/**
 * Creates and keeps one UpdatePatternManager for the given context and flag.
 */
public final class ScanServiceHolder {

    public final UpdatePatternManager manager;

    public ScanServiceHolder(Context context, boolean z10) {
        this.manager = new UpdatePatternManager(context, z10);
    }
}
