/*
 * Declares an empty interface that gives its implementers no methods.
 */
package app.applock.lockscreen;

public interface Marker {
}
