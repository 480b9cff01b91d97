/*
 * Holds one process-wide single-thread executor that runs submitted tasks one at a time, in the
 * order they are submitted.
 */
package app.callblock2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CallBlockThreads {

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
