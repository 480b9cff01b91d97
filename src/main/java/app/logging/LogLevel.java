/*
 * Logging levels declared from debug through error, followed by LevelNone.
 */
package app.logging;

public enum LogLevel {
	LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone;
}
