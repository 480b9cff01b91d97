package core;

import app.core2.AppLogger;

/**
 * The program's debug log, written through AppLogger.
 */
public final class DebugLogger {

	private DebugLogger() {
	}

	public static void debugTagged(String tag, String msg) {
		AppLogger.debugTagged(tag, msg);
	}

	public static void warnTagged(String tag, String msg) {
		AppLogger.warnTagged(tag, msg);
	}

	public static void errorTagged(String tag, String msg) {
		AppLogger.errorTagged(tag, msg);
	}

	public static void errorMessage(String msg) {
		AppLogger.errorMessage(msg);
	}
}
