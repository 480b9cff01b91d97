package startup;

import android.content.Context;

import app.core2.AppLogger;
import com.pelsavio.tmmssuite.consumer.MainService;

/**
 * The start work run off the main thread: kind 4 (from the application's start) starts the main
 * service with the source of the start as its extra.
 */
public final class StartupTask implements Runnable {
    private final Context context;
    private final String source;
    private final int kind;

    public StartupTask(Context context, String source, int kind) {
        this.context = context.getApplicationContext();
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        AppLogger.debugTagged("StartupTask", "startup " + kind + " " + source);
        try {
            MainService.startMainServiceWithExtra(context, source, "startup");
        } catch (IllegalStateException e) {
            AppLogger.errorTagged("StartupTask", "cannot start main service: " + e.getMessage());
        }
    }
}
