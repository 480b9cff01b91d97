/*
 * A Throwable subtype that adds no state or behaviour of its own; only its type sets it apart.
 */
package app.async;

public final class FatalError extends Throwable {}
