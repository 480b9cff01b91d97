/*
 * Names the two ways an error can be handled: discard or recover.
 */
package app.logging;

public enum ErrorMode {
	OnErrorDiscard, OnErrorRecover
}
