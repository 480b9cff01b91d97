/*
 * Shared scan flags: running, an atomic cleared on failure, and enabled, which ScanEngineStopTask
 * sets false.
 */
package app.scan2;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ScanState2 {
    public static final AtomicBoolean running = new AtomicBoolean(false);
    public static boolean enabled = true;
}
